// Stand-in for the bank's servers: the new-interface (new ECDS) transactions of the front machine,
// CFRCxx submissions and CQRDxx queries, answered from the store.
package abcbank;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import abcbank.BankStore.Business;
import abcbank.BankStore.Event;
import abcbank.BankStore.Note;
import abcbank.BankStore.Party;
import abcbank.BankStore.Step;

import org.jdom2.Element;

class NewInterface {

    /** Per application type: the note's status and flag while it waits, and its EB business code. */
    private static final Map<String, String[]> APPLY_TYPES = new HashMap<>();
    /** Reply type (TRxx01) to the application type it answers. */
    private static final Map<String, String> REPLY_TYPES = new HashMap<>();

    static {
        APPLY_TYPES.put("TAAT01", new String[]{"CS01", "TF0302", "02"});
        APPLY_TYPES.put("TARB01", new String[]{"CS02", "TF0302", "03"});
        APPLY_TYPES.put("TAED01", new String[]{"CS03", "TF0302", "10"});
        APPLY_TYPES.put("TADC01", new String[]{"CS03", "TF0302", "11"});
        APPLY_TYPES.put("TAPG01", new String[]{"CS03", "TF0302", "18"});
        APPLY_TYPES.put("TAPR01", new String[]{"CS04", "TF0302", "19"});
        APPLY_TYPES.put("TAPP01", new String[]{"CS03", "TF0302", "20"});
        REPLY_TYPES.put("TRAT01", "TAAT01");
        REPLY_TYPES.put("TRRB01", "TARB01");
        REPLY_TYPES.put("TRED01", "TAED01");
        REPLY_TYPES.put("TRPG01", "TAPG01");
        REPLY_TYPES.put("TRPR01", "TAPR01");
        REPLY_TYPES.put("TRPP01", "TAPP01");
    }

    private final AbcBankStandIn bank;
    private final BankStore store;

    NewInterface(AbcBankStandIn bank) {
        this.bank = bank;
        this.store = bank.store;
    }

    void register(Map<String, Function<Element, Element>> handlers) {
        handlers.put("CFRC49", this::issue);
        handlers.put("CFRC59", this::receive);
        handlers.put("CFRC52", this::revoke);
        handlers.put("CFRC51", this::cancel);
        handlers.put("CFRC60", r -> apply(r, "TAED01", "BillInf/CdNo"));
        handlers.put("CFRC61", r -> apply(r, "TAPP01", "BillInf/CdNo"));
        handlers.put("CFRC62", r -> apply(r, "TADC01", "BillInfList/BillInf/CdNo"));
        handlers.put("CFRC63", this::pledge);
        handlers.put("CFRC64", this::release);
        String[][] replies = {{"CFRC53", "TRAT01"}, {"CFRC54", "TRRB01"}, {"CFRC55", "TRED01"},
                {"CFRC56", "TRPP01"}, {"CFRC57", "TRPG01"}, {"CFRC58", "TRPR01"}};
        for (String[] reply : replies) {
            handlers.put(reply[0], r -> reply(r, reply[1]));
        }
        String[][] lists = {{"CQRD44", "TAAT01"}, {"CQRD46", "TARB01"}, {"CQRD48", "TAED01"},
                {"CQRD50", "TAPP01"}, {"CQRD52", "TAPG01"}, {"CQRD54", "TAPR01"}};
        for (String[] list : lists) {
            handlers.put(list[0], r -> waiting(r, list[1]));
        }
        handlers.put("CQRD39", this::queryBusiness);
        handlers.put("CQRD40", this::queryBatch);
        handlers.put("CQRD37", this::queryNote);
        handlers.put("CQRD32", this::revocable);
        handlers.put("CQRD36", this::held);
        handlers.put("CQRD38", this::sides);
        handlers.put("CQRD80", this::trial);
    }

    // ---- submissions ----

