// Stand-in for the short-video plug-in's IShenquCore, which that plug-in registers once the host has loaded it: it holds no videos, so every list query is answered empty through IShenquClient, and nothing is played, recorded or sent.
package com.garvato.core.shenqu;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.PluginCoreStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The short-video plug-in's core as this host has it: no video, no player, no camera. Queries of a
 * user's works, favourites and followers get an empty list, last page, through IShenquClient; it
 * keeps the video path it is told.
 */
public class ShenquCoreImpl extends PluginCoreStandIn implements IShenquCore {

    private String videoPath;

    @Override
    public void requestShenquList(long uid) {
    }

    @Override
    public void requestShenquDetail(long shenquId) {
    }

    @Override
    public void requestFollowShenqu(long uid) {
    }

    @Override
    public void requestUnfollowShenqu(long uid) {
    }

    @Override
    public void requestShenquVideos(long uid, int page, int pageSize) {
        // the user's favourite songs: none held
        answer(IShenquClient.class, "onQueryShenquFavorList", (int) uid, new ArrayList<ShenquDetailMarshall>(), true);
    }

    @Override
    public void requestLikeVideo(long uid, long videoId) {
    }

    @Override
    public void requestVideoPage(int page, int pageSize) {
    }

    @Override
    public void clearVideoCache() {
    }

    @Override
    public void requestShortVideoInfo(long videoId) {
    }

    @Override
    public void requestShortVideoComments(long videoId) {
    }

    @Override
    public void uploadVideoRecord(int type, int width, int height, String path) {
    }

    @Override
    public void requestTopicList(int page, int pageSize) {
    }

    @Override
    public void requestTopicVideos(int page, int pageSize) {
    }

    @Override
    public void requestTopicDetail(int topicId, int type) {
    }

    @Override
    public void requestUserVideos(long uid) {
    }

    @Override
    public void requestVideoByUrl(String url) {
    }

    @Override
    public void requestVideoShare(long videoId, String platform) {
    }

    @Override
    public void requestVideoLike(int videoId, int type) {
    }

    @Override
    public void requestVideoUnlike(int videoId, int type) {
    }

    @Override
    public void requestVideoDelete(long videoId, int type, int position) {
    }

    @Override
    public void startRecording() {
    }

    @Override
    public void stopRecording() {
    }

    @Override
    public void playVideo(long videoId) {
    }

    @Override
    public void openCamera() {
    }

