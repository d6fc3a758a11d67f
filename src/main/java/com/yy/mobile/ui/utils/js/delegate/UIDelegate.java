/*
 * Callback interface for UI actions: an implementer receives up to five separate JSON events,
 * download file info, a boolean result and a final done signal, each through its own method.
 */
package com.yy.mobile.ui.utils.js.delegate;

import com.garvato.core.download.DownLoadFileInfo;

import org.json.JSONObject;

/**
 * UI动作的代理接口
 */

public interface UIDelegate {

    void notifyJsonEventOne(JSONObject json);

    void notifyJsonEventTwo(JSONObject json);

    void notifyJsonEventThree(JSONObject json);

    void notifyJsonEventFour(JSONObject json);

    void notifyJsonEventFive(JSONObject json);

    void notifyDownloadInfo(DownLoadFileInfo downLoadFileInfo);

    void notifyBooleanResult(Boolean result);

    void notifyDone();

}
