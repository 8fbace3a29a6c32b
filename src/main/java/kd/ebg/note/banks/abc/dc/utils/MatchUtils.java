/*
 * Static helpers for the ABC note channel. They match a key against a code list, decide whether a
 * counterparty bank is the same bank, and derive area codes for payee and acceptor accounts. The
 * area-code methods look the account up in the bank account service. When no account is
 * registered, they build a temporary BankAcnt from the note's account number, city and province,
 * and AcntNumberHelper derives the code from that.
 */
package kd.ebg.note.banks.abc.dc.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.business.SameBankUtil;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class MatchUtils {

    /**
     * Linear scan that skips null or empty entries and stops at the first exact, case-sensitive
     * match. An empty array or a null key gives false.
     */
    public static boolean match(String[] contents, String key){
        boolean flag = false;
        for (String temp : contents) {
            if (StringUtils.isEmpty(temp)) {
                continue;
            }
            if (temp.equals(key)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static void main(String[] args) {
    }


    /**
     * Delegates to SameBankUtil. Only the result "0" means a different bank, and any other string
     * counts as the same bank.
     */
    public static boolean isSameBank(String BankVersionId, String BankName) {

        String result = SameBankUtil.isSameBank(BankVersionId,BankName);
        if(result.equals("0")){
            return false;
        }
        return true;
    }


    /**
     * 是否是同行
     * @param info
     * @return
     */
    public static boolean isSameBank(NoteReceivableInfo info) {

        // Decides by name alone: the payee bank name must contain one of two localized texts. A
        // missing name means not the same bank.
        if (StringUtils.isNotEmpty(info.getPayeeBankName())) {
            if (info.getPayeeBankName().contains(ResManager.loadKDString("农行", "MatchUtils_0", "ebg-note-banks-abc-dc", new Object[0])) || info.getPayeeBankName().contains(ResManager.loadKDString("农业银行", "MatchUtils_1", "ebg-note-banks-abc-dc", new Object[0]))) {
                return true;
            }
            return false;
        }

        return false;
    }


    public static String getAreaCode(NotePayableInfo info) {
        // A registered account is preferred, so its stored city and province win over the note's
        // payee fields.
        BankAcnt acnt = BankAcntService.getInstance().selectByAccNo(info.getPayeeAccNo());
        if(null == acnt){
            acnt = new BankAcnt();
            acnt.setAccNo(info.getPayeeAccNo());
            acnt.setCity(info.getPayeeCity());
            acnt.setProvince(info.getPayeeProvince());
        }
        return AcntNumberHelper.getAreaCodeByAcnt(acnt);

    }

    /**
     * Same lookup-then-fallback as getAreaCode, but built from the acceptor's account number, city
     * and province.
     */
    public static String getAcceptorAreaCode(NotePayableInfo info){

        BankAcnt acnt = BankAcntService.getInstance().selectByAccNo(info.getAcceptorAccNo());
        if(null == acnt){
            acnt = new BankAcnt();
            acnt.setAccNo(info.getAcceptorAccNo());
            acnt.setCity(info.getAcceptorAccCity());
            acnt.setProvince(info.getAcceptorAccProvince());
        }
        return AcntNumberHelper.getAreaCodeByAcnt(acnt);

    }


    /**
     * Receivable counterpart of the payable getAreaCode, built from the same payee account number,
     * city and province.
     */
    public static String getAreaCode(NoteReceivableInfo info) {

        BankAcnt acnt = BankAcntService.getInstance().selectByAccNo(info.getPayeeAccNo());
        if(null == acnt){
            acnt = new BankAcnt();
            acnt.setAccNo(info.getPayeeAccNo());
            acnt.setCity(info.getPayeeCity());
            acnt.setProvince(info.getPayeeProvince());
        }
        return AcntNumberHelper.getAreaCodeByAcnt(acnt);
    }

}
