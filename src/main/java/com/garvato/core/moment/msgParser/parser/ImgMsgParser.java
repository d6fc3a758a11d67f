/*
 * Maps JSON onto an ImgMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.ImgMsg;

/**
 * Reads a ImgMsg from its JSON element.
 */
public class ImgMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public ImgMsg parse(String json) {
        ImgMsg msg = GSON.fromJson(json, ImgMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; null passes through.
        if (msg != null) {
            msg.type = ImgMsg.TYPE;
        }
        return msg;
    }
}
