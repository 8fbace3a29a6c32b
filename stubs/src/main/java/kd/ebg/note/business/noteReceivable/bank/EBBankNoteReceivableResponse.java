// Stand-in for the host platform: the reply of a receivable-note service.
package kd.ebg.note.business.noteReceivable.bank;

import java.util.List;

import kd.ebg.note.common.model.NoteReceivableInfo;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class EBBankNoteReceivableResponse {

    private List<NoteReceivableInfo> noteReceivableInfos;
}
