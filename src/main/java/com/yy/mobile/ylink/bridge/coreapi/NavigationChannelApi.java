/*
 * Abstract bridge for moving the user into channels, sub channels, boss rooms and personal
 * channels, for transferring between channels, and for opening pages or tabs by id. A channel is
 * addressed either by a top sid with an optional sub sid, or by a channel type and channel id.
 * Boss rooms are addressed by user or service ids and carry from-type and use-type enums. A set of
 * boolean queries tells whether a given activity can open each kind of room, and which room or
 * page it is showing.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Context;

import com.yy.peiwan.channel.type.BossRoomFromType;
import com.yy.peiwan.channel.type.BossRoomUsetType;
import com.yy.peiwan.channel.type.TransferType;

public abstract class NavigationChannelApi extends BaseApi {

    /**
     * Enters the channel whose top sid is sid.
     */
    public abstract void enterChannel(Context ctx, long sid);

    public abstract void enterBossRoom(Context ctx, long uid, BossRoomFromType fromType);

    public abstract void enterBossRoomWithUseType(Context ctx, long uid, BossRoomUsetType useType);

    /**
     * Leaves the channel currentSid in the manner that transferType gives.
     */
    public abstract void transferChannel(Context ctx, long currentSid, TransferType transferType);

    /**
     * Same transfer, also carrying the boss room use type and from type.
     */
    public abstract void transferChannelWithType(Context ctx, long currentSid, TransferType transferType,
                                                 BossRoomUsetType useType, BossRoomFromType fromType);

    /**
     * Enters subSid inside the top channel topSid.
     */
    public abstract void enterSubChannel(Context ctx, long topSid, long subSid);

    /**
     * Enters topSid and passes along the quick chat sid and ssid.
     */
    public abstract void enterChannelWithParams(Context ctx, long topSid, long quickChatSid,
                                                long quickChatSsid);

    public abstract void enterPersonalChannel(final Context ctx, final long topSid,
                                              final long subSid);

    /**
     * Boss room addressed by service id and service user id, not by the boss uid.
     */
    public abstract void enterBossRoomByUser(final Context ctx, long serviceId, long serviceUserId,
                                             BossRoomUsetType useType);

    public abstract boolean isInChannel();

    /**
     * Each canOpen check answers for the given activity.
     */
    public abstract boolean canOpenChannel(Activity a);

    public abstract boolean canOpenBossRoom(Activity a);

    public abstract boolean canOpenTransfer(Activity a);

    public abstract boolean canOpenPersonal(Activity a);

    public abstract boolean canOpenOrder(Activity a);

    /**
     * openPage takes a page id, and openPageWithTab below takes a tab id.
     */
    public abstract void openPage(Context ctx, int pageId);

    public abstract void openPageWithTab(Context ctx, int tabId);

    /** Opens the channel of the given version type (see ChannelVersionType) by id. */
    public abstract void toChannel(Activity activity, long channelType, long channelId);

    /**
     * Type-and-id form with a channel cid added.
     */
    public abstract void toChannel(Activity activity, long channelType, long channelId, long channelCid);

    /**
     * Form addressed by top sid alone.
     */
    public abstract void toChannel(Activity activity, long sid);

    public abstract void toChannel(Activity activity, long sid, TransferType transferType);

    /**
     * Context form that also carries where the boss room entry came from.
     */
    public abstract void toChannel(Context ctx, long sid, BossRoomFromType fromType);

    public abstract void toChannelWithType(Activity activity, long channelType, long channelId, long channelCid);

    public abstract void toBossChannel(Activity activity, long topSid, long subSid);

    /**
     * Boss room entry by uid, carrying the transfer type, use type and from type together.
     */
    public abstract void toBossRoom(Activity activity, long uid, TransferType transferType, BossRoomUsetType useType,
                                    BossRoomFromType fromType);

    /**
     * Enters by channel type and id with a boss room use type; the overload below drops the type.
     */
    public abstract void enterChannel(Context ctx, long channelType, long channelId, BossRoomUsetType useType);

    public abstract void enterChannel(Context ctx, long channelId, BossRoomUsetType useType);

    /**
     * Navigates by channel type, top sid and sub sid; the boss variant below takes no type.
     */
    public abstract void navigateToChannel(Activity activity, long channelType, long topSid, long subSid);

    public abstract void navigateToBossChannel(Activity activity, long topSid, long subSid);

    /** True while a channel navigation is under way. */
    public abstract boolean isNavigating();

    /**
     * Each isIn or isShowing check answers for the given activity.
     */
    public abstract boolean isInLiveRoom(Activity activity);

    public abstract boolean isInMultiRoom(Activity activity);

    public abstract boolean isInBossRoom(Activity activity);

    public abstract boolean isAuthRoomShowing(Activity activity);

    public abstract boolean isActivityPageShowing(Activity activity);

    public abstract boolean isSettingPageShowing(Activity activity);
}
