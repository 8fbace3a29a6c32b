// Stand-in for the host platform: a note detail request, with the account it is made for.
package kd.ebg.note.business.noteDetail.bank;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankNoteDetailRequest extends NoteDetailRequest {

    private BankAcnt acnt;
}
