// Stand-in for the host platform: the context of one bank request (account, login parameters, running parameters).
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.model.bank.BankAcnt;
import lombok.Data;

@Data
public class RequestContext {

    private BankAcnt acnt;

    /** The bank login parameters, by the keys of the bank version's login config. */
    private Map<String, String> bankParameters = new HashMap<>();

    /** Values that one step of a request leaves for a later step. */
    private Map<String, String> runningParams = new HashMap<>();
}
