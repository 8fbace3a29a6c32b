/*
 * Takes every request whose isNewECDS is not exactly "0", null included. It only hands back class
 * names: the pre-query slot is left empty and doBiz does no bank work.
 */
package kd.ebg.note.banks.abc.dc.service.note.detail;

import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailPretreatImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

/**
 * The old-interface twin of NoteDetailPretreat: reply and hold queries go to NoteDetailImpl, info
 * queries (a note's flow) to NoteInfoImpl.
 */
public class OldNoteDetailPretreat extends AbstractNoteDetailPretreatImpl {

    /**
     * No pre-query class exists on the old interface, so this slot returns null.
     */
    protected String getPreClass() {
        return null;
    }

    protected String getReplyClass() {
        return NoteDetailImpl.class.getName();
    }

    protected String getHoldClass() {
        return NoteDetailImpl.class.getName();
    }

    protected String getInfoClass() {
        return NoteInfoImpl.class.getName();
    }

    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        return null;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        return !"0".equals(noteDetailRequest.getBody().getIsNewECDS());
    }
}
