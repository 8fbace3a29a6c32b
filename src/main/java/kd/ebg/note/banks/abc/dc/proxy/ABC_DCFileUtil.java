/*
 * Uploads file content to the front proxy and reports whether the upload succeeded. uploadFile
 * builds a "simulator" XML request with a head for the "uploadFile" operation and a body/reqPara
 * carrying fileName and fileContent. It sends the request under bizSeqId and parses the reply. The
 * reply must pass two checks, a header code and a body status/code that both equal "BIZ_SUCCESS".
 * A failed check throws a service exception, so the method either returns true or throws. Any
 * exception raised inside, including those from the checks, is rewrapped by serviceException.
 */
package kd.ebg.note.banks.abc.dc.proxy;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class ABC_DCFileUtil extends FrontProxy {

    /**
     * Operation name passed to createHead; it is shared by all instances and matches the public
     * method's name.
     */
    private static String uploadFile = "uploadFile";

    public boolean uploadFile(String fileName, String fileContent, final String bizSeqId) {
        try{
            String rqstStr = packUplaodFileXML(fileName, fileContent);
            String rspStr = sendAndRecvMsg(rqstStr, bizSeqId);

            return parseUplaodFileXML(rspStr);

        }catch (Exception e){
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    private boolean parseUplaodFileXML(String rspStr) {
        //先取出 head
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse rsp = parseHeader(root);
        // Case-sensitive comparison, so a header code of "biz_success" is treated as a failure
        // here.
        if(!"BIZ_SUCCESS".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传异常 ,%1$s",
                    "ABC_DCFileUtil_7", "ebg-note-banks-abc-dc"), rsp.getResponseCode() + " " + rsp.getResponseMessage()));//文件上传异常 %1$s
        }
        //再取出 body
        Element body = JDomUtils.getChildElementNotNull(root, "body");
        Element rspPara = JDomUtils.getChildElementNotNull(body, "rspPara");

        //先检查相应码
        Element status = JDomUtils.getChildElementNotNull(rspPara, "status");
        // The third argument is the localized field label passed to getChildTextTrimNotNull.
        String ReturnCode = JDomUtils.getChildTextTrimNotNull(status, "code", ResManager.loadKDString("业务状态码", "ABC_DCFileUtil_1", "ebg-note-banks-abc-dc"));
        String ReturnMsg = JDomUtils.getChildTextTrim(status, "msg");
        // The second check is on the body status code, which must also be exactly "BIZ_SUCCESS";
        // its code and msg go into the error text.
        if(!"BIZ_SUCCESS".equals(ReturnCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传失败 ,%1$s",
                    "ABC_DCFileUtil_8", "ebg-note-banks-abc-dc"), ReturnCode + " " + ReturnMsg));
        }
        return true;

    }

    private String packUplaodFileXML(String fileName, String fileConten) {
        Element simulator = JDomUtils.createRoot("simulator");
        Element head = createHead(uploadFile);
        JDomUtils.addChild(simulator, head);
        Element body = JDomUtils.addChild(simulator, "body");
        Element reqPara = JDomUtils.addChild(body, "reqPara");

        JDomUtils.addChild(reqPara, "fileName", fileName);
        JDomUtils.addChild(reqPara, "fileContent", fileConten);

        return JDomUtils.root2String(simulator, RequestContextUtils.getCharset());
    }

}
