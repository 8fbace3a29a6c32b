// Stand-in for the host platform: its check of elements a bank reply must hold.
package kd.ebg.note.common.framework.utils;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class ParserUtils {

    /**
     * The child's trimmed text; a service exception naming the element when the parent or the child is missing.
     */
    public static String checkUnNullableElement(Element parent, String name) {
        return JDomUtils.getChildTextTrimNotNull(parent, name, name);
    }
}
