package kd.ebg.note.banks.abc.dc.utils;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Writes the outcome of an old-interface status query onto receivable notes.
 */
public class NoteReceivableBusinessUtils {

    public static void setNoteBusinessStatus(List<NoteReceivableInfo> infos, PaymentState status, String bankStatus, String bankMsg) {
        for (NoteReceivableInfo info : infos) {
            info.setStatus(status.getId());
            info.setBankStatus(bankStatus);
            info.setBankMsg(bankMsg);
        }
    }

    /**
     * After a withdrawal: a status still waiting for the other side to sign (待签收, ending in
     * "01") leaves the outcome unknown; any other status means the application was withdrawn.
     */
    public static void setNoteCancelStatus(NoteReceivableInfo info, String noteStatus, String bankMsg) {
        PaymentState status = (null != noteStatus && noteStatus.endsWith("01")) ? PaymentState.UNKNOWN : PaymentState.SUCCESS;
        info.setStatus(status.getId());
        info.setBankStatus(noteStatus);
        info.setBankMsg(bankMsg);
    }
}
