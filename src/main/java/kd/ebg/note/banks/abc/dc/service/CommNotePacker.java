/*
 * Builds the XML request fragments for a bank's acceptance note (银承) channel and turns the bank's
 * responses into payment states. Each pack method appends a new element under a root the caller
 * supplies and returns it, so the caller keeps adding children. Each parser reads the response
 * string through ABC_DC_Parser and checks the header response code. On "0000" it reads DealCode
 * and DealContent from Hermes/Head and sets one PaymentState on every info in the list through the
 * receivable or payable utils. Only the static logger is shared, and the parsers change the
 * elements of the list they are given.
 */
package kd.ebg.note.banks.abc.dc.service;

import java.util.List;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

/**
 * @Description 银承 具体报文组装类
 */
public class CommNotePacker {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(CommNotePacker.class);

    /**
     * Returns the Hermes element, not Head, so the caller's body elements go beside Head. The
     * message type is written under the tag MsgTyp, while the packHermes overloads use MsgType
     * directly under Hermes.
     */
    public static Element packNoteHeader(Element root, String msgType) {
        Element hermes = JDomUtils.addChild(root, "Hermes");
        Element head = JDomUtils.addChild(hermes, "Head");
        JDomUtils.addChild(head, "MsgTyp",msgType);
        return hermes;
    }

    /**
     * PrxySgntr is written as fixed text; PtcptSgntr carries the passed signature, or the fixed
     * placeholder when none is passed.
     */
    public static Element packHermes(Element root, String Channel, String MsgType, String PtcptSgntr) {
        Element hermes = JDomUtils.addChild(root, "Hermes");
        JDomUtils.addChild(hermes, "Channel", Channel);
        JDomUtils.addChild(hermes, "MsgType", MsgType);
        Element SgntrMk = JDomUtils.addChild(hermes, "SgntrMk");
        JDomUtils.addChild(SgntrMk, "PrxySgntr", "PS01");
        JDomUtils.addChild(SgntrMk, "PtcptSgntr", StringUtils.isEmpty(PtcptSgntr) ? "12345678" : PtcptSgntr);
        return hermes;
    }

    /**
     * Same as the overload above but without the SgntrMk block, so Hermes holds only Channel and
     * MsgType.
     */
    public static Element packHermes(Element root, String Channel, String MsgType) {
        Element hermes = JDomUtils.addChild(root, "Hermes");
        JDomUtils.addChild(hermes, "Channel", Channel);
        JDomUtils.addChild(hermes, "MsgType", MsgType);
        return hermes;
    }

    //********************票据页面相关*****************************************************//

