/*
 * Static helpers that reshape account numbers and note subrange numbers before they are written
 * into bank messages.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.util;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NewNoteUtil {
    
    /**
     * A 15-character payee account at the same bank, judged from the context's bank version and
     * the payee bank name, gets the payee area code prefixed; any other account is returned
     * unchanged.
     */
    public static String getPayeeAccNo(NotePayableInfo notePayableInfo) {
        String payeeAccNo = notePayableInfo.getPayeeAccNo();
        if (MatchUtils.isSameBank(EBContext.getContext().getBankVersionID(), notePayableInfo.getPayeeBankName()) &&
                payeeAccNo.length() == 15) {
            return MatchUtils.getAreaCode(notePayableInfo) + payeeAccNo;
        }
        return payeeAccNo;
    }
    
    /**
     * Same rule as above, but the same-bank test uses the receivable record itself.
     */
    public static String getPayeeAccNo(NoteReceivableInfo noteReceivableInfo) {
        String payeeAccNo = noteReceivableInfo.getPayeeAccNo();
        if (MatchUtils.isSameBank(noteReceivableInfo) &&
                payeeAccNo.length() == 15) {
            return MatchUtils.getAreaCode(noteReceivableInfo) + payeeAccNo;
        }
        return payeeAccNo;
    }
    
    /**
     * Same rule for the acceptor account, using the acceptor bank name and the acceptor area code.
     */
    public static String getAcceptorAccNo(NotePayableInfo notePayableInfo) {
        String acceptorAccInfo = notePayableInfo.getAcceptorAccNo();
        if (MatchUtils.isSameBank(EBContext.getContext().getBankVersionID(), notePayableInfo.getAcceptorBankName()) &&
                acceptorAccInfo.length() == 15) {
            return MatchUtils.getAcceptorAreaCode(notePayableInfo) + acceptorAccInfo;
        }
        return acceptorAccInfo;
    }

    /**
     * Strips leading zeros but always keeps at least one character: "0045" becomes "45", "000"
     * becomes "0", and an empty string comes back empty.
     */
    public static String getBankNoteSubrange(String subrange) {
        while (subrange.startsWith("0") && subrange.length() > 1) {
            subrange = subrange.substring(1, subrange.length());
        }
        return subrange;
    }
}
