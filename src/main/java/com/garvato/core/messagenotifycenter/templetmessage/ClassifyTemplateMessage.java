/*
 * Represents one category row of the message list, built directly from its id, name, icon resource
 * number and unread count. It reads nothing from a notification record or from XML.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;

import java.io.Serializable;

/**
 * 消息列表
 *
 */

public class ClassifyTemplateMessage extends TemplateMessage implements Serializable {

    public ClassifyTemplateMessage() {
        super();
    }

    /**
     * The icon is an int resource value rather than a URL, and templateId stays at its -1000
     * default.
     */
    public ClassifyTemplateMessage(int classifyId, String classifyName, int classifyImage, int noReadNum) {
        this.classifyId = classifyId;
        this.classifyName = classifyName;
        this.classifyImage = classifyImage;
        this.noReadNum = noReadNum;
    }

    //分类ID
    public int classifyId;
    //分类对应的表现名称
    public String classifyName;
    //分类对应的图标如果有图标的话
    public int classifyImage;
    //该分类下面的未读消息数
    public int noReadNum;
    //此处用于正常的分类模板区分
    public int templateId = -1000;

    /**
     * Does nothing because all state comes from the constructor, so a no-argument instance keeps
     * zero, null and -1000 defaults.
     */
    @Override
    public void init(MessageNotifyCenterInfo info) {

    }

    @Override
    public void xmlParseMessage(String message) {

    }

    @Override
    public String toString() {
        return "ClassifyTempletMessage{ classifyId= " + classifyId + " classifyName = " + classifyName + " classifyImge = " + classifyImage + " noReadNum = " + noReadNum + "}";
    }
}
