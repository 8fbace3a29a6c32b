/*
 * Queries the bank (CQRD39) for the progress of a payable-note business on the first
 * NotePayableInfo and turns the answer into a PaymentState on all infos. The request identifies
 * the business either by a business number and type held in reserved1/reserved2 or by the bank
 * batch sequence id. For some business statuses parse also runs a QueryStatusNoteImpl status
 * query, which writes note and circulation status onto the infos. It then reads those values back
 * to decide whether a multi-step issue flow has reached its next stage. When a stage is reached,
 * reserved2 is advanced so that the next query asks about the following step.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class QueryPayableNoteImpl extends AbstractQueryNotePayableImpl {

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CQRD39";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询应付票据通用接口", "QueryPayableNoteImpl_0", "ebg-note-banks-abc-dc",
                new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String distType) {
        List<NotePayableInfo> notePayableInfos = bankNotePayableRequest.getNotePayableInfoList();
        BankAcnt acnt = bankNotePayableRequest.getAcnt();

        Element root = ABC_DC_Packer.createABCRoot4New("CQRD39");
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", acnt.getAreaCode());
        JDomUtils.addChild(cmp, "DbCur", notePayableInfos.get(0).getCurrency());

        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1036", "");
        // Both reserved1 and reserved2 must be non-empty to query by business number and type;
        // otherwise the query falls back to the bank batch sequence id.
        if(StringUtils.isNotEmpty(notePayableInfos.get(0).getReserved1()) && StringUtils.isNotEmpty(notePayableInfos.get(0).getReserved2())) {
            JDomUtils.addChild(hermes, "BusiNo", notePayableInfos.get(0).getReserved1());
            JDomUtils.addChild(hermes, "BusiType", notePayableInfos.get(0).getReserved2());
        }else{
            JDomUtils.addChild(hermes, "CodReqSeq", notePayableInfos.get(0).getBankBatchSeqId());
        }
        // The distribution type DT02 and direction ST00 are always sent as they stand; parse
        // passes the same DT02 to the follow-up status query.
        JDomUtils.addChild(hermes, "DistTp", "DT02");
        JDomUtils.addChild(hermes, "Direction", "ST00");
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        List<NotePayableInfo> infos = bankNotePayableRequest.getNotePayableInfoList();
        NotePayableInfo info = infos.get(0);
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();

        String distTp = "DT02";
        // Error handling depends on how the query was keyed: with business number and type, any
        // non-"0000" code is UNKNOWN; with the sequence id, ETCTCSC0042 is a definite FAIL and
        // other non-"0000" codes are UNKNOWN. In every such case the infos are returned before the
        // Hermes body is read.
        if(StringUtils.isNotEmpty(info.getReserved1()) && StringUtils.isNotEmpty(info.getReserved2())) {
            if (!"0000".equals(rspCode)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(),
                        rsp.getResponseMessage());
                return infos;
            }
        }else
        {
            if ("ETCTCSC0042".equals(rspCode)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL, rsp.getResponseCode(),
                        rsp.getResponseMessage());
                return infos;
            } else if (!"0000".equals(rspCode)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(),
                        rsp.getResponseMessage());
                return infos;
            }
        }

        // Bill number and sub-note range overwrite the info only when the bank returns a non-empty
        // value, so existing values survive an empty field.
        Element Hermes = root.getChild("Hermes");
        String CdNo = Hermes.getChildTextTrim("CdNo"); // 票据号码
        String CdRangeStart = Hermes.getChildTextTrim("CdRangeStart"); // 子票区间起
        String CdRangeEnd = Hermes.getChildTextTrim("CdRangeEnd"); // 子票区间止
        String DealDtTm = Hermes.getChildTextTrim("DealDtTm"); // 交易日期
        String DealResult = Hermes.getChildTextTrim("DealResult"); // 交易结果
        String BusiStatus = Hermes.getChildTextTrim("BusiStatus"); // 业务状态
        String SgnUpMk = Hermes.getChildTextTrim("SgnUpMk"); // 签批标志
        String AppvStatus = Hermes.getChildTextTrim("AppvStatus"); // 审批状态

        if (!StringUtils.isEmpty(CdNo)) {
            info.setBillNo(CdNo);
        }
        if (!StringUtils.isEmpty(CdRangeStart)) {
            info.setStartNo(CdRangeStart);
        }
        if (!StringUtils.isEmpty(CdRangeEnd)) {
            info.setEndNo(CdRangeEnd);
        }

        // The business type is captured before the stage checks below, which may overwrite
        // reserved2 with the next stage's code.
        String BusiType = info.getReserved2();
        // SPBS05 triggers a status query, and the stage is then judged from the current type plus
        // the returned note and circulation status. For example, TAIR01 with CS01/TF0101 becomes
        // TAAT01 and SUBMITED, TAAT01 with CS02/TF0101 becomes TARB01 and SUBMITED, and TARB01
        // with CS03/TF0301 is SUCCESS.
        if("SPBS05".equals(BusiStatus)) {
            // 查询票据状态
            QueryStatusNoteImpl queryStatus = new QueryStatusNoteImpl();
            // getStatus writes into the array from getNotePayableInfosAsArray, and the reads below
            // go through info from the list; they see fresh values only when both hold the same
            // objects. If that query fails, the previous statuses stay in place.
            queryStatus.getStatus(bankNotePayableRequest,distTp);
            String noteStatus =  info.getNoteStatus();
            String cirStatus = info.getCirStatus();
            if("TAIR01".equals(BusiType) && "CS01".equals(noteStatus) && "TF0101".equals(cirStatus)) {
                info.setReserved2("TAAT01");
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, ResManager.loadKDString("出票已登记",
                        "QueryRegisterPayableNoteImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
            }else if("TAAT01".equals(BusiType) && "CS02".equals(noteStatus) && "TF0101".equals(cirStatus)) {
                info.setReserved2("TARB01");
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, ResManager.loadKDString("提示承兑已签收",
                        "QueryRegisterPayableNoteImpl_2", "ebg-note-banks-abc-dc", new Object[0]));
            }else if("TARB01".equals(BusiType) && "CS03".equals(noteStatus) && "TF0301".equals(cirStatus)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, ResManager.loadKDString("提示收票已签收",
                        "QueryRegisterPayableNoteImpl_3", "ebg-note-banks-abc-dc", new Object[0]));
            }else if ("remit_revocation".equals(info.getSubBizType()) || "remit_cancle".equals(info.getSubBizType())){
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, ResManager.loadKDString("撤销成功",
                        "QueryRegisterPayableNoteImpl_6", "ebg-note-banks-abc-dc", new Object[0]));
            }else{
                // SPBS05 with no recognised stage leaves reserved2 unchanged and reports UNKNOWN
                // with the bank's deal result text.
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, BusiStatus, DealResult);
            }

        } else if ("SPBS00".equals(BusiStatus) || "SPBS03".equals(BusiStatus) || "SPBS07".equals(BusiStatus) ||
                "SPBS10".equals(BusiStatus) || "SPBS14".equals(BusiStatus) || "SPBS30".equals(BusiStatus) || "SPBS31".equals(BusiStatus)){
            // 已提交
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult );
        } else if ("SPBS04".equals(BusiStatus) || "SPBS06".equals(BusiStatus) || "SPBS11".equals(BusiStatus) ||
                "SPBS13".equals(BusiStatus) || "SPBS15".equals(BusiStatus) || "SPBS16".equals(BusiStatus) ||
                "SPBS17".equals(BusiStatus) || "SPBS18".equals(BusiStatus) || "SPBS19".equals(BusiStatus)|| "SPBS32".equals(BusiStatus)){
            // 查询票据状态
            QueryStatusNoteImpl queryStatus = new QueryStatusNoteImpl();
            queryStatus.getStatus(bankNotePayableRequest,distTp);
            // 交易失败
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, DealResult);
        }

        // Any other business status, including an empty one, leaves the payment state as it was
        // before this query.
        return infos;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