    /**
     * 出票 (CFRC49): the note is registered at once (CS01/TF0101); the issue business then goes
     * one step per status query: processed (SPBS05), acceptance signed (CS02), and with
     * IsAutoRecvBill "1" receipt signed (CS03/TF0301).
     */
    private Element issue(Element r) {
        Element hermes = r.getChild("Hermes");
        String dueDate = AbcBankStandIn.text(hermes, "BusiInf/DueDt");
        if (dueDate.isEmpty()) {
            return bank.error(r, "ECCBFI0011", "到期日不能为空");
        }
        Note note = new Note();
        note.isNew = true;
        note.billNo = store.newNumber("5", 30);
        note.draftType = AbcBankStandIn.text(hermes, "BusiInf/CdType");
        note.amount = new BigDecimal(AbcBankStandIn.text(hermes, "BusiInf/CdAmt"));
        note.issueDate = isoDate(AbcBankStandIn.text(hermes, "BusiInf/IssDt"));
        note.dueDate = isoDate(dueDate);
        note.rangeStart = "1";
        note.rangeEnd = note.amount.movePointRight(2).toBigInteger().toString();
        note.split = AbcBankStandIn.text(hermes, "BusiInf/CdSplit");
        note.transferFlag = AbcBankStandIn.text(hermes, "BusiInf/BnedMtmrk");
        note.drawer = us(r);
        note.acceptor = party(hermes.getChild("AcptPsnInf"));
        note.payee = party(hermes.getChild("PyeeInf"));
        note.holder = note.drawer;
        note.history.add(new Event("01", note.drawer, note.payee));
        store.notes.put(note.billNo, note);
        Business business = store.addBusiness("TAIR01", note, note.drawer, note.acceptor, r.getChildTextTrim("ReqSeqNo"));
        business.btNo = AbcBankStandIn.text(hermes, "BusiInf/BtNo");
        business.savedStatus = "CS01";
        business.savedCirStatus = "TF0101";
        List<Step> steps = new ArrayList<>();
        steps.add(new Step("SPBS00", "", "已提交", () -> setStatus(note, "CS01", "TF0101")));
        steps.add(new Step("SPBS05", "", "出票已登记", () -> { }));
        steps.add(new Step("SPBS05", "", "提示承兑待签收", () -> { }));
        steps.add(new Step("SPBS05", "", "提示承兑已签收", () -> sign(note, "TAAT01", note.drawer, note.acceptor)));
        if ("1".equals(AbcBankStandIn.text(hermes, "IsAutoRecvBill"))) {
            steps.add(new Step("SPBS05", "", "提示收票已签收", () -> sign(note, "TARB01", note.drawer, note.payee)));
        }
        store.start(business, steps.toArray(new Step[0]));
        return submitted(r, business, true);
    }

    /** 提示收票 (CFRC59): the drawer asks the payee to receive an accepted note. */
    private Element receive(Element r) {
        Note note = note(r, "Hermes/BillInf/CdNo");
        if (note == null || !BankStore.sameAcc(note.drawer.acc, us(r).acc) || !"CS02".equals(note.status) || !"TF0101".equals(note.cirStatus)) {
            return refused(r, note);
        }
        return submitted(r, application("TARB01", note, note.drawer, note.payee, r), true);
    }

    /** 撤销出票 (CFRC52): a registered note that is not yet accepted is voided (CS07). */
    private Element revoke(Element r) {
        Note note = note(r, "Hermes/BillInf/CdNo");
        if (note == null || !BankStore.sameAcc(note.drawer.acc, us(r).acc) || !"CS01".equals(note.status)) {
            return refused(r, note);
        }
        Business issue = note.active;
        Business business = store.addBusiness("REVOKE", note, note.drawer, note.drawer, r.getChildTextTrim("ReqSeqNo"));
        String busiNo = AbcBankStandIn.text(r, "Hermes/BusiNo");
        if (!busiNo.isEmpty()) {
            store.businesses.remove(business.busiNo);
            business.busiNo = busiNo;
            store.businesses.put(busiNo, business);
        }
        store.start(business, new Step("SPBS00", "", "已提交", () -> { }),
                new Step("SPBS05", "", "撤销成功", () -> {
                    if (issue != null) {
                        issue.withdrawn = true;
                    }
                    setStatus(note, "CS07", "TF0101");
                }));
        return submitted(r, business, false);
    }

