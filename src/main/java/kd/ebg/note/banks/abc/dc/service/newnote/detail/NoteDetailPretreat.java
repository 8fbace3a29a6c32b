/*
 * Routes detail requests whose isNewECDS is "0" to implementation classes by name. Reply queries
 * go to NoteDetailImpl, hold and info queries both go to NoteHoldImpl, and no pre-class is given.
 * doBiz and the descriptive getters return null.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.detail;

import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailPretreatImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public  class NoteDetailPretreat extends AbstractNoteDetailPretreatImpl {


    protected String getPreClass() {
            return null;
    }

    protected String getReplyClass() {
        return NoteDetailImpl.class.getName();
    }

    protected String getHoldClass() {
        return NoteHoldImpl.class.getName();
    }

    protected String getInfoClass() {
        // 信息查询与持票查询共用同一实现
        return NoteHoldImpl.class.getName();
    }

    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        return null;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        String isNewECDS = noteDetailRequest.getBody().getIsNewECDS();
        // Null or any other value returns false, which is the same condition NoteDetailImpl.match
        // uses.
        if("0".equals(isNewECDS)){
            return true;
        }
        return false;
    }


}
