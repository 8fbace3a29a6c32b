// Stand-in for the host platform: a note information request, with the account it is made for.
package kd.ebg.note.business.noteinfo.bank;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankNoteInfoRequest extends NoteInfoRequest {

    private BankAcnt acnt;
}
