// Stand-in for the host platform: the reply of a note information service.
package kd.ebg.note.business.noteinfo.bank;

import lombok.Data;

@Data
public class EBBankNoteInfoResponse {

    private BankNoteInfoBody body;
}
