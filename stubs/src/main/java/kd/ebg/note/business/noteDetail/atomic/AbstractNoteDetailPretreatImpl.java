// Stand-in for the host platform: the base of the router that picks the note detail service for a sub-business type.
package kd.ebg.note.business.noteDetail.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public abstract class AbstractNoteDetailPretreatImpl implements IBankService {

    public abstract EBBankDetailResponse doBiz(BankNoteDetailRequest request);

    public abstract boolean match(NoteDetailRequest request);

    protected abstract String getPreClass();

    protected abstract String getReplyClass();

    protected abstract String getHoldClass();

    protected abstract String getInfoClass();

    /**
     * The service class for "reply", "hold" or "info"; null for any other type.
     */
    public String getImplClassName(String subBizType) {
        if ("reply".equals(subBizType)) {
            return getReplyClass();
        } else if ("hold".equals(subBizType)) {
            return getHoldClass();
        } else if ("info".equals(subBizType)) {
            return getInfoClass();
        }
        return null;
    }
}
