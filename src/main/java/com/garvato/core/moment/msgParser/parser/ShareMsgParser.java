/*
 * Always returns a ShareMsg, filling its list only when the JSON is an object with a "msgs" array.
 */
package com.garvato.core.moment.msgParser.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garvato.core.moment.msgParser.MsgParserManager;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.ShareMsg;

import java.util.List;

/**
 * Reads a shared moment: its "msgs" are parsed element by element, each by the parser of its type.
 */
public class ShareMsgParser implements MsgParser {

    @Override
    public ShareMsg parse(String json) {
        ShareMsg msg = new ShareMsg();
        // Malformed JSON makes Gson's JsonParser throw, and nothing here catches it.
        JsonElement element = new JsonParser().parse(json);
        if (element != null && element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // A missing key, or "msgs" not being an array, leaves the list empty, e.g. {"msgs":{}}
            // gives no elements.
            if (object.has("msgs") && object.get("msgs").isJsonArray()) {
                JsonArray array = object.getAsJsonArray("msgs");
                List<Msg> msgs = MsgParserManager.getInstance().parseMsgArray(array);
                // A null list from the manager also leaves msgs empty.
                if (msgs != null) {
                    msg.msgs.addAll(msgs);
                }
            }
        }
        return msg;
    }
}
