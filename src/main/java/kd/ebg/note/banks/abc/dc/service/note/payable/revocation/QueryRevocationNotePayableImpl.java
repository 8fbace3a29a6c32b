/*
 * Queries a revoked note's status by bill number and reads the reply against fixed status codes.
 */
package kd.ebg.note.banks.abc.dc.service.note.payable.revocation;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusParser;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Status query for old-interface issue revocations, by bill number: a revoked note ends at 000002
 * (结束已作废); a note still at the status saved before the revocation counts as refused.
 */
public class QueryRevocationNotePayableImpl extends AbstractQueryNotePayableImpl {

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
        return ResManager.loadKDString("撤销出票查询", "QueryRevocationNotePayableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        // Builds the same bill-number query that QueryRegisterNotePayableImpl sends; only the
        // codes read from the reply differ.
        return CommQueryParser.packQueryPayUseBillNoPay(request.getNotePayableInfoList());
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        // Only 000002 counts as success, and no code is listed as failure, so the parser alone
        // decides any other outcome.
        String[] successCodes = {"000002"};
        String[] failedCodes = {};
        // The parser writes the status onto the request's notes, and the same list is returned.
        QueryNoteStatusParser.parseQueryPayPay(notePayableInfos, responseStr, successCodes, failedCodes);
        return notePayableInfos;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
