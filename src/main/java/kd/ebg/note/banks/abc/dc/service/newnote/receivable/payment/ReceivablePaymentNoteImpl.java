/*
 * Builds the bank request for presenting one receivable note for payment and reads the reply. Like
 * the endorsement builder, pack uses only the first note, writes the debit account under Cmp and
 * opens the body with CommNotePacker.packHermes. In place of an endorsee section, it adds a
 * settlement section. parse hands the reply to NewNoteParser, which records the outcome in the
 * request's notes, and returns them; status queries use QueryReceivableNoteImpl.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.payment;

import java.time.LocalDate;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.QueryReceivableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * 应收汇票提示付款（单张）
 */
public class ReceivablePaymentNoteImpl extends AbstractNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        // One note per request, matching pack, which reads only receivableInfos[0] and ignores any
        // other entries.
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

    @Override
    public String getBizCode() {
        return "CFRC61";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提示付款","ReceivablePaymentNoteImpl_0","ebg-note-banks-abc-dc",new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String context) {
        // An empty note array throws ArrayIndexOutOfBoundsException on the first index-0 access
        // below.
        NoteReceivableInfo[] receivableInfos = bankNoteReceivableRequest.getNotePayableInfosAsArray();
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CFRC61",receivableInfos[0].getBankBatchSeqId());

        Element cmp = JDomUtils.addChild(root,"Cmp");
        JDomUtils.addChild(cmp,"DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp,"DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp,"DbCur",acnt.getCurrency());
        Element hermes =CommNotePacker.packHermes(root,"CH1003","SPIN1011","");

        Element  BusiInf = JDomUtils.addChild(hermes,"BusiInf");
        // AppDt here and StlDt in the settlement section are both taken from the current date at
        // packing time.
        JDomUtils.addChild(BusiInf,"AppDt", LocalDateUtil.formatDate(LocalDate.now()));
        JDomUtils.addChild(BusiInf,"ApplyAmt",receivableInfos[0].getAmount().toString());
        JDomUtils.addChild(BusiInf,"BnedMtmrk", receivableInfos[0].getTransferFlag());
        JDomUtils.addChild(BusiInf,"Note",receivableInfos[0].getExplanation());

        Element StlInf = JDomUtils.addChild(hermes,"StlInf");
        // SetAmt is the same note amount already sent as ApplyAmt. A null amount throws
        // NullPointerException at the ApplyAmt line before reaching here.
        JDomUtils.addChild(StlInf,"SetAmt",receivableInfos[0].getAmount().toString());
        // "1".equals tolerates null: a flag of "1" selects ST02, while "0", null or any other
        // value selects ST01.
        if ("1".equals(receivableInfos[0].getIsPayeeSameBank()))//是否同行
        {
            JDomUtils.addChild(StlInf,"SetMode","ST02");

        }else {
            JDomUtils.addChild(StlInf,"SetMode","ST01");
        }
        // The clear type is copied from the note unchanged, with no default when it is missing.
        JDomUtils.addChild(StlInf,"ClrTp",receivableInfos[0].getClearType());
        JDomUtils.addChild(StlInf,"StlDt",LocalDateUtil.formatDate(LocalDate.now()));

        Element CustInf =JDomUtils.addChild(hermes,"CustInf");
        JDomUtils.addChild(CustInf,"DistTp","DT02");
        JDomUtils.addChild(CustInf,"AcctSvcr",acnt.getCnaps());
        JDomUtils.addChild(CustInf,"ConAcctSvcr","");

        Element BillInf= JDomUtils.addChild(hermes,"BillInf");
        JDomUtils.addChild(BillInf,"CdNo",receivableInfos[0].getBillNo());
        // Both range bounds use NewNoteUtil.getBankNoteSubrange, as in the endorsement and pledge
        // builders.
        JDomUtils.addChild(BillInf,"CdRangeStart",NewNoteUtil.getBankNoteSubrange(receivableInfos[0].getStartNo()));
        JDomUtils.addChild(BillInf,"CdRangeEnd",NewNoteUtil.getBankNoteSubrange(receivableInfos[0].getEndNo()));

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String res) {
        // The outcome is written into the request by NewNoteParser, and the request's own list is
        // returned.
        NewNoteParser.parse(request,res);
        return request.getNoteReceivableInfos();
    }
}
