// Stand-in for the host platform: a service that queries the outcome of a submitted payable note business.
package kd.ebg.note.business.notePayable.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

public interface IQueryNotePayable extends IBankService {

    EBBankNotePayableResponse doBiz(BankNotePayableRequest request);
}
