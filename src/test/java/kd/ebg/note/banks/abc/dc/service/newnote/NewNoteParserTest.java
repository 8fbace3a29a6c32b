/*
 * Walks `NewNoteParser` through the reply fields `RespSource`, `RespCode` and `Hermes` for payable
 * and receivable submissions. Payables are parsed as a two-note list, which shows that the state
 * is set on every note while the business number and type go to the first note only. Receivables
 * take `BtNo` rather than `BusiNo`, and they do not fail on the code that fails a payable.
 * `parseDiscount` is also checked; it accepts a reply for its `BtNo` even when the code is not
 * 0000.
 */
package kd.ebg.note.banks.abc.dc.service.newnote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;

import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * The reply-code branches of the new-interface submission parser.
 */
class NewNoteParserTest {

    /**
     * Wraps a body in the same seven-character-prefixed `<ap>` frame that the other reply builders
     * here use.
     */
    static String reply(String body) {
        return "0000000<ap>" + body + "</ap>";
    }

    /**
     * Two notes show how one reply spreads over a batch. Both notes are returned, so the caller
     * can compare their fields after the parse.
     */
    private static NotePayableInfo[] parsePayable(String body) {
        NotePayableInfo first = new NotePayableInfo();
        NotePayableInfo second = new NotePayableInfo();
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setNotePayableInfoList(Arrays.asList(first, second));
        NewNoteParser.parse(request, reply(body));
        return new NotePayableInfo[]{first, second};
    }

    @Test
    void payableSubmissionStates() {
        String ok = "<RespSource>0</RespSource><RespCode>0000</RespCode><RespInfo>交易成功</RespInfo>";
        // Source 0, code 0000 and a `BusiNo` make every note SUBMITED. B1 and TAIR01 are kept in
        // `reserved1` and `reserved2` of the first note only, so the second keeps a null
        // `reserved1`.
        NotePayableInfo[] infos = parsePayable(ok + "<Hermes><BusiNo>B1</BusiNo><BusiType>TAIR01</BusiType></Hermes>");
        assertEquals(PaymentState.SUBMITED.getId(), infos[1].getStatus().intValue());
        assertEquals("B1", infos[0].getReserved1());
        assertEquals("TAIR01", infos[0].getReserved2());
        assertNull(infos[1].getReserved1());

        // A success code with an empty `Hermes` has no business number to query later, so the
        // state stays UNKNOWN rather than SUBMITED.
        assertEquals(PaymentState.UNKNOWN.getId(), parsePayable(ok + "<Hermes/>")[0].getStatus().intValue());
        // ECCBFI0011 is the one payable code here that ends in FAIL, and the bank's `RespInfo` is
        // copied into `bankMsg`.
        infos = parsePayable("<RespSource>0</RespSource><RespCode>ECCBFI0011</RespCode><RespInfo>票据不存在</RespInfo>");
        assertEquals(PaymentState.FAIL.getId(), infos[0].getStatus().intValue());
        assertEquals("票据不存在", infos[0].getBankMsg());
        // Any other code with source 0, such as 2001, leaves the outcome open as UNKNOWN.
        assertEquals(PaymentState.UNKNOWN.getId(), parsePayable("<RespSource>0</RespSource><RespCode>2001</RespCode>")[0].getStatus().intValue());
        // A source other than "0" without RxtInfo stands for the code: here "0000" without a BusiNo.
        infos = parsePayable("<RespSource>0000</RespSource><RespCode>9999</RespCode>");
        // With the source standing in for the code, the bank status is empty, and the missing
        // `BusiNo` keeps the state at UNKNOWN.
        assertEquals("", infos[0].getBankStatus());
        assertEquals(PaymentState.UNKNOWN.getId(), infos[0].getStatus().intValue());
        // Source 1 with no code at all is also UNKNOWN.
        assertEquals(PaymentState.UNKNOWN.getId(), parsePayable("<RespSource>1</RespSource>")[0].getStatus().intValue());
    }

    /**
     * The same parser is used for receivables, with `BtNo` taking the place of `BusiNo`.
     */
    @Test
    void receivableSubmissionTakesBtNoAndKnowsNoFailCode() {
        NoteReceivableInfo info = new NoteReceivableInfo();
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        request.setNoteReceivableInfos(Collections.singletonList(info));
        // On 0000 with a `BtNo`, the state becomes SUBMITED and BT9 lands in `reserved1`.
        NewNoteParser.parse(request, reply("<RespSource>0</RespSource><RespCode>0000</RespCode><Hermes><BtNo>BT9</BtNo><BusiType>TAPG01</BusiType></Hermes>"));
        assertEquals(PaymentState.SUBMITED.getId(), info.getStatus().intValue());
        assertEquals("BT9", info.getReserved1());

        NewNoteParser.parse(request, reply("<RespSource>0</RespSource><RespCode>ECCBFI0011</RespCode><RespInfo>票据不存在</RespInfo>"));
        // Unlike the payable case, ECCBFI0011 gives UNKNOWN for a receivable.
        assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());

        // The discount reply is read for its BtNo whatever its code.
        info.setReserved1(null);
        // The `reserved1` reset just above makes sure BT7 was written by this call. Code 1234
        // still gives SUBMITED because a `BtNo` is present.
        NewNoteParser.parseDiscount(request, reply("<RespSource>0</RespSource><RespCode>1234</RespCode><Hermes><BtNo>BT7</BtNo><BusiType>TADC01</BusiType></Hermes>"));
        assertEquals(PaymentState.SUBMITED.getId(), info.getStatus().intValue());
        assertEquals("BT7", info.getReserved1());
        // Even a 0000 code gives UNKNOWN when the discount reply carries no `BtNo`.
        NewNoteParser.parseDiscount(request, reply("<RespSource>0</RespSource><RespCode>0000</RespCode><Hermes/>"));
        assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());
    }
}
