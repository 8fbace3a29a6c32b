/*
 * Checks that AbcDcMetaDataImpl gives the host a working version description: the version ID and
 * short name, the concurrency count from a system property, the login keys, the service classes
 * and the sequence ID creators.
 */
package kd.ebg.note.banks.abc.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.note.common.framework.bank.meta.BankVersionMetaInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The host loads the version through AbcDcMetaDataImpl.
 */
class AbcDcMetaDataImplTest {

    private final AbcDcMetaDataImpl metaData = new AbcDcMetaDataImpl();

    /**
     * The property is process-wide, so it is cleared after each test to keep one test's value from
     * reaching another.
     */
    @AfterEach
    void clearConcurrentCount() {
        System.clearProperty("ABC_DC_concurrentCount");
    }

    @Test
    void hostLoadsVersionLoginKeysAndEveryService() throws Exception {
        System.setProperty("ABC_DC_concurrentCount", "4");
        BankVersionMetaInfo info = metaData.getBankVersionMetaInfo();
        assertEquals("ABC_DC", info.getBankVersionID());
        assertEquals("ABC", info.getBankShortName());
        assertEquals(4, info.getConcurrentCount());

        Set<String> keys = new HashSet<>();
        for (BankLoginConfig config : metaData.getBankLoginConfig()) {
            keys.add(config.getKey());
        }
        // Each listed login key must appear; extra keys are allowed.
        for (String key : new String[]{"ip", "exchangePort", "frontProxy_Port", "charset", "timeout",
                AbcDcMetaDataImpl.CorpNo, AbcDcMetaDataImpl.OpNo, AbcDcMetaDataImpl.waiting4Data}) {
            assertTrue(keys.contains(key), key);
        }

        // Every registered service is created by the host; none is registered twice.
        List<Class<? extends IBankService>> services = metaData.getBizImplClasses();
        // A list and a set of the same classes have equal size only when no class repeats.
        assertEquals(services.size(), new HashSet<>(services).size());
        for (Class<? extends IBankService> service : services) {
            // Each service must have a public no-argument constructor that newInstance can call.
            assertEquals(service, service.newInstance().getClass());
        }

        IBankDetailSeqIDCreator creator = metaData.getDetailSeqIDClasses().get(0).newInstance();
        // Two calls in a row must give different IDs.
        assertNotEquals(creator.createSeqID(), creator.createSeqID());
        assertTrue(metaData.getBatchSeqIDClasses().isEmpty());
        assertTrue(metaData.getPropertyConfig() instanceof BankBusinessConfig);
    }

    @Test
    void concurrentCountThatIsNoNumberStaysZero() {
        System.setProperty("ABC_DC_concurrentCount", "four");
        // A value that is not a number, like "four", gives 0 instead of an error.
        assertEquals(0, metaData.getBankVersionMetaInfo().getConcurrentCount());
    }
}
