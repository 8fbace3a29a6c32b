/*
 * Builds and sends the bank message that signs in, or replies to, one receivable note, then reads
 * the bank's answer back into the request. The record's operation code chooses a TypeInfo that
 * supplies the transaction code, message type and note type used in the XML. The amount, bill and
 * reply fields come from the record, and the replier's details come from the request context
 * account. Results are later confirmed by QuerySigninNoteReceivableImpl, which is named as the
 * default query class.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.signin;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.util.TypeConvertUtils;
import kd.ebg.note.banks.abc.dc.utils.TypeInfo;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * 通用签收
 *
 */
public class SigninNoteReceivableImpl extends AbstractNoteReceivableImpl {
    @Override
    public long getBankInterval() {
        return 0;
    }

    /**
     * One record per request, which is why pack and parse only read the first element.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    /**
     * The framework uses this class to confirm the outcome when the sign-in result has to be
     * checked.
     */
    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QuerySigninNoteReceivableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    /**
     * 银行交易编码。
     */
    @Override
    public String getBizCode() {
        return "CFRT54";
    }

    /**
     * 接口功能描述。
     */
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("通用签收", "SigninNoteReceivableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return true;
    }
    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageNum) {
        List<NoteReceivableInfo> noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        NoteReceivableInfo info = noteReceivableInfos.get(0);

        // The operation code decides which reply message is built. A code with no TypeInfo mapping
        // stops packing with a service error that names the operation.
        String responseType = info.getOperationCode();
        TypeInfo typeInfo = TypeConvertUtils.getReplayTypeInfo(responseType);
        if (null == typeInfo) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("回复操作: %1$s的业务种类：%2$s无法进行匹配。", "SigninNoteReceivableImpl_4", "ebg-note-banks-abc-dc", new Object[0]), info.getOperationName(), responseType));
        }

        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        // The root is created with the mapped transaction code, and the header carries the mapped
        // message type. EBInfo, ResInfo and SpeInfo are all added under the returned header
        // element.
        Element root = ABC_DC_Packer.createABCRoot4New(typeInfo.getTransCode());

        Element hermes = CommNotePacker.packNoteHeader(root, typeInfo.getMsgType());

        CommNotePacker.packCmpElement(root, acnt);
        // setScale(2) has no rounding mode, so an amount such as 100.5 becomes "100.50". An amount
        // needing more than two decimals makes BigDecimal throw ArithmeticException.
        JDomUtils.addChild(root, "Amt", info.getAmount().setScale(2).toString());

        Element ebinfo = JDomUtils.addChild(hermes, "EBInfo");
        JDomUtils.addChild(ebinfo, "IdNb", info.getBillNo());
        // The bank reference key written here is the same key the query class later requires.
        JDomUtils.addChild(ebinfo, "BusCode", info.getBankRefKey());
        JDomUtils.addChild(ebinfo, "TransCode", typeInfo.getABCNoteType());


        Element resInfo = JDomUtils.addChild(hermes, "ResInfo");
        JDomUtils.addChild(resInfo, "Note", info.getExplanation());
        // The record's otherInfo field carries the reply flag.
        JDomUtils.addChild(resInfo, "ResFlag", info.getOtherInfo());
        JDomUtils.addChild(resInfo, "PrxySgntr", "PS01");
        JDomUtils.addChild(resInfo, "ResTyp", "RC01");
        JDomUtils.addChild(resInfo, "ResNam", acnt.getAccName());
        // The account's CNAPS code is sent as both the replier's opening bank and its contact
        // bank.
        JDomUtils.addChild(resInfo, "ResOpBnk", acnt.getCnaps());
        JDomUtils.addChild(resInfo, "ResConBnk", acnt.getCnaps());
        JDomUtils.addChild(resInfo, "DuePayTyp", "CC00");

        Element speInfo = JDomUtils.addChild(hermes, "SpeInfo");
        // The receiving bank is taken from the note's payee bank CNAPS code.
        JDomUtils.addChild(speInfo, "RecvBK", info.getPayeeBankCnaps());


        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseStr) {
        List<NoteReceivableInfo> noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        // parserNoteReq fills in the results on the request's own records, and that same list is
        // returned.
        CommNotePacker.parserNoteReq(noteReceivableInfos, responseStr);
        return noteReceivableInfos;
    }
}
