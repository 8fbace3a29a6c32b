// Stand-in for the host platform: the notes of a note information request.
package kd.ebg.note.business.noteinfo.bank;

import java.util.List;

import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoDetail;
import lombok.Data;

@Data
public class BankNoteInfoBody {

    /** "0" for the new note system, anything else for the old one. */
    private String isNewECDS;

    private List<NoteInfoDetail> details;
}
