/*
 * Drives payable-note jobs (issue, prompt receipt, revocation and receipt withdrawal) through one
 * BankJobs per test, on both the new interface (isNewECDS=0) and the old one (isNewECDS=1). Each
 * job is a list of key=value arguments. Its output is a list of lines, which the tests read back
 * through states, last and field. Several tests first run an issue and take its billNo from the
 * last line, so later jobs in the same BankJobs act on a note that an earlier run left in place,
 * and the order of runs within a test matters.
 */
package kd.ebg.note.banks.abc.dc;

import static example.BankJobs.field;
import static example.BankJobs.last;
import static example.BankJobs.states;
import static example.BankJobs.with;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import example.BankJobs;
import org.junit.jupiter.api.Test;

/**
 * Payable notes through NotePayablePretreatImpl, the chosen service and its query, new
 * (isNewECDS 0) and old.
 */
class PayableJobsTest {

    /**
     * Base arguments of an issue; tests add the interface, receipt and polling flags through
     * with(). Index 6 holds the due date, which mistakesEndInTheirOwnErrors overwrites.
     */
    static final String[] ISSUE = {"job=payable", "subBizType=remit_register", "currency=01", "draftType=AC01",
            "amount=100000.00", "issueDate=2026-12-17", "dueDate=2027-06-17", "transferFlag=EM00",
            "payeeAccName=甲方制造有限公司", "payeeAccNo=6222020200001111222", "payeeBankCnaps=102100000012",
            "payeeBankName=中国工商银行北京分行", "acceptorAccName=中国工商银行北京分行", "acceptorAccNo=0",
            "acceptorBankCnaps=102100000012", "acceptorBankName=中国工商银行北京分行", "explanation=货款"};
    /**
     * Bill number of the old note that the old-interface issue registers and that the revocation
     * below later voids.
     */
    static final String OLD_BILL = "billNo=100000000000000000000000009901";

    @Test
    void issueNewNoteUntilAcceptedAndRegisterOldNote() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // With autoReceive=0 the issue stops at acceptance: three pending polls, then SUCCESS
            // with status CS02.
            List<String> out = jobs.run(with(ISSUE, "isNewECDS=0", "autoReceive=0", "polls=5"));
            assertEquals(Arrays.asList("SUBMITED", "SUBMITED", "SUBMITED", "SUCCESS"), states(out));
            assertEquals("CS02", field(last(out), "noteStatus"));

