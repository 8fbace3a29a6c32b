// Stand-in for the host platform: its java.util.Date formatting helper.
package kd.ebg.egf.common.utils.datetime;

import java.util.Date;

public class DateUtil {

    /**
     * The date as yyyy-MM-dd.
     */
    public static String formatDate(Date date) {
        return DateTimeUtils.format(date, "yyyy-MM-dd");
    }
}
