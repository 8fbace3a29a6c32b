// Stand-in for the host platform: the base of services that query the outcome of a receivable note business.
package kd.ebg.note.business.noteReceivable.atomic;

import java.util.List;

import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.model.NoteReceivableInfo;

public abstract class AbstractQueryNoteReceivableImpl extends AbstractNoteImpl implements IQueryNoteReceivable {

    public abstract String pack(BankNoteReceivableRequest request, String reqStr);

    public abstract List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String rspStr);

    public abstract int getBatchSize();

    public abstract boolean match(NoteReceivableInfo info);

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        return new EBBankNoteReceivableResponse(parse(request, doBussiness(pack(request, ""))));
    }
}
