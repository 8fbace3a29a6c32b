/*
 * Answers note detail queries whose request body has isNewECDS "0". It hands message building to
 * NoteDetailPacker and response parsing to NoteDetailParser. Both the "reply" and "info" sub-types
 * are packed by packReReplyDetail, and any other sub-type is rejected. isNeedPage returns false,
 * yet the page helpers still read the response: getNextPageTag returns Cme/ContLast, and
 * isLastPage combines the header code with Cme/RecordNum.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.detail;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

import org.jdom2.Element;

/**
 * 本类不能用于新票据业务
 */
public class NoteDetailImpl extends AbstractNoteDetailImpl {
    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("票据明细查询，票据待回复信息查询","NoteDetailImpl_13","ebg-note-banks-abc-dc",new Object[0]);
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        // Matches only when isNewECDS is exactly "0". A null or any other value leaves this
        // implementation unmatched.
        return "0".equals(noteDetailRequest.getBody().getIsNewECDS());
    }


    public boolean isNeedPage() {
        return false;
    }

    public String getFirstPageTag() {
        // The first-page tag "0" is the value that packFlowDetailReq turns into an empty ContLast
        // element rather than echoing it.
        return "0";
    }

    public String getNextPageTag(String rspStr, String pageTag) {
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        Element cme = JDomUtils.getChildElement(root, "Cme");
        String contLast = JDomUtils.getChildText(cme, "ContLast");
        return contLast;
    }

    public boolean isLastPage(String rspStr, String pageTage) {
        boolean flag = true;
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse rsp = ABC_DC_Parser.parseHeader(root);
        String RespInfo = root.getChildTextTrim("RxtInfo");
        // A localized "no matching records" text in RxtInfo counts as the last page before the
        // response code is looked at.
        if (ResManager.loadKDString("无满足条件的记录。", "NoteDetailImpl_1","ebg-note-banks-abc-dc",new Object[0]).equals(RespInfo)) {
            return flag;
        }
        // With code "0000", a RecordNum of "0" means last page and any other value means more
        // pages. Any other code also ends paging, so code "0001" returns true.
        if ("0000".equals(rsp.getResponseCode())) {
            Element cmp = JDomUtils.getChildElement(root, "Cme");
            String contFlag = JDomUtils.getChildText(cmp, "RecordNum");
            if ("0".equals(contFlag)) {
                return flag;
            } else {
                return false;
            }

        }
        return flag;

    }

    public String pack(BankNoteDetailRequest request, String pageTag) {
        String subBizType = request.getHeader().getSubBizType();
        // Both recognised sub-types build the same reply-detail message. Anything else, including
        // a null sub-type, reaches the exception below.
        if("reply".equals(subBizType)){
            return new NoteDetailPacker().packReReplyDetail(request, pageTag,request.getAcnt());
        }
        else if("info".equals(subBizType)){
            return new NoteDetailPacker().packReReplyDetail(request, pageTag,request.getAcnt());
        }
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未知的查询业务类型%s","NoteDetailImpl_15","ebg-note-banks-abc-dc",new Object[0]),subBizType));
    }

    public List<Detail> parse(BankNoteDetailRequest rqst,  String rspStr) {
        BankAcnt bankAcnt = rqst.getAcnt();
        // The request's own account is passed through so that the parser can also use it for the
        // NoteDetailUtil query it runs on each note.
        return new NoteDetailParser().parseReplyDetail(rqst, rspStr,bankAcnt);
    }
}
