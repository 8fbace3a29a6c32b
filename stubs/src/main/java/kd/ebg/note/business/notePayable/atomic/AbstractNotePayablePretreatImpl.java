// Stand-in for the host platform: the base of the router that picks, for a payable note info, the services to run.
package kd.ebg.note.business.notePayable.atomic;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

public abstract class AbstractNotePayablePretreatImpl implements IBankService {

    /**
     * Sets the package key, the service class and its query class on the info.
     */
    public abstract void completeBusiImplInfo(NotePayableInfo info);

    public abstract EBBankNotePayableResponse doBiz(BankNotePayableRequest request);

    protected void setPackageKey(NotePayableInfo info, String packageKey) {
        info.setPackageKey(packageKey);
    }

    /**
     * Stores the class of the service that runs the info's business (the sub-business type is already on the info).
     */
    protected void setImplClass(NotePayableInfo info, String className, String subBizType) {
        info.setImplClassName(className);
    }

    /**
     * The query class is the default query class of the service class set before.
     */
    protected void setQueryImplClass(NotePayableInfo info) {
        try {
            AbstractNotePayableImpl impl = (AbstractNotePayableImpl) Class.forName(info.getImplClassName()).getDeclaredConstructor().newInstance();
            info.setQueryImplClassName(impl.defaultQueryClass().getName());
        } catch (ReflectiveOperationException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
