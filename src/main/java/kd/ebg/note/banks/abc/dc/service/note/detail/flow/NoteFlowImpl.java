/*
 * Queries the flow of a single note by its note number and turns the bank's answer into one Detail
 * that carries the note's side records. pack builds the request, parse reads the records, and
 * parseDetails and parserDetailInfos map them into NoteSidesInfo entries. Paging runs through a
 * tag: the first page sends "0", and getNextPageTag passes the response's Cme/ContLast back into
 * the next pack call. isLastPage decides when to stop by reading ContFlag.
 */
package kd.ebg.note.banks.abc.dc.service.note.detail.flow;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.ext.ResponseFileUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.framework.utils.ParserUtils;

import org.jdom2.Element;

public class NoteFlowImpl extends AbstractNoteDetailImpl {
    @Override
    public String pack(BankNoteDetailRequest bankNoteDetailRequest, String contLast) {

        // The root carries the transaction code, and the header element returned here is where the
        // note number IdNb is placed further down.
        Element root = ABC_DC_Packer.createABCRoot4New("CQRM06");

        Element hermes = CommNotePacker.packNoteHeader(root, "1019");


        // The account comes from the current request context, not from the request object passed
        // in.
        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        BankNoteDetailRequestBody body = bankNoteDetailRequest.getBody();
        CommNotePacker.packCmpElement(root, acnt);

        // The note number is the only query condition, so a missing one fails before anything else
        // is written into the message.
        if (StringUtils.isEmpty(body.getNoteNo())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("缺少票据号查询查询条件。", "NoteFlowImpl_0", "ebg-note-banks-abc-dc", new Object[0]));
        }

