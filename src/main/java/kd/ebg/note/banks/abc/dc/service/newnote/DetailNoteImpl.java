/*
 * Builds and runs a bank detail query for one note, on behalf of either a payable or a receivable
 * note. getDetail packs a request with packPay, sends it through the inherited doBussiness, and
 * hands the reply to parse. Both two-argument packPay overloads copy their note's fields into the
 * eight-argument packPay, which writes the account, note number and subrange bounds into one
 * message. parse returns a single raw record from the reply, or null when the bank reports no
 * data.
 */
package kd.ebg.note.banks.abc.dc.service.newnote;

import java.time.LocalDate;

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
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.framework.utils.ParserUtils;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class DetailNoteImpl extends AbstractNoteImpl {


    /**
     * Packs, sends and parses in that order; the result is one raw record string picked out by
     * parse, or null when there is nothing to return.
     */
    public String getDetail(NotePayableInfo notePayableInfo, BankAcnt acnt) {
        String str = packPay(notePayableInfo, acnt);
        String rep = doBussiness(str);
        return parse(rep);
    }

    public String getDetail(NoteReceivableInfo noteReceivableInfo, BankAcnt acnt) {
        String str = packPay(noteReceivableInfo, acnt);
        String rep = doBussiness(str);
        return parse(rep);
    }

    /**
     * Only adapts the note model to the field-level packPay below; each value is forwarded without
     * change.
     */
    public String packPay(NotePayableInfo notePayableInfo, BankAcnt acnt) {

        return packPay(
                notePayableInfo.getCurrency(),
                notePayableInfo.getDraftType(),
                notePayableInfo.getBillNo(),
                notePayableInfo.getStartNo(),
                notePayableInfo.getEndNo(),
                notePayableInfo.getIssueDate(), notePayableInfo.getDueDate(), acnt);
    }

    public String packPay(NoteReceivableInfo noteReceivableInfo, BankAcnt acnt) {

        return packPay(
                noteReceivableInfo.getCurrency(),
                noteReceivableInfo.getDraftType(),
                noteReceivableInfo.getBillNo(),
                noteReceivableInfo.getStartNo(),
                noteReceivableInfo.getEndNo(),
                noteReceivableInfo.getIssueDate(), noteReceivableInfo.getDueDate(), acnt);
    }


    /**
     * The Cmp section carries the account side and the Hermes section carries the note query. The
     * debit account number goes through AcntNumberHelper before use, and the province code is
     * derived from the same account object.
     */
    public String packPay(String currency, String draftType, String billNo, String startNo,
                          String endNo, LocalDate issueDate, LocalDate dueDate, BankAcnt acnt) {
        Element root = ABC_DC_Packer.createABCRoot4New("CQRD32");
        Element cmp = JDomUtils.addChild(root, "Cmp");
        String dbAcctNo = AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo());
        JDomUtils.addChild(cmp, "DbAccNo", dbAcctNo);    //借方帐号
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));    //借方帐号省行号
        JDomUtils.addChild(cmp, "DbCur", currency);    //币种
        // packHermes attaches the Hermes section under root, and the remaining query fields are
        // added inside it rather than under root.
        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1015", "");
        JDomUtils.addChild(hermes, "DistTp", "DT02");//运行模式
        JDomUtils.addChild(hermes, "CdType", draftType);//票据种类
        JDomUtils.addChild(hermes, "CdNo", billNo);//票据号码
        // Start and end numbers are not sent raw but passed through
        // NewNoteUtil.getBankNoteSubrange first.
        JDomUtils.addChild(hermes, "CdRangeStart", NewNoteUtil.getBankNoteSubrange(startNo));//票据起始子区间
        JDomUtils.addChild(hermes, "CdRangeEnd", NewNoteUtil.getBankNoteSubrange(endNo));//票据结束子区间
        // Both issue-date bounds are written as empty elements, so the request carries no
        // issue-date limits.
        JDomUtils.addChild(hermes, "IssDtFr", "");
        JDomUtils.addChild(hermes, "IssDtTo", "");

        // BusiType is read from the running parameters of the current request context, not from
        // the note, so it has to be set there before this method runs.
        String busiType = RequestContextUtils.getRunningParam("BusiType");
        JDomUtils.addChild(hermes, "BusiType", busiType); //业务类别
        return ABC_DC_Packer.covert2ABCMessage(root);
    }


    public String parse(String rspStr) {

        // Reads the reply with ABC_DC_Parser's header parsing, not NewNoteParser.parseHeader.
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        String RespInfo = root.getChildTextTrim("RespInfo");
        // The two localized no-record texts are checked before the response code, so such a reply
        // returns null whatever its code, instead of being thrown as a failure.
        if (ResManager.loadKDString("无满足条件的记录", "DetailNoteImpl_0", "ebg-note-banks-abc-dc", new Object[0]).equals(RespInfo)
                || ResManager.loadKDString("查询无数据", "DetailNoteImpl_1", "ebg-note-banks-abc-dc", new Object[0]).equals(RespInfo)) {
            return null;
        }

        // Any other reply whose code is not 0000 becomes a service exception whose text joins the
        // code and the message with a space.
        if (!"0000".equals(rsp.getResponseCode())) {
            String errorMsg = String.format(ResManager.loadKDString("农行明细查询失败 ,银行返回 :%s", "DetailNoteImpl_2", "ebg-note-banks-abc-dc", new Object[0]), StringUtils.catWithSpace(new String[]{rsp.getResponseCode(), rsp.getResponseMessage()}));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        Element Cme = root.getChild("Cme");
        String fieldNumStr = ParserUtils.checkUnNullableElement(Cme, "FieldNum");
        String recordNumStr = ParserUtils.checkUnNullableElement(Cme, "RecordNum");
        // RecordNum must be numeric, or Integer.parseInt throws NumberFormatException; a value of
        // zero means no data and yields null.
        int recordNum = Integer.parseInt(recordNumStr);
        if (0 == recordNum) {
            return null;
        }
        // records come either from a batch file or inline, separated by "|_|"
        String fileFlag = ParserUtils.checkUnNullableElement(root, "FileFlag");
        String[] splits = new String[]{};
        Element Cmp = root.getChild("Cmp");
        // FileFlag "1" means the records sit in a batch file named by BatchFileName and are read
        // through ResponseFileUtils; any other value takes them from RespPrvData in the reply
        // itself.
        if ("1".equals(fileFlag)) {
            String fileName = ParserUtils.checkUnNullableElement(Cmp, "BatchFileName");
            splits = ResponseFileUtils.getDetailRspRecordsNew(fileName,"");
        } else {
            String respPrvData = ParserUtils.checkUnNullableElement(Cmp, "RespPrvData");
            splits = StringUtils.split(respPrvData, "|_|");
        }
        // FieldNum serves as a one-based index into the pieces: with RespPrvData "a|_|b|_|c" and
        // FieldNum 2, splits is [a, b, c] and "b" is returned. A FieldNum of 0, or one above the
        // piece count, falls outside the array.
        int fieldNum = Integer.parseInt(fieldNumStr);
        return splits[fieldNum - 1];
    }


}
