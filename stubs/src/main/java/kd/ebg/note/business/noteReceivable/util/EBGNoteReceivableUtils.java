// Stand-in for the host platform: sets the state of receivable note infos from a bank's answer.
package kd.ebg.note.business.noteReceivable.util;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class EBGNoteReceivableUtils {

    public static void setPaymentState(List<NoteReceivableInfo> infos, PaymentState state, String bankStatus, String bankMsg) {
        for (NoteReceivableInfo info : infos) {
            setPaymentState(info, state, bankStatus, bankMsg);
        }
    }

    public static void setPaymentState(NoteReceivableInfo info, PaymentState state, String bankStatus, String bankMsg) {
        info.setStatus(state.getId());
        info.setBankStatus(bankStatus);
        info.setBankMsg(bankMsg);
    }

    /**
     * Also sets the message that tells the user what the state means.
     */
    public static void setPaymentState(List<NoteReceivableInfo> infos, PaymentState state, String statusMsg, String bankStatus, String bankMsg) {
        for (NoteReceivableInfo info : infos) {
            setPaymentState(info, state, bankStatus, bankMsg);
            info.setStatusMsg(statusMsg);
        }
    }
}
