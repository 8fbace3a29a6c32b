/*
 * Runs each receivable-note job (endorse, discount, present for payment, pledge, release, sign-in
 * and withdraw) from end to end through BankJobs. Each job runs once on the new interface against
 * seed notes 5000...0x and once on the old interface against notes 1000...0x. Requests are built
 * from the fixed bases NEW, OLD, TO_C and OLD_2_NOTE, joined with possibly nested with() calls.
 * assertSettled checks the state sequence together with the last line's state and note status.
 * Jobs in one test share a BankJobs, so a setup run such as an endorsement with polls=0 leaves the
 * note where the next job needs it.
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
 * Receivable notes through NoteReceivablePretreatImpl, the chosen service and its
 * query, new (isNewECDS 0) on the seed's notes 5000...0x and old on its notes 1000...0x.
 */
class ReceivableJobsTest {

    /**
     * New-interface base. The sub-range starts at a twelve-digit 1, and each test adds endNo, the
     * bill and the amount.
     */
    static final String[] NEW = {"job=receivable", "isNewECDS=0", "currency=01", "transferFlag=EM00", "startNo=000000000001"};
    /**
     * Old-interface base. Old jobs carry the note's current status, here 030006, instead of a
     * sub-range.
     */
    static final String[] OLD = {"job=receivable", "isNewECDS=1", "noteStatus=030006", "draftType=AC01", "transferFlag=EM00"};
    /**
     * The counterparty payee used by the endorsement and by its withdrawal.
     */
    static final String[] TO_C = {"payeeAccName=丙方物流有限公司", "payeeAccNo=6226090000004445555",
            "payeeBankCnaps=308100005019", "payeeBankName=招商银行北京分行"};
    static final String NEW_2 = "billNo=500000000000000000000000000002";
    static final String OLD_2 = "billNo=100000000000000000000000000002";
    /**
     * Bill 2 of the old seed, with the amount and dates the old requests need. The last error case
     * passes the bill alone and fails for lack of the issue date.
     */
    static final String[] OLD_2_NOTE = {OLD_2, "amount=90000.00", "issueDate=2026-09-05", "dueDate=2027-03-05"};

    /**
     * states lists the expected state of every output line in order, while state and noteStatus
     * are read from the last line only.
     */
    private static void assertSettled(List<String> out, String state, String noteStatus, String... states) {
        assertEquals(Arrays.asList(states), states(out));
        assertEquals(state, field(last(out), "state"));
        assertEquals(noteStatus, field(last(out), "noteStatus"));
    }

