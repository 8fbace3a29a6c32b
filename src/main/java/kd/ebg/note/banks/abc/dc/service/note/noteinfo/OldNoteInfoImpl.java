/*
 * Builds a request that sends a list of notes together with today's date and a discount rate, then
 * writes the pay amount the bank returns back into the request's first detail. match picks this
 * implementation when the IsNewECDS flag is not "0". pack and parse both rely on details.get(0),
 * and getBatchSize returns 1.
 */
package kd.ebg.note.banks.abc.dc.service.note.noteinfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.noteinfo.atomic.AbstractNoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoBody;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoDetail;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;

import org.jdom2.Element;

public class OldNoteInfoImpl extends AbstractNoteInfoImpl {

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
        return ResManager.loadKDString("贴现实付金额试算报文",
                "NoteInfoImpl_10", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteInfoRequest noteInfoRequest) {
        // Any value other than "0", including null, selects this implementation.
        if (!"0".equals(noteInfoRequest.getBody().getIsNewECDS())) {
            return true;
        }
        return false;
    }

    @Override
    public String pack(BankNoteInfoRequest request) {
        BankAcnt acnt = request.getAcnt();
        List<NoteInfoDetail> details = request.getBody().getDetails();
        // The rate is taken from the first detail only and is applied to the whole request.
        NoteInfoDetail detail = details.get(0);
        Element root = ABC_DC_Packer.createABCRoot4New("CQRT12");
        Element hermes = CommNotePacker.packNoteHeader(root, "0112");
        CommNotePacker.packCmpElement(root, acnt);
        Element dscnt = JDomUtils.addChild(hermes, "Dscnt");
        JDomUtils.addChild(dscnt, "AppDat", DateUtil.formatDate(new Date()));

        // 将%值转为系统值
        BigDecimal discountRate = new BigDecimal(detail.getDiscountRate());
        BigDecimal hundred = new BigDecimal("100");
        // Divides the percentage by 100, so "3.5" becomes 0.035, written as "0.035000".
        // setScale(6) does not round, so a rate with more than four decimals throws an
        // ArithmeticException. A non-numeric rate fails in the BigDecimal constructor.
        discountRate = discountRate.divide(hundred);
        JDomUtils.addChild(dscnt, "Rate", discountRate.setScale(6).toString());
        Element eblist = JDomUtils.addChild(root, "EBList");

        for (NoteInfoDetail noteInfo : details) {
            Element ebinfo = JDomUtils.addChild(eblist, "EBInfo");
            JDomUtils.addChild(ebinfo, "IdNb", noteInfo.getNoteNo());
            JDomUtils.addChild(ebinfo, "BillAmt", noteInfo.getAmount());
            JDomUtils.addChild(ebinfo, "BillTyp", noteInfo.getDraftType());

            try {
                // The due date must be in yyyyMMdd form and is sent as yyyy-MM-dd. A parse failure
                // becomes a service exception.
                Date dueDate = DateTimeUtils.parseDate(noteInfo.getDueDate(), "yyyyMMdd");
                JDomUtils.addChild(ebinfo, "DueDat", DateTimeUtils.format(dueDate, "yyyy-MM-dd"));
            } catch (ParseException e) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解析日期格式错误。", "OldNoteInfoImpl_0", "ebg-note-banks-abc-dc", new Object[0]));

            }
        }
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public EBBankNoteInfoResponse parse(BankNoteInfoRequest request, String rspStr) {

        List<NoteInfoDetail> details = request.getBody().getDetails();
        NoteInfoDetail detail = details.get(0);
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        // Any code other than "0000" throws with the bank's message.
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("查询电票贴现实付金额失败。%s", "ReceivableDiscountAmountNoteImpl_6", "ebg-note-banks-abc-dc", new Object[0]),
                    rsp.getResponseMessage()));
        }
        Element hermes = JDomUtils.getChildElement(root, "Hermes");
        String totalAmountStr = JDomUtils.getChildText(hermes, "TotalPayAmt");
        // A success code with a missing, empty or "0" TotalPayAmt is still treated as a failure,
        // and the error reuses the header message.
        if (StringUtils.isEmpty(totalAmountStr) || "0".equals(totalAmountStr)) {
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("查询电票贴现实付金额失败。%s", "ReceivableDiscountAmountNoteImpl_6", "ebg-note-banks-abc-dc", new Object[0]),
                    rsp.getResponseMessage()));
        }

        Element eblist = JDomUtils.getChildElement(root, "EBList");
        List<Element> ebInfos = eblist.getChildren("EBInfo");

        // Every PayAmt is written to the same first detail, so if several EBInfo elements come
        // back, the last one wins.
        for (Element element : ebInfos) {
            JDomUtils.getChildTextNotNull(element, "IdNb");
            String payAmnt = JDomUtils.getChildText(element, "PayAmt");
            detail.setDiscountAmount(payAmnt);
        }
        EBBankNoteInfoResponse response = new EBBankNoteInfoResponse();
        BankNoteInfoBody body = request.getBody();
        // The response reuses the request body, whose details now carry the discount amount.
        response.setBody(body);
        body.setDetails(details);
        return response;

    }

    @Override
    public int getBatchSize() {
        // One note per request, which matches parse writing into details.get(0).
        return 1;
    }
}
