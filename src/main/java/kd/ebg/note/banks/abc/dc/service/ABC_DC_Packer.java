package kd.ebg.note.banks.abc.dc.service;

import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.abc.dc.AbcDcMetaDataImpl;

import org.jdom2.Element;

/**
 * Builds the common part of every request to the bank's front machine: the root with the
 * transaction code and login data, and the framed message that is sent.
 */
public class ABC_DC_Packer {

    public static Element createABCRoot(String transCode) {
        return createABCRoot4New(transCode, null);
    }

    public static Element createABCRoot4New(String transCode) {
        return createABCRoot4New(transCode, null);
    }

    /**
     * The request sequence is the given seqId (the bank batch sequence id of a submission), or a
     * new one when it is empty.
     */
    public static Element createABCRoot4New(String transCode, String seqId) {
        LocalDateTime now = LocalDateTime.now();
        Element root = JDomUtils.createRoot("ap");
        JDomUtils.addChild(root, "CCTransCode", transCode);
        JDomUtils.addChild(root, "CorpNo", RequestContextUtils.getBankParameterValue(AbcDcMetaDataImpl.CorpNo));
        JDomUtils.addChild(root, "OpNo", RequestContextUtils.getBankParameterValue(AbcDcMetaDataImpl.OpNo));
        JDomUtils.addChild(root, "ReqSeqNo", StringUtils.isEmpty(seqId) ? Sequence.genSequence() : seqId);
        JDomUtils.addChild(root, "ReqDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(root, "ReqTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        return root;
    }

    /**
     * The XML in the request charset behind a 7-character header: the flag "0" (plain text) and
     * the length of the XML in bytes, six digits. ABC_DC_Parser.parseString2Root drops the same
     * header from replies.
     */
    public static String covert2ABCMessage(Element root) {
        String charset = RequestContextUtils.getCharset();
        String xml = JDomUtils.root2String(root, charset);
        int length = xml.getBytes(Charset.forName(charset)).length;
        return "0" + String.format("%06d", length) + xml;
    }
}