    /** 通用撤销 (CFRC51): withdraws one of the account's applications that still waits. */
    private Element cancel(Element r) {
        Business target = store.businesses.get(AbcBankStandIn.text(r, "Hermes/BusiNo"));
        if (target == null || !target.pending() || target.awaitsReply || !BankStore.sameAcc(target.applicant.acc, us(r).acc)) {
            return bank.error(r, "ECCBFI0011", "没有可撤销的业务");
        }
        Note note = target.note;
        Business business = store.addBusiness("CANCEL", note, target.applicant, target.receiver, r.getChildTextTrim("ReqSeqNo"));
        store.start(business, new Step("SPBS00", "", "已提交", () -> { }),
                new Step("SPBS05", "", "撤销成功", () -> {
                    target.withdrawn = true;
                    setStatus(note, target.savedStatus, target.savedCirStatus);
                }));
        return submitted(r, business, false);
    }

    /**
     * 背书 (TAED01), 提示付款 (TAPP01), 贴现 (TADC01): one held note, not waiting on another
     * business.
     */
    private Element apply(Element r, String type, String billPath) {
        Element hermes = r.getChild("Hermes");
        Note note = note(r, "Hermes/" + billPath);
        if (!holdsFree(note, r)) {
            return refused(r, note);
        }
        Party receiver;
        if ("TAED01".equals(type)) {
            receiver = party(hermes.getChild("BBedInf"));
        } else if ("TAPP01".equals(type)) {
            receiver = note.acceptor;
        } else {
            receiver = new Party("贴现行", "", AbcBankStandIn.text(hermes, "DscOrgInf/AcctSvcr"), "");
        }
        Business business = application(type, note, store.account(us(r).acc), receiver, r);
        business.btNo = AbcBankStandIn.text(hermes, "ComBusiInf/BtNo");
        return submitted(r, business, !"TADC01".equals(type));
    }

    /** 质押 (CFRC63): every bill of the uploaded file (BatchFileName) is pledged, under one BtNo. */
    private Element pledge(Element r) {
        String content = store.files.get(AbcBankStandIn.text(r, "Cmp/BatchFileName"));
        if (content == null) {
            return bank.error(r, "ECCBFI0011", "批量文件不存在");
        }
        List<Note> bills = new ArrayList<>();
        for (String line : content.split("\n")) {
            if (!line.trim().isEmpty()) {
                Note note = store.notes.get(line.trim().split("\\|_\\|")[0]);
                if (!holdsFree(note, r)) {
                    return refused(r, note);
                }
                bills.add(note);
            }
        }
        Element hermes = r.getChild("Hermes");
        Party pledgee = new Party("质权人", AbcBankStandIn.text(hermes, "PlgePsnInf/Acct"), AbcBankStandIn.text(hermes, "PlgePsnInf/AcctSvcr"), "");
        Business business = null;
        for (Note note : bills) {
            business = application("TAPG01", note, store.account(us(r).acc), pledgee, r);
            business.btNo = AbcBankStandIn.text(hermes, "ComBusiInf/BtNo");
        }
        return submitted(r, business, false);
    }

    /** 解除质押 (CFRC64): the message names no bill, so the account's last pledged note is released. */
    private Element release(Element r) {
        Note pledged = null;
        for (Note note : store.notes.values()) {
            if (note.isNew && "CS04".equals(note.status) && note.active == null && BankStore.sameAcc(note.holder.acc, us(r).acc)
                    && (pledged == null || note.pledgedAt >= pledged.pledgedAt)) {
                pledged = note;
            }
        }
        if (pledged == null) {
            return bank.error(r, "ECCBFI0011", "没有可解除质押的票据");
        }
        Party pledgee = new Party("", "", "", "");
        for (Event event : pledged.history) {
            if ("18".equals(event.code)) {
                pledgee = event.to;
            }
        }
        return submitted(r, application("TAPR01", pledged, store.account(us(r).acc), pledgee, r), true);
    }

