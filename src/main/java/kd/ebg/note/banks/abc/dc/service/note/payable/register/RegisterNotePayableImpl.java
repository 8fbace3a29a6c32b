/*
 * Builds the CFRT51 issue-registration message from the first note of the request and hands the
 * reply to the shared parser. pack puts the account and payee account under the Cmp element, the
 * amount on the root, and the note, payee and acceptor details under Hermes. parse lets
 * CommNotePacker.parserNotePay write the result onto the same note list. The account comes from
 * the thread's request context.
 */
package kd.ebg.note.banks.abc.dc.service.note.payable.register;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * Registers the issue of a payable note on the old interface (CFRT51), one note per request.
 * QueryRegisterNotePayableImpl confirms the outcome by the note's status.
 */
public class RegisterNotePayableImpl extends AbstractNotePayableImpl {

    @Override
    public long getBankInterval() {
        // No wait is set between calls to the bank.
        return 0;
    }

    @Override
    public int getBatchSize() {
        // Must stay 1, because pack reads only the first note in the request.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryRegisterNotePayableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CFRT51";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应付票据出票登记(CFRT51)", "RegisterNotePayableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        // Every payable note is accepted, since routing has already chosen this class.
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        // Only the first note is read; any others in the list are not sent.
        NotePayableInfo info = notePayableInfos.get(0);

        Element root = ABC_DC_Packer.createABCRoot4New("CFRT51");
        Element hermes = CommNotePacker.packNoteHeader(root, "0010");
        // The Cmp element is kept because the payee account and its area code go under it.
        Element cmp = CommNotePacker.packCmpElement(root, acnt);
        // The payee account gets the area code in front when it is a 15-digit account of this bank.
        if (MatchUtils.isSameBank(EBContext.getContext().getBankVersionID(), info.getPayeeBankName()) && info.getPayeeAccNo().length() == 15) {
            // For example, with area code A and a 15-digit account N, CrAccNo becomes A followed
            // by N, and CrProv is A. getPayeeAccNo must be non-null on this path, since its length
            // is read.
            String areaCode = MatchUtils.getAreaCode(info);
            JDomUtils.addChild(cmp, "CrAccNo", areaCode + info.getPayeeAccNo());
            JDomUtils.addChild(cmp, "CrProv", areaCode);
        } else {
            // For other banks, or for other account lengths, the account is sent as given, and an
            // empty CrProv is still present.
            JDomUtils.addChild(cmp, "CrAccNo", info.getPayeeAccNo());
            JDomUtils.addChild(cmp, "CrProv", "");
        }
        // Amt sits on the root, not under Hermes, and takes the amount's toString form, so the
        // amount must be set.
        JDomUtils.addChild(root, "Amt", info.getAmount().toString());

        Element ebinfo = JDomUtils.addChild(hermes, "EBInfo");
        JDomUtils.addChild(ebinfo, "IdNb", info.getBillNo());
        JDomUtils.addChild(ebinfo, "BillTyp", info.getDraftType());
        JDomUtils.addChild(ebinfo, "TransFlg", info.getTransferFlag());
        // The dates are checked before formatting, which would fail on null. The issue date is
        // checked first, so a note missing both dates reports only that one.
        if (null == info.getIssueDate()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据出票日期为空。", "RegisterNotePayableImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
        } else if (null == info.getDueDate()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据到期日期为空。", "RegisterNotePayableImpl_2", "ebg-note-banks-abc-dc", new Object[0]));
        }
        // Both dates go out as yyyy-MM-dd, with dashes.
        JDomUtils.addChild(ebinfo, "IssDat", info.getIssueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        JDomUtils.addChild(ebinfo, "DueDat", info.getDueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));

        //收款人信息
        Element cpdinfo = JDomUtils.addChild(hermes, "CPDInfo");
        JDomUtils.addChild(cpdinfo, "CpdNam", info.getPayeeAccName());
        // The payee bank is sent both as its CNAPS code and as its name; the payee account itself
        // went under Cmp.
        JDomUtils.addChild(cpdinfo, "CpdOpBnk", info.getPayeeBankCnaps());
        JDomUtils.addChild(cpdinfo, "CpdOpBnkNam", info.getPayeeBankName());

        //承兑人信息
        Element accepterInfo = JDomUtils.addChild(hermes, "AccepterInfo");
        JDomUtils.addChild(accepterInfo, "AcepNam", info.getAcceptorAccName());
        JDomUtils.addChild(accepterInfo, "AcepAccNo", info.getAcceptorAccNo());
        JDomUtils.addChild(accepterInfo, "AcepOpBnk", info.getAcceptorBankCnaps());
        JDomUtils.addChild(accepterInfo, "AcepOpBnkNam", info.getAcceptorBankName());

        // The explanation becomes the free-text Note of the message.
        JDomUtils.addChild(hermes, "Note", info.getExplanation());
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> notePayableInfoList = request.getNotePayableInfoList();
        // The result is written onto the request's own note list, which is returned as is.
        CommNotePacker.parserNotePay(notePayableInfoList, responseStr);
        return notePayableInfoList;
    }
}
