/*
 * Queries the result of a receivable-note withdrawal. pack refuses a note without a bank reference
 * key and otherwise leaves packing to NewQueryResultUtil. parse first tries NewQueryResultUtil's
 * result parser in "cancle" mode. When that returns false, it sends a second query keyed by bill
 * number through doBussiness and sets the withdrawal status from that reply.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.cancle;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DCNoteResponse;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.banks.abc.dc.service.note.receivable.NewQueryResultUtil;
import kd.ebg.note.banks.abc.dc.utils.NoteReceivableBusinessUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryCancleNoteReceivableImpl extends AbstractQueryNoteReceivableImpl {

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "b2e0113";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("通用撤回申请查询", "QueryCancleNoteReceivableImpl_0", "ebg-note-banks-abc-dc");
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();

        // Only the first note's key is checked; an empty key fails with a message asking for
        // manual confirmation, so no query is sent.
        if (StringUtils.isEmpty(noteReceivableInfos.get(0).getBankRefKey())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("BusCode字段为空，无法调用CMLR34同步，请人工确认交易结果。", "QueryCancleNoteReceivableImpl_1", "ebg-note-banks-abc-dc"));
        }
        return NewQueryResultUtil.packQueryResultNew(noteReceivableInfos);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {

        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        // A false result means the first parse did not settle the outcome, which triggers the
        // fallback query below.
        boolean flag = NewQueryResultUtil.parseQueryPay(noteReceivableInfos, responseStr, "cancle");

        if (!flag) {
            String requestStr = CommQueryParser.packQueryPayUseBillNo(request.getNoteReceivableInfos());
            // The fallback reply replaces responseStr; the original response is not used after
            // this point.
            responseStr = doBussiness(requestStr);
            Map<String, ABC_DCNoteResponse> resultMap = CommQueryParser.parseQueryPayUseBillNo(noteReceivableInfos, responseStr);
            NoteReceivableInfo info = noteReceivableInfos.get(0);
            // The map is keyed by bill number; if the first note's bill is absent, the note stays
            // as the first parse left it.
            ABC_DCNoteResponse response = resultMap.get(info.getBillNo());
            if (null != response) {
                String noteStatus = response.getNoteStatus();
                NoteReceivableBusinessUtils.setNoteCancelStatus(info, noteStatus, response.getResponseMessage());//设置撤销票据状态信息
            }
        }
        return noteReceivableInfos;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
