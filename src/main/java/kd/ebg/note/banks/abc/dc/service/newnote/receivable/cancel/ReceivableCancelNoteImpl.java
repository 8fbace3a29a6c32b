/*
 * Builds and reads the bank's cancellation request for a single receivable note. pack resolves a
 * TypeInfo from the note's sub-business type and operation code, then looks up the note's business
 * number through DetailNoteImpl. It writes the debit account, payee and own-bank details and the
 * note range into an XML message. parse hands the response to NewNoteParser.parse and returns the
 * request's own list of infos. Follow-up status queries use QueryReceivableNoteImpl.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.cancel;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.DetailNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.QueryReceivableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.banks.abc.dc.service.newnote.util.TypeConvertUtils;
import kd.ebg.note.banks.abc.dc.utils.TypeInfo;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * @description 应收票据撤销处理类
 */
public class ReceivableCancelNoteImpl extends AbstractNoteReceivableImpl {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(ReceivableCancelNoteImpl.class);

    /**
     * pack reads only the first info of the request, so each request carries exactly one note.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryReceivableNoteImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CFRC51";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("电票通用撤销", "ReceivableCancelNoteImpl_0", "ebg-note-banks-abc-dc"
                , new Object[0]);
    }

    /**
     * Returns false for every input.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }


    /**
     * Throws a service exception before any message is returned if the type pair has no TypeInfo
     * or the business number comes back empty.
     */
    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String param) {
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
        NoteReceivableInfo info = bankNoteReceivableRequest.getNoteReceivableInfos().get(0);
        //解析类型关联关系
        String subBizType = info.getSubBizType();
        String code = info.getOperationCode();
        // The lookup key is the two strings joined with no separator, so sub-type "A1" with code
        // "B2" is looked up as "A1B2"; a null part becomes the text "null".
        String typeCode = subBizType + code;
        TypeInfo typeInfo = TypeConvertUtils.getReplayPackerTypeInfo(typeCode);
        if (null == typeInfo) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("业务类型: %1$s的业务种类：%2$s无法撤销。不支持该撤销类型业务。",
                    "ReceivableCancelNoteImpl_5", "ebg-note-banks-abc-dc", new Object[0]), subBizType, code));
        }
        Element root = ABC_DC_Packer.createABCRoot4New("CFRC51",
                info.getBankBatchSeqId());
        Element Cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(Cmp, "DbCur", info.getCurrency());
        Element hermes = CommNotePacker.packHermes(root, "CH1003",
                "SPIN1017", "");
        JDomUtils.addChild(hermes, "BusiType", typeInfo.getABCNoteType());
        // Besides writing BusiType into the message, the same value is stored in the request
        // context under the key BusiType.
        RequestContextUtils.setRunningParam("BusiType", typeInfo.getABCNoteType());
        // The business number comes from a separate DetailNoteImpl lookup on this note and
        // account, not from the info itself; the cancel message cannot be built without it.
        String busCode = new DetailNoteImpl().getDetail(info, acnt);
        if (StringUtils.isEmpty(busCode)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("业务编号为空", "ReceivableCancelNoteImpl_4", "ebg-note-banks-abc-dc"
                    , new Object[0]));
        }
        logger.info("业务编码(BusCode)=" + busCode);
        JDomUtils.addChild(hermes, "BusiNo", busCode);
        JDomUtils.addChild(hermes, "Note", info.getExplanation());
        // The party block is filled from the payee side of the info: the account via
        // NewNoteUtil.getPayeeAccNo, plus the payee's name and bank code.
        Element CancelResPsnInf = JDomUtils.addChild(hermes, "CancelResPsnInf");
        JDomUtils.addChild(CancelResPsnInf, "DistTp", "DT02");
        JDomUtils.addChild(CancelResPsnInf, "Acct", NewNoteUtil.getPayeeAccNo(info));
        JDomUtils.addChild(CancelResPsnInf, "Name", info.getPayeeAccName());
        JDomUtils.addChild(CancelResPsnInf, "AcctSvcr", info.getPayeeBankCnaps()); //收款人开户行代码
        Element CustInf = JDomUtils.addChild(hermes, "CustInf");
        JDomUtils.addChild(CustInf, "DistTp", "DT02");
        // Both the servicer and the contract servicer of the customer block are the request
        // account's own bank code.
        JDomUtils.addChild(CustInf, "AcctSvcr", acnt.getCnaps());
        JDomUtils.addChild(CustInf, "ConAcctSvcr", acnt.getCnaps());


        JDomUtils.addChild(hermes, "CdNo", info.getBillNo());
        // Range bounds go through NewNoteUtil.getBankNoteSubrange rather than being sent as stored
        // on the info.
        JDomUtils.addChild(hermes, "CdRangeStart", NewNoteUtil.getBankNoteSubrange(info.getStartNo()));
        JDomUtils.addChild(hermes, "CdRangeEnd", NewNoteUtil.getBankNoteSubrange(info.getEndNo()));

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * Returns the same list the request already holds, so whatever NewNoteParser.parse writes onto
     * those entries is what the caller receives.
     */
    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rspStr) {
        NewNoteParser.parse(bankNoteReceivableRequest, rspStr);
        return bankNoteReceivableRequest.getNoteReceivableInfos();
    }
}
