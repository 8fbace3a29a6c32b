package kd.ebg.note.banks.abc.dc.service.note.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusUtils;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Status query for old-interface issue registrations, by bill number. A note at 010004 (出票已登记)
 * is registered; otherwise the note's flow is searched for the issue to the payee.
 */
public class QueryRegisterNotePayableImpl extends AbstractQueryNotePayableImpl {

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("出票登记查询", "QueryRegisterNotePayableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        return CommQueryParser.packQueryPayUseBillNoPay(request.getNotePayableInfoList());
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        String[] successCodes = {"010004"};
        String[] failedCodes = {"000002"};
        QueryNoteStatusParser.parseQueryPayPay(notePayableInfos, responseStr, successCodes, failedCodes);
        Integer status = notePayableInfos.get(0).getStatus();
        // Not settled by the status: the issue (business code 01) is looked up in the flow.
        if (null == status || (PaymentState.SUCCESS.getId() != status && PaymentState.FAIL.getId() != status)) {
            QueryNoteStatusUtils.setNoteStatusPay(notePayableInfos, "01");
        }
        return notePayableInfos;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