            // The old interface takes the bill number it is given and settles in two states with
            // the old-style status 010004.
            out = jobs.run(with(ISSUE, "isNewECDS=1", OLD_BILL, "polls=3"));
            assertEquals(Arrays.asList("SUBMITED", "SUCCESS"), states(out));
            assertEquals("010004", field(last(out), "noteStatus"));
        }
    }

    @Test
    void autoReceivedIssueGoesThroughRegistrationAcceptanceAndReceipt() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            List<String> out = jobs.run(with(ISSUE, "isNewECDS=0", "autoReceive=1", "polls=5"));
            // With autoReceive=1 there is one more pending poll than in the plain issue, and the
            // note ends received (CS03) rather than accepted (CS02).
            assertEquals(Arrays.asList("SUBMITED", "SUBMITED", "SUBMITED", "SUBMITED", "SUCCESS"), states(out));
            // reserved2 on each line names the stage the job had reached; the stages are collected
            // in output order.
            String[] stages = new String[out.size()];
            for (int i = 0; i < stages.length; i++) {
                stages[i] = field(out.get(i), "reserved2");
            }
            // Two lines fall in registration (TAIR01), one in acceptance (TAAT01) and two in
            // receipt (TARB01).
            assertEquals(Arrays.asList("TAIR01", "TAIR01", "TAAT01", "TARB01", "TARB01"), Arrays.asList(stages));
            assertEquals("CS03", field(last(out), "noteStatus"));
            assertEquals("TF0301", field(last(out), "cirStatus"));
        }
    }

    @Test
    void promptReceiptOfAnAcceptedNote() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // Issues and accepts a new note first, then reads its bill number from the last output
            // line so that the receipt acts on that note.
            String bill = "billNo=" + field(last(jobs.run(with(ISSUE, "isNewECDS=0", "autoReceive=0", "polls=3"))), "billNo");
            String[] receive = {"job=payable", "subBizType=remit_receive", "currency=01", bill, "startNo=1",
                    "endNo=10000000", "transferFlag=EM00", "polls=2"};
            // Receipt moves the accepted note from CS02 to received, CS03.
            List<String> out = jobs.run(with(receive, "isNewECDS=0"));
            assertEquals(Arrays.asList("SUBMITED", "SUBMITED", "SUCCESS"), states(out));
            assertEquals("CS03", field(last(out), "noteStatus"));
            // The old interface has no prompt receipt.
            assertEquals(Collections.singletonList("error: 未找到remit_receive业务的实现类型。"), jobs.run(with(receive, "isNewECDS=1")));
        }
    }

    @Test
    void revokeNewAndOldIssue() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // polls=1 leaves the issue before acceptance; only its bill number is kept.
            String bill = "billNo=" + field(last(jobs.run(with(ISSUE, "isNewECDS=0", "autoReceive=0", "polls=1"))), "billNo");
            String[] revoke = {"job=payable", "subBizType=remit_revocation", "currency=01", "startNo=1",
                    "endNo=10000000", "amount=100000.00", "draftType=AC01", "polls=2"};
            List<String> out = jobs.run(with(revoke, "isNewECDS=0", bill));
            assertEquals(Arrays.asList("SUBMITED", "SUBMITED", "SUCCESS"), states(out));
            // A revoked new note ends in CS07.
            assertEquals("CS07", field(last(out), "noteStatus"));

            // Registers the old note in this BankJobs so the revocation below has something to
            // void; this run's output is not checked.
            jobs.run(with(ISSUE, "isNewECDS=1", OLD_BILL, "polls=1"));
            // The noteStatus argument hands the revocation the old note's current status, 010004.
            out = jobs.run(with(revoke, "isNewECDS=1", OLD_BILL, "noteStatus=010004"));
            assertEquals(Arrays.asList("SUBMITED", "SUCCESS"), states(out));
            assertEquals("000002", field(last(out), "noteStatus"));
            // A voided note cannot be revoked again: the bank's RET002 fails the submission.
            out = jobs.run(with(revoke, "isNewECDS=1", OLD_BILL, "noteStatus=010004"));
            assertEquals(Collections.singletonList("FAIL"), states(out));
            assertEquals("RET002", field(last(out), "bankStatus"));
        }
    }

    @Test
    void withdrawPromptReceiptNewAndOld() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // Issues and accepts a note, then submits a prompt receipt for it on the next line
            // without checking the output, so that there is a receipt to withdraw.
            String bill = "billNo=" + field(last(jobs.run(with(ISSUE, "isNewECDS=0", "autoReceive=0", "polls=3"))), "billNo");
            jobs.run("job=payable", "subBizType=remit_receive", "isNewECDS=0", "currency=01", bill, "startNo=1", "endNo=10000000", "polls=0");
            String[] cancel = {"job=payable", "subBizType=remit_cancle", "operationCode=03", "currency=01", "draftType=AC01",
                    "payeeAccName=丙方物流有限公司", "payeeAccNo=6226090000004445555", "payeeBankCnaps=308100005019",
                    "payeeBankName=招商银行北京分行", "polls=2"};
            // startNo and endNo are zero-padded to twelve digits here, unlike the plain 1 and
            // 10000000 of the receipt.
            List<String> out = jobs.run(with(cancel, "isNewECDS=0", bill, "startNo=000000000001", "endNo=000010000000"));
            assertEquals(Arrays.asList("SUBMITED", "SUBMITED", "SUCCESS"), states(out));
            // Withdrawing the receipt returns the note to accepted, CS02.
            assertEquals("CS02", field(last(out), "noteStatus"));

            // The seed's old note 5 waits for its payee's receipt (030001); withdrawn it is accepted again.
            String[] old = with(cancel, "isNewECDS=1", "billNo=100000000000000000000000000005", "amount=55000.00",
                    "bookingDate=2026-11-20", "dueDate=2027-05-20");
            out = jobs.run(old);
            // The old withdrawal passes through one UNKNOWN poll before SUCCESS.
            assertEquals(Arrays.asList("SUBMITED", "UNKNOWN", "SUCCESS"), states(out));
            assertEquals("020006", field(last(out), "noteStatus"));
            // Nothing is left to withdraw.
            assertEquals(Collections.singletonList("error: 业务编号为空"), jobs.run(old));
        }
    }

    @Test
    void mistakesEndInTheirOwnErrors() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // remit_pay has no implementation, and the pretreatment names the sub-business type in
            // its error.
            assertEquals(Collections.singletonList("error: 未找到remit_pay业务的实现类型。"),
                    jobs.run("job=payable", "subBizType=remit_pay", "isNewECDS=0"));
            // Base of an old-style withdrawal; index 4 holds bookingDate.
            String[] cancel = {"job=payable", "subBizType=remit_cancle", "billNo=100000000000000000000000000005",
                    "amount=55000.00", "bookingDate=2026-11-20", "dueDate=2027-05-20", "payeeAccNo=6226090000004445555"};
            // On the old interface the withdrawal refuses operation code 02 and names it.
            assertEquals(Collections.singletonList("error: 不支持该撤销类型(operationCode)：02。"),
                    jobs.run(with(cancel, "isNewECDS=1", "operationCode=02")));
            // On the new interface the refusal names both the sub-business type and the code 09.
            assertEquals(Collections.singletonList("error: 业务类型:remit_cancle的业务种类：09无法撤销。不支持该撤销类型业务。"),
                    jobs.run(with(cancel, "isNewECDS=0", "operationCode=09")));
            // Replaces bookingDate with a repeat of the sub-business type, so the request has no
            // booking date and the job's only line is the missing-issue-date error.
            cancel[4] = "subBizType=remit_cancle";
            assertEquals(Collections.singletonList("error: 票据出票日期为空。"), jobs.run(with(cancel, "isNewECDS=1", "operationCode=03")));
            // The bank refuses an issue without a due date: ECCBFI0011 fails it, and its query finds nothing.
            String[] issue = Arrays.copyOf(ISSUE, ISSUE.length);
            // Overwrites the dueDate entry at index 6 with a repeat of the sub-business type, so
            // the issue carries no due date.
            issue[6] = "subBizType=remit_register";
            List<String> out = jobs.run(with(issue, "isNewECDS=0", "autoReceive=0", "polls=1"));
            assertEquals(Collections.singletonList("FAIL"), states(out));
            assertEquals("ECCBFI0011", field(last(out), "bankStatus"));
        }
    }
}
