/*
 * Fills the bridge's basic-function hooks for this app. The top mic id is the logged-in user's id,
 * the share URL is a fixed constant, and the two live-room calls open web pages with the channel
 * ids appended. Every other method is a stub that does nothing or returns "", null or false,
 * according to its return type, so callers get that same value on every call.
 */
package com.yy.peiwan.plugin.bridge;

import android.app.Activity;
import android.content.Context;

import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.ylink.ITemplateSelector;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.yy.peiwan.util.NavigationUtils;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;

public class BasicFunctionApiImpl extends BasicFunctionApi {

    @Override
    public long getCurrentTopMicId() {
        // The id comes from the auth core's current user, not from any channel or mic state.
        return ICoreManagerBase.getAuthCore().getCurrentUserId();
    }

    @Override
    public String getShareUrl() {
        return UriProvider.PLAY_URI;
    }

    @Override
    public String getNickName() {
        return "";
    }

    @Override
    public void showLoginDialog(Activity activity, long sid, long ssid) {

    }

    @Override
    public void reqShenquQueryAnchorComposition(long sid, int linkId, int eventId, String param) {
    }

    @Override
    public void sendQuitBroadcast(Context context) {

    }

    @Override
    public ITemplateSelector getTemplateSelectorInstance() {
        // Returns null on every call, so callers must check for null before using the selector.
        return null;
    }

    /**
     * Logs and returns null: the second app has no JS-supported component.
     */
    @Override
    public BasePopupComponent getJsSupporttedComponentInstance() {
        MLog.info("BasicFunctionApiImpl", "no support getJsSupporttedComponentInstance");
        return null;
    }

    @Override
    public Class getJsSupporttedComponentClass() {
        MLog.info("BasicFunctionApiImpl", "no support getJsSupporttedComponentClass");
        return null;
    }

    @Override
    public boolean isShowDownloadHuYa() {
        // Always false, as are showWindowRequestResult and appExist below, so no prompt or window
        // that depends on them is shown.
        return false;
    }

    @Override
    public boolean showWindowRequestResult() {
        return false;
    }

    @Override
    public boolean appExist(Activity activity) {
        return false;
    }

    @Override
    public void showHuYaWindowAfterOneMin(Activity activity) {

    }

    @Override
    public void setIsInLiveComponentDataHolder(boolean isVisible) {

    }

    @Override
    public String getMobileLiveInfoPid() {
        return "";
    }

    @Override
    public void navToLiveRoomManage(Activity activity, long sid, long ssid) {
        // The ids are joined onto the URL as a query; for sid 10 and ssid 20 the page is
        // LIVE_ROOM_WEB_A_URL + "?sid=10&ssid=20". The last three arguments are passed to
        // toWebViewWithRefresh unchanged.
        NavigationUtils.toWebViewWithRefresh(activity, LinkUriProvider.LIVE_ROOM_WEB_A_URL+"?sid="+sid+"&ssid="+ssid, 7100, 1, 0);
    }

    @Override
    public void navToLiveRoomSetting(Activity  activity, long sid, long ssid) {
        // Built the same way as navToLiveRoomManage, with the same three trailing arguments; only
        // the base URL constant differs.
        NavigationUtils.toWebViewWithRefresh(activity, LinkUriProvider.LIVE_ROOM_WEB_B_URL+"?sid="+sid+"&ssid="+ssid, 7100, 1, 0);
    }

    @Override
    public void closeMobileLive(Activity activity) {

    }

    @Override
    public void toMyChatActivity(Activity activity, boolean isPortrait, long topSid, long subSid) {

    }
}