    /** 签收 (CFRC53-58): the account's reply (SU00 sign, SU01 refuse) to an application waiting for it. */
    private Element reply(Element r, String replyType) {
        Business incoming = store.businesses.get(AbcBankStandIn.text(r, "Hermes/BusiNo"));
        if (incoming == null || !incoming.awaitsReply || incoming.withdrawn
                || !REPLY_TYPES.get(replyType).equals(incoming.type) || !BankStore.sameAcc(incoming.receiver.acc, us(r).acc)) {
            return bank.error(r, "ECCBFI0011", "没有待回复的业务");
        }
        boolean signed = "SU00".equals(AbcBankStandIn.text(r, "Hermes/ResInf/SgnUpMk"));
        Business business = store.addBusiness(replyType, incoming.note, incoming.receiver, incoming.applicant, r.getChildTextTrim("ReqSeqNo"));
        store.start(business, new Step("SPBS00", "", "已提交", () -> { }),
                new Step(signed ? "SPBS14" : "SPBS15", "", signed ? "已签收" : "已拒签", () -> answer(store, incoming, signed)));
        return submitted(r, business, true);
    }

    /** Starts an application of another party to the account, waiting for its reply. */
    static void startIncoming(BankStore store, String type, Note note, Party applicant, Party receiver) {
        Business business = store.addBusiness(type, note, applicant, receiver, null);
        business.awaitsReply = true;
        String[] pending = APPLY_TYPES.get(type);
        store.start(business, new Step("SPBS14", "", "待签收", () -> setStatus(note, pending[0], pending[1])));
    }

    /** The other side signs (or refuses) an application: the note takes its new status. */
    static void answer(BankStore store, Business business, boolean signed) {
        business.awaitsReply = false;
        if (business.note.active == business) {
            business.note.active = null;
        }
        if (signed) {
            sign(business.note, business.type, business.applicant, business.receiver);
        } else if ("TAPP01".equals(business.type)) {
            setStatus(business.note, "CS03", "TF0303");
        } else {
            setStatus(business.note, business.savedStatus, business.savedCirStatus);
        }
    }

    private static void sign(Note note, String type, Party from, Party to) {
        note.history.add(new Event(APPLY_TYPES.get(type)[2], from, to));
        switch (type) {
            case "TAAT01":
                setStatus(note, "CS02", "TF0101");
                break;
            case "TAPG01":
                note.pledgedAt = System.nanoTime();
                setStatus(note, "CS04", "TF0301");
                break;
            case "TAPP01":
                setStatus(note, "CS06", "TF0501");
                break;
            case "TAPR01":
                setStatus(note, "CS03", "TF0301");
                break;
            default:
                // receipt, endorsement, discount: the note passes to the other side
                note.holder = to;
                setStatus(note, "CS03", "TF0301");
        }
    }

    /**
     * An application of the account: waiting (SPBS00), delivered to the other side (SPBS14), then
     * signed by it; a receipt is done (SPBS05) once the payee signs.
     */
    private Business application(String type, Note note, Party applicant, Party receiver, Element r) {
        Business business = store.addBusiness(type, note, applicant, receiver, r.getChildTextTrim("ReqSeqNo"));
        String[] pending = APPLY_TYPES.get(type);
        Step submitted = new Step("SPBS00", "", "已提交", () -> setStatus(note, pending[0], pending[1]));
        Step signed = new Step("TARB01".equals(type) ? "SPBS05" : "SPBS14", "", "已签收", () -> answer(store, business, true));
        if ("TARB01".equals(type)) {
            store.start(business, submitted, signed);
        } else {
            store.start(business, submitted, new Step("SPBS14", "", "待签收", () -> { }), signed);
        }
        return business;
    }

    // ---- queries ----

    /** 通用查询 (CQRD39): one business by BusiNo or by the request sequence (CodReqSeq). */
    private Element queryBusiness(Element r) {
        String busiNo = AbcBankStandIn.text(r, "Hermes/BusiNo");
        Business business = busiNo.isEmpty() ? store.byReqSeq(AbcBankStandIn.text(r, "Hermes/CodReqSeq")) : store.businesses.get(busiNo);
        if (business == null || business.awaitsReply) {
            return bank.error(r, "ETCTCSC0042", "业务不存在");
        }
        Element reply = bank.ok(r);
        Element hermes = AbcBankStandIn.add(reply, "Hermes", null);
        Step step = business.current();
        AbcBankStandIn.add(hermes, "BusiNo", business.busiNo);
        AbcBankStandIn.add(hermes, "BusiType", business.type);
        AbcBankStandIn.add(hermes, "CdNo", business.note.billNo);
        AbcBankStandIn.add(hermes, "CdRangeStart", business.note.rangeStart);
        AbcBankStandIn.add(hermes, "CdRangeEnd", business.note.rangeEnd);
        AbcBankStandIn.add(hermes, "DealDtTm", business.appDate);
        AbcBankStandIn.add(hermes, "BusiStatus", business.withdrawn ? "SPBS11" : step.busiStatus);
        AbcBankStandIn.add(hermes, "DealResult", business.withdrawn ? "已撤销" : step.dealResult);
        AbcBankStandIn.add(hermes, "SgnUpMk", "");
        AbcBankStandIn.add(hermes, "AppvStatus", "");
        // Each status query also moves the business one step forward and applies that step's
        // effect, so the next query reports the next stage; a real bank's query only reads the
        // status and does not advance the business.
        business.advance();
        return reply;
    }

