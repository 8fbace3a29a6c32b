/*
 * Applies a bank query response to a list of note infos and marks matched infos SUCCESS or FAIL.
 * CommQueryParser turns the response string into a map keyed by bill number. Each info found in
 * that map receives the bank's note status and is then checked against the caller's success codes
 * and failed codes. An info still unsettled after those checks is failed when its request serial
 * number equals the returned status. For receivables, a sign-in rejection counts as success
 * instead. The receivable and payable methods mirror each other and differ only in info type and
 * in which utility records the state.
 */
package kd.ebg.note.banks.abc.dc.service;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryNoteStatusParser {

    /**
     * Infos whose bill number has no entry in the parsed map are left untouched. A null code array
     * skips that check.
     */
    public static void parseQueryPay(List<NoteReceivableInfo> infos, String rspStr, String[] successCodes, String[] failedCodes)
    {
        Map<String, ABC_DCNoteResponse> resultMap = CommQueryParser.parseQueryPayUseBillNo(infos, rspStr);

        for (NoteReceivableInfo noteReceivableInfo : infos)
        {
            // The lookup is by bill number, so two infos that share a bill number receive the same
            // response.
            ABC_DCNoteResponse result = resultMap.get(noteReceivableInfo.getBillNo());

            if (result != null)
            {
                String noteStatus = result.getNoteStatus();
                noteReceivableInfo.setNoteStatus(noteStatus);

                // setSuccess runs before setFailed, so a status listed in both arrays passes
                // through both calls, and the FAIL call comes second.
                setSuccess(successCodes, noteReceivableInfo);

                setFailed(failedCodes, noteReceivableInfo);

                // The null check comes first because comparing against getId() unboxes the status.
                // A settled info skips the checks below, and the infos after it are still examined.
                if (null != noteReceivableInfo.getStatus()
                        && (PaymentState.SUCCESS.getId() == noteReceivableInfo.getStatus() || PaymentState.FAIL.getId() == noteReceivableInfo.getStatus()))
                    continue;
                // This comparison runs only for infos that neither code array settled.
                String bakNoteStatus = noteReceivableInfo.getRqstserialno();

                if (!StringUtils.isEmpty(bakNoteStatus) && bakNoteStatus.equals(noteStatus))
                {
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.FAIL
                            , ResManager.loadKDString("操作被对方拒绝或回退，该操作失败。", "QueryNoteStatusParser_0", "ebg-note-banks-abc-dc",new Object[]{})
                            , ResManager.loadKDString("银行返回交易失败，请通过票据状态来查证当前操作状态。", "QueryNoteStatusParser_1", "ebg-note-banks-abc-dc",new Object[]{})
                    );
                }
                else if (isRejectSign(noteReceivableInfo))
                {
                    // This applies only when the stored status did not match. A sign-in whose
                    // other info is "SU01" counts as a successful rejection.
                    EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUCCESS
                            , ResManager.loadKDString("拒绝签收操作成功。", "QueryNoteStatusParser_2", "ebg-note-banks-abc-dc",new Object[]{})
                            , ResManager.loadKDString("银行返回交易成功，请通过票据状态来查证当前操作状态。", "QueryNoteStatusParser_3", "ebg-note-banks-abc-dc",new Object[]{})
                    );
                }
            }
        }
    }

    /**
     * Scans the failed codes for the first one equal to the info's note status, records FAIL once
     * and stops. For example, with codes {"a","b","c"} and status "b", the match is at the second
     * code and "c" is never compared. An empty or null status never matches.
     */
    private static void setFailed(String[] failedCodes, NotePayableInfo notePayableInfo)
    {
        if (null == failedCodes) {
            return;
        }
        for (String failedCode : failedCodes)
        {
            String failedNoteStatus = notePayableInfo.getNoteStatus();

            if (!StringUtils.isEmpty(failedNoteStatus) && failedCode.equals(failedNoteStatus))
            {
                EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.FAIL
                        , ResManager.loadKDString("通过票据校验，票据交易失败。", "QueryNoteStatusParser_4", "ebg-note-banks-abc-dc",new Object[]{})
                        , ResManager.loadKDString("银行返回交易失败票据状态。", "QueryNoteStatusParser_5", "ebg-note-banks-abc-dc",new Object[]{})
                );
                break;
            }
        }
    }

    /**
     * Receivable twin of the payable overload above, recording FAIL through
     * EBGNoteReceivableUtils. The overload is chosen by the info's static type.
     */
    private static void setFailed(String[] failedCodes, NoteReceivableInfo noteReceivableInfo)
    {
        if (null == failedCodes) {
            return;
        }
        for (String failedCode : failedCodes)
        {
            String failedNoteStatus = noteReceivableInfo.getNoteStatus();

            if (!StringUtils.isEmpty(failedNoteStatus) && failedCode.equals(failedNoteStatus))
            {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.FAIL
                        , ResManager.loadKDString("通过票据校验，票据交易失败。", "QueryNoteStatusParser_4", "ebg-note-banks-abc-dc",new Object[]{})
                        , ResManager.loadKDString("银行返回交易失败票据状态。", "QueryNoteStatusParser_5", "ebg-note-banks-abc-dc",new Object[]{})
                );
                break;
            }
        }
    }


    /**
     * Mirrors setFailed: it records SUCCESS on the first code equal to the note status and then
     * breaks. A null array means nothing is set.
     */
    private static void setSuccess(String[] successCodes, NotePayableInfo notePayableInfo)
    {
        if (null == successCodes) {
            return;
        }
        for (String successCode : successCodes)
        {
            String SuccessNoteStatus = notePayableInfo.getNoteStatus();

            if (!StringUtils.isEmpty(SuccessNoteStatus) && successCode.equals(SuccessNoteStatus))
            {
                EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.SUCCESS
                        , ResManager.loadKDString("通过票据校验，票据交易成功。", "QueryNoteStatusParser_6", "ebg-note-banks-abc-dc",new Object[]{})
                        , ResManager.loadKDString("银行返回交易成功票据状态。", "QueryNoteStatusParser_7", "ebg-note-banks-abc-dc",new Object[]{})
                );
                break;
            }
        }
    }

    /**
     * Receivable twin of the success check, recording through EBGNoteReceivableUtils.
     */
    private static void setSuccess(String[] successCodes, NoteReceivableInfo noteReceivableInfo)
    {
        if (null == successCodes) {
            return;
        }
        for (String successCode : successCodes)
        {
            String SuccessNoteStatus = noteReceivableInfo.getNoteStatus();

            if (!StringUtils.isEmpty(SuccessNoteStatus) && successCode.equals(SuccessNoteStatus))
            {
                EBGNoteReceivableUtils.setPaymentState(noteReceivableInfo, PaymentState.SUCCESS
                        , ResManager.loadKDString("通过票据校验，票据交易成功。", "QueryNoteStatusParser_6", "ebg-note-banks-abc-dc",new Object[]{})
                        , ResManager.loadKDString("银行返回交易成功票据状态。", "QueryNoteStatusParser_7", "ebg-note-banks-abc-dc",new Object[]{})
                );
                break;
            }
        }
    }
    /**
     * Returns true only when the sub-business type is "note_signin" and the other info is "SU01".
     * Both comparisons put the constant first, so null fields give false. For example,
     * "note_endorse" with "SU01" gives false.
     */
    public static boolean isRejectSign(NoteReceivableInfo info)
    {
        boolean flag = false;
        String rejectFlag = info.getOtherInfo();
        String subBizType = info.getSubBizType();
        if ("note_signin".equals(subBizType) )
        {
            if("SU01".equals(rejectFlag) )
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * This is the payable counterpart of parseQueryPay. It uses the same matching, the same skip of
     * settled infos and the same FAIL on an unchanged status, but it has no rejection branch.
     */
    public static void parseQueryPayPay(List<NotePayableInfo> infos, String rspStr, String[] successCodes, String[] failedCodes)
    {
        // Uses the payable variant of the bill-number parser, which takes NotePayableInfo items.
        Map<String, ABC_DCNoteResponse> resultMap = CommQueryParser.parseQueryPayUseBillNoPay(infos, rspStr);

        for (NotePayableInfo notePayableInfo : infos)
        {
            ABC_DCNoteResponse result = resultMap.get(notePayableInfo.getBillNo());

            if (result != null)
            {
                String noteStatus = result.getNoteStatus();
                notePayableInfo.setNoteStatus(noteStatus);

                setSuccess(successCodes, notePayableInfo);

                setFailed(failedCodes, notePayableInfo);

                if (null != notePayableInfo.getStatus()
                        && (PaymentState.SUCCESS.getId() == notePayableInfo.getStatus() || PaymentState.FAIL.getId() == notePayableInfo.getStatus()))
                    continue;
                String bakNoteStatus = notePayableInfo.getRqstserialno();

                // An info whose serial number does not match stays unsettled here, because there
                // is no rejection branch to fall back on.
                if (!StringUtils.isEmpty(bakNoteStatus) && bakNoteStatus.equals(noteStatus))
                {
                    EBGNotePayableUtils.setPaymentState(notePayableInfo, PaymentState.FAIL
                            , ResManager.loadKDString("操作被对方拒绝或回退，该操作失败。", "QueryNoteStatusParser_0", "ebg-note-banks-abc-dc",new Object[]{})
                            , ResManager.loadKDString("银行返回交易失败，请通过票据状态来查证当前操作状态。", "QueryNoteStatusParser_1", "ebg-note-banks-abc-dc",new Object[]{})
                    );
                }
            }
        }
    }
}
