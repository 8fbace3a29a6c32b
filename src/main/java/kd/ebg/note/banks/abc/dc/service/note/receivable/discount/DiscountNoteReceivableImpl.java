/*
 * Builds and reads the discount application message, bank code CFRT56, for a receivable note. pack
 * first checks that every note in the request has a discount amount. It then builds the message
 * from the first note and the request-context account: payee account, bill details, a generated
 * batch number, discount terms, discounting bank, acceptor bank, proposer and corporate number.
 * The batch number is also stored on the note. parse hands the reply to CommNotePacker, and
 * follow-up queries go through QueryDiscountNoteReceivableImpl.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.discount;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class DiscountNoteReceivableImpl extends AbstractNoteReceivableImpl {

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryDiscountNoteReceivableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CFRT56";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("贴现申请(CFRT56)", "DiscountNoteReceivableImpl_0", "ebg-note-banks-abc-dc");
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();

        // The amount check covers all notes, even though only the first is packed, so a missing
        // amount anywhere fails the request before any element is built.
        for (NoteReceivableInfo info : noteReceivableInfos) {
            if (null == info.getDisCountAmount()) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("贴现实付金额为空。", "DiscountNoteReceivableImpl_1", "ebg-note-banks-abc-dc"));
            }
        }
        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();

        // With a batch size of one, index 0 is the only note packed; an empty list throws here.
        NoteReceivableInfo info = noteReceivableInfos.get(0);

        Element root = ABC_DC_Packer.createABCRoot4New("CFRT56");
        Element hermes = CommNotePacker.packNoteHeader(root, "0110");
        Element cmp = CommNotePacker.packCmpElement(root, acnt);

        // Same-bank payees with 15-character accounts get the area code prefixed to CrAccNo and
        // copied to CrProv; all others keep the raw number and an empty CrProv.
        if (MatchUtils.isSameBank(info) && info.getPayeeAccNo().length() == 15) {
            String areaCode = MatchUtils.getAreaCode(info);
            JDomUtils.addChild(cmp, ("CrAccNo"), areaCode + info.getPayeeAccNo());
            JDomUtils.addChild(cmp, ("CrProv"), areaCode);
        } else {
            JDomUtils.addChild(cmp, ("CrAccNo"), info.getPayeeAccNo());
            JDomUtils.addChild(cmp, ("CrProv"), "");//跨省标识 非同行或账号非15位时填空
        }
        // The face amount appears twice: here as Amt on the root, and below as BillAmt inside
        // EBInfo.
        JDomUtils.addChild(root, "Amt", info.getAmount().toString());

        Element eblist = JDomUtils.addChild(root, "EBList");

        Element ebinfo = JDomUtils.addChild(eblist, "EBInfo");
        JDomUtils.addChild(ebinfo, "IdNb", info.getBillNo());
        JDomUtils.addChild(ebinfo, "BillTyp", info.getDraftType());
        // The date checks come after IdNb and BillTyp are added; throwing discards the unfinished
        // tree.
        if (null == info.getIssueDate()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据出票日期为空。", "DiscountNoteReceivableImpl_2", "ebg-note-banks-abc-dc"));
        }
        if (null == info.getDueDate()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据到期日期为空。", "DiscountNoteReceivableImpl_3", "ebg-note-banks-abc-dc"));
        }
        String IssDat = info.getIssueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String duedate = info.getDueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        JDomUtils.addChild(ebinfo, "IssDat", IssDat);
        JDomUtils.addChild(ebinfo, "DueDat", duedate);

        // When there is no contract number, ContNo is left out entirely rather than sent empty.
        if (!StringUtils.isEmpty(info.getContractNo())) {//合同编号
            JDomUtils.addChild(ebinfo, "ContNo", info.getContractNo());
        }
        JDomUtils.addChild(ebinfo, "BillAmt", info.getAmount().toString());//票面金额
        // The same discount amount is sent here as PayAmt and again in Dscnt as TotalPayAmt.
        JDomUtils.addChild(ebinfo, "PayAmt", info.getDisCountAmount());//实付金额

        //BatchNo
        String batchNo = genDateAnd6NumSequence();
        // The batch number is written to the message and saved as the note's sequence, so the note
        // carries the same value the bank receives.
        JDomUtils.addChild(hermes, "BatchNo", batchNo);
        info.setSequence(batchNo);

        Element dscnt = JDomUtils.addChild(hermes, "Dscnt");
        // Without a booking date, the application date is today as formatted by DateUtil; with
        // one, it is the booking date in yyyy-MM-dd form.
        if (null == info.getBookingDate()) {
            JDomUtils.addChild(dscnt, "AppDat", DateUtil.formatDate(new Date()));//申请日期
        } else {
            String bookingDate = info.getBookingDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            JDomUtils.addChild(dscnt, "AppDat", bookingDate);//申请日期
        }
        JDomUtils.addChild(dscnt, "TXTyp", "RM00");//交易类型
        //"Rate"->对票面金额的贴现率  -发送给行方时，需要转换, 比如2.5 ---> 0.025
        BigDecimal rate = new BigDecimal(info.getDisCountRate()).divide(new BigDecimal("100"));
        // The percentage is divided by 100 before sending, so an input of 3.15 becomes 0.0315.
        // Dividing by 100 always gives a terminating decimal, so the exact divide does not throw.
        // toPlainString keeps the value out of exponent notation.
        JDomUtils.addChild(dscnt, "Rate", rate.toPlainString());
        JDomUtils.addChild(dscnt, "TotalPayAmt", info.getDisCountAmount());//贴现金额
        JDomUtils.addChild(dscnt, "AccountFlg", info.getOtherInfo());//入账方式
        JDomUtils.addChild(dscnt, "TransFlg", info.getTransferFlag());//转账标识

        Element dscntBk = JDomUtils.addChild(hermes, "DscntBk");
        // DBKAccNo is always "0", while the discounting bank's name, bank number and bank name are
        // taken from the note's payee fields.
        JDomUtils.addChild(dscntBk, "DBKAccNo", "0");//标识不为0时, 账号为14位的全行性清算账户
        JDomUtils.addChild(dscntBk, "DBKNam", info.getPayeeAccName());//账户名称
        JDomUtils.addChild(dscntBk, "DBKOpBnk", info.getPayeeBankCnaps());//开户行行号
        JDomUtils.addChild(dscntBk, "DBKOpBnkNam", info.getPayeeBankName());//开户行

        Element aoaccInf = JDomUtils.addChild(hermes, "AOAccnInf");
        JDomUtils.addChild(aoaccInf, "AOABnk", info.getAcceptorBankCnaps());//承兑人开户行行号
        JDomUtils.addChild(aoaccInf, "AOABnkNam", info.getAcceptorBankName());//承兑人开户行名称

        Element dscntPropsr = JDomUtils.addChild(hermes, "DscntPropsr");
        JDomUtils.addChild(dscntPropsr, "DscNam", acnt.getAccName());
        JDomUtils.addChild(dscntPropsr, "DscTyp", "RC01");
        JDomUtils.addChild(dscntPropsr, "DscOpBnk", acnt.getCnaps());
        JDomUtils.addChild(dscntPropsr, "DscOpBnkNam", acnt.getBankName());

        JDomUtils.addChild(hermes, "Note", info.getExplanation());

        Element corp = JDomUtils.addChild(root, "Corp");
        // CorpNo comes from the bank parameters in the request context, not from the note.
        JDomUtils.addChild(corp, "CorpNo", RequestContextUtils.getBankParameterValue("CorpNo"));
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseStr) {
        List<NoteReceivableInfo> noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        // Returns the request's own list, so the result parserNoteReq derives from the reply is
        // read from those same objects.
        CommNotePacker.parserNoteReq(noteReceivableInfos, responseStr);
        return noteReceivableInfos;
    }

    /**
     * The prefix is the current date in the default time zone as yyyyMMdd with its first two
     * digits cut off, leaving yyMMdd. Sequence.getAutoincrementNumber(4) supplies the suffix that
     * follows it.
     */
    public static String genDateAnd6NumSequence() { //yyMMdd + 自增序号
        String prefix = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        prefix = prefix.substring(2);
        String autoincrementNumber = Sequence.getAutoincrementNumber(4);
        return prefix + autoincrementNumber;
    }
}
