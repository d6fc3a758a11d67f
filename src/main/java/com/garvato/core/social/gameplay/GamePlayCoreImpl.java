/*
 * Requests game-play data for an id over HTTP and broadcasts the result to IGamePlayClient
 * listeners through "onRequestGamePlayPoly". A response with code 0 passes its data. A nonzero
 * code or a network error passes null, so clients see both as the same failure. Both listeners are
 * fields shared by every request.
 */
package com.garvato.core.social.gameplay;

import com.google.gson.Gson;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.UrlSettings;
import com.garvato.core.social.data.GamePlayInfo;
import com.garvato.core.social.data.GamePlayNetResponse;
import com.garvato.core.utils.CommonParamUtil;

public class GamePlayCoreImpl extends AbstractBaseCore implements IGamePlayCore {

    private static final String TAG = "GamePlayCoreImpl";

    ResponseListener<String> responseCallback = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            // The body is logged only when Logger2.isDebug() returns false.
            if (!Logger2.isDebug()) {
                Logger2.d(TAG, "response = " + response);
            }
            Gson gson = new Gson();
            GamePlayNetResponse responseInfo = gson.fromJson(response, GamePlayNetResponse.class);
            // A nonzero code gives null, the same value the error path sends.
            GamePlayInfo gamePlayInfo = responseInfo.getCode() == 0 ? responseInfo.getData() : null;
            notifyClients(IGamePlayClient.class, "onRequestGamePlayPoly", gamePlayInfo, true);
        }
    };

    ErrorListener errorCallback = new ErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            notifyClients(IGamePlayClient.class, "onRequestGamePlayPoly", null, true);
            Logger2.w(this, "onErrorResponse = " + error);
        }
    };

    @Override
    public void requestGamePlayPoly(String id) {
        // The id is appended directly to the base URL, with no separator or encoding added here.
        String url = UrlSettings.PLAY_ASSEMBLE_URL + id;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().request(url, params, responseCallback, errorCallback);
    }
}
