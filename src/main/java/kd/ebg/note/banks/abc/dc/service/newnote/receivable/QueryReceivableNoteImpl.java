/*
 * Queries the bank for the outcome of a receivable-note business and maps the reply onto the
 * request's note records. pack addresses the query in one of two ways: by a prior business number
 * and type held in reserved1 and reserved2, or by the batch sequence id. It picks the direction
 * from the request's sub-business type. parse checks the header code and copies the bill number
 * and sub-range back. It may call QueryReceivableStatusNoteImpl for a second bank query of note
 * and circulation status. It then sets the payment state from BusiStatus and BusiType and, for
 * endorse, discount and pledge, the refuse flag. A BusiStatus outside every listed group,
 * including a missing one, sets no payment state.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable;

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
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * 交易编码: CQRD39 通用查询应收票据
 */
public class QueryReceivableNoteImpl extends AbstractQueryNoteReceivableImpl {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(QueryReceivableNoteImpl.class);

	@Override
	public String getDeveloper(){
		return null;
	}

	@Override
	public String getBizCode(){
		return "CQRD39";
	}

	@Override
    public String getBizDesc() {
        return ResManager.loadKDString("通用查询应收票据", "QueryReceivableNoteImpl_0", "ebg-note-banks-abc-dc",
                new Object[] {});
	}
	@Override
	public boolean match(NoteReceivableInfo noteReceivableInfo){
		return false;
	}


    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String extParam) {
        // Every value is taken from element 0, so the list must hold at least one record; an empty
        // list fails with IndexOutOfBoundsException.
        List<NoteReceivableInfo> noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
        // 创建xml
        Element root = ABC_DC_Packer.createABCRoot4New("CQRD39");
        // <Cmp>标签
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", acnt.getAreaCode());
        JDomUtils.addChild(cmp, "DbCur", noteReceivableInfos.get(0).getCurrency());
        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1036", "");
        // The query uses BusiNo and BusiType only when both reserved fields are non-empty. If
        // either is empty, it falls back to CodReqSeq with the bank batch sequence id, and parse
        // branches on the same test.
        if (StringUtils.isNotEmpty(noteReceivableInfos.get(0).getReserved1())
                && StringUtils.isNotEmpty(noteReceivableInfos.get(0).getReserved2())) {
            JDomUtils.addChild(hermes, "BusiNo", noteReceivableInfos.get(0).getReserved1());
            JDomUtils.addChild(hermes, "BusiType", noteReceivableInfos.get(0).getReserved2());
        } else {
            JDomUtils.addChild(hermes, "CodReqSeq", noteReceivableInfos.get(0).getBankBatchSeqId());
        }
        JDomUtils.addChild(hermes, "DistTp", "DT02");
        // 接口约束必输项，如果区分不了，默认为所有方向都查询
        String direction = "ST00";
        // Only a header sub-business type of note_signin narrows Direction to ST01. Any other
        // value, including null, keeps ST00, because equals is called on the literal.
        if ("note_signin".equals(bankNoteReceivableRequest.getHeader().getSubBizType())) {
            direction = "ST01";
        }
        JDomUtils.addChild(hermes, "Direction", direction);

        return ABC_DC_Packer.covert2ABCMessage(root);
    }


    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rspStr) {
        List<NoteReceivableInfo> infos = bankNoteReceivableRequest.getNoteReceivableInfos();
        // 解析xml报文
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        // 读取报文头部信息
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String rspCode = rsp.getResponseCode();
        logger.info("respCode:" + rspCode);
        NoteReceivableInfo info = infos.get(0);
        // The error rules follow how pack addressed the query. With reserved1 and reserved2 set,
        // any code other than 0000 marks UNKNOWN. On the sequence-id path, ETCTCSC0042 alone marks
        // FAIL and other non-0000 codes mark UNKNOWN. Each early return leaves the bill number and
        // range untouched.
        if (StringUtils.isNotEmpty(info.getReserved1()) && StringUtils.isNotEmpty(info.getReserved2())) {
            if (!"0000".equals(rspCode)) {
                // 处理错误信息,直接返回
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(),
                        rsp.getResponseMessage());
                return infos;
            }
        } else {
            if ("ETCTCSC0042".equals(rspCode)) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, rsp.getResponseCode(),
                        rsp.getResponseMessage());
                return infos;
            } else if (!"0000".equals(rspCode)) {
                // 处理错误信息,直接返回
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(),
                        rsp.getResponseMessage());
                return infos;
            }
        }
        // 解析返回的信息
        Element Hermes = root.getChild("Hermes");
        // getChildTextTrim gives null for an absent child. The isEmpty checks below treat null as
        // no value, so the existing bill number and range are kept.
        String CdNo = Hermes.getChildTextTrim("CdNo");
        String CdRangeStart = Hermes.getChildTextTrim("CdRangeStart");
        String CdRangeEnd = Hermes.getChildTextTrim("CdRangeEnd");
        String DealResult = Hermes.getChildTextTrim("DealResult");
        String BusiStatus = Hermes.getChildTextTrim("BusiStatus");
        if (!StringUtils.isEmpty(CdNo)) {
            infos.get(0).setBillNo(CdNo);
        }
        if (!StringUtils.isEmpty(CdRangeStart)) {
            infos.get(0).setStartNo(CdRangeStart);
        }
        if (!StringUtils.isEmpty(CdRangeEnd)) {
            infos.get(0).setEndNo(CdRangeEnd);
        }
        // DistTp for the follow-up status query is fixed to DT02, the same value pack sends.
        String distTp = "DT02";
        // BusiType comes from reserved2 and may be empty. When it is, none of the business-type
        // groups below match, so SPBS05 gives SUCCESS while SPBS14 and SPBS15 give SUBMITED.
        String BusiType = infos.get(0).getReserved2();

        // 状态： SPBS05 交易已成功 SPBS14 待签收 SPBS15 待签收，请签收时拒签 SPBS00 已提交 SPBS07 已提交，待审批
        // SPBS10 已提交，待核保 SPBS30 已提交，风控审批中 SPBS31 已提交，终审未通过 SPBS03 待发送
        // SPBS04 交易未成功 SPBS06 交易进行中 SPBS11 交易未成功(斩仓) SPBS13 交易未成功(斩票)
        // SPBS16 交易未成功(跌破补仓线) SPBS17 交易终止 SPBS18 交易未成功(强平) SPBS19 交易进行中(平仓)
        // SPBS32 交易未成功(客户主动平仓)
        if ("SPBS05".equals(BusiStatus) || "SPBS14".equals(BusiStatus) || "SPBS15".equals(BusiStatus)) {
            // Except for a sign-in record whose otherInfo is SU01, a second bank query fills in
            // note and circulation status. That call throws EBServiceException on a non-0000
            // reply, and the exception escapes parse. In the SU01 sign-in case, the status is
            // preset to CS03/TF0301 instead, and the TRPP01 branch below compares against it.
            if (!"note_signin".equals(infos.get(0).getSubBizType()) || !"SU01".equals(infos.get(0).getOtherInfo())) {
                new QueryReceivableStatusNoteImpl().getStatus(bankNoteReceivableRequest, distTp);
            } else {
                infos.get(0).setNoteStatus("CS03");
                infos.get(0).setCirStatus("TF0301");
            }
            // 业务类型为非签收时的处理
            if ("TAED01".equals(BusiType) || "TAPG01".equals(BusiType) || "TAPR01".equals(BusiType)
                    || "TADC01".equals(BusiType) || "TAPP01".equals(BusiType)) {
                if ("SPBS14".equals(BusiStatus)) {
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, DealResult);
                } else if ("SPBS15".equals(BusiStatus)) {
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, DealResult);
                } else {
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
                }
            } else if ("TRPP01".equals(BusiType)) {// 提示函签收
                // For TRPP01 the bank status alone is not enough. SPBS14 is success only when the
                // note is CS06 with TF0501, and SPBS15 only when it is CS03 with TF0301 or TF0303;
                // otherwise the record stays SUBMITED. Example: SPBS15 on the SU01 sign-in path
                // meets the preset CS03/TF0301 and becomes SUCCESS.
                if ("SPBS14".equals(BusiStatus)) {
                    String cirStatus = infos.get(0).getCirStatus();
                    if ("CS06".equals(infos.get(0).getNoteStatus()) && "TF0501".equals(cirStatus)) {
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
                    } else {
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
                    }
                } else if ("SPBS15".equals(BusiStatus)) {
                    String cirStatus = infos.get(0).getCirStatus();
                    if ("CS03".equals(infos.get(0).getNoteStatus())
                            && ("TF0301".equals(cirStatus) || "TF0303".equals(cirStatus))) {
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
                    } else {
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
                    }
                } else {
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
                }
            } else if ("TRAT01".equals(BusiType) || "TRRB01".equals(BusiType) || "TRED01".equals(BusiType)
                    || "TRGT01".equals(BusiType) || "TRPG01".equals(BusiType) || "TRPR01".equals(BusiType)) {
                if ("SPBS14".equals(BusiStatus) || "SPBS15".equals(BusiStatus)) {
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
                } else {
                    EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
                }
            } else if ("SPBS05".equals(BusiStatus)) { // 其他签收
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, BusiStatus, "");
            } else {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
            }
        } else if ("SPBS00".equals(BusiStatus) || "SPBS03".equals(BusiStatus) || "SPBS07".equals(BusiStatus)
                || "SPBS10".equals(BusiStatus) || "SPBS30".equals(BusiStatus) || "SPBS31".equals(BusiStatus)) {
            // Every status in this group is reported as SUBMITED with the bank's DealResult as the
            // message.
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, BusiStatus, DealResult);
        } else if ("SPBS04".equals(BusiStatus) || "SPBS06".equals(BusiStatus) || "SPBS11".equals(BusiStatus)
                || "SPBS13".equals(BusiStatus) || "SPBS16".equals(BusiStatus) || "SPBS17".equals(BusiStatus)
                || "SPBS18".equals(BusiStatus) || "SPBS19".equals(BusiStatus) || "SPBS32".equals(BusiStatus)) {
            // Failure statuses still refresh note and circulation status through the second query
            // before the records are marked FAIL. If that query throws, FAIL is never set.
            new QueryReceivableStatusNoteImpl().getStatus(bankNoteReceivableRequest, distTp);
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, BusiStatus, DealResult);
        } else if ("SPBS15".equals(BusiStatus)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, BusiStatus, DealResult);
        }

        // For endorse, discount and pledge records, the refuse flag follows BusiStatus. It is 1
        // for the listed statuses, which include SPBS33 and SPBS34 that the payment mapping above
        // does not handle, and 0 for any other status, including null. Other sub-business types
        // leave the flag unchanged.
        if ("note_endorse".equals(infos.get(0).getSubBizType()) || "note_discount".equals(infos.get(0).getSubBizType())
                || "pledge_note".equals(infos.get(0).getSubBizType())) {
            if ("SPBS05".equals(BusiStatus) || "SPBS07".equals(BusiStatus) || "SPBS10".equals(BusiStatus)
                    || "SPBS11".equals(BusiStatus) || "SPBS13".equals(BusiStatus) || "SPBS14".equals(BusiStatus)
                    || "SPBS15".equals(BusiStatus) || "SPBS16".equals(BusiStatus) || "SPBS17".equals(BusiStatus)
                    || "SPBS18".equals(BusiStatus) || "SPBS19".equals(BusiStatus) || "SPBS30".equals(BusiStatus)
                    || "SPBS31".equals(BusiStatus) || "SPBS32".equals(BusiStatus) || "SPBS33".equals(BusiStatus)
                    || "SPBS34".equals(BusiStatus)) {
                infos.get(0).setIsRefuse("1"); // 参考农行企业网银接口文档，实际均为1
            } else {
                infos.get(0).setIsRefuse("0");
            }
        }

        // The list read from the request at the start is returned after its records were updated
        // in place.
        return infos;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }
}
