/*
 * Queries the bank for the outcome of a discount application and writes the result back into the
 * request's note records. pack builds the query from the first record's bank reference key through
 * NewQueryResultUtil. parse reads the reply with NewQueryResultUtil first. Only when that returns
 * false does it send a second query by bill number through doBussiness and map the reply's codes
 * with QueryNoteStatusParser. If the first record then ends up neither SUCCESS nor FAIL, it is set
 * to SUBMITED or UNKNOWN.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.discount;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.CommQueryParser;
import kd.ebg.note.banks.abc.dc.service.QueryNoteStatusParser;
import kd.ebg.note.banks.abc.dc.service.note.receivable.NewQueryResultUtil;
import kd.ebg.note.banks.abc.dc.utils.NoteReceivableBusinessUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryDiscountNoteReceivableImpl extends AbstractQueryNoteReceivableImpl {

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
        return ResManager.loadKDString("贴现申请查询","QueryDiscountNoteReceivableImpl_0","ebg-note-banks-abc-dc", new  Object[0]);
    }

	/**
	 * Accepts every record, so this query applies whatever the note's contents.
	 */
	@Override
	public boolean match(NoteReceivableInfo noteReceivableInfo) {
		return true;
	}
    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        // Only the first record's bank reference key is checked. When it is empty, a service
        // exception asks the user to confirm the result by hand, and no query is sent.
        if (StringUtils.isEmpty(noteReceivableInfos.get(0).getBankRefKey())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("BusCode字段为空，无法调用CMLR34同步，请人工确认交易结果。",
                    "QueryCancleNoteReceivableImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
        }
        return NewQueryResultUtil.packQueryResultNew(noteReceivableInfos);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {

        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        // A false return from the primary parser triggers the fallback query by bill number below;
        // a true return skips straight to returning the records.
        boolean flag = NewQueryResultUtil.parseQueryPay(noteReceivableInfos, responseStr, "apply");
        if (!flag) {
            String requestStr = CommQueryParser.packQueryPayUseBillNo(request.getNoteReceivableInfos());
            
            responseStr = doBussiness(requestStr);
			// These are the status codes counted as success for a discount. The failure list is
			// empty, so no reply code is mapped to failure here.
			String[] successCodes = { "130206", "130106", "130105", "110106", "110105" };
			String[] failedCodes = new String[] {};

			QueryNoteStatusParser.parseQueryPay(noteReceivableInfos, responseStr, successCodes, failedCodes);

			// Because && binds tighter than ||, this reads: status is null, or it is neither
			// SUCCESS nor FAIL. A note status of 110101 is then recorded as SUBMITED with the
			// "buyout discount awaiting signature" text. Any other status becomes UNKNOWN with an
			// empty code and a request to check the note by hand.
			if (null == noteReceivableInfos.get(0).getStatus()
					|| PaymentState.SUCCESS.getId() != noteReceivableInfos.get(0).getStatus()
					&& PaymentState.FAIL.getId() != noteReceivableInfos.get(0).getStatus()) {
				if ("110101".equals(noteReceivableInfos.get(0).getNoteStatus())) {
					NoteReceivableBusinessUtils.setNoteBusinessStatus(noteReceivableInfos, PaymentState.SUBMITED, "110101",
							ResManager.loadKDString("买断式贴现待签收","QueryDiscountNoteReceivableImpl_1","ebg-note-banks-abc-dc", new  Object[0]));
				} else {
					NoteReceivableBusinessUtils.setNoteBusinessStatus(noteReceivableInfos, PaymentState.UNKNOWN, "",
							ResManager.loadKDString("请人工确认票据状态","QueryDiscountNoteReceivableImpl_2","ebg-note-banks-abc-dc", new  Object[0]));
				}
			}
		}
		return noteReceivableInfos;
	}
	@Override
	public int getBatchSize() {
		return 0;
	}
}
