package kd.ebg.note.banks.abc.dc.service;

/**
 * One note's answer to the old query of note status by bill number: the 6-digit note status and
 * its text.
 */
public class ABC_DCNoteResponse {
    private String noteStatus;
    private String responseMessage;

    public String getNoteStatus() {
        return noteStatus;
    }

    public void setNoteStatus(String noteStatus) {
        this.noteStatus = noteStatus;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
