/*
 * Parses JSON replies from the transcoding service and forwards the results to listeners on the
 * main thread. parseIsAllowMic handles only the isAllowMic reply and reports a yes/no to
 * ILianMaiClient. parseTranscodingInfo builds a MobileLiveTranscodingInfo from the data object's
 * mic, code, playcode, encode and meiyan sections, then returns it. When isJsonp is set, it also
 * sends onReceiveJSONP to IMobileLiveClient: with the info on success, and with no argument on
 * empty or failing input. Both parsers catch their own errors, so callers never receive an
 * exception.
 */
package com.garvato.core.mobilelive;

import android.text.TextUtils;

import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.jsonp.IEntJSONPProtocol;
import com.garvato.core.lianmai.ILianMaiClient;
import com.yy.core.media.info.MobileLiveTranscodeInfo;
import com.garvato.core.media.MobileLiveTranscodingInfo;
import com.garvato.core.utils.IHandlerCore;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Targets:
 * <uri>/mobtranscode/getTranscodeResultMob</uri>
 */
public class MobileLiveTranscodingRsp implements IEntJSONPProtocol {
    private static final String TAG = "MobileLiveTranscodingRsp";

    @Override
    public String getUri() {
        return "/mobtranscode/getTranscodeResultMob";
    }

    /**
     * Replies with any other uri are ignored. Any error, including one from a reply that has no
     * data object, is caught and only logged, and in that case no notification is sent.
     */
    public static void parseIsAllowMic(String msg) {
        if (!Logger2.isDebug()) {
            Logger2.debug(TAG, "parseIsAllowMic");
        }
        boolean isEmpty = TextUtils.isEmpty(msg);

        try {
            if (!isEmpty) {
                JSONObject jsonObject = new JSONObject(msg);
                String uri = jsonObject.optString("uri");
                if ("/mobtranscode/isAllowMicMob".equals(uri)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    int result = data.optInt("result", 0);
                    // Only result 1 means allowed. A missing result defaults to 0 and gives false,
                    // as does any other value.
                    boolean mIsMicBroadcaster = result == 1;

                    ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(ILianMaiClient.class, "isAllowMic", mIsMicBroadcaster);
                    Logger2.i(TAG, "isAllowMic " + mIsMicBroadcaster);
                }
            }
        } catch (Throwable e) {
            Logger2.e(TAG, "parse error! " + e);
        }

    }

    /**
     * Returns null when msg is empty or parsing fails. Otherwise it returns the filled info,
     * whatever the top-level code says.
     */
    public static MobileLiveTranscodingInfo parseTranscodingInfo(String msg, boolean isJsonp) {
        if (!Logger2.isDebug()) {
            String s = "parseMsg msg = " + msg;
            Logger2.debug(TAG, s);
        }
        MobileLiveTranscodingInfo mobileLiveTranscodingInfo = null;
        try {
            if (!ValidUtils.isEmpty(msg)) {
                JSONObject jsonObject = new JSONObject(msg);
                int code = jsonObject.optInt("code");
                String uri = jsonObject.optString("uri");
                JSONObject data = jsonObject.optJSONObject("data");
                // optString returns "" when "meiyan" is absent, so beautyParam is empty rather
                // than null in that case.
                String mMiyanLink = data.optString("meiyan");

                mobileLiveTranscodingInfo = new MobileLiveTranscodingInfo();
                JSONObject micJsonObject = data.optJSONObject("mic");
                JSONObject encodeJsonObject = data.optJSONObject("encode");
                JSONObject codeJsonObject = data.optJSONObject("code");
                JSONObject playcodeJsonObject = data.optJSONObject("playcode");
                // Each key of the mic object becomes one entry, and the key is kept in index.
                // Example: {"mic":{"1":{...},"2":{...}}} gives two entries with index "1" and "2".
                // Keys whose values are not objects are skipped. The "code" section below is
                // handled the same way and is separate from the integer top-level code.
                if (!ValidUtils.isEmpty(micJsonObject)) {
                    Iterator<String> iterator = micJsonObject.keys();
                    while (iterator.hasNext()) {
                        String index = iterator.next();
                        JSONObject json = micJsonObject.optJSONObject(index);
                        if (!ValidUtils.isEmpty(json)) {
                            MobileLiveTranscodeInfo info = JsonUtils.fromJson(json.toString(), MobileLiveTranscodeInfo.class);
                            info.index = index;
                            mobileLiveTranscodingInfo.transMicInfos.add(info);
                        }
                    }
                }
                if (!ValidUtils.isEmpty(codeJsonObject)) {
                    Iterator<String> iterator = codeJsonObject.keys();
                    while (iterator.hasNext()) {
                        String index = iterator.next();
                        JSONObject json = codeJsonObject.optJSONObject(index);
                        if (!ValidUtils.isEmpty(json)) {
                            MobileLiveTranscodeInfo info = JsonUtils.fromJson(json.toString(), MobileLiveTranscodeInfo.class);
                            info.index = index;
                            mobileLiveTranscodingInfo.transCodeInfos.add(info);
                        }
                    }
                }
                if (!ValidUtils.isEmpty(playcodeJsonObject)) {
                    // A missing hcode or vcode becomes "".
                    mobileLiveTranscodingInfo.hcode = playcodeJsonObject.optString("hcode");
                    mobileLiveTranscodingInfo.vcode = playcodeJsonObject.optString("vcode");
                }

                // Encode values are copied only into an encodeInfo the new info object already
                // holds. A missing encode_id reads as 0.
                if (mobileLiveTranscodingInfo.encodeInfo != null && encodeJsonObject != null) {
                    mobileLiveTranscodingInfo.encodeInfo.encodeId = encodeJsonObject.optInt("encode_id");
                    mobileLiveTranscodingInfo.encodeInfo.param = encodeJsonObject.optString("param");
                }

                // A reply without a top-level code records 0.
                mobileLiveTranscodingInfo.code = code;
                mobileLiveTranscodingInfo.uri = uri;
                mobileLiveTranscodingInfo.beautyParam = mMiyanLink;
                if (isJsonp) {
                    ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(IMobileLiveClient.class, "onReceiveJSONP", mobileLiveTranscodingInfo);
                }
            } else {
                // Empty input is logged, and JSONP listeners get onReceiveJSONP without a payload.
                Logger2.e(TAG, "parseMsg error msg = " + msg);
                if (isJsonp) {
                    ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(IMobileLiveClient.class, "onReceiveJSONP");
                }
            }
        } catch (Exception e) {
            // Any exception discards the partly built info, so callers see null, never a
            // half-filled result.
            Logger2.e(TAG, e);
            if (isJsonp) {
                ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(IMobileLiveClient.class, "onReceiveJSONP");
            }
            mobileLiveTranscodingInfo = null;
        }
        return mobileLiveTranscodingInfo;
    }

}
