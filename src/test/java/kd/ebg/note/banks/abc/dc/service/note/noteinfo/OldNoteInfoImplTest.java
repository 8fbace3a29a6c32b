/*
 * Packs one trial request for a 1000.00 note at rate 3.6 with both the new `NoteInfoImpl` and the
 * old `OldNoteInfoImpl`, and checks their bodies. Both send the percent as a fraction. The old
 * form pads it to six places, turns the yyyyMMdd due date into yyyy-MM-dd, and stamps today as the
 * application date. A due date that is already dashed makes the old packer throw.
 */
package kd.ebg.note.banks.abc.dc.service.note.noteinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Collections;

import example.BankJobs;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.note.banks.abc.dc.service.newnote.noteinfo.NoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoBody;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoDetail;

import org.junit.jupiter.api.Test;

/**
 * The trial rate goes to the bank as a fraction: 3.6 (percent) is 0.036; the old message has six
 * places and yyyy-MM-dd dates.
 */
class OldNoteInfoImplTest {

    @Test
    void rateIsSentAsAFraction() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            NoteInfoDetail detail = new NoteInfoDetail();
            detail.setNoteNo("100000000000000000000000000001");
            detail.setAmount("1000.00");
            detail.setDiscountRate("3.6");
            // The due date is expected in yyyyMMdd form, which the old packer rewrites as
            // 2027-03-01.
            detail.setDueDate("20270301");
            BankNoteInfoBody body = new BankNoteInfoBody();
            body.setDetails(Collections.singletonList(detail));
            BankNoteInfoRequest request = new BankNoteInfoRequest();
            request.setAcnt(RequestContextUtils.getRequestContext().getAcnt());
            request.setBody(body);

            // The new message divides 3.6 by 100 and sends 0.036 with no padding.
            assertTrue(new NoteInfoImpl().pack(request).contains("<DsctRt>0.036</DsctRt>"));
            String old = new OldNoteInfoImpl().pack(request);
            // The old message sends the same fraction fixed at six places: 0.036000.
            assertTrue(old.contains("<Rate>0.036000</Rate>"));
            assertTrue(old.contains("<DueDat>2027-03-01</DueDat>"));
            assertTrue(old.contains("<AppDat>" + LocalDate.now() + "</AppDat>"));
            // Given yyyy-MM-dd, the old packer cannot parse the date and throws
            // `EBServiceException` with that exact message.
            detail.setDueDate("2027-03-01");
            assertEquals("解析日期格式错误。", assertThrows(EBServiceException.class, () -> new OldNoteInfoImpl().pack(request)).getMessage());
        }
    }
}
