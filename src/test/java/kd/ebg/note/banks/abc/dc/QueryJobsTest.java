/*
 * Checks the detail and note-info query jobs: notes waiting for a reply, notes held, an old note's
 * flow and the discount trial, each on the new interface (isNewECDS=0) and the old one
 * (isNewECDS=1). Output lines that start with "detail:" carry one note each, and lines that start
 * with "side:" carry side records. values collects one field from such lines in order. The
 * discount trial recomputes the expected payout from today's date, so its expected figures change
 * with the calendar.
 */
package kd.ebg.note.banks.abc.dc;

import static example.BankJobs.field;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import example.BankJobs;
import org.junit.jupiter.api.Test;

/**
 * The notes waiting for a reply, the notes held, a note's flow and the discount trial,
 * new (isNewECDS 0) and old.
 */
class QueryJobsTest {

    /** The values of one field in the lines that start with the prefix. */
    private static List<String> values(List<String> out, String prefix, String name) {
        // Each line is trimmed before both the prefix test and the field read, so indented side
        // lines match too. Values keep output order, and the list is empty when no line matches.
        List<String> values = new ArrayList<>();
        for (String line : out) {
            if (line.trim().startsWith(prefix)) {
                values.add(field(line.trim(), name));
            }
        }
        return values;
    }

    @Test
    void notesWaitingForAReply() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            List<String> out = jobs.run("job=detail", "subBizType=reply", "isNewECDS=0", "tranType=10");
            assertEquals(Collections.singletonList("500000000000000000000000000006"), values(out, "detail:", "noteNo"));
            assertEquals(Collections.singletonList("乙方贸易有限公司"), values(out, "detail:", "applicantAcName"));
            // subRange joins the note's start and end sub-range numbers with a comma, each twelve
            // digits long: 1 to 6000000.
            assertEquals("000000000001,000006000000", values(out, "detail:", "subRange").get(0));
            // The old interface answers the same query with a note status, 100001, instead of a
            // sub-range.
            out = jobs.run("job=detail", "subBizType=reply", "isNewECDS=1", "tranType=10");
            assertEquals(Collections.singletonList("100000000000000000000000000004"), values(out, "detail:", "noteNo"));
            assertEquals(Collections.singletonList("100001"), values(out, "detail:", "noteStatus"));
            // Nothing waits for an acceptance: the bank's no-data reply is an empty list.
            assertEquals(Collections.singletonList("kd.ebg.note.banks.abc.dc.service.newnote.detail.NoteDetailImpl: 0 details"),
                    jobs.run("job=detail", "subBizType=reply", "isNewECDS=0", "tranType=02"));
        }
    }

    @Test
    void notesHeld() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // The paid note 5 (CS06) is left out; the records come back last first, with their side records.
            List<String> out = jobs.run("job=detail", "subBizType=hold", "isNewECDS=0", "draftType=AC01");
            // The paid note is filtered out, and the remaining three come newest first: 4, 2, 1.
            assertEquals(Arrays.asList("500000000000000000000000000004", "500000000000000000000000000002",
                    "500000000000000000000000000001"), values(out, "detail:", "noteNo"));
            // There is one side record per note, in the same order as the notes; sign dates are in
            // yyyyMMdd form and fall with the notes.
            assertEquals(Arrays.asList("18", "10", "10"), values(out, "side:", "businessCode"));
            assertEquals(Arrays.asList("20261008", "20260920", "20260910"), values(out, "side:", "signDate"));
            // A single note can be fetched by its number together with its sub-range.
            out = jobs.run("job=detail", "subBizType=info", "isNewECDS=0", "noteNo=500000000000000000000000000003",
                    "startNo=000000000001", "endNo=000008000000");
            assertEquals(Collections.singletonList("500000000000000000000000000003"), values(out, "detail:", "noteNo"));
            // The old list comes in two pages (three records, then one).
            out = jobs.run("job=detail", "subBizType=hold", "isNewECDS=1");
            assertEquals(Arrays.asList("030006", "030006", "030006", "030001"), values(out, "detail:", "noteStatus"));
        }
    }

    @Test
    void flowOfAnOldNote() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            String[] flow = {"job=detail", "subBizType=info", "isNewECDS=1", "noteNo=100000000000000000000000000001"};
            // With EBG_YQ as the origin, the full flow comes back: two notes and four side
            // records.
            List<String> out = jobs.run(BankJobs.with(flow, "tranType=EBG_YQ"));
            assertEquals(2, values(out, "detail:", "noteNo").size());
            // Side records run last first: subTypes 003, 002 and 001, then the endorsement 010.
            assertEquals(Arrays.asList("003", "002", "001", "010"), values(out, "side:", "subType"));
            // Each record's initiator is the signer of the record before it.
            assertEquals(Arrays.asList("中国建设银行北京分行", "甲方制造有限公司", "null", "null"), values(out, "side:", "initiator"));
            // Other origins get the endorsements alone.
            assertEquals(Collections.singletonList("010"), values(jobs.run(flow), "side:", "subType"));
            // Without a noteNo, the old flow query refuses with a missing-bill-number error.
            assertEquals(Collections.singletonList("error: 缺少票据号查询查询条件。"),
                    jobs.run("job=detail", "subBizType=info", "isNewECDS=1"));
        }
    }

    @Test
    void discountTrial() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // Days from today to the trial's due date; the plug-in is expected to count the same
            // span.
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 12, 1));
            // Interest uses the 3.6 rate read as 0.036 on a 360-day year, rounded half-up to
            // cents. For example, with days=360: 100000.00 × 0.036 × 360 / 360 = 3600.00, so the
            // payout is 96400.
            BigDecimal interest = new BigDecimal("100000.00").multiply(new BigDecimal("0.036")).multiply(BigDecimal.valueOf(days))
                    .divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP);
            // stripTrailingZeros with toPlainString gives the form the plug-in prints; for
            // example, 96400.00 becomes "96400".
            String pay = new BigDecimal("100000.00").subtract(interest).stripTrailingZeros().toPlainString();
            String[] trial = {"job=noteinfo", "noteNo=500000000000000000000000000001", "amount=100000.00", "draftType=AC01",
                    "dueDate=20271201", "discountRate=3.6"};
            List<String> out = jobs.run(BankJobs.with(trial, "isNewECDS=0"));
            assertEquals(pay, field(out.get(0), "discountAmount"));
            assertEquals(String.valueOf(days), field(out.get(0), "days"));
            out = jobs.run(BankJobs.with(trial, "isNewECDS=1"));
            // The old interface answers through OldNoteInfoImpl, whose class name opens the output
            // line before the colon.
            assertEquals("kd.ebg.note.banks.abc.dc.service.note.noteinfo.OldNoteInfoImpl", out.get(0).split(":")[0]);
            assertEquals(pay, field(out.get(0), "discountAmount"));
            // A trial paying nothing is an error of the plug-in.
            trial[2] = "amount=0";
            // The new route's message ends with the rejected payout, 0; the old route's message
            // carries no value.
            assertEquals(Collections.singletonList("error: 查询电票贴现实付金额失败。实付总金额错误。0"), jobs.run(BankJobs.with(trial, "isNewECDS=0")));
            assertEquals(Collections.singletonList("error: 查询电票贴现实付金额失败。"), jobs.run(BankJobs.with(trial, "isNewECDS=1")));
        }
    }
}
