// Stand-in for the host platform: a receivable note (one the company holds) and the business asked for it.
package kd.ebg.note.common.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NoteReceivableInfo extends AbstractNoteInfo {

    private String sequence;

    private String bankRefKey;

    private String operationName;

    private String otherInfo;

    private String isRefuse;

    private String isPayeeSameBank;

    private String clearType;

    private String contractNo;

    private String disCountRate;

    private String disCountAmount;

    private String interest;
}
