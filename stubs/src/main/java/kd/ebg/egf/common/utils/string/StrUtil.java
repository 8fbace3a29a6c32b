// Stand-in for the host platform: its short string helper.
package kd.ebg.egf.common.utils.string;

public class StrUtil {

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
