// Stand-in for the host platform: the base of services that submit a receivable note business to the bank.
package kd.ebg.note.business.noteReceivable.atomic;

import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

public abstract class AbstractNoteReceivableImpl extends AbstractNoteImpl implements IBankService {

    public abstract String pack(BankNoteReceivableRequest request, String reqStr);

    public abstract List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String rspStr);

    public abstract int getBatchSize();

    /**
     * The service that follows up the outcome of this one.
     */
    public abstract Class<? extends IQueryNoteReceivable> defaultQueryClass();

    public abstract boolean match(NoteReceivableInfo info);

    /**
     * Milliseconds to wait between two calls to the bank.
     */
    public long getBankInterval() {
        return 0;
    }

    /**
     * Packs, sends and parses the request; infos that the bank took (SUBMITED or SUCCESS) note the submit time.
     */
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        List<NoteReceivableInfo> infos = parse(request, doBussiness(pack(request, "")));
        LocalDateTime now = LocalDateTime.now();
        for (NoteReceivableInfo info : infos) {
            Integer status = info.getStatus();
            if (status != null && (status == PaymentState.SUBMITED.getId() || status == PaymentState.SUCCESS.getId())) {
                info.setSubmitSuccessTime(now);
            }
        }
        return new EBBankNoteReceivableResponse(infos);
    }
}
