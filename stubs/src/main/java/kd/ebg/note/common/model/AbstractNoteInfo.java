// Stand-in for the host platform: what payable and receivable note infos have in common.
package kd.ebg.note.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public abstract class AbstractNoteInfo {

    /** The business, e.g. remit_register or note_endorse. */
    private String subBizType;

    /** "0" for the new note system, anything else for the old one. */
    private String isNewECDS;

    private String batchSeqId;

    private String bankBatchSeqId;

    private String packageKey;

    private String implClassName;

    private String queryImplClassName;

    private String operationCode;

    private String rqstserialno;

    private String billNo;

    private String startNo;

    private String endNo;

    private String draftType;

    private String currency;

    private BigDecimal amount;

    private LocalDate issueDate;

    private LocalDate dueDate;

    private LocalDate bookingDate;

    private String explanation;

    private String transferFlag;

    private String payeeAccNo;

    private String payeeAccName;

    private String payeeBankName;

    private String payeeBankCnaps;

    private String payeeCity;

    private String payeeProvince;

    private String acceptorAccNo;

    private String acceptorAccName;

    private String acceptorBankName;

    private String acceptorBankCnaps;

    private String noteStatus;

    private String cirStatus;

    private String keepFlag;

    private String reserved1;

    private String reserved2;

    private String reserved3;

    /** The id of the PaymentState the business is in. */
    private Integer status;

    private String statusMsg;

    private String bankStatus;

    private String bankMsg;

    /** When the bank took the business (SUBMITED or SUCCESS). */
    private LocalDateTime submitSuccessTime;
}
