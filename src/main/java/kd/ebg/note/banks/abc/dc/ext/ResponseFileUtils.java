/*
 * Fetches a response file from the front proxy after a configured pause and splits its text into
 * records. Each of the three methods first sleeps for ABC_DCExtraConfig's waiting time. It then
 * asks a new DetailFileFroxy for the file named fileName under bizSeqId, logs the raw content and
 * splits it. They differ only in the separator ("|" or "|_|") and the log label. An interrupt
 * during the pause restores the thread's interrupt flag and is rethrown as a service exception, so
 * no fetch is made.
 */
package kd.ebg.note.banks.abc.dc.ext;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.proxy.DetailFileFroxy;

public class ResponseFileUtils {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ResponseFileUtils.class);

    public static String[] getDetailRspRecords(String fileName, String bizSeqId) {
        String detailContent = "";
        final long waiting4DataTime = ABC_DCExtraConfig.getWaiting4DataTime();
        try {
            // The pause runs before every fetch, so each call takes at least the configured
            // waiting time even when the file is already available.
            Thread.sleep(waiting4DataTime);
        } catch (InterruptedException e) {
            // 恢复当前线程的中断状态
            Thread.currentThread().interrupt();
            throw EBExceiptionUtil.serviceException(e);
        }
        detailContent = new DetailFileFroxy().getContent(fileName, bizSeqId);

        logger.info("hisDetail Content:{}", detailContent);

        // Records here are separated by a single "|"; content that uses "|_|" must go through
        // getDetailRspRecordsNew instead.
        return StringUtils.split(detailContent, "|");

    }

    public static String[] getDetailRspRecordsNew(String fileName, String bizSeqId) {
        String detailContent = "";
        final long waiting4DataTime = ABC_DCExtraConfig.getWaiting4DataTime();
        try {
            Thread.sleep(waiting4DataTime);
        } catch (InterruptedException e) {
            // 恢复当前线程的中断状态
            Thread.currentThread().interrupt();
            throw EBExceiptionUtil.serviceException(e);
        }
        detailContent = new DetailFileFroxy().getContent(fileName, bizSeqId);

        logger.info("hisDetail Content:{}", detailContent);

        // Only the separator differs from getDetailRspRecords: here the three-character sequence
        // "|_|" divides records.
        return StringUtils.split(detailContent, "|_|");

    }

    /**
     * Same wait, fetch and split on "|" as getDetailRspRecords; a balance file is fetched from
     * the front proxy like any other.
     */
    public static String[] getBalanceRspRecords(String fileName, String bizSeqId) {

        final long waiting4DataTime = ABC_DCExtraConfig.getWaiting4DataTime();
        try {
            Thread.sleep(waiting4DataTime);
        } catch (InterruptedException e) {
            // 恢复当前线程的中断状态
            Thread.currentThread().interrupt();
            throw EBExceiptionUtil.serviceException(e);
        }

        String balanceContent = new DetailFileFroxy().getContent(fileName, bizSeqId);

        logger.info("balance Content:{}", balanceContent);

        return StringUtils.split(balanceContent, "|");
    }

}
