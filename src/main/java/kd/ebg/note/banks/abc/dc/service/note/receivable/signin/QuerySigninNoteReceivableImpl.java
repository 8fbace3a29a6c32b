/*
 * Queries the bank for the result of a note sign-in reply and writes the outcome back onto the
 * request's note records. pack builds the status query from the first record's bank reference key.
 * parse first reads that response through NewQueryResultUtil in "sign" mode. If that does not
 * settle the result, parse sends a second query keyed by bill number and, when the status is still
 * open, derives it from the note's current state. Only the first record's fields are checked
 * throughout.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.signin;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusUtils;
import kd.ebg.note.banks.abc.dc.service.note.receivable.NewQueryResultUtil;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Status query paired with SigninNoteReceivableImpl through its defaultQueryClass.
 */
public class QuerySigninNoteReceivableImpl extends AbstractQueryNoteReceivableImpl {
    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CQRT14";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询票据详细信息", "QuerySigninNoteReceivableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }
    /**
     * Accepts every record, so this query is never skipped.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return true;
    }


    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();

        // The query is keyed on the bank reference key that the sign-in response stored, so
        // without it there is nothing to look up and the call fails.
        if (StringUtils.isEmpty(noteReceivableInfos.get(0).getBankRefKey())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("BusCode字段为空，无法调用CMLR34同步，请人工确认交易结果。", "QueryCancleNoteReceivableImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
        }
        return NewQueryResultUtil.packQueryResultNew(noteReceivableInfos);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        // A true result means the first response already settled the records. False starts the
        // fallback query by bill number below.
        boolean flag = NewQueryResultUtil.parseQueryPay(noteReceivableInfos, responseStr,"sign");
        if (!flag) {
            String requestStr = CommQueryParser.packQueryPayUseBillNo(request.getNoteReceivableInfos());
            // The second round trip replaces responseStr, so from here on parsing works on the
            // bill-number response.
            responseStr = doBussiness(requestStr);
            // With empty code lists, parseQueryPay has no extra return codes to match as success
            // or failure.
            String[] successCodes = new String[0];
            String[] failedCodes = new String[0];
            QueryNoteStatusParser.parseQueryPay(noteReceivableInfos, responseStr, successCodes, failedCodes);
            // Only a status that is still null or still pending (neither SUCCESS nor FAIL) reaches
            // the note-state lookup. Settled results are kept as they are.
            if (null == noteReceivableInfos.get(0).getStatus() || (PaymentState.SUCCESS.getId() != noteReceivableInfos.get(0).getStatus().intValue() && PaymentState.FAIL.getId() != noteReceivableInfos.get(0).getStatus().intValue())) {
                // A rejected sign-in keeps the status the parser gave it and skips the note-state
                // lookup.
                if (!QueryNoteStatusParser.isRejectSign(noteReceivableInfos.get(0))) {
                    NoteReceivableInfo info = noteReceivableInfos.get(0);
                    String bizType = info.getOperationCode();
                    BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
                    String fullAccNo = AcntNumberHelper.getFullAccNo(acnt);
                    // Sets the status from the operation code and the full number of the account
                    // in the current request context.
                    QueryNoteStatusUtils.setNoteStatus(noteReceivableInfos, bizType, fullAccNo);
                }
            }
        }

        return noteReceivableInfos;
    }
    @Override
    public int getBatchSize() {
        return 0;
    }
}
