/*
 * Routes a receivable-note request to the class that will carry it out, by setting a package key
 * and an implementation class name on the request. completeBusiImplInfo reads the sub-business
 * type and calls that type's pair of protected getters, one for the key and one for the class. For
 * most types the class getter uses the isNewECDS flag to choose between a class from the newnote
 * packages and one from the note packages. An unmatched type ends in a service exception;
 * otherwise the key and class go to the inherited setters. Because the getters are protected, a
 * subclass can override the key or class for a single type.
 */
package kd.ebg.note.banks.abc.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.cancel.ReceivableCancelNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.discount.ReceivableDiscountNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.endorse.ReceivableEndorseNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.payment.ReceivablePaymentNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.pledge.ReceivablePledgeNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.repledge.ReceivableRepledgeNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.signin.ReceivableSigninNoteImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.cancle.CancleNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.discount.DiscountNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.endorse.EndorseNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.payment.PaymentNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.pledge.PledgeNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.signin.SigninNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivablePretreatImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NoteReceivablePretreatImpl extends AbstractNoteReceivablePretreatImpl {
    /**
     * Keeps a fixed order: default key, then the type branch, then the empty-class check, then the
     * inherited setters. The setters run only after a class name was found.
     */
    @Override
    public void completeBusiImplInfo(NoteReceivableInfo noteReceivableInfo)
    {
        // The batch sequence id is stored as the key before any routing, so the info keeps it even
        // when the exception below is thrown.
        noteReceivableInfo.setPackageKey(getDefautPackageKey(noteReceivableInfo));
        String subBizType = noteReceivableInfo.getSubBizType();
        String implClass = "";
        String id = "";
        // This first test calls equals on subBizType, so a null type throws NullPointerException
        // here. The later branches put the constant first.
        if (subBizType.equals("note_discount"))
        {
            id = getNoteDiscountPackageKey(noteReceivableInfo);
            implClass = getNoteDiscountImplClass(noteReceivableInfo);
        }
        else if (subBizType.equals("note_endorse"))
        {
            id = getNoteEndoresePackageKey(noteReceivableInfo);
            implClass = getNoteEndoreseImplClass(noteReceivableInfo);
        }
        else if (subBizType.equals("note_signin"))
        {
            id = getNoteSignInPackageKey(noteReceivableInfo);
            implClass = getNoteSignInImplClass(noteReceivableInfo);
        }
        else if (subBizType.equals("pledge_note"))
        {
            id = getPledgeNotePackageKey(noteReceivableInfo);
            implClass = getPledgeNoteImplClass(noteReceivableInfo);
        }
        else if (subBizType.equals("present_payment"))
        {
            id = getPresentPaymentPackageKey(noteReceivableInfo);
            implClass = getPresentPaymentImplClass(noteReceivableInfo);
        }
        else if (subBizType.equals("remove_pledge"))
        {
            id = getRemovePledgePackageKey(noteReceivableInfo);
            implClass = getRemovePledgeImplClass(noteReceivableInfo);
        }else if("note_discountAmount".equals(subBizType))
        {
                // Both getters in this class return null for this type, so this branch yields a
                // null key and a null class name.
                id = getNoteDiscountAmountPackageKey(noteReceivableInfo);
                implClass = getNoteDiscountAmountImplClass(noteReceivableInfo);
        }
        else if("note_cancle".equals(subBizType))
        {
            id = getNoteCanclePackageKey(noteReceivableInfo);
            implClass = getNoteCancleImplClass(noteReceivableInfo);
        }
        // Any sub-business type not listed above leaves implClass as "", and this throws a service
        // exception whose message includes the type.
        if (StringUtils.isEmpty(implClass))
        {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到%s业务的实现类型。", "NoteReceivablePretreatImpl_1", "ebg-note-banks-abc-dc",new Object[]{}), subBizType));
        }
        setPackageKey(noteReceivableInfo, id);
        setImplClass(noteReceivableInfo, implClass, subBizType);
        setQueryImplClass(noteReceivableInfo);
    }

    /**
     * The default key is the batch sequence id, the same value that most of the per-type key
     * getters return.
     */
    protected String getDefautPackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getNoteDiscountPackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    /**
     * This no-argument overload returns the note-package class without checking the flag.
     * completeBusiImplInfo calls only the one-argument form.
     */
    protected String getNoteDiscountImplClass()
    {
        return DiscountNoteReceivableImpl.class.getName();
    }


    /**
     * An isNewECDS of "0" picks ReceivableDiscountNoteImpl, and any other value, such as "1",
     * picks DiscountNoteReceivableImpl. The flag must not be null because equals is called on it,
     * and the other flag-based getters below share this rule.
     */
    protected String getNoteDiscountImplClass(NoteReceivableInfo noteReceivableInfo)
    {
        if (noteReceivableInfo.getIsNewECDS().equals("0"))
        {
            return ReceivableDiscountNoteImpl.class.getName();
        }
        return DiscountNoteReceivableImpl.class.getName();
    }

    protected String getNoteEndoresePackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getNoteEndoreseImplClass()
    {
        return EndorseNoteReceivableImpl.class.getName();
    }

    /**
     * Follows the same flag rule as discount: "0" gives ReceivableEndorseNoteImpl, and any other
     * value gives EndorseNoteReceivableImpl.
     */
    protected String getNoteEndoreseImplClass(NoteReceivableInfo noteReceivableInfo)
    {
        if (noteReceivableInfo.getIsNewECDS().equals("0"))
        {
            return ReceivableEndorseNoteImpl.class.getName();
        }
        return EndorseNoteReceivableImpl.class.getName();

    }

    protected String getNoteSignInPackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getNoteSignInImplClass()
    {
        return SigninNoteReceivableImpl.class.getName();
    }

    /**
     * A flag of "0" gives ReceivableSigninNoteImpl, and any other value gives
     * SigninNoteReceivableImpl.
     */
    protected String getNoteSignInImplClass(NoteReceivableInfo noteReceivableInfo)
    {
        if (noteReceivableInfo.getIsNewECDS().equals("0"))
        {
            return ReceivableSigninNoteImpl.class.getName();
        }
        return SigninNoteReceivableImpl.class.getName();

    }

    protected String getPledgeNotePackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getPledgeNoteImplClass()
    {
        return null;
    }

    /**
     * Only a flag of "0" has a class here, ReceivablePledgeNoteImpl. Any other value returns null.
     */
    protected String getPledgeNoteImplClass(NoteReceivableInfo noteReceivableInfo)
    {
        if (noteReceivableInfo.getIsNewECDS().equals("0"))
        {
            return ReceivablePledgeNoteImpl.class.getName();
        }
        return null;
    }

    protected String getPresentPaymentPackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getPresentPaymentImplClass()
    {
        return PaymentNoteReceivableImpl.class.getName();
    }

    /**
     * A flag of "0" gives ReceivablePaymentNoteImpl, and any other value gives
     * PaymentNoteReceivableImpl.
     */
    protected String getPresentPaymentImplClass(NoteReceivableInfo noteReceivableInfo)
    {
        if (noteReceivableInfo.getIsNewECDS().equals("0"))
        {
            return ReceivablePaymentNoteImpl.class.getName();
        }
        return PaymentNoteReceivableImpl.class.getName();
    }

    protected String getRemovePledgePackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getRemovePledgeImplClass()
    {
        return null;
    }


    /**
     * Unlike pledge_note, both flag values have a class: "0" gives ReceivableRepledgeNoteImpl, and
     * anything else gives PledgeNoteReceivableImpl.
     */
    protected String getRemovePledgeImplClass(NoteReceivableInfo noteReceivableInfo)
    {
        if (noteReceivableInfo.getIsNewECDS().equals("0"))
        {
            return ReceivableRepledgeNoteImpl.class.getName();
        }
        return PledgeNoteReceivableImpl.class.getName();

    }

    /**
     * Returns null whatever the info holds, rather than the batch sequence id used by the other
     * key getters.
     */
    protected String getNoteDiscountAmountPackageKey(NoteReceivableInfo info)
    {
        return null;
    }

    protected String getNoteDiscountAmountImplClass()
    {
        return DiscountNoteReceivableImpl.class.getName();
    }
    protected String getNoteDiscountAmountImplClass(NoteReceivableInfo info)
    {
        return null;
    }

    protected String getNoteCanclePackageKey(NoteReceivableInfo noteReceivableInfo)
    {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getNoteCancleImplClass()
    {
        return CancleNoteReceivableImpl.class.getName();
    }

    /**
     * A flag of "0" gives ReceivableCancelNoteImpl, and any other value gives
     * CancleNoteReceivableImpl.
     */
    protected String getNoteCancleImplClass(NoteReceivableInfo noteReceivableInfo)
    {
        if (noteReceivableInfo.getIsNewECDS().equals("0"))
        {
            return ReceivableCancelNoteImpl.class.getName();
        }
        return CancleNoteReceivableImpl.class.getName();
    }

    /**
     * Makes no bank exchange here and returns null.
     */
    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest bankNoteReceivableRequest)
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

    /**
     * Loads the localized description from the module's resources under the key
     * NoteReceivablePretreatImpl_0.
     */
    @Override
    public String getBizDesc()
    {
        return ResManager.loadKDString("应收票据接口路由", "NoteReceivablePretreatImpl_0", "ebg-note-banks-abc-dc",new Object[]{});
    }
}
