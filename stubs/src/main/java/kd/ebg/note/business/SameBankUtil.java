// Stand-in for the host platform: its test whether a bank name names the running bank.
package kd.ebg.note.business;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.string.StringUtils;

public class SameBankUtil {

    /**
     * "1" when the version is the running bank version and the bank name contains the running bank's name, else "0".
     */
    public static String isSameBank(String versionId, String bankName) {
        EBContext context = EBContext.getContext();
        boolean same = StringUtils.isNotEmpty(bankName) && StringUtils.isNotEmpty(context.getBankName())
                && context.getBankVersionID() != null && context.getBankVersionID().equals(versionId)
                && bankName.contains(context.getBankName());
        return same ? "1" : "0";
    }
}
