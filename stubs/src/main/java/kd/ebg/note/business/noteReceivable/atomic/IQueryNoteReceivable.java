// Stand-in for the host platform: a service that queries the outcome of a submitted receivable note business.
package kd.ebg.note.business.noteReceivable.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;

public interface IQueryNoteReceivable extends IBankService {

    EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request);
}
