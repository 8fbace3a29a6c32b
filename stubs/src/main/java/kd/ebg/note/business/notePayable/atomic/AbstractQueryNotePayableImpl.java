// Stand-in for the host platform: the base of services that query the outcome of a payable note business.
package kd.ebg.note.business.notePayable.atomic;

import java.util.List;

import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.model.NotePayableInfo;

public abstract class AbstractQueryNotePayableImpl extends AbstractNoteImpl implements IQueryNotePayable {

    public abstract String pack(BankNotePayableRequest request, String reqStr);

    public abstract List<NotePayableInfo> parse(BankNotePayableRequest request, String rspStr);

    public abstract int getBatchSize();

    public abstract boolean match(NotePayableInfo info);

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        return new EBBankNotePayableResponse(parse(request, doBussiness(pack(request, ""))));
    }
}
