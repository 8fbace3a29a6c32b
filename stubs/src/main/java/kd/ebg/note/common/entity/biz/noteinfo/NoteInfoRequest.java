// Stand-in for the host platform: a request to a note information service, as the host matches it to a service.
package kd.ebg.note.common.entity.biz.noteinfo;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoBody;
import lombok.Data;

@Data
public class NoteInfoRequest {

    private BankHeader header;

    private BankNoteInfoBody body;
}
