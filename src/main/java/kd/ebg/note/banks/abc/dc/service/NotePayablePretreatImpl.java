/*
 * Picks the class that carries out a payable-note request and writes it onto the NotePayableInfo.
 * completeBusiImplInfo sets the package key from the batch sequence ID and chooses a class name
 * from the sub-business type and the isNewECDS flag, through the getRemit…ImplClass methods. It
 * fails when no name is found, and otherwise stores the implementation class and its query class
 * on the info. The per-type methods are protected, so a subclass can reroute one type and keep the
 * dispatch.
 */
package kd.ebg.note.banks.abc.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.cancel.CancelNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.receive.ReceiveNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.register.RegisterNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.revocation.RevocationNoteImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.cancle.CancleNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.register.RegisterNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.revocation.RevocationNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Routes each payable-note sub-business type to an implementation class name and a package key,
 * as NoteReceivablePretreatImpl does for receivable notes. isNewECDS "0" selects the newnote
 * class, any other value the note class.
 */
public class NotePayablePretreatImpl extends AbstractNotePayablePretreatImpl {

    @Override
    public void completeBusiImplInfo(NotePayableInfo notePayableInfo)
    {
        // The package key is set before routing, so it is already on the info even when routing
        // then fails.
        notePayableInfo.setPackageKey(getDefautPackageKey(notePayableInfo));
        String subBizType = notePayableInfo.getSubBizType();
        // Stays "" for any sub-business type not named below, and the empty check then rejects it.
        String implClass = "";
        if ("remit_register".equals(subBizType))
        {
            implClass = getRemitRegisterImplClass(notePayableInfo);
        }
        else if ("remit_receive".equals(subBizType))
        {
            implClass = getRemitReceiveImplClass(notePayableInfo);
        }
        else if ("remit_revocation".equals(subBizType))
        {
            implClass = getRemitRevocationImplClass(notePayableInfo);
        }
        else if ("remit_cancle".equals(subBizType))
        {
            implClass = getRemitCancleImplClass(notePayableInfo);
        }
        // An unmatched type ends here, and the message carries that type so the caller can see
        // which one could not be routed.
        if (StringUtils.isEmpty(implClass))
        {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到%s业务的实现类型。", "NotePayablePretreatImpl_1", "ebg-note-banks-abc-dc",new Object[]{}), subBizType));
        }
        // The implementation and query classes are stored only after a name was found, so a failed
        // lookup leaves them unset. The package key is written again here through the inherited
        // setter.
        setPackageKey(notePayableInfo, getDefautPackageKey(notePayableInfo));
        setImplClass(notePayableInfo, implClass, subBizType);
        setQueryImplClass(notePayableInfo);
    }

    /**
     * Every note of one batch shares the batch sequence ID, and so the notes share one package
     * key.
     */
    protected String getDefautPackageKey(NotePayableInfo notePayableInfo)
    {
        return notePayableInfo.getBatchSeqId();
    }

    /**
     * Only the exact string "0" counts: null, "1" or any other value routes to the old-interface
     * class.
     */
    protected boolean isNewECDS(NotePayableInfo notePayableInfo)
    {
        return "0".equals(notePayableInfo.getIsNewECDS());
    }

    protected String getRemitRegisterImplClass(NotePayableInfo notePayableInfo)
    {
        return isNewECDS(notePayableInfo) ? RegisterNoteImpl.class.getName() : RegisterNotePayableImpl.class.getName();
    }

    /**
     * The old interface has no prompt-receipt class, so only isNewECDS "0" gets one.
     */
    protected String getRemitReceiveImplClass(NotePayableInfo notePayableInfo)
    {
        return isNewECDS(notePayableInfo) ? ReceiveNoteImpl.class.getName() : null;
    }

    protected String getRemitRevocationImplClass(NotePayableInfo notePayableInfo)
    {
        return isNewECDS(notePayableInfo) ? RevocationNoteImpl.class.getName() : RevocationNotePayableImpl.class.getName();
    }

    protected String getRemitCancleImplClass(NotePayableInfo notePayableInfo)
    {
        return isNewECDS(notePayableInfo) ? CancelNoteImpl.class.getName() : CancleNotePayableImpl.class.getName();
    }

    /**
     * Routing is done in completeBusiImplInfo; doBiz sends nothing and returns null.
     */
    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest)
    {
        return null;
    }

    @Override
    public String getDeveloper()
    {
        return "";
    }

    @Override
    public String getBizCode()
    {
        return "";
    }

    @Override
    public String getBizDesc()
    {
        return ResManager.loadKDString("应付票据接口路由", "NotePayablePretreatImpl_0", "ebg-note-banks-abc-dc",new Object[]{});
    }
}
