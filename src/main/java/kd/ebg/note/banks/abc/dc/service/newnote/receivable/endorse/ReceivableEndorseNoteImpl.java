/*
 * Builds the bank request for endorsing one receivable note and reads the bank's reply. pack uses
 * only the first note in the request. It puts the debit account under Cmp and opens the message
 * body through CommNotePacker.packHermes. It then fills the business, endorsee, customer and bill
 * sections beneath that body before ABC_DC_Packer serialises the tree. parse lets NewNoteParser
 * record the outcome in the request's notes and returns what the request then holds, and status
 * follow-ups go through QueryReceivableNoteImpl.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.endorse;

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
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * 应收票据背书（单张）
 */
public class ReceivableEndorseNoteImpl extends AbstractNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        // One note per request, in step with pack, which reads only index 0 of the note array and
        // ignores any further entries.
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
        return "CFRC60";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("票据背书","ReceivableEndorseNoteImpl_0","ebg-note-banks-abc-dc",new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String context) {
        // An empty array fails at the first receivableInfos[0] access with
        // ArrayIndexOutOfBoundsException, before any XML is built.
        NoteReceivableInfo[] receivableInfos = bankNoteReceivableRequest.getNotePayableInfosAsArray();
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
        // The root takes the same code that getBizCode returns, together with the note's bank
        // batch sequence id.
        Element root = ABC_DC_Packer.createABCRoot4New("CFRC60",receivableInfos[0].getBankBatchSeqId());

        Element cmp = JDomUtils.addChild(root,"Cmp");
        // Debit account number, area code and currency all come from the request's account, not
        // from the note.
        JDomUtils.addChild(cmp,"DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp,"DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp,"DbCur",acnt.getCurrency());
        Element hermes =CommNotePacker.packHermes(root,"CH1003","SPIN1062","");

        Element  BusiInf = JDomUtils.addChild(hermes,"BusiInf");
        // The application date is the server's current date at packing time, not a date carried by
        // the note.
        JDomUtils.addChild(BusiInf,"AppDt", LocalDateUtil.formatDate(LocalDate.now()));
        // The note amount must be non-null, or toString throws NullPointerException here.
        JDomUtils.addChild(BusiInf,"ApplyAmt",receivableInfos[0].getAmount().toString());
        JDomUtils.addChild(BusiInf,"BnedMtmrk", receivableInfos[0].getTransferFlag());
        JDomUtils.addChild(BusiInf,"Note",receivableInfos[0].getExplanation());

        Element BBedInf = JDomUtils.addChild(hermes,"BBedInf");
        JDomUtils.addChild(BBedInf,"DistTp","DT02");
        JDomUtils.addChild(BBedInf,"IsDependRoster","0");
        //同行且账号为15位时在账号前加地区码，否则直接使用账号
        if(MatchUtils.isSameBank(receivableInfos[0]) && receivableInfos[0].getPayeeAccNo().length()==15) {
            String areaCode = MatchUtils.getAreaCode(receivableInfos[0]);
            JDomUtils.addChild(BBedInf, "Acct", areaCode + receivableInfos[0].getPayeeAccNo());
        }
        else{
            JDomUtils.addChild(BBedInf, "Acct", receivableInfos[0].getPayeeAccNo());
        }
        JDomUtils.addChild(BBedInf,"AcctSvcr", receivableInfos[0].getPayeeBankCnaps());
        JDomUtils.addChild(BBedInf,"Name",receivableInfos[0].getPayeeAccName());

        Element CustInf =JDomUtils.addChild(hermes,"CustInf");
        JDomUtils.addChild(CustInf,"DistTp","DT02");
        JDomUtils.addChild(CustInf,"AcctSvcr",acnt.getCnaps());
        JDomUtils.addChild(CustInf,"ConAcctSvcr","");

        Element BillInf= JDomUtils.addChild(hermes,"BillInf");
        JDomUtils.addChild(BillInf,"CdNo",receivableInfos[0].getBillNo());
        // Range start and end both pass through NewNoteUtil.getBankNoteSubrange, the same
        // conversion the payment and pledge builders apply.
        JDomUtils.addChild(BillInf,"CdRangeStart", NewNoteUtil.getBankNoteSubrange(receivableInfos[0].getStartNo()));
        JDomUtils.addChild(BillInf,"CdRangeEnd",NewNoteUtil.getBankNoteSubrange(receivableInfos[0].getEndNo()));
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String res) {
        // NewNoteParser writes its results into the request itself, so the list returned is read
        // back from the request after parsing.
        NewNoteParser.parse(request,res);
        return request.getNoteReceivableInfos();
    }

}
