/*
 * Fulfils the basic-function bridge by forwarding calls to app-side helpers and cores: chat
 * navigation, channel and mic info, shenqu video queries, live room web pages, game-live window
 * checks and the JS-supported popup component. The class keeps no instance state. Some methods
 * read or write shared static fields, such as the DataHolder flag and GameLiveHelper's
 * window-shown flag.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;
import android.content.Context;

import com.yy.live.basic.DataHolder;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.JsSupporttedPopupComponent;
import com.yy.mobile.ui.gamelive.GameLiveHelper;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.ylink.ITemplateSelector;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.shenqu.IShenquCore;

public class BasicFunctionApiImpl extends BasicFunctionApi {
    @Override
    public void toMyChatActivity(Activity context, boolean isMovieChat, long sid, long ssid) {
        NavigationUtils.toMyChatWithChannel(context,isMovieChat,sid,ssid);
    }

    @Override
    public void closeMobileLive(Activity activity) {
    }

    @Override
    public String getShareUrl() {
        // Returns the share URL as it is currently stored in UriProvider's static field.
        return UriProvider.shareUrl;
    }

    @Override
    public long getCurrentTopMicId() {
        // The top mic id is taken as the owner uid reported by the channel link core.
        return CoreManager.getChannelLinkCore().getOwnerUid();
    }

    @Override
    public void sendQuitBroadcast(Context context) {
    }

    @Override
    public String getNickName() {
        // The nickname comes from the mic core's current top-mic info.
        return CoreFactory.getCore(IChannelMicCore.class).getTopMicInfo().nickName;
    }

    @Override
    public void showLoginDialog(Activity activity, long sid, long ssid) {
    }

    @Override
    public void reqShenquQueryAnchorComposition(long anchorid, int reqtype, int pageNumber, String version) {
        IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
        // The search request is sent only when the shenqu core is registered; otherwise the call
        // does nothing.
        if (shenquCore != null) {
            shenquCore.requestSearchVideos(anchorid, reqtype, pageNumber, version);
        }
    }

    @Override
    public String getMobileLiveInfoPid() {
        // Reads the program id from the mobile live core's current live info.
        return CoreManager.getCore(IMobileLiveCore.class).getMobileLiveInfo().programId;
    }

    @Override
    public void navToLiveRoomManage(Activity activity, long sid, long ssid) {
        // The page URL is the base URI plus the channel query. For example, sid 10 and ssid 20
        // give "...?sid=10&ssid=20". navToLiveRoomSetting passes the same trailing arguments.
        NavigationUtils.toWebViewWithRefresh(activity,
                LinkUriProvider.liveRoomManageUri + "?sid="+sid+"&ssid="+ssid,
                7100, 1, 0);
    }

    @Override
    public void navToLiveRoomSetting(Activity activity, long sid, long ssid) {
        NavigationUtils.toWebViewWithRefresh(activity,
                LinkUriProvider.LIVE_ROOM_SETTING_URL + "?sid="+sid+"&ssid="+ssid,
                7100, 1, 0);
    }

    @Override
    public ITemplateSelector getTemplateSelectorInstance() {
        // Returns null when the live plugin core is not available, so callers must handle a
        // missing selector.
        return ICoreManagerBase.getCore(ILivePluginCore.class) != null
                ? (ICoreManagerBase.getCore(ILivePluginCore.class)).getTemplateSelector() : null;
    }

    @Override
    public boolean showWindowRequestResult() {
        // Delegates to GameLiveHelper to decide whether the show-window feature is enabled.
        return GameLiveHelper.isShowWindowEnabled();
    }

    @Override
    public boolean isShowDownloadHuYa() {
        // Reads a static field rather than running a check, so the result reflects whatever state
        // was last recorded there.
        return GameLiveHelper.isWindowDialogShown;
    }

    @Override
    public boolean appExist(Activity activity) {
        // Whether the app exists is decided by GameLiveHelper's Kiwi support check for this
        // activity.
        return GameLiveHelper.isKiwiSupported(activity);
    }

    @Override
    public void showHuYaWindowAfterOneMin(Activity activity) {
        GameLiveHelper.showHuyaWindow(activity);
    }

    @Override
    public void setIsInLiveComponentDataHolder(boolean flag) {
        // Writes a shared static flag, so the change is visible to every reader of DataHolder, not
        // just this bridge.
        DataHolder.flag = flag;
    }

    @Override
    public BasePopupComponent getJsSupporttedComponentInstance() {
        // A new component is created on each call; none are cached.
        return new JsSupporttedPopupComponent();
    }

    @Override
    public Class getJsSupporttedComponentClass() {
        // Gives the class object to callers that create or match the component themselves.
        return JsSupporttedPopupComponent.class;
    }

}
