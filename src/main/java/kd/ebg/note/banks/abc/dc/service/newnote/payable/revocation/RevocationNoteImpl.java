/*
 * Builds the single-record bank request that revokes an issued payable note, and hands the bank's
 * reply to the shared new-note parser. pack reads the first note record and the request's account.
 * It fills an account block and a Hermes business block with customer, bill and application
 * details, then serialises the tree. parse does no work of its own. getBatchSize returns 1, which
 * matches pack reading only one record.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable.revocation;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.QueryPayableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * 交易编码: CFRC52 撤销出票
 */
public class RevocationNoteImpl extends AbstractNotePayableImpl {

	/**
	 * A batch size of 1 matches pack, which reads only element 0 of the note list and ignores any
	 * further records.
	 */
	@Override
	public int getBatchSize(){
		return 1;
	}
    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryPayableNoteImpl.class;
    }
	@Override
	public String getDeveloper(){
		return null;
	}

	@Override
	public String getBizCode(){
		return "CFRC52";
	}

	@Override
    public String getBizDesc() {
        return ResManager.loadKDString("撤销出票", "RevocationNoteImpl_0", "ebg-note-banks-abc-dc",
                new Object[] {});
	}
	@Override
	public boolean match(NotePayableInfo notePayableInfo){
		return false;
	}

	@Override
	public String pack(BankNotePayableRequest bankNotePayableRequest,String extParam){
		NotePayableInfo info = bankNotePayableRequest.getNotePayableInfoList().get(0);
        BankAcnt acnt = bankNotePayableRequest.getAcnt();
		// The root carries the first note's bank batch sequence id, which ties the outgoing
		// message to that record.
		Element root = ABC_DC_Packer.createABCRoot4New("CFRC52", info.getBankBatchSeqId());

        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp, "DbCur", info.getCurrency());

        // Hermes is the business section, and every element added below nests under it or under
        // one of its children.
        Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1014", "");
		// BusiNo is freshly generated on each call, so packing the same record twice gives two
		// different business numbers.
		JDomUtils.addChild(hermes, "BusiNo", Sequence.gen14Sequence());
		JDomUtils.addChild(hermes, "Note", info.getExplanation());
		Element CustInf = JDomUtils.addChild(hermes, "CustInf");
		JDomUtils.addChild(CustInf, "DistTp", "DT02");
		// Both the servicing-bank field and the counterpart servicing-bank field take the
		// account's own CNAPS code.
		JDomUtils.addChild(CustInf, "AcctSvcr", acnt.getCnaps());
		JDomUtils.addChild(CustInf, "ConAcctSvcr", acnt.getCnaps());
		Element BillInf = JDomUtils.addChild(hermes, "BillInf");
		JDomUtils.addChild(BillInf, "CdNo", info.getBillNo());// 票号
		JDomUtils.addChild(BillInf, "CdRangeStart", NewNoteUtil.getBankNoteSubrange(info.getStartNo()));// 子票区间开始
		JDomUtils.addChild(BillInf, "CdRangeEnd", NewNoteUtil.getBankNoteSubrange(info.getEndNo()));// 子票区间结束
		// setScale(2) without a rounding mode pads whole values, so 1500 becomes "1500.00". An
		// amount with more than two decimals, such as 12.345, throws ArithmeticException instead.
		JDomUtils.addChild(BillInf, "CdAmt", info.getAmount().setScale(2).toString());// 票据金额
		Element BusiInf = JDomUtils.addChild(hermes, "BusiInf");
		// The application date is the current date on the machine running this code, in yyyyMMdd
		// form, not a date from the note record.
		JDomUtils.addChild(BusiInf, "AppDt", DateTimeUtils.format(new Date(), "yyyyMMdd"));
		JDomUtils.addChild(BusiInf, "Note", info.getExplanation());

		return ABC_DC_Packer.covert2ABCMessage(root);
	}

	@Override
	public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest,String rspStr){
		// All response handling is delegated to NewNoteParser together with the original request.
		return NewNoteParser.parse(bankNotePayableRequest,rspStr);
	}
}
