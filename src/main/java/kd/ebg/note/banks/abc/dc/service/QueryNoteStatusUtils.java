/*
 * Decides, for each receivable or payable note, whether the bank's flow records show the expected
 * counterparty signing, and writes the result onto the info object. Each public entry builds a
 * note-detail request for the note number and runs it through NoteFlowImpl. It then hands the
 * returned Detail list to an overloaded setStatus, which matches on business code, account and
 * date. The business code gets a leading "0" from getABCBuscode, and dates are compared by
 * calendar day in compareDateUsingyyyyMMdd. No state is shared between calls, and each note issues
 * its own request.
 */
package kd.ebg.note.banks.abc.dc.service;

import java.text.ParseException;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.note.banks.abc.dc.service.note.detail.flow.NoteFlowImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryNoteStatusUtils {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryNoteStatusUtils.class);

    /**
     * Prepends exactly one "0" with no padding logic, so bizType "12" becomes "012". setStatus
     * compares this against NoteSidesInfo.getSubType().
     */
    private static String getABCBuscode(String ebBuscode) {
        //根据EB业务代码转换为农行业务代码（前加0）
        StringBuilder sBuffer = new StringBuilder();
        sBuffer.append("0").append(ebBuscode);
        return sBuffer.toString();
    }

    /**
     * Matches against each note's own payee account and uses the detail() path without a header.
     * The overload below takes an explicit account and goes through doBiz with a header instead.
     */
    public static void setNoteStatus(List<NoteReceivableInfo> infos, String bizType) {
        for (NoteReceivableInfo info : infos) {
            BankNoteDetailRequest request = new BankNoteDetailRequest();
            BankNoteDetailRequestBody body = new BankNoteDetailRequestBody();
            body.setNoteNo(info.getBillNo());
            body.setTranType("EBG_YQ");
            request.setBody(body);
            NoteFlowImpl flowImpl = new NoteFlowImpl();
            List<Detail> result = flowImpl.detail(request).getDetails();
            setStatus(result, info, info.getPayeeAccNo(), bizType);
        }
    }

    public static void setNoteStatus(List<NoteReceivableInfo> infos, String bizType, String accNo) {
        for (NoteReceivableInfo info : infos) {
            BankNoteDetailRequest request = new BankNoteDetailRequest();
            BankNoteDetailRequestBody body = new BankNoteDetailRequestBody();
            body.setNoteNo(info.getBillNo());
            body.setTranType("EBG_YQ");
            // The header is set before doBiz so that the sub-business type "flow" travels with the
            // request; the first overload sends no header at all.
            BankHeader header = new BankHeader();
            header.setSubBizType("flow");//电票票据历次流转查询

            request.setHeader(header);
            request.setBody(body);
            NoteFlowImpl flowImpl = new NoteFlowImpl();
            List<Detail> result = flowImpl.doBiz(request).getDetails();
            // Here the caller-supplied account, not the note's payee account, is what a flow
            // record must carry to match.
            setStatus(result, info, accNo, bizType);
        }
    }


    /**
     * Payable variant: the state is set to UNKNOWN once up front and is only ever raised to
     * SUCCESS. A later non-matching Detail therefore never downgrades an earlier match, and an
     * empty detail list leaves UNKNOWN.
     */
    private static void setStatus(List<Detail> detailInfos, NotePayableInfo info, String accNo, String bizType) {
        //默认操作状态设置为未知
        EBGNotePayableUtils.setPaymentState(info, PaymentState.UNKNOWN, ResManager.loadKDString("银行操作状态未知", "QueryNoteStatusUtils_0", "ebg-note-banks-abc-dc", new Object[0]), ResManager.loadKDString("银行返回未知状态","QueryNoteStatusUtils_1",  "ebg-note-banks-abc-dc", new Object[0]));
        for (Detail detailInfo : detailInfos) {
            List<NoteSidesInfo> details = detailInfo.getNoteSidesInfo();
            if (null != details && details.size() > 0) {
                for (NoteSidesInfo detail : details) {
                    // Only the calendar day of the submit time is kept, so a signing on the same
                    // day as submission still matches.
                    String tSubmitSuccessTime = info.getSubmitSuccessTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    // A side matches when its sub-type equals "0"+bizType, its account equals
                    // accNo, and the submit day is not after the sign day. For example, equal days
                    // give 0, which passes, while a sign day one day before submission gives 1 and
                    // fails.
                    if (detail.getSubType().equals(getABCBuscode(bizType)) && accNo.equals(detail.getAccountNo()) && compareDateUsingyyyyMMdd(tSubmitSuccessTime, detail.getSignDate()) != 1) {
                        EBGNotePayableUtils.setPaymentState(info, PaymentState.SUCCESS, ResManager.loadKDString("银行操作成功", "QueryNoteStatusUtils_2", "ebg-note-banks-abc-dc", new Object[0]), ResManager.loadKDString("对方签收成功","QueryNoteStatusUtils_3",  "ebg-note-banks-abc-dc", new Object[0]));
                        // Leaves only the inner side loop. Remaining Detail entries are still
                        // scanned, but nothing in the loop can reset SUCCESS.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Unlike the payable version, each Detail without a match sets UNKNOWN, until a match sets
     * SUCCESS and ends the search. An empty list leaves the state untouched.
     */
    private static void setStatus(List<Detail> detailInfos, NoteReceivableInfo info, String accNo, String bizType) {
        for (Detail detailInfo : detailInfos) {
            Boolean isMatch = false;
            List<NoteSidesInfo> details = detailInfo.getNoteSidesInfo();
            if (null != details && details.size() > 0) {
                for (NoteSidesInfo detail : details) {
                    logger.info("业务号:" + detail.getSubType() + "," + getABCBuscode(bizType));
                    logger.info("账号:" + accNo + "," + detail.getAccountNo());
                    logger.info("时间:" + info.getSubmitSuccessTime() + "," + detail.getSignDate());
                    // Same day-level formatting and the same three-part match as the payable
                    // variant, so both variants accept the same records.
                    String tSubmitSuccessTime = info.getSubmitSuccessTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    if (detail.getSubType().equals(getABCBuscode(bizType)) && accNo.equals(detail.getAccountNo()) && compareDateUsingyyyyMMdd(tSubmitSuccessTime, detail.getSignDate()) != 1) {
                        isMatch = true;
                        logger.info("匹配成功："+"票据号："+info.getBillNo()+",对方账号："+accNo+"");
                        EBGNoteReceivableUtils.setPaymentState(info, PaymentState.SUCCESS, ResManager.loadKDString("银行操作成功", "QueryNoteStatusUtils_2", "ebg-note-banks-abc-dc", new Object[0]), ResManager.loadKDString("对方签收成功","QueryNoteStatusUtils_3",  "ebg-note-banks-abc-dc", new Object[0]));
                        logger.info("匹配成功："+"更新状态票据号："+info.getBillNo()+",对方签收成功");
                        // Returning instead of breaking stops both loops, so no later Detail can
                        // overwrite SUCCESS with UNKNOWN.
                        return;
                    }
                }
            }
            if (!isMatch) {
                logger.info("匹配未成功");
                EBGNoteReceivableUtils.setPaymentState(info, PaymentState.UNKNOWN, ResManager.loadKDString("背面信息找不到该交易记录，交易状态未知","QueryNoteStatusUtils_5",  "ebg-note-banks-abc-dc", new Object[0]), ResManager.loadKDString("背面信息找不到该交易记录，交易状态未知。","QueryNoteStatusUtils_7",  "ebg-note-banks-abc-dc", new Object[0]));
            }
        }
    }

    /**
     * Same request path as the first receivable overload, matched on the payee account. The
     * results go to the payable setStatus, which defaults to UNKNOWN before matching.
     */
    public static void setNoteStatusPay(List<NotePayableInfo> infos, String bizType) {
        for (NotePayableInfo info : infos) {
            BankNoteDetailRequest request = new BankNoteDetailRequest();
            BankNoteDetailRequestBody body = new BankNoteDetailRequestBody();
            body.setNoteNo(info.getBillNo());
            body.setTranType("EBG_YQ");
            request.setBody(body);
            NoteFlowImpl flowImpl = new NoteFlowImpl();
            List<Detail> result = flowImpl.detail(request).getDetails();
            setStatus(result, info, info.getPayeeAccNo(), bizType);
        }
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns Date.compareTo's -1, 0 or 1. A parse failure
     * is rethrown as a service exception that leaves the caller's loop, so notes after the failing
     * one keep their prior state.
     */
    private static int compareDateUsingyyyyMMdd(String date1, String date2) {
        //if date1>date2,1
        //if date1=date2,0
        //if date1<date2,-1
        int flag = 0;
        Date dateTemp1;
        try {
            dateTemp1 = DateTimeUtils.parseDate(date1, "yyyy-MM-dd");
            Date dateTemp2 = DateTimeUtils.parseDate(date2, "yyyy-MM-dd");
            flag = dateTemp1.compareTo(dateTemp2);
        } catch (ParseException e) {
            throw EBExceiptionUtil.serviceException(e);
        }

        return flag;
    }

}
