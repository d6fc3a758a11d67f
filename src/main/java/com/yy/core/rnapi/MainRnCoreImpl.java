/*
 * Adapts the IMainRnCore calls, registered through DartsRegister, to the home-page notifier. Every
 * method looks up the IHomeNotify observer in NotificationCenter and passes its arguments on
 * unchanged. The class keeps no state, so calls may come in any order, and what each one does is
 * left to the registered observer. The target names differ from the interface names, so the
 * pairing in each body is the contract to keep when editing.
 */
package com.yy.core.rnapi;

import android.widget.ImageView;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.peiwan.IMainRnCore;
import com.yy.peiwan.home.notify.IHomeNotify;

import org.json.JSONObject;

/**
 * Main模块对外接口实现
 */
@DartsRegister(dependent = IMainRnCore.class)
public class MainRnCoreImpl implements IMainRnCore {

    @Override
    public void refreshMainPage() {
        // A main-page refresh is forwarded as toSearch on the home notifier.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).toSearch();
    }

    @Override
    public void clearMainCache() {
        // Clearing the main cache is forwarded as openDrawer; no cache is touched in this class.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).openDrawer();
    }

    @Override
    public void openOrderDetail(JSONObject targetObject, int type) {
        // The JSON object and type go to gotoTopicItem exactly as received.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoTopicItem(targetObject, type);
    }

    @Override
    public void openSkillDetail(JSONObject targetObject, int type) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoTopicHeader(targetObject, type);
    }

    @Override
    public void openWalletPage(JSONObject targetObject, int type) {
        // The wallet request is forwarded as gotoCategoryItem with the same object and type.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoCategoryItem(targetObject, type);
    }

    @Override
    public void openGamePage(JSONObject targetObject, int type) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoUserCardInfoItem(targetObject, type);
    }

    @Override
    public void openRankPage(JSONObject targetObject, int type) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoRecommenDetail(targetObject, type);
    }

    @Override
    public void loadAvatar(long amount, ImageView targetView) {
        // The long named amount goes to setUserId as the id, together with the target view, so the
        // home notifier does the loading.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).setUserId(amount, targetView);
    }

    @Override
    public void showBanner(JSONObject targetObject) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoChannelRoom(targetObject);
    }

    @Override
    public void hideLoading() {
        // Takes no argument and forwards to gotoChannelRoomList.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoChannelRoomList();
    }

    @Override
    public void showErrorTip(String url) {
        // The url string is handed on to openLink unchanged.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).openLink(url);
    }

    @Override
    public void onRefreshComplete() {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoHotRecommendMore();
    }

    @Override
    public void openActivityPage(JSONObject targetObject, int type) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoHotRecommendItem(targetObject, type);
    }

    @Override
    public void handleShareData(JSONObject targetObject) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoCategoryRecommendMore(targetObject);
    }

    @Override
    public void openChatPage(JSONObject targetObject, int type) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoCategoryRecommendItem(targetObject, type);
    }

    @Override
    public void onDataChanged(JSONObject targetObject, int type) {
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoDiscountItem(targetObject, type);
    }

    @Override
    public void onStatusChanged(int amount) {
        // This is the only forward that passes a bare int with no JSON object.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoDiscountMore(amount);
    }

    @Override
    public void updateConfig(JSONObject targetObject) {
        // Passes its JSON object on to gotoPressVideo.
        NotificationCenter.INSTANCE.getObserver(IHomeNotify.class).gotoPressVideo(targetObject);
    }

}
