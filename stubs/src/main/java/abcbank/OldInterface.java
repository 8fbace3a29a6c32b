// Stand-in for the bank's servers: the old-interface transactions of the front machine (6-digit
// note statuses, TRE business types): CFRTxx submissions and CMLR34/CQRTxx/CQRMxx queries.
package abcbank;

import java.math.BigDecimal;
import java.time.LocalDate;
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

class OldInterface {

    /** Per TRE type: the status while it waits, the status once signed, and its EB business code. */
    private static final Map<String, String[]> TYPES = new HashMap<>();
    /** Statuses of a note that its holder may use for a new business. */
    private static final String[] FREE = {"030006", "100006", "190006"};
    private static final int PAGE_SIZE = 3;

    static {
        TYPES.put("TRE004", new String[]{"030001", "030006", "03"});
        TYPES.put("TRE006", new String[]{"100001", "100006", "10"});
        TYPES.put("TRE007", new String[]{"110101", "110106", "11"});
        TYPES.put("TRE012", new String[]{"180001", "180006", "18"});
        TYPES.put("TRE013", new String[]{"190001", "190006", "19"});
        TYPES.put("TRE015", new String[]{"200001", "000000", "20"});
    }

    private final AbcBankStandIn bank;
    private final BankStore store;

    OldInterface(AbcBankStandIn bank) {
        this.bank = bank;
        this.store = bank.store;
    }

    void register(Map<String, Function<Element, Element>> handlers) {
        handlers.put("CFRT51", this::register);
        handlers.put("CFRT52", this::revoke);
        handlers.put("CFRT54", this::reply);
        handlers.put("CFRT55", r -> apply(r, "TRE006", "Hermes/EBInfo/IdNb", "Hermes/Endrsee", "Ese"));
        handlers.put("CFRT56", r -> apply(r, "TRE007", "EBList/EBInfo/IdNb", "Hermes/DscntBk", "DBK"));
        handlers.put("CFRT57", this::cancel);
        handlers.put("CFRT58", r -> apply(r, "TRE015", "Hermes/EBInfo/IdNb", "Hermes/AccepterInfo", "Acep"));
        handlers.put("CFRT60", r -> apply(r, "TRE012", "Hermes/EBInfo/IdNb", "Hermes/CollztnBk", "Cb"));
        handlers.put("CMLR34", this::result);
        handlers.put("CQRT14", this::status);
        handlers.put("CQRM01", this::held);
        handlers.put("CQRM02", this::waiting);
        handlers.put("CQRM03", this::revocable);
        handlers.put("CQRM06", this::flow);
        handlers.put("CQRM15", this::members);
        handlers.put("CQRT12", this::trial);
    }

    // ---- submissions ----

    /** 出票登记 (CFRT51): registers a note of the given number at once (010004). */
    private Element register(Element r) {
        Element ebInfo = r.getChild("Hermes").getChild("EBInfo");
        String billNo = AbcBankStandIn.text(ebInfo, "IdNb");
        if (billNo.isEmpty() || store.notes.containsKey(billNo)) {
            return dealt(r, "RET002", billNo.isEmpty() ? "票据号码为空" : "票据已登记：" + billNo);
        }
        Note note = new Note();
        note.billNo = billNo;
        note.draftType = AbcBankStandIn.text(ebInfo, "BillTyp");
        note.amount = new BigDecimal(r.getChildTextTrim("Amt"));
        note.issueDate = AbcBankStandIn.text(ebInfo, "IssDat");
        note.dueDate = AbcBankStandIn.text(ebInfo, "DueDat");
        note.transferFlag = AbcBankStandIn.text(ebInfo, "TransFlg");
        note.drawer = us(r);
        note.holder = note.drawer;
        Element cpd = r.getChild("Hermes").getChild("CPDInfo");
        note.payee = new Party(AbcBankStandIn.text(cpd, "CpdNam"), AbcBankStandIn.text(r, "Cmp/CrAccNo"),
                AbcBankStandIn.text(cpd, "CpdOpBnk"), AbcBankStandIn.text(cpd, "CpdOpBnkNam"));
        Element acep = r.getChild("Hermes").getChild("AccepterInfo");
        note.acceptor = new Party(AbcBankStandIn.text(acep, "AcepNam"), AbcBankStandIn.text(acep, "AcepAccNo"),
                AbcBankStandIn.text(acep, "AcepOpBnk"), AbcBankStandIn.text(acep, "AcepOpBnkNam"));
        store.notes.put(billNo, note);
        Business business = store.addBusiness("TRE001", note, note.drawer, note.payee, r.getChildTextTrim("ReqSeqNo"));
        store.start(business, new Step("", "SA00", "出票已登记", () -> {
            note.status = "010004";
            note.history.add(new Event("01", note.drawer, note.payee));
        }));
        return dealt(r, "RET000", business.busiNo);
    }

