// Stand-in for the host platform: a payable note (one the company issues) and the business asked for it.
package kd.ebg.note.common.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NotePayableInfo extends AbstractNoteInfo {

    private String acceptorAccCity;

    private String acceptorAccProvince;

    private String drawerBankCnaps;

    private String grdBag;

    private String autoAccept;

    private String autoReceive;
}
