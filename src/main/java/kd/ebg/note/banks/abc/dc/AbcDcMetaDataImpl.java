/*
 * Describes one bank connector version to the note-banking framework through the
 * BankMetaDataCollector interface. It gives the bank's identity and concurrency setting, the login
 * and connection fields an administrator fills in, the service classes that carry out note
 * operations, the sequence-ID creator classes and a property config. Each method builds a new list
 * or object on every call, so callers share no mutable state through this class. The only shared
 * values are the public key-name constants, and the login field list uses them as its keys.
 */
package kd.ebg.note.banks.abc.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_BankBatchSeqIdCreator;
import kd.ebg.note.banks.abc.dc.service.NotePayablePretreatImpl;
import kd.ebg.note.banks.abc.dc.service.NoteReceivablePretreatImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.detail.NoteDetailPretreat;
import kd.ebg.note.banks.abc.dc.service.newnote.detail.NoteHoldImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.noteinfo.NoteInfoImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.QueryPayableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.cancel.CancelNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.receive.ReceiveNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.register.QueryRegisterPayableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.register.RegisterNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.revocation.RevocationNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.QueryReceivableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.cancel.ReceivableCancelNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.discount.QueryDiscountReceivableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.discount.ReceivableDiscountNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.endorse.ReceivableEndorseNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.payment.ReceivablePaymentNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.pledge.ReceivablePledgeNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.repledge.ReceivableRepledgeNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.signin.ReceivableSigninNoteImpl;
import kd.ebg.note.banks.abc.dc.service.note.detail.NoteDetailImpl;
import kd.ebg.note.banks.abc.dc.service.note.detail.OldNoteDetailPretreat;
import kd.ebg.note.banks.abc.dc.service.note.noteinfo.OldNoteInfoImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.cancle.CancleNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.cancle.QueryCancleNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.register.QueryRegisterNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.register.RegisterNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.revocation.QueryRevocationNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.payable.revocation.RevocationNotePayableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.cancle.CancleNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.cancle.QueryCancleNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.discount.DiscountNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.discount.QueryDiscountNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.endorse.EndorseNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.endorse.QueryEndorseNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.payment.PaymentNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.payment.QueryPaymentNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.pledge.PledgeNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.pledge.QueryPledheNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.signin.QuerySigninNoteReceivableImpl;
import kd.ebg.note.banks.abc.dc.service.note.receivable.signin.SigninNoteReceivableImpl;
import kd.ebg.note.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.note.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;

/**
 * Stateless apart from its constants, so the framework can call any of these methods in any order
 * and as often as it likes.
 */
public class AbcDcMetaDataImpl implements BankMetaDataCollector {

    /**
     * Each constant's value is the same as its name, and getBankLoginConfig registers login fields
     * under these keys. Any code that reads these settings by key must use the same strings, so
     * renaming a value changes which stored setting is found.
     */
    public static final String CorpNo = "CorpNo";
    public static final String OpNo = "OpNo";
    public static final String waiting4Data = "waiting4Data";
    public static final String oppAccNo17LengthInDetail = "oppAccNo17LengthInDetail";
    public static final String testServerDate = "testServerDate";


    /**
     * Builds the version descriptor afresh on each call, so a changed system property is seen the
     * next time this is called.
     */
    @Override
    public BankVersionMetaInfo getBankVersionMetaInfo() {
        // The concurrency count comes from a JVM system property rather than from the login
        // fields. For example, starting with -DABC_DC_concurrentCount=5 yields 5. An absent or
        // empty property leaves the value at 0.
        String concurrentCountKey = "ABC_DC_concurrentCount";
        int concurrentCount = 0;
        // Any failure falls back to 0 without logging. That covers a non-numeric value such as
        // "five" (NumberFormatException) or a value beyond int range such as "3000000000". It also
        // covers a SecurityException thrown by getProperty.
        try {
            String keyvalue = System.getProperty(concurrentCountKey);
            if (!StringUtils.isEmpty(keyvalue)) {
                concurrentCount = Integer.parseInt(keyvalue);
            }
        } catch (Exception e) {

        }

        // bankName and description use the same resource key, AbcDcMetaDataImpl_0, so they always
        // show the same localized text. keyNames is an empty list, not null. bankVersionID
        // "ABC_DC" is the identifier the framework receives for this version, while the display
        // names are localized.
        return BankVersionMetaInfo
                .builder()
                .bankShortName("ABC")
                .bankName(ResManager.loadKDString("中国农业银行", "AbcDcMetaDataImpl_0", "ebg-note-banks-abc-dc", new Object[0]))
                .bankVersionID("ABC_DC")
                .bankVersionName(ResManager.loadKDString("中国农业银行公网版", "AbcDcMetaDataImpl_1", "ebg-note-banks-abc-dc", new Object[0]))
                .description(ResManager.loadKDString("中国农业银行", "AbcDcMetaDataImpl_0", "ebg-note-banks-abc-dc", new Object[0]))
                .keyNames(Lists.newArrayList())
                .concurrentCount(concurrentCount)
                .build();
    }

