/*
 * Serializes a list of messages to JSON by copying them into the data list of a new
 * PublishMomentInfo and converting that wrapper with JsonUtils. A null list is skipped, so only
 * the empty wrapper is serialized.
 */
package com.garvato.core.moment.msgParser;

import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.moment.msgParser.msg.Msg;

import java.util.List;

public class MomentMsgGenerater {
    public static final String LOG_TAG = "MomentMsgParser";

    public static String toJsonString(List<Msg> msgList) {

        PublishMomentInfo publishMomentInfo = new PublishMomentInfo();
        if (msgList != null) {
            publishMomentInfo.data.addAll(msgList);
        }
        // This is the fallback if serialization throws. The error is logged, and "{}" is still
        // logged and returned.
        String jsonObject = "{}";
        try {
            jsonObject = JsonUtils.toJson(publishMomentInfo);
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, e);
        }
        Logger2.info(LOG_TAG, "jsonObject =" + jsonObject);

        return jsonObject;
    }

}
