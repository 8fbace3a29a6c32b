/*
 * Builds and reads the bank's CFRT55 electronic-note endorsement request for one receivable note.
 * pack takes the first record from the request and the account from the request context. It writes
 * an XML message holding the header and account block, payee account, amount, note identity and
 * dates, batch number, the endorsee (payee) and endorser (own account) blocks, and the
 * explanation. parse passes the reply to CommNotePacker.parserNoteReq and returns the same record
 * list. Follow-up status checks go through QueryEndorseNoteReceivableImpl.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.endorse;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class EndorseNoteReceivableImpl extends AbstractNoteReceivableImpl {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(EndorseNoteReceivableImpl.class);

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryEndorseNoteReceivableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "CFRT55";
    }

    @Override
    public String getBizCode() {
        return "CFRT55";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("电票背书(CFRT55)", "EndorseNoteReceivableImpl_0",
                "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
	public boolean match(NoteReceivableInfo noteReceivableInfo) {
		return true;
	}

    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        // The endorser side of the message comes from the account bound to the current request
        // context, not from the note record.
        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        NoteReceivableInfo info = noteReceivableInfos.get(0);
        // The root carries the CFRT55 transaction code. The header, built with the fixed code
        // 0100, is the parent of the note, batch, endorsee, endorser and note-text elements.
        Element root = ABC_DC_Packer.createABCRoot4New("CFRT55");
        Element hermes = CommNotePacker.packNoteHeader(root, "0100");
        Element cmp = CommNotePacker.packCmpElement(root, acnt);
        //如果是本行(只判断本区域)，账号要拼接地区码，长度为15位，地区代码+地区内账号
        if (MatchUtils.isSameBank(info) && info.getPayeeAccNo().length() == 15) {
            String areaCode = MatchUtils.getAreaCode(info);
            JDomUtils.addChild(cmp, "CrAccNo", areaCode + info.getPayeeAccNo());
            JDomUtils.addChild(cmp, "CrProv", areaCode);
        } else {
            JDomUtils.addChild(cmp, "CrAccNo", info.getPayeeAccNo());
            JDomUtils.addChild(cmp, "CrProv", "");
        }
        // The amount sits directly under the root, not inside the account block or the header.
        JDomUtils.addChild(root, "Amt", info.getAmount().toString());

        Element ebinfo = JDomUtils.addChild(hermes, "EBInfo");
        JDomUtils.addChild(ebinfo, "IdNb", info.getBillNo());
        JDomUtils.addChild(ebinfo, "BillTyp", info.getDraftType());
        JDomUtils.addChild(ebinfo, "TransFlg", info.getTransferFlag());
        // Issue and due dates are written as year-month-day joined by hyphens. format is called on
        // them directly, so a null date throws NullPointerException.
        String IssDat = info.getIssueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String duedate = info.getDueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        JDomUtils.addChild(ebinfo, "IssDat", IssDat);
        JDomUtils.addChild(ebinfo, "DueDat", duedate);

        JDomUtils.addChild(hermes, "BatchNo", info.getBankBatchSeqId());

        Element endrsee = JDomUtils.addChild(hermes, "Endrsee");
        JDomUtils.addChild(endrsee, "EseNam", info.getPayeeAccName());
        JDomUtils.addChild(endrsee, "EseOpBnk", info.getPayeeBankCnaps());
        JDomUtils.addChild(endrsee, "EseOpBnkNam", info.getPayeeBankName());

        Element endrsr = JDomUtils.addChild(hermes, "Endrsr");
        // The endorser type is fixed to RC01, and the endorser's contact-bank code and name are
        // sent empty.
        JDomUtils.addChild(endrsr, "EsrTyp", "RC01");
        JDomUtils.addChild(endrsr, "EsrConBnk", "");
        JDomUtils.addChild(endrsr, "EsrConBnkNam", "");
        JDomUtils.addChild(endrsr, "EsrNam", acnt.getAccName());
        JDomUtils.addChild(endrsr, "EsrOpBnk", acnt.getCnaps());
        JDomUtils.addChild(endrsr, "EsrOpBnkNam", acnt.getBankName());

        JDomUtils.addChild(hermes, "Note", info.getExplanation());

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
		// Reply parsing is shared with other note requests in CommNotePacker.
		CommNotePacker.parserNoteReq(noteReceivableInfos, responseStr);
        return noteReceivableInfos;
    }

}
