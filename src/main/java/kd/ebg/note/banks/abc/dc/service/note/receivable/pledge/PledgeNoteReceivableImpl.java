/*
 * Packs and parses a pledge application for one receivable note. pack reads the first note of the
 * request and the account from the request context, and builds a root. Debit and credit account
 * data go under Cmp, and the note, pledge-bank, applicant, batch and remark sections go under the
 * header element. pack then serializes the root. parse lets CommNotePacker write the bank reply
 * into the same note objects, and defaultQueryClass names the query implementation paired with
 * this submission.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.pledge;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.AcntNumberHelper;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * @Description: 质押申请
 */
public class PledgeNoteReceivableImpl extends AbstractNoteReceivableImpl {

    @Override
    public long getBankInterval() {
        return 0L;
    }

    @Override
    public int getBatchSize() {
        // A batch size of 1 matches pack, which reads only infos.get(0).
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryPledheNoteReceivableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // The business code equals the transaction code passed to createABCRoot4New in pack.
        return "CFRT60";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("质押申请", "PledgeNoteReceivableImpl_0", "ebg-note-banks-abc-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo info) {
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        List<NoteReceivableInfo> infos = bankNoteReceivableRequest.getNoteReceivableInfos();

        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        Element root = ABC_DC_Packer.createABCRoot4New("CFRT60");
        // Every business section below is added under this header element, while Cmp and Amt sit
        // directly under root.
        Element hermes = CommNotePacker.packNoteHeader(root, "0180");

        /* Start ======For responsePacket*/
        NoteReceivableInfo info = infos.get(0);
        Element Cmp = JDomUtils.addChild(root, "Cmp");//信息部分

        JDomUtils.addChild(Cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(acnt.getAccNo()));
        JDomUtils.addChild(Cmp, "DbProv", acnt.getAreaCode());
        JDomUtils.addChild(Cmp, "DbCur", info.getCurrency());
        // setScale(2) pads the amount to two decimals, e.g. 7 becomes "7.00"; an amount with more
        // decimals makes the call throw because no rounding mode is given.
        JDomUtils.addChild(root, "Amt", info.getAmount().setScale(2).toString());

        // Same-bank payee accounts of exactly 15 characters are prefixed with their area code,
        // which also fills CrProv; all other accounts are sent as is with an empty CrProv.
        if (MatchUtils.isSameBank(info) && info.getPayeeAccNo().length() == 15) {//15位
            String areaCode = MatchUtils.getAreaCode(info);
            JDomUtils.addChild(Cmp, "CrAccNo", areaCode + info.getPayeeAccNo());
            JDomUtils.addChild(Cmp, "CrProv", areaCode);
        } else {
            JDomUtils.addChild(Cmp, "CrAccNo", info.getPayeeAccNo());
            JDomUtils.addChild(Cmp, "CrProv", "");
        }
        /* End ======For responsePacket*/


        /* Start ======For HermesBody*/
        //EBInfo 电子票据信息（非空）
        Element EBInfo = JDomUtils.addChild(hermes, "EBInfo");
        // The bill number is copied as is; no emptiness check is made before it is added.
        JDomUtils.addChild(EBInfo, "IdNb", info.getBillNo());
        JDomUtils.addChild(EBInfo, "BillTyp", info.getDraftType());

        // 出票日期
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Both dates use the yyyy-MM-dd pattern, and the issue date is sent without any override
        // parameter.
        String issuedate = info.getIssueDate().format(formatter);
        JDomUtils.addChild(EBInfo, "IssDat", issuedate);
        // 票据到期日
        String duedate = info.getDueDate().format(formatter);
        JDomUtils.addChild(EBInfo, "DueDat", duedate);
        //合同号码
        if (!StringUtils.isEmpty(info.getContractNo())) {
            JDomUtils.addChild(EBInfo, "ContNo", info.getContractNo());
        }


        //质押银行信息
        Element CollztnBk = JDomUtils.addChild(hermes, "CollztnBk");
        // The pledge bank is filled from the note's payee fields, while the applicant below is
        // filled from the request account. Both use type RC01.
        JDomUtils.addChild(CollztnBk, "CbNam", info.getPayeeAccName());
        JDomUtils.addChild(CollztnBk, "CbOpBnk", info.getPayeeBankCnaps());
        JDomUtils.addChild(CollztnBk, "CbOpBnkNam", info.getPayeeBankName());
        JDomUtils.addChild(CollztnBk, "CpsrTyp", "RC01");

        //质押申请人信息
        Element CollztnPropsr = JDomUtils.addChild(hermes, "CollztnPropsr");
        // The applicant is the request account, so its name, CNAPS code and bank name come from
        // the context, not from the note.
        JDomUtils.addChild(CollztnPropsr, "CpsrNam", acnt.getAccName());
        JDomUtils.addChild(CollztnPropsr, "CpsrTyp", "RC01");
        JDomUtils.addChild(CollztnPropsr, "CpsrOpBnk", acnt.getCnaps());
        JDomUtils.addChild(CollztnPropsr, "CpsrOpBnkNam", acnt.getBankName());

        //业务批次号
        JDomUtils.addChild(hermes, "BatchNo", info.getBankBatchSeqId());
        //备注 非空
        JDomUtils.addChild(hermes, "Note", info.getExplanation());
        /* End ======For HermesBody*/
        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseString) {
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();
        // parserNoteReq records the response outcome on the note objects, and the same list is
        // returned.
        CommNotePacker.parserNoteReq(infos, responseString);
        return infos;
    }
}
