package kd.ebg.note.banks.abc.dc.proxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class ABC_DCFileUtil extends AbstractImpl {

    private static String uploadFile = "uploadFile";

    /**
     * Never returns false: parsing either returns true or throws, and every failure is rethrown as
     * a service exception.
     */
    public boolean uploadFile(String fileName, String fileContent, final String bizSeqId) {
        try{
            String rqstStr = packUplaodFileXML(fileName, fileContent);
            String rspStr = sendAndRecvMsg(rqstStr, bizSeqId);

            return parseUplaodFileXML(rspStr);

        }catch (Exception e){
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * Two checks must both pass, the head rspcode and then the body status code. Both are compared
     * case-sensitively with "BIZ_SUCCESS".
     */
    private boolean parseUplaodFileXML(String rspStr) {
        //先取出 head
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse rsp = parseHeader(root);
        if(!"BIZ_SUCCESS".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传异常 ,%1$s",
                    "ABC_DCFileUtil_7", "ebg-note-banks-abc-dc"), rsp.getResponseCode() + " " + rsp.getResponseMessage()));//文件上传异常 %1$s
        }
        //再取出 body
        Element body = JDomUtils.getChildElementNotNull(root, "body");
        Element rspPara = JDomUtils.getChildElementNotNull(body, "rspPara");

        //先检查相应码
        Element status = JDomUtils.getChildElementNotNull(rspPara, "status");
        // The status code is required, and a missing one throws. The msg is only used to build the
        // error text.
        String ReturnCode = JDomUtils.getChildTextTrimNotNull(status, "code", ResManager.loadKDString("业务状态码", "ABC_DCFileUtil_1", "ebg-note-banks-abc-dc"));
        String ReturnMsg = JDomUtils.getChildTextTrim(status, "msg");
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

    public static Element createHead(String bizType) {
        // Generates a new sequence number on every call, so each request head gets its own.
        return createHead(bizType, Sequence.genSequence());
    }

    public static Element createHead(String bizType, String seqno) {
        Element head = new Element("head");
        // reqDate is eight digits, yyyyMMdd.
        JDomUtils.addChild(head, "reqDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        // reqTime uses hyphens rather than colons, e.g. 14-05-09.
        JDomUtils.addChild(head, "reqTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH-mm-ss")));
        JDomUtils.addChild(head, "bizType", bizType);
        JDomUtils.addChild(head, "sequence", seqno);
        return head;
    }

    public static BankResponse parseHeader(Element root) {
        Element Head = JDomUtils.getChildElementNotNull(root, "head");
        // rspcode must be present or this throws with the label below. A missing rspMsg becomes
        // blank.
        String IBSReturnCode = JDomUtils.getChildTextNotNull(Head, "rspcode", ResManager.loadKDString("响应码", "ABC_DCFileUtil_4", "ebg-note-banks-abc-dc"));
        String IBSReturnMsg = JDomUtils.getChildTextNullAsBlank(Head, "rspMsg");
        BankResponse response = new BankResponse();
        response.setResponseCode(IBSReturnCode);
        response.setResponseMessage(IBSReturnMsg);
        return response;
    }
    private String sendAndRecvMsg(String rqstStr, String bizSeqId) {

        try{
            ConnectionFactory factory = getConnectionFactory();
            IConnection conn = getFrontProxyConnection(factory);
            openConnection(conn);
            try(OutputStream os = getOutputStream(conn)) {
                send(os, rqstStr);
                // The output stream is closed before the response is read. The try-with-resources
                // closes it again on exit.
                closeOutputStreamQuietly(os);
                try(InputStream is = getInputStream(conn)) {
                    String rspStr = recv(is);
                    closeInputStreamQuietly(is);
                    return rspStr;
                }
            }

        }catch (Exception e){
            String errorMsg = ResManager.loadKDString("出现异常", "ABC_DCFileUtil_5", "ebg-note-banks-abc-dc");
            throw EBExceiptionUtil.serviceException(errorMsg, e);
        }

    }

}
