/*
 * Turns one notification-center record into a displayable message. init copies the ids, status,
 * time, merge values and title from the MessageNotifyCenterInfo and creates the two image lists.
 * xmlParseMessage then reads the XML body and fills the text, action, image and icon fields. The
 * two find helpers do every lookup: each scans all descendants with a given tag and keeps only
 * those whose parent element has a required name. Parsing appends to the image lists, so init must
 * run before xmlParseMessage, and a second parse adds to the lists rather than replacing them.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BaseTemplateMessage extends TemplateMessage {
    public long messageId;
    public long classifyId;
    public int    templateId;
    public int    messageStatus;
    public long   messageTime;
    public String title;
    public String messageTitle;
    public String messageContent;
    public String messageSubContent;
    public ArrayList<String> messageImage;
    public ArrayList<String> messageSubContentImage;
    public String messageAction;
    public String messageDetailAction;
    public String messageIconUrl;
    public String messageIconAction;
    public String messageIconUid;

    public int    isMerger;
    public String mergerText;

    public BaseTemplateMessage(MessageNotifyCenterInfo info) {
        super(info);
    }

    @Override
    public void init(MessageNotifyCenterInfo info) {
        this.messageId = info.messageId;
        this.classifyId = info.classifyId;
        this.templateId = info.templateId;
        this.messageStatus = info.messageStatus;
        this.messageTime = info.messageTime;
        this.isMerger = info.ismerger;
        this.mergerText = info.mergertext;
        this.title = info.title;
        messageImage = new ArrayList<String>();
        messageSubContentImage = new ArrayList<String>();
    }

    @Override
    public void xmlParseMessage(String message) {
        // Input that XmlFilter rejects leaves every field unchanged. Any exception inside, such as
        // a malformed percent escape thrown by URLDecoder, is logged and stops the parse, and
        // fields set before it keep their new values.
        if (XmlFilter.isValidXml(message)) {
            try {
                String fixedMsg = message.replaceFirst("\\u2029", "");
                Document document = XmlFilter.parseXml(fixedMsg);
                if (document == null) {
                    Logger2.i(this, "xmlParseMessage XmlFilter.parserXml  Throwable fixedMsg = " + fixedMsg);
                    return;
                }
                Element root = document.getDocumentElement();
                if (root != null) {
                    String key;

                    // Example: <message><messageTitle data="Hi%20there"/></message> yields
                    // "Hi%20there", which is decoded as UTF-8 to "Hi there". When the check
                    // reports the value empty, the field keeps its previous value.
                    key = findAttribute(root, "messageTitle", "data", "message");
                    if (!StringUtils2.isEmpty(key)) {
                        messageTitle = URLDecoder.decode(key, "utf-8");
                    }

                    key = findAttribute(root, "messageContent", "data", "message");
                    if (!StringUtils2.isEmpty(key)) {
                        messageContent = URLDecoder.decode(key, "utf-8");
                    }

                    key = findAttribute(root, "messageSubContent", "data", "message");
                    if (!StringUtils2.isEmpty(key)) {
                        messageSubContent = URLDecoder.decode(key, "utf-8");
                    }
                    // Picks each <img> whose parent is <messageSubContent> and collects the text
                    // of its <url> children.
                    List<String> list = findAttributeList(root, "img", "url", "messageSubContent");
                    if (!StringUtils2.isEmpty(list)) {
                        messageSubContentImage.addAll(list);
                    }

                    // Unlike the other text fields, both actions are stored without URL decoding
                    // and without an emptiness check, so each becomes null when no match is found.
                    key = findAttribute(root, "messageAction", "data", "message");
                    messageAction = key;

                    key = findAttribute(root, "messageDetailAction", "data", "message");
                    messageDetailAction = key;
                    list = findAttributeList(root, "messageImage", "url", "message");
                    if (!StringUtils2.isEmpty(list)) {
                        messageImage.addAll(list);
                    }
                    // The icon url, action and uid are attributes of the same messageIcon element
                    // under <message>, each found by its own scan and decoded separately.
                    key = findAttribute(root, "messageIcon", "url", "message");
                    if (!StringUtils2.isEmpty(key)) {
                        messageIconUrl = URLDecoder.decode(key, "utf-8");
                    }
                    key = findAttribute(root, "messageIcon", "action", "message");
                    if (!StringUtils2.isEmpty(key)) {
                        messageIconAction = URLDecoder.decode(key, "utf-8");
                    }
                    key = findAttribute(root, "messageIcon", "uid", "message");
                    if (!StringUtils2.isEmpty(key)) {
                        messageIconUid = URLDecoder.decode(key, "utf-8");
                    }


                }

            } catch (Throwable e) {
                Logger2.e(this, "[MessageNotifyCenter].[xmlParseMessage] MSG=" + message + ",Error=" + e);
            }
        }
    }

    /**
     * 获取属性相应的值为string
     *
     * @param parent 父元素
     * @param key    元素的tag
     * @param attr   属性名
     * @param same   元素的父节点名
     */
    public String findAttribute(Element parent, String key, String attr, String same) {
        // getElementsByTagName returns matches at any depth in document order. The first match
        // whose parent is named same and that carries attr wins, and null means nothing qualified.
        NodeList list = parent.getElementsByTagName(key);
        if (list != null) {
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node != null && node.getParentNode() != null && same.equals(node.getParentNode().getNodeName())) {
                    Node attrNode = node.getAttributes().getNamedItem(attr);
                    if (attrNode != null) {
                        return attrNode.getNodeValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取子元素相应的值为List
     *
     * @param parent 父元素
     * @param key    元素的tag   列表代表
     * @param attr   子元素名    列表内容代表
     * @param same   元素的父节点名
     */
    public List<String> findAttributeList(Element parent, String key, String attr, String same) {
        // Example:
        // <message><messageImage><url>a.jpg</url><url>b.jpg</url></messageImage></message> with
        // key messageImage, attr url and same message gives [a.jpg, b.jpg]. Whitespace text nodes
        // are skipped because their node name is not url. Values from every qualifying key element
        // go into one list, and with no match the result is an empty list, not null.
        NodeList list = parent.getElementsByTagName(key);
        List<String> attributeList = new ArrayList<String>();
        if (list != null) {
            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node != null && node.getNodeType() == Node.ELEMENT_NODE && node.getParentNode() != null && same.equals(node.getParentNode().getNodeName())) {
                    NodeList nodeList = node.getChildNodes();
                    if (nodeList != null) {
                        for (int j = 0; j < nodeList.getLength(); j++) {
                            Node attrNode = nodeList.item(j);
                            if (attrNode != null && node.getNodeType() == Node.ELEMENT_NODE) {
                                if (attrNode.getNodeName() != null && attrNode.getNodeName().equals(attr)) {
                                    attributeList.add(attrNode.getFirstChild().getNodeValue());
                                }
                            }
                        }
                    }
                }
            }
        }
        return attributeList;
    }

    @Override
    public String toString() {
        // Title, icon and merge fields are left out of this text.
        return "BaseTemplateMessage{ messageId = " + messageId + " classifyId = " + classifyId + " templateId =" + templateId + " messageStatus = " + messageStatus + " messageTime = " + messageTime + " messageTitle = " + messageTitle + " messageContent = " + messageContent + " messageSubContent = " + messageSubContent + " messageImage = " + messageImage + " messageSubContentImage = " + messageSubContentImage + " messageAction = " + messageAction + " messageDetailAction = " + messageDetailAction + "}";
    }
}
