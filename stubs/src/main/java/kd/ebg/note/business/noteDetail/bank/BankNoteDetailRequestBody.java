// Stand-in for the host platform: the conditions of a note detail request.
package kd.ebg.note.business.noteDetail.bank;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BankNoteDetailRequestBody {

    private String noteNo;

    private String tranType;

    private String startNo;

    private String endNo;

    private String draftType;

    /** "0" for the new note system, anything else for the old one. */
    private String isNewECDS;

    private LocalDate startDueDate;

    private LocalDate endDueDate;

    private LocalDate startIssueDate;

    private LocalDate endIssueDate;
}
