/*
 * A plain pair of a classify and its messages; the list starts empty. MessageNotifyCenterCoreImpl
 * keeps only classifyInfo from it.
 */
package com.garvato.core.messagenotifycenter;

import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One classify of the message center with its latest messages, newest first.
 */
public class MessageNotifyCenterClassifyAndMessageInfo {
    public ClassifyTemplateMessage classifyInfo;
    public List<MessageNotifyCenterInfo> messageNotifyCenterInfo = new ArrayList<>();
}