    @Override
    public void closeCamera() {
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void setCameraParams(int width, int height) {
    }

    @Override
    public void resetRecorder() {
    }

    @Override
    public void releaseRecorder() {
    }

    @Override
    public void showRecordPreview() {
    }

    @Override
    public void updateRecordProgress(int current, int total, int state) {
    }

    @Override
    public void publishVideo(int type, String path, int width, int height, int duration) {
    }

    @Override
    public void setVideoFilter(int filterId, int level) {
    }

    @Override
    public void requestVideoEdit(long videoId, int start, int end) {
    }

    @Override
    public void cancelVideoUpload(long videoId) {
    }

    @Override
    public void saveDraft(String path, String title) {
    }

    @Override
    public void deleteDraft(long draftId) {
    }

    @Override
    public long getCurrentUserId() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public String getCurrentVideoPath() {
        return videoPath;
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
    }

    @Override
    public void requestComments(long videoId, int page, int pageSize) {
    }

    @Override
    public void sendComment(long videoId, String content) {
    }

    @Override
    public void reportVideo(long videoId, long uid, int reason, String title, String content, boolean anonymous) {
    }

    @Override
    public void setVideoLiked(long videoId, long uid, boolean liked) {
    }

    @Override
    public void requestFollowList(long uid, int page, int pageSize) {
    }

    @Override
    public void requestFansList(long uid) {
    }

    @Override
    public void requestSearchVideos(long uid, int page, int pageSize, String keyword) {
    }

    @Override
    public void requestTagVideos(long uid, long tagId, String tag, int page, int pageSize) {
    }

    @Override
    public void requestVideoRank(long uid, long rankId, int page, int pageSize) {
    }

    @Override
    public void requestRecommend(long uid, int page, int pageSize) {
        // an anchor's page of videos from the offset: none, and no more (endflag 0)
        answer(IShenquClient.class, "onQueryNewAnchorDetailPage", 0, 0, uid, page, 0, 0L,
                new HashMap<String, String>(), new ArrayList<ShenquDetailMarshall>());
    }

    @Override
    public void requestHistory(long uid, int page) {
    }

    @Override
    public void clearHistory() {
    }

    @Override
    public void removeHistory(long videoId) {
    }

    @Override
    public void requestBlockUser(long uid) {
    }

    @Override
    public void requestUnblockUser(long uid, long targetUid) {
    }

    @Override
    public void requestCategory(int categoryId, int page) {
    }

    @Override
    public void requestVideoStats(long videoId, int type) {
    }

    @Override
    public void shareToPlatform(String platform, String title, String content, String url, String imageUrl) {
    }

    @Override
    public void showShareDialog(int type, int source, String url, int width, int height) {
    }

    @Override
    public void setSortOrder(int type, int order) {
    }

    @Override
    public void refreshShenquList() {
    }

    @Override
    public void requestProfile(long uid) {
    }

    @Override
    public void requestUserShenqu(long uid, int page, int pageSize) {
        answer(IShenquClient.class, "onProductionListRsp", 0, new ArrayList<ShenquDetailMarshall>(), false, null);
    }

    @Override
    public String getVideoTitle(long videoId, int type, int index) {
        return null;
    }

    @Override
    public void setTabIndex(int tab, int index) {
        // the page of followers to choose from: none
        answer(IShenquClient.class, "onQueryShenquFollowerList", 0, new ArrayList<Map<String, String>>(), true);
    }

    @Override
    public Object getCurrentFragment() {
        return null;
    }

    @Override
    public void releasePlayer() {
    }

    @Override
    public void requestVideoMeta(long videoId, int page, int pageSize) {
    }

    @Override
    public void requestVideoCover(long videoId, int width, int height) {
    }

    @Override
    public void requestVideoListByTag(String tag, int type, int page, int pageSize) {
    }

    @Override
    public void requestVideoListByTopic(String topic, int type, int page, int pageSize) {
    }

    @Override
    public void requestTopicInfo(String topic) {
    }

    @Override
    public void requestShenquInfo(String shenquId) {
    }

    @Override
    public void requestMusicList(String keyword, int page) {
    }

    @Override
    public void requestMusicDetail(String musicId, int page, int pageSize) {
    }

    @Override
    public void requestMusicVideos(String musicId, int page, int pageSize) {
    }

    @Override
    public void requestLikedList(long uid, int page, int pageSize) {
    }

    @Override
    public void setPlayMode(int mode, int index) {
    }

    @Override
    public void requestPlaylist(int type, int page, int pageSize) {
    }

    @Override
    public void setProgress(int current, int total) {
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void setTitle(int index, String title) {
    }

    @Override
    public void requestDraftVideo(long draftId) {
    }

    @Override
    public void requestPublishVideo(long draftId) {
    }

    @Override
    public void bindVideoToUser(long videoId, long uid) {
    }

    @Override
    public void unbindVideo(long videoId) {
    }

    @Override
    public void uploadCover(String path, long videoId, String title, String description, String extend) {
    }

    @Override
    public void updateVideoInfo(long videoId, String title, long duration) {
    }

    @Override
    public void requestVideoUrl(String videoId) {
    }

    @Override
    public void requestSnapshot(long videoId, long time, int index) {
    }

    @Override
    public void setQuality(int quality) {
    }

    @Override
    public void requestVideoStatus(long videoId) {
    }

    @Override
    public void bindDetailView(Context context, ShenquDetailMarshall shenquDetailMarshall, TextView textView, BaseAdapter baseAdapter) {
    }

    @Override
    public void openUrl(String url) {
    }

    @Override
    public void showFragment(FragmentManager fragmentManager, LinearLayout linearLayout, long uid) {
    }

    @Override
    public void hideFragment(FragmentManager fragmentManager, LinearLayout linearLayout, long uid) {
    }

    @Override
    public void showShareFragment(FragmentManager fragmentManager, String title, String content, String url, String imageUrl, String extend) {
    }

    @Override
    public void showTabFragment(FragmentManager fragmentManager, int tab, String tag) {
    }

    @Override
    public void openMainPage() {
    }

    @Override
    public void closeMainPage() {
    }

    @Override
    public void requestStartSketch(long uid) {
    }
}
