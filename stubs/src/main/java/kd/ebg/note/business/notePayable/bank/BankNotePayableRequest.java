// Stand-in for the host platform: a request to a payable-note service.
package kd.ebg.note.business.notePayable.bank;

import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;
import lombok.Data;

@Data
public class BankNotePayableRequest {

    private BankHeader header;

    private BankAcnt acnt;

    private List<NotePayableInfo> notePayableInfoList;

    public NotePayableInfo[] getNotePayableInfosAsArray() {
        return notePayableInfoList.toArray(new NotePayableInfo[0]);
    }
}
