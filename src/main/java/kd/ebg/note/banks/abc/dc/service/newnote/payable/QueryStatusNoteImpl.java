/*
 * Fetches the current status of one electronic note from the bank through a CQRD37 query and
 * copies it onto the first NotePayableInfo of a request. getStatus packs the query, sends it
 * through the inherited doBussiness, then parses the reply. When the reply is successful, bill
 * number, note status, circulation flag, risk flag and, if present, the sub-note range are written
 * in place. Callers such as the payable query read these fields back afterwards to judge progress.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class QueryStatusNoteImpl extends AbstractNoteImpl {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(QueryStatusNoteImpl.class);
    /**
     * The steps must run in this order: the request is built from the infos' current bill number
     * and range, and the same infos are overwritten only after the reply arrives.
     */
    public void getStatus(BankNotePayableRequest bankNotePayableRequest,String DistTp) {

        String packed = packNoteStatusPay(bankNotePayableRequest,DistTp);
        String rep = doBussiness(packed);
        parseNoteStatus(bankNotePayableRequest.getNotePayableInfosAsArray(), rep);
    }

    public String packNoteStatusPay(BankNotePayableRequest bankNotePayableRequest,String DistTp) {
        BankAcnt acnt = bankNotePayableRequest.getAcnt();
        NotePayableInfo[] infos = bankNotePayableRequest.getNotePayableInfosAsArray();

        // Only infos[0] is used, both for the currency and for the note identity in the Hermes
        // block.
        Element root = ABC_DC_Packer.createABCRoot4New("CQRD37");

        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", acnt.getAreaCode());
        JDomUtils.addChild(cmp, "DbCur", infos[0].getCurrency());

        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1034", "");
        // The note is identified by bill number plus sub-note start and end, under the
        // distribution type chosen by the caller.
        JDomUtils.addChild(hermes, "DistTp", DistTp);
        JDomUtils.addChild(hermes, "CdNo", infos[0].getBillNo());
        JDomUtils.addChild(hermes, "CdRangeStart", infos[0].getStartNo());
        JDomUtils.addChild(hermes, "CdRangeEnd", infos[0].getEndNo());

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    public void parseNoteStatus(NotePayableInfo[] infos, String rspStr) {
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();
        logger.info("respCode:"+rspCode);

        // A non-"0000" reply is only logged; the infos keep their previous values, and callers
        // cannot tell this apart from an unchanged status.
        if(!"0000".equals(rspCode)){
            logger.info("查询明细出错："+infos[0].getBillNo());
            return;
        }

        Element Hermes = root.getChild("Hermes");
        Element BillInf = Hermes.getChild("BillInf");
        String CdNo = BillInf.getChildTextTrim("CdNo"); // 票据包号
        String CdRangeStart = BillInf.getChildTextTrim("CdRangeStart");
        String CdRangeEnd = BillInf.getChildTextTrim("CdRangeEnd");
        String CdStatus = BillInf.getChildTextTrim("CdStatus"); // 电票状态
        String CdTransStatus = BillInf.getChildTextTrim("CdTransStatus"); // 流通标识
        String RiskStatus = BillInf.getChildTextTrim("RiskStatus");
        // 票据状态同步
        infos[0].setBillNo(CdNo);
        infos[0].setNoteStatus(CdStatus);
        if(!StringUtils.isEmpty(CdRangeStart)){
            infos[0].setStartNo(CdRangeStart);
        }
        if(!StringUtils.isEmpty(CdRangeEnd)){
            infos[0].setEndNo(CdRangeEnd);
        }
        // The circulation flag is stored in both keepFlag and cirStatus; cirStatus is the field
        // the payable query compares against TF0101 and TF0301.
        infos[0].setKeepFlag(CdTransStatus);
        infos[0].setCirStatus(CdTransStatus);
        infos[0].setReserved3(RiskStatus);//风险提示标志

        logger.info("票据状态同步，票据包号："+CdNo+",子票区间："+CdRangeStart+","+CdRangeEnd+",票据状态："+CdStatus+",流通标识："+CdTransStatus);

    }
}
