/*
 * Maps JSON onto a VideoMsg using one shared Gson.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.Gson;
import com.garvato.core.moment.msgParser.msg.VideoMsg;

/**
 * Reads a VideoMsg from its JSON element.
 */
public class VideoMsgParser implements MsgParser {
    private static final Gson GSON = new Gson();

    @Override
    public VideoMsg parse(String json) {
        VideoMsg msg = GSON.fromJson(json, VideoMsg.class);
        // Gson may set type from the JSON, so it is reset to TYPE; a null result passes through.
        if (msg != null) {
            msg.type = VideoMsg.TYPE;
        }
        return msg;
    }
}
