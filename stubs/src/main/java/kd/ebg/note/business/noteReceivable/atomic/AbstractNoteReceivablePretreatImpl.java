// Stand-in for the host platform: the base of the router that picks, for a receivable note info, the services to run.
package kd.ebg.note.business.noteReceivable.atomic;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

public abstract class AbstractNoteReceivablePretreatImpl implements IBankService {

    /**
     * Sets the package key, the service class and its query class on the info.
     */
    public abstract void completeBusiImplInfo(NoteReceivableInfo info);

    public abstract EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request);

    protected void setPackageKey(NoteReceivableInfo info, String packageKey) {
        info.setPackageKey(packageKey);
    }

    /**
     * Stores the class of the service that runs the info's business (the sub-business type is already on the info).
     */
    protected void setImplClass(NoteReceivableInfo info, String className, String subBizType) {
        info.setImplClassName(className);
    }

    /**
     * The query class is the default query class of the service class set before.
     */
    protected void setQueryImplClass(NoteReceivableInfo info) {
        try {
            AbstractNoteReceivableImpl impl = (AbstractNoteReceivableImpl) Class.forName(info.getImplClassName()).getDeclaredConstructor().newInstance();
            info.setQueryImplClassName(impl.defaultQueryClass().getName());
        } catch (ReflectiveOperationException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
