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

    void abandonPreview(long arg0);

    void deleteReplayHistories(List<String> arg0);

    /** The live show of the user, while one is on. */
    MobileLiveInfo getMobileLiveInfo();


    void getUserReplayList(long anchorUid, int offset, int pageSize, int anchorType);

    boolean isCameraAvailable();

    boolean isEncoderTypeSelectable();

    boolean isLiveStarted();

    boolean isLiving();

    boolean isMobileLiveOpened();

    boolean iskCameraVedioPermission();

    void queryLiveStatus(long arg0);

    void queryRecordList(long arg0, int arg1, int arg2);

    void request(Context arg0, String arg1, ResponseListener<String> arg2, ErrorListener arg3, int arg4, String arg5);

    void requestAnchorAuthReq(AnchorAuthParam arg0);

    void requestChannelIdByUid(long arg0);

    void requestLiveInfo(long arg0);

    void requestLiveReplayNum(long arg0);

    void requestUploadToken(String arg0);

    void setTestEnv(boolean arg0);

    void showProfile(long arg0, int arg1);

    void startAnchorAuth(AnchorAuthParam arg0);

    /** Opens the replay of the program (pid) of the anchor (uid). */
    void startLive(String pid, String uid);
}
