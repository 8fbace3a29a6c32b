/*
 * Checks the account-number helpers and the request frame. fixAccNoTo15Or19 drops the two-digit
 * prefix from a 17-digit account. getAreaCodeByAcnt prefers an explicit area code, then the
 * account's own prefix, then the province. getFullAccNo restores a 15-digit account's prefix. The
 * second test packs a request inside a BankJobs context and parses it back.
 */
package kd.ebg.note.banks.abc.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.Charset;

import example.BankJobs;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

/**
 * The account numbers and the message frame every request rests on.
 */
class AcntNumberHelperTest {

    /**
     * Builds an account with only the number, area code and province set.
     */
    private static BankAcnt acnt(String accNo, String areaCode, String province) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setAreaCode(areaCode);
        acnt.setProvince(province);
        return acnt;
    }

    @Test
    void areaCodeAndAccountLengths() {
        // A 17-digit number loses its first two digits, "11", leaving 15; a 19-digit number passes
        // unchanged.
        assertEquals("050101040012345", AcntNumberHelper.fixAccNoTo15Or19("11050101040012345"));
        assertEquals("6222020200001111222", AcntNumberHelper.fixAccNoTo15Or19("6222020200001111222"));
        assertEquals("33", AcntNumberHelper.getAreaCodeByAcnt(acnt("11050101040012345", "33", null)));
        assertEquals("11", AcntNumberHelper.getAreaCodeByAcnt(acnt("11050101040012345", null, "上海市")));
        // A 15-digit number has no prefix to read, so the province gives 31.
        assertEquals("31", AcntNumberHelper.getAreaCodeByAcnt(acnt("050101040012345", "", "上海市")));
        // With no area code, no prefix and no province, the result is an empty string.
        assertEquals("", AcntNumberHelper.getAreaCodeByAcnt(acnt("050101040012345", "", null)));
        assertEquals("31050101040012345", AcntNumberHelper.getFullAccNo(acnt("050101040012345", "31", null)));
        // A 17-digit number already carries its prefix, so the area code is not added again.
        assertEquals("11050101040012345", AcntNumberHelper.getFullAccNo(acnt("11050101040012345", "31", null)));
    }

    @Test
    void headerCountsTheBytesOfTheXmlInTheCharset() throws Exception {
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            Element root = ABC_DC_Packer.createABCRoot4New("CQRD37", "SEQ1");
            JDomUtils.addChild(root, "Note", "货款");
            String message = ABC_DC_Packer.covert2ABCMessage(root);
            assertEquals("0", message.substring(0, 1));
            // The header is one "0", then six digits giving the GBK byte length of everything
            // after the seventh character; the Chinese note text makes the byte count differ from
            // the character count.
            assertEquals(message.substring(7).getBytes(Charset.forName("GBK")).length, Integer.parseInt(message.substring(1, 7)));
            Element sent = ABC_DC_Parser.parseString2Root(message);
            assertEquals("SEQ1", sent.getChildText("ReqSeqNo"));
            assertEquals("9000012345", sent.getChildText("CorpNo"));
        }
    }
}
