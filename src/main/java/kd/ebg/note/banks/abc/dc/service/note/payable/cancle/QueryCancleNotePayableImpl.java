/*
 * Reads the outcome of a payable note cancellation or withdrawal from the bank and turns it into a
 * payment state on the note. pack hands the request's notes to CommQueryParser to build the query;
 * parse gets back a map of replies keyed by bill number, looks up only the first note's entry, and
 * maps the pair of operation code and bank note status to success or unknown.
 * setNoteBusinessStatus writes the state id, raw bank status and message onto the note in one
 * place.
 */
package kd.ebg.note.banks.abc.dc.service.note.payable.cancle;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.abc.dc.service.ABC_DCNoteResponse;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryCancleNotePayableImpl extends AbstractQueryNotePayableImpl {


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        // Returns false for every note.
        return false;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        return CommQueryParser.packQueryPayUseBillNoPay(notePayableInfos);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        Map<String, ABC_DCNoteResponse> resultMap = CommQueryParser.parseQueryPayUseBillNoPay(notePayableInfos, responseStr);
        NotePayableInfo info = notePayableInfos.get(0);
        ABC_DCNoteResponse response = resultMap.get(info.getBillNo());
        // When the reply has no entry for this bill number, the notes are returned untouched.
        if (null != response) {
            String noteStatus = response.getNoteStatus();
            String operationCode = info.getOperationCode();
            // Success needs both values to match: "02" with "010004", or "03" with "020006". Any
            // other pair, such as "03" with "010004", falls through to unknown with the bank's
            // response message.
            if ("02".equals(operationCode) && "010004".equals(noteStatus)) {
                //撤销 - 承兑撤销成功
                setNoteBusinessStatus(info, PaymentState.SUCCESS, noteStatus, ResManager.loadKDString("承兑撤销成功", "QueryCancleNotePayableImpl_0",
                        "ebg-note-banks-abc-dc", new Object[0]));
            } else if ("03".equals(operationCode) && "020006".equals(noteStatus)) {
                //撤回 - 提示收票撤销成功。
                setNoteBusinessStatus(info, PaymentState.SUCCESS, noteStatus, ResManager.loadKDString("提示收票撤销成功。", "QueryCancleNotePayableImpl_1",
                        "ebg-note-banks-abc-dc", new Object[0]));
            } else {
                setNoteBusinessStatus(info, PaymentState.UNKNOWN, noteStatus, String.format(ResManager.loadKDString("状态未知：%s。", "QueryCancleNotePayableImpl_3",
                        "ebg-note-banks-abc-dc", new Object[0]), response.getResponseMessage()));
            }
            // The raw bank note status is stored whichever branch ran.
            info.setNoteStatus(noteStatus);
        }

        return notePayableInfos;
    }

    private void setNoteBusinessStatus(NotePayableInfo info, PaymentState status, String bankStatus, String bankMsg) {
        info.setStatus(status.getId());
        info.setBankStatus(bankStatus);
        info.setBankMsg(bankMsg);
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