    /** 撤销出票 (CFRT52): a registered note of the drawer is voided at once (000002). */
    private Element revoke(Element r) {
        Note note = note(r, "Hermes/EBInfo/IdNb");
        if (note == null) {
            return unknownBill(r);
        }
        if (!BankStore.sameAcc(note.drawer.acc, us(r).acc) || !"010004".equals(note.status)) {
            return dealt(r, "RET002", "票据状态不允许撤销出票：" + note.status);
        }
        Business business = store.addBusiness("TRE019", note, note.drawer, note.drawer, r.getChildTextTrim("ReqSeqNo"));
        store.start(business, new Step("", "SA00", "撤销出票成功", () -> note.status = "000002"));
        return dealt(r, "RET000", business.busiNo);
    }

    /**
     * 背书 (TRE006), 贴现 (TRE007), 提示付款 (TRE015), 质押 (TRE012) of a held note: queued (no
     * result), sent (SA00), then signed by the other side (SU00).
     */
    private Element apply(Element r, String type, String billPath, String receiverPath, String prefix) {
        Note note = note(r, billPath);
        if (note == null) {
            return unknownBill(r);
        }
        Party us = store.account(us(r).acc);
        if (!BankStore.sameAcc(note.holder.acc, us.acc) || note.active != null || !isFree(note.status)) {
            return dealt(r, "RET002", "票据状态不允许该业务：" + note.status);
        }
        Element info = element(r, receiverPath);
        String accNo = "DBK".equals(prefix) ? "" : AbcBankStandIn.text(r, "Cmp/CrAccNo");
        Party receiver = new Party(AbcBankStandIn.text(info, prefix + "Nam"), accNo,
                AbcBankStandIn.text(info, prefix + "OpBnk"), AbcBankStandIn.text(info, prefix + "OpBnkNam"));
        return dealt(r, "RET000", startOutgoing(store, type, note, us, receiver).busiNo);
    }

    /** An application of the account, also from the seed: queued, sent, then signed. */
    static Business startOutgoing(BankStore store, String type, Note note, Party us, Party receiver) {
        Business business = store.addBusiness(type, note, us, receiver, null);
        String[] statuses = TYPES.get(type);
        store.start(business, new Step("", "", "已受理", () -> note.status = statuses[0]),
                new Step("", "SA00", "已发送", () -> { }),
                new Step("", "SU00", "对方已签收", () -> answer(business, true)));
        return business;
    }

    /** 申请撤回 (CFRT57): withdraws the account's waiting business named by SpeInfo/BusCode. */
    private Element cancel(Element r) {
        Note note = note(r, "Hermes/EBInfo/IdNb");
        if (note == null) {
            return unknownBill(r);
        }
        Business target = store.businesses.get(AbcBankStandIn.text(r, "Hermes/SpeInfo/BusCode"));
        if (target == null || target.note != note || !target.pending() || target.awaitsReply || !BankStore.sameAcc(target.applicant.acc, us(r).acc)) {
            return dealt(r, "RET002", "没有可撤回的业务");
        }
        Business business = store.addBusiness("TRE019", note, target.applicant, target.receiver, r.getChildTextTrim("ReqSeqNo"));
        store.start(business, new Step("", "", "已受理", () -> { }),
                new Step("", "SA00", "撤回成功", () -> {
                    target.withdrawn = true;
                    note.status = target.savedStatus;
                }));
        return dealt(r, "RET000", business.busiNo);
    }

