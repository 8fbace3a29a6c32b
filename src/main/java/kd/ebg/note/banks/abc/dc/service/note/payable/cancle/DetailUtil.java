/*
 * Sends one CQRM03 query for a bill number and scans the reply for the business that matches a
 * transaction code.
 */
package kd.ebg.note.banks.abc.dc.service.note.payable.cancle;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Packer;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.banks.abc.dc.service.CommNotePacker;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;

import org.jdom2.Element;

/**
 * 查询可撤销票据 (CQRM03): finds the business code (BusCode) that an old-interface withdrawal
 * names.
 */
public class DetailUtil extends AbstractNoteImpl {

    /**
     * The BusCode of the bill's revocable business with this TransCode (a TRE code), "" when the
     * bill has none.
     */
    public String getStatus(String billNo, String transCode) {
        Element root = ABC_DC_Packer.createABCRoot4New("CQRM03");
        Element hermes = CommNotePacker.packNoteHeader(root, "1003");
        // The account comes from the thread's request context, so getStatus works only where that
        // context has been set.
        CommNotePacker.packCmpElement(root, RequestContextUtils.getRequestContext().getAcnt());
        JDomUtils.addChild(hermes, "IdNb", billNo);

        Element rspRoot = ABC_DC_Parser.parseString2Root(doBussiness(ABC_DC_Packer.covert2ABCMessage(root)));
        BankResponse rsp = ABC_DC_Parser.parseHeader(rspRoot);
        // Any reply code but "0000" fails with the code and message joined by a space, instead of
        // being read as "no match".
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询可撤销票据失败：%s。", "DetailUtil_0",
                    "ebg-note-banks-abc-dc"), StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage())));
        }
        // A reply without an EBList under Hermes means nothing is revocable, and the method falls
        // through to "".
        Element ebList = JDomUtils.getChildElement(JDomUtils.getChildElement(rspRoot, "Hermes"), "EBList");
        if (null != ebList) {
            for (Element ebInfo : ebList.getChildren("EBInfo")) {
                // transCode must not be null. The first EBInfo whose trimmed TransCode equals it
                // wins, and later duplicates are ignored.
                if (transCode.equals(ebInfo.getChildTextTrim("TransCode"))) {
                    return ebInfo.getChildTextTrim("BusCode");
                }
            }
        }
        return "";
    }
}
