// Stand-in for the host platform: a plug-in's creator of the sequence ids sent to the bank.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {

    String createSeqID();
}
