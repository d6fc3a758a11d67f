/*
 * Declares a contract on top of IBaseCore covering video lists, playback, recording, comments,
 * sharing and fragment display, plus a few shared type and version constants. Only five members
 * return a value: getCurrentUserId, isPlaying, getCurrentVideoPath, getVideoTitle and
 * getCurrentFragment. Every other call returns void, so any result has to reach callers by some
 * route other than the return value.
 */
package com.garvato.core.shenqu;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.IBaseCore;

public interface IShenquCore extends IBaseCore {

    /**
     * Some type codes exist in both int and String form, such as SHENQU_TYPE_127 and
     * SHENQU_TYPE_STR_127, and the two must be changed together if a value changes.
     */
    int SHENQU_TYPE_127 = 127;
    int SHENQU_TYPE_115 = 115;
    String APP_VERSION_3_11_0 = "Android_3.11.0";
    /**
     * Each _ALT constant is bound to the same String as its base constant, so the two always
     * compare equal.
     */
    String APP_VERSION_3_11_0_ALT = APP_VERSION_3_11_0;
    String APP_VERSION_3_12_0 = "Android_3.12.0";
    String APP_VERSION_3_12_0_ALT = APP_VERSION_3_12_0;
    String INCLUDE_SQ_FLAG = "include_sq";
    /**
     * SHENQU_TYPE_15 pairs with SHENQU_TYPE_STR_15 in the same way, while SHENQU_TYPE_115 has no
     * String twin.
     */
    int SHENQU_TYPE_15 = 15;
    String SHENQU_TYPE_STR_15 = "15";
    String SHENQU_TYPE_STR_127 = "127";

    void requestShenquList(long uid);

    void requestShenquDetail(long shenquId);

    void requestFollowShenqu(long uid);

    void requestUnfollowShenqu(long uid);

    /**
     * Paged requests pass page and pageSize separately; the interface does not fix whether page
     * counting starts at 0 or 1, so that choice stays with each implementation.
     */
    void requestShenquVideos(long uid, int page, int pageSize);

    void requestLikeVideo(long uid, long videoId);

    void requestVideoPage(int page, int pageSize);

    void clearVideoCache();

    void requestShortVideoInfo(long videoId);

    void requestShortVideoComments(long videoId);

    void uploadVideoRecord(int type, int width, int height, String path);

    void requestTopicList(int page, int pageSize);

    void requestTopicVideos(int page, int pageSize);

    void requestTopicDetail(int topicId, int type);

    void requestUserVideos(long uid);

    void requestVideoByUrl(String url);

    void requestVideoShare(long videoId, String platform);

    /**
     * Unlike the long video ids used by most calls here, requestVideoLike and requestVideoUnlike
     * take an int id, so ids beyond the int range cannot be passed through them.
     */
    void requestVideoLike(int videoId, int type);

    void requestVideoUnlike(int videoId, int type);

    void requestVideoDelete(long videoId, int type, int position);

    void startRecording();

    void stopRecording();

    void playVideo(long videoId);

    void openCamera();

    void closeCamera();

    void switchCamera();

    void setCameraParams(int width, int height);

    void resetRecorder();

    void releaseRecorder();

    void showRecordPreview();

    void updateRecordProgress(int current, int total, int state);

    void publishVideo(int type, String path, int width, int height, int duration);

    void setVideoFilter(int filterId, int level);

    void requestVideoEdit(long videoId, int start, int end);

    void cancelVideoUpload(long videoId);

    void saveDraft(String path, String title);

    void deleteDraft(long draftId);

    long getCurrentUserId();

    boolean isPlaying();

    void setMuted(boolean muted);

    String getCurrentVideoPath();

    void setVideoPath(String path);

    void requestComments(long videoId, int page, int pageSize);

    void sendComment(long videoId, String content);

    void reportVideo(long videoId, long uid, int reason, String title, String content, boolean anonymous);

    void setVideoLiked(long videoId, long uid, boolean liked);

    void requestFollowList(long uid, int page, int pageSize);

    void requestFansList(long uid);

    void requestSearchVideos(long uid, int page, int pageSize, String keyword);

    void requestTagVideos(long uid, long tagId, String tag, int page, int pageSize);

    void requestVideoRank(long uid, long rankId, int page, int pageSize);

    void requestRecommend(long uid, int page, int pageSize);

    void requestHistory(long uid, int page);

    void clearHistory();

    void removeHistory(long videoId);

    void requestBlockUser(long uid);

    void requestUnblockUser(long uid, long targetUid);

    void requestCategory(int categoryId, int page);

    void requestVideoStats(long videoId, int type);

    void shareToPlatform(String platform, String title, String content, String url, String imageUrl);

    void showShareDialog(int type, int source, String url, int width, int height);

    void setSortOrder(int type, int order);

    void refreshShenquList();

    void requestProfile(long uid);

    void requestUserShenqu(long uid, int page, int pageSize);

    /**
     * Takes a video id, a type and an index; the interface leaves what comes back for an unknown
     * video to the implementation.
     */
    String getVideoTitle(long videoId, int type, int index);

    void setTabIndex(int tab, int index);

    /**
     * Declared as Object, so callers must cast the result to the fragment type they expect.
     */
    Object getCurrentFragment();

    void releasePlayer();

    void requestVideoMeta(long videoId, int page, int pageSize);

    void requestVideoCover(long videoId, int width, int height);

    void requestVideoListByTag(String tag, int type, int page, int pageSize);

    void requestVideoListByTopic(String topic, int type, int page, int pageSize);

    void requestTopicInfo(String topic);

    void requestShenquInfo(String shenquId);

    void requestMusicList(String keyword, int page);

    void requestMusicDetail(String musicId, int page, int pageSize);

    void requestMusicVideos(String musicId, int page, int pageSize);

    void requestLikedList(long uid, int page, int pageSize);

    void setPlayMode(int mode, int index);

    void requestPlaylist(int type, int page, int pageSize);

    void setProgress(int current, int total);

    void setVolume(int volume);

    void setTitle(int index, String title);

    void requestDraftVideo(long draftId);

    void requestPublishVideo(long draftId);

    void bindVideoToUser(long videoId, long uid);

    void unbindVideo(long videoId);

    void uploadCover(String path, long videoId, String title, String description, String extend);

    void updateVideoInfo(long videoId, String title, long duration);

    /**
     * Takes the video id as a String, while most video calls here take a long.
     */
    void requestVideoUrl(String videoId);

    void requestSnapshot(long videoId, long time, int index);

    void setQuality(int quality);

    void requestVideoStatus(long videoId);

    /**
     * Takes live Android widgets and a ShenquDetailMarshall, so this call belongs to UI code
     * rather than to the plain request methods above.
     */
    void bindDetailView(Context context, ShenquDetailMarshall shenquDetailMarshall, TextView textView, BaseAdapter baseAdapter);

    void openUrl(String url);

    void showFragment(FragmentManager fragmentManager, LinearLayout linearLayout, long uid);

    void hideFragment(FragmentManager fragmentManager, LinearLayout linearLayout, long uid);

    void showShareFragment(FragmentManager fragmentManager, String title, String content, String url, String imageUrl, String extend);

    void showTabFragment(FragmentManager fragmentManager, int tab, String tag);

    void openMainPage();

    void closeMainPage();

    void requestStartSketch(long uid);
}
