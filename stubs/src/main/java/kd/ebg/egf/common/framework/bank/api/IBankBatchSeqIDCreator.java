// Stand-in for the host platform: the marker of a plug-in's batch sequence id creators.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