    /**
     * 票据录入接口解析
     *
     * @param infos
     * @param rspStr
     */
    public static void parserNoteReq(List<NoteReceivableInfo> infos, String rspStr) {

        // The whole response is parsed once into a root, and both the header check and the later
        // Head lookups read from this same tree.
        Element root = ABC_DC_Parser.parseString2Root(rspStr);

        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        // The first info's bank reference is cleared before any branch, so the unknown paths leave
        // it blank rather than stale. This call needs a non-empty list, even when the response is
        // empty.
        infos.get(0).setBankRefKey("");
        //返回状态为空
        if (StringUtils.isEmpty(rsp.getResponseCode())) {
            // An empty response code means the outcome could not be read, so every info is marked
            // UNKNOWN with whatever code and message the header gave.
            logger.info("更新票据状态ResponseCode：" + rsp.getResponseCode());
            logger.info("更新票据状态：" + "未知");
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else if (!"0000".equals(rsp.getResponseCode())) {
            logger.info("更新票据状态ResponseCode：" + rsp.getResponseCode());
            logger.info("更新票据状态：" + "未知");
            // In this parser a non-"0000" code also gives UNKNOWN, not FAIL, because the bank may
            // not have decided yet.
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            logger.info("更新票据状态ResponseCode：" + rsp.getResponseCode());
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            Element head = JDomUtils.getChildElement(hermes, "Head");
            String dealCode = JDomUtils.getChildText(head, "DealCode");
            String content = JDomUtils.getChildText(head, "DealContent");
            // Only the first info gets DealContent as its bank reference, while every info gets
            // the state below.
            infos.get(0).setBankRefKey(content);
            logger.info("更新票据状态dealCode：" + dealCode);
            // RET002 至 RET005 视为失败，其余视为已提交
            if (!"RET002".equals(dealCode) && !"RET003".equals(dealCode) && !"RET004".equals(dealCode) && !"RET005".equals(dealCode)) {
                // Example: DealCode "RET004" goes to FAIL. "RET001", or a missing DealCode (null
                // fails all four equals checks), goes to SUBMITED.
                logger.info("更新票据状态：" + "SUBMITED");
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, dealCode, content);
                // The first info's note status is read after setPaymentState and stored as its
                // request serial number, so it holds whatever that call left in the status.
                String state =infos.get(0).getNoteStatus();
                infos.get(0).setRqstserialno(state);
            } else {
                logger.info("更新票据状态：" + "失败");
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, dealCode, content);
            }
        }

    }

    //********************付款页面相关*****************************************************//

    /**
     * 付款接口解析
     *
     * @param infos
     * @param rspStr
     */
    public static void parserNotePay(List<NotePayableInfo> infos, String rspStr) {

        // Same decision as parserNoteReq but for payable notes, with no logging and no bank
        // reference. infos.get(0) is touched only on the submitted path, so an empty list fails
        // only there.
        Element root = ABC_DC_Parser.parseString2Root(rspStr);

        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        //返回状态为空
        if (StringUtils.isEmpty(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else if (!"0000".equals(rsp.getResponseCode())) {
            // A non-"0000" header code maps to UNKNOWN here, while parserNoteReqWithoutQueryPay
            // maps the same code to FAIL.
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            Element head = JDomUtils.getChildElement(hermes, "Head");
            String dealCode = JDomUtils.getChildText(head, "DealCode");
            String content = JDomUtils.getChildText(head, "DealContent");
            // RET002 至 RET005 视为失败，其余视为已提交
            if (!"RET002".equals(dealCode) && !"RET003".equals(dealCode) && !"RET004".equals(dealCode) && !"RET005".equals(dealCode)) {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, dealCode, content);
                String state = infos.get(0).getNoteStatus();
                infos.get(0).setRqstserialno(state);
            } else {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL, dealCode, content);
            }
        }

    }

    /**
     * 付款接口解析(只解析剔除掉查询付款单的部分)
     *
     * @param infos
     * @param rspStr
     */
    public static void parserNoteReqWithoutQueryPay(List<NotePayableInfo> infos, String rspStr) {

        // Unlike parserNotePay, this parser decides a final outcome from the submit response
        // alone. Empty code gives UNKNOWN, "0000" gives SUCCESS or FAIL by DealCode, and any other
        // code gives FAIL.
        Element root = ABC_DC_Parser.parseString2Root(rspStr);

        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        //返回状态为空
        if (StringUtils.isEmpty(rsp.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
            //返回状态为0000成功
        } else if ("0000".equals(rsp.getResponseCode())) {
            // SUBMITED is set first with the header code and message, then replaced by SUCCESS or
            // FAIL below. The "0000" path therefore always ends in one of those two, carrying the
            // DealCode and DealContent.
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUBMITED, rsp.getResponseCode(), rsp.getResponseMessage());
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            Element head = JDomUtils.getChildElement(hermes, "Head");
            String dealCode = JDomUtils.getChildText(head, "DealCode");
            String content = JDomUtils.getChildText(head, "DealContent");
            // RET002 至 RET005 视为失败，其余视为成功
            if (!"RET002".equals(dealCode) && !"RET003".equals(dealCode) && !"RET004".equals(dealCode) && !"RET005".equals(dealCode)) {
                 EBGNotePayableUtils.setPaymentState(infos, PaymentState.SUCCESS, dealCode, content);

            } else {
                EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL, dealCode, content);
            }
        }else {
            // Any non-empty code other than "0000", for example "9999", marks every payable FAIL
            // with the header's code and message.
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL, rsp.getResponseCode(), rsp.getResponseMessage());
        }

    }

    /**
     * 收款接口解析(只解析剔除掉查询付款单的部分)
     *
     * @param infos
     * @param rspStr
     */
    public static void parserNoteReqWithoutQuery(List<NoteReceivableInfo> infos, String rspStr) {

        // Receivable counterpart of parserNoteReqWithoutQueryPay with the same three-way decision.
        // It neither reads nor writes the first info's fields, so an empty list is passed straight
        // to the utils.
        Element root = ABC_DC_Parser.parseString2Root(rspStr);

        BankResponse rsp = ABC_DC_Parser.parseHeader(root);

        //返回状态为空
        if (StringUtils.isEmpty(rsp.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, rsp.getResponseCode(), rsp.getResponseMessage());
            //返回状态为0000成功
        } else if ("0000".equals(rsp.getResponseCode())) {
            // This SUBMITED is always replaced on this path, by SUCCESS or FAIL depending on
            // DealCode.
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, rsp.getResponseCode(), rsp.getResponseMessage());
            Element hermes = JDomUtils.getChildElement(root, "Hermes");
            Element head = JDomUtils.getChildElement(hermes, "Head");
            String dealCode = JDomUtils.getChildText(head, "DealCode");
            String content = JDomUtils.getChildText(head, "DealContent");
            // RET002 至 RET005 视为失败，其余视为成功
            if (!"RET002".equals(dealCode) && !"RET003".equals(dealCode) && !"RET004".equals(dealCode) && !"RET005".equals(dealCode)) {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, dealCode, content);

            } else {
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, dealCode, content);
            }
        }else {
            // A non-empty, non-"0000" code is a definite failure here, unlike parserNoteReq, which
            // marks it UNKNOWN.
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, rsp.getResponseCode(), rsp.getResponseMessage());
        }

    }

    /**
     * 企业活期一本通转账(含币种)
     *
     * @param root
     * @param payAcnt
     * @return
     */
    public static Element packCmpElement(Element root, BankAcnt payAcnt) {
        // Adds the debit side of a transfer: the payer account number as reshaped by
        // AcntNumberHelper.fixAccNoTo15Or19, the account's area code as DbProv, and a fixed
        // currency code. It returns Cmp so the caller can add more fields.
        Element cmp = JDomUtils.addChild(root, "Cmp");
        JDomUtils.addChild(cmp, "DbAccNo", AcntNumberHelper.fixAccNoTo15Or19(payAcnt.getAccNo()));
        JDomUtils.addChild(cmp, "DbProv", payAcnt.getAreaCode());
        // 币种字段
        JDomUtils.addChild(cmp, "DbCur", "01");
        return cmp;
    }

}
