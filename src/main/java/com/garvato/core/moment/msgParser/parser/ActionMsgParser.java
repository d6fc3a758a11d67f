/*
 * Maps JSON onto an ActionMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.ActionMsg;

/**
 * Reads a ActionMsg from its JSON element.
 */
public class ActionMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public ActionMsg parse(String json) {
        ActionMsg msg = GSON.fromJson(json, ActionMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; a null result passes through.
        if (msg != null) {
            msg.type = ActionMsg.TYPE;
        }
        return msg;
    }
}
