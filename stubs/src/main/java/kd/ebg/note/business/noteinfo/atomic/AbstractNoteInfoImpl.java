// Stand-in for the host platform: the base of note information services (one request, one reply).
package kd.ebg.note.business.noteinfo.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;

public abstract class AbstractNoteInfoImpl extends AbstractNoteImpl implements IBankService {

    public abstract String pack(BankNoteInfoRequest request);

    public abstract EBBankNoteInfoResponse parse(BankNoteInfoRequest request, String rspStr);

    public abstract boolean match(NoteInfoRequest request);

    public abstract int getBatchSize();

    public EBBankNoteInfoResponse doBiz(BankNoteInfoRequest request) {
        return parse(request, doBussiness(pack(request)));
    }
}
