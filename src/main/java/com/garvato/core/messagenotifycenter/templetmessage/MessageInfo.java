/*
 * One entry of a message list result: ids, time, position, type, status, title, action and text.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class MessageInfo {
    public long createTime;
    public long msgId;
    public int  msgPosition;
    public int  pushMsgType;
    public int status;
    public String message;
    public String msgTitle;
    public String msgAction;

}
