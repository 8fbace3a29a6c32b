/*
 * Builds and reads the head element of front-proxy messages, and performs one request/reply
 * exchange with the front proxy. A request head carries the current date and time, the business
 * type and a sequence. A reply head becomes a BankResponse holding the reply code and message.
 * sendAndRecvMsg opens a front-proxy connection, writes the whole request, closes the output side,
 * then reads and returns the reply text.
 */
package kd.ebg.note.banks.abc.dc.proxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * The front proxy's message head and its request/reply exchange, shared by the file upload
 * (ABC_DCFileUtil) and the file fetch (DetailFileFroxy).
 */
public class FrontProxy extends AbstractImpl {

    public static Element createHead(String bizType) {
        // Takes a fresh sequence from Sequence.genSequence; use the two-argument form to reuse a
        // known sequence.
        return createHead(bizType, Sequence.genSequence());
    }

    public static Element createHead(String bizType, String seqno) {
        Element head = new Element("head");
        JDomUtils.addChild(head, "reqDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        // The time is written with dashes, so 09:05:07 becomes 09-05-07, while the date is eight
        // digits with no separators.
        JDomUtils.addChild(head, "reqTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH-mm-ss")));
        JDomUtils.addChild(head, "bizType", bizType);
        JDomUtils.addChild(head, "sequence", seqno);
        return head;
    }

    public static BankResponse parseHeader(Element root) {
        Element Head = JDomUtils.getChildElementNotNull(root, "head");
        // rspcode is read with the not-null getter, labelled by the localized name, while a
        // missing rspMsg becomes blank.
        String IBSReturnCode = JDomUtils.getChildTextNotNull(Head, "rspcode", ResManager.loadKDString("响应码", "ABC_DCFileUtil_4", "ebg-note-banks-abc-dc"));
        String IBSReturnMsg = JDomUtils.getChildTextNullAsBlank(Head, "rspMsg");
        BankResponse response = new BankResponse();
        response.setResponseCode(IBSReturnCode);
        response.setResponseMessage(IBSReturnMsg);
        return response;
    }
    protected String sendAndRecvMsg(String rqstStr, String bizSeqId) {

        try{
            ConnectionFactory factory = getConnectionFactory();
            IConnection conn = getFrontProxyConnection(factory);
            openConnection(conn);
            try(OutputStream os = getOutputStream(conn)) {
                send(os, rqstStr);
                // The output side is closed before the reply is read, and try-with-resources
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
