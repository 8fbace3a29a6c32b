package kd.ebg.note.banks.abc.dc.service.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import example.BankJobs;
import org.junit.jupiter.api.Test;

/**
 * The note-pool member id, from the bank's member list (CQRM15), then from the cache.
 */
class ListIdUtilsTest {

    @Test
    void memberIdComesFromTheBankThenFromTheCache() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            assertEquals(Collections.singletonList("clientId: 示例科技北京分公司-10002"),
                    jobs.run("job=clientid", "clientName=示例科技北京分公司"));
            jobs.bank.stop();
            // Served by BankBusinessConfig without asking the stopped bank.
            assertEquals(Collections.singletonList("clientId: 上海示例贸易有限公司-10003"),
                    jobs.run("job=clientid", "clientName=上海示例贸易有限公司"));
        }
    }

    @Test
    void unknownMemberGivesEmptyId() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            assertEquals(Collections.singletonList("clientId: "), jobs.run("job=clientid", "clientName=不存在的成员"));
        }
    }
}
