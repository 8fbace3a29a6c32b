/*
 * Builds and reads the bank's discount-application request for one receivable note. pack takes the
 * first info of the request's array and writes it into one XML message. That message carries the
 * debit account, the bill range with amounts, today's application and settlement dates, the
 * discount rate as a fraction, and a settlement mode chosen by whether the payee is at the same
 * bank. parse delegates to NewNoteParser.parseDiscount and returns the request's list. Follow-up
 * status queries use QueryDiscountReceivableNoteImpl.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.discount;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * 应收票据贴现申请
 */
public class ReceivableDiscountNoteImpl extends AbstractNoteReceivableImpl {
    /**
     * pack reads only element 0 of the info array, so each request carries one note.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryDiscountReceivableNoteImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CFRC62";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("贴现申请", "ReceivableDiscountNoteImpl_0", "ebg-note-banks-abc-dc"
                , new Object[0]);
    }

    /**
     * Returns false for every input.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String param) {
        NoteReceivableInfo[] receivableInfos = bankNoteReceivableRequest.getNotePayableInfosAsArray();
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();

        Element root = ABC_DC_Packer.createABCRoot4New("CFRC62",
                receivableInfos[0].getBankBatchSeqId());
        Element Cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        // The currency comes from the account here, whereas the cancel and query messages take it
        // from the info.
        JDomUtils.addChild(Cmp, "DbCur", acnt.getCurrency()); // 借方币种


        Element hermes = CommNotePacker.packHermes(root, "CH1003",
                "SPIN1046", "");

        // 客户信息部分
        Element CustInf = JDomUtils.addChild(hermes, "CustInf");
        JDomUtils.addChild(CustInf, "DistTp", "DT02");
        JDomUtils.addChild(CustInf, "AcctSvcr", acnt.getCnaps());
        // The contract servicer is sent as an empty element.
        JDomUtils.addChild(CustInf, "ConAcctSvcr", "");

        // 票据信息
        Element BillInfList = JDomUtils.addChild(hermes, "BillInfList");
        // Exactly one bill entry is written, always with serial number "1".
        Element BillInf = JDomUtils.addChild(BillInfList, "BillInf");
        JDomUtils.addChild(BillInf, "CdNo", receivableInfos[0].getBillNo());
        JDomUtils.addChild(BillInf, "CdRangeStart",
                NewNoteUtil.getBankNoteSubrange(receivableInfos[0].getStartNo())); //票号起始
        JDomUtils.addChild(BillInf, "CdRangeEnd",
                NewNoteUtil.getBankNoteSubrange(receivableInfos[0].getEndNo())); //票号截止
        Element BusiInf = JDomUtils.addChild(BillInf, "BusiInf");
        JDomUtils.addChild(BusiInf, "DscAppAmt", receivableInfos[0].getAmount().toString());
        JDomUtils.addChild(BusiInf, "DsctInt", receivableInfos[0].getInterest()); //贴现利息
        JDomUtils.addChild(BusiInf, "SetAmt", receivableInfos[0].getDisCountAmount()); //实付金额
        JDomUtils.addChild(BusiInf, "SerNo", "1");

        // 业务通用信息部分
        Element ComBusiInf = JDomUtils.addChild(hermes, "ComBusiInf");
        // The application date and the settlement date below are both the current date when pack
        // runs, not dates taken from the info.
        JDomUtils.addChild(ComBusiInf, "AppDt", LocalDateUtil.formatDate(LocalDate.now())); //贴现申请日期
        JDomUtils.addChild(ComBusiInf, "BnedMtmrk", receivableInfos[0].getTransferFlag());
        // The batch number repeats the bank batch sequence id already given to the root.
        JDomUtils.addChild(ComBusiInf, "BtNo", receivableInfos[0].getBankBatchSeqId());
        // The stored rate is a percentage string that must parse as a number, or the BigDecimal
        // constructor throws. For example, "2.5" becomes 0.025 and is sent as "0.025". Dividing by
        // 100 always gives a terminating result, so divide without a scale does not throw.
        BigDecimal rate = new BigDecimal(receivableInfos[0].getDisCountRate()).divide(new BigDecimal("100"));
        JDomUtils.addChild(ComBusiInf, "DsctRt", rate.toPlainString());
        JDomUtils.addChild(ComBusiInf, "Note", receivableInfos[0].getExplanation());



        // 贴现受理机构部分(被贴现人行号)
        Element DscOrgInf = JDomUtils.addChild(hermes,"DscOrgInf");
        JDomUtils.addChild(DscOrgInf,"AcctSvcr",receivableInfos[0].getPayeeBankCnaps());

        // 全额清算信息部分
        Element StlInf = JDomUtils.addChild(hermes,"StlInf");

        //根据是否同行确定结算模式
        if("1".equals(receivableInfos[0].getIsPayeeSameBank())) {
            JDomUtils.addChild(StlInf, "SetMode", "ST02"); //结算模式
        }else {
            JDomUtils.addChild(StlInf, "SetMode", "ST01"); //结算模式
        }

        JDomUtils.addChild(StlInf,"ClrTp","CT01");//清算方式
        JDomUtils.addChild(StlInf,"StlDt", DateUtil.formatDate(new Date()));//结算日期
        Element AcctInf = JDomUtils.addChild(StlInf,"AcctInf");
        JDomUtils.addChild(AcctInf,"Name",acnt.getAccName());//账号户名
        // Unlike DbAccNo above, the account number here is sent as stored, without
        // fixAccNoTo15Or19.
        JDomUtils.addChild(AcctInf,"Acct",acnt.getAccNo());//账号
        JDomUtils.addChild(AcctInf,"AcctSvcr",acnt.getCnaps());//账号开户行行号
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * Returns the same list the request already holds, so whatever NewNoteParser.parseDiscount
     * writes onto those entries is what the caller receives.
     */
    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rspStr) {
        NewNoteParser.parseDiscount(bankNoteReceivableRequest, rspStr);
        return bankNoteReceivableRequest.getNoteReceivableInfos();
    }
}
