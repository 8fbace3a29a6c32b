/*
 * Builds the XML request messages for note detail queries, and every builder follows the same
 * order. Each creates a root with a transaction code, adds the querying account under Cmp, and
 * adds a header element through CommNotePacker. It then fills in the query fields and serialises
 * the message with covert2ABCMessage. packReReplyDetail looks up its transaction code and message
 * type from the key "reply" plus the body's tran type, while the other builders use fixed codes.
 * packDeFaultDetail and packFlowDetailReq require a note number, and only packFlowDetailReq writes
 * the page tag, into Cme/ContLast.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.detail;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.banks.abc.dc.service.newnote.util.TypeConvertUtils;
import kd.ebg.note.banks.abc.dc.utils.TypeInfo;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;

import org.jdom2.Element;

public class NoteDetailPacker {


    public String packDeFaultDetail(BankNoteDetailRequest request, String pageTag, BankAcnt acnt) {
        BankNoteDetailRequestBody body = request.getBody();
        // The check runs before any XML is built. A missing or empty note number therefore fails
        // even for the "reply" sub-type, which later sends CdNo empty anyway.
        if (StringUtils.isEmpty(body.getNoteNo())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("缺少票据号查询查询条件","NoteDetailPacker_0","ebg-note-banks-abc-dc",new Object[0]));
        }

        Element root = ABC_DC_Packer.createABCRoot4New("CQRD37");
        Element cmp = JDomUtils.addChild(root, "Cmp");

        // The debit account number, the province code taken from the account, and the currency
        // identify the querying account.
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", acnt.getCurrency());

        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1034", "");
        JDomUtils.addChild(hermes, "DistTp", "DT02");

        String subBizType = request.getHeader().getSubBizType();
        // For "reply", the note number and sub-range tags are still written but left empty. Every
        // other sub-type, including null, sends the note number plus start and end numbers
        // converted by NewNoteUtil.getBankNoteSubrange.
        if("reply".equals(subBizType)){
            JDomUtils.addChild(hermes, "CdNo", "");
            JDomUtils.addChild(hermes, "CdRangeStart","");
            JDomUtils.addChild(hermes, "CdRangeEnd","" );
        }
        else{
            JDomUtils.addChild(hermes, "CdNo", body.getNoteNo());
            JDomUtils.addChild(hermes, "CdRangeStart", NewNoteUtil.getBankNoteSubrange(request.getBody().getStartNo()));
            JDomUtils.addChild(hermes, "CdRangeEnd", NewNoteUtil.getBankNoteSubrange(request.getBody().getEndNo()));
        }
        return ABC_DC_Packer.covert2ABCMessage(root);
    }



    public String packReReplyDetail(BankNoteDetailRequest request, String pageTag, BankAcnt acnt) {
        BankNoteDetailRequestBody body = request.getBody();
        String transType = body.getTranType();
        String subBizType = "reply";
        // The sub-type is fixed to "reply" whatever the header holds. A tran type "X" gives the
        // key "replyX", and a null tran type gives "replynull".
        String typeCode = subBizType+transType;

        TypeInfo typeInfo = TypeConvertUtils.getReplayPackerTypeInfo(typeCode);

        // A key with no mapping yields no TypeInfo, and the request is refused with a message that
        // quotes both the sub-type and the full key.
        if( null == typeInfo){
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询可回复类子业务类型: %1$s的业务种类：%2$s无法进行匹配。不支持该业务。","NoteDetailPacker_7","ebg-note-banks-abc-dc",new Object[0]),subBizType,typeCode));
        }

        // TypeInfo supplies the root's transaction code and the header's message type. Only the
        // account block and DistTp are sent, with no note number, range or page tag.
        Element root = ABC_DC_Packer.createABCRoot4New(typeInfo.getTransCode());
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", acnt.getCurrency());

        Element hermes = CommNotePacker.packHermes(root, "CH1003", typeInfo.getMsgType(), "");

        JDomUtils.addChild(hermes, "DistTp", "DT02");
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * 请求报文
     */
    public String packRevocationDetailReq(BankNoteDetailRequest request, String pageTag, BankAcnt ancAcnt) {
        String subBizType = request.getHeader().getSubBizType();
        BankNoteDetailRequestBody body = request.getBody();
        Element root = ABC_DC_Packer.createABCRoot4New("CQRD34");
        CommNotePacker.packCmpElement(root, ancAcnt);
        Element hermes = CommNotePacker.packHermes(root,
                "CH1003", "SPIN1012");
        JDomUtils.addChild(hermes, "DistTp", "DT02");

        JDomUtils.addChild(hermes, "CdType", body.getDraftType());
        // Each due-date and issue-date bound is optional and is written only when set, formatted
        // by LocalDateUtil.formatDate. CdType and DwrName are always written, and DwrName takes
        // the account name.
        if(null != body.getStartDueDate()){
            JDomUtils.addChild(hermes, "DueDtFr", LocalDateUtil.formatDate(body.getStartDueDate()));
        }
        if(null != body.getEndDueDate()){
            JDomUtils.addChild(hermes, "DueDtTo", LocalDateUtil.formatDate(body.getEndDueDate()));
        }

        if(null != body.getStartIssueDate()){
            JDomUtils.addChild(hermes, "IssDtFr", LocalDateUtil.formatDate(body.getStartIssueDate()));
        }

        if(null != body.getEndIssueDate()){
            JDomUtils.addChild(hermes, "IssDtTo", LocalDateUtil.formatDate(body.getEndIssueDate()));
        }

        JDomUtils.addChild(hermes, "DwrName", ancAcnt.getAccName());

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    public String packFlowDetailReq(BankNoteDetailRequest bankNoteDetailRequest, String pageTag, BankAcnt acnt) {
        Element root = ABC_DC_Packer.createABCRoot4New("CQRM06");
        Element hermes = CommNotePacker.packNoteHeader(root, "1019");

        BankNoteDetailRequestBody body = bankNoteDetailRequest.getBody();

        CommNotePacker.packCmpElement(root, acnt);


        // The header and Cmp are already attached when this check throws, but the throw stops the
        // method before any message is returned.
        if(StringUtils.isEmpty(body.getNoteNo())){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("缺少票据号查询查询条件","NoteDetailPacker_0","ebg-note-banks-abc-dc",new Object[0]));
        }
        JDomUtils.addChild(hermes, "IdNb", body.getNoteNo());

        Element cme = JDomUtils.addChild(root, "Cme");

        // Page tag "0" produces an empty ContLast. Any later tag is echoed back, such as the
        // ContLast value that getNextPageTag took from the previous response.
        if ("0".equals(pageTag)) {
            JDomUtils.addChild(cme, "ContLast");
        } else {
            JDomUtils.addChild(cme, "ContLast", pageTag);
        }
        return ABC_DC_Packer.covert2ABCMessage(root);
    }


}
