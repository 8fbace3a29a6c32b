/*
 * Builds and reads the bank message for one receivable-note operation under business code CFRC64:
 * pack turns the request's account and its first note record into an XML message, and parse hands
 * the bank's reply to NewNoteParser and returns the request's own note list. The batch size of 1
 * matches pack reading only element 0 of that list. Follow-up status checks go through
 * QueryReceivableNoteImpl.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.repledge;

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
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.QueryReceivableNoteImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class ReceivableRepledgeNoteImpl extends AbstractNoteReceivableImpl {
    
    /**
     * One note per request, because pack reads only the first entry of the note list and ignores
     * the rest.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }
    
    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryReceivableNoteImpl.class;
    }
    
    @Override
    public String getDeveloper() {
        return null;
    }
    
    @Override
    public String getBizCode() {
        return "CFRC64";
    }
    
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("解除质押", "ReceivableRepledgeNoteImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }
    
    /**
     * Always answers false for any note.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }
    
    /**
     * The header code CFRC64 is written here as well as returned by getBizCode, so a change to one
     * must be made to the other. An empty note list makes the first get(0) throw
     * IndexOutOfBoundsException before any XML is built.
     */
    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String extSysSeqId) {
        List<NoteReceivableInfo> noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
        Element AppHdr = ABC_DC_Packer.createABCRoot4New("CFRC64", noteReceivableInfos.get(0).getBankBatchSeqId());
        Element Cmp = JDomUtils.addChild(AppHdr, "Cmp");
        // The debit account number is normalised to 15 or 19 characters by AcntNumberHelper before
        // it is written.
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(Cmp, "DbCur", acnt.getCurrency());
        // packHermes attaches the business block under AppHdr, and the child elements below are
        // added to the element it returns.
        Element Hermes = CommNotePacker.packHermes(AppHdr, "CH1003", "SPIN1055", "");
        Element CustInf = JDomUtils.addChild(Hermes, "CustInf");
        JDomUtils.addChild(CustInf, "DistTp", "DT02");
        JDomUtils.addChild(CustInf, "AcctSvcr", acnt.getCnaps());
        // ConAcctSvcr and BtNo, below, are sent as empty elements rather than left out.
        JDomUtils.addChild(CustInf, "ConAcctSvcr", "");
        Element ConBusiInf = JDomUtils.addChild(Hermes, "ConBusiInf");
        // The application date is the local date when pack runs, not a date taken from the note
        // record.
        JDomUtils.addChild(ConBusiInf, "AppDt", LocalDateUtil.formatDate(LocalDate.now()));
        JDomUtils.addChild(ConBusiInf, "BtNo", "");
        JDomUtils.addChild(ConBusiInf, "Note", noteReceivableInfos.get(0).getExplanation());
        return ABC_DC_Packer.covert2ABCMessage(AppHdr);
    }
    
    /**
     * NewNoteParser.parse writes the result into the request's note records, so the list returned
     * is the same one that pack read.
     */
    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseMsg){
        NewNoteParser.parse(bankNoteReceivableRequest,responseMsg);
        return bankNoteReceivableRequest.getNoteReceivableInfos();
    }
}
