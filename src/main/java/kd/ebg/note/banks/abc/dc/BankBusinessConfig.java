package kd.ebg.note.banks.abc.dc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.note.common.framework.properties.BankPropertyConfig;

/**
 * The property config of this bank version. It also caches the note-pool members ("name-id"
 * entries) that ListIdUtils fetches from the bank.
 */
public class BankBusinessConfig extends BankPropertyConfig {

    private static final Map<String, String> notePoolMembers = new ConcurrentHashMap<>();

    /**
     * The cached "name-id" entry of the member with this name, "" when none is cached.
     */
    public static String getNotePoolInfo(String clientName) {
        if (null == clientName) {
            return "";
        }
        String info = notePoolMembers.get(clientName);
        return null == info ? "" : info;
    }

    /**
     * Replaces the cache with the member list the bank returned; the name is the part before the
     * last "-".
     */
    public static void setNotePoolMembersInfo(String[] membersInfo) {
        notePoolMembers.clear();
        for (String memberInfo : membersInfo) {
            int index = memberInfo.lastIndexOf('-');
            if (index > 0) {
                notePoolMembers.put(memberInfo.substring(0, index), memberInfo);
            }
        }
    }
}
