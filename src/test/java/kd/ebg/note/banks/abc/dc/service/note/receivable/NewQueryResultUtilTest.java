/*
 * Checks how NewQueryResultUtil.parseQueryPay turns a CMLR34 reply into the status of a
 * NoteReceivableInfo, for each pairing of result type and business type. One info, wrapped in a
 * one-element list, is reused for every case, and each parse call first clears its status. The
 * assertions expect a true return whenever a status was set and false when the status stays null.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * The result types of CMLR34 (SA sent, SU answered) for applications, signings and withdrawals.
 */
class NewQueryResultUtilTest {

    private final NoteReceivableInfo info = new NoteReceivableInfo();
    private final List<NoteReceivableInfo> infos = Collections.singletonList(info);

    /**
     * Builds a successful reply: the "0000000" header, RespCode 0000, the given ResTyp, and
     * BillSta 100001. Clearing the status first makes a case that sets nothing show up as null
     * rather than the previous case's value.
     */
    private boolean parse(String resTyp, String type) {
        info.setStatus(null);
        return NewQueryResultUtil.parseQueryPay(infos, "0000000<ap><RespCode>0000</RespCode><Hermes><ResTyp>" + resTyp
                + "</ResTyp><DealResult>r</DealResult><BillSta>100001</BillSta></Hermes></ap>", type);
    }

    private int state() {
        // Unboxes the status, so it throws NullPointerException when the status is null; the
        // unsettled case below therefore reads getStatus directly.
        return info.getStatus();
    }

    @Test
    void resultTypes() {
        assertTrue(parse("SA00", "apply"));
        assertEquals(PaymentState.SUBMITED.getId(), state());
        // The reply's BillSta is copied into the note status.
        assertEquals("100001", info.getNoteStatus());
        // The same SA00 gives SUCCESS for a withdrawal, where it gave SUBMITED for an application.
        parse("SA00", "cancle");
        assertEquals(PaymentState.SUCCESS.getId(), state());
        parse("SA01", "sign");
        assertEquals(PaymentState.FAIL.getId(), state());
        parse("SU00", "apply");
        assertEquals(PaymentState.SUCCESS.getId(), state());
        parse("SU01", "apply");
        assertEquals(PaymentState.FAIL.getId(), state());
        // An SU code other than 00 or 01 leaves the outcome unknown.
        parse("SU09", "apply");
        assertEquals(PaymentState.UNKNOWN.getId(), state());

        // A signing succeeds when the bank answers what was sent, and fails on the opposite answer.
        info.setOtherInfo("SU01");
        // otherInfo SU01 matches the SU01 answer, so the signing succeeds, even though SU01 on an
        // application meant FAIL above.
        parse("SU01", "sign");
        assertEquals(PaymentState.SUCCESS.getId(), state());
        parse("SU00", "sign");
        assertEquals(PaymentState.FAIL.getId(), state());

        // Not settled: no result yet, or a withdrawal answered with anything but SA00/SA01.
        assertFalse(parse("", "apply"));
        // A withdrawal answered SU00 sets no status and returns false.
        assertFalse(parse("SU00", "cancle"));
        assertEquals(null, info.getStatus());
        // A non-zero RespCode (2002) with no Hermes block still settles the info, as UNKNOWN.
        assertTrue(NewQueryResultUtil.parseQueryPay(infos, "0000000<ap><RespCode>2002</RespCode></ap>", "apply"));
        assertEquals(PaymentState.UNKNOWN.getId(), state());
    }
}