    @Test
    void endorse() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            List<String> out = jobs.run(with(with(NEW, TO_C), "subBizType=note_endorse", NEW_2, "endNo=000005000000", "amount=50000.00", "polls=3"));
            assertSettled(out, "SUCCESS", "CS03", "SUBMITED", "SUBMITED", "SUCCESS");
            // reserved2 TAED01 marks the endorsement stage.
            assertEquals("TAED01", field(last(out), "reserved2"));
            out = jobs.run(with(with(with(OLD, TO_C), OLD_2_NOTE), "subBizType=note_endorse", "polls=3"));
            // CMLR34 has no result yet, so the bill's status is read (100001); then the endorsee signs.
            assertSettled(out, "SUCCESS", "100006", "SUBMITED", "SUBMITED", "SUCCESS");
        }
    }

    @Test
    void discount() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // The new discount passes interest and payout explicitly: 80000.00 - 1200.00 =
            // 78800.00.
            List<String> out = jobs.run(with(NEW, "subBizType=note_discount", "billNo=500000000000000000000000000003",
                    "endNo=000008000000", "amount=80000.00", "interest=1200.00", "disCountAmount=78800.00", "disCountRate=3.6",
                    "isPayeeSameBank=1", "payeeBankCnaps=103100000026", "acceptorAccNo=11050101040012345", "polls=3"));
            assertSettled(out, "SUCCESS", "CS03", "SUBMITED", "SUBMITED", "SUCCESS");
            out = jobs.run(with(OLD, "subBizType=note_discount", "billNo=100000000000000000000000000003", "draftType=AC02",
                    "amount=45000.00", "issueDate=2026-10-10", "dueDate=2027-04-10", "disCountRate=3.6",
                    "disCountAmount=44200.00", "payeeAccNo=0", "payeeBankCnaps=103100000026", "polls=3"));
            assertSettled(out, "SUCCESS", "110106", "SUBMITED", "SUBMITED", "SUCCESS");
            // The middle poll already carries bank status 110101 before the note settles at
            // 110106.
            assertEquals("110101", field(out.get(1), "bankStatus"));
        }
    }

    @Test
    void presentForPayment() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // The new presentment leaves the note paid, CS06.
            List<String> out = jobs.run(with(NEW, "subBizType=present_payment", "billNo=500000000000000000000000000001",
                    "endNo=000010000000", "amount=100000.00", "clearType=CT01", "polls=3"));
            assertSettled(out, "SUCCESS", "CS06", "SUBMITED", "SUBMITED", "SUCCESS");
            // The payer's signing shows in the note's flow (020) on the second poll.
            out = jobs.run(with(OLD, "subBizType=present_payment", "billNo=100000000000000000000000000001", "amount=120000.00",
                    "issueDate=2026-08-01", "dueDate=2027-02-01", "otherInfo=SM00", "payeeAccNo=0", "polls=3"));
            assertSettled(out, "SUCCESS", "200001", "SUBMITED", "UNKNOWN", "SUCCESS");
        }
    }

    @Test
    void pledgeUploadsItsFileOnTheNewInterfaceOnly() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // New-interface pledge to the given payee account; it ends pledged, CS04.
            String[] pledge = with(NEW, "subBizType=pledge_note", NEW_2, "endNo=000005000000", "amount=50000.00",
                    "payeeAccNo=6222020200001111222", "payeeBankCnaps=102100000012", "polls=3");
            assertSettled(jobs.run(pledge), "SUCCESS", "CS04", "SUBMITED", "SUBMITED", "SUCCESS");
            // Index 1 holds NEW's isNewECDS=0. Switching it to the old interface finds no pledge
            // implementation.
            pledge[1] = "isNewECDS=1";
            assertEquals(Collections.singletonList("error: 未找到pledge_note业务的实现类型。"), jobs.run(pledge));
        }
    }

    @Test
    void releasePledge() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // The release names no bill: the bank releases the seed's pledged note 4.
            List<String> out = jobs.run(with(NEW, "subBizType=remove_pledge", "billNo=500000000000000000000000000004",
                    "endNo=000003000000", "polls=3"));
            // The release returns the note to held, CS03.
            assertSettled(out, "SUCCESS", "CS03", "SUBMITED", "SUBMITED", "SUCCESS");
            // On the old interface remove_pledge goes to the pledge application, confirmed by the flow (018).
            out = jobs.run(with(with(OLD, OLD_2_NOTE), "subBizType=remove_pledge", "payeeAccNo=6222020200001111222", "polls=3"));
            // One UNKNOWN poll comes before the confirmation from the flow.
            assertSettled(out, "SUCCESS", "180001", "SUBMITED", "UNKNOWN", "SUCCESS");
        }
    }

    @Test
    void signTheApplicationsWaitingForTheAccount() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // Takes the business reference of the waiting application from the reply query's last
            // line; the sign-in must quote it as bankRefKey.
            String busiNo = field(last(jobs.run("job=detail", "subBizType=reply", "isNewECDS=0", "tranType=10")), "bankRefKey");
            // operationCode=10 matches the reply type queried with tranType=10.
            List<String> out = jobs.run(with(NEW, "subBizType=note_signin", "operationCode=10", "otherInfo=SU00",
                    "bankRefKey=" + busiNo, "billNo=500000000000000000000000000006", "endNo=000006000000", "polls=3"));
            assertSettled(out, "SUCCESS", "CS03", "SUBMITED", "SUBMITED", "SUCCESS");
            // reserved2 TRED01 marks the receipt stage.
            assertEquals("TRED01", field(last(out), "reserved2"));

            // The same lookup on the old interface, whose waiting note is 1...04 in status 100001.
            String busCode = field(last(jobs.run("job=detail", "subBizType=reply", "isNewECDS=1", "tranType=10")), "bankRefKey");
            out = jobs.run(with(OLD, "subBizType=note_signin", "operationCode=10", "otherInfo=SU00", "noteStatus=100001",
                    "bankRefKey=" + busCode, "billNo=100000000000000000000000000004", "amount=66000.00", "polls=3"));
            // Confirmed by the account's own signing in the note's flow.
            assertSettled(out, "SUCCESS", "100006", "SUBMITED", "SUCCESS");
        }
    }

    @Test
    void withdrawAnEndorsement() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // Puts an endorsement in place to withdraw; its output is not checked.
            jobs.run(with(with(NEW, TO_C), "subBizType=note_endorse", NEW_2, "endNo=000005000000", "amount=50000.00", "polls=0"));
            // operationCode=10 names the endorsement as the business to withdraw.
            List<String> out = jobs.run(with(with(NEW, TO_C), "subBizType=note_cancle", "operationCode=10", NEW_2,
                    "endNo=000005000000", "polls=3"));
            assertSettled(out, "SUCCESS", "CS03", "SUBMITED", "SUBMITED", "SUCCESS");

            // The same setup on the old interface, on bill 2 with its note details.
            jobs.run(with(with(with(OLD, TO_C), OLD_2_NOTE), "subBizType=note_endorse", "polls=0"));
            out = jobs.run(with(with(with(OLD, TO_C), OLD_2_NOTE), "subBizType=note_cancle", "operationCode=10", "polls=3"));
            // The old withdrawal settles in two states and returns bank status 030006, the status
            // the old base carries.
            assertEquals(Arrays.asList("SUBMITED", "SUCCESS"), states(out));
            assertEquals("030006", field(last(out), "bankStatus"));
        }
    }

    @Test
    void mistakesEndInTheirOwnErrors() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            // An old submission the bank does not answer with 0000 leaves no business code to query by.
            List<String> out = jobs.run(with(with(with(OLD, TO_C), OLD_2_NOTE), "subBizType=note_endorse",
                    "billNo=100000000000000000000000000099", "polls=1"));
            assertEquals("UNKNOWN", field(out.get(0), "state"));
            assertEquals("error: BusCode字段为空，无法调用CMLR34同步，请人工确认交易结果。", last(out));
            // An old discount without disCountAmount stops with the missing-payout error as its
            // only line.
            assertEquals(Collections.singletonList("error: 贴现实付金额为空。"),
                    jobs.run(with(with(OLD, OLD_2_NOTE), "subBizType=note_discount", "disCountRate=3.6")));
            // On the new route code 77 matches no reply type; the message joins the query sub-type
            // "reply" to the code, giving reply77.
            assertEquals(Collections.singletonList("error: 查询可回复类子业务类型: reply的业务种类：reply77无法进行匹配。不支持该业务。"),
                    jobs.run(with(NEW, "subBizType=note_signin", "operationCode=77", NEW_2, "endNo=000005000000")));
            // The old route names the operation in its message, taken from operationName.
            assertEquals(Collections.singletonList("error: 回复操作: 背书签收的业务种类：77无法进行匹配。"),
                    jobs.run(with(OLD, "subBizType=note_signin", "operationCode=77", "operationName=背书签收", OLD_2)));
            // An old withdrawal without an issue date fails.
            assertEquals(Collections.singletonList("error: 票据出票日期为空。"),
                    jobs.run(with(with(OLD, TO_C), "subBizType=note_cancle", "operationCode=10", OLD_2, "amount=90000.00")));
            // note_discountAmount has no receivable implementation.
            assertEquals(Collections.singletonList("error: 未找到note_discountAmount业务的实现类型。"),
                    jobs.run(with(NEW, "subBizType=note_discountAmount")));
        }
    }
}
