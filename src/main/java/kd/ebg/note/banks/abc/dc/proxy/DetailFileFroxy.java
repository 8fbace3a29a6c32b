/*
 * Downloads a file's content by name from the front proxy. getContent packs a "fetchFile" request
 * with the file name under body/reqPara, sends it under bizSeqId, and has parse return the trimmed
 * text of rspPara/fileContent. The reply passes two checks that both ignore case. The header code
 * must equal "BIZ_SUCCESS" and the body status/code must equal "SUCCESS". A failure in either
 * raises a service exception carrying the code and message. ResponseFileUtils uses this class for
 * every detail and balance fetch.
 */
package kd.ebg.note.banks.abc.dc.proxy;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailFileFroxy extends FrontProxy {

    public String getContent(String fileName, String bizSeqId) {
        try{

            String rqstStr = pack(fileName);
            String rspStr = sendAndRecvMsg(rqstStr, bizSeqId);

            return parse(rspStr);

        }catch (Exception e){
            // Service exceptions thrown by parse for failed status checks also pass through here
            // and are wrapped again.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    private String pack(String fileName) {
        Element simulator = JDomUtils.createRoot("simulator");
        Element head = createHead("fetchFile");
        JDomUtils.addChild(simulator, head);
        Element body = JDomUtils.addChild(simulator, "body");
        Element reqPara = JDomUtils.addChild(body, "reqPara");

        JDomUtils.addChild(reqPara, "fileName", fileName);

        return JDomUtils.root2String(simulator, RequestContextUtils.getCharset());
    }

    private String parse(String rspStr) {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse rsp = parseHeader(root);

        // The header and body expect different success codes: a body code of "BIZ_SUCCESS" fails
        // the check below, because equalsIgnoreCase compares the whole string with "SUCCESS".
        if(!"BIZ_SUCCESS".equalsIgnoreCase(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件下载异常 [%1$s %2$s]。", "DetailFileFroxy_2", "ebg-note-banks-abc-dc"), rsp.getResponseCode(), rsp.getResponseMessage()));
        }

        //再取出 body
        Element body = JDomUtils.getChildElementNotNull(root, "body");
        Element rspPara = JDomUtils.getChildElementNotNull(body, "rspPara");
        //先检查相应码
        Element status = JDomUtils.getChildElementNotNull(rspPara, "status");
        String ReturnCode = JDomUtils.getChildTextTrimNotNull(status, "code", ResManager.loadKDString("业务状态码", "DetailFileFroxy_1", "ebg-note-banks-abc-dc"));
        String ReturnMsg = JDomUtils.getChildTextTrim(status, "msg");
        if(!"SUCCESS".equalsIgnoreCase(ReturnCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件下载异常 [%1$s %2$s]。", "DetailFileFroxy_2", "ebg-note-banks-abc-dc"), ReturnCode, ReturnMsg));
        }

        // The trimmed text is returned unsplit; callers split it into records.
        String fileContent = JDomUtils.getChildTextTrim(rspPara, "fileContent");
        return fileContent;
    }
}
