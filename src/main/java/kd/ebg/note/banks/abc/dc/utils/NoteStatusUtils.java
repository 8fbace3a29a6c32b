/*
 * Translates six-character note status codes into readable status text that comes from resources.
 * A static initializer fills one shared map once, when the class is first initialized. It pairs
 * each code with the string that ResManager.loadKDString returns for a default text, a resource
 * key and the ebg-note-banks-abc-dc project. Callers then use the single static lookup method,
 * which only reads that map and does no further loading or formatting. A code that was not
 * registered yields null, so callers must handle a missing description themselves.
 */
package kd.ebg.note.banks.abc.dc.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.resource.ResManager;

/**
 * 给票据状态设置文本描述
 * **/
public class NoteStatusUtils {
    /**
     * Keyed by the exact status code string, leading zeros included, so "000002" and "2" are
     * different keys. Values are the text resolved during class initialization. Within this class,
     * entries are only added in the static block, so every later access is a read. As a
     * ConcurrentHashMap it rejects null values, so if a loadKDString call here produced null, the
     * put would throw and class initialization would fail.
     */
    private static Map<String,String> noteStatusMap = new ConcurrentHashMap<>();

    static{
        // Every entry has the same shape: the status code, then loadKDString with the default
        // Chinese text, a resource key of the form NoteStatusUtils_n, the project name and an
        // empty argument array. The text is resolved here once and is not looked up again on later
        // calls.
        noteStatusMap.put("210412",ResManager.loadKDString("逾期提示付款已拒付。", "NoteStatusUtils_0","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("170001",ResManager.loadKDString("保证待签收", "NoteStatusUtils_1","ebg-note-banks-abc-dc", new Object[0]));
        // Passes the same resource key, NoteStatusUtils_0, and the same default text as the
        // "210412" entry. Both codes therefore resolve to identical wording, meaning overdue
        // payment presentation refused, and a change to that resource changes both.
        noteStatusMap.put("210312",ResManager.loadKDString("逾期提示付款已拒付。", "NoteStatusUtils_0","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110206",ResManager.loadKDString("回购式贴现已签收", "NoteStatusUtils_2","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110205",ResManager.loadKDString("回购式贴现已签收已排队", "NoteStatusUtils_3","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110203",ResManager.loadKDString("回购式贴现已签收待清算", "NoteStatusUtils_4","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110201",ResManager.loadKDString("回购式贴现待签收", "NoteStatusUtils_5","ebg-note-banks-abc-dc", new Object[0]));
        // The map holds a separate entry for each stage of one operation rather than one entry per
        // operation. For example, buyout discount has four codes here, 110101, 110103, 110105 and
        // 110106. Their texts are awaiting sign-off, signed awaiting clearing, signed and queued,
        // and signed.
        noteStatusMap.put("110106",ResManager.loadKDString("买断式贴现已签收", "NoteStatusUtils_6","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110105",ResManager.loadKDString("买断式贴现已签收已排队", "NoteStatusUtils_7","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110103",ResManager.loadKDString("买断式贴现已签收待清算", "NoteStatusUtils_8","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110101",ResManager.loadKDString("买断式贴现待签收", "NoteStatusUtils_9","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150218",ResManager.loadKDString("回购式再贴现已逾赎回截止日。", "NoteStatusUtils_10","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150216",ResManager.loadKDString("回购式再贴现已至赎回开放日。", "NoteStatusUtils_11","ebg-note-banks-abc-dc", new Object[0]));
        // The refusal entries differ only in their wording about recourse. This one says recourse
        // is not allowed, while "200412" says recourse against all parties is allowed and "200312"
        // says only that payment was refused. The lookup itself does not interpret these
        // differences.
        noteStatusMap.put("200512",ResManager.loadKDString("提示付款已拒付（不可进行拒付追索）。", "NoteStatusUtils_12","ebg-note-banks-abc-dc", new Object[0]));
        // Codes such as this one start with zeros. A caller that turns a code into a number and
        // back would produce "2" and get null from the lookup.
        noteStatusMap.put("000002",ResManager.loadKDString("结束已作废", "NoteStatusUtils_13","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("160006",ResManager.loadKDString("回购式再贴现赎回已签收。", "NoteStatusUtils_14","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("000000",ResManager.loadKDString("结束已结清", "NoteStatusUtils_15","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("160005",ResManager.loadKDString("回购式再贴现赎回已签收已排队。", "NoteStatusUtils_16","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("160003",ResManager.loadKDString("回购式再贴现赎回已签收待清算。", "NoteStatusUtils_17","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("200412",ResManager.loadKDString("提示付款已拒付(可拒付追索，可以追所有人)", "NoteStatusUtils_18","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("160001",ResManager.loadKDString("回购式再贴现赎回待签收。", "NoteStatusUtils_19","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("200312",ResManager.loadKDString("提示付款已拒付。", "NoteStatusUtils_20","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("210005",ResManager.loadKDString("逾期提示付款已签收已排队", "NoteStatusUtils_21","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150303",ResManager.loadKDString("买断式再贴现已签收待清算。", "NoteStatusUtils_22","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("210003",ResManager.loadKDString("逾期提示付款已签收待清算", "NoteStatusUtils_23","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150206",ResManager.loadKDString("回购式再贴现已签收。", "NoteStatusUtils_24","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("210001",ResManager.loadKDString("逾期提示付款待签收", "NoteStatusUtils_25","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150205",ResManager.loadKDString("回购式再贴现已签收已排队。", "NoteStatusUtils_26","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("100006",ResManager.loadKDString("背书已签收", "NoteStatusUtils_27","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150203",ResManager.loadKDString("回购式再贴现已签收待清算。", "NoteStatusUtils_28","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150201",ResManager.loadKDString("回购式再贴现待签收。", "NoteStatusUtils_29","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150106",ResManager.loadKDString("买断式再贴现已签收", "NoteStatusUtils_30","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("100001",ResManager.loadKDString("背书待签收", "NoteStatusUtils_31","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150105",ResManager.loadKDString("买断式再贴现已签收已排队", "NoteStatusUtils_32","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("150101",ResManager.loadKDString("买断式再贴现待签收。", "NoteStatusUtils_33","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("200005",ResManager.loadKDString("提示付款已签收已排队", "NoteStatusUtils_34","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("200003",ResManager.loadKDString("提示付款已签收待清算。", "NoteStatusUtils_35","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("200001",ResManager.loadKDString("提示付款待签收", "NoteStatusUtils_36","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130218",ResManager.loadKDString("回购式转贴现已逾赎回截止日。", "NoteStatusUtils_37","ebg-note-banks-abc-dc", new Object[0]));
        // Not every operation has the full set of stage codes. The pledge group has entries for
        // awaiting sign-off, signed and reaching the note's due date, but not for the queued or
        // clearing stages. Lookups for any other pledge code return null.
        noteStatusMap.put("180020",ResManager.loadKDString("质押已至票据到期日", "NoteStatusUtils_38","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130216",ResManager.loadKDString("回购式转贴现已至赎回开放日", "NoteStatusUtils_39","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("250006",ResManager.loadKDString("央行卖票已签收", "NoteStatusUtils_40","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("250005",ResManager.loadKDString("央行卖票已签收已排队", "NoteStatusUtils_41","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("250003",ResManager.loadKDString("央行卖票已签收待清算", "NoteStatusUtils_42","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("250001",ResManager.loadKDString("央行卖票待签收。", "NoteStatusUtils_43","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("140006",ResManager.loadKDString("回购式转贴现赎回已签收", "NoteStatusUtils_44","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("140005",ResManager.loadKDString("回购式转贴现赎回已签收已排队", "NoteStatusUtils_45","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("140003",ResManager.loadKDString("回购式转贴现赎回已签收待清算", "NoteStatusUtils_46","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("140001",ResManager.loadKDString("回购式转贴现赎回待签收", "NoteStatusUtils_47","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("030006",ResManager.loadKDString("提示收票已签收", "NoteStatusUtils_48","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("030001",ResManager.loadKDString("提示收票待签收", "NoteStatusUtils_49","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("190006",ResManager.loadKDString("质押解除已签收。", "NoteStatusUtils_50","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("190001",ResManager.loadKDString("质押解除待签收", "NoteStatusUtils_51","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("230706",ResManager.loadKDString("非拒付追索同意清偿已签收", "NoteStatusUtils_52","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130206",ResManager.loadKDString("回购式转贴现已签收。", "NoteStatusUtils_53","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130205",ResManager.loadKDString("回购式转贴现已签收已排队。", "NoteStatusUtils_54","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130203",ResManager.loadKDString("回购式转贴现已签收待清算。", "NoteStatusUtils_55","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("230701",ResManager.loadKDString("非拒付追索同意清偿待签收。", "NoteStatusUtils_56","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130201",ResManager.loadKDString("回购式转贴现待签收。", "NoteStatusUtils_57","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("230606",ResManager.loadKDString("拒付追索同意清偿已签收", "NoteStatusUtils_58","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130106",ResManager.loadKDString("买断式转贴现已签收。", "NoteStatusUtils_59","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130105",ResManager.loadKDString("买断式转贴现已签收已排队。", "NoteStatusUtils_60","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130103",ResManager.loadKDString("买断式转贴现已签收待清算。", "NoteStatusUtils_61","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("230601",ResManager.loadKDString("拒付追索同意清偿待签收。", "NoteStatusUtils_62","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("220710",ResManager.loadKDString("非拒付追索已撤销。", "NoteStatusUtils_63","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("130101",ResManager.loadKDString("买断式转贴现待签收。", "NoteStatusUtils_64","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("020006",ResManager.loadKDString("提示承兑已签收", "NoteStatusUtils_65","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("180006",ResManager.loadKDString("质押已签收", "NoteStatusUtils_66","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("020001",ResManager.loadKDString("提示承兑待签收", "NoteStatusUtils_67","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("180001",ResManager.loadKDString("质押待签收", "NoteStatusUtils_68","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("000026",ResManager.loadKDString("已逾票据权利失效日。", "NoteStatusUtils_69","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("220707",ResManager.loadKDString("非拒付追索待清偿。", "NoteStatusUtils_70","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110218",ResManager.loadKDString("回购式贴现已逾赎回截止日", "NoteStatusUtils_71","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("220607",ResManager.loadKDString("拒付追索待清偿。", "NoteStatusUtils_72","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("110216",ResManager.loadKDString("回购式贴现已至赎回开放日", "NoteStatusUtils_73","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("120006",ResManager.loadKDString("回购式贴现赎回已签收。", "NoteStatusUtils_74","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("120005",ResManager.loadKDString("回购式贴现赎回已签收已排队", "NoteStatusUtils_75","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("120003",ResManager.loadKDString("回购式贴现赎回已签收待清算", "NoteStatusUtils_76","ebg-note-banks-abc-dc", new Object[0]));
        noteStatusMap.put("120001",ResManager.loadKDString("回购式贴现赎回待签收", "NoteStatusUtils_77","ebg-note-banks-abc-dc", new Object[0]));
        // To support a new code, add one more put here with its own resource key in the same
        // project. Reusing an existing key, as the two overdue-refusal entries do, makes the codes
        // share whatever text that key resolves to.
        noteStatusMap.put("010004",ResManager.loadKDString("出票已登记", "NoteStatusUtils_78","ebg-note-banks-abc-dc", new Object[0]));
    }

    /**
     * Returns the description stored for the given code, or null when the code has no entry. For
     * example, "100001" returns the text loaded under NoteStatusUtils_31, whose default means
     * endorsement awaiting sign-off. "100002" returns null because no entry uses that code.
     * Matching is exact, so a code with surrounding spaces or in a different case also misses.
     */
    public static String getNoteStatusMsg(String code){
        // ConcurrentHashMap.get throws NullPointerException for a null key, so a null code fails
        // here instead of returning null. Callers that may hold no code should check for that
        // before calling.
        return noteStatusMap.get(code);
    }

}
