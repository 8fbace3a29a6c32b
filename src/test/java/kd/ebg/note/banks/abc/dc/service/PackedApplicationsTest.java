/*
 * Checks the bodies that three receivable packers build for one note. The note is a 90000.00
 * bank-accepted note going to a payee at another bank. Each `pack` result is parsed back, and its
 * `Hermes` element is searched for the party and date fields. The new discount must name the
 * account's own side. The old discount must carry today as its application date. The pledge must
 * name the payee as the collateral bank and the account as the proposer. The account comes from
 * the request context, so `enterContext` must run before any request is built.
 */
package kd.ebg.note.banks.abc.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;

import example.BankJobs;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.discount.ReceivableDiscountNoteImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.discount.DiscountNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.pledge.PledgeNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

/**
 * The parties and dates that packed applications carry: the account's own side, the other
 * side's, and today in the bank's date form.
 */
class PackedApplicationsTest {

    /**
     * `LocalDate.toString` gives ISO yyyy-MM-dd, so this is the form the old discount is expected
     * to write into `AppDat`.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** A note held by the account, going to a counterparty of another bank. */
    private static BankNoteReceivableRequest request(BankAcnt acnt) {
        // A fresh info and request are built on each call, so no packer sees fields set by
        // another. The payee's CNAPS and the acceptor's CNAPS are both 102100000012.
        NoteReceivableInfo info = new NoteReceivableInfo();
        info.setBillNo("100000000000000000000000000002");
        info.setStartNo("000000000001");
        info.setEndNo("000009000000");
        info.setDraftType("AC01");
        info.setCurrency("01");
        info.setAmount(new BigDecimal("90000.00"));
        info.setIssueDate(LocalDate.of(2026, 9, 5));
        info.setDueDate(LocalDate.of(2027, 3, 5));
        info.setDisCountRate("3.6");
        info.setDisCountAmount("88000.00");
        info.setPayeeAccName("甲方制造有限公司");
        info.setPayeeAccNo("6222020200001111222");
        info.setPayeeBankCnaps("102100000012");
        info.setPayeeBankName("中国工商银行北京分行");
        info.setAcceptorAccName("中国工商银行北京分行");
        info.setAcceptorAccNo("0");
        info.setAcceptorBankCnaps("102100000012");
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        request.setAcnt(acnt);
        request.setNoteReceivableInfos(Collections.singletonList(info));
        return request;
    }

    /**
     * Parses the packed string with the bank's own parser and steps into its `Hermes` child, where
     * all the fields checked below live.
     */
    private static Element hermes(String message) {
        return ABC_DC_Parser.parseString2Root(message).getChild("Hermes");
    }

    @Test
    void discountsPayTheAccountAndPledgesGoToThePayee() throws Exception {
        // The resources close with the try block; `enterContext` has to come first, or
        // `getRequestContext` would have no account to give.
        try (BankJobs jobs = new BankJobs()) {
            jobs.enterContext();
            BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();

            // The empty second argument to `pack` is the same for all three packers. The
            // new-interface discount is expected to put the account's name, number and CNAPS under
            // `StlInf/AcctInf`.
            Element account = hermes(new ReceivableDiscountNoteImpl().pack(request(acnt), "")).getChild("StlInf").getChild("AcctInf");
            assertEquals(acnt.getAccName(), account.getChildTextTrim("Name"));
            assertEquals(acnt.getAccNo(), account.getChildTextTrim("Acct"));
            assertEquals(acnt.getCnaps(), account.getChildTextTrim("AcctSvcr"));

            // The old-interface discount uses a different layout, with a `Dscnt` element whose
            // `AppDat` must equal today's ISO date.
            Element hermes = hermes(new DiscountNoteReceivableImpl().pack(request(acnt), ""));
            assertEquals(TODAY, hermes.getChild("Dscnt").getChildTextTrim("AppDat"));

            // For the pledge, `CollztnBk` takes the payee's name and bank code, and
            // `CollztnPropsr` takes the account's own name and CNAPS.
            hermes = hermes(new PledgeNoteReceivableImpl().pack(request(acnt), ""));
            assertEquals("甲方制造有限公司", hermes.getChild("CollztnBk").getChildTextTrim("CbNam"));
            assertEquals("102100000012", hermes.getChild("CollztnBk").getChildTextTrim("CbOpBnk"));
            assertEquals(acnt.getAccName(), hermes.getChild("CollztnPropsr").getChildTextTrim("CpsrNam"));
            assertEquals(acnt.getCnaps(), hermes.getChild("CollztnPropsr").getChildTextTrim("CpsrOpBnk"));
        }
    }
}
