/*
 * Gathers into one interface the calls the main side makes into the live plug-in: room entry, view
 * sizes and channel view control, gifts, recharge, user and info queries, and factories for its
 * fragments, dialogs and controllers. The query, send and show methods return nothing, so their
 * results cannot come from the call itself. The create and get methods hand back objects built by
 * the implementation.
 */
package com.garvato.core.mobilelive;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.ui.firstrecharge.core.IFirstRechargeBanner;
import com.yy.mobile.ui.shortcutRecharge.IShortCutRechargeController;
import com.yy.mobile.ui.truelove.ITreasureNewMainEntrance;
import com.yy.mobile.ui.ylink.ITemplateSelector;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.live.livedata.HomeItemInfo;

import java.util.Map;
import java.util.Vector;

/**
 * What the live plug-in offers the main plug-in: the way into live rooms, its gifts, recharge and
 * user views, and the sizes of its live view. The live plug-in registers its implementation when
 * it is loaded; until then CoreManager gives null, and callers check for that.
 */
public interface ILivePluginCore extends IBaseCore {

    /** Opens live rooms and channels. */
    ILiveEntry getLiveEntry();

    /**
     * Asks with a Context whether the plug-in is loaded, apart from the running flag that
     * setPluginRunning writes and isPluginRunning reads.
     */
    boolean isLivePluginLoaded(Context context);

    boolean isPluginRunning();

    void setPluginRunning(boolean running);

    void onUserChanged(long uid);

    void onItemClick(HomeItemInfo item);

    String getAppId();

    String buildPayUrl(String request, String gatewayUrl, String appId);

    IFirstRechargeBanner createFirstRechargeBanner();

    DialogFragment createImpressionComponent(long anchorUid);

    AbsStatusFragment createPersonalReplayFragment(long uid, boolean isPersonalData);

    AbsStatusFragment getPersonalReplayStatusFragment(long sid, boolean toPortrait);

    IShortCutRechargeController createShortCutRechargeController(boolean fromWeb, int source);

    ITreasureNewMainEntrance createTreasureEntrance();

    ITemplateSelector getTemplateSelector();

    GiftConfigItemBase getGiftInfo(int giftId);

    /** The icon resource of a channel role, for a male or female user. */
    int getRoleIcon(int role, boolean male);

    int getLiveWidth();

    int getLiveHeight();

    int getLandCurrentWidth();

    int getLandCurrentHeight();

    float getScaledDensity();

    /**
     * Shows, hides or jumps to the channel view; none takes arguments, so the view is whatever the
     * implementation holds.
     */
    void showChannelView();

    void hideChannelView();

    void jumpToChannelView();

    boolean isClickedType(String type);

    void sendClickStat(String type, boolean clicked);

    void openBindPhoneNumber(boolean fromRegister);

    void queryFreeGift();

    void sendFreeGift(int giftId, long toUid, int num);

    /**
     * sendGiftInPaid takes sendPaidGift's arguments plus an extend map of strings and a combo
     * flag, while sendFreeGift has no source.
     */
    void sendPaidGift(int giftId, long toUid, int num, int source);

    void sendGiftInPaid(int giftId, long toUid, int num, int source, Map<String, String> extend, boolean combo);

    void queryLivePluginInfo(long anchorUid);

    void queryNobleInfo(long uid);

    void queryPluginUserInfo(long uid);

    /**
     * Uids come as a Vector of protocol Uint32 values, with offset and count given alongside.
     */
    void queryUsers(Vector<Uint32> uids, long offset, long count);

    void selectUser(long uid);

    void requestSignHistory(long uid);
}
