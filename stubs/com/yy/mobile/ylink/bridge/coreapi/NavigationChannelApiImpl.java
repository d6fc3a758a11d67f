// Stand-in for the channel plug-in's NavigationChannelApi (entering channels and boss rooms), which that plug-in registers through CoreApiManager once the host has loaded it: no channel plug-in is here, so an entry writes the channel asked for to the log and opens nothing, and no room or page of it is ever showing.
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Context;

import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.channel.type.BossRoomFromType;
import com.yy.peiwan.channel.type.BossRoomUsetType;
import com.yy.peiwan.channel.type.TransferType;

/** The channel plug-in's entry points as this host has them: asked for, logged, nothing opened. */
public class NavigationChannelApiImpl extends NavigationChannelApi {

    static final String TAG = "NavigationChannelApi";

    private static void enter(String room) {
        Logger2.info(TAG, "enter " + room + ": no channel plug-in here, nothing opens");
    }

    @Override
    public void enterChannel(Context ctx, long sid) {
    }

    @Override
    public void enterBossRoom(Context ctx, long uid, BossRoomFromType fromType) {
    }

    @Override
    public void enterBossRoomWithUseType(Context ctx, long uid, BossRoomUsetType useType) {
    }

    @Override
    public void transferChannel(Context ctx, long currentSid, TransferType transferType) {
    }

    @Override
    public void transferChannelWithType(Context ctx, long currentSid, TransferType transferType,
                                        BossRoomUsetType useType, BossRoomFromType fromType) {
    }

    @Override
    public void enterSubChannel(Context ctx, long topSid, long subSid) {
        enter("channel sid " + topSid + " ssid " + subSid);
    }

    @Override
    public void enterChannelWithParams(Context ctx, long topSid, long quickChatSid, long quickChatSsid) {
        enter("channel " + topSid + " quick chat sid " + quickChatSid + " ssid " + quickChatSsid);
    }

    @Override
    public void enterPersonalChannel(Context ctx, long topSid, long subSid) {
    }

    @Override
    public void enterBossRoomByUser(Context ctx, long serviceId, long serviceUserId, BossRoomUsetType useType) {
    }

    @Override
    public boolean isInChannel() {
        return false;
    }

    @Override
    public boolean canOpenChannel(Activity a) {
        return false;
    }

    @Override
    public boolean canOpenBossRoom(Activity a) {
        return false;
    }

    @Override
    public boolean canOpenTransfer(Activity a) {
        return false;
    }

    @Override
    public boolean canOpenPersonal(Activity a) {
        return false;
    }

    @Override
    public boolean canOpenOrder(Activity a) {
        return false;
    }

    @Override
    public void openPage(Context ctx, int pageId) {
    }

    @Override
    public void openPageWithTab(Context ctx, int tabId) {
    }

    @Override
    public void toChannel(Activity activity, long channelType, long channelId) {
        enter("channel type " + channelType + " sid " + channelId);
    }

    @Override
    public void toChannel(Activity activity, long channelType, long channelId, long channelCid) {
        enter("channel type " + channelType + " sid " + channelId + " ssid " + channelCid);
    }

    @Override
    public void toChannel(Activity activity, long sid) {
        enter("channel sid " + sid);
    }

    @Override
    public void toChannel(Activity activity, long sid, TransferType transferType) {
        enter("channel sid " + sid + " by " + transferType);
    }

    @Override
    public void toChannel(Context ctx, long sid, BossRoomFromType fromType) {
        enter("channel sid " + sid + " from " + fromType);
    }

    @Override
    public void toChannelWithType(Activity activity, long channelType, long channelId, long channelCid) {
        enter("channel type " + channelType + " sid " + channelId + " ssid " + channelCid);
    }

    @Override
    public void toBossChannel(Activity activity, long topSid, long subSid) {
        enter("boss channel sid " + topSid + " ssid " + subSid);
    }

    @Override
    public void toBossRoom(Activity activity, long uid, TransferType transferType, BossRoomUsetType useType,
                           BossRoomFromType fromType) {
        enter("boss room of " + uid + " by " + transferType + " as " + useType + " from " + fromType);
    }

    @Override
    public void enterChannel(Context ctx, long channelType, long channelId, BossRoomUsetType useType) {
        enter("channel type " + channelType + " sid " + channelId + " as " + useType);
    }

    @Override
    public void enterChannel(Context ctx, long channelId, BossRoomUsetType useType) {
        enter("channel sid " + channelId + " as " + useType);
    }

    @Override
    public void navigateToChannel(Activity activity, long channelType, long topSid, long subSid) {
        enter("channel type " + channelType + " sid " + topSid + " ssid " + subSid);
    }

    @Override
    public void navigateToBossChannel(Activity activity, long topSid, long subSid) {
        enter("boss channel sid " + topSid + " ssid " + subSid);
    }

    @Override
    public boolean isNavigating() {
        return false;
    }

    @Override
    public boolean isInLiveRoom(Activity activity) {
        return false;
    }

    @Override
    public boolean isInMultiRoom(Activity activity) {
        return false;
    }

    @Override
    public boolean isInBossRoom(Activity activity) {
        return false;
    }

    @Override
    public boolean isAuthRoomShowing(Activity activity) {
        return false;
    }

    @Override
    public boolean isActivityPageShowing(Activity activity) {
        return false;
    }

    @Override
    public boolean isSettingPageShowing(Activity activity) {
        return false;
    }
}
