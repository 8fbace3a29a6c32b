/*
 * Feeds hand-built bank replies to CommNotePacker's old-interface parsers and checks the state,
 * reference and message each parser writes back onto the info object in place. The same info
 * object is parsed again and again, so each assertion sees only the latest reply's effect.
 * packHermes is checked for its signature element.
 */
package kd.ebg.note.banks.abc.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

/**
 * The reply-code branches of the old-interface submission parsers, and the new interface's
 * signature block.
 */
class CommNotePackerTest {

    /**
     * Wraps a deal code and its content in a successful 0000 reply with a seven-character header
     * of zeros; the parsers branch on DealCode.
     */
    private static String dealt(String dealCode, String content) {
        return "0000000<ap><RespCode>0000</RespCode><RespInfo>交易成功</RespInfo><Hermes><Head><DealCode>" + dealCode
                + "</DealCode><DealContent>" + content + "</DealContent></Head></Hermes></ap>";
    }

    @Test
    void receivableSubmissionKeepsBusCodeAndSavedStatus() {
        NoteReceivableInfo info = new NoteReceivableInfo();
        info.setNoteStatus("030006");
        List<NoteReceivableInfo> infos = Collections.singletonList(info);
        // RET000 marks the submission as made: DealContent becomes the bank reference, and the
        // saved note status 030006 is copied into rqstserialno.
        CommNotePacker.parserNoteReq(infos, dealt("RET000", "B7"));
        assertEquals(PaymentState.SUBMITED.getId(), info.getStatus().intValue());
        assertEquals("B7", info.getBankRefKey());
        assertEquals("030006", info.getRqstserialno());

        // Both RET002 and RET005 fail the submission.
        for (String failed : new String[]{"RET002", "RET005"}) {
            CommNotePacker.parserNoteReq(infos, dealt(failed, "票据状态不允许"));
            assertEquals(PaymentState.FAIL.getId(), info.getStatus().intValue());
        }
        // A RespCode other than 0000 leaves the outcome unknown, clears the reference and keeps
        // RespInfo as the message.
        CommNotePacker.parserNoteReq(infos, "0000000<ap><RespCode>2001</RespCode><RespInfo>票据不存在</RespInfo></ap>");
        assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());
        assertEquals("", info.getBankRefKey());
        assertEquals("票据不存在", info.getBankMsg());
    }

    @Test
    void payableSubmissionAndTheRepliesWithoutQuery() {
        NotePayableInfo info = new NotePayableInfo();
        List<NotePayableInfo> infos = Collections.singletonList(info);
        CommNotePacker.parserNotePay(infos, dealt("RET000", "B8"));
        assertEquals(PaymentState.SUBMITED.getId(), info.getStatus().intValue());
        // RET003 fails a payable submission.
        CommNotePacker.parserNotePay(infos, dealt("RET003", "x"));
        assertEquals(PaymentState.FAIL.getId(), info.getStatus().intValue());
        // Code 1111 with no RespInfo is unknown for a payable as well.
        CommNotePacker.parserNotePay(infos, "0000000<ap><RespCode>1111</RespCode></ap>");
        assertEquals(PaymentState.UNKNOWN.getId(), info.getStatus().intValue());
        // Without a status query: 0000 settles the business, another code fails it.
        CommNotePacker.parserNoteReqWithoutQueryPay(infos, dealt("RET000", "B8"));
        assertEquals(PaymentState.SUCCESS.getId(), info.getStatus().intValue());
        CommNotePacker.parserNoteReqWithoutQueryPay(infos, "0000000<ap><RespCode>1111</RespCode></ap>");
        assertEquals(PaymentState.FAIL.getId(), info.getStatus().intValue());
        // An unknown code's message comes from ABCErrCodeDataBase.
        assertEquals("交易正在处理，状态未明，请稍后查询或与银行技术人员联系。", info.getBankMsg());
    }

    @Test
    void hermesCarriesThePassedSignature() {
        Element hermes = CommNotePacker.packHermes(JDomUtils.createRoot("ap"), "CH1003", "SPIN1017", "SIG01");
        assertEquals("SIG01", hermes.getChild("SgntrMk").getChildText("PtcptSgntr"));
        // An empty signature falls back to the fixed "12345678".
        hermes = CommNotePacker.packHermes(JDomUtils.createRoot("ap"), "CH1003", "SPIN1017", "");
        assertEquals("12345678", hermes.getChild("SgntrMk").getChildText("PtcptSgntr"));
    }
}
