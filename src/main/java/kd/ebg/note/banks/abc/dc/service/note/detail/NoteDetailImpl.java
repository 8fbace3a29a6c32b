package kd.ebg.note.banks.abc.dc.service.note.detail;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.util.TypeConvertUtils;
import kd.ebg.note.banks.abc.dc.service.note.detail.flow.NoteFlowImpl;
import kd.ebg.note.banks.abc.dc.utils.TypeInfo;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

import org.jdom2.Element;

/**
 * 票据详情查询 on the old interface: the notes waiting for a reply (CQRM02) and the notes held
 * (CQRM01). The replies carry "|" records and page with ContLast/ContFlag, as NoteFlowImpl reads
 * them.
 */
public class NoteDetailImpl extends NoteFlowImpl {

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("票据详情查询", "NoteDetailImpl_16", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        return !"0".equals(noteDetailRequest.getBody().getIsNewECDS());
    }

    /**
     * "reply" lists the businesses of the reply type named by tranType (the old reply codes of
     * TypeConvertUtils), "hold" the held notes of the draft type.
     */
    @Override
    public String pack(BankNoteDetailRequest request, String pageTag) {
        String subBizType = request.getHeader().getSubBizType();
        Element root;
        if ("reply".equals(subBizType)) {
            TypeInfo typeInfo = TypeConvertUtils.getReplayTypeInfo(request.getBody().getTranType());
            if (null == typeInfo) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询可回复类子业务类型: %1$s的业务种类：%2$s无法进行匹配。不支持该业务。",
                        "NoteDetailImpl_17", "ebg-note-banks-abc-dc", new Object[0]), subBizType, request.getBody().getTranType()));
            }
            root = ABC_DC_Packer.createABCRoot4New("CQRM02");
            Element hermes = CommNotePacker.packNoteHeader(root, "1002");
            JDomUtils.addChild(hermes, "TransCode", typeInfo.getABCNoteType());
        } else if ("hold".equals(subBizType)) {
            root = ABC_DC_Packer.createABCRoot4New("CQRM01");
            Element hermes = CommNotePacker.packNoteHeader(root, "1001");
            JDomUtils.addChild(hermes, "BillTyp", request.getBody().getDraftType());
        } else {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未知的查询业务类型%s", "NoteDetailImpl_18", "ebg-note-banks-abc-dc", new Object[0]), subBizType));
        }
        CommNotePacker.packCmpElement(root, request.getAcnt());
        Element cme = JDomUtils.addChild(root, "Cme");
        // "0" is the first-page tag, sent as an empty ContLast.
        if ("0".equals(pageTag)) {
            JDomUtils.addChild(cme, "ContLast");
        } else {
            JDomUtils.addChild(cme, "ContLast", pageTag);
        }
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * One detail per record, in the bank's order. A record holds 19 fields: bill number, draft
     * type, amount, issue date, due date, transfer flag, drawer name, account and bank number,
     * acceptor name, account and bank number, payee name, account and bank number, the 6-digit
     * note status, the business code (BusCode) and the applicant's name and account.
     */
    @Override
    protected List<Detail> parseDetails(BankNoteDetailRequest request, String[] splits, int fieldNum, int recordNum) {
        List<Detail> result = new ArrayList<>(recordNum);
        for (int i = 0; i < recordNum; i++) {
            int start = fieldNum * i;
            Detail info = new Detail();
            info.setNoteNo(splits[start]);
            info.setDraftType(splits[start + 1]);
            info.setAmount(splits[start + 2]);
            info.setIssueDate(splits[start + 3].replaceAll("-", ""));
            info.setDueDate(splits[start + 4].replaceAll("-", ""));
            info.setTransferFlag(splits[start + 5]);
            info.setDrawerAccName(splits[start + 6]);
            info.setDrawerAccNo(splits[start + 7]);
            info.setDrawerCnapsCode(splits[start + 8]);
            info.setAcceptorAccName(splits[start + 9]);
            info.setAcceptorAccNo(splits[start + 10]);
            info.setAcceptorCnapsCode(splits[start + 11]);
            info.setPayeeAccName(splits[start + 12]);
            info.setPayeeAccNo(splits[start + 13]);
            info.setPayeeCnapsCode(splits[start + 14]);
            info.setNoteStatus(splits[start + 15]);
            info.setBankRefKey(splits[start + 16]);
            info.setApplicantAcName(splits[start + 17]);
            info.setApplicantAcNo(splits[start + 18]);
            info.setIsNewECDS("1");
            result.add(info);
        }
        return result;
    }
}
