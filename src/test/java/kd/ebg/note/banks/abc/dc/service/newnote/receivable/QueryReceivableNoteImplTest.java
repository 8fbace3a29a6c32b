package kd.ebg.note.banks.abc.dc.service.newnote.receivable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import example.BankJobs;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * The status table of the new receivable query: business status by business type, checked
 * against the note's status (CQRD37) where the table asks for it.
 */
class QueryReceivableNoteImplTest {

    private final QueryReceivableNoteImpl query = new QueryReceivableNoteImpl();

    /** The state the query gives a business of this type and status on a seed note. */
    private NoteReceivableInfo parse(String subBizType, String busiType, String busiStatus, String billNo) {
        NoteReceivableInfo info = new NoteReceivableInfo();
        info.setSubBizType(subBizType);
        info.setReserved1("B1");
        info.setReserved2(busiType);
        info.setOtherInfo("SU00");
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        request.setHeader(new BankHeader());
        request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
        request.setNoteReceivableInfos(Collections.singletonList(info));
        query.parse(request, "0000000<ap><RespCode>0000</RespCode><Hermes><CdNo>" + billNo + "</CdNo><BusiStatus>"
                + busiStatus + "</BusiStatus><DealResult>r</DealResult></Hermes></ap>");
        return info;
    }

    private int state(String subBizType, String busiType, String busiStatus, String billNo) {
        return parse(subBizType, busiType, busiStatus, billNo).getStatus();
    }

    @Test
    void statusTable() throws Exception {
        String held = "500000000000000000000000000001";
        String paid = "500000000000000000000000000005";
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            // Applications: delivered (SPBS14) succeeds, refused (SPBS15) fails, SPBS05 waits.
            assertEquals(PaymentState.SUCCESS.getId(), state("note_endorse", "TAED01", "SPBS14", held));
            assertEquals(PaymentState.FAIL.getId(), state("note_endorse", "TAED01", "SPBS15", held));
            assertEquals(PaymentState.SUBMITED.getId(), state("note_endorse", "TAED01", "SPBS05", held));
            // A signed payment reply needs the paid note (CS06/TF0501).
            assertEquals(PaymentState.SUCCESS.getId(), state("note_signin", "TRPP01", "SPBS14", paid));
            assertEquals(PaymentState.SUBMITED.getId(), state("note_signin", "TRPP01", "SPBS14", held));
            assertEquals(PaymentState.SUCCESS.getId(), state("note_signin", "TRED01", "SPBS15", held));
            // Without a known type only SPBS05 succeeds.
            assertEquals(PaymentState.SUCCESS.getId(), state("note_cancle", "", "SPBS05", held));
            assertEquals(PaymentState.SUBMITED.getId(), state("note_cancle", "X", "SPBS14", held));
            assertEquals(PaymentState.SUBMITED.getId(), state("note_cancle", "X", "SPBS07", held));
            assertEquals(PaymentState.FAIL.getId(), state("note_cancle", "X", "SPBS04", held));
            // IsRefuse is kept for endorse, discount and pledge only.
            assertEquals("1", parse("note_endorse", "TAED01", "SPBS07", held).getIsRefuse());
            assertEquals("0", parse("note_endorse", "TAED01", "SPBS00", held).getIsRefuse());
            assertEquals(null, parse("present_payment", "TAPP01", "SPBS07", held).getIsRefuse());
        }
    }
}
