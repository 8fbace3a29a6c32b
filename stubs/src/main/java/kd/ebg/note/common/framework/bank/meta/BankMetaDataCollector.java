// Stand-in for the host platform: what a bank version plug-in tells the host about itself.
package kd.ebg.note.common.framework.bank.meta;

import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;

public interface BankMetaDataCollector {

    BankVersionMetaInfo getBankVersionMetaInfo();

    List<BankLoginConfig> getBankLoginConfig();

    List<Class<? extends IBankService>> getBizImplClasses();

    List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    BankPropertyConfig getPropertyConfig();
}
