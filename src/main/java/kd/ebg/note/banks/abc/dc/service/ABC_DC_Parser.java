/*
 * Static helpers for reading bank responses and normalizing fields, with no shared state.
 * parseString2Root drops a fixed seven-character prefix and parses the rest as XML in the request
 * charset. parseHeader builds a BankResponse from the root-level RespCode, RespInfo and RxtInfo.
 * The remaining helpers test whether an account number belongs to the same bank, turn the
 * Corp/WaitFlag value into text, read a bank parameter flag and map a currency code.
 */
package kd.ebg.note.banks.abc.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class ABC_DC_Parser {
    public static org.jdom2.Element parseString2Root(String rspStr) {
        // A string shorter than seven characters throws StringIndexOutOfBoundsException, because
        // the prefix length is not checked.
        rspStr = rspStr.substring(7);
        String encoding = RequestContextUtils.getCharset();
        org.jdom2.Element root = JDomUtils.string2Root(rspStr, encoding);
        return root;
    }

    public static BankResponse parseHeader(org.jdom2.Element root) {
        String respCode = root.getChildTextTrim("RespCode");
        String respInfo = root.getChildTextTrim("RespInfo");
        String rxtInfo = root.getChildTextTrim("RxtInfo");
        BankResponse rsp = new BankResponse();
        rsp.setResponseCode(respCode);
        // Message priority: if RespInfo equals the localized success text, the message is empty.
        // Otherwise a non-empty RxtInfo gives "RxtInfo;RespInfo" (for example "X" and "Y" give
        // "X;Y"). Failing that, RespInfo is used alone, and last the text ABCErrCodeDataBase maps
        // respCode to.
        if(ResManager.loadKDString("交易成功", "ABC_DC_Parser_0", "ebg-note-banks-abc-dc").equalsIgnoreCase(respInfo)) {
            rsp.setResponseMessage("");
        } else if(!StrUtil.isEmpty(rxtInfo)){
            rsp.setResponseMessage(rxtInfo + ";" + respInfo);
        } else if(!StrUtil.isEmpty(respInfo)) {
            rsp.setResponseMessage(respInfo);
        } else
            //转换一下
            rsp.setResponseMessage(ABCErrCodeDataBase.getValue(respCode));
        return rsp;
    }

    public static boolean isSameBank(String oppAccNo) {
        if(StrUtil.isEmpty(oppAccNo))
            return false;
        // Only 15-character numbers qualify. substring(4, 8) takes characters 4 through 7, so
        // "1234" + "0104" + "5678901" returns true.
        if(15 == oppAccNo.length()){
            String temp = oppAccNo.substring(4, 8);
            if("0104".equalsIgnoreCase(temp) || "0004".equalsIgnoreCase(temp)) {
                return true;
            }
        }

        return false;
    }

    public static String parseWaitFlagMsg(Element root) {
        String WaitFlag = "";
        try {
            // getChild returns null when Corp is absent; the resulting NullPointerException is
            // caught below and rethrown as a service exception carrying its message.
            Element Corp = root.getChild("Corp");
            WaitFlag = Corp.getChildTextTrim("WaitFlag");
            if(StrUtil.isEmpty(WaitFlag))
                return "";
            // Only "1" is expanded into the explanatory text; any other non-empty flag is returned
            // unchanged.
            if ("1".equalsIgnoreCase(WaitFlag)) {
                WaitFlag = String.format(ResManager.loadKDString("落地标志WaitFlag:%s(银行落地处理;此时的交易成功为落地成功,银行方落地处理该交易);",
                        "ABC_DC_Parser_4", "ebg-note-banks-abc-dc"), WaitFlag);
            }
            return WaitFlag;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("解析WaitFlag标志出现异常:%s。", "ABC_DC_Parser_5", "ebg-note-banks-abc-dc"), e.getMessage()), e);
        }

    }
    public static boolean is17Lehgth(){
        // Returns false when the parameter is missing or holds anything other than "true" in any
        // letter case.
        return "true".equalsIgnoreCase(RequestContextUtils.getBankParameterValue("oppAccNo17LengthInDetail"));
    }
    public static String covertCur(String cur){
        if(StrUtil.isEmpty(cur))
            return "";
        // "CNY" in any case, with surrounding spaces, maps to "01"; any other code is returned
        // trimmed, so " usd " gives "usd".
        if("CNY".equalsIgnoreCase(cur.trim()))
            return "01";
        return cur.trim();
    }

}
