/*
 * Queries the notes a customer holds for requests whose isNewECDS is "0". pack builds a CQRD36
 * request, and it adds note number and sub-range filters only when the sub-business type is
 * "info". parseReplyDetail reads the records from the batch file, skips notes in status CS05 or
 * CS06, and maps each remaining record to a Detail. For each kept note it calls NoteDetailUtil, so
 * every kept note costs one more bank request before it is added. doBiz and isLastPage make the
 * whole reply a single, unpaged result.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.detail;

import java.util.LinkedList;
import java.util.List;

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
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.business.util.NoteRngNoUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.framework.utils.ParserUtils;

import org.jdom2.Element;

public class NoteHoldImpl extends AbstractNoteDetailImpl {

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager
            .loadKDString("客户持有票据查询", "NoteHoldImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        // Only requests flagged "0" for isNewECDS are handled here. The Details produced are
        // stamped with the same flag.
        return "0".equals(noteDetailRequest.getBody().getIsNewECDS());
    }

    @Override
    public String pack(BankNoteDetailRequest request, String pageTag) {
        BankAcnt acnt = request.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CQRD36");
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", acnt.getCurrency());
        Element hermes =
            CommNotePacker.packHermes(root, "CH1003", "SPIN1033", "");
        JDomUtils.addChild(hermes, "DistTp", "DT02");// 直联传输模式
        JDomUtils.addChild(hermes, "CdType",request.getBody().getDraftType());
        // Without the "info" sub-type, the query is filtered only by account and draft type.
        if ("info".equals(request.getHeader().getSubBizType())) {
            JDomUtils.addChild(hermes, "CdNo", request.getBody().getNoteNo());
            JDomUtils.addChild(hermes, "CdRangeStart",
                NewNoteUtil.getBankNoteSubrange(request.getBody().getStartNo()));
            JDomUtils.addChild(hermes, "CdRangeEnd",
                NewNoteUtil.getBankNoteSubrange(request.getBody().getEndNo()));
        }
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<Detail> parse(BankNoteDetailRequest rqst, String rspStr) {
        BankAcnt bankAcnt = rqst.getAcnt();
        return parseReplyDetail(rqst, rspStr, bankAcnt);
    }


    /**
     * ancAcnt is passed on unchanged to the per-note transfer query.
     */
    public List<Detail> parseReplyDetail(BankNoteDetailRequest rqst, String rspStr,
        BankAcnt ancAcnt) {
        List<Detail> result = new LinkedList<>();

        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        String RespInfo = root.getChildTextTrim("RespInfo");
        // Same no-data check as in NoteDetailUtil, but using the NoteDetailParser_* resource keys.
        // A matching message returns an empty list.
        if (ResManager
            .loadKDString("无满足条件的记录", "NoteDetailParser_0", "ebg-note-banks-abc-dc", new Object[0])
            .equals(RespInfo) || ResManager
                .loadKDString("查询无数据", "NoteDetailParser_1", "ebg-note-banks-abc-dc", new Object[0])
                .equals(RespInfo)) {// 查询无数据
            return result;
        }

        if (!"0000".equals(rsp.getResponseCode())) {
            String errorMsg = String.format(
                ResManager.loadKDString("农行明细查询失败 ,银行返回 :%s", "NoteDetailParser_4",
                    "ebg-note-banks-abc-dc", new Object[0]),
                StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage()));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        Element cme = root.getChild("Cme");
        String fieldNumStr = ParserUtils.checkUnNullableElement(cme, "FieldNum");
        String recordNumStr = ParserUtils.checkUnNullableElement(cme, "RecordNum");
        int recordNum = Integer.parseInt(recordNumStr);
        if (0 == recordNum) { // 银行返回记录数为0,直接返回
            return result;
        }

        String[] splits = {};
        Element cmp = root.getChild("Cmp");

        // Unlike NoteDetailUtil, FileFlag is not consulted here. BatchFileName is always required
        // and read.
        String fileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");
        splits = ResponseFileUtils.getDetailRspRecordsNew(fileName, "");
        int fieldNum = Integer.parseInt(fieldNumStr);

        // Walks the records from last to first with base index fieldNum*i, so the output list ends
        // up in reverse bank order. The highest index read is 46, so fieldNum must be at least 47;
        // for example, with fieldNum 47 and i 1, billNo is at 47 and cirStatus at 93.
        for (int i = recordNum - 1; i >= 0; i--) {
            String billNo = splits[fieldNum * i];// 票据号码
            String startNo = splits[fieldNum * i + 1]; // 票据子区间起
            String endNo = splits[fieldNum * i + 2]; // 票据子区间止
            String billAmount = splits[fieldNum * i + 3]; // 票据总金额
            String billType = splits[fieldNum * i + 4];// 票据种类
            String transferFlag = splits[fieldNum * i + 5];
            String issueDate = splits[fieldNum * i + 6];
            String dueDate = splits[fieldNum * i + 7];
            String isGrad = splits[fieldNum * i + 8];
            String accNo = splits[fieldNum * i + 12];
            String accName = splits[fieldNum * i + 13];
            String accBankScnaps = splits[fieldNum * i + 15];
            String accBankScnapsName = splits[fieldNum * i + 16];
            String acceptName = splits[fieldNum * i + 20];
            String acceptNo = splits[fieldNum * i + 19];
            String acceptScnaps = splits[fieldNum * i + 22];
            String acceptScnapsName = splits[fieldNum * i + 23];
            String payeeName = splits[fieldNum * i + 27];
            String payeeNo = splits[fieldNum * i + 26];
            String payeeScnaps = splits[fieldNum * i + 29];
            String payeeScnapsName = splits[fieldNum * i + 30];
            // 票据状态
            String noteStatus = splits[fieldNum * i + 45];// 一代票据状态
            String cirStatus = splits[fieldNum * i + 46];

            Detail info = new Detail();
            info.setNoteStatus(noteStatus);
            // A note in status CS06 or CS05 is dropped. The status set just above is discarded
            // with it, and no transfer query is made for that note.
            if ("CS06".equals(noteStatus)
                    || "CS05".equals(noteStatus)) {
                continue;
            }
            info.setCirStatus(cirStatus);
            info.setNoteNo(billNo);
            // An empty amount leaves the Detail's amount unset.
            if (!StringUtils.isEmpty(billAmount)) {
                info.setAmount(billAmount);
            }
            info.setDraftType(billType);
            // The sub-range is reformatted only when both ends are non-empty and the start is not
            // "0". Otherwise the raw values are kept, so two empty ends give a subRange of ",".
            if (StringUtils.isNotEmpty(startNo) && StringUtils.isNotEmpty(endNo)
                && !"0".equals(startNo)) {
                // 格式化票号子区间
                startNo = NoteRngNoUtils.getForMatBillNoRng(startNo);
                endNo = NoteRngNoUtils.getForMatBillNoRng(endNo);
            }
            info.setSubRange(startNo + "," + endNo);
            info.setStartNo(startNo);
            info.setEndNo(endNo);
            info.setIsNewECDS("0");
            info.setGrdBag(isGrad);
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
            // Issue and due dates are stored with their hyphens removed.
            info.setIssueDate(issueDate.replaceAll("-", ""));
            info.setDueDate(dueDate.replaceAll("-", ""));
            // 查询票据对转明细
            new NoteDetailUtil().queryNoteDetails(info, ancAcnt);
            result.add(info);

        }
        return result;
    }

    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {
        // Keep flag "1" marks the response as holding every record without paging.
        EBBankDetailResponse response = super.doBiz(request);
        response.setKeepFlag("1"); // 代表查询出所有的,不进行分页
        return response;
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {

        // Always reports the last page, so the framework makes one request per query.
        return true;
    }

}
