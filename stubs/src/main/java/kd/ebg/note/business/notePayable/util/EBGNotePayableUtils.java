// Stand-in for the host platform: sets the state of payable note infos from a bank's answer.
package kd.ebg.note.business.notePayable.util;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

public class EBGNotePayableUtils {

    public static void setPaymentState(List<NotePayableInfo> infos, PaymentState state, String bankStatus, String bankMsg) {
        for (NotePayableInfo info : infos) {
            setPaymentState(info, state, bankStatus, bankMsg);
        }
    }

    public static void setPaymentState(NotePayableInfo info, PaymentState state, String bankStatus, String bankMsg) {
        info.setStatus(state.getId());
        info.setBankStatus(bankStatus);
        info.setBankMsg(bankMsg);
    }
}
