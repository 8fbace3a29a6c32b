/*
 * Builds the request for pledging one receivable note. Unlike the other single-note builders, it
 * sends the bill details in an uploaded file instead of a BillInf section. pack first renders the
 * note as one delimited line with getFileContent and uploads it through ABC_DCFileUtil. It then
 * builds a message that names that file in Cmp and sets FileFlag. The note's bank batch sequence
 * id serves as file name, BatchFileName and both BtNo values; parse delegates to NewNoteParser,
 * and status queries go through QueryDiscountReceivableNoteImpl.
 */
package kd.ebg.note.banks.abc.dc.service.newnote.receivable.pledge;

import java.time.LocalDate;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.proxy.ABC_DCFileUtil;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.newnote.NewNoteParser;
import kd.ebg.note.banks.abc.dc.service.newnote.receivable.discount.QueryDiscountReceivableNoteImpl;
import kd.ebg.note.banks.abc.dc.service.newnote.util.NewNoteUtil;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * 应收票据质押
 */
public class ReceivablePledgeNoteImpl extends AbstractNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        // One note per request; pack and the uploaded file cover only receivableInfos[0].
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryDiscountReceivableNoteImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CFRC63";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应收票据质押","ReceivablePledgeNoteImpl_0","ebg-note-banks-abc-dc",new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String context) {
        NoteReceivableInfo[] receivableInfos = bankNoteReceivableRequest.getNotePayableInfosAsArray();
        String fileName= receivableInfos[0].getBankBatchSeqId();
        String content=this.getFileContent(receivableInfos[0]);
        ABC_DCFileUtil up=new ABC_DCFileUtil();
        // The upload runs before the message is built, so if a later step in pack throws, the file
        // has already been sent.
        up.uploadFile(fileName,content,fileName);
        BankAcnt acnt = bankNoteReceivableRequest.getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CFRC63",receivableInfos[0].getBankBatchSeqId());

        // FileFlag is added directly under the root before Cmp, so it precedes Cmp in the message.
        JDomUtils.addChild(root,"FileFlag","1");

        Element cmp = JDomUtils.addChild(root,"Cmp");
        JDomUtils.addChild(cmp,"DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(cmp,"DbProv", AcntNumberHelper.getAreaCodeByAcnt(acnt));
        JDomUtils.addChild(cmp,"DbCur",acnt.getCurrency());
        JDomUtils.addChild(cmp,"BatchFileName",fileName);

        Element hermes =CommNotePacker.packHermes(root,"CH1003","SPIN1049","");

        Element CustInf = JDomUtils.addChild(hermes,"CustInf");
        JDomUtils.addChild(CustInf,"DistTp","DT02");
        JDomUtils.addChild(CustInf,"AcctSvcr",acnt.getCnaps());
        JDomUtils.addChild(CustInf,"ConAcctSvcr","");

        Element ComBusiInf = JDomUtils.addChild(hermes,"ComBusiInf");
        JDomUtils.addChild(ComBusiInf,"AppDt", LocalDateUtil.formatDate(LocalDate.now()));
        JDomUtils.addChild(ComBusiInf,"BtNo",receivableInfos[0].getBankBatchSeqId());
        JDomUtils.addChild(ComBusiInf,"Note" ,receivableInfos[0].getExplanation());

        Element PlgePsnInf =JDomUtils.addChild(hermes,"PlgePsnInf");
        JDomUtils.addChild(PlgePsnInf,"IsDependRoster","1");//1，为依赖
        // When the payee account is exactly "0", DistTp goes out empty and "0" is still sent as
        // Acct. Any other value, including null, gets DT01.
        if("0".equals(receivableInfos[0].getPayeeAccNo()))//质押专户
        {
            JDomUtils.addChild(PlgePsnInf,"DistTp","");
        }else
        {
            JDomUtils.addChild(PlgePsnInf,"DistTp","DT01");//贵行质押或集团质押
        }

        JDomUtils.addChild(PlgePsnInf,"Acct",receivableInfos[0].getPayeeAccNo());//收款人账号
        JDomUtils.addChild(PlgePsnInf,"AcctSvcr",receivableInfos[0].getPayeeBankCnaps());//收款人开户行号
        //业务种类小类
        JDomUtils.addChild(cmp,"BusiType","TAPG01");
        // BtNo is written twice with the same batch sequence id, here in Cmp and earlier in
        // ComBusiInf.
        JDomUtils.addChild(cmp,"BtNo",receivableInfos[0].getBankBatchSeqId());

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    /**
     * Renders one note as a single line of five fields, each followed by the separator, then a
     * newline. Example: bill "B1", converted range bounds s and e, and amount 100.00 give
     * "B1|_|s|_|e|_|100.00|_|1|_|\n". A null bill number or range value is appended as the text
     * "null", while a null amount throws NullPointerException.
     */
    private String getFileContent(NoteReceivableInfo receivableInfo)
    {
        //分隔符
        String mark="|_|";
        StringBuilder inf=new StringBuilder();
        inf.append(receivableInfo.getBillNo());
        inf.append(mark);
        inf.append(NewNoteUtil.getBankNoteSubrange(receivableInfo.getStartNo()));
        inf.append(mark);
        inf.append(NewNoteUtil.getBankNoteSubrange(receivableInfo.getEndNo()));
        inf.append(mark);
        inf.append(receivableInfo.getAmount().toString());
        inf.append(mark);
        // The fifth field is the constant "1", independent of the note's data.
        inf.append("1");
        inf.append(mark);
        inf.append('\n');
        return inf.toString();
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String res) {
        // NewNoteParser writes its results into the request, and the method returns the request's
        // list after that.
        NewNoteParser.parse(request,res);
        return request.getNoteReceivableInfos();
    }
}