    /**
     * The list order is the order in which the fields are returned to the framework. Several
     * BankLoginConfigUtil overloads are used. The five-argument-plus-flags form takes a key, a
     * label, a description, a default value and two flags. One entry adds an explicit
     * "true"/"false" option list with default "false". The short form takes a key, a label and a
     * default, and is then adjusted with set2Nullable or set2ReadOnly.
     */
    @Override
    public List<BankLoginConfig> getBankLoginConfig() {
        // Every label and description goes through ResManager.loadKDString with a Chinese literal,
        // a resource key and the project name "ebg-note-banks-abc-dc". Reused texts share one key,
        // such as _7 for the corporate number and _8 for the operator number. Defaults include
        // "500" for waiting4Data, "2302" for frontProxy_Port, read-only "HTTP" for
        // frontProxyProtocol, "GBK" for charset, "tcp" for exchangeProtocol and "3" for timeout.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("ip",
                        ResManager.loadKDString("'银行网银企业端通讯机'的IP","AbcDcMetaDataImpl_4","ebg-note-banks-abc-dc",new Object[0]), "",false,false)
                ,
                BankLoginConfigUtil.getBankLoginConfig("exchangePort",
                        ResManager.loadKDString("'HTTP端口'","AbcDcMetaDataImpl_5","ebg-note-banks-abc-dc",new Object[0]
                        ),ResManager.loadKDString("银行网银企业端通讯机的本机HTTP端口","AbcDcMetaDataImpl_6","ebg-note-banks-abc-dc",new Object[0]), "",false,false)
                ,
                BankLoginConfigUtil.getBankLoginConfig(CorpNo,
                        ResManager.loadKDString("企业机构编号","AbcDcMetaDataImpl_7","ebg-note-banks-abc-dc",new Object[0]),
                        ResManager.loadKDString("企业机构编号","AbcDcMetaDataImpl_7","ebg-note-banks-abc-dc",new Object[0]),
                        "",false,false)
                ,
                BankLoginConfigUtil.getBankLoginConfig(OpNo,
                        ResManager.loadKDString("操作员编号","AbcDcMetaDataImpl_8","ebg-note-banks-abc-dc",new Object[0]),
                        ResManager.loadKDString("操作员编号","AbcDcMetaDataImpl_8","ebg-note-banks-abc-dc",new Object[0]),
                        "",false,false)
                ,
                BankLoginConfigUtil.getBankLoginConfig(testServerDate,
                        ResManager.loadKDString("银行测试系统日期","AbcDcMetaDataImpl_9","ebg-note-banks-abc-dc",new Object[0]),
                        ResManager.loadKDString("测试服务器日期非当前系统日期时设置，票据测试需要，格式为yyyy-MM-dd，正式环境留空。",
                                "AbcDcMetaDataImpl_10","ebg-note-banks-abc-dc",new Object[0]),
                        "",false,true)
                ,
                BankLoginConfigUtil.getBankLoginConfig(oppAccNo17LengthInDetail,
                        ResManager.loadKDString("是否显示为17位","AbcDcMetaDataImpl_11","ebg-note-banks-abc-dc",new Object[0]),
                        ResManager.loadKDString("交易明细中对方帐号属于农行时，选择false则不对付款账号加工处理；选择true则付款账号显示为17位。","AbcDcMetaDataImpl_12","ebg-note-banks-abc-dc",new Object[0]),
                        Lists.newArrayList("true", "false"),"false",false,false,false),

