// Stand-in for the host platform: one transfer record (endorsement, discount, ...) of a note.
package kd.ebg.note.common.entity.biz.notedetail;

import lombok.Data;

@Data
public class NoteSidesInfo {

    private String subType;

    private String businessCode;

    private String signDate;

    private String accountNo;

    private String acountBankCnaps;

    private String initiatorAcNo;

    private String initiatorName;

    private String opponentAcNo;

    private String opponentName;

    private String resv1;
}
