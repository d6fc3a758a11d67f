/*
 * Plain pair with no logic; whoever plays a voice message fills both fields.
 */
package com.yy.core.im.core;

import com.yy.core.beardb.bean.ImMsgInfo;

/**
 * The voice message being played: the id of its chat (or the message's own id) and the message.
 */
public class PlayingVoiceInfo {
    public long msgId;
    public ImMsgInfo msgInfo;
}
