// Stand-in for the host platform: its string helpers.
package kd.ebg.egf.common.utils.string;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Splits on the whole separator and keeps every token, empty ones included:
     * "a|_||_|b|_|" with "|_|" gives ["a", "", "b", ""]. Null or empty text gives an empty array.
     */
    public static String[] split(String text, String separator) {
        if (isEmpty(text)) {
            return new String[0];
        }
        List<String> tokens = new ArrayList<>();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) >= 0) {
            tokens.add(text.substring(from, at));
            from = at + separator.length();
        }
        tokens.add(text.substring(from));
        return tokens.toArray(new String[0]);
    }

    /**
     * Joins the texts with one space between them.
     */
    public static String catWithSpace(String... texts) {
        return String.join(" ", texts);
    }
}
