/*
 * Builds the CFRT52 revocation message for the first note of the request and passes the reply to
 * the shared parser. The account and amount are packed as in RegisterNotePayableImpl. The message
 * carries only the bill number, draft type and explanation, with no dates, payee or acceptor.
 */
package kd.ebg.note.banks.abc.dc.service.note.payable.revocation;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * Revokes the issue of a payable note on the old interface (CFRT52), one note per request.
 * QueryRevocationNotePayableImpl confirms the outcome by the note's status.
 */
public class RevocationNotePayableImpl extends AbstractNotePayableImpl {

    @Override
    public long getBankInterval() {
        // No wait is set between calls to the bank.
        return 0;
    }

    @Override
    public int getBatchSize() {
        // Must stay 1, because pack reads only the first note in the request.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryRevocationNotePayableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CFRT52";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应付票据撤销出票(CFRT52)", "RevocationNotePayableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        // Every note is accepted; this class is chosen by routing on sub-business type and
        // isNewECDS.
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        // Only the first note is read; the rest of the list is not sent.
        NotePayableInfo info = request.getNotePayableInfoList().get(0);

        Element root = ABC_DC_Packer.createABCRoot4New("CFRT52");
        // 0013 is the header code for this message, as 0010 is for CFRT51.
        Element hermes = CommNotePacker.packNoteHeader(root, "0013");
        CommNotePacker.packCmpElement(root, acnt);
        // The amount goes on the root in its toString form, so it must be set.
        JDomUtils.addChild(root, "Amt", info.getAmount().toString());

        Element ebinfo = JDomUtils.addChild(hermes, "EBInfo");
        JDomUtils.addChild(ebinfo, "IdNb", info.getBillNo());
        JDomUtils.addChild(ebinfo, "BillTyp", info.getDraftType());
        // Note is added to Hermes, beside EBInfo rather than inside it.
        JDomUtils.addChild(hermes, "Note", info.getExplanation());
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> notePayableInfoList = request.getNotePayableInfoList();
        // The result is written onto the request's own note list.
        CommNotePacker.parserNotePay(notePayableInfoList, responseStr);
        return notePayableInfoList;
    }
}
