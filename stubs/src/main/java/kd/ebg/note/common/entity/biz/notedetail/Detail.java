// Stand-in for the host platform: one note found by a note detail query.
package kd.ebg.note.common.entity.biz.notedetail;

import java.util.List;

import lombok.Data;

@Data
public class Detail {

    private String noteNo;

    private String startNo;

    private String endNo;

    private String subRange;

    private String draftType;

    private String amount;

    private String issueDate;

    private String dueDate;

    private String isNewECDS;

    private String noteStatus;

    private String cirStatus;

    private String transferFlag;

    private String grdBag;

    private String bankRefKey;

    private String holderAccNo;

    private String preHolderName;

    private String drawerAccNo;

    private String drawerAccName;

    private String drawerBankName;

    private String drawerCnapsCode;

    private String acceptorAccNo;

    private String acceptorAccName;

    private String acceptorBankName;

    private String acceptorCnapsCode;

    private String payeeAccNo;

    private String payeeAccName;

    private String payeeBankName;

    private String payeeCnapsCode;

    private String applicantAcNo;

    private String applicantAcName;

    private String isNoteSidesError;

    /** The note's transfer records. */
    private List<NoteSidesInfo> noteSidesInfo;
}
