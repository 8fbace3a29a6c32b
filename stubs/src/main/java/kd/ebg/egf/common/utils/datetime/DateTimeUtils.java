// Stand-in for the host platform: its date format and parse helper.
package kd.ebg.egf.common.utils.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses the text strictly in the pattern: a text in another layout is a ParseException.
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format.parse(text);
    }
}
