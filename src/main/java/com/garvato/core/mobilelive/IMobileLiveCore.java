/*
 * Mixes queries that return nothing, such as live status, replay and record lists, with flags read
 * straight from the implementation, such as isLiving and isCameraAvailable, plus a general HTTP
 * request helper.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;
import android.content.Context;
import com.yy.mobile.http.ErrorListener;
import java.util.List;
import com.yy.mobile.http.ResponseListener;

/**
 * The mobile live of the live plug-in: its state, anchor authentication, replays and live info.
 * The live plug-in registers it.
 */
public interface IMobileLiveCore extends IBaseCore {

    void abandonPreview(long previewId);

    void deleteReplayHistories(List<String> replayIds);

    /** The live show of the user, while one is on. */
    MobileLiveInfo getMobileLiveInfo();

    /**
     * Pages by offset and pageSize, while queryRecordList pages by offset and count.
     */
    void getUserReplayList(long anchorUid, int offset, int pageSize, int anchorType);

    boolean isCameraAvailable();

    boolean isEncoderTypeSelectable();

    boolean isLiveStarted();

    boolean isLiving();

    boolean isMobileLiveOpened();

    boolean iskCameraVedioPermission();

    void queryLiveStatus(long anchorUid);

    void queryRecordList(long anchorUid, int offset, int count);

    /**
     * Sends a request to url with the given method int and body, giving the response string to
     * listener and failures to errorListener.
     */
    void request(Context context, String url, ResponseListener<String> listener, ErrorListener errorListener, int method, String body);

    /**
     * Takes the same AnchorAuthParam as startAnchorAuth.
     */
    void requestAnchorAuthReq(AnchorAuthParam param);

    void requestChannelIdByUid(long uid);

    void requestLiveInfo(long uid);

    void requestLiveReplayNum(long uid);

    void requestUploadToken(String fileName);

    void setTestEnv(boolean test);

    void showProfile(long uid, int ownerId);

    void startAnchorAuth(AnchorAuthParam param);

    /** Opens the replay of the program (pid) of the anchor (uid). */
    void startLive(String pid, String uid);
}
