/*
 * Builds the old-interface query of note status by bill number and reads its reply. Each public
 * pack method reduces its infos to their bill numbers and hands them to one private packer, so
 * receivables and payables produce the same message. Each public parse method ignores its infos
 * and hands the reply text to one private parser, which returns the answers keyed by bill number.
 * The request's transaction code is the biz code of QuerySigninNoteReceivableImpl, and the reply
 * must carry code "0000" or the query ends with a service exception.
 */
package kd.ebg.note.banks.abc.dc.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.note.receivable.signin.QuerySigninNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.utils.NoteStatusUtils;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * Packs and parses the old-interface query of note status by bill number ("查询票据详细信息"). The
 * receivable and payable forms send the same message.
 */
public class CommQueryParser {

    /**
     * Bill numbers keep the order of the infos; a null bill number is passed on as it is.
     */
    public static String packQueryPayUseBillNo(List<NoteReceivableInfo> infos) {
        List<String> billNos = new ArrayList<>(infos.size());
        for (NoteReceivableInfo info : infos) {
            billNos.add(info.getBillNo());
        }
        return packQueryUseBillNo(billNos);
    }

    /**
     * Same as the receivable form, only for payable infos.
     */
    public static String packQueryPayUseBillNoPay(List<NotePayableInfo> infos) {
        List<String> billNos = new ArrayList<>(infos.size());
        for (NotePayableInfo info : infos) {
            billNos.add(info.getBillNo());
        }
        return packQueryUseBillNo(billNos);
    }

    /**
     * One EBInfo per bill number, under the root as in the other old list messages.
     */
    private static String packQueryUseBillNo(List<String> billNos) {
        // A new QuerySigninNoteReceivableImpl is created just to read its biz code. The seqId is
        // null, so every call gets a fresh request sequence.
        Element root = ABC_DC_Packer.createABCRoot4New(new QuerySigninNoteReceivableImpl().getBizCode());
        // Order matters here: the note header, then the company element from the request context's
        // account, then EBList.
        CommNotePacker.packNoteHeader(root, "1014");
        CommNotePacker.packCmpElement(root, RequestContextUtils.getRequestContext().getAcnt());
        Element ebList = JDomUtils.addChild(root, "EBList");
        for (String billNo : billNos) {
            Element ebInfo = JDomUtils.addChild(ebList, "EBInfo");
            JDomUtils.addChild(ebInfo, "IdNb", billNo);
        }
        // Returns the framed message: a 7-character header followed by the XML.
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * The answer comes from the reply text alone.
     */
    public static Map<String, ABC_DCNoteResponse> parseQueryPayUseBillNo(List<NoteReceivableInfo> infos, String rspStr) {
        return parseQueryUseBillNo(rspStr);
    }

    public static Map<String, ABC_DCNoteResponse> parseQueryPayUseBillNoPay(List<NotePayableInfo> infos, String rspStr) {
        return parseQueryUseBillNo(rspStr);
    }

    /**
     * Maps each returned bill number to its 6-digit status and the status text. A reply other than
     * "0000" ends the query with the bank's message.
     */
    private static Map<String, ABC_DCNoteResponse> parseQueryUseBillNo(String rspStr) {
        // The parser drops the frame header before the XML is read; the head's response code is
        // checked before any entry is read.
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询票据详细信息失败：%s。",
                    "CommQueryParser_0", "ebg-note-banks-abc-dc"), StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage())));
        }
        Map<String, ABC_DCNoteResponse> result = new HashMap<>();
        Element ebList = JDomUtils.getChildElement(root, "EBList");
        // A reply without EBList is not an error; it gives an empty map, so the caller finds no
        // answer for any bill.
        if (null == ebList) {
            return result;
        }
        for (Element ebInfo : ebList.getChildren("EBInfo")) {
            String noteStatus = JDomUtils.getChildTextTrim(ebInfo, "BillSta");
            ABC_DCNoteResponse response = new ABC_DCNoteResponse();
            response.setNoteStatus(noteStatus);
            // An unknown status keeps its code as the text.
            String statusMsg = StringUtils.isEmpty(noteStatus) ? null : NoteStatusUtils.getNoteStatusMsg(noteStatus);
            response.setResponseMessage(null == statusMsg ? noteStatus : statusMsg);
            // Keyed by the trimmed IdNb. If a bill number appears twice, the later entry replaces
            // the earlier one.
            result.put(JDomUtils.getChildTextTrim(ebInfo, "IdNb"), response);
        }
        return result;
    }
}
