/*
 * Turns a note detail response into Detail records. It returns an empty list for either of two
 * localized no-data texts or for a RecordNum of zero, and it throws a service exception for any
 * response code other than "0000". Record fields are read from the file named in Cmp/BatchFileName
 * as one flat array, in which each record takes FieldNum consecutive slots. Every record then goes
 * through NoteDetailUtil.queryNoteDetails, and a failure there flags only that record.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.detail;

import java.util.LinkedList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.ext.ResponseFileUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.util.NoteRngNoUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.framework.utils.ParserUtils;

import org.jdom2.Element;

public class NoteDetailParser {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(NoteDetailParser.class);

    public List<Detail> parseReplyDetail(BankNoteDetailRequest rqst, String rspStr, BankAcnt ancAcnt) {
        List<Detail> result = new LinkedList();
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String RespInfo = root.getChildTextTrim("RxtInfo");
        // Both no-data texts are compared before the response code, so they give an empty list
        // even when the code is not "0000".
        if (ResManager.loadKDString("无满足条件的记录", "NoteDetailParser_0", "ebg-note-banks-abc-dc",new Object[0]).equals(RespInfo)) {
            return result;
        }
        if (ResManager.loadKDString("查询无数据", "NoteDetailParser_1", "ebg-note-banks-abc-dc",new Object[0]).equals(RespInfo)) {
            return result;
        }
        if (!"0000".equals(rsp.getResponseCode())) {
            String errorMsg = String.format(ResManager.loadKDString("农行明细查询失败 ,银行返回 :%s", "NoteDetailParser_4", "ebg-note-banks-abc-dc",new Object[0]), StringUtils.catWithSpace(rsp.getResponseCode(),
                    rsp.getResponseMessage()));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        Element cme = root.getChild("Cme");
        // A non-numeric FieldNum or RecordNum makes Integer.parseInt throw NumberFormatException.
        String fieldNumStr = ParserUtils.checkUnNullableElement(cme, "FieldNum");
        String recordNumStr = ParserUtils.checkUnNullableElement(cme, "RecordNum");
        int recordNum = Integer.parseInt(recordNumStr);
        if (0 == recordNum) {
            return result;
        }
        String[] splits = new String[0];
            Element cmp = root.getChild("Cmp");
            String fileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");
            // The returned array must hold at least fieldNum × (recordNum − 1) + 32 entries,
            // because each record reads up to offset 31. With fieldNum 32 and recordNum 2, record
            // 1 reads slots 32 to 63 and record 0 reads slots 0 to 31.
            splits = ResponseFileUtils.getDetailRspRecordsNew(fileName, "");
        int fieldNum = Integer.parseInt(fieldNumStr);
        // Records are walked from last to first, so the list comes back in reverse file order.
        for (int i = recordNum - 1; i >= 0; i--) {
            // 切词
            String billNo = splits[fieldNum * i];
            String startNo = splits[fieldNum * i + 1];
            String endNo = splits[fieldNum * i + 2];
            String billAmount = splits[fieldNum * i + 3];
            String appDate = splits[fieldNum * i + 4];
            String appTime = splits[fieldNum * i + 5];
            String appName = splits[fieldNum * i + 6];
            String billType = splits[fieldNum * i + 7];
            String transferFlag = splits[fieldNum * i + 8];
            String issueDate = splits[fieldNum * i + 9];
            String dueDate = splits[fieldNum * i + 10];
            String accName = splits[fieldNum * i + 11];
            String accNo = splits[fieldNum * i + 12];
            String accBankScnaps = splits[fieldNum * i + 13];
            String accBankScnapsName = splits[fieldNum * i + 14];
            String acceptName = splits[fieldNum * i + 15];
            String acceptNo = splits[fieldNum * i + 16];
            String acceptScnaps = splits[fieldNum * i + 17];
            String acceptScnapsName = splits[fieldNum * i + 18];
            String payeeName = splits[fieldNum * i + 19];
            String payeeNo = splits[fieldNum * i + 20];
            String payeeScnaps = splits[fieldNum * i + 21];
            String payeeScnapsName = splits[fieldNum * i + 22];
            String busCode = splits[fieldNum * i + 23]; // 报文参考号
            // Offsets 24 and 27 to 29 are not read. The holder account and name at offsets 25 and
            // 26 fill both the applicant and the holder fields below.
            String holdAccno = splits[fieldNum * i + 25];
            String holdAccname = splits[fieldNum * i + 26];
            String status = splits[fieldNum * i + 30];
            String cirStatus = splits[fieldNum * i + 31];


            Detail info = new Detail();
            info.setNoteNo(billNo);

            // 非空返回
            if (!StringUtils.isEmpty(billAmount)) {
                info.setAmount(billAmount);
            }

            info.setDraftType(billType);

            // Range numbers are reformatted by NoteRngNoUtils only when both are non-empty and the
            // start is not "0". A start and end of "0" and "0" stay unchanged and lead to GrdBag
            // "0" below.
            if (StringUtils.isNotEmpty(startNo) && StringUtils.isNotEmpty(endNo) && !"0".equals(startNo)) {
                startNo = NoteRngNoUtils.getForMatBillNoRng(startNo);
                endNo = NoteRngNoUtils.getForMatBillNoRng(endNo);
            }

            // SubRange is always the two values joined by a comma, so empty start and end numbers
            // give ",".
            info.setSubRange(startNo + "," + endNo);
            info.setStartNo(startNo);
            info.setEndNo(endNo);
            info.setIsNewECDS("0");

            // GrdBag becomes "1" when both range values are non-empty, and is then overridden to
            // "0" when both are "0". If either value is empty, GrdBag stays unset.
            if(!StringUtils.isEmpty(startNo) && !StringUtils.isEmpty(endNo)){
                info.setGrdBag("1");
            }

            if("0".equals(startNo) && "0".equals(endNo)){
                info.setGrdBag("0");
            }

            info.setDrawerAccName(accName);
            info.setDrawerAccNo(accNo);
            info.setDrawerCnapsCode(accBankScnaps);
            info.setDrawerBankName(accBankScnapsName);

            info.setAcceptorAccName(acceptName);
            info.setAcceptorAccNo(acceptNo);
            info.setAcceptorCnapsCode(acceptScnaps);
            info.setAcceptorBankName(acceptScnapsName);

            info.setPayeeAccName(payeeName);
            info.setPayeeAccNo(payeeNo);
            info.setPayeeCnapsCode(payeeScnaps);
            info.setPayeeBankName(payeeScnapsName);

            info.setTransferFlag(transferFlag);
            info.setBankRefKey(busCode);

            // Hyphens are stripped from the dates, so a yyyy-MM-dd value becomes yyyyMMdd.
            info.setIssueDate(issueDate.replaceAll("-", ""));
            info.setDueDate(dueDate.replaceAll("-", ""));

            info.setTransferFlag(transferFlag);
            info.setNoteStatus(status);
            info.setCirStatus(cirStatus);
            info.setApplicantAcNo(holdAccno);
            info.setApplicantAcName(holdAccname);
            info.setHolderAccNo(holdAccno);
            info.setPreHolderName(holdAccname);

            // Any exception from this query is swallowed and recorded as IsNoteSidesError "Y". The
            // note is still added, and the remaining records are still processed.
            try {
                new NoteDetailUtil().queryNoteDetails( info, ancAcnt);
            } catch (Exception e) {
                info.setIsNoteSidesError("Y");
            }

            result.add(info);
        }
        return result;
    }

}
