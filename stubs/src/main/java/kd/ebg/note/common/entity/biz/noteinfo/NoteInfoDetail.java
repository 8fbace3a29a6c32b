// Stand-in for the host platform: one note of a note information request (a discount trial) and its answer.
package kd.ebg.note.common.entity.biz.noteinfo;

import lombok.Data;

@Data
public class NoteInfoDetail {

    private String noteNo;

    private String draftType;

    private String amount;

    private String dueDate;

    private String discountRate;

    private String discountAmount;

    private String recInt;

    private String intDays;
}