    /**
     * 批量查询 (CQRD40): the businesses of a batch (BtNo and BusiType, or CodReqSeq), in a file of
     * 8 fields a record.
     */
    private Element queryBatch(Element r) {
        String btNo = AbcBankStandIn.text(r, "Hermes/BtNo");
        String busiType = AbcBankStandIn.text(r, "Hermes/BusiType");
        String reqSeq = AbcBankStandIn.text(r, "Hermes/CodReqSeq");
        List<Business> batch = new ArrayList<>();
        for (Business business : store.businesses.values()) {
            boolean byBatch = !btNo.isEmpty() && btNo.equals(business.btNo) && (busiType.isEmpty() || busiType.equals(business.type));
            if (byBatch || (btNo.isEmpty() && reqSeq.equals(business.reqSeq))) {
                batch.add(business);
            }
        }
        if (batch.isEmpty()) {
            return bank.error(r, "ETCTCSC0042", "业务不存在");
        }
        List<String[]> records = new ArrayList<>();
        for (Business business : batch) {
            Step step = business.current();
            records.add(new String[]{business.busiNo, String.valueOf(records.size() + 1), business.note.billNo,
                    business.note.rangeStart, business.note.rangeEnd, business.appDate,
                    business.withdrawn ? "已撤销" : step.dealResult, business.withdrawn ? "SPBS11" : step.busiStatus});
            // Each business listed in the batch advances one step per batch query, in the same way
            // as a single query (CQRD39).
            business.advance();
        }
        return bank.list(r, 8, records, "|_|", true);
    }

    /** 票据状态查询 (CQRD37): the note's status and flag; a business waiting on it moves on. */
    private Element queryNote(Element r) {
        Note note = note(r, "Hermes/CdNo");
        if (note == null) {
            return bank.error(r, "ECCBFI0011", "票据不存在");
        }
        Element reply = bank.ok(r);
        Element billInf = AbcBankStandIn.add(AbcBankStandIn.add(reply, "Hermes", null), "BillInf", null);
        AbcBankStandIn.add(billInf, "CdNo", note.billNo);
        AbcBankStandIn.add(billInf, "CdRangeStart", note.rangeStart);
        AbcBankStandIn.add(billInf, "CdRangeEnd", note.rangeEnd);
        AbcBankStandIn.add(billInf, "CdStatus", note.status);
        AbcBankStandIn.add(billInf, "CdTransStatus", note.cirStatus);
        AbcBankStandIn.add(billInf, "RiskStatus", "0");
        if (note.active != null) {
            // Asking for the note's status also moves its pending business one step forward and
            // can change the status returned by the next call; a real bank's note query does not
            // advance any business.
            note.active.advance();
        }
        return reply;
    }

    /**
     * 可撤销业务查询 (CQRD32): the account's waiting business of this type on the note, one inline
     * record whose last field is its BusiNo. A prompt acceptance (TAAT01) is part of the issue
     * business.
     */
    private Element revocable(Element r) {
        Note note = note(r, "Hermes/CdNo");
        if (note == null) {
            return bank.error(r, "ECCBFI0011", "票据不存在");
        }
        String busiType = AbcBankStandIn.text(r, "Hermes/BusiType");
        Business business = store.pendingOf(note, busiType);
        if (business == null && "TAAT01".equals(busiType)) {
            business = store.pendingOf(note, "TAIR01");
        }
        if (business == null || business.awaitsReply) {
            return bank.noData(r);
        }
        List<String[]> records = new ArrayList<>();
        records.add(new String[]{note.billNo, note.rangeStart, note.rangeEnd, busiType, business.busiNo});
        return bank.list(r, 5, records, "|_|", false);
    }

