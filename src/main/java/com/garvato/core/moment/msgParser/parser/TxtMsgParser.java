/*
 * Maps JSON onto a TxtMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.TxtMsg;

/**
 * Reads a TxtMsg from its JSON element.
 */
public class TxtMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public TxtMsg parse(String json) {
        TxtMsg msg = GSON.fromJson(json, TxtMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; null passes through.
        if (msg != null) {
            msg.type = TxtMsg.TYPE;
        }
        return msg;
    }
}
