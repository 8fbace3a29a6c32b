/*
 * Checks how NoteReceivablePretreatImpl fills implClassName, queryImplClassName and packageKey
 * from subBizType and isNewECDS. Each row of the table gives the sub-business type, then the
 * new-interface service and its query, then the old-interface service and its query. Only simple
 * class names are compared.
 */
package kd.ebg.note.banks.abc.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * The routing of receivable sub-business types by isNewECDS: "0" the newnote class, any other
 * value the note class, and the query class of the chosen one.
 */
class NoteReceivablePretreatImplTest {

    /**
     * One pretreat instance serves every route call, and each call works on a fresh info.
     */
    private final NoteReceivablePretreatImpl pretreat = new NoteReceivablePretreatImpl();

    private NoteReceivableInfo route(String subBizType, String isNewECDS) {
        NoteReceivableInfo info = new NoteReceivableInfo();
        info.setSubBizType(subBizType);
        info.setIsNewECDS(isNewECDS);
        // The batch id is expected back as packageKey.
        info.setBatchSeqId("S1");
        pretreat.completeBusiImplInfo(info);
        return info;
    }

    @Test
    void routesByIsNewECDS() {
        String[][] routes = {
                {"note_endorse", "ReceivableEndorseNoteImpl", "QueryReceivableNoteImpl", "EndorseNoteReceivableImpl", "QueryEndorseNoteReceivableImpl"},
                {"note_discount", "ReceivableDiscountNoteImpl", "QueryDiscountReceivableNoteImpl", "DiscountNoteReceivableImpl", "QueryDiscountNoteReceivableImpl"},
                {"present_payment", "ReceivablePaymentNoteImpl", "QueryReceivableNoteImpl", "PaymentNoteReceivableImpl", "QueryPaymentNoteReceivableImpl"},
                {"remove_pledge", "ReceivableRepledgeNoteImpl", "QueryReceivableNoteImpl", "PledgeNoteReceivableImpl", "QueryPledheNoteReceivableImpl"},
                {"note_signin", "ReceivableSigninNoteImpl", "QueryReceivableNoteImpl", "SigninNoteReceivableImpl", "QuerySigninNoteReceivableImpl"},
                {"note_cancle", "ReceivableCancelNoteImpl", "QueryReceivableNoteImpl", "CancleNoteReceivableImpl", "QueryCancleNoteReceivableImpl"}};
        for (String[] route : routes) {
            NoteReceivableInfo info = route(route[0], "0");
            // The sub-business type is passed as the assertion message, so a failure names its
            // row.
            assertEquals(route[1], simpleName(info.getImplClassName()), route[0]);
            assertEquals(route[2], simpleName(info.getQueryImplClassName()), route[0]);
            assertEquals("S1", info.getPackageKey());
            info = route(route[0], "1");
            assertEquals(route[3], simpleName(info.getImplClassName()), route[0]);
            assertEquals(route[4], simpleName(info.getQueryImplClassName()), route[0]);
        }
        // pledge_note exists only on the new route, where its query is the discount query class.
        assertEquals("QueryDiscountReceivableNoteImpl", simpleName(route("pledge_note", "0").getQueryImplClassName()));
        // "2" is not "0", so it takes the old route, which has no pledge_note.
        EBServiceException error = assertThrows(EBServiceException.class, () -> route("pledge_note", "2"));
        assertEquals("未找到pledge_note业务的实现类型。", error.getMessage());
        // note_pay is unknown on the new route as well.
        assertThrows(EBServiceException.class, () -> route("note_pay", "0"));
    }

    private static String simpleName(String className) {
        // Keeps what follows the last dot; a name without a dot is returned whole, since
        // lastIndexOf gives -1 and -1 + 1 = 0.
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
