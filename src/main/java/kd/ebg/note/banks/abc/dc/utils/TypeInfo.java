/*
 * Mutable holder of six string codes describing one note transaction type, with one plain getter
 * and setter per field and no validation.
 */
package kd.ebg.note.banks.abc.dc.utils;

public class TypeInfo {
    /**
     * Every field starts null, and setters store whatever they receive, null or empty included, so
     * callers must check values before use.
     */
    private String transCode;
    private String ABCNoteType;
    private String msgType;
    private String bizType;
    /**
     * This handle pair is kept apart from msgType and transCode; nothing here links or copies one
     * pair into the other.
     */
    private String handleMsgType;
    private String handleTransCode;

    public String getHandleMsgType() {
        return handleMsgType;
    }

    public void setHandleMsgType(String handleMsgType) {
        this.handleMsgType = handleMsgType;
    }

    public String getHandleTransCode() {
        return handleTransCode;
    }

    public void setHandleTransCode(String handleTransCode) {
        this.handleTransCode = handleTransCode;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getABCNoteType() {
        return ABCNoteType;
    }

    public void setABCNoteType(String ABCNoteType) {
        this.ABCNoteType = ABCNoteType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
