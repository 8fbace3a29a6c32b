/*
 * Checks how QueryCancleNoteReceivableImpl.parse settles a withdrawal when the CMLR34 reply
 * carries an empty ResTyp. The state and bank message then depend on the bill number. Both calls
 * run inside the context entered from BankJobs, which the try block closes even when an assertion
 * fails.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.cancle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import example.BankJobs;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * A withdrawal CMLR34 does not settle is read from the bill's status: still waiting for the other
 * side (ending in 01) is unknown, any other status is withdrawn.
 */
class QueryCancleNoteReceivableImplTest {

    /**
     * Builds a request holding one info with the given bill number and parses a successful reply
     * with no result type. It returns that same info, which parse updates in place.
     */
    private static NoteReceivableInfo parse(String billNo) {
        NoteReceivableInfo info = new NoteReceivableInfo();
        info.setBillNo(billNo);
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        request.setNoteReceivableInfos(Collections.singletonList(info));
        new QueryCancleNoteReceivableImpl().parse(request, "0000000<ap><RespCode>0000</RespCode><Hermes><ResTyp></ResTyp></Hermes></ap>");
        return info;
    }

    @Test
    void unsettledWithdrawalIsReadFromTheBillStatus() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // Entered before the first parse call, so both bills are read within the context.
            jobs.enterContext();
            NoteReceivableInfo waiting = parse("100000000000000000000000000004");
            // The bill status 100001 ends in 01, so the withdrawal is still open and its state is
            // UNKNOWN.
            assertEquals(PaymentState.UNKNOWN.getId(), waiting.getStatus().intValue());
            assertEquals("100001", waiting.getBankStatus());
            assertEquals("背书待签收", waiting.getBankMsg());
            NoteReceivableInfo held = parse("100000000000000000000000000002");
            // The status 030006 does not end in 01, so the withdrawal counts as done: SUCCESS.
            assertEquals(PaymentState.SUCCESS.getId(), held.getStatus().intValue());
            assertEquals("030006", held.getBankStatus());
        }
    }
}
