// Stand-in for the host platform: a request to a receivable-note service.
package kd.ebg.note.business.noteReceivable.bank;

import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.common.model.NoteReceivableInfo;
import lombok.Data;

@Data
public class BankNoteReceivableRequest {

    private BankHeader header;

    private BankAcnt acnt;

    private List<NoteReceivableInfo> noteReceivableInfos;

    /**
     * The receivable infos as an array (the host names it as the payable request does).
     */
    public NoteReceivableInfo[] getNotePayableInfosAsArray() {
        return noteReceivableInfos.toArray(new NoteReceivableInfo[0]);
    }
}
