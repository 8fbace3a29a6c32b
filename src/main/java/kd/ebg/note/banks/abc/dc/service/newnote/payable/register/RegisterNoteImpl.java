/*
 * Builds the CFRC49 issuance application for a single payable note and hands the bank's reply to a
 * shared parser. The request carries business details, acceptor, payee and customer sections under
 * the Hermes element. The autoReceive flag is sent as IsAutoRecvBill. After packing, autoAccept is
 * forced to "1". Progress is then followed by QueryRegisterPayableNoteImpl, whose branch choice
 * and success test depend on both flags.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable.register;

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
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class RegisterNoteImpl extends AbstractNotePayableImpl {
    public RegisterNoteImpl() {
    }

    public int getBatchSize() {
        // One info per request; pack reads only the first element of the list.
        return 1;
    }

    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // Names the query class that polls the outcome of this application.
        return QueryRegisterPayableNoteImpl.class;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CFRC49";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("出票申请", "RegisterNoteImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    public String pack(BankNotePayableRequest bankNotePayableRequest, String reqStr) {
        NotePayableInfo info = bankNotePayableRequest.getNotePayableInfoList().get(0);
        BankAcnt acnt = bankNotePayableRequest.getAcnt();
        // The bank batch sequence id is passed to the root and also sent as BtNo. The CQRD39 query
        // may later use the same id as CodReqSeq.
        Element root = ABC_DC_Packer.createABCRoot4New("CFRC49", info.getBankBatchSeqId());
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", info.getCurrency());
        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1060", "");
        Element BusiInf = JDomUtils.addChild(hermes, "BusiInf");
        JDomUtils.addChild(BusiInf, "AppDt", LocalDateUtil.formatDate(LocalDate.now()));
        JDomUtils.addChild(BusiInf, "BnedMtmrk", info.getTransferFlag());
        JDomUtils.addChild(BusiInf, "BtNo", info.getBankBatchSeqId());
        // A null sub-package flag is sent as "0".
        JDomUtils.addChild(BusiInf, "CdSplit", info.getGrdBag() == null ? "0" : info.getGrdBag());
        // setScale(2) without a rounding mode turns 100.5 into "100.50". It throws
        // ArithmeticException for an amount such as 100.125, which would need rounding.
        JDomUtils.addChild(BusiInf, "CdAmt", info.getAmount().setScale(2).toString());
        JDomUtils.addChild(BusiInf, "CdType", info.getDraftType());
        // A missing issue date falls back to today in yyyyMMdd form, while a missing due date is
        // sent empty.
        JDomUtils.addChild(BusiInf, "IssDt", info.getIssueDate() != null ? LocalDateUtil.formatDate(info.getIssueDate(), "yyyyMMdd") : LocalDateUtil.formatDate(LocalDate.now(), "yyyyMMdd"));
        JDomUtils.addChild(BusiInf, "DueDt", info.getDueDate() != null ? LocalDateUtil.formatDate(info.getDueDate(), "yyyyMMdd") : "");
        JDomUtils.addChild(BusiInf, "Note", info.getExplanation());
        Element AcptPsnInf = JDomUtils.addChild(hermes, "AcptPsnInf");
        // For draft type AC01 the acceptor's type and name are sent empty. For every other type
        // they are DT02 and the acceptor account name. The account and bank code are filled in
        // both cases.
        if ("AC01".equals(info.getDraftType())) {
            JDomUtils.addChild(AcptPsnInf, "DistTp", "");
            JDomUtils.addChild(AcptPsnInf, "Name", "");
        } else {
            JDomUtils.addChild(AcptPsnInf, "DistTp", "DT02");
            JDomUtils.addChild(AcptPsnInf, "Name", info.getAcceptorAccName());
        }

        JDomUtils.addChild(AcptPsnInf, "Acct", NewNoteUtil.getAcceptorAccNo(info));
        JDomUtils.addChild(AcptPsnInf, "AcctSvcr", info.getAcceptorBankCnaps());
        JDomUtils.addChild(AcptPsnInf, "IsDependRoster", "0");
        Element PyeeInf = JDomUtils.addChild(hermes, "PyeeInf");
        JDomUtils.addChild(PyeeInf, "DistTp", "DT02");
        JDomUtils.addChild(PyeeInf, "Acct", NewNoteUtil.getPayeeAccNo(info));
        JDomUtils.addChild(PyeeInf, "Name", info.getPayeeAccName());
        JDomUtils.addChild(PyeeInf, "AcctSvcr", info.getPayeeBankCnaps());
        // IsAutoRecvBill goes under Hermes itself, not the payee section. The query class uses the
        // same autoReceive value to choose its request and parse branch.
        JDomUtils.addChild(hermes, "IsAutoRecvBill", info.getAutoReceive());
        JDomUtils.addChild(PyeeInf, "IsDependRoster", "0");
        Element CustInf = JDomUtils.addChild(hermes, "CustInf");
        JDomUtils.addChild(CustInf, "DistTp", "DT02");
        JDomUtils.addChild(CustInf, "AcctSvcr", acnt.getCnaps());
        // Set after the request content is built, so it does not appear in this message. It only
        // affects how later status polls judge success.
        info.setAutoAccept("1");
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        // Response handling is delegated to NewNoteParser with the same request.
        return NewNoteParser.parse(bankNotePayableRequest, rspStr);
    }
}
