// Stand-in for the bank's servers: the in-memory store of notes, businesses, note-pool members and
// result files behind the front machine and the front proxy, seeded from abcbank/seed.txt.
package abcbank;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class BankStore {

    /** One party of a note: name, account, bank number (CNAPS) and bank name. */
    static class Party {
        String name;
        String acc;
        String cnaps;
        String bank;

        Party(String name, String acc, String cnaps, String bank) {
            this.name = name;
            this.acc = acc;
            this.cnaps = cnaps;
            this.bank = bank;
        }
    }

    /** A signed step in a note's life (its back side and flow): the EB business code, day and parties. */
    static class Event {
        String code;
        String date;
        Party from;
        Party to;

        Event(String code, Party from, Party to) {
            this.code = code;
            this.date = LocalDate.now().toString();
            this.from = from;
            this.to = to;
        }
    }

    /**
     * A note. New-interface notes carry the CS status and TF circulation flag and a sub-range;
     * old-interface notes carry the 6-digit status.
     */
    static class Note {
        boolean isNew;
        String billNo;
        String draftType;
        BigDecimal amount;
        String issueDate;
        String dueDate;
        String rangeStart = "0";
        String rangeEnd = "0";
        String status;
        String cirStatus = "";
        String transferFlag;
        String split = "0";
        /** When the note was last pledged (System.nanoTime), 0 for the seed's notes. */
        long pledgedAt;
        Party drawer;
        Party acceptor;
        Party payee;
        Party holder;
        List<Event> history = new ArrayList<>();
        /** The business that queries of this note move on, null when none is pending. */
        Business active;
    }

    /**
     * One state of a business as the queries answer it; entering it applies its effect on the
     * store.
     */
    static class Step {
        String busiStatus;
        String resTyp;
        String dealResult;
        Runnable effect;

        Step(String busiStatus, String resTyp, String dealResult, Runnable effect) {
            this.busiStatus = busiStatus;
            this.resTyp = resTyp;
            this.dealResult = dealResult;
            this.effect = effect;
        }
    }

    /**
     * A business on a note: its number, the request sequence and batch number it came with, its
     * type (TAxx01/TRxx01 on the new interface, TRExxx on the old one), the applicant and the party
     * it waits for, and the steps it goes through, one per status query.
     */
    static class Business {
        String busiNo;
        String reqSeq;
        String btNo;
        String type;
        Note note;
        Party applicant;
        Party receiver;
        String appDate = LocalDate.now().toString();
        List<Step> steps = new ArrayList<>();
        int index;
        boolean withdrawn;
        /** An application of another party: open until the example account replies to it. */
        boolean awaitsReply;
        /** The note's status and flag before the business, restored when it is refused or withdrawn. */
        String savedStatus;
        String savedCirStatus;

        Step current() {
            return steps.get(index);
        }

        boolean pending() {
            return !withdrawn && (awaitsReply || index < steps.size() - 1);
        }

        /** Answers have been read from the current step: the business moves on to the next one. */
        void advance() {
            if (!withdrawn && index < steps.size() - 1) {
                index++;
                current().effect.run();
            }
            if (!pending() && note.active == this) {
                note.active = null;
            }
        }
    }

    final Map<String, Party> accounts = new LinkedHashMap<>();
    final Map<String, String> members = new LinkedHashMap<>();
    final Map<String, Note> notes = new LinkedHashMap<>();
    final Map<String, Business> businesses = new LinkedHashMap<>();
    final Map<String, String> files = new LinkedHashMap<>();
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /** A new number of the given length, unique in this run. */
    String newNumber(String prefix, int length) {
        String digits = String.valueOf(sequence.incrementAndGet());
        StringBuilder number = new StringBuilder(prefix);
        while (number.length() + digits.length() < length) {
            number.append('0');
        }
        return number.append(digits).toString();
    }

    /** Account numbers are compared without the 2-digit area code of a 17-digit number. */
    static String plainAcc(String acc) {
        if (acc == null) {
            return "";
        }
        acc = acc.trim();
        return acc.length() == 17 ? acc.substring(2) : acc;
    }

    static boolean sameAcc(String acc1, String acc2) {
        return plainAcc(acc1).equals(plainAcc(acc2));
    }

    /** The registered account with this number; an unknown one gets a party of its number alone. */
    Party account(String acc) {
        for (Party party : accounts.values()) {
            if (sameAcc(party.acc, acc)) {
                return party;
            }
        }
        return new Party("", acc, "", "");
    }

    Business addBusiness(String type, Note note, Party applicant, Party receiver, String reqSeq) {
        Business business = new Business();
        business.busiNo = newNumber("B", 16);
        business.reqSeq = reqSeq;
        business.type = type;
        business.note = note;
        business.applicant = applicant;
        business.receiver = receiver;
        business.savedStatus = note.status;
        business.savedCirStatus = note.cirStatus;
        businesses.put(business.busiNo, business);
        note.active = business;
        return business;
    }

    /** Starts a business at its first step, whose effect is applied now. */
    void start(Business business, Step... steps) {
        for (Step step : steps) {
            business.steps.add(step);
        }
        business.current().effect.run();
        if (!business.pending() && business.note.active == business) {
            business.note.active = null;
        }
    }

    /** The business of this type that waits on the note, null when there is none. */
    Business pendingOf(Note note, String type) {
        Business found = null;
        for (Business business : businesses.values()) {
            if (business.note == note && business.pending() && business.type.equals(type)) {
                found = business;
            }
        }
        return found;
    }

    Business byReqSeq(String reqSeq) {
        for (Business business : businesses.values()) {
            if (reqSeq != null && reqSeq.equals(business.reqSeq)) {
                return business;
            }
        }
        return null;
    }

    /**
     * Loads the seed: "account", "member", "note", "event" (a signed step of a note), "incoming"
     * (an application to the account) and "outgoing" (one of the account's) lines, fields
     * separated by "|".
     */
    void load(InputStream in, Incoming incoming) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if ("account".equals(f[0])) {
                accounts.put(f[1], new Party(f[2], f[1], f[3], f[4]));
            } else if ("member".equals(f[0])) {
                members.put(f[1], f[2]);
            } else if ("note".equals(f[0])) {
                Note note = new Note();
                note.isNew = "new".equals(f[1]);
                note.billNo = f[2];
                note.draftType = f[3];
                note.amount = new BigDecimal(f[4]);
                note.issueDate = f[5];
                note.dueDate = f[6];
                note.status = f[7];
                note.cirStatus = f[8];
                note.transferFlag = f[9];
                note.drawer = new Party(f[10], f[11], f[12], f[13]);
                note.acceptor = new Party(f[14], f[15], f[16], f[17]);
                note.payee = new Party(f[18], f[19], f[20], f[21]);
                note.holder = account(f[22]);
                if (note.isNew) {
                    note.rangeStart = "1";
                    note.rangeEnd = note.amount.movePointRight(2).toBigInteger().toString();
                }
                Event issue = new Event("01", note.drawer, note.payee);
                issue.date = note.issueDate;
                note.history.add(issue);
                notes.put(note.billNo, note);
            } else if ("event".equals(f[0])) {
                Event event = new Event(f[2], new Party(f[4], f[5], "", ""), new Party(f[6], f[7], f[8], f[9]));
                event.date = f[3];
                notes.get(f[1]).history.add(event);
            } else if ("incoming".equals(f[0]) || "outgoing".equals(f[0])) {
                incoming.add("incoming".equals(f[0]), f[1], notes.get(f[2]), new Party(f[3], f[4], f[5], f[6]));
            }
        }
    }

    /** Starts a waiting application between the example account and another party. */
    interface Incoming {
        void add(boolean toAccount, String type, Note note, Party other);
    }
}
