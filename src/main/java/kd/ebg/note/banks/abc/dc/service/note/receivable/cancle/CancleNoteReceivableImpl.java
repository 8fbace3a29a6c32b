/*
 * Builds and reads the bank message that withdraws a pending receivable-note transaction under
 * code CFRT57. pack uses only the first note of the request. It lays out the header, the payee
 * account, the bill, the counterparty and the proposer elements. It then maps the note's operation
 * code to a withdrawal type and asks DetailUtil for the business code of the transaction being
 * withdrawn. ABC_DC_Packer turns the tree into message text, parse hands the reply to
 * CommNotePacker, and results are followed up through QueryCancleNoteReceivableImpl.
 */
package kd.ebg.note.banks.abc.dc.service.note.receivable.cancle;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.banks.abc.dc.service.note.payable.cancle.DetailUtil;
import kd.ebg.note.banks.abc.dc.utils.MatchUtils;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class CancleNoteReceivableImpl extends AbstractNoteReceivableImpl {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(CancleNoteReceivableImpl.class);

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public int getBatchSize() {
        // One note per request, which is why pack reads only index 0 of the note list.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryCancleNoteReceivableImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CFRT57";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("应收票据申请撤回(CFRT57)", "CancleNoteReceivableImpl_0", "ebg-note-banks-abc-dc");
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        // Accepts every note; no field of the info is examined here.
        return true;
    }

    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();

        // Throws if the request carries no notes; with a batch size of one, this is the only note
        // packed.
        NoteReceivableInfo info = noteReceivableInfos.get(0);

        Element root = ABC_DC_Packer.createABCRoot4New("CFRT57");
        Element hermes = CommNotePacker.packNoteHeader(root, "0320");
        Element cmp = CommNotePacker.packCmpElement(root, acnt);

        // A payee at the same bank with a 15-character account number gets the MatchUtils area
        // code in front of the account: for area code A and account N, CrAccNo is A+N and CrProv
        // is A. The length check runs only when isSameBank is true; every other payee is sent
        // unchanged.
        if (MatchUtils.isSameBank(info) && info.getPayeeAccNo().length() == 15) {
            String areaCode = MatchUtils.getAreaCode(info);
            JDomUtils.addChild(cmp, ("CrAccNo"), areaCode + info.getPayeeAccNo());
            JDomUtils.addChild(cmp, ("CrProv"), areaCode);
        } else {
            JDomUtils.addChild(cmp, ("CrAccNo"), info.getPayeeAccNo());
            JDomUtils.addChild(cmp, ("CrProv"), "");//跨省标识 非同行或账号非15位时填空
        }
        // The face amount goes on the root rather than under the Cmp element; a null amount would
        // make toString throw.
        JDomUtils.addChild(root, "Amt", info.getAmount().toString());

        // hermes
        Element ebinfo = JDomUtils.addChild(hermes, "EBInfo");
        JDomUtils.addChild(ebinfo, "IdNb", info.getBillNo());
        JDomUtils.addChild(ebinfo, "BillTyp", info.getDraftType());
        JDomUtils.addChild(ebinfo, "TransFlg", info.getTransferFlag());

        // Both dates are checked after EBInfo already holds its first children; the exception
        // abandons the whole tree, so no partial message is returned.
        if (null == info.getIssueDate()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据出票日期为空。", "CancleNoteReceivableImpl_1", "ebg-note-banks-abc-dc"));
        }
        if (null == info.getDueDate()) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("票据到期日期为空。", "CancleNoteReceivableImpl_2", "ebg-note-banks-abc-dc"));
        }
        // Dates are written with a four-digit year and two-digit month and day, joined by hyphens.
        String IssDat = info.getIssueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String duedate = info.getDueDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        JDomUtils.addChild(ebinfo, "IssDat", IssDat);
        JDomUtils.addChild(ebinfo, "DueDat", duedate);

        Element cpdinfo = JDomUtils.addChild(hermes, "CPDInfo");
        JDomUtils.addChild(cpdinfo, "CpdNam", info.getPayeeAccName());
        JDomUtils.addChild(cpdinfo, "CpdOpBnk", info.getPayeeBankCnaps());
        JDomUtils.addChild(cpdinfo, "CpdOpBnkNam", info.getPayeeBankName());

        Element cxlPropsr = JDomUtils.addChild(hermes, "CxlPropsr");
        JDomUtils.addChild(cxlPropsr, "CpNam", acnt.getAccName());
        // CpTyp is a fixed code, and the proposer's name and bank details come from the
        // request-context account, not from the note.
        JDomUtils.addChild(cxlPropsr, "CpTyp", "RC01");
        JDomUtils.addChild(cxlPropsr, "CpOpBnk", acnt.getCnaps());
        JDomUtils.addChild(cxlPropsr, "CpOpBnkNam", acnt.getBankName());

        Element speInfo = JDomUtils.addChild(hermes, "SpeInfo");
        // Only five operation codes are accepted. For example, "10" yields TRE006 and "11" yields
        // TRE007. Any other code, including null, throws with the code in the message, because
        // "10".equals(null) is false.
        String operationCode = info.getOperationCode();
        String type = "";
        if ("10".equals(operationCode)) {//(票据背书/转让/提示付款)->背书转让
            type = "TRE006";
        } else if ("18".equals(operationCode)) {//提示质押
            type = "TRE012";
        } else if ("19".equals(operationCode)) {//质押解除
            type = "TRE013";
        } else if ("20".equals(operationCode)) {//查询质押
            type = "TRE015";
        } else if ("11".equals(operationCode)) {//票据到期委托银行收款
            type = "TRE007";
        } else {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("不支持的撤销类型：%s。", "CancleNoteReceivableImpl_5", "ebg-note-banks-abc-dc"), operationCode));
        }

        logger.info("查询可撤销票据(CQRM03) 获取业务编码(BusCode)");
        // DetailUtil receives the bill number and the withdrawal type and returns the business
        // code of the earlier transaction; the log line ties this lookup to query CQRM03. An empty
        // or null result stops packing, since SpeInfo would otherwise carry no BusCode.
        String busCode = new DetailUtil().getStatus(info.getBillNo(), type);

        if (StringUtils.isEmpty(busCode)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("业务编号为空", "CancleNoteReceivableImpl_4", "ebg-note-banks-abc-dc"));
        }
        logger.info("业务编码(BusCode)=" + busCode);
        JDomUtils.addChild(speInfo, "BusCode", busCode);

        return ABC_DC_Packer.covert2ABCMessage(root);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        // Returns the request's own list, so whatever parserNoteReq records from the reply is read
        // from those same objects.
        CommNotePacker.parserNoteReq(noteReceivableInfos, responseStr);
        return noteReceivableInfos;
    }
}
