/*
 * Applies a JSON HTTPS configuration string to the shared map from ImageUrlHelper.
 */
package com.garvato.core.utils;

import com.yy.mobile.http.httpsparser.ImageUrlHelper;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpConfigUtils {

    private static final String TAG = "HttpConfigUtils";

    /**
     * 解析http配置：
     * "force" 的值及 "special" 对象中的每个键值写入https配置表
     */
    public static void applyHttpConfig(String configs) {
        if (configs == null || StringUtils2.isEmpty(configs)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configs);
            // A missing or non-integer force value throws here and is caught below, leaving the
            // map untouched.
            int forceInt = jsonObject.getInt("force");

            Map<String, Integer> httpsMap = ImageUrlHelper.getHttpsConfigMap();
            httpsMap.put("force", forceInt);
            JSONObject specialArray = jsonObject.optJSONObject("special");
            if (specialArray != null) {
                Iterator<String> keys = specialArray.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each special entry overwrites the same key in the map, e.g.
                    // {"force":1,"special":{"k":0}} stores force=1 and k=0. A bad value stops the
                    // loop but keeps force and any keys already written.
                    httpsMap.put(key, specialArray.getInt(key));
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }

    }
}
