/*
 * Checks `NoteFlowImpl`'s paging decision on flow replies: when another page is asked for, and
 * what tag that page uses. The second argument is the current page tag.
 */
package kd.ebg.note.banks.abc.dc.service.note.detail.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Where the flow query's paging stops: ContFlag "1" asks for more, with ContLast as the next tag.
 */
class NoteFlowImplTest {

    private final NoteFlowImpl flow = new NoteFlowImpl();

    private static String reply(String code, String body) {
        return "0000000<ap><RespCode>" + code + "</RespCode>" + body + "</ap>";
    }

    @Test
    void pagingStops() {
        String more = reply("0000", "<Cme><ContLast>3</ContLast></Cme><Cmp><ContFlag>1</ContFlag></Cmp>");
        // Code 0000 with `ContFlag` 1 means more pages, and the next tag is taken from `ContLast`,
        // here "3".
        assertFalse(flow.isLastPage(more, "0"));
        assertEquals("3", flow.getNextPageTag(more, "0"));
        // `ContFlag` 0 or missing, a code other than 0000, or a "no records" `RespInfo` each end
        // the paging, even where `ContFlag` is 1.
        assertTrue(flow.isLastPage(reply("0000", "<Cmp><ContFlag>0</ContFlag></Cmp>"), "3"));
        assertTrue(flow.isLastPage(reply("0000", "<Cmp/>"), "3"));
        assertTrue(flow.isLastPage(reply("1015", "<Cmp><ContFlag>1</ContFlag></Cmp>"), "3"));
        assertTrue(flow.isLastPage(reply("0000", "<RespInfo>无满足条件的记录。</RespInfo><Cmp><ContFlag>1</ContFlag></Cmp>"), "3"));
    }
}
