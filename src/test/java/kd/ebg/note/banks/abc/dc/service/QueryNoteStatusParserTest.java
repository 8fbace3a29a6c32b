/*
 * Checks that one old status reply, which lists many bills, settles each note of a batch by its
 * own bill number. A helper builds a reply with one `EBInfo` per bill. Each note starts as
 * SUBMITED and has its saved status in `rqstserialno`. The receivable and payable parsers are then
 * run over a whole list, and each note's resulting state is checked on its own. The two string
 * arrays passed in are code lists that each parser takes as arguments.
 */
package kd.ebg.note.banks.abc.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * The old status query of a batch by bill number: each note gets the outcome of its own status.
 */
class QueryNoteStatusParserTest {

    /** A status reply with one EBInfo per "bill:status" pair. */
    private static String statuses(String... billStatuses) {
        // Each argument must hold a colon. For example, "3:100001" splits into `IdNb` 3 and
        // `BillSta` 100001. An argument without a colon would make `pair[1]` throw.
        StringBuilder list = new StringBuilder();
        for (String billStatus : billStatuses) {
            String[] pair = billStatus.split(":");
            list.append("<EBInfo><IdNb>").append(pair[0]).append("</IdNb><BillSta>").append(pair[1]).append("</BillSta></EBInfo>");
        }
        // The seven-character "0000000" prefix in front of `<ap>` is the same framing that the
        // other reply builders in these tests use.
        return "0000000<ap><RespCode>0000</RespCode><EBList>" + list + "</EBList></ap>";
    }

    /**
     * `rqstserialno` carries the status saved from before. The state starts at SUBMITED so that
     * any change shows the parser made a decision.
     */
    private static NoteReceivableInfo receivable(String billNo, String savedStatus, String subBizType, String otherInfo) {
        NoteReceivableInfo info = new NoteReceivableInfo();
        info.setBillNo(billNo);
        info.setRqstserialno(savedStatus);
        info.setSubBizType(subBizType);
        info.setOtherInfo(otherInfo);
        info.setStatus(PaymentState.SUBMITED.getId());
        return info;
    }

    private static NotePayableInfo payable(String billNo, String savedStatus) {
        NotePayableInfo info = new NotePayableInfo();
        info.setBillNo(billNo);
        info.setRqstserialno(savedStatus);
        info.setStatus(PaymentState.SUBMITED.getId());
        return info;
    }

    @Test
    void receivableBatchSettlesEachNoteOnItsOwn() {
        // The four notes differ only in saved status, sub-type and other info, so each assertion
        // pins down one branch for the same reply.
        NoteReceivableInfo paid = receivable("1", null, "present_payment", null);
        NoteReceivableInfo unchanged = receivable("2", "030006", "note_endorse", null);
        NoteReceivableInfo refused = receivable("3", "030006", "note_signin", "SU01");
        NoteReceivableInfo waiting = receivable("4", "030006", "note_endorse", null);
        // 200005 is in the first array, so bill 1 succeeds. Bill 2's reply repeats its saved
        // 030006 and is expected to fail. Bill 3 (note_signin, SU01) succeeds on 100001. Bill 4
        // (note_endorse) stays SUBMITED on that same 100001.
        QueryNoteStatusParser.parseQueryPay(Arrays.asList(paid, unchanged, refused, waiting),
                statuses("1:200005", "2:030006", "3:100001", "4:100001"), new String[]{"200005"}, new String[]{});
        assertEquals(PaymentState.SUCCESS.getId(), paid.getStatus().intValue());
        assertEquals(PaymentState.FAIL.getId(), unchanged.getStatus().intValue());
        assertEquals(PaymentState.SUCCESS.getId(), refused.getStatus().intValue());
        assertEquals(PaymentState.SUBMITED.getId(), waiting.getStatus().intValue());
    }

    @Test
    void payableBatchSettlesEachNoteOnItsOwn() {
        NotePayableInfo registered = payable("1", null);
        NotePayableInfo unchanged = payable("2", "030006");
        NotePayableInfo waiting = payable("3", "030006");
        // Here 010004 in the first array settles bill 1 as SUCCESS. Bill 2 again fails on a reply
        // of 030006 equal to its saved status. Bill 3's 010001 leaves it SUBMITED.
        QueryNoteStatusParser.parseQueryPayPay(Arrays.asList(registered, unchanged, waiting),
                statuses("1:010004", "2:030006", "3:010001"), new String[]{"010004"}, new String[]{"000002"});
        assertEquals(PaymentState.SUCCESS.getId(), registered.getStatus().intValue());
        assertEquals(PaymentState.FAIL.getId(), unchanged.getStatus().intValue());
        assertEquals(PaymentState.SUBMITED.getId(), waiting.getStatus().intValue());
    }
}
