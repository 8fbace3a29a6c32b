/*
 * Interprets bank replies for note operations and writes the outcome onto the caller's note
 * objects. parseHeader reduces the reply's header fields to a response code and message. Each
 * parse method calls it first, then sets one PaymentState for the whole note list. When the bank
 * accepts, its business number and type are stored in the reserved fields of the first note. The
 * lists are changed in place, and the payable variant also returns its list.
 */
package kd.ebg.note.banks.abc.dc.service.newnote;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.service.ABCErrCodeDataBase;
import kd.ebg.note.banks.abc.dc.service.ABC_DC_Parser;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class NewNoteParser {

    /**
     * The branch taken depends on RespSource being exactly "0"; a missing RespSource counts as not
     * "0".
     */
    public static BankResponse parseHeader(Element root) {
        String respCode = root.getChildTextTrim("RespCode");
        String RespSource = root.getChildTextTrim("RespSource");
        String respInfo = root.getChildTextTrim("RespInfo");
        String rxtInfo = root.getChildTextTrim("RxtInfo");
        BankResponse rsp = new BankResponse();
        rsp.setResponseCode(respCode);
        // When RespSource is not "0", RxtInfo becomes the message if it is present; otherwise the
        // code is overwritten with RespSource and no message is set. For example, RespSource "2"
        // with an empty RxtInfo gives response code "2".
        if (!"0".equals(RespSource)) {
            if (!StringUtils.isEmpty(rxtInfo)) {
                rsp.setResponseMessage(rxtInfo);
            } else {
                rsp.setResponseCode(RespSource);
            }
        } else if (ResManager.loadKDString("交易成功", "NewNoteParser_0", "ebg-note-banks-abc-dc", new Object[0]).equals(respInfo)) {
            rsp.setResponseMessage("");
        } else {
            // Otherwise the message is the first non-empty value of RxtInfo and RespInfo, falling
            // back to a lookup of the code in ABCErrCodeDataBase.
            if (!StringUtils.isEmpty(rxtInfo)) {
                rsp.setResponseMessage(rxtInfo);
            } else if (!StringUtils.isEmpty(respInfo)) {
                rsp.setResponseMessage(respInfo);
            } else {
                rsp.setResponseMessage(ABCErrCodeDataBase.getValue(respCode));
            }
        }
        return rsp;
    }

    /**
     * An empty code, and any code other than 0000, gives UNKNOWN, with one exception: ECCBFI0011
     * is the only code mapped to FAIL here. It is tested before the general non-0000 case, which
     * would otherwise catch it.
     */
    public static List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        List<NotePayableInfo> notePayableInfos = bankNotePayableRequest.getNotePayableInfoList();
        Element root = ABC_DC_Parser.parseString2Root(rspStr);
        BankResponse response = parseHeader(root);

        if (StringUtils.isEmpty(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos,
                    PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else if ("ECCBFI0011".equals(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos,
                    PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage());
        } else if (!"0000".equals(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos,
                    PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            // On 0000 the outcome rests on Hermes/BusiNo. An empty value gives UNKNOWN with a
            // blank code and message; a present value gives SUBMITED.
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            String BusiNo = JDomUtils.getChildText(hermes, "BusiNo");
            String BusiType = JDomUtils.getChildText(hermes, "BusiType");

            if (StringUtils.isEmpty(BusiNo)) {
                EBGNotePayableUtils.setPaymentState(notePayableInfos,
                        PaymentState.UNKNOWN, "", "");
            } else {
                EBGNotePayableUtils.setPaymentState(notePayableInfos,
                        PaymentState.SUBMITED, "", "");
                // Only the first note gets BusiNo and BusiType, in reserved1 and reserved2, so the
                // list must not be empty here.
                notePayableInfos.get(0).setReserved1(BusiNo);
                notePayableInfos.get(0).setReserved2(BusiType);
            }
        }
        return notePayableInfos;
    }

    /**
     * Uses the same mapping as the payable parse but has no FAIL case: an empty code, and every
     * code other than 0000, gives UNKNOWN.
     */
    public static void parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rsp) {
        List<NoteReceivableInfo> receivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        Element root = ABC_DC_Parser.parseString2Root(rsp);
        BankResponse response = parseHeader(root);
        if (StringUtils.isEmpty(response.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(receivableInfos,
                    PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else if (!"0000".equals(response.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(receivableInfos,
                    PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            String BusiNo = JDomUtils.getChildText(hermes, "BusiNo");
            // BtNo is used when BusiNo is empty. The header message stays on the notes in both
            // outcomes, unlike the payable version, which clears it.
            if (StringUtils.isEmpty(BusiNo)) {
                BusiNo = JDomUtils.getChildText(hermes, "BtNo");
            }
            String BusiType = JDomUtils.getChildText(hermes, "BusiType");
            if (StringUtils.isEmpty(BusiNo)) {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos,
                        PaymentState.UNKNOWN, "", response.getResponseMessage());
            } else {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos,
                        PaymentState.SUBMITED, "", response.getResponseMessage());
                receivableInfos.get(0).setReserved1(BusiNo);
                receivableInfos.get(0).setReserved2(BusiType);
            }
        }
    }

    /**
     * Skips the 0000 check. Any non-empty code goes on to read Hermes, and the state is decided by
     * BtNo alone, never by BusiNo.
     */
    public static void parseDiscount(BankNoteReceivableRequest bankNoteReceivableRequest, String rsp) {
        List<NoteReceivableInfo> receivableInfos = bankNoteReceivableRequest.getNoteReceivableInfos();
        Element root = ABC_DC_Parser.parseString2Root(rsp);
        BankResponse response = parseHeader(root);
        if (StringUtils.isEmpty(response.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(receivableInfos,
                    PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            String BusiNo = JDomUtils.getChildText(hermes, "BtNo");
            String BusiType = JDomUtils.getChildText(hermes, "BusiType");
            if (StringUtils.isEmpty(BusiNo)) {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos,
                        PaymentState.UNKNOWN, "", "");
            } else {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos,
                        PaymentState.SUBMITED, "", "");
                // As in parse, the number and type are stored on the first note only.
                receivableInfos.get(0).setReserved1(BusiNo);
                receivableInfos.get(0).setReserved2(BusiType);
            }
        }
    }


}
