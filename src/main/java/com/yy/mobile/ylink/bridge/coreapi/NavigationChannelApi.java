package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.content.Context;

import com.yy.peiwan.channel.type.BossRoomFromType;
import com.yy.peiwan.channel.type.BossRoomUsetType;
import com.yy.peiwan.channel.type.TransferType;

public abstract class NavigationChannelApi extends BaseApi {

    /**
     * Entry points for each kind of room. Ids are long channel or user ids.
     */
    public abstract void enterChannel(Context ctx, long sid);

    public abstract void enterBossRoom(Context ctx, long uid, BossRoomFromType fromType);

    public abstract void enterBossRoomWithUseType(Context ctx, long uid, BossRoomUsetType useType);

    public abstract void transferChannel(Context ctx, long currentSid, TransferType transferType);

    public abstract void transferChannelWithType(Context ctx, long currentSid, TransferType transferType,
                                                 BossRoomUsetType useType, BossRoomFromType fromType);

    public abstract void enterSubChannel(Context ctx, long topSid, long subSid);

    /**
     * The quick chat ids are passed alongside the top channel id.
     */
    public abstract void enterChannelWithParams(Context ctx, long topSid, long quickChatSid,
                                                long quickChatSsid);

    public abstract void enterPersonalChannel(final Context ctx, final long topSid,
                                              final long subSid);

    public abstract void enterBossRoomByUser(final Context ctx, long serviceId, long serviceUserId,
                                             BossRoomUsetType useType);

    public abstract boolean isInChannel();

    /**
     * Each canOpen check takes the current Activity and answers for one kind of page. Call it
     * before the matching open method.
     */
    public abstract boolean canOpenChannel(Activity a);

    public abstract boolean canOpenBossRoom(Activity a);

    public abstract boolean canOpenTransfer(Activity a);

    public abstract boolean canOpenPersonal(Activity a);

    public abstract boolean canOpenOrder(Activity a);

    /**
     * Opens a page by an int page id.
     */
    public abstract void openPage(Context ctx, int pageId);

    /**
     * Opens a page with an int tab id.
     */
    public abstract void openPageWithTab(Context ctx, int tabId);
}
