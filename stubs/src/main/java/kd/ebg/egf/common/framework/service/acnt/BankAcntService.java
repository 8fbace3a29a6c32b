// Stand-in for the host platform: its registry of bank accounts, kept in memory.
package kd.ebg.egf.common.framework.service.acnt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankAcntService {

    private static final BankAcntService INSTANCE = new BankAcntService();

    private final Map<String, BankAcnt> acnts = new ConcurrentHashMap<>();

    public static BankAcntService getInstance() {
        return INSTANCE;
    }

    /**
     * The registered account with this number, null when there is none.
     */
    public BankAcnt selectByAccNo(String accNo) {
        return accNo == null ? null : acnts.get(accNo);
    }

    public void save(BankAcnt acnt) {
        acnts.put(acnt.getAccNo(), acnt);
    }
}
