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

/**
 * Most hooks here are empty or return null, false or "", so callers must read a null selector or
 * component as "not available".
 */
public class BasicFunctionApiImpl extends BasicFunctionApi {

    @Override
    public long getCurrentUid() {
        return ICoreManagerBase.getAuthCore().getCurrentUserId();
    }

    @Override
    public String getPlayUri() {
        return UriProvider.PLAY_URI;
    }

    @Override
    public String getDefaultTitle() {
        return "";
    }

    @Override
    public void onRoomEnter(Activity activity, long sid, long ssid) {

    }

    @Override
    public void onRoomEvent(long sid, int linkId, int eventId, String param) {
    }

    @Override
    public void onContextCreate(Context context) {

    }

    @Override
    public ITemplateSelector getTemplateSelector() {
        return null;
    }

    /**
     * Logs and returns null; isJsComponentSupported reports false to match, so callers should
     * check that first.
     */
    @Override
    public BasePopupComponent getJsComponentInstance() {
        MLog.info("BasicFunctionApiImpl", "no support getJsSupporttedComponentInstance");
        return null;
    }

    @Override
    public Class getJsComponentClass() {
        MLog.info("BasicFunctionApiImpl", "no support getJsSupporttedComponentClass");
        return null;
    }

    @Override
    public boolean isJsComponentSupported() {
        return false;
    }

    @Override
    public boolean isJsPopupEnabled() {
        return false;
    }

    @Override
    public boolean canShowPopup(Activity activity) {
        return false;
    }

    @Override
    public void onPopupDismiss(Activity activity) {

    }

    @Override
    public void setPopupVisible(boolean isVisible) {

    }

    @Override
    public String getDefaultUrl() {
        return "";
    }

    @Override
    public void openLiveRoomWebA(Activity activity, long sid, long ssid) {
        // sid and ssid go in as query parameters, e.g. sid 123 and ssid 456 give
        // "?sid=123&ssid=456".
        NavigationUtils.toWebViewWithRefresh(activity, LinkUriProvider.LIVE_ROOM_WEB_A_URL+"?sid="+sid+"&ssid="+ssid, 7100, 1, 0);
    }

    @Override
    public void openLiveRoomWebB(Activity  activity, long sid, long ssid) {
        // Same call as page A with only the base URL changed; keep the trailing arguments of both
        // in step.
        NavigationUtils.toWebViewWithRefresh(activity, LinkUriProvider.LIVE_ROOM_WEB_B_URL+"?sid="+sid+"&ssid="+ssid, 7100, 1, 0);
    }

    @Override
    public void onPageStart(Activity activity) {

    }

    @Override
    public void onPageUpdate(Activity activity, boolean isPortrait, long topSid, long subSid) {

    }
}
