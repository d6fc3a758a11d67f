/*
 * Contract for the main page: refreshing and clearing its cache, opening detail and feature pages,
 * loading avatars, showing banners, loading state and error tips, and receiving data, status and
 * config updates.
 */
package com.yy.peiwan;

import android.widget.ImageView;

import com.garvato.core.IBaseCore;

import org.json.JSONObject;

public interface IMainRnCore extends IBaseCore {

    void refreshMainPage();

    void clearMainCache();

    /**
     * The open* methods that take data also take an int statusCode, so a page is opened with both
     * its JSON payload and a status.
     */
    void openOrderDetail(JSONObject data, int statusCode);

    void openSkillDetail(JSONObject data, int statusCode);

    void openWalletPage(JSONObject data, int statusCode);

    void openGamePage(JSONObject data, int statusCode);

    void openRankPage(JSONObject data, int statusCode);

    void loadAvatar(long uid, ImageView ivAvatar);

    void showBanner(JSONObject data);

    void hideLoading();

    void showErrorTip(String tip);

    void onRefreshComplete();

    void openActivityPage(JSONObject data, int statusCode);

    void handleShareData(JSONObject data);

    void openChatPage(JSONObject data, int statusCode);

    /**
     * dataCallbackCount comes alongside each data update, so an implementation can tell which
     * delivery it is handling.
     */
    void onDataChanged(JSONObject data, int dataCallbackCount);

    void onStatusChanged(int statusCode);

    void updateConfig(JSONObject data);
}
