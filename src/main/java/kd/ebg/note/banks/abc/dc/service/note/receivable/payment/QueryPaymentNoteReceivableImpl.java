/*
 * Queries the outcome of a prompt-payment request by bill number and maps the bank reply to note
 * statuses. pack builds the query from the request notes through CommQueryParser. parse first
 * applies the bank return codes, and falls back to a status lookup for business type 20 when that
 * leaves the first note without a final status.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.payment;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryPaymentNoteReceivableImpl extends AbstractQueryNoteReceivableImpl {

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
        return ResManager.loadKDString("提示付款申请查询。", "QueryPaymentNoteReceivableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo info) {
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {

        List<NoteReceivableInfo> infos = bankNoteReceivableRequest.getNoteReceivableInfos();
        return CommQueryParser.packQueryPayUseBillNo(infos);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseString) {
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();
        // Five bank return codes are treated as success here; the failure list is empty.
        String[] successCodes = {"200005", "200003", "210005", "210003", "000000"};
        String[] failedCodes = {};
        QueryNoteStatusParser.parseQueryPay(infos, responseString, successCodes, failedCodes);
        // Only the first note's status decides: if it is null or neither SUCCESS nor FAIL,
        // setNoteStatus resolves the whole list with business type 20, otherwise the parsed
        // statuses are kept.
        if (null != infos.get(0).getStatus() && ((PaymentState.SUCCESS.getId() == infos.get(0).getStatus()) || (PaymentState.FAIL.getId() == infos.get(0).getStatus()))) {

        } else {
            String bizType = "20";
            QueryNoteStatusUtils.setNoteStatus(infos, bizType);
        }

        return infos;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
