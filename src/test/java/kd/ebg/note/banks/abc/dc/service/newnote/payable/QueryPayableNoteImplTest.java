/*
 * Checks how `QueryPayableNoteImpl.parse` turns a reply into a payment state. The decision follows
 * the response code, the presence of a business number in `reserved1`, and the `BusiStatus`. When
 * the status is SPBS05, the decision also follows the seed note's own status and the note's
 * sub-business type. One info object is parsed again and again, so each step starts from the state
 * the previous step left. A second test submits an issue through `RegisterNoteImpl`, clears its
 * business number, and checks that the register query then falls back to the request sequence.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import example.BankJobs;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.register.QueryRegisterPayableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.register.RegisterNoteImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.junit.jupiter.api.Test;

/**
 * The state rules of the new payable queries (CQRD39, then CQRD37 for the note).
 */
class QueryPayableNoteImplTest {

    /**
     * Source 0 and a fixed `RespInfo` are always present, so only the code and the `Hermes` part
     * vary between cases.
     */
    private static String reply(String code, String hermes) {
        return "0000000<ap><RespSource>0</RespSource><RespCode>" + code + "</RespCode><RespInfo>x</RespInfo>" + hermes + "</ap>";
    }

    /**
     * The account comes from the request context, so `enterContext` must run before this is
     * called.
     */
    private static BankNotePayableRequest request(NotePayableInfo info) {
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
        request.setNotePayableInfoList(Collections.singletonList(info));
        return request;
    }

    @Test
    void businessStatusDecidesThePaymentState() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            // The query object and the info are reused, so the order of the parses below matters.
            QueryPayableNoteImpl query = new QueryPayableNoteImpl();
            NotePayableInfo info = new NotePayableInfo();
            BankNotePayableRequest request = request(info);
            // Queried by the request sequence: ETCTCSC0042 (no such request) fails, other codes stay open.
            query.parse(request, reply("ETCTCSC0042", ""));
            assertEquals(PaymentState.FAIL.getId(), info.getStatus().intValue());
            query.parse(request, reply("2001", ""));
            assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());
            // Queried by business number, ETCTCSC0042 is not final either.
            info.setReserved1("B1");
            info.setReserved2("TARB01");
            query.parse(request, reply("ETCTCSC0042", ""));
            assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());

            // SPBS00 is mapped to SUBMITED.
            query.parse(request, reply("0000", "<Hermes><BusiStatus>SPBS00</BusiStatus></Hermes>"));
            assertEquals(PaymentState.SUBMITED.getId(), info.getStatus().intValue());
            // A status outside the table leaves the state as it is.
            query.parse(request, reply("0000", "<Hermes><BusiStatus>SPBS99</BusiStatus></Hermes>"));
            assertEquals(PaymentState.SUBMITED.getId(), info.getStatus().intValue());

            // SPBS05 asks for the note: the seed's note 8 is accepted, not yet received (CS02/TF0101).
            String done = "<Hermes><CdNo>500000000000000000000000000008</CdNo><BusiStatus>SPBS05</BusiStatus></Hermes>";
            // With no sub-business type set, the accepted but not yet received note gives UNKNOWN,
            // and the note's CS02 is copied into `noteStatus`.
            query.parse(request, reply("0000", done));
            assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());
            assertEquals("CS02", info.getNoteStatus());
            // For remit_cancle, the same note state counts as done, so the same reply now gives
            // SUCCESS.
            info.setSubBizType("remit_cancle");
            query.parse(request, reply("0000", done));
            assertEquals(PaymentState.SUCCESS.getId(), info.getStatus().intValue());
            // SPBS17 fails the business without regard to the note.
            query.parse(request, reply("0000", done.replace("SPBS05", "SPBS17")));
            assertEquals(PaymentState.FAIL.getId(), info.getStatus().intValue());
        }
    }

    @Test
    void issueWithoutBusinessNumberIsQueriedByRequestSequence() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            NotePayableInfo info = new NotePayableInfo();
            info.setCurrency("01");
            info.setDraftType("AC01");
            info.setAmount(new java.math.BigDecimal("2000.00"));
            info.setDueDate(java.time.LocalDate.of(2027, 6, 1));
            info.setAutoReceive("0");
            info.setBankBatchSeqId("20261217000042");
            info.setPayeeAccNo("6222020200001111222");
            info.setAcceptorAccNo("0");
            BankNotePayableRequest request = request(info);
            // `doBiz` submits the issue, and its parse leaves the note SUBMITED.
            new RegisterNoteImpl().doBiz(request);
            assertEquals(PaymentState.SUBMITED.getId(), info.getStatus().intValue());
            // Clearing the business number forces the register query to fall back to
            // `BankBatchSeqId`.
            info.setReserved1(null);
            QueryRegisterPayableNoteImpl query = new QueryRegisterPayableNoteImpl();
            // The packed query must carry that sequence as `CodReqSeq`.
            assertTrue(query.pack(request, "").contains("<CodReqSeq>20261217000042</CodReqSeq>"));
            // After the round trip, the bank status is SPBS00 and a bill number starting with "5"
            // has been filled in.
            query.doBiz(request);
            assertEquals("SPBS00", info.getBankStatus());
            assertTrue(info.getBillNo().startsWith("5"));
        }
    }
}
