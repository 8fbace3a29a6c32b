package kd.ebg.note.banks.abc.dc.service;

import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.frame.Sequence;

/**
 * Makes the bank batch sequence ids of this version: sent as BtNo and as the request sequence of a
 * submission, and later used as CodReqSeq to query it.
 */
public class ABC_DC_BankBatchSeqIdCreator implements IBankDetailSeqIDCreator {

    @Override
    public String createSeqID() {
        return Sequence.genSequence();
    }
}