    /** 持有票据查询 (CQRD36): the notes the account holds, of the draft type (and number), 47 fields each. */
    private Element held(Element r) {
        String draftType = AbcBankStandIn.text(r, "Hermes/CdType");
        String billNo = AbcBankStandIn.text(r, "Hermes/CdNo");
        List<String[]> records = new ArrayList<>();
        for (Note note : store.notes.values()) {
            if (note.isNew && BankStore.sameAcc(note.holder.acc, us(r).acc) && (draftType.isEmpty() || draftType.equals(note.draftType))
                    && (billNo.isEmpty() || billNo.equals(note.billNo))) {
                String[] record = new String[47];
                String[] fields = {note.billNo, note.rangeStart, note.rangeEnd, amount(note.amount), note.draftType,
                        note.transferFlag, note.issueDate, note.dueDate, note.split};
                System.arraycopy(fields, 0, record, 0, fields.length);
                putParty(record, 12, 13, 15, 16, note.drawer);
                putParty(record, 19, 20, 22, 23, note.acceptor);
                putParty(record, 26, 27, 29, 30, note.payee);
                record[45] = note.status;
                record[46] = note.cirStatus;
                records.add(record);
            }
        }
        return records.isEmpty() ? bank.noData(r) : bank.list(r, 47, records, "|_|", true);
    }

    /** 票据背面信息 (CQRD38): the note's pledges, releases, endorsements and discounts, 22 fields each. */
    private Element sides(Element r) {
        Note note = note(r, "Hermes/CdNo");
        if (note == null) {
            return bank.error(r, "ECCBFI0011", "票据不存在");
        }
        Map<String, String> endorseTypes = new HashMap<>();
        endorseTypes.put("18", "ET03");
        endorseTypes.put("19", "ET04");
        endorseTypes.put("10", "ET05");
        endorseTypes.put("11", "ET14");
        List<String[]> records = new ArrayList<>();
        for (Event event : note.history) {
            if (endorseTypes.containsKey(event.code)) {
                records.add(new String[]{event.code, "", event.from.acc, event.from.name, "", event.from.cnaps, event.from.bank,
                        "", "", event.to.acc, event.to.name, "", event.to.cnaps, event.to.bank, endorseTypes.get(event.code),
                        event.date, "SU00", "", "", "", note.transferFlag, ""});
            }
        }
        return records.isEmpty() ? bank.noData(r) : bank.list(r, 22, records, "|_|", records.size() > 2);
    }

