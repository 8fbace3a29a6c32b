/*
 * Runs a discount trial calculation for one electronic note through a CQRD80 exchange with the
 * bank, selected only for requests whose isNewECDS flag is "0". pack builds the debit-account
 * block and a Hermes block with amount, rate, today's date and due date from the first detail.
 * parse checks the response header and the returned actual-payment amount, then writes the bank's
 * figures back into that same detail object. The request body is then returned as the response
 * body, so callers read results from the details they sent.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.noteinfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.noteinfo.atomic.AbstractNoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoBody;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoDetail;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;

import org.jdom2.Element;

public class NoteInfoImpl extends AbstractNoteInfoImpl {
    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CQRD80";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("贴现实付金额试算报文", "NoteInfoImpl_10", "ebg-note-banks-abc-dc",
            new Object[0]);
    }

    @Override
    public boolean match(NoteInfoRequest noteInfoRequest) {
        // Only the exact string "0" selects this implementation; any other value, including null,
        // yields false.
        if("0".equals(noteInfoRequest.getBody().getIsNewECDS())){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String pack(BankNoteInfoRequest request) {
        BankAcnt acnt = request.getAcnt();
        List<NoteInfoDetail> details = request.getBody().getDetails();
        // Only the first detail is packed and later filled in, which matches the batch size of 1
        // returned below; an empty detail list fails here with an index error.
        NoteInfoDetail detail = details.get(0);
        Element root = ABC_DC_Packer.createABCRoot4New("CQRD80");
        Element cmp = JDomUtils.addChild(root, "Cmp");
        // The Cmp block carries the debit account number as normalised by AcntNumberHelper, plus
        // the account's area code and currency.
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", acnt.getAreaCode());
        JDomUtils.addChild(cmp, "DbCur", acnt.getCurrency());

        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SCIN1020");

        // The detail holds the rate as a percentage and the bank receives a fraction, e.g. "3.5"
        // becomes 0.035; dividing by 100 always terminates, so no rounding mode is needed.
        BigDecimal rate = new BigDecimal(detail.getDiscountRate()).divide(new BigDecimal("100"));
        JDomUtils.addChild(hermes, "DsctAmt", detail.getAmount());
        JDomUtils.addChild(hermes, "DsctRt", rate.toString());
        // The application date is the current system date in yyyyMMdd form, not a value taken from
        // the request.
        JDomUtils.addChild(hermes, "DsctAppDt", DateTimeUtils.format(new Date(), "yyyyMMdd"));
        JDomUtils.addChild(hermes, "DueDt",detail.getDueDate());

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public EBBankNoteInfoResponse parse(BankNoteInfoRequest request, String rspStr) {
        List<NoteInfoDetail> details = request.getBody().getDetails();
        NoteInfoDetail detail = details.get(0);
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        // Any header code other than "0000" aborts with a service exception carrying the bank's
        // own message, before the Hermes block is read.
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("查询电票贴现实付金额失败。%s", "ReceivableDiscountAmountNoteImpl_6",
                            "ebg-note-banks-abc-dc", new Object[0]),
                    rsp.getResponseMessage()));
        }

        Element hermes = JDomUtils.getChildElement(root, "Hermes");
        String TaskId = JDomUtils.getChildText(hermes, "TaskId");
        String DsctOptAmt = JDomUtils.getChildText(hermes, "DsctOptAmt");
        String DsctInt = JDomUtils.getChildText(hermes, "DsctInt");
        String RealIntDayNum = JDomUtils.getChildText(hermes, "RealIntDayNum");
        String RealDueDt = JDomUtils.getChildText(hermes, "RealDueDt");

        // An empty amount or the literal string "0" is treated as a failed calculation; only that
        // exact text counts as zero, so a value such as "0.00" passes this check.
        if (StringUtils.isEmpty(DsctOptAmt) || "0".equals(DsctOptAmt)) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("查询电票贴现实付金额失败。实付总金额错误。%s",
                            "ReceivableDiscountAmountNoteImpl_7", "ebg-note-banks-abc-dc",
                            new Object[0]), DsctOptAmt));
        }

        //把贴现实付金额赋值给detail
        detail.setDiscountAmount(DsctOptAmt);
        // Interest and interest-day values are copied as returned, with no check, into the detail
        // that already sits in the request's list.
        detail.setRecInt(DsctInt);
        detail.setIntDays(RealIntDayNum);

        EBBankNoteInfoResponse response = new EBBankNoteInfoResponse();
        // The response wraps the request body itself, so the updated details reach the caller
        // through the same objects that were passed in.
        BankNoteInfoBody infoDetail = request.getBody();
        response.setBody(infoDetail);
        infoDetail.setDetails(details);
        return response;
    }

    @Override
    public int getBatchSize() {
        return 1;
    }
}