        JDomUtils.addChild(hermes, "IdNb", body.getNoteNo());
        Element cme = JDomUtils.addChild(root, "Cme");
        // "0" is the first-page tag from getFirstPageTag, so the first request sends an empty
        // ContLast. Later requests echo the value that getNextPageTag read from the previous
        // response.
        if ("0".equals(contLast)) {
            JDomUtils.addChild(cme, "ContLast");
        } else {
            JDomUtils.addChild(cme, "ContLast", contLast);
        }
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<Detail> parse(BankNoteDetailRequest bankNoteDetailRequest, String rspStr) {
        List<Detail> detailList = new ArrayList<>();
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String RespInfo = root.getChildTextTrim("RespInfo");
        // The two loaded no-data messages are checked before the response code, so an empty result
        // gives an empty list whatever the code says.
        if (ResManager.loadKDString("无满足条件的记录。", "NoteFlowImpl_1", "ebg-note-banks-abc-dc", new Object[0]).equals(RespInfo)
                || ResManager.loadKDString("查询无数据", "NoteFlowImpl_2", "ebg-note-banks-abc-dc", new Object[0]).equals(RespInfo)) {
            return detailList;
        }

        if (!"0000".equals(rsp.getResponseCode())) {
            String errorMsg = String.format(ResManager.loadKDString("农行明细查询失败 ,银行返回 :%s", "NoteFlowImpl_4", "ebg-note-banks-abc-dc", new Object[0]), rsp.getResponseMessage());
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        Element cme = root.getChild("Cme");
        // FieldNum and RecordNum must both be present. Integer.parseInt throws if either one is
        // not numeric.
        String fieldNumStr = ParserUtils.checkUnNullableElement(cme, "FieldNum");
        String recordNumStr = ParserUtils.checkUnNullableElement(cme, "RecordNum");

        int recordNum = Integer.parseInt(recordNumStr);

        if (0 == recordNum) {
            return detailList;
        }
        // With FileFlag "1" the records are read from the named batch file. Otherwise they come
        // from the inline RespPrvData text, split on "|".
        String fileFlag = ParserUtils.checkUnNullableElement(root, "FileFlag");
        String[] splits = new String[0];
        Element cmp = root.getChild("Cmp");
        if ("1".equals(fileFlag)) {
            String fileName = ParserUtils.checkUnNullableElement(cmp, "BatchFileName");
            splits = ResponseFileUtils.getDetailRspRecords(fileName, "");
        } else {
            String respPrvData = ParserUtils.checkUnNullableElement(cmp, "RespPrvData");
            splits = StringUtils.split(respPrvData, "|");
        }
        // FieldNum is the number of split values per record and is used as the stride when
        // indexing into splits.
        int fieldNum = Integer.parseInt(fieldNumStr);

        detailList.addAll(parseDetails(bankNoteDetailRequest, splits, fieldNum, recordNum));
        return detailList;
    }

    /**
     * Turns the records of one page into details: here a single detail that holds the note's flow
     * as its side records.
     */
    protected List<Detail> parseDetails(BankNoteDetailRequest bankNoteDetailRequest, String[] splits, int fieldNum, int recordNum) {
        List<Detail> detailList = new ArrayList<>();
        // The request's trade type is passed as origin and decides which of the two lists is
        // returned.
        List<NoteSidesInfo> sidesDetails = parserDetailInfos(splits, fieldNum, recordNum, bankNoteDetailRequest.getBody().getTranType());
        Detail info = new Detail();
        info.setNoteSidesInfo(sidesDetails);
        detailList.add(info);
        return detailList;
    }

    /**
     * Record i occupies splits[fieldNum*i] to splits[fieldNum*i+11], and records are walked from
     * last to first. For example, with fieldNum 12 and recordNum 3 the loop reads indexes 24–35,
     * then 12–23, then 0–11. splits must hold at least fieldNum*(recordNum-1)+12 values, or
     * indexing throws.
     */
    private List<NoteSidesInfo> parserDetailInfos(String[] splits, int fieldNum, int recordNum, String origin) {
        List<NoteSidesInfo> result = new ArrayList<>(1);
        List<NoteSidesInfo> endorseResult = new ArrayList<>(1);
        for (int i = recordNum - 1; i >= 0; i--) {
            String bizType = splits[fieldNum * i];
            String bizTypeName = splits[fieldNum * i + 1];
            String signDateStr = splits[fieldNum * i + 2];
            String signerType = splits[fieldNum * i + 3];
            String signerTypeName = splits[fieldNum * i + 4];
            String signerName = splits[fieldNum * i + 5];
            String singersOrgCode = splits[fieldNum * i + 6];
            String singersCnaps = splits[fieldNum * i + 7];
            String singersBankName = splits[fieldNum * i + 8];
            String singersAccNo = splits[fieldNum * i + 9];
            String rate = splits[fieldNum * i + 10];
            String remark = splits[fieldNum * i + 11];

            NoteSidesInfo sidesDetail = new NoteSidesInfo();
            sidesDetail.setAccountNo(singersAccNo);
            sidesDetail.setAcountBankCnaps(singersCnaps);
            sidesDetail.setSubType(bizType);
            sidesDetail.setOpponentName(signerName);
            sidesDetail.setOpponentAcNo(singersAccNo);
            // Resv1 is the position in result order, so the last record in the response gets "0".
            sidesDetail.setResv1(result.size() + "");
            sidesDetail.setSignDate(signDateStr);
            // When a record is reached, the previously added entry (the next record in the
            // response) takes this record's signer and account as its initiator. The first record
            // in the response therefore has no initiator set.
            if (result.size() > 0) {
                NoteSidesInfo lastSidesDetail = result.get(result.size() - 1);
                lastSidesDetail.setInitiatorAcNo(singersAccNo);
                lastSidesDetail.setInitiatorName(signerName);
            }
            // Only bizType "010" entries get business code "10" and go into endorseResult. These
            // are the same objects as in result, so later initiator updates reach them too.
            if ("010".equals(bizType)) {
                sidesDetail.setBusinessCode("10");
                endorseResult.add(sidesDetail);
            }
            result.add(sidesDetail);
        }
        // Origin "EBG_YQ" returns every entry; any other value, including null, returns only the
        // "010" entries.
        if ("EBG_YQ".equals(origin)) {
            return result;
        } else {
            return endorseResult;
        }
    }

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
        return null;
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        // Returns false for every request.
        return false;
    }

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public boolean isNeedPage() {
        return true;
    }

    @Override
    public String getFirstPageTag() {
        // Must match the "0" that pack checks for, so that the first request goes out with an
        // empty ContLast.
        return "0";
    }

    @Override
    public String getNextPageTag(String rspStr, String pageTag) {
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        Element cme = JDomUtils.getChildElement(root, "Cme");
        // The next tag is read without checking the response code, and it becomes the contLast
        // argument of the next pack call.
        String contLast = JDomUtils.getChildText(cme, "ContLast");
        return contLast;

    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {
        // Paging stops by default. It continues only on a success code, no first no-data message,
        // and a Cmp/ContFlag of "1".
        boolean flag = true;
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String RespInfo = root.getChildTextTrim("RespInfo");
        if (ResManager.loadKDString("无满足条件的记录。", "NoteFlowImpl_1", "ebg-note-banks-abc-dc", new Object[0]).equals(RespInfo)
                || !"0000".equals(rsp.getResponseCode())) {
            return flag;
        }
        Element cmp = JDomUtils.getChildElement(root, "Cmp");
        String contFlag = JDomUtils.getChildText(cmp, "ContFlag");
        if ("1".equals(contFlag)) {
            flag = false;
        }
        return flag;
    }
}
