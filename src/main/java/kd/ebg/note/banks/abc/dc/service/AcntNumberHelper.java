package kd.ebg.note.banks.abc.dc.service;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Converts between the bank's 15-digit in-area account numbers and the 17-digit numbers that carry
 * the 2-digit area code in front.
 */
public class AcntNumberHelper {

    /**
     * Area codes by province, used when an account has no area code of its own; the keys are the
     * province names as they start.
     */
    private static final Map<String, String> provinceAreaCodes = new HashMap<>();

    static {
        String[][] codes = {{"北京", "11"}, {"天津", "12"}, {"河北", "13"}, {"山西", "14"}, {"内蒙古", "15"},
                {"辽宁", "21"}, {"吉林", "22"}, {"黑龙江", "23"}, {"上海", "31"}, {"江苏", "32"}, {"浙江", "33"},
                {"安徽", "34"}, {"福建", "35"}, {"江西", "36"}, {"山东", "37"}, {"河南", "41"}, {"湖北", "42"},
                {"湖南", "43"}, {"广东", "44"}, {"广西", "45"}, {"海南", "46"}, {"重庆", "50"}, {"四川", "51"},
                {"贵州", "52"}, {"云南", "53"}, {"西藏", "54"}, {"陕西", "61"}, {"甘肃", "62"}, {"青海", "63"},
                {"宁夏", "64"}, {"新疆", "65"}};
        for (String[] code : codes) {
            provinceAreaCodes.put(code[0], code[1]);
        }
    }

    /**
     * A 17-digit number loses its 2-digit area code; any other number is returned as it is.
     */
    public static String fixAccNoTo15Or19(String accNo) {
        if (accNo != null && accNo.length() == 17) {
            return accNo.substring(2);
        }
        return accNo;
    }

    /**
     * The account's own area code, else the first two digits of a 17-digit number, else the code of
     * its province ("" when none is known).
     */
    public static String getAreaCodeByAcnt(BankAcnt acnt) {
        if (StringUtils.isNotEmpty(acnt.getAreaCode())) {
            return acnt.getAreaCode();
        }
        String accNo = acnt.getAccNo();
        if (accNo != null && accNo.length() == 17) {
            return accNo.substring(0, 2);
        }
        String province = acnt.getProvince();
        if (StringUtils.isNotEmpty(province)) {
            for (Map.Entry<String, String> entry : provinceAreaCodes.entrySet()) {
                if (province.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * A 15-digit number gets its area code in front; any other number is returned as it is.
     */
    public static String getFullAccNo(BankAcnt acnt) {
        String accNo = acnt.getAccNo();
        if (accNo != null && accNo.length() == 15) {
            return getAreaCodeByAcnt(acnt) + accNo;
        }
        return accNo;
    }
}
