// Stand-in for the host platform: a request to a note detail service, as the host matches it to a service.
package kd.ebg.note.common.entity.biz.notedetail;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import lombok.Data;

@Data
public class NoteDetailRequest {

    private BankHeader header;

    private BankNoteDetailRequestBody body;
}
