/*
 * Fetches a danmu rendering configuration over HTTP and answers, per channel, whether danmu should
 * be drawn with Canvas or an OpenGL surface view. requestDanmuConfig submits the request, and an
 * AsyncTaskExecutor task parses the response. That task fills canvasFlag, replayFlag and
 * channelIds, then sets loaded. Until loaded is true, getDanmuConfigValue returns
 * OpenGLSurfaceView for every call. While the configuration is still not loaded, a change from
 * NetworkUnavailable to any other connectivity state sends the request again.
 */
package com.garvato.core.basicgunview;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class IDanmuConfigCoreImp extends AbstractBaseCore implements IDanmuConfigCore {

    private final static String TAG = "IDanmuConfigCoreImp";
    /**
     * Set only after a full parse succeeds; a failed or partial parse leaves it as it was, so the
     * connectivity handler keeps retrying.
     */
    private boolean loaded = false;
    /**
     * getChannelIds returns this set directly, so callers see the live set that a later response
     * clears and refills on the executor thread.
     */
    private Set<Long> channelIds = new HashSet<>();
    /**
     * Stays -1 until the first successful parse; a missing "canvasflag" key reads as 0 through
     * optInt.
     */
    private int canvasFlag = -1;
    /**
     * Read only when canvasFlag is 2 and the caller asks about a replay.
     */
    private int replayFlag = -1;

    public IDanmuConfigCoreImp() {
        // Registers this instance as a client with ICoreManagerBase; onConnectivityChange below is
        // annotated as an IConnectivityClient event handler.
        ICoreManagerBase.addClient(this);
    }

    @Override
    public Set<Long> getChannelIds() {
        return channelIds;
    }

    @Override
    public void requestDanmuConfig() {
        ResponseListener<String> strL = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                parseConfig(response);
            }

            public void parseConfig(final String config) {
                // Parsing is handed to AsyncTaskExecutor, so the fields below are written on the
                // executor's thread rather than the one that delivered the response.
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger2.info(TAG, "reqDanmuConfigInfo  = " + "start run", new Object[0]);
                            // Cleared before parsing, so a response that fails to parse leaves the
                            // set empty or holding only the ids read before the failure.
                            channelIds.clear();
                            JSONObject node = new JSONObject(config);
                            Logger2.info(TAG, "reqDanmuConfigInfo  = " + node.toString(), new Object[0]);
                            canvasFlag = node.optInt("canvasflag");
                            replayFlag = node.optInt("replayflag");
                            // optJSONArray returns null when "channels" is missing; the length
                            // call then throws, the catch logs it and loaded is not set.
                            JSONArray jsonArray = node.optJSONArray("channels");
                            // A non-numeric element makes getLong throw, which ends the loop early
                            // with only the earlier ids added.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.get(i) != null) {
                                    channelIds.add(jsonArray.getLong(i));
                                }
                            }
                            // Reached only when every step above succeeded.
                            loaded = true;
                        } catch (Throwable e) {
                            Logger2.info(TAG, "reqDanmuConfigInfo "+ e.getMessage(), e);
                        }
                    }
                }, 0);
            }
        };

        final ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request is only logged here; onConnectivityChange re-sends it after the
                // network returns, as long as loaded is false.
                Logger2.error(TAG, "reqDanmuConfigInfo onErrorResponse  = " + error, new Object[0]);
            }
        };

        String url = LinkUriProvider.DANMU_CONFIG_URL;

        // Network availability is logged only when both a context and a BaseFragmentApi are
        // present, so the log line never dereferences a missing one.
        if (ICoreManagerBase.getContext() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
            Logger2.info(TAG, "reqDanmuConfigInfo url = " + url + "  isNetworkAvailable = " + CoreApiManager.getInstance().getApi(BaseFragmentApi.class).isNetworkAvailable(ICoreManagerBase.getContext()), new Object[0]);
        } else {
            Logger2.info(TAG, "reqDanmuConfigInfo url = " + url, new Object[0]);
        }
        // The common request parameters come from CommonParamUtil, and the URL is the fixed
        // LinkUriProvider constant.
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().submitStringRequest(url, params, strL, errorListener);
    }

    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
                                     IConnectivityCore.ConnectivityState currentState){
        Logger2.info(TAG, "onConnectivityChange previousState = " + previousState.name() + ", currentState = " + currentState.name(), new Object[0]);
        // Only a transition out of NetworkUnavailable triggers a retry; changes between other
        // states are ignored.
        if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable &&
                currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            // Once a response has been parsed, later reconnects do not fetch again.
            if (!loaded) {
                requestDanmuConfig();
            }
        }
    }

    // canvasflag: 0 OpenGL, 1 Canvas, 2 replay flag for replays or channel list otherwise; OpenGL until loaded
    @Override
    public DanmuConfigValue getDanmuConfigValue(long channelId, boolean isReplay) {
        // Example with canvasFlag 2, replayFlag 0 and channelIds {1001}: live channel 1001 gives
        // Canvas and live channel 1002 gives OpenGLSurfaceView. Any replay gives OpenGLSurfaceView
        // because replayFlag is not 1.
        if (loaded) {
            if(canvasFlag == 0){
                return DanmuConfigValue.OpenGLSurfaceView;
            }else if(canvasFlag == 1){
                return DanmuConfigValue.Canvas;
            }else if(canvasFlag == 2){
                if (isReplay) {
                    if (replayFlag == 1) {
                        return DanmuConfigValue.Canvas;
                    } else {
                        return DanmuConfigValue.OpenGLSurfaceView;
                    }
                }else {
                    if (channelIds.contains(channelId)) {
                        return DanmuConfigValue.Canvas;
                    } else {
                        return DanmuConfigValue.OpenGLSurfaceView;
                    }
                }
            }
            // Any canvasFlag other than 0, 1 or 2 falls through to OpenGLSurfaceView.
            return DanmuConfigValue.OpenGLSurfaceView;
        } else {
            return DanmuConfigValue.OpenGLSurfaceView;
        }
    }
}
