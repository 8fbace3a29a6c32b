/*
 * Queries the bank for one note's transfer records and attaches the matching ones to a Detail.
 * queryNoteDetails builds a CQRD38 request from the note number, sub-range and account, sends it
 * through the inherited doBussiness call, and then parses the reply back into the same Detail
 * object. Records come either from a batch file or from an inline "|_|"-separated string. Only
 * endorsement types ET03, ET04, ET05 and ET14 become NoteSidesInfo entries, and each carries a
 * business code mapped by getBusinessCode.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.ext.ResponseFileUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.framework.utils.ParserUtils;

import org.jdom2.Element;

public class NoteDetailUtil extends AbstractNoteImpl {

    /**
     * Fills detailInfo's side list in place and returns nothing. Failures from packing or parsing
     * surface as exceptions.
     */
    public void queryNoteDetails(Detail detailInfo, BankAcnt acnt) {

        String requestString = packNoteDetail(detailInfo, acnt);

        // 发送请求给农行
        String returnXML = doBussiness(requestString);

        // 解析银行返回电文
        parseNoteDetail(detailInfo, returnXML);

    }

    private String packNoteDetail(Detail detailInfo, BankAcnt acnt) {
        // A request without a note number is rejected before any bank call is made.
        if (StringUtils.isEmpty(detailInfo.getNoteNo())) {
            throw EBExceiptionUtil
                .serviceException(ResManager.loadKDString("缺少票据号查询查询条件", "NoteDetailUtil_0",
                    "ebg-note-banks-abc-dc", new Object[0]));
        }
        Element root = ABC_DC_Packer.createABCRoot4New("CQRD38");
        Element cmp = JDomUtils.addChild(root, "Cmp");
        // The account number is normalised by the helper to 15 or 19 digits. The province code is
        // derived from the same account.
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", acnt.getCurrency());
        Element hermes =
            CommNotePacker.packHermes(root, "CH1003", "SPIN1035", "");
        JDomUtils.addChild(hermes, "DistTp", "DT02");
        JDomUtils.addChild(hermes, "CdNo", detailInfo.getNoteNo());

        // Start and end sub-range numbers are converted through NewNoteUtil before being sent.
        // Both come from the Detail being enriched.
        JDomUtils.addChild(hermes, "CdRangeStart",
            NewNoteUtil.getBankNoteSubrange(detailInfo.getStartNo()));
        JDomUtils.addChild(hermes, "CdRangeEnd",
            NewNoteUtil.getBankNoteSubrange(detailInfo.getEndNo()));
        return ABC_DC_Packer.covert2ABCMessage(root);

    }

    /**
     * 解析票据明细中的对转信息
     */
    private void parseNoteDetail(Detail detailInfo, String rspStr) {
        Element root = ABC_DC_Parser.parseString2Root(rspStr);

        String RespInfo = root.getChildTextTrim("RespInfo");
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        // The no-data messages are compared against localized strings before the response code is
        // checked. A reply carrying either message returns silently and leaves the side list
        // untouched.
        if (ResManager
            .loadKDString("无满足条件的记录", "NoteDetailUtil_1",
                "ebg-note-banks-abc-dc", new Object[0]).equals(RespInfo)
            || ResManager
                .loadKDString("查询无数据", "NoteDetailUtil_2",
                    "ebg-note-banks-abc-dc", new Object[0])
                .equals(RespInfo)) {// 查询无数据
            return;
        }

        // Any code other than "0000" throws a service exception. Its message joins the bank's code
        // and message with a space.
        if (!"0000".equals(rsp.getResponseCode())) {
            String errorMsg = String.format(
                ResManager.loadKDString("农行明细查询失败 ,银行返回 :%s", "NoteDetailUtil_4",
                    "ebg-note-banks-abc-dc", new Object[0]),
                StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage()));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        Element cme = root.getChild("Cme");
        String fieldNumStr = ParserUtils.checkUnNullableElement(cme, "FieldNum");
        String recordNumStr = ParserUtils.checkUnNullableElement(cme, "RecordNum");
        // parseInt throws on a non-numeric count. A count of zero returns early without reading
        // FileFlag.
        int recordNum = Integer.parseInt(recordNumStr);
        if (0 == recordNum) { // 银行返回记录数为0,直接返回
            return;
        }

        String fileFlag = ParserUtils.checkUnNullableElement(root, "FileFlag");

        String[] splits = {};
        Element cmp = root.getChild("Cmp");
        // When FileFlag is "1", the records are read from the batch file named in Cmp. Otherwise
        // RespPrvData is split on "|_|" into one flat array holding every record's fields.
        if ("1".equals(fileFlag)) {
            String fileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");
            splits = ResponseFileUtils.getDetailRspRecordsNew(fileName, "");
        } else {
            String respPrvData = ParserUtils.checkUnNullableElement(cmp, "RespPrvData");

            splits = StringUtils.split(respPrvData, "|_|");
        }
        int fieldNum = Integer.parseInt(fieldNumStr);

        List<NoteSidesInfo> result = new ArrayList<>(1);
        // Records are walked from last to first, and record i starts at index fieldNum*i. For
        // example, with fieldNum 22 and i 2, bizType is at index 44 and bsnum at index 65.
        // fieldNum must be at least 22 and the array must hold fieldNum*recordNum entries, or
        // indexing fails. Indices 8 and 11 are not read.
        for (int i = recordNum - 1; i >= 0; i--) {
            String bizType = splits[fieldNum * i];// 业务种类代码
            String sqrqddm = splits[fieldNum * i + 1];// 申请人前端代码
            String accountNo = splits[fieldNum * i + 2];// 申请人账号
            String accountName = splits[fieldNum * i + 3];// 申请人账户名称
            String sqrxydm = splits[fieldNum * i + 4];// 申请人协议代码
            String accountBankCnaps = splits[fieldNum * i + 5];// 申请人开户行行号
            String accountBankName = splits[fieldNum * i + 6];// 申请人开户行名称
            String ydrqddm = splits[fieldNum * i + 7];// 业务接洽申请人前端代码
            String signerNo = splits[fieldNum * i + 9];// 收款人账号
            String signerName = splits[fieldNum * i + 10];// 收款人名称
            String singersCnaps = splits[fieldNum * i + 12];// 收款人行号
            String singersBankName = splits[fieldNum * i + 13];// 收款人开户行名称
            String endorTpDic = splits[fieldNum * i + 14];// 对转类型
            String rate = splits[fieldNum * i + 15];// 利率
            String sgnUpMkDic = splits[fieldNum * i + 16];// 发起标志代码
            String sqrremark = splits[fieldNum * i + 17];// 申请人附言
            String ydrremark = splits[fieldNum * i + 18];// 业务接洽人附言
            String stlRstDic = splits[fieldNum * i + 19];// 结算结果
            String transFlag = splits[fieldNum * i + 20];
            String bsnum = splits[fieldNum * i + 21];
            // Only these four endorsement types produce a side entry. All other records are
            // skipped.
            if ("ET03".equals(endorTpDic) || "ET04".equals(endorTpDic)
                || "ET05".equals(endorTpDic) || "ET14".equals(endorTpDic)) {
                NoteSidesInfo sidesDetail = new NoteSidesInfo();
                sidesDetail.setAccountNo(accountNo);
                sidesDetail.setAcountBankCnaps(accountBankCnaps);
                sidesDetail.setOpponentName(signerName);
                sidesDetail.setOpponentAcNo(signerNo);
                // Resv1 holds the entry's position in the result list. Because the loop runs
                // backwards, with three matching records the last record gets "0" and the first
                // gets "2".
                sidesDetail.setResv1(result.size() + "");
                // The sign date is taken from field 15 with its hyphens removed.
                sidesDetail.setSignDate(rate.replaceAll("-", ""));
                sidesDetail.setInitiatorAcNo(accountNo);
                sidesDetail.setInitiatorName(accountName);
                sidesDetail.setBusinessCode(getBusinessCode(endorTpDic));
                result.add(sidesDetail);
            }
        }
        detailInfo.setNoteSidesInfo(result);
    }

    /**
     * The map is rebuilt on every call. Any code outside the four keys yields null.
     */
    public String getBusinessCode(String bankCode) {

        final Map<String, String> bankHandleCodeToEbgCode = new HashMap<String, String>() {
            {
                put("ET03", "18");
                put("ET04", "19");
                put("ET05", "10");
                put("ET14", "11");
            }
        };
        return bankHandleCodeToEbgCode.get(bankCode);
    }
}
