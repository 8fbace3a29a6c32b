// Stand-in for the host platform: its XML helpers, written on JDOM2.
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {

    /**
     * A root element attached to a new document.
     */
    public static Element createRoot(String name) {
        Element root = new Element(name);
        new Document(root);
        return root;
    }

    /**
     * The element's document as XML text, its declaration naming the charset, with no added whitespace.
     */
    public static String root2String(Element root, String charset) {
        Document document = root.isRootElement() ? root.getDocument() : new Document(root.clone());
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(document);
    }

    /**
     * The root element of the XML text; the charset names the encoding the text was read in.
     */
    public static Element string2Root(String text, String charset) {
        try {
            return new SAXBuilder().build(new StringReader(text)).getRootElement();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format("Cannot parse the XML text (%s): %s", charset, e.getMessage()), e);
        }
    }

    public static Element addChild(Element parent, String name) {
        return addChild(parent, new Element(name));
    }

    /**
     * Adds a child element holding the text; a null text gives an empty element.
     */
    public static Element addChild(Element parent, String name, String text) {
        Element child = addChild(parent, name);
        if (text != null) {
            child.setText(text);
        }
        return child;
    }

    public static Element addChild(Element parent, Element child) {
        parent.addContent(child);
        return child;
    }

    /**
     * The named child, null when the parent or the child is missing.
     */
    public static Element getChildElement(Element parent, String name) {
        return parent == null ? null : parent.getChild(name);
    }

    public static Element getChildElementNotNull(Element parent, String name) {
        Element child = getChildElement(parent, name);
        if (child == null) {
            throw EBExceiptionUtil.serviceException(String.format("Element %s is missing.", name));
        }
        return child;
    }

    /**
     * The named child's text, null when the parent or the child is missing.
     */
    public static String getChildText(Element parent, String name) {
        Element child = getChildElement(parent, name);
        return child == null ? null : child.getText();
    }

    public static String getChildTextTrim(Element parent, String name) {
        Element child = getChildElement(parent, name);
        return child == null ? null : child.getTextTrim();
    }

    public static String getChildTextNullAsBlank(Element parent, String name) {
        String text = getChildText(parent, name);
        return text == null ? "" : text;
    }

    public static String getChildTextNotNull(Element parent, String name) {
        return getChildTextNotNull(parent, name, name);
    }

    /**
     * The named child's text; a missing child is a service exception naming the label.
     */
    public static String getChildTextNotNull(Element parent, String name, String label) {
        String text = getChildText(parent, name);
        if (text == null) {
            throw EBExceiptionUtil.serviceException(String.format("%s (element %s) is missing.", label, name));
        }
        return text;
    }

    public static String getChildTextTrimNotNull(Element parent, String name, String label) {
        return getChildTextNotNull(parent, name, label).trim();
    }
}
