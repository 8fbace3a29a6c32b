/*
 * Packs and parses a prompt-payment request for one receivable note. pack takes the first note of
 * the request and the account from the request context, and builds an XML root. Debit and credit
 * account data go under Cmp, and the note, payment, acceptor and right-holder sections go under
 * the header element. pack then serializes the root. parse hands the bank reply to CommNotePacker,
 * which writes the result into the same note objects, and defaultQueryClass names the query
 * implementation paired with this submission.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.payment;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * 应收票据提示付款. Bizcodes: b2e0111
 */
public class PaymentNoteReceivableImpl extends AbstractNoteReceivableImpl {

    @Override
    public long getBankInterval() {
        return 0L;
    }

    @Override
    public int getBatchSize() {
        // A batch size of 1 matches pack, which reads only the first note of the request list.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        // Pairs this submission with QueryPaymentNoteReceivableImpl, which queries the result by
        // bill number.
        return QueryPaymentNoteReceivableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "b2e0111";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应收票据提示付款(b2e0111)", "PaymentNoteReceivableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo info) {
        // Accepts every note, so no note is filtered out before packing.
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        List<NoteReceivableInfo> infos = bankNoteReceivableRequest.getNoteReceivableInfos();

        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CFRT58");
        // The element returned by packNoteHeader is the parent of every business section added
        // below, while Cmp and Amt are attached directly to root.
        Element hermes = CommNotePacker.packNoteHeader(root, "0200");

        /* Start ======For responsePacket*/
        NoteReceivableInfo info = infos.get(0);
        Element Cmp = JDomUtils.addChild(root, "Cmp");//信息部分

        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(Cmp, "DbProv", acnt.getAreaCode());
        JDomUtils.addChild(Cmp, "DbCur", info.getCurrency());
        // setScale(2) pads the amount to two decimals, e.g. 100.5 becomes "100.50"; an amount with
        // more than two decimals cannot be rescaled without a rounding mode and makes the call
        // throw.
        JDomUtils.addChild(root, "Amt", info.getAmount().setScale(2).toString());

        // A 15-character payee account at the same bank is sent with its area code in front, and
        // that code also fills CrProv, so area code A and account N give CrAccNo "AN". Any other
        // account is sent unchanged with an empty CrProv.
        if (MatchUtils.isSameBank(info) && info.getPayeeAccNo().length() == 15) {//15位
            String areaCode = MatchUtils.getAreaCode(info);
            JDomUtils.addChild(Cmp, "CrAccNo", areaCode + info.getPayeeAccNo());
            JDomUtils.addChild(Cmp, "CrProv", areaCode);
        } else {
            JDomUtils.addChild(Cmp, "CrAccNo", info.getPayeeAccNo());
            JDomUtils.addChild(Cmp, "CrProv", "");
        }
        /* End ======For responsePacket*/

        /* Start ======For HermesBody*/
        //EBInfo 电子票据信息（非空）
        Element EBInfo = JDomUtils.addChild(hermes, "EBInfo");
        JDomUtils.addChild(EBInfo, "BillTyp", info.getDraftType());

        // 出票日期
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String IssDat = info.getIssueDate().format(formatter);
        // 票据到期日
        String duedate = info.getDueDate().format(formatter);


        // When the bank parameter testServerDate is set, its value replaces the note's formatted
        // issue date in IssDat; DueDat is not affected.
        String testServerDate = RequestContextUtils.getBankParameterValue("testServerDate");
        if (StringUtils.isEmpty(testServerDate)) {
            JDomUtils.addChild(EBInfo, "IssDat", IssDat);
        } else {
            JDomUtils.addChild(EBInfo, "IssDat", testServerDate);
        }
        JDomUtils.addChild(EBInfo, "DueDat", duedate);
        JDomUtils.addChild(EBInfo, "TransFlg", info.getTransferFlag());
        // A missing bill number stops packing with a service exception naming the debit account,
        // so no request is produced without IdNb.
        if (StringUtils.isEmpty(info.getBillNo())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("提示付款请求账号%s缺少票据号码。", "PaymentNoteReceivableImpl_5", "ebg-note-banks-abc-dc", new Object[0]), acnt.getAccNo()));
        }
        JDomUtils.addChild(EBInfo, "IdNb", info.getBillNo());
        //提示付款信息（非空）
        Element Prsnttn = JDomUtils.addChild(hermes, "Prsnttn");
        JDomUtils.addChild(Prsnttn, "Amt", info.getAmount().setScale(2).toString());
        JDomUtils.addChild(Prsnttn, "OnlineFlg", info.getOtherInfo());
        // OnlineFlg is passed through from otherInfo; SM01 and SM00 get a localized name, and any
        // other value gets an empty OnlineFlgNam.
        if ("SM01".equals(info.getOtherInfo())) {
            JDomUtils.addChild(Prsnttn, "OnlineFlgNam", ResManager.loadKDString("线下付款", "PaymentNoteReceivableImpl_3", "ebg-note-banks-abc-dc", new Object[0]));
        } else if ("SM00".equals(info.getOtherInfo())) {
            JDomUtils.addChild(Prsnttn, "OnlineFlgNam", ResManager.loadKDString("票款对付", "PaymentNoteReceivableImpl_4", "ebg-note-banks-abc-dc", new Object[0]));
        } else {
            JDomUtils.addChild(Prsnttn, "OnlineFlgNam", "");
        }
        //超期拒付
        if ("21".equals(info.getOperationCode())) {
            JDomUtils.addChild(Prsnttn, "UnExpire", "DPF001");
            JDomUtils.addChild(Prsnttn, "IsExpire", "1");
        } else {
            JDomUtils.addChild(Prsnttn, "UnExpire", "DPF000");
            JDomUtils.addChild(Prsnttn, "IsExpire", "0");
        }
        JDomUtils.addChild(Prsnttn, "ExpireReason", info.getExplanation());

        //AccepterInfo 承兑人信息（可空）
        Element AccepterInfo = JDomUtils.addChild(hermes, "AccepterInfo");
        JDomUtils.addChild(AccepterInfo, "AcepOpBnk", info.getPayeeBankCnaps());
        JDomUtils.addChild(AccepterInfo, "AcepOpBnkNam", info.getPayeeBankName());
        // Acceptor data comes from the note's payee fields; for draft type AC01 the acceptor
        // account is sent as "0" instead of the payee account.
        if("AC01".equals(info.getDraftType())){
            JDomUtils.addChild(AccepterInfo, "AcepNam", info.getPayeeAccName());
            JDomUtils.addChild(AccepterInfo, "AcepAccNo", "0");
        }else{
            JDomUtils.addChild(AccepterInfo, "AcepNam", info.getPayeeAccName());
            JDomUtils.addChild(AccepterInfo, "AcepAccNo", info.getPayeeAccNo());
        }
        //权利人信息
        Element DrgtHldr = JDomUtils.addChild(hermes, "DrgtHldr");
        // The right holder is the request account, typed RC01, with empty contract-bank fields.
        JDomUtils.addChild(DrgtHldr, "DrgNam", acnt.getAccName());
        JDomUtils.addChild(DrgtHldr, "DrgTyp", "RC01");
        JDomUtils.addChild(DrgtHldr, "DrgOpBnk", acnt.getCnaps());
        JDomUtils.addChild(DrgtHldr, "DrgOpBnkNam", acnt.getBankName());
        JDomUtils.addChild(DrgtHldr, "DrgConBnk", "");
        JDomUtils.addChild(DrgtHldr, "DrgConBnkNam", "");

        //备注 非空
        JDomUtils.addChild(hermes, "Note", info.getExplanation());
        /* End ======For HermesBody*/
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseString) {
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();
        // parserNoteReq writes the response outcome into the note objects, and the same list is
        // returned.
        CommNotePacker.parserNoteReq(infos, responseString);
        return infos;
    }
}