                BankLoginConfigUtil.getBankLoginConfig(waiting4Data,
                        ResManager.loadKDString("流读取过程中等待间隔(单位：毫秒)","AbcDcMetaDataImpl_13","ebg-note-banks-abc-dc",new Object[0]),"500").set2Nullable(),
                BankLoginConfigUtil.getBankLoginConfig("frontProxy_Port",
                        ResManager.loadKDString("星桥代理服务器端口号","AbcDcMetaDataImpl_14","ebg-note-banks-abc-dc",new Object[0]),
                        ResManager.loadKDString("代理程序的服务端口，批量付款和交易明细业务所需，由星桥方提供部署程序，需要与银行前置机软件部署在一台服务器上。","AbcDcMetaDataImpl_15","ebg-note-banks-abc-dc",new Object[0]),"2302",false,true),
                BankLoginConfigUtil.getBankLoginConfig("frontProxyProtocol",
                        ResManager.loadKDString("星桥代理服务器通讯协议","AbcDcMetaDataImpl_16","ebg-note-banks-abc-dc",new Object[0]),"HTTP").set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("charset",
                        ResManager.loadKDString("字符集","AbcDcMetaDataImpl_17","ebg-note-banks-abc-dc",new Object[0]),
                        "GBK",true,false)
                ,
                BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol",
                        ResManager.loadKDString("通讯协议","AbcDcMetaDataImpl_18","ebg-note-banks-abc-dc",new Object[0]),
                        "tcp",true,false)
                ,
                BankLoginConfigUtil.getBankLoginConfig("timeout",
                        ResManager.loadKDString("超时设置（分钟）","AbcDcMetaDataImpl_19","ebg-note-banks-abc-dc",new Object[0]),
                        "3",false,false)
        );
    }



    /**
     * Lists every service implementation the framework may use for this version. Classes come from
     * two package trees, service.note and service.newnote, plus NotePayablePretreatImpl and
     * NoteReceivablePretreatImpl directly under service. Two simple names occur twice. The
     * imported NoteDetailImpl is the service.note.detail one, and the service.newnote.detail one
     * is written fully qualified. The imported NoteInfoImpl is the service.newnote.noteinfo one,
     * and the service.note.detail one is written fully qualified. Changing those imports would
     * silently swap which class each unqualified entry means.
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The explicit type witness makes Guava build a List<Class<? extends IBankService>>
        // directly. Without it, inference from these mixed class literals would not match the
        // declared return type. Every listed class must implement IBankService for this to
        // compile.
        return Lists.<Class<? extends IBankService>> newArrayList(
                //票据详情查询
                NoteDetailImpl.class,
                //票据详情查询-应付票据注销
                CancleNotePayableImpl.class,
                QueryCancleNotePayableImpl.class,
                //票据详情查询-应付票据登记
                RegisterNotePayableImpl.class,
                QueryRegisterNotePayableImpl.class,
                //票据详情查询-应付票据撤销
                RevocationNotePayableImpl.class,
                QueryRevocationNotePayableImpl.class,
                //票据详情查询-应收票据注销
                CancleNoteReceivableImpl.class,
                QueryCancleNoteReceivableImpl.class,
                //票据详情查询-应收票据贴现
                DiscountNoteReceivableImpl.class,
                QueryDiscountNoteReceivableImpl.class,
                //票据详情查询-应收票据背书
                EndorseNoteReceivableImpl.class,
                QueryEndorseNoteReceivableImpl.class,
                //票据详情查询-应收票据托收
                PaymentNoteReceivableImpl.class,
                QueryPaymentNoteReceivableImpl.class,
                //票据详情查询-应收票据签收
                SigninNoteReceivableImpl.class,
                QuerySigninNoteReceivableImpl.class,
                //票据管理-新的应付票据前置处理
                NotePayablePretreatImpl.class,
                //票据管理-新的应收票据前置处理
                NoteReceivablePretreatImpl.class,
                //票据详情
                kd.ebg.note.banks.abc.dc.service.newnote.detail.NoteDetailImpl.class,
                //票据管理-应付票据注销
                CancelNoteImpl.class,
                //票据管理-应付票据收妥
                ReceiveNoteImpl.class,
                //票据管理-应付票据登记
                RegisterNoteImpl.class,
                //票据管理-应付票据撤销
                RevocationNoteImpl.class,
                //票据管理-应付票据查询
                QueryPayableNoteImpl.class,
                //票据管理-应收票据注销
                ReceivableCancelNoteImpl.class,
                //票据管理-应收票据贴现
                ReceivableDiscountNoteImpl.class,
                //票据管理-应收票据背书
                ReceivableEndorseNoteImpl.class,
                //票据管理-应收票据托收
                ReceivablePaymentNoteImpl.class,
                //票据管理-应收票据质押
                ReceivablePledgeNoteImpl.class,
                //票据管理-应收票据设定质押解除质押
                ReceivableRepledgeNoteImpl.class,
                //票据管理-应收票据签收
                ReceivableSigninNoteImpl.class,
                //票据管理-应收票据查询
                QueryReceivableNoteImpl.class,

                OldNoteDetailPretreat.class,
                NoteDetailPretreat.class,

                NoteHoldImpl.class,
                //票据管理-应付票据登记查询
                QueryRegisterPayableNoteImpl.class,
                //票据管理-应收票据贴现选号查询
                QueryDiscountReceivableNoteImpl.class,
                //票据详情-票据详情
                NoteInfoImpl.class
                ,
                //票据详情-跟踪查询
                kd.ebg.note.banks.abc.dc.service.note.detail.NoteInfoImpl.class,
                OldNoteInfoImpl.class,
                //票据档案-应收票据质押查询
                PledgeNoteReceivableImpl.class,
                QueryPledheNoteReceivableImpl.class

        );
    }

    /**
     * Registers no batch sequence-ID creators. The result is an empty but mutable list whose
     * initial capacity is 16.
     */
    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayListWithCapacity(16);
    }

    /**
     * ABC_DC_BankBatchSeqIdCreator is the only sequence-ID creator this version registers, and it
     * is listed as a detail creator despite its name. The generic bound means it compiles only
     * because the class implements IBankDetailSeqIDCreator.
     */
    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList(ABC_DC_BankBatchSeqIdCreator.class);
    }

    /**
     * Returns a new BankBusinessConfig on each call. The class has no import, so it resolves from
     * this same package.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }

}
