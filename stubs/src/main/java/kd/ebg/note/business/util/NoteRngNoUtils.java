// Stand-in for the host platform: its helper for the sub-range numbers of split notes.
package kd.ebg.note.business.util;

public class NoteRngNoUtils {

    private static final int RANGE_NO_LENGTH = 12;

    /**
     * Left-pads a sub-range number with zeros to 12 digits; longer numbers stay as they are.
     */
    public static String getForMatBillNoRng(String rangeNo) {
        StringBuilder padded = new StringBuilder(rangeNo);
        while (padded.length() < RANGE_NO_LENGTH) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }
}