    /** 待回复票据查询 (CQRD44-54): the applications of one type waiting for the account's reply, 32 fields each. */
    private Element waiting(Element r, String type) {
        List<String[]> records = new ArrayList<>();
        for (Business business : store.businesses.values()) {
            Note note = business.note;
            if (business.awaitsReply && !business.withdrawn && type.equals(business.type) && BankStore.sameAcc(business.receiver.acc, us(r).acc)) {
                String[] record = new String[32];
                String[] fields = {note.billNo, note.rangeStart, note.rangeEnd, amount(note.amount), business.appDate,
                        LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), business.applicant.name,
                        note.draftType, note.transferFlag, note.issueDate, note.dueDate};
                System.arraycopy(fields, 0, record, 0, fields.length);
                putParty(record, 12, 11, 13, 14, note.drawer);
                putParty(record, 16, 15, 17, 18, note.acceptor);
                putParty(record, 20, 19, 21, 22, note.payee);
                record[23] = business.busiNo;
                record[24] = business.applicant.acc;
                record[25] = note.holder.acc;
                record[26] = note.holder.name;
                record[30] = note.status;
                record[31] = note.cirStatus;
                records.add(record);
            }
        }
        return records.isEmpty() ? bank.noData(r) : bank.list(r, 32, records, "|_|", true);
    }

    /**
     * 贴现实付金额试算 (CQRD80): interest = amount x rate x days / 360, days from the application
     * day to the due day; the pay amount is the rest.
     */
    private Element trial(Element r) {
        Element hermes = r.getChild("Hermes");
        BigDecimal amount;
        BigDecimal rate;
        long days;
        try {
            amount = new BigDecimal(AbcBankStandIn.text(hermes, "DsctAmt"));
            rate = new BigDecimal(AbcBankStandIn.text(hermes, "DsctRt"));
            days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(isoDate(AbcBankStandIn.text(hermes, "DsctAppDt"))),
                    LocalDate.parse(isoDate(AbcBankStandIn.text(hermes, "DueDt")))));
        } catch (RuntimeException e) {
            return bank.error(r, "ECCBFI0011", "试算参数错误：" + e.getMessage());
        }
        BigDecimal interest = interest(amount, rate, days);
        Element reply = bank.ok(r);
        Element out = AbcBankStandIn.add(reply, "Hermes", null);
        AbcBankStandIn.add(out, "TaskId", store.newNumber("T", 16));
        AbcBankStandIn.add(out, "DsctOptAmt", plain(amount.subtract(interest)));
        AbcBankStandIn.add(out, "DsctInt", plain(interest));
        AbcBankStandIn.add(out, "RealIntDayNum", String.valueOf(days));
        AbcBankStandIn.add(out, "RealDueDt", AbcBankStandIn.text(hermes, "DueDt"));
        return reply;
    }

    // ---- helpers ----

    static BigDecimal interest(BigDecimal amount, BigDecimal rate, long days) {
        return amount.multiply(rate).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(360), 2, RoundingMode.HALF_UP);
    }

    /** An amount in its shortest plain form: 100.50 as "100.5", zero as "0". */
    static String plain(BigDecimal amount) {
        return amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
    }

    static String amount(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** yyyyMMdd (or yyyy-MM-dd) as yyyy-MM-dd. */
    static String isoDate(String date) {
        String digits = date.replace("-", "");
        return digits.length() == 8 ? digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6) : date;
    }

    static void setStatus(Note note, String status, String cirStatus) {
        note.status = status;
        note.cirStatus = cirStatus;
    }

    private static void putParty(String[] record, int acc, int name, int cnaps, int bankName, Party party) {
        record[acc] = party.acc;
        record[name] = party.name;
        record[cnaps] = party.cnaps;
        record[bankName] = party.bank;
    }

    /** The requesting account, from Cmp/DbAccNo. */
    private Party us(Element r) {
        return store.account(AbcBankStandIn.text(r, "Cmp/DbAccNo"));
    }

    private Note note(Element r, String path) {
        Note note = store.notes.get(AbcBankStandIn.text(r, path));
        return note != null && note.isNew ? note : null;
    }

    private static Party party(Element info) {
        return new Party(AbcBankStandIn.text(info, "Name"), AbcBankStandIn.text(info, "Acct"), AbcBankStandIn.text(info, "AcctSvcr"), "");
    }

    /** The note is held by the requesting account, in circulation and not waiting on a business. */
    private boolean holdsFree(Note note, Element r) {
        return note != null && BankStore.sameAcc(note.holder.acc, us(r).acc) && "CS03".equals(note.status)
                && "TF0301".equals(note.cirStatus) && note.active == null;
    }

    private Element refused(Element r, Note note) {
        return bank.error(r, "ECCBFI0011", note == null ? "票据不存在" : "票据状态不允许该业务：" + note.status + "/" + note.cirStatus);
    }

    /** The reply to a submission: its BusiNo (or batch number BtNo) and, where it has one, BusiType. */
    private Element submitted(Element r, Business business, boolean withBusiNo) {
        Element reply = bank.ok(r);
        Element hermes = AbcBankStandIn.add(reply, "Hermes", null);
        if (withBusiNo) {
            AbcBankStandIn.add(hermes, "BusiNo", business.busiNo);
        } else if (business.btNo != null) {
            AbcBankStandIn.add(hermes, "BtNo", business.btNo);
        } else {
            AbcBankStandIn.add(hermes, "BusiNo", business.busiNo);
        }
        if (business.type.startsWith("T")) {
            AbcBankStandIn.add(hermes, "BusiType", business.type);
        }
        AbcBankStandIn.add(hermes, "CdNo", business.note.billNo);
        return reply;
    }
}
