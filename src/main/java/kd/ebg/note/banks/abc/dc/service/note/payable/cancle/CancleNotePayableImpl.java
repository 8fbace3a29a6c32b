/*
 * Builds the bank request that withdraws a payable note application and reads the bank's reply;
 * defaultQueryClass names QueryCancleNotePayableImpl as the class used to follow up on the result.
 * pack works on the first note of the request and the account taken from the current request
 * context, filling the header, company block, payee account, amount, note details, payee and
 * proposer blocks, and a business code fetched through DetailUtil. Only operation code "03" gets
 * past pack; any other code throws a service exception before a message is produced. parse passes
 * the request's note list to CommNotePacker.parserNotePay and returns that same list object.
 */
package kd.ebg.note.banks.abc.dc.service.note.payable.cancle;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class CancleNotePayableImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CancleNotePayableImpl.class);

    @Override
    public long getBankInterval() {
        // Zero interval between bank calls for this operation.
        return 0;
    }

    @Override
    public int getBatchSize() {
        // One note per batch, which matches pack reading only element 0 of the list.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryCancleNotePayableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return  "b2e0106";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应付票据申请撤回(b2e0106)", "CancleNotePayableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        List<NotePayableInfo> notePayableInfos = request.getNotePayableInfoList();
        BankAcnt acnt=RequestContextUtils.getRequestContext().getAcnt();

        // Only this first note is sent; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        NotePayableInfo info = notePayableInfos.get(0);

        Element root = ABC_DC_Packer.createABCRoot4New("CFRT57");
            Element hermes = CommNotePacker.packNoteHeader(root,"0320");

            Element cmp=CommNotePacker.packCmpElement(root, acnt);
        // A same-bank payee with a 15-character account gets the area code prefixed to the account
        // and also sent as CrProv; any other payee sends the account unchanged with an empty
        // CrProv. For example, a 15-character same-bank account becomes the area code followed by
        // those 15 characters.
        if(MatchUtils.isSameBank(EBContext.getContext().getBankVersionID(),info.getPayeeBankName()) && info.getPayeeAccNo().length()==15){
            //行内
            String areaCode= MatchUtils.getAreaCode(info);
            JDomUtils.addChild(cmp, "CrAccNo", areaCode+info.getPayeeAccNo());
            JDomUtils.addChild(cmp, "CrProv", areaCode);

        }else{
            JDomUtils.addChild(cmp, "CrAccNo", info.getPayeeAccNo());
            JDomUtils.addChild(cmp, "CrProv", "");
        }
        // Amt is attached to the root element, not to the header block.
        JDomUtils.addChild(root, "Amt", info.getAmount().toString());

        Element ebinfo=JDomUtils.addChild(hermes,"EBInfo");
        JDomUtils.addChild(ebinfo, "IdNb", info.getBillNo());
        JDomUtils.addChild(ebinfo, "BillTyp", info.getDraftType());
        JDomUtils.addChild(ebinfo, "TransFlg", info.getTransferFlag());//是否可以转让

        // Both dates are checked before the format calls below, which would otherwise fail on
        // null; a thrown exception abandons the partly built message.
        if(null==info.getBookingDate()){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据出票日期为空。", "CancleNotePayableImpl_1", "ebg-note-banks-abc-dc", new Object[0]));
        }else if(null==info.getDueDate()){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据到期日期为空。", "CancleNotePayableImpl_2", "ebg-note-banks-abc-dc", new Object[0]));
        }
        // Formats as a four-digit year, two-digit month and two-digit day joined by hyphens.
        String IssDat=info.getBookingDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String duedate=info.getDueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        JDomUtils.addChild(ebinfo, "IssDat", IssDat);//出票日期 YYYY-MM-DD
        JDomUtils.addChild(ebinfo, "DueDat", duedate);//到期日期 YYYY-MM-DD

        //收款人信息
        Element cpdinfo=JDomUtils.addChild(hermes,"CPDInfo");
        JDomUtils.addChild(cpdinfo, "CpdNam", info.getPayeeAccName());
        JDomUtils.addChild(cpdinfo, "CpdOpBnk", info.getPayeeBankCnaps());
        JDomUtils.addChild(cpdinfo, "CpdOpBnkNam", info.getPayeeBankName());


        // 出票人
        Element cxlPropsr=JDomUtils.addChild(hermes,"CxlPropsr");
        // Proposer name and bank name come from the request account, while the proposer's bank
        // number comes from the note's drawer CNAPS field.
        JDomUtils.addChild(cxlPropsr, "CpNam", acnt.getAccName());

        JDomUtils.addChild(cxlPropsr, "CpTyp", "RC01");//承兑人类型 根据报文需求直接赋值

        JDomUtils.addChild(cxlPropsr, "CpOpBnk", info.getDrawerBankCnaps());//出票人行号
        JDomUtils.addChild(cxlPropsr, "CpOpBnkNam", acnt.getBankName());



        Element speInfo = JDomUtils.addChild(hermes, "SpeInfo");
        String operationCode = info.getOperationCode();
        String type = "";
        // Operation "03" looks up the business code for this bill under type TRE004; an empty
        // lookup result stops the request with an error.
        if("03".equals(operationCode)){
            type = "TRE004";
            String busCode= new DetailUtil().getStatus(info.getBillNo(),type);
            if (StringUtils.isEmpty(busCode)){
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("业务编号为空", "CancleNotePayableImpl_4", "ebg-note-banks-abc-dc", new Object[0]));
            }
            logger.info("业务编码(BusCode)="+busCode);
            JDomUtils.addChild(speInfo, "BusCode", busCode);//业务编码
        }else{
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("不支持该撤销类型(operationCode)：%s。", "CancleNotePayableImpl_5", "ebg-note-banks-abc-dc", new Object[0]), operationCode));
        }
        // Serialises the finished root tree into the message string sent to the bank.
        return ABC_DC_Packer.covert2ABCMessage(root);
    }



    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        List<NotePayableInfo> notePayableInfoList = request.getNotePayableInfoList();
        CommNotePacker.parserNotePay(notePayableInfoList, responseStr);
        return notePayableInfoList;
    }
}
