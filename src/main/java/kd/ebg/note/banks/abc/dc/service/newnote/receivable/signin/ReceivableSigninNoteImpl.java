/*
 * Builds the bank message that answers a note waiting for this account's reply, choosing its
 * transaction code and message type from the operation code of the first note record. pack
 * prefixes that code with "reply" and looks it up in TypeConvertUtils' reply packer table, failing
 * with a service exception when there is no entry. parse hands the bank's response to
 * NewNoteParser, which fills the request's note records, and then returns them.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.signin;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.QueryReceivableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.banks.abc.dc.service.newnote.util.TypeConvertUtils;
import kd.ebg.note.banks.abc.dc.utils.TypeInfo;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class ReceivableSigninNoteImpl extends AbstractNoteReceivableImpl {
    
    @Override
    public int getBatchSize() {
        return 1;
    }
    
    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryReceivableNoteImpl.class;
    }
    
    @Override
    public String getDeveloper() {
        return null;
    }
    
    /**
     * Returns null, so this class carries no business code of its own; the codes sent come from
     * the TypeInfo that pack looks up.
     */
    @Override
    public String getBizCode() {
        return null;
    }
    
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("票据签收", "ReceivableSigninNoteImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }
    
    /**
     * Always answers false for any note.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }
    
    /**
     * Only element 0 of the array is read, matching the batch size of 1.
     */
    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String extSysSeqId) {
        NoteReceivableInfo[] noteReceivableInfos = bankNoteReceivableRequest.getNotePayableInfosAsArray();
        String bizType = noteReceivableInfos[0].getOperationCode();
        String subBizType = "reply";
        // For example, operation code "02" gives "reply02", whose entry sets handle transaction
        // code CFRC53 and handle message type SPIN1020. Of the keys put in TypeConvertUtils'
        // static block, only reply02, reply03, reply10, reply18, reply19 and reply20 can match
        // this prefix, so other codes such as "11" reach the exception below.
        String ebType = subBizType + bizType;
        TypeInfo typeInfo = TypeConvertUtils.getReplayPackerTypeInfo(ebType);
        // The check must come before the header is built, because typeInfo.getHandleTransCode()
        // and getHandleMsgType() are used in the header and Hermes block.
        if(null == typeInfo){
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("查询可回复类子业务类型: %1$s的业务种类：%2$s无法进行匹配。不支持该业务。",
                            "ReceivableSigninNoteImpl_5", "ebg-note-banks-abc-dc", new Object[0]),
                    subBizType, ebType));
        }
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
        Element AppHdr = ABC_DC_Packer.createABCRoot4New(typeInfo.getHandleTransCode(), noteReceivableInfos[0].getBankBatchSeqId());
        Element Cmp = JDomUtils.addChild(AppHdr, "Cmp");
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(Cmp, "DbCur", acnt.getCurrency());
        Element Hermes = CommNotePacker.packHermes(AppHdr, "CH1003", typeInfo.getHandleMsgType(), "");
        Element ResInf = JDomUtils.addChild(Hermes, "ResInf");
        // The sign-up mark is taken from the note record's otherInfo field as it is, with no
        // checking here.
        JDomUtils.addChild(ResInf, "SgnUpMk", noteReceivableInfos[0].getOtherInfo());
        // The reply date is today in yyyyMMdd form, for example 20240105, formatted from a new
        // Date when pack runs.
        JDomUtils.addChild(ResInf, "ResDt", DateTimeUtils.format(new Date(), "yyyyMMdd"));
        JDomUtils.addChild(ResInf, "UcondlConsgnmtMrk", "CC00");
        JDomUtils.addChild(ResInf, "Note", noteReceivableInfos[0].getExplanation());
        JDomUtils.addChild(Hermes, "BusiNo", noteReceivableInfos[0].getBankRefKey());
        Element CustInf = JDomUtils.addChild(Hermes, "CustInf");
        JDomUtils.addChild(CustInf, "DistTp", "DT02");
        JDomUtils.addChild(CustInf, "AcctSvcr", acnt.getCnaps());
        Element BillInf = JDomUtils.addChild(Hermes, "BillInf");
        JDomUtils.addChild(BillInf, "CdNo", noteReceivableInfos[0].getBillNo());
        // Leading zeros are stripped from both ends of the subrange, so "000012" is sent as "12"
        // and "000" as "0".
        JDomUtils.addChild(BillInf, "CdRangeStart", NewNoteUtil.getBankNoteSubrange(noteReceivableInfos[0].getStartNo()));
        JDomUtils.addChild(BillInf, "CdRangeEnd", NewNoteUtil.getBankNoteSubrange(noteReceivableInfos[0].getEndNo()));
        return ABC_DC_Packer.covert2ABCMessage(AppHdr);
    }
    
    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseMsg){
        // The returned list is the request's own list, filled in place by NewNoteParser.
        NewNoteParser.parse(bankNoteReceivableRequest,responseMsg);
        return bankNoteReceivableRequest.getNoteReceivableInfos();
    }
}