    /** 通用签收 (CFRT54): the account's reply (ResFlag SU00/SU01) to an application waiting for it. */
    private Element reply(Element r) {
        Element ebInfo = r.getChild("Hermes").getChild("EBInfo");
        Business incoming = store.businesses.get(AbcBankStandIn.text(ebInfo, "BusCode"));
        if (incoming == null || !incoming.awaitsReply || incoming.withdrawn || !incoming.note.billNo.equals(AbcBankStandIn.text(ebInfo, "IdNb"))
                || !incoming.type.equals(AbcBankStandIn.text(ebInfo, "TransCode")) || !BankStore.sameAcc(incoming.receiver.acc, us(r).acc)) {
            return dealt(r, "RET002", "没有待回复的业务");
        }
        String resFlag = AbcBankStandIn.text(r, "Hermes/ResInfo/ResFlag");
        Business business = store.addBusiness("REPLY", incoming.note, incoming.receiver, incoming.applicant, r.getChildTextTrim("ReqSeqNo"));
        store.start(business, new Step("", "", "已受理", () -> { }),
                new Step("", resFlag, "SU00".equals(resFlag) ? "已签收" : "已拒签", () -> answer(incoming, "SU00".equals(resFlag))));
        return dealt(r, "RET000", business.busiNo);
    }

    /** Starts an application of another party to the account, waiting for its reply. */
    static void startIncoming(BankStore store, String type, Note note, Party applicant, Party receiver) {
        Business business = store.addBusiness(type, note, applicant, receiver, null);
        business.awaitsReply = true;
        store.start(business, new Step("", "SA00", "待签收", () -> note.status = TYPES.get(type)[0]));
    }

    /** The other side signs (or refuses): the note takes the signed status and the receiver holds it. */
    private static void answer(Business business, boolean signed) {
        Note note = business.note;
        business.awaitsReply = false;
        if (note.active == business) {
            note.active = null;
        }
        if (!signed) {
            note.status = business.savedStatus;
            return;
        }
        String[] statuses = TYPES.get(business.type);
        note.status = statuses[1];
        note.history.add(new Event(statuses[2], business.applicant, business.receiver));
        if (!"TRE012".equals(business.type) && !"TRE013".equals(business.type) && !"TRE015".equals(business.type)) {
            note.holder = business.receiver;
        }
    }

    // ---- queries ----

    /** 业务结果查询 (CMLR34): ResTyp (SA00 sent, SU00/SU01 answered, empty while queued) of a BusCode. */
    private Element result(Element r) {
        Business business = store.businesses.get(AbcBankStandIn.text(r, "Hermes/BusCode"));
        if (business == null) {
            return bank.error(r, "2002", "业务不存在");
        }
        Element reply = bank.ok(r);
        Element hermes = AbcBankStandIn.add(reply, "Hermes", null);
        Step step = business.current();
        AbcBankStandIn.add(hermes, "IdNb", business.note.billNo);
        AbcBankStandIn.add(hermes, "ResTyp", business.withdrawn ? "SA01" : step.resTyp);
        AbcBankStandIn.add(hermes, "DealResult", business.withdrawn ? "已撤回" : step.dealResult);
        AbcBankStandIn.add(hermes, "BillSta", business.note.status);
        business.advance();
        return reply;
    }

    /** 查询票据详细信息 (CQRT14): the 6-digit status of each bill; a business waiting on it moves on. */
    private Element status(Element r) {
        List<Note> found = new ArrayList<>();
        for (Element ebInfo : element(r, "EBList").getChildren("EBInfo")) {
            Note note = store.notes.get(ebInfo.getChildTextTrim("IdNb"));
            if (note == null || note.isNew) {
                return unknownBill(r);
            }
            found.add(note);
        }
        Element reply = bank.ok(r);
        Element ebList = AbcBankStandIn.add(reply, "EBList", null);
        for (Note note : found) {
            Element ebInfo = AbcBankStandIn.add(ebList, "EBInfo", null);
            AbcBankStandIn.add(ebInfo, "IdNb", note.billNo);
            AbcBankStandIn.add(ebInfo, "BillSta", note.status);
            if (note.active != null) {
                note.active.advance();
            }
        }
        return reply;
    }

