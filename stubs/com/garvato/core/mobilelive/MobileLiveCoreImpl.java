// Stand-in for the live plug-in's IMobileLiveCore, which that plug-in registers once the host has loaded it: no live show runs or is recorded here and nothing is sent, so the queries of lives, replays and live rooms are answered with none.
package com.garvato.core.mobilelive;

import android.content.Context;

import com.garvato.core.PluginCoreStandIn;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.util.HashMap;
import java.util.List;

/**
 * The mobile live as this host has it: the user is not live and has no camera for it, nobody has
 * a live show, a replay or a bound live room, and anchor authentication reaches no server.
 */
public class MobileLiveCoreImpl extends PluginCoreStandIn implements IMobileLiveCore {

    /** The answer code of a query about a live or room that does not exist. */
    private static final int NONE = 1;

    private static AnchorReplayInfo noReplays() {
        AnchorReplayInfo info = new AnchorReplayInfo();
        info.lastPage = true;
        return info;
    }

    @Override
    public void abandonPreview(long previewId) {
    }

    @Override
    public void deleteReplayHistories(List<String> replayIds) {
    }

    @Override
    public MobileLiveInfo getMobileLiveInfo() {
        // no live show: an info with no program
        return new MobileLiveInfo();
    }

    @Override
    public void getUserReplayList(long anchorUid, int offset, int pageSize, int anchorType) {
        answer(IMobileLiveClient.class, "onQueryUserReplayList", 0, noReplays(), new HashMap<String, String>());
    }

    @Override
    public boolean isCameraAvailable() {
        return false;
    }

    @Override
    public boolean isEncoderTypeSelectable() {
        return false;
    }

    @Override
    public boolean isLiveStarted() {
        return false;
    }

    @Override
    public boolean isLiving() {
        return false;
    }

    @Override
    public boolean isMobileLiveOpened() {
        return false;
    }

    @Override
    public boolean iskCameraVedioPermission() {
        return false;
    }

    @Override
    public void queryLiveStatus(long anchorUid) {
        MobileLiveInfo info = new MobileLiveInfo();
        info.anchorUid = anchorUid;
        answer(IMobileLiveClient.class, "onRequestLiveShowStatus", NONE, info);
    }

    @Override
    public void queryRecordList(long anchorUid, int offset, int count) {
        answer(IMobileLiveClient.class, "onQueryRecordListInfo", 0, anchorUid, noReplays());
    }

    @Override
    public void request(Context context, String url, ResponseListener<String> listener, ErrorListener errorListener, int method, String body) {
    }

    @Override
    public void requestAnchorAuthReq(AnchorAuthParam param) {
    }

    @Override
    public void requestChannelIdByUid(long uid) {
        answer(IMobileLiveLinkClient.class, "onGetChannelIdByUidRsp", NONE, 0L, 0L);
    }

    @Override
    public void requestLiveInfo(long uid) {
    }

    @Override
    public void requestLiveReplayNum(long uid) {
        answer(IMobileLiveLinkClient.class, "onGetReplayNum", uid, 0);
    }

    @Override
    public void requestUploadToken(String fileName) {
    }

    @Override
    public void setTestEnv(boolean test) {
    }

    @Override
    public void showProfile(long uid, int ownerId) {
    }

    @Override
    public void startAnchorAuth(AnchorAuthParam param) {
    }

    @Override
    public void startLive(String pid, String uid) {
    }
}
