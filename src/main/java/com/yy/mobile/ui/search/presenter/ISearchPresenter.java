/*
 * Contract for the search screen's presenter: it reads and stores the current keyword and search
 * type, and routes taps on results to channels, profiles, short videos, replays, web pages or
 * voice channels.
 */
package com.yy.mobile.ui.search.presenter;

import android.app.Activity;

/**
 * 实现搜索，跳转等主要功能
 */
public interface ISearchPresenter {
    void goToTab(int tabType);

    void goToAnchorInfo(long uid);

    String getKeyword();

    void setKeyword(String keyword);

    void goToChannel(long sid, long ssid);

    void goToAnchorProfile(long uid);

    void goToShenqu(String id, String videoUrl, String imageUrl);

    void goToTieba(String url);

    void goToDuanpai(long uid, String videoUrl, boolean isVideo, String imageUrl);

    Activity getActivity();

    void goToMobileLive(long uid, long sid, long ssid, boolean isVideo, String imageUrl);

    void goToMobileLiveReplay(String replayId, long uid, String videoUrl, String imageUrl, String title);

    void goToGameVoiceChannel(long sid, long ssid, String id, String channelId, String gameName);

    /**
     * Also feeds navigation; the implementation uses it to pick the replay type.
     */
    int getSearchType();
}
