/*
 * Turns a transcoding JSON response into a MobileLiveTranscodingInfo. Each entry of the mic and
 * code objects becomes a MobileLiveTranscodeInfo tagged with its key, and playcode supplies hcode
 * and vcode. The top-level code and uri, plus data.meiyan, are copied over. Blank input or any
 * exception yields null instead of a partial object.
 */
package com.yy.core.media;

import com.yy.common.mLog.MLog;
import com.yy.common.util.BlankUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.core.media.info.MobileLiveTranscodeInfo;
import com.yy.core.media.info.MobileLiveTranscodingInfo;

import java.util.Iterator;

import org.json.JSONObject;

public class MobileLiveTranscodingRsp {

    private static final String TAG = "MobileLiveTranscodingRsp";

    /**
     * 解析转码数据，解析失败返回null
     */
    public static MobileLiveTranscodingInfo parseTranscodingInfo(String msg, boolean streamOrientation) {

        MLog.debug(TAG, "parseMsg msg = " + msg);
        MobileLiveTranscodingInfo info = null;
        try {
            if (BlankUtil.isBlank(msg)) {
                MLog.error(TAG, "parseMsg error msg = " + msg);
                return info;
            }
            JSONObject jObj = new JSONObject(msg);
            int code = jObj.optInt("code");
            String uri = jObj.optString("uri");
            JSONObject dataObj = jObj.optJSONObject("data");
            // If data is absent, dataObj is null and this line throws; the catch below then
            // returns null.
            String beautyParam = dataObj.optString("meiyan");
            info = new MobileLiveTranscodingInfo();

            JSONObject micObj = dataObj.optJSONObject("mic");
            dataObj.optJSONObject("encode");
            JSONObject codeObj = dataObj.optJSONObject("code");
            JSONObject playCodeObj = dataObj.optJSONObject("playcode");

            //解析mic
            if (!BlankUtil.isEmpty(micObj)) {
                // Entries are added in the JSONObject's key iteration order, and each key is kept
                // in index; for example, the first sample's mic object gives three items with
                // index "0", "1" and "2".
                Iterator<String> micKeyIterator = micObj.keys();
                while (micKeyIterator.hasNext()) {
                    String key = micKeyIterator.next();
                    JSONObject micInfoObj = micObj.optJSONObject(key);
                    if (BlankUtil.isEmpty(micInfoObj)) {
                        continue;
                    }
                    MobileLiveTranscodeInfo transcodeInfo = JsonParser.fromJson(micInfoObj.toString(), MobileLiveTranscodeInfo.class);
                    transcodeInfo.index = key;
                    info.transMicInfos.add(transcodeInfo);
                }
            }
            //解析code
            if (!BlankUtil.isEmpty(codeObj)) {
                Iterator<String> codeKeyIterator = codeObj.keys();
                while (codeKeyIterator.hasNext()) {
                    String key = codeKeyIterator.next();
                    JSONObject codeInfoObj = codeObj.optJSONObject(key);
                    if (BlankUtil.isEmpty(codeInfoObj)) {
                        continue;
                    }
                    MobileLiveTranscodeInfo transcodeInfo = JsonParser.fromJson(codeInfoObj.toString(), MobileLiveTranscodeInfo.class);
                    transcodeInfo.index = key;
                    info.transCodeInfos.add(transcodeInfo);
                }
            }
            //解析playCode
            if (!BlankUtil.isEmpty(playCodeObj)) {
                // A missing hcode or vcode becomes an empty string through optString; without
                // playcode both keep their default.
                info.hcode = playCodeObj.optString("hcode");
                info.vcode = playCodeObj.optString("vcode");
            }
            // A missing code reads as 0 through optInt, and a missing uri or meiyan as an empty
            // string.
            info.code = code;
            info.uri = uri;
            info.beautyParam = beautyParam;
        } catch (Exception e) {
            MLog.logException(TAG, e);
            // Discards any partly filled object, so callers only see null or a complete result.
            info = null;
        }
        return info;
    }


}
