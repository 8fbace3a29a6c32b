/*
 * Builds the bank request message that cancels one payable note, and reads the bank's reply. pack
 * uses only the first note in the request. It joins the note's sub-business type and operation
 * code into a lookup key and rejects any pair that has no TypeInfo with a transaction code. It
 * then builds a root element with a Cmp block for the debit account and a Hermes body. It fills
 * that body with the mapped note type, a business number taken from DetailNoteImpl, a payee block,
 * a customer block and the bill number range. parse passes the reply to NewNoteParser.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.payable.cancel;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.DetailNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.payable.QueryPayableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.banks.abc.dc.service.newnote.util.TypeConvertUtils;
import kd.ebg.note.banks.abc.dc.utils.TypeInfo;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * 通用撤销
 */
public class CancelNoteImpl extends AbstractNotePayableImpl {

    /**
     * Returns 1 because pack reads only element 0 of the note list, so each request must carry
     * exactly one note.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // Names the query implementation that the framework uses by default to follow up payable
        // notes handled by this class.
        return QueryPayableNoteImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // The same code is passed to createABCRoot4New as the transaction code of the message
        // root.
        return "CFRC51";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("通用撤销", "CancelNoteImpl_0", "ebg-note-banks-abc-dc");
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String str) {
        NotePayableInfo notePayableInfo = bankNotePayableRequest.getNotePayableInfoList().get(0);
        String busiType = notePayableInfo.getSubBizType();
        String opCode = notePayableInfo.getOperationCode();
        // The key is a plain string join: a sub-business type "A1" and an operation code "B2" give
        // "A1B2", which is looked up as it stands.
        String replayTypeCode = busiType + opCode;

        TypeInfo typeInfo = TypeConvertUtils.getReplayPackerTypeInfo(replayTypeCode);
        // A missing mapping or an empty transaction code throws a service exception naming both
        // parts, so no message is built for unsupported pairs.
        if (null == typeInfo || StringUtils.isEmpty(typeInfo.getTransCode())) {
            // 业务类型:%1$s的业务种类：%2$s无法撤销。不支持该撤销类型业务。
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("业务类型:%1$s的业务种类：%2$s无法撤销。不支持该撤销类型业务。",
                    "CancelNoteImpl_1", "ebg-note-banks-abc-dc"), busiType, opCode));
        }
        // 事业部代码
        String Bnedcd = "";
        // The account supplies the Cmp debit fields and the CNAPS codes used in CustInf.
        BankAcnt bankAcnt = bankNotePayableRequest.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New(getBizCode(), notePayableInfo.getBankBatchSeqId());
        {
            //Cmp
            Element Cmp = JDomUtils.addChild(root, "Cmp");
            JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(bankAcnt.getAccNo()));
            JDomUtils.addChild(Cmp, "DbProv", AcntNumberHelper.getAreaCodeByAcnt(bankAcnt));
            JDomUtils.addChild(Cmp, "DbCur", notePayableInfo.getCurrency());
        }
        // Bnedcd is never assigned after it is initialised, so packHermes always receives an empty
        // string here.
        Element Hermes = CommNotePacker.packHermes(root,
                "CH1003", // 交易发起模板
                "SPIN1017", // 通用  银行撤销列表 查询
                Bnedcd);

        JDomUtils.addChild(Hermes, "BusiType", typeInfo.getABCNoteType());
        // Also stores the mapped type as a running parameter in the request context, so later code
        // in the same request can read the value that was sent.
        RequestContextUtils.setRunningParam("BusiType", typeInfo.getABCNoteType());

        // The business number comes from DetailNoteImpl.getDetail for this note and account. An
        // empty result stops packing with a service exception, because the cancel message needs
        // it.
        String busiNo = new DetailNoteImpl().getDetail(notePayableInfo, bankAcnt);
        if (StringUtils.isEmpty(busiNo)) {
            // 业务编号为空
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("业务编号为空",
                    "CancelNoteImpl_2", "ebg-note-banks-abc-dc"));
        }
        JDomUtils.addChild(Hermes, "BusiNo", busiNo);
        JDomUtils.addChild(Hermes, "Note", notePayableInfo.getExplanation());

        // Describes the counterparty using the note's payee account, name and payee bank CNAPS,
        // with DistTp fixed to DT02.
        Element CancelResPsnInf = JDomUtils.addChild(Hermes, "CancelResPsnInf");
        JDomUtils.addChild(CancelResPsnInf, "DistTp", "DT02");
        JDomUtils.addChild(CancelResPsnInf, "Acct", NewNoteUtil.getPayeeAccNo(notePayableInfo));
        JDomUtils.addChild(CancelResPsnInf, "Name", notePayableInfo.getPayeeAccName());
        JDomUtils.addChild(CancelResPsnInf, "AcctSvcr", notePayableInfo.getPayeeBankCnaps());

        Element CustInf = JDomUtils.addChild(Hermes, "CustInf");
        JDomUtils.addChild(CustInf, "DistTp", "DT02");
        // Both AcctSvcr and ConAcctSvcr take the own account's CNAPS.
        JDomUtils.addChild(CustInf, "AcctSvcr", bankAcnt.getCnaps());
        JDomUtils.addChild(CustInf, "ConAcctSvcr", bankAcnt.getCnaps());


        // 记录号 票号
        JDomUtils.addChild(Hermes, "CdNo", notePayableInfo.getBillNo());
        // The start and end numbers are both passed through getBankNoteSubrange before they go
        // into the message.
        JDomUtils.addChild(Hermes, "CdRangeStart", NewNoteUtil.getBankNoteSubrange(notePayableInfo.getStartNo()));
        JDomUtils.addChild(Hermes, "CdRangeEnd", NewNoteUtil.getBankNoteSubrange(notePayableInfo.getEndNo()));

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String str) {
        // Reply parsing is shared with other new-note operations through NewNoteParser.
        return NewNoteParser.parse(bankNotePayableRequest, str);
    }
}
