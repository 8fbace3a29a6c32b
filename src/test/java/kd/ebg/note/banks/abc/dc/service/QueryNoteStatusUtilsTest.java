package kd.ebg.note.banks.abc.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.util.Collections;

import example.BankJobs;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * A receivable note's business confirmed by the note's flow, read page by page.
 */
class QueryNoteStatusUtilsTest {

    @Test
    void matchOnAnEarlierPageStaysConfirmed() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            NoteReceivableInfo info = new NoteReceivableInfo();
            info.setBillNo("100000000000000000000000000001");
            info.setSubmitSuccessTime(LocalDateTime.of(2026, 8, 3, 9, 0));
            // The seed's old note 1 flows 001, 002, 003 on the first page and 010 on the second;
            // 003 went to this account on 2026-08-03.
            QueryNoteStatusUtils.setNoteStatus(Collections.singletonList(info), "03", "6222020200001111222");
            assertEquals(PaymentState.SUCCESS.getId(), info.getStatus().intValue());
        }
    }
}
