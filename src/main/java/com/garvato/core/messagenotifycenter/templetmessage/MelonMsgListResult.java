/*
 * HTTP result for a message list: totals, unread count, uid and the messages as MessageInfo
 * entries.
 */
package com.garvato.core.messagenotifycenter.templetmessage;

import com.yy.common.util.DontProguardClass;
import com.garvato.core.bean.HttpResult;

import java.util.List;

@DontProguardClass
public class MelonMsgListResult extends HttpResult {
    public String retMsg;
    public int totalNum;
    public int unreadNum;
    public long uid;
    public List<MessageInfo> msgList;
}
