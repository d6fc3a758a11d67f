/*
 * Maps JSON onto a LivingMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.LivingMsg;

/**
 * Reads a LivingMsg from its JSON element.
 */
public class LivingMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public LivingMsg parse(String json) {
        LivingMsg msg = GSON.fromJson(json, LivingMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; a null result passes through.
        if (msg != null) {
            msg.type = LivingMsg.TYPE;
        }
        return msg;
    }
}
