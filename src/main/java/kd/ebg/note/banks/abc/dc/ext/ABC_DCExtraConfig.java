package kd.ebg.note.banks.abc.dc.ext;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.AbcDcMetaDataImpl;

/**
 * Settings of this bank version that are read from the login parameters.
 */
public class ABC_DCExtraConfig {

    /**
     * The wait before a result file is fetched, in milliseconds: login parameter waiting4Data, 500
     * when it is empty or not a number.
     */
    public static long getWaiting4DataTime() {
        String value = RequestContextUtils.getBankParameterValue(AbcDcMetaDataImpl.waiting4Data);
        try {
            return StringUtils.isEmpty(value) ? 500L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 500L;
        }
    }
}
