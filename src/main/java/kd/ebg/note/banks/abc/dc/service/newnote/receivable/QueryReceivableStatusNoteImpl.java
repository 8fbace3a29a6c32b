/*
 * Runs a note-status query against the bank and writes the result onto the first record of a
 * receivable request. getStatus chains three steps in order. packNoteStatusPay builds the message
 * from the account and the record's bill number and sub-range, doBussiness sends it, and
 * parseNoteStatus reads BillInf from the reply. A non-0000 reply code ends the chain with
 * EBServiceException, so callers get either updated status fields or an exception.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * Holds no state besides its logger; QueryReceivableNoteImpl creates a fresh instance for each
 * status lookup.
 */
public class QueryReceivableStatusNoteImpl extends AbstractNoteImpl {
	private EBGLogger logger = EBGLogger.getInstance().getLogger(QueryReceivableStatusNoteImpl.class);

	public void getStatus(BankNoteReceivableRequest bankNoteReceivableRequest, String DistTp){
		String reqStr = packNoteStatusPay(bankNoteReceivableRequest,DistTp);
		String rep = doBussiness(reqStr);
		// The records come from getNotePayableInfosAsArray on the same request that was packed,
		// and only element 0 is written.
		parseNoteStatus(bankNoteReceivableRequest.getNotePayableInfosAsArray(), rep);
	}

	// 查询票据状态
	public String packNoteStatusPay(BankNoteReceivableRequest bankNoteReceivableRequest, String DistTp) {
		NoteReceivableInfo[] infos = bankNoteReceivableRequest.getNotePayableInfosAsArray();
		BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
		Element root = ABC_DC_Packer.createABCRoot4New("CQRD37");

		Element cmp = JDomUtils.addChild(root, "Cmp");
		JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
		JDomUtils.addChild(cmp, "DbProv", acnt.getAreaCode());
		// All bill fields come from element 0 only. DistTp is passed through from the caller, and
		// QueryReceivableNoteImpl passes DT02.
		JDomUtils.addChild(cmp, "DbCur", infos[0].getCurrency());
		Element hermes = CommNotePacker.packHermes(root, "CH1003", "SPIN1034", "");
		JDomUtils.addChild(hermes, "DistTp", DistTp);
		JDomUtils.addChild(hermes, "CdNo", infos[0].getBillNo());
		JDomUtils.addChild(hermes, "CdRangeStart", infos[0].getStartNo());
		JDomUtils.addChild(hermes, "CdRangeEnd", infos[0].getEndNo());
		return ABC_DC_Packer.covert2ABCMessage(root);
	}

	// 解析票据状态返回信息
	public void parseNoteStatus(NoteReceivableInfo[] infos, String rspStr) {
		Element root = ABC_DC_Parser.parseString2Root(rspStr);
		BankResponse rsp = ABC_DC_Parser.parseHeader(root);
		String rspCode = rsp.getResponseCode();
		logger.info("respCode:" + rspCode);
		// A failing reply logs the bill number and throws with the bank's message, leaving the
		// record unchanged.
		if (!"0000".equals(rspCode)) {
			logger.info("查询明细出错：" + infos[0].getBillNo());
			throw new EBServiceException(rsp.getResponseMessage());
		}
		// 解析返回的信息
		Element Hermes = root.getChild("Hermes");

		Element BillInf = Hermes.getChild("BillInf");
		String CdNo = BillInf.getChildTextTrim("CdNo");
		String CdRangeStart = BillInf.getChildTextTrim("CdRangeStart");
		String CdRangeEnd = BillInf.getChildTextTrim("CdRangeEnd");
		String CdStatus = BillInf.getChildTextTrim("CdStatus");
		String CdTransStatus = BillInf.getChildTextTrim("CdTransStatus");
		String RiskStatus = BillInf.getChildTextTrim("RiskStatus");

		// The note status is set even when CdStatus is absent, so a missing tag clears it to null.
		// Start and end numbers, by contrast, keep their old values when the reply leaves them
		// empty.
		infos[0].setNoteStatus(CdStatus);// 票据状态
		if (!StringUtils.isEmpty(CdRangeStart))
			infos[0].setStartNo(CdRangeStart);
		if (!StringUtils.isEmpty(CdRangeEnd))
			infos[0].setEndNo(CdRangeEnd);

		// The circulation value CdTransStatus is copied into both keepFlag and cirStatus.
		infos[0].setKeepFlag(CdTransStatus);
		infos[0].setCirStatus(CdTransStatus);// 流通状态
		infos[0].setReserved3(RiskStatus);// 留用到后续使用
		logger.info("票据状态同步，票据包号：" + CdNo + ",子票区间：" + CdRangeStart + "," + CdRangeEnd + ",票据状态：" + CdStatus
				+ ",流通标识：" + CdTransStatus);
	}

}
