package kd.ebg.note.banks.abc.dc.service.note.payable.register;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.util.Collections;

import example.BankJobs;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.junit.jupiter.api.Test;

/**
 * The old registration query: by the note's 6-digit status, else by the issue in the note's flow.
 */
class QueryRegisterNotePayableImplTest {

    private static String status(String billSta) {
        return "0000000<ap><RespCode>0000</RespCode><EBList><EBInfo><IdNb>100000000000000000000000000001</IdNb><BillSta>"
                + billSta + "</BillSta></EBInfo></EBList></ap>";
    }

    @Test
    void statusThenIssueToThePayeeInTheFlow() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            NotePayableInfo info = new NotePayableInfo();
            info.setBillNo("100000000000000000000000000001");
            info.setPayeeAccNo("6222020200001111222");
            BankNotePayableRequest request = new BankNotePayableRequest();
            request.setNotePayableInfoList(Collections.singletonList(info));
            QueryRegisterNotePayableImpl query = new QueryRegisterNotePayableImpl();

            query.parse(request, status("010004"));
            assertEquals(PaymentState.SUCCESS.getId(), info.getStatus().intValue());
            query.parse(request, status("000002"));
            assertEquals(PaymentState.FAIL.getId(), info.getStatus().intValue());

            // A settled business stays settled; an open one is looked up in the flow: the seed's
            // note 1 was issued to this payee on 2026-08-01 (flow record 001).
            query.parse(request, status("030006"));
            assertEquals(PaymentState.FAIL.getId(), info.getStatus().intValue());
            info.setStatus(PaymentState.SUBMITED.getId());
            info.setSubmitSuccessTime(LocalDateTime.of(2026, 8, 1, 9, 0));
            query.parse(request, status("030006"));
            assertEquals(PaymentState.SUCCESS.getId(), info.getStatus().intValue());
            // An issue signed before the submission does not count.
            info.setStatus(PaymentState.SUBMITED.getId());
            info.setSubmitSuccessTime(LocalDateTime.of(2026, 8, 2, 9, 0));
            query.parse(request, status("030006"));
            assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());
        }
    }
}
