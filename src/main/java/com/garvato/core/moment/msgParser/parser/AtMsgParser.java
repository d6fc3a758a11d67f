/*
 * Maps JSON onto an AtMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.AtMsg;

/**
 * Reads a AtMsg from its JSON element.
 */
public class AtMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public AtMsg parse(String json) {
        AtMsg msg = GSON.fromJson(json, AtMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; null passes through.
        if (msg != null) {
            msg.type = AtMsg.TYPE;
        }
        return msg;
    }
}
