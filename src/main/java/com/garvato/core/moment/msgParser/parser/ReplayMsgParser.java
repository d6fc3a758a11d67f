/*
 * Maps JSON onto a ReplyMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.ReplyMsg;

/**
 * Reads a ReplyMsg from its JSON element.
 */
public class ReplayMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public ReplyMsg parse(String json) {
        ReplyMsg msg = GSON.fromJson(json, ReplyMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; a null result passes through.
        if (msg != null) {
            msg.type = ReplyMsg.TYPE;
        }
        return msg;
    }
}
