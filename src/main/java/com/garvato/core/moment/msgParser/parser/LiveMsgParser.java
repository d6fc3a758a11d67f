/*
 * Maps JSON onto a LiveMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.LiveMsg;

/**
 * Reads a LiveMsg from its JSON element.
 */
public class LiveMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public LiveMsg parse(String json) {
        LiveMsg msg = GSON.fromJson(json, LiveMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; null passes through.
        if (msg != null) {
            msg.type = LiveMsg.TYPE;
        }
        return msg;
    }
}
