/*
 * Adds a single MsgCenterInfo reference to everything MessageListInfo holds.
 */
package com.yy.core.msgcenter.bean;

import com.yy.core.beardb.bean.MessageListInfo;

public class MessageListAdapterInfo extends MessageListInfo{

    private static final long serialVersionUID = -5949171488883530147L;

    public MsgCenterInfo msgCenterInfo;

}
