/*
 * Checks the outcome of an endorsement transfer and writes the result into the request's note
 * records. pack requires a bank reference key on the first record and builds the query with
 * NewQueryResultUtil. parse tries that reply first. When the primary parser returns false, it
 * re-queries by bill number through doBussiness and maps code 100006 as success. It then applies
 * QueryNoteStatusUtils with business type "10" when the record's serial field holds 100006.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.endorse;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusUtils;
import kd.ebg.note.banks.abc.dc.service.note.receivable.NewQueryResultUtil;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryEndorseNoteReceivableImpl extends AbstractQueryNoteReceivableImpl {

	@Override
	public String getDeveloper() {
		return "";
	}

	@Override
	public String getBizCode() {
		return "";
	}

	@Override
	public String getBizDesc() {
		return ResManager.loadKDString("背书转让查询", "QueryEndorseNoteReceivableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
	}

	@Override
	public boolean match(NoteReceivableInfo info){return true;}

	@Override
	public String pack(BankNoteReceivableRequest request, String pageTag) {
		List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
			// This is the same guard as in the discount query: an empty bank reference key on the
			// first record stops the call with a manual-confirmation message.
			if (StringUtils.isEmpty(noteReceivableInfos.get(0).getBankRefKey())) {
				throw EBExceiptionUtil.serviceException(ResManager.loadKDString("BusCode字段为空，无法调用CMLR34同步，请人工确认交易结果。",
						"QueryCancleNoteReceivableImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
			}
		return NewQueryResultUtil.packQueryResultNew(noteReceivableInfos);
	}

	@Override
	public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
		List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
		// A false result from the primary parser sends the code down the bill-number fallback.
		boolean flag = NewQueryResultUtil.parseQueryPay(noteReceivableInfos, responseStr, "apply");
		if (!flag) {
			String requestStr = CommQueryParser.packQueryPayUseBillNo(request.getNoteReceivableInfos());
			responseStr = doBussiness(requestStr);
			String[] successCodes = { "100006" };
			String[] failedCodes = new String[] {};
			QueryNoteStatusParser.parseQueryPay(noteReceivableInfos, responseStr, successCodes, failedCodes);
			if (null != noteReceivableInfos.get(0).getStatus()
					&& PaymentState.SUCCESS.getId() != noteReceivableInfos.get(0).getStatus()
					&& PaymentState.FAIL.getId() == noteReceivableInfos.get(0).getStatus()) {
			}
			// The code checked here is read from the first record's request serial number field
			// after the status parser has run. When it equals 100006, setNoteStatus is applied
			// with business type 10.
			String bakNoteStatus = noteReceivableInfos.get(0).getRqstserialno();
			if ("100006".equals(bakNoteStatus)) {
				String bizType = "10";
				QueryNoteStatusUtils.setNoteStatus(noteReceivableInfos, bizType);
			}
		}
		return noteReceivableInfos;
	}

	@Override
	public int getBatchSize() {
		return 0;
	}

}
