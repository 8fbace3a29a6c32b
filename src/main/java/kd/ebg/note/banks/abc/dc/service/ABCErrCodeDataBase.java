/*
 * Maps four-character result codes to readable error messages. A static initializer fills one
 * shared HashMap with one entry per put when the class is first loaded, and each message comes
 * from ResManager.loadKDString. After that the map is only read, by getValue, which takes a code
 * and returns either the stored message or an empty string. The JVM runs the initializer before
 * the first getValue call, so callers need no setup.
 */
package kd.ebg.note.banks.abc.dc.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.string.StrUtil;

/**
 * Holds only static state and one static lookup, so nothing here depends on an instance and every
 * caller shares the same table.
 */
public class ABCErrCodeDataBase {

    /**
     * Shared table from result code to message text. It is written only by the static block below
     * and read only by getValue. Keys match by String.equals, so case and spaces count: "dl12" or
     * "DL12 " finds nothing. The initial capacity of 16 is far below the number of puts, so the
     * HashMap resizes several times while the block runs, once, at class load.
     */
    private static Map<String, String> map = new HashMap<>(16);

    static {
        // Each put below follows one pattern. The code is the key, and the value is the string
        // ResManager.loadKDString returns for a Chinese text, a key of the form
        // ABCErrCodeDataBase_n and the project name ebg-note-banks-abc-dc. That call runs once per
        // entry during class initialization, and getValue never calls it again. The BT codes
        // starting here cover failures in submitting batch files, encrypting or formatting data
        // files, sending report files, and a repeated batch serial number.
        map.put("BT01", ResManager.loadKDString("提交批量文件到后台失败。", "ABCErrCodeDataBase_0", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("BT02", ResManager.loadKDString("提交后台批量扣款交易失败。", "ABCErrCodeDataBase_1", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("BT03", ResManager.loadKDString("数据文件加密处理异常。", "ABCErrCodeDataBase_2", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("BT04", ResManager.loadKDString("数据文件格式处理异常。", "ABCErrCodeDataBase_3", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("BT05", ResManager.loadKDString("报表文件传输失败，请稍后重试或与银行技术人员联系。", "ABCErrCodeDataBase_4", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("BT06", ResManager.loadKDString("批量交易流水号重复。", "ABCErrCodeDataBase_5", "ebg-note-banks-abc-dc", new Object[0]));
        // The text for 1111 does not state a failure. It says the transaction is still being
        // processed with an unknown status and asks the user to query again later or contact the
        // bank.
        map.put("1111", ResManager.loadKDString("交易正在处理，状态未明，请稍后查询或与银行技术人员联系。", "ABCErrCodeDataBase_6", "ebg-note-banks-abc-dc", new Object[0]));
        // The text for 1015 says no transaction record was found and asks the user to confirm the
        // request was submitted to the bank.
        map.put("1015", ResManager.loadKDString("没有查到交易流水信息，请确认是否已经提交到银行。", "ABCErrCodeDataBase_7", "ebg-note-banks-abc-dc", new Object[0]));
        // The DL series has gaps: DL14, DL16, DL25, DL31, DL37, DL38 and DL46 have no entry. So
        // getValue("DL13") returns the data-in-transit message while getValue("DL14") finds
        // nothing stored. Adding one of those codes means a new put with a new resource key, not
        // editing a neighbour.
        map.put("DL01", ResManager.loadKDString("代理编号已使用完。", "ABCErrCodeDataBase_8", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL02", ResManager.loadKDString("代理编号未申请。", "ABCErrCodeDataBase_9", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL03", ResManager.loadKDString("代理编号不符", "ABCErrCodeDataBase_10", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL04", ResManager.loadKDString("非本行部代理编号。", "ABCErrCodeDataBase_11", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL05", ResManager.loadKDString("入帐资料不存在", "ABCErrCodeDataBase_12", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL06", ResManager.loadKDString("代理业务种类不存在。", "ABCErrCodeDataBase_13", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL07", ResManager.loadKDString("数据入帐条件不满足", "ABCErrCodeDataBase_14", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL08", ResManager.loadKDString("系统故障，不能实时入帐处理。", "ABCErrCodeDataBase_15", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL09", ResManager.loadKDString("代理业务不需要授权", "ABCErrCodeDataBase_16", "ebg-note-banks-abc-dc", new Object[0]));
        // DL10 reports a repeated authorization, while DL09 just above reports that the agency
        // business needs no authorization. The two are separate outcomes with separate keys.
        map.put("DL10", ResManager.loadKDString("重复授权", "ABCErrCodeDataBase_17", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL11", ResManager.loadKDString("授权资料不存在", "ABCErrCodeDataBase_18", "ebg-note-banks-abc-dc", new Object[0]));
        // DL12 reports that the amount or the number of items does not match. Its text names both
        // fields, so the code alone does not say which of the two differed.
        map.put("DL12", ResManager.loadKDString("金额或笔数不符", "ABCErrCodeDataBase_19", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL13", ResManager.loadKDString("数据传送中", "ABCErrCodeDataBase_20", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL15", ResManager.loadKDString("非本客户资料", "ABCErrCodeDataBase_21", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL17", ResManager.loadKDString("总控记录不存在。", "ABCErrCodeDataBase_22", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL18", ResManager.loadKDString("要求连续处理的日期参数错误。", "ABCErrCodeDataBase_23", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL19", ResManager.loadKDString("联机批量控制器无法启动。", "ABCErrCodeDataBase_24", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL20", ResManager.loadKDString("联机保留控制器未开启。", "ABCErrCodeDataBase_25", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL21", ResManager.loadKDString("现在不允许上传。", "ABCErrCodeDataBase_26", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL22", ResManager.loadKDString("上传日期不符", "ABCErrCodeDataBase_27", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL23", ResManager.loadKDString("本代理业务不支持此类帐户", "ABCErrCodeDataBase_28", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL24", ResManager.loadKDString("上传资料重复", "ABCErrCodeDataBase_29", "ebg-note-banks-abc-dc", new Object[0]));
        // DL26 through DL30 all concern moving funds to a dedicated account before upload,
        // confirmation or posting. Each has its own key even though they describe related steps.
        map.put("DL26", ResManager.loadKDString("不能上传／确认／记帐，请先转资金至专用帐户。", "ABCErrCodeDataBase_30", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL27", ResManager.loadKDString("本代理业务不需要转资金至专用帐户。", "ABCErrCodeDataBase_31", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL28", ResManager.loadKDString("该代理业务已经转资金至专用帐户。", "ABCErrCodeDataBase_32", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL29", ResManager.loadKDString("不能取消，资金已经用于代理业务记帐。", "ABCErrCodeDataBase_33", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL30", ResManager.loadKDString("要求记帐金额与转至专用帐户金额不符。", "ABCErrCodeDataBase_34", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL32", ResManager.loadKDString("公司代码错误，请检查并选择正确的公司代码。", "ABCErrCodeDataBase_35", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL33", ResManager.loadKDString("帐单号非法", "ABCErrCodeDataBase_36", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL34", ResManager.loadKDString("授权资料已生成文件下传，不得撤权、修改或删除。", "ABCErrCodeDataBase_37", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL35", ResManager.loadKDString("授权资料已下传或该帐户已开始扣款不允许修改。", "ABCErrCodeDataBase_38", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL36", ResManager.loadKDString("证件号码及客户姓名均不正确。", "ABCErrCodeDataBase_39", "ebg-note-banks-abc-dc", new Object[0]));
        // The DL39 text has a space before its full stop and a trailing space. Nothing in this
        // class trims messages, so getValue returns whatever loadKDString produced for it as is.
        map.put("DL39", ResManager.loadKDString("无该行机器柜员 。 ", "ABCErrCodeDataBase_40", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL40", ResManager.loadKDString("该公司已有文件上传。授权记录不得删除。", "ABCErrCodeDataBase_41", "ebg-note-banks-abc-dc", new Object[0]));
        // DL41 and DL42 state two halves of one rule. A deduction in zeroing mode must have amount
        // zero, and a deduction in any other mode must not.
        map.put("DL41", ResManager.loadKDString("清零方式扣款金额需为零。", "ABCErrCodeDataBase_42", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL42", ResManager.loadKDString("非清零方式扣款金额不得为零。", "ABCErrCodeDataBase_43", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL43", ResManager.loadKDString("指定扣款金额大于客户限额。", "ABCErrCodeDataBase_44", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL44", ResManager.loadKDString("证件号码或客户姓名不正确。", "ABCErrCodeDataBase_45", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL45", ResManager.loadKDString("帐户状态异常", "ABCErrCodeDataBase_46", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("DL47", ResManager.loadKDString("汇总入账方式不支持对公账号。", "ABCErrCodeDataBase_47", "ebg-note-banks-abc-dc", new Object[0]));
        // 9999 carries a generic system-error text, the least specific message in the table.
        map.put("9999", ResManager.loadKDString("系统错误", "ABCErrCodeDataBase_48", "ebg-note-banks-abc-dc", new Object[0]));
        // 1065 and 9003 pass the same resource key, ABCErrCodeDataBase_49, and the same default
        // text. Editing that key's text affects both codes.
        map.put("1065", ResManager.loadKDString("后台联机系统已关闭。", "ABCErrCodeDataBase_49", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1066", ResManager.loadKDString("该项业务暂时停办。", "ABCErrCodeDataBase_50", "ebg-note-banks-abc-dc", new Object[0]));
        // Resource keys are reused where codes share a meaning. ABCErrCodeDataBase_51 here is also
        // used by 1404, 1803, 1831 and 5520, each repeating the identical default text. Changing
        // one copy's text alone would pass different defaults for the same key, so edit all copies
        // together or give that code a new key.
        map.put("1088", ResManager.loadKDString("帐户密码错误", "ABCErrCodeDataBase_51", "ebg-note-banks-abc-dc", new Object[0]));
        // ABCErrCodeDataBase_52, the insufficient-balance text, is shared with 1134, 1413, 1627
        // and 5541.
        map.put("1091", ResManager.loadKDString("帐户金额不足", "ABCErrCodeDataBase_52", "ebg-note-banks-abc-dc", new Object[0]));
        // ABCErrCodeDataBase_53 is reused by 1654 and 5429. All three codes report an amount
        // outside the business system's limits.
        map.put("1092", ResManager.loadKDString("交易金额不符合业务系统限制。", "ABCErrCodeDataBase_53", "ebg-note-banks-abc-dc", new Object[0]));
        // ABCErrCodeDataBase_54, the closed-account text, is reused by 1341, 1449, 2530 and 6045.
        map.put("1096", ResManager.loadKDString("帐户已销户", "ABCErrCodeDataBase_54", "ebg-note-banks-abc-dc", new Object[0]));
        // ABCErrCodeDataBase_55 is the most reused key. The account-not-found text it carries also
        // backs 1301, 1401, 1406, 1558, 1622, 1801, 1832, 2503, 5459 and 6044, eleven codes in
        // all.
        map.put("1106", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1107", ResManager.loadKDString("支款控制方式不符。", "ABCErrCodeDataBase_56", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1134", ResManager.loadKDString("帐户金额不足", "ABCErrCodeDataBase_52", "ebg-note-banks-abc-dc", new Object[0]));
        // ABCErrCodeDataBase_57, the business-not-supported text, is shared with 1839 and 1899.
        map.put("1283", ResManager.loadKDString("系统目前不支持该业务。", "ABCErrCodeDataBase_57", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1301", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1334", ResManager.loadKDString("帐户币种不符", "ABCErrCodeDataBase_58", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1341", ResManager.loadKDString("帐户已销户", "ABCErrCodeDataBase_54", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1401", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        // 1402 and 1403 both map to the expired-card text under ABCErrCodeDataBase_59, so getValue
        // cannot distinguish them.
        map.put("1402", ResManager.loadKDString("过期卡", "ABCErrCodeDataBase_59", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1403", ResManager.loadKDString("过期卡", "ABCErrCodeDataBase_59", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1404", ResManager.loadKDString("帐户密码错误", "ABCErrCodeDataBase_51", "ebg-note-banks-abc-dc", new Object[0]));
        // ABCErrCodeDataBase_60, the card-reported-lost text, also backs 1456, 1827, 1828, 1829
        // and 5702.
        map.put("1405", ResManager.loadKDString("卡已经挂失", "ABCErrCodeDataBase_60", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1406", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1412", ResManager.loadKDString("账户止付", "ABCErrCodeDataBase_61", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1413", ResManager.loadKDString("帐户金额不足", "ABCErrCodeDataBase_52", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1423", ResManager.loadKDString("账户已挂失", "ABCErrCodeDataBase_62", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1441", ResManager.loadKDString("该项业务不支持。", "ABCErrCodeDataBase_63", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1449", ResManager.loadKDString("帐户已销户", "ABCErrCodeDataBase_54", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1456", ResManager.loadKDString("卡已经挂失", "ABCErrCodeDataBase_60", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1458", ResManager.loadKDString("帐户已超过有效期。", "ABCErrCodeDataBase_64", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1515", ResManager.loadKDString("对该帐户没有操作权限。", "ABCErrCodeDataBase_65", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1517", ResManager.loadKDString("权限不足", "ABCErrCodeDataBase_66", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1558", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1593", ResManager.loadKDString("未授权", "ABCErrCodeDataBase_67", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1622", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1624", ResManager.loadKDString("帐户被部分冻结金额不足。", "ABCErrCodeDataBase_68", "ebg-note-banks-abc-dc", new Object[0]));
        // ABCErrCodeDataBase_69, the fully-frozen text, is reused by 2286 and 5418.
        map.put("1625", ResManager.loadKDString("帐户被全额冻结。", "ABCErrCodeDataBase_69", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1627", ResManager.loadKDString("帐户金额不足", "ABCErrCodeDataBase_52", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1654", ResManager.loadKDString("交易金额不符合业务系统限制。", "ABCErrCodeDataBase_53", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1801", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1802", ResManager.loadKDString("卡已挂失或作废。", "ABCErrCodeDataBase_70", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1803", ResManager.loadKDString("帐户密码错误", "ABCErrCodeDataBase_51", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1810", ResManager.loadKDString("该业务尚未开通", "ABCErrCodeDataBase_71", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1827", ResManager.loadKDString("卡已经挂失", "ABCErrCodeDataBase_60", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1828", ResManager.loadKDString("卡已经挂失", "ABCErrCodeDataBase_60", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1829", ResManager.loadKDString("卡已经挂失", "ABCErrCodeDataBase_60", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1831", ResManager.loadKDString("帐户密码错误", "ABCErrCodeDataBase_51", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1832", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1839", ResManager.loadKDString("系统目前不支持该业务。", "ABCErrCodeDataBase_57", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1877", ResManager.loadKDString("非受理卡", "ABCErrCodeDataBase_72", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("1899", ResManager.loadKDString("系统目前不支持该业务。", "ABCErrCodeDataBase_57", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("2205", ResManager.loadKDString("对方帐户状态错误", "ABCErrCodeDataBase_73", "ebg-note-banks-abc-dc", new Object[0]));
        // 2273 has its own key, ABCErrCodeDataBase_74, although its text is close to the _64 text
        // used by 1458 and 6008. It is localized separately from them.
        map.put("2273", ResManager.loadKDString("账户已超过有效期。", "ABCErrCodeDataBase_74", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("2284", ResManager.loadKDString("该户已存满", "ABCErrCodeDataBase_75", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("2286", ResManager.loadKDString("帐户被全额冻结。", "ABCErrCodeDataBase_69", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("2503", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("2530", ResManager.loadKDString("帐户已销户", "ABCErrCodeDataBase_54", "ebg-note-banks-abc-dc", new Object[0]));
        // 2830 uses its own key, ABCErrCodeDataBase_76. Its text differs from the _51
        // password-error text by a single character, so it does not follow edits made to _51.
        map.put("2830", ResManager.loadKDString("账户密码错误", "ABCErrCodeDataBase_76", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("3271", ResManager.loadKDString("单笔金额超限", "ABCErrCodeDataBase_77", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("3841", ResManager.loadKDString("证件类型错误", "ABCErrCodeDataBase_78", "ebg-note-banks-abc-dc", new Object[0]));
        // Most codes from here on describe the state of an account, card or product, such as
        // frozen, pledged, reported lost, stop-payment or closed. Others report mismatched
        // identity documents, currency or amounts.
        map.put("5006", ResManager.loadKDString("密码已挂失", "ABCErrCodeDataBase_79", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5009", ResManager.loadKDString("存折/单已挂失。", "ABCErrCodeDataBase_80", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5011", ResManager.loadKDString("已冻结", "ABCErrCodeDataBase_81", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5013", ResManager.loadKDString("已质押", "ABCErrCodeDataBase_82", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5017", ResManager.loadKDString("该产品已冻结", "ABCErrCodeDataBase_83", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5020", ResManager.loadKDString("该产品已挂失", "ABCErrCodeDataBase_84", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5023", ResManager.loadKDString("无关联帐号记录。", "ABCErrCodeDataBase_85", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5024", ResManager.loadKDString("账户已封借方", "ABCErrCodeDataBase_86", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5029", ResManager.loadKDString("产品已止付，不可取款。", "ABCErrCodeDataBase_87", "ebg-note-banks-abc-dc", new Object[0]));
        // 5032 has its own key, ABCErrCodeDataBase_88, separate from the _54 closed-account key
        // shared by five other codes. Its text uses a different form of one character.
        map.put("5032", ResManager.loadKDString("账户已销户", "ABCErrCodeDataBase_88", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5035", ResManager.loadKDString("账户已正式挂失", "ABCErrCodeDataBase_89", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5036", ResManager.loadKDString("支取金额有误", "ABCErrCodeDataBase_90", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5037", ResManager.loadKDString("账户余额不能小于最低开户金额。", "ABCErrCodeDataBase_91", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5038", ResManager.loadKDString("支取金额不能小于最低支取金额", "ABCErrCodeDataBase_92", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5042", ResManager.loadKDString("账户已冻结或质押", "ABCErrCodeDataBase_93", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5097", ResManager.loadKDString("产品处于密码锁定状态", "ABCErrCodeDataBase_94", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5202", ResManager.loadKDString("该户已销户", "ABCErrCodeDataBase_95", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5205", ResManager.loadKDString("该户已口头挂失。", "ABCErrCodeDataBase_96", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5206", ResManager.loadKDString("该户已书面挂失。", "ABCErrCodeDataBase_97", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5208", ResManager.loadKDString("该户已止付", "ABCErrCodeDataBase_98", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5210", ResManager.loadKDString("该户已冻结", "ABCErrCodeDataBase_99", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5211", ResManager.loadKDString("该户已质押", "ABCErrCodeDataBase_100", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5212", ResManager.loadKDString("该户已密码挂失", "ABCErrCodeDataBase_101", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5217", ResManager.loadKDString("该账户已挂失止付", "ABCErrCodeDataBase_102", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5232", ResManager.loadKDString("明细记录不存在。", "ABCErrCodeDataBase_103", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5243", ResManager.loadKDString("产品号不存在", "ABCErrCodeDataBase_104", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5271", ResManager.loadKDString("客户证件类型或证件号码不符。", "ABCErrCodeDataBase_105", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5272", ResManager.loadKDString("证件信息错", "ABCErrCodeDataBase_106", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5289", ResManager.loadKDString("帐户已部提", "ABCErrCodeDataBase_107", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5401", ResManager.loadKDString("币种错误", "ABCErrCodeDataBase_108", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5408", ResManager.loadKDString("账户已做冻结", "ABCErrCodeDataBase_109", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5409", ResManager.loadKDString("账户已处于止付状态", "ABCErrCodeDataBase_110", "ebg-note-banks-abc-dc", new Object[0]));
        // 5417 and 5471 both describe an account that can neither receive nor pay. They use
        // different keys, so their texts are localized independently.
        map.put("5417", ResManager.loadKDString("不收不付冻结", "ABCErrCodeDataBase_111", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5418", ResManager.loadKDString("帐户被全额冻结。", "ABCErrCodeDataBase_69", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5429", ResManager.loadKDString("交易金额不符合业务系统限制。", "ABCErrCodeDataBase_53", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5430", ResManager.loadKDString("账户已冻结", "ABCErrCodeDataBase_112", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5440", ResManager.loadKDString("凭证已口头挂失。", "ABCErrCodeDataBase_113", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5444", ResManager.loadKDString("证件与密码检查错误。", "ABCErrCodeDataBase_114", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5449", ResManager.loadKDString("账户已冻结", "ABCErrCodeDataBase_112", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5450", ResManager.loadKDString("账户已止付", "ABCErrCodeDataBase_115", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5453", ResManager.loadKDString("产品已挂失", "ABCErrCodeDataBase_116", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5454", ResManager.loadKDString("产品已止付", "ABCErrCodeDataBase_117", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5455", ResManager.loadKDString("产品已冻结", "ABCErrCodeDataBase_118", "ebg-note-banks-abc-dc", new Object[0]));
        // 5459 reuses ABCErrCodeDataBase_55 like the other account-not-found codes.
        map.put("5459", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5471", ResManager.loadKDString("账户已处不收不付。", "ABCErrCodeDataBase_119", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5477", ResManager.loadKDString("账户已处只收不付", "ABCErrCodeDataBase_120", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5481", ResManager.loadKDString("账户已处于全额冻结状态。", "ABCErrCodeDataBase_121", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5486", ResManager.loadKDString("账户已止付", "ABCErrCodeDataBase_115", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5491", ResManager.loadKDString("该账户已冻结", "ABCErrCodeDataBase_122", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5497", ResManager.loadKDString("该账户已做书挂", "ABCErrCodeDataBase_123", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5499", ResManager.loadKDString("准贷记卡销卡止付。", "ABCErrCodeDataBase_124", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5507", ResManager.loadKDString("账户已挂失", "ABCErrCodeDataBase_62", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5513", ResManager.loadKDString("已挂失", "ABCErrCodeDataBase_125", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5520", ResManager.loadKDString("帐户密码错误", "ABCErrCodeDataBase_51", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5535", ResManager.loadKDString("无此活期产品主档。", "ABCErrCodeDataBase_126", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5537", ResManager.loadKDString("该账户已销户", "ABCErrCodeDataBase_127", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5539", ResManager.loadKDString("账户已做销户", "ABCErrCodeDataBase_128", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5541", ResManager.loadKDString("帐户金额不足", "ABCErrCodeDataBase_52", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5553", ResManager.loadKDString("该账户已做挂失。", "ABCErrCodeDataBase_129", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5561", ResManager.loadKDString("账号不存在", "ABCErrCodeDataBase_130", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5563", ResManager.loadKDString("账户已做挂失", "ABCErrCodeDataBase_131", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5564", ResManager.loadKDString("账户已做密码挂失。", "ABCErrCodeDataBase_132", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5566", ResManager.loadKDString("产品密码挂失", "ABCErrCodeDataBase_133", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5651", ResManager.loadKDString("产品状态异常", "ABCErrCodeDataBase_134", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5653", ResManager.loadKDString("产品已销户", "ABCErrCodeDataBase_135", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5655", ResManager.loadKDString("证件号不符", "ABCErrCodeDataBase_136", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5656", ResManager.loadKDString("账户状态错误", "ABCErrCodeDataBase_137", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5702", ResManager.loadKDString("卡已经挂失", "ABCErrCodeDataBase_60", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5703", ResManager.loadKDString("卡关联帐号不存在。", "ABCErrCodeDataBase_138", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5709", ResManager.loadKDString("卡号账号对照表记录不存在。", "ABCErrCodeDataBase_139", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5711", ResManager.loadKDString("卡冻结", "ABCErrCodeDataBase_140", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5715", ResManager.loadKDString("币种不一致", "ABCErrCodeDataBase_141", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5716", ResManager.loadKDString("磁条错", "ABCErrCodeDataBase_142", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5722", ResManager.loadKDString("该项业务不支持。", "ABCErrCodeDataBase_63", "ebg-note-banks-abc-dc", new Object[0]));
        // 5741 shares ABCErrCodeDataBase_61, the stop-payment text, with 1412.
        map.put("5741", ResManager.loadKDString("账户止付", "ABCErrCodeDataBase_61", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5765", ResManager.loadKDString("金额超限", "ABCErrCodeDataBase_143", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5952", ResManager.loadKDString("密码错", "ABCErrCodeDataBase_144", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("5956", ResManager.loadKDString("已作挂失止付", "ABCErrCodeDataBase_145", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("6008", ResManager.loadKDString("帐户已超过有效期。", "ABCErrCodeDataBase_64", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("6044", ResManager.loadKDString("帐户不存在", "ABCErrCodeDataBase_55", "ebg-note-banks-abc-dc", new Object[0]));
        map.put("6045", ResManager.loadKDString("帐户已销户", "ABCErrCodeDataBase_54", "ebg-note-banks-abc-dc", new Object[0]));
        // 9003 reuses ABCErrCodeDataBase_49 with 1065, so both report that the back-end online
        // system is closed.
        map.put("9003", ResManager.loadKDString("后台联机系统已关闭。", "ABCErrCodeDataBase_49", "ebg-note-banks-abc-dc", new Object[0]));
        // 5721 comes after 9003, out of numeric order. Order here has no effect on lookups, since
        // HashMap ignores insertion order. A second put for a code already present would silently
        // replace its earlier message, so look for an existing key before adding one.
        map.put("5721", ResManager.loadKDString("客户姓名不符", "ABCErrCodeDataBase_146", "ebg-note-banks-abc-dc", new Object[0]));
    }

    /**
     * Returns the message for a result code with a single HashMap lookup, reading only the table
     * filled at class load. Example: getValue("1091") returns the insufficient-balance text from
     * ABCErrCodeDataBase_52, the same text that 1134, 1413, 1627 and 5541 return. getValue("0000")
     * finds no entry. A code that StrUtil.isEmpty flags and a code whose lookup fails both end at
     * "", so a caller cannot tell them apart from the result.
     */
    public static String getValue(String code) {
        // A code that StrUtil.isEmpty flags returns "" at once, without touching the map, since no
        // stored key can match it.
        if(StrUtil.isEmpty(code)) {
            return "";
        }
        // map.get returns null for a code with no entry. The check below decides what that means
        // for the caller.
        String value = map.get(code);
        // Only a value that StrUtil.isEmpty does not flag is returned. A message that loadKDString
        // resolved to empty text therefore falls through like a missing one.
        if(!StrUtil.isEmpty(value)) {
            return value;
        }
        // Shared fallback for every value the check above rejects. Callers get an empty string
        // rather than the code, so showing something for an unknown code needs text of their own.
        return "";
    }

}
