// Stand-in for the host platform: the reply of a payable-note service.
package kd.ebg.note.business.notePayable.bank;

import java.util.List;

import kd.ebg.note.common.model.NotePayableInfo;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class EBBankNotePayableResponse {

    private List<NotePayableInfo> notePayableInfoList;
}
