// Stand-in for the live plug-in's ILivePluginCore, which that plug-in registers once the host has loaded it: no live room, gift or recharge of that plug-in is here, so nothing is opened or sent and user queries are answered with no info.
package com.garvato.core.mobilelive;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.garvato.core.PluginCoreStandIn;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.noble.IEntIdentityClient;
import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.firstrecharge.core.IFirstRechargeBanner;
import com.yy.mobile.ui.shortcutRecharge.IShortCutRechargeController;
import com.yy.mobile.ui.truelove.ITreasureNewMainEntrance;
import com.yy.mobile.ui.ylink.ITemplateSelector;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The live plug-in's core as this host has it: the plug-in is not loaded, its entry opens no room,
 * its banners and status pages show that there is nothing, the users it is asked about have no
 * noble info, and gifts are not sent. It keeps the running flag and the click marks it is told.
 */
public class LivePluginCoreImpl extends PluginCoreStandIn implements ILivePluginCore {

    private static final String TAG = "LivePluginCoreImpl";

    private final Set<String> clickedTypes = new HashSet<>();
    private boolean pluginRunning;

    /** The live plug-in's rooms are not here: every way in only logs where it was asked to go. */
    private static final ILiveEntry NO_ROOMS = new ILiveEntry() {
        @Override
        public void joinChannel(Context context, long sid, long ssid, long uid, String from, String templateId,
                                String poster, int index, Map<String, String> extras) {
            joinChannel(context, sid, ssid, from, extras);
        }

        @Override
        public void joinChannel(Context context, long sid, long ssid, long uid, String from, String templateId,
                                Map<String, String> extras) {
            joinChannel(context, sid, ssid, from, extras);
        }

        @Override
        public void joinChannel(Context context, long sid, long ssid, String from, String templateId,
                                Map<String, String> extras) {
            joinChannel(context, sid, ssid, from, extras);
        }

        @Override
        public void joinChannel(Context context, long sid, long ssid, String from, Map<String, String> extras) {
            joinChannel(context, String.valueOf(sid), String.valueOf(ssid), from, extras);
        }

        @Override
        public void joinChannel(Context context, String sid, String ssid, String from, Map<String, String> extras) {
            Logger2.info(TAG, "no live plug-in to open channel " + sid + "/" + ssid + " from " + from);
        }

        @Override
        public void joinChannel(Context context, long sid, Map<String, String> extras) {
            joinChannel(context, String.valueOf(sid), null, null, extras);
        }

        @Override
        public void checkChannelDataAndStart(Context context, long topSid, long subSid, String from,
                                             Object powerOrg, Object source) {
            joinChannel(context, topSid, subSid, from, null);
        }
    };

    /** The first-recharge offer of the live plug-in: there is none, so nothing is attached. */
    private static final IFirstRechargeBanner NO_BANNER = new IFirstRechargeBanner() {
        @Override
        public void attach(android.app.Activity activity, android.view.ViewGroup container, int index) {
        }

        @Override
        public void load() {
        }

        @Override
        public void playEffect() {
        }

        @Override
        public void release() {
        }
    };

    /** The live plug-in's impression dialog is not here: shown, it closes at once. */
    public static class NoImpressionComponent extends DialogFragment {
        @Override
        public void onStart() {
            super.onStart();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public ILiveEntry getLiveEntry() {
        return NO_ROOMS;
    }

    @Override
    public boolean isLivePluginLoaded(Context context) {
        return false;
    }

    @Override
    public boolean isPluginRunning() {
        return pluginRunning;
    }

    @Override
    public void setPluginRunning(boolean running) {
        pluginRunning = running;
    }

    @Override
    public void onUserChanged(long uid) {
    }

    @Override
    public void onItemClick(HomeItemInfo item) {
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String buildPayUrl(String request, String gatewayUrl, String appId) {
        return null;
    }

    @Override
    public IFirstRechargeBanner createFirstRechargeBanner() {
        return NO_BANNER;
    }

    @Override
    public DialogFragment createImpressionComponent(long anchorUid) {
        return new NoImpressionComponent();
    }

    @Override
    public AbsStatusFragment createPersonalReplayFragment(long uid, boolean isPersonalData) {
        return NoMobileLiveFragment.newInstance();
    }

    @Override
    public AbsStatusFragment getPersonalReplayStatusFragment(long sid, boolean toPortrait) {
        return NoMobileLiveFragment.newInstance();
    }

    @Override
    public IShortCutRechargeController createShortCutRechargeController(boolean fromWeb, int source) {
        return null;
    }

    @Override
    public ITreasureNewMainEntrance createTreasureEntrance() {
        return null;
    }

    @Override
    public ITemplateSelector getTemplateSelector() {
        return null;
    }

    @Override
    public GiftConfigItemBase getGiftInfo(int giftId) {
        return null;
    }

    @Override
    public int getRoleIcon(int role, boolean male) {
        return 0;
    }

    @Override
    public int getLiveWidth() {
        return 0;
    }

    @Override
    public int getLiveHeight() {
        return 0;
    }

    @Override
    public int getLandCurrentWidth() {
        return 0;
    }

    @Override
    public int getLandCurrentHeight() {
        return 0;
    }

    @Override
    public float getScaledDensity() {
        return getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void showChannelView() {
    }

    @Override
    public void hideChannelView() {
    }

    @Override
    public void jumpToChannelView() {
    }

    @Override
    public boolean isClickedType(String type) {
        return clickedTypes.contains(type);
    }

    @Override
    public void sendClickStat(String type, boolean clicked) {
        if (clicked) {
            clickedTypes.add(type);
        } else {
            clickedTypes.remove(type);
        }
    }

    @Override
    public void openBindPhoneNumber(boolean fromRegister) {
    }

    @Override
    public void queryFreeGift() {
    }

    @Override
    public void sendFreeGift(int giftId, long toUid, int num) {
    }

    @Override
    public void sendPaidGift(int giftId, long toUid, int num, int source) {
    }

    @Override
    public void sendGiftInPaid(int giftId, long toUid, int num, int source, Map<String, String> extend, boolean combo) {
    }

    @Override
    public void queryLivePluginInfo(long anchorUid) {
    }

    @Override
    public void queryNobleInfo(long uid) {
    }

    @Override
    public void queryPluginUserInfo(long uid) {
    }

    @Override
    public void queryUsers(Vector<Uint32> uids, long offset, long count) {
        // the users' noble info: none held
        answer(IEntIdentityClient.class, "onNobleInfoRsp", 0, new ArrayList<Map<Uint32, String>>());
    }

    @Override
    public void selectUser(long uid) {
    }

    @Override
    public void requestSignHistory(long uid) {
    }
}
