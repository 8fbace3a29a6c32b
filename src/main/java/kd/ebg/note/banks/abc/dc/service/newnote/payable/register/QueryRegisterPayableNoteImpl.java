/*
 * Queries the bank for the progress of a payable-note issuance and maps the bank's reply onto the
 * request's note infos. Only the first info in the list is read. pack and parse choose between the
 * same three cases from its autoReceive flag and bill number, so each response is read with the
 * layout of the request that produced it. The CQRD39 query (autoReceive "0", or "1" with no bill
 * number yet) reports a business status. The CQRD37 bill-detail query (every other case) reports
 * note and circulation status. parse writes bill numbers, statuses and reserved2 back onto the
 * infos, and the next pack reads reserved2 again.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.QueryStatusNoteImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class QueryRegisterPayableNoteImpl extends AbstractQueryNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryRegisterPayableNoteImpl.class);

    public QueryRegisterPayableNoteImpl() {
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // pack sends CQRD37 rather than this code when the bill-detail branch is taken.
        return "CQRD39";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("查询应付票据通用接口", "QueryPayableNoteImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        // Returns false for every info, whatever its content.
        return false;
    }

    public String pack(BankNotePayableRequest bankNotePayableRequest, String reqStr) {
        BankAcnt acnt = bankNotePayableRequest.getAcnt();
        List<NotePayableInfo> notePayableInfos = bankNotePayableRequest.getNotePayableInfoList();
        NotePayableInfo info = notePayableInfos.get(0);
        // The first two cases of parse share this request. For example, autoReceive "1" with an
        // empty bill number, or autoReceive "0" with any bill number, builds CQRD39. autoReceive
        // "1" with a bill number, or any other flag value including null, falls to the CQRD37
        // branch.
        if (("1".equals(info.getAutoReceive()) && StringUtils.isEmpty(info.getBillNo())) || "0".equals(info.getAutoReceive())) {
            Element root = ABC_DC_Packer.createABCRoot4New("CQRD39");
            Element cmp = JDomUtils.addChild(root, "Cmp");
            JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
            JDomUtils.addChild(cmp, "DbProv", acnt.getAreaCode());
            JDomUtils.addChild(cmp, "DbCur", notePayableInfos.get(0).getCurrency());
            Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1036", "");
            // BusiNo and BusiType are sent only when both reserved fields are filled; otherwise
            // the query is keyed by the bank batch sequence id. parse moves reserved2 from TAIR01
            // to TAAT01 to TARB01, so each later poll asks about the next step.
            if (StringUtils.isNotEmpty(notePayableInfos.get(0).getReserved1()) && StringUtils.isNotEmpty(notePayableInfos.get(0).getReserved2())) {
                JDomUtils.addChild(hermes, "BusiNo", notePayableInfos.get(0).getReserved1());
                JDomUtils.addChild(hermes, "BusiType", notePayableInfos.get(0).getReserved2());
            } else {
                JDomUtils.addChild(hermes, "CodReqSeq", info.getBankBatchSeqId());
            }

            JDomUtils.addChild(hermes, "DistTp", "DT02");
            JDomUtils.addChild(hermes, "Direction", "ST00");
            return ABC_DC_Packer.covert2ABCMessage(root);
        } else {
            // The bill-detail query identifies the note by bill number plus sub-note range rather
            // than by a business number.
            Element root = ABC_DC_Packer.createABCRoot4New("CQRD37");
            Element cmp = JDomUtils.addChild(root, "Cmp");
            JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
            JDomUtils.addChild(cmp, "DbProv", acnt.getAreaCode());
            JDomUtils.addChild(cmp, "DbCur", info.getCurrency());
            Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1034", "");
            JDomUtils.addChild(hermes, "DistTp", "DT02");
            JDomUtils.addChild(hermes, "CdNo", info.getBillNo());
            JDomUtils.addChild(hermes, "CdRangeStart", info.getStartNo());
            JDomUtils.addChild(hermes, "CdRangeEnd", info.getEndNo());
            return ABC_DC_Packer.covert2ABCMessage(root);
        }
    }

    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        List<NotePayableInfo> infos = bankNotePayableRequest.getNotePayableInfoList();
        NotePayableInfo info = infos.get(0);
        // These branch tests must stay aligned with the condition in pack, because each branch
        // expects a different response layout.
        if ("0".equals(info.getAutoReceive())) {
            Element root = ABC_DC_Parser.parseString2Root(rspStr);
            BankResponse rsp = ABC_DC_Parser.parseHeader(root);
            String rspCode = rsp.getResponseCode();
            // Any header code other than 0000 marks every info UNKNOWN with the bank's code and
            // message and returns before the body is read.
            if (!"0000".equals(rspCode)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
                return infos;
            }

            // Assumes the successful response carries a Hermes element.
            Element Hermes = root.getChild("Hermes");
            String CdNo = Hermes.getChildTextTrim("CdNo");
            String CdRangeStart = Hermes.getChildTextTrim("CdRangeStart");
            String CdRangeEnd = Hermes.getChildTextTrim("CdRangeEnd");
            String DealDtTm = Hermes.getChildTextTrim("DealDtTm");
            String DealResult = Hermes.getChildTextTrim("DealResult");
            String BusiStatus = Hermes.getChildTextTrim("BusiStatus");
            String SgnUpMk = Hermes.getChildTextTrim("SgnUpMk");
            String AppvStatus = Hermes.getChildTextTrim("AppvStatus");
            // An empty bill number, or the value "0", leaves the existing bill number as it is.
            // The range bounds are copied only when non-empty.
            if (!StringUtils.isEmpty(CdNo) && !"0".equals(CdNo)) {
                infos.get(0).setBillNo(CdNo);
            }

            if (!StringUtils.isEmpty(CdRangeStart)) {
                infos.get(0).setStartNo(CdRangeStart);
            }

            if (!StringUtils.isEmpty(CdRangeEnd)) {
                infos.get(0).setEndNo(CdRangeEnd);
            }

            String distTp = "DT02";
            // For SPBS05 a status query runs on the same request first, and then the keep flag and
            // note status are read back from the first info.
            if ("SPBS05".equals(BusiStatus)) {
                QueryStatusNoteImpl queryStatusNote = new QueryStatusNoteImpl();
                queryStatusNote.getStatus(bankNotePayableRequest, distTp);
                String keepFlag = infos.get(0).getKeepFlag();
                String noteStatus = infos.get(0).getNoteStatus();
                // autoReceive is "0" in this branch, so the middle clause always holds. For
                // example, keepFlag TF0101, autoAccept "1" and noteStatus CS02 gives SUCCESS.
                // Changing noteStatus to CS01, or keepFlag to TF0302, gives SUBMITED.
                if (!"TF0302".equals(keepFlag) && (!"1".equals(infos.get(0).getAutoReceive()) || !"CS01".equals(noteStatus) && !"CS02".equals(noteStatus)) && (!"1".equals(infos.get(0).getAutoAccept()) || !"CS01".equals(noteStatus))) {
                    EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, DealResult);
                } else {
                    EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
                }
            } else if ("SPBS00".equals(BusiStatus) || "SPBS03".equals(BusiStatus) || "SPBS07".equals(BusiStatus) || "SPBS10".equals(BusiStatus) || "SPBS14".equals(BusiStatus) || "SPBS30".equals(BusiStatus) || "SPBS31".equals(BusiStatus)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
            } else if ("SPBS04".equals(BusiStatus) || "SPBS06".equals(BusiStatus) || "SPBS11".equals(BusiStatus) || "SPBS13".equals(BusiStatus) || "SPBS15".equals(BusiStatus) || "SPBS16".equals(BusiStatus) || "SPBS17".equals(BusiStatus) || "SPBS18".equals(BusiStatus) || "SPBS19".equals(BusiStatus) || "SPBS32".equals(BusiStatus)) {
                QueryStatusNoteImpl queryStatusNote = new QueryStatusNoteImpl();
                queryStatusNote.getStatus(bankNotePayableRequest, distTp);
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, DealResult);
            }
        } else if ("1".equals(info.getAutoReceive()) && StringUtils.isEmpty(info.getBillNo())) {
            Element root = ABC_DC_Parser.parseString2Root(rspStr);
            BankResponse rsp = ABC_DC_Parser.parseHeader(root);
            String rspCode = rsp.getResponseCode();
            String distTp = "DT02";
            if (!"0000".equals(rspCode)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
                return infos;
            }

            Element Hermes = root.getChild("Hermes");
            String CdNo = Hermes.getChildTextTrim("CdNo");
            String CdRangeStart = Hermes.getChildTextTrim("CdRangeStart");
            String CdRangeEnd = Hermes.getChildTextTrim("CdRangeEnd");
            String DealDtTm = Hermes.getChildTextTrim("DealDtTm");
            String DealResult = Hermes.getChildTextTrim("DealResult");
            String BusiStatus = Hermes.getChildTextTrim("BusiStatus");
            String SgnUpMk = Hermes.getChildTextTrim("SgnUpMk");
            String AppvStatus = Hermes.getChildTextTrim("AppvStatus");
            // reserved2 is the same value that pack sent as BusiType for this poll.
            String BusiType = info.getReserved2();
            if ("SPBS05".equals(BusiStatus)) {
                // Unlike the autoReceive "0" branch, the bill number and range are taken only when
                // the business status is SPBS05.
                if (!StringUtils.isEmpty(CdNo) && !"0".equals(CdNo)) {
                    infos.get(0).setBillNo(CdNo);
                }

                if (!StringUtils.isEmpty(CdRangeStart)) {
                    infos.get(0).setStartNo(CdRangeStart);
                }

                if (!StringUtils.isEmpty(CdRangeEnd)) {
                    infos.get(0).setEndNo(CdRangeEnd);
                }

                QueryStatusNoteImpl queryStatusNote = new QueryStatusNoteImpl();
                queryStatusNote.getStatus(bankNotePayableRequest, distTp);
                String noteStatus = infos.get(0).getNoteStatus();
                String cirStatus = infos.get(0).getCirStatus();
                // Each step needs its expected business type, note status and circulation status
                // together. For example, TAIR01 with CS01 and TF0101 moves reserved2 to TAAT01 and
                // stays SUBMITED. TARB01 with CS03 and TF0301 ends in SUCCESS.
                if ("TAIR01".equals(BusiType) && "CS01".equals(noteStatus) && "TF0101".equals(cirStatus)) {
                    infos.get(0).setReserved2("TAAT01");
                    EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, ResManager.loadKDString("出票已登记", "QueryRegisterPayableNoteImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
                } else if ("TAAT01".equals(BusiType) && "CS02".equals(noteStatus) && "TF0101".equals(cirStatus)) {
                    infos.get(0).setReserved2("TARB01");
                    EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, ResManager.loadKDString("提示承兑已签收", "QueryRegisterPayableNoteImpl_2", "ebg-note-banks-abc-dc", new Object[0]));
                } else if ("TARB01".equals(BusiType) && "CS03".equals(noteStatus) && "TF0301".equals(cirStatus)) {
                    EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, ResManager.loadKDString("提示收票已签收", "QueryRegisterPayableNoteImpl_3", "ebg-note-banks-abc-dc", new Object[0]));
                } else {
                    // An SPBS05 reply that fits none of the three steps is marked UNKNOWN.
                    EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, BusiStatus, DealResult);
                }
            } else if ("SPBS00".equals(BusiStatus) || "SPBS03".equals(BusiStatus) || "SPBS07".equals(BusiStatus) || "SPBS10".equals(BusiStatus) || "SPBS14".equals(BusiStatus) || "SPBS30".equals(BusiStatus) || "SPBS31".equals(BusiStatus)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
            } else if ("SPBS04".equals(BusiStatus) || "SPBS06".equals(BusiStatus) || "SPBS11".equals(BusiStatus) || "SPBS13".equals(BusiStatus) || "SPBS15".equals(BusiStatus) || "SPBS16".equals(BusiStatus) || "SPBS17".equals(BusiStatus) || "SPBS18".equals(BusiStatus) || "SPBS19".equals(BusiStatus) || "SPBS32".equals(BusiStatus)) {
                QueryStatusNoteImpl queryStatusNote = new QueryStatusNoteImpl();
                queryStatusNote.getStatus(bankNotePayableRequest, distTp);
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, DealResult);
            }
        } else {
            // Reads the CQRD37 bill-detail response, which holds its fields under Hermes/BillInf.
            Element root = ABC_DC_Parser.parseString2Root(rspStr);
            BankResponse rsp = ABC_DC_Parser.parseHeader(root);
            String rspCode = rsp.getResponseCode();
            this.logger.info("respCode:" + rspCode);
            // Unlike the other branches, a non-0000 header code only logs and returns, leaving the
            // payment state as it was.
            if (!"0000".equals(rspCode)) {
                this.logger.info("查询明细出错：" + info.getBillNo());
                return infos;
            }

            Element Hermes = root.getChild("Hermes");
            Element BillInf = Hermes.getChild("BillInf");
            String CdNo = BillInf.getChildTextTrim("CdNo");
            String CdRangeStart = BillInf.getChildTextTrim("CdRangeStart");
            String CdRangeEnd = BillInf.getChildTextTrim("CdRangeEnd");
            String CdStatus = BillInf.getChildTextTrim("CdStatus");
            String CdTransStatus = BillInf.getChildTextTrim("CdTransStatus");
            String RiskStatus = BillInf.getChildTextTrim("RiskStatus");
            // The bill number, note status and circulation status are overwritten from the
            // response even when empty. The range bounds are overwritten only when present.
            info.setBillNo(CdNo);
            info.setNoteStatus(CdStatus);
            if (!StringUtils.isEmpty(CdRangeStart)) {
                info.setStartNo(CdRangeStart);
            }

            if (!StringUtils.isEmpty(CdRangeEnd)) {
                info.setEndNo(CdRangeEnd);
            }

            info.setCirStatus(CdTransStatus);
            this.logger.info("票据状态同步，票据包号：" + CdNo + ",子票区间：" + CdRangeStart + "," + CdRangeEnd + ",票据状态：" + CdStatus + ",流通标识：" + CdTransStatus);
            String noteStatus = CdStatus;
            String cirStatus = CdTransStatus;
            // The combination of note status and circulation status picks the state, and the bank
            // status code is recorded as empty. CS01/TF0101 and CS02/TF0101 also advance reserved2
            // for the next CQRD39 poll. Pairs not listed leave the state unchanged.
            if ("CS01".equals(noteStatus) && "TF0101".equals(cirStatus)) {
                info.setReserved2("TAAT01");
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, "", ResManager.loadKDString("出票已登记", "QueryRegisterPayableNoteImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
            } else if ("CS01".equals(noteStatus) && "TF0302".equals(cirStatus)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, "", ResManager.loadKDString("提示承兑待签收", "QueryRegisterPayableNoteImpl_4", "ebg-note-banks-abc-dc", new Object[0]));
            } else if ("CS02".equals(noteStatus) && "TF0101".equals(cirStatus)) {
                info.setReserved2("TARB01");
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, "", ResManager.loadKDString("提示承兑已签收", "QueryRegisterPayableNoteImpl_2", "ebg-note-banks-abc-dc", new Object[0]));
            } else if ("CS02".equals(noteStatus) && "TF0302".equals(cirStatus)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, "", ResManager.loadKDString("提示收票待签收", "QueryRegisterPayableNoteImpl_5", "ebg-note-banks-abc-dc", new Object[0]));
            } else if ("CS03".equals(noteStatus) || "TF0301".equals(cirStatus)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, "", ResManager.loadKDString("提示收票已签收", "QueryRegisterPayableNoteImpl_3", "ebg-note-banks-abc-dc", new Object[0]));
            }
        }

        return infos;
    }

    public int getBatchSize() {
        return 0;
    }
}