    /** 持有票据查询 (CQRM01): the old notes the account holds, of the draft type, 19 fields each, paged. */
    private Element held(Element r) {
        String draftType = AbcBankStandIn.text(r, "Hermes/BillTyp");
        List<String[]> records = new ArrayList<>();
        for (Note note : store.notes.values()) {
            if (!note.isNew && BankStore.sameAcc(note.holder.acc, us(r).acc) && !"000000".equals(note.status) && !"000002".equals(note.status)
                    && (draftType.isEmpty() || draftType.equals(note.draftType))) {
                records.add(record(note, "", new Party("", "", "", "")));
            }
        }
        return page(r, 19, records);
    }

    /** 待回复票据查询 (CQRM02): the applications of one TRE type waiting for the account's reply, paged. */
    private Element waiting(Element r) {
        String type = AbcBankStandIn.text(r, "Hermes/TransCode");
        List<String[]> records = new ArrayList<>();
        for (Business business : store.businesses.values()) {
            if (!business.note.isNew && business.awaitsReply && !business.withdrawn && type.equals(business.type)
                    && BankStore.sameAcc(business.receiver.acc, us(r).acc)) {
                records.add(record(business.note, business.busiNo, business.applicant));
            }
        }
        return page(r, 19, records);
    }

    /** 查询可撤销票据 (CQRM03): the waiting businesses on a bill, with TransCode and BusCode. */
    private Element revocable(Element r) {
        Note note = note(r, "Hermes/IdNb");
        if (note == null) {
            return unknownBill(r);
        }
        Element reply = bank.ok(r);
        Element ebList = AbcBankStandIn.add(AbcBankStandIn.add(reply, "Hermes", null), "EBList", null);
        for (Business business : store.businesses.values()) {
            if (business.note == note && business.pending() && !business.awaitsReply) {
                Element ebInfo = AbcBankStandIn.add(ebList, "EBInfo", null);
                AbcBankStandIn.add(ebInfo, "IdNb", note.billNo);
                AbcBankStandIn.add(ebInfo, "TransCode", business.type);
                AbcBankStandIn.add(ebInfo, "BusCode", business.busiNo);
            }
        }
        return reply;
    }

    /** 票据历次流转查询 (CQRM06): the note's signed steps, 12 "|" fields each, paged. */
    private Element flow(Element r) {
        Note note = note(r, "Hermes/IdNb");
        if (note == null) {
            return unknownBill(r);
        }
        List<String[]> records = new ArrayList<>();
        for (Event event : note.history) {
            records.add(new String[]{"0" + event.code, "业务" + event.code, event.date, "RC01", "企业", event.to.name, "",
                    event.to.cnaps, event.to.bank, event.to.acc, "", ""});
        }
        return page(r, 12, records);
    }

    /** 票据池成员查询 (CQRM15). */
    private Element members(Element r) {
        Element reply = bank.ok(r);
        Element list = AbcBankStandIn.add(AbcBankStandIn.add(reply, "Hermes", null), "SClientList", null);
        for (Map.Entry<String, String> member : store.members.entrySet()) {
            Element info = AbcBankStandIn.add(list, "SClientInfo", null);
            AbcBankStandIn.add(info, "ClientName", member.getKey());
            AbcBankStandIn.add(info, "ClientId", member.getValue());
        }
        return reply;
    }

