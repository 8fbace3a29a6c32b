// Stand-in for the host platform: its resource manager, which looks up localized texts.
// This stand-in has no translations and always answers the default text.
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * Returns the default text given by the caller; the key and project name select a translation on the real host.
     */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
