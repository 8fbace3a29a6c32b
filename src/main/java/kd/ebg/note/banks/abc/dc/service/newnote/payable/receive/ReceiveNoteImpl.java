/*
 * Builds the bank request message for a receipt application on one payable note, and parses the
 * reply. pack uses only the first note. It adds a Cmp block for the debit account and a Hermes
 * body, then fills that body with three child blocks. BusiInf holds the application date, the
 * transfer flag and the note text. CustInf holds the account's CNAPS codes, and BillInf holds the
 * bill number and range. Unlike the cancel request, it does no type lookup or detail query before
 * packing.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable.receive;

import java.time.LocalDate;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.QueryPayableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * 提示收票申请
 */
public class ReceiveNoteImpl extends AbstractNotePayableImpl {

    @Override
    public int getBatchSize() {
        // Returns 1 because pack reads only element 0 of the note list.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryPayableNoteImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // Also serves as the transaction code passed to createABCRoot4New.
        return "CFRC59";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提示收票申请", "ReceiveNoteImpl_0", "ebg-note-banks-abc-dc");
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String str) {
        // Any other notes in the list are ignored, so callers rely on the batch size of 1.
        NotePayableInfo notePayableInfo = bankNotePayableRequest.getNotePayableInfoList().get(0);
        BankAcnt bankAcnt = bankNotePayableRequest.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New(getBizCode(), notePayableInfo.getBankBatchSeqId());
        {
            //Cmp
            Element Cmp = JDomUtils.addChild(root, "Cmp");
            JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(bankAcnt.getAccNo()));
            JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(bankAcnt));
            JDomUtils.addChild(Cmp, "DbCur", notePayableInfo.getCurrency());
        }
        // Passes an empty string as the last argument to packHermes.
        Element Hermes = CommNotePacker.packHermes(root,
                "CH1003", // 交易发起模板
                "SPIN1005", // 提示收票申请
                "");
        Element BusiInf = JDomUtils.addChild(Hermes, "BusiInf");

        // The application date is always today's date on the server clock, not a date taken from
        // the note.
        JDomUtils.addChild(BusiInf, "AppDt", LocalDateUtil.formatDate(LocalDate.now()));// 申请日期
        // The note's transfer flag is passed through as it stands.
        JDomUtils.addChild(BusiInf, "BnedMtmrk", notePayableInfo.getTransferFlag());// 禁转
        JDomUtils.addChild(BusiInf, "Note", notePayableInfo.getExplanation());

        Element CustInf = JDomUtils.addChild(Hermes, "CustInf");

        JDomUtils.addChild(CustInf, "DistTp", "DT02");//户口种类 01-同时具有定位户口和非定位户口 02-定位户口 03-非定位户口
        JDomUtils.addChild(CustInf, "AcctSvcr", bankAcnt.getCnaps());//开户行
        JDomUtils.addChild(CustInf, "ConAcctSvcr", bankAcnt.getCnaps());//联行号


        // Unlike the cancel request, the bill number and range sit under a BillInf child rather
        // than directly under Hermes.
        Element BillInf = JDomUtils.addChild(Hermes, "BillInf");
        //票据
        JDomUtils.addChild(BillInf, "CdNo", notePayableInfo.getBillNo());
        //票号起
        JDomUtils.addChild(BillInf, "CdRangeStart", NewNoteUtil.getBankNoteSubrange(notePayableInfo.getStartNo()));
        //票号止
        JDomUtils.addChild(BillInf, "CdRangeEnd", NewNoteUtil.getBankNoteSubrange(notePayableInfo.getEndNo()));
        // Returns the serialized message text produced from the root element.
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String str) {
        // The reply is parsed by the same NewNoteParser used by the other new-note operations.
        return NewNoteParser.parse(bankNotePayableRequest, str);
    }
}