    /** 贴现试算 (CQRT12): the pay amount of each bill and the total, interest = amount x rate x days / 360. */
    private Element trial(Element r) {
        Element reply = bank.ok(r);
        Element ebList = AbcBankStandIn.add(reply, "EBList", null);
        BigDecimal total = BigDecimal.ZERO;
        try {
            LocalDate appDate = LocalDate.parse(NewInterface.isoDate(AbcBankStandIn.text(r, "Hermes/Dscnt/AppDat")));
            BigDecimal rate = new BigDecimal(AbcBankStandIn.text(r, "Hermes/Dscnt/Rate"));
            for (Element bill : element(r, "EBList").getChildren("EBInfo")) {
                BigDecimal amount = new BigDecimal(bill.getChildTextTrim("BillAmt"));
                long days = Math.max(0, ChronoUnit.DAYS.between(appDate, LocalDate.parse(bill.getChildTextTrim("DueDat"))));
                BigDecimal pay = amount.subtract(NewInterface.interest(amount, rate, days));
                total = total.add(pay);
                Element ebInfo = AbcBankStandIn.add(ebList, "EBInfo", null);
                AbcBankStandIn.add(ebInfo, "IdNb", bill.getChildTextTrim("IdNb"));
                AbcBankStandIn.add(ebInfo, "PayAmt", NewInterface.plain(pay));
            }
        } catch (RuntimeException e) {
            return bank.error(r, "2001", "试算参数错误：" + e.getMessage());
        }
        AbcBankStandIn.add(AbcBankStandIn.add(reply, "Hermes", null), "TotalPayAmt", NewInterface.plain(total));
        return reply;
    }

    // ---- helpers ----

    /** One page of a list, from the record after Cme/ContLast; Cmp/ContFlag "1" when more follow. */
    private Element page(Element r, int fieldNum, List<String[]> records) {
        if (records.isEmpty()) {
            return bank.noData(r);
        }
        String contLast = AbcBankStandIn.text(r, "Cme/ContLast");
        int start = contLast.isEmpty() ? 0 : Integer.parseInt(contLast);
        int end = Math.min(start + PAGE_SIZE, records.size());
        List<String[]> page = records.subList(Math.min(start, end), end);
        Element reply = bank.list(r, fieldNum, page, "|", page.size() > 2);
        boolean more = end < records.size();
        AbcBankStandIn.add(reply.getChild("Cme"), "ContLast", more ? String.valueOf(end) : "");
        AbcBankStandIn.add(reply.getChild("Cmp"), "ContFlag", more ? "1" : "0");
        return reply;
    }

    private static String[] record(Note note, String busCode, Party applicant) {
        return new String[]{note.billNo, note.draftType, NewInterface.amount(note.amount), note.issueDate, note.dueDate,
                note.transferFlag, note.drawer.name, note.drawer.acc, note.drawer.cnaps, note.acceptor.name, note.acceptor.acc,
                note.acceptor.cnaps, note.payee.name, note.payee.acc, note.payee.cnaps, note.status, busCode, applicant.name, applicant.acc};
    }

    private static boolean isFree(String status) {
        for (String free : FREE) {
            if (free.equals(status)) {
                return true;
            }
        }
        return false;
    }

    /** The reply to a submission: Hermes/Head/DealCode and DealContent (the BusCode, or the reason). */
    private Element dealt(Element r, String dealCode, String content) {
        Element reply = bank.ok(r);
        Element head = AbcBankStandIn.add(AbcBankStandIn.add(reply, "Hermes", null), "Head", null);
        AbcBankStandIn.add(head, "DealCode", dealCode);
        AbcBankStandIn.add(head, "DealContent", content);
        return reply;
    }

    private Element unknownBill(Element r) {
        return bank.error(r, "2001", "票据不存在");
    }

    /** The requesting account, from Cmp/DbAccNo. */
    private Party us(Element r) {
        return store.account(AbcBankStandIn.text(r, "Cmp/DbAccNo"));
    }

    private Note note(Element r, String path) {
        Note note = store.notes.get(AbcBankStandIn.text(r, path));
        return note != null && !note.isNew ? note : null;
    }

    private static Element element(Element root, String path) {
        Element element = root;
        for (String name : path.split("/")) {
            element = element == null ? null : element.getChild(name);
        }
        return element;
    }
}
