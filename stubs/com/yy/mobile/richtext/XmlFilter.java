// Stand-in for the mobile framework's rich text XmlFilter (com.yy.mobile.richtext): recognises and parses XML messages.
package com.yy.mobile.richtext;

import org.w3c.dom.Document;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/** Template messages sent as XML. */
public final class XmlFilter {

    private XmlFilter() {
    }

    /** True when the text is one XML element: it starts with "<" and ends with ">". */
    public static boolean isValidXml(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        return t.startsWith("<") && t.endsWith(">");
    }

    public static Document parseXml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
    }
}
