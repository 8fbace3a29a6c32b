// Stand-in for the host platform: the base of services that submit a payable note business to the bank.
package kd.ebg.note.business.notePayable.atomic;

import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

public abstract class AbstractNotePayableImpl extends AbstractNoteImpl implements IBankService {

    public abstract String pack(BankNotePayableRequest request, String reqStr);

    public abstract List<NotePayableInfo> parse(BankNotePayableRequest request, String rspStr);

    public abstract int getBatchSize();

    /**
     * The service that follows up the outcome of this one.
     */
    public abstract Class<? extends IQueryNotePayable> defaultQueryClass();

    public abstract boolean match(NotePayableInfo info);

    /**
     * Milliseconds to wait between two calls to the bank.
     */
    public long getBankInterval() {
        return 0;
    }

    /**
     * Packs, sends and parses the request; infos that the bank took (SUBMITED or SUCCESS) note the submit time.
     */
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        List<NotePayableInfo> infos = parse(request, doBussiness(pack(request, "")));
        LocalDateTime now = LocalDateTime.now();
        for (NotePayableInfo info : infos) {
            Integer status = info.getStatus();
            if (status != null && (status == PaymentState.SUBMITED.getId() || status == PaymentState.SUCCESS.getId())) {
                info.setSubmitSuccessTime(now);
            }
        }
        return new EBBankNotePayableResponse(infos);
    }
}
