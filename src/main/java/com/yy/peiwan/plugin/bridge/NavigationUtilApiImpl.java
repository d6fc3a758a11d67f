package com.yy.peiwan.plugin.bridge;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;

import com.yy.common.mLog.MLog;
import com.yy.core.auth.AuthCore;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.login.LoginActivity;
import com.yy.peiwan.util.NavigationUtils;
import com.garvato.core.moment.MomentInfo;

/**
 * Maps plugin navigation calls onto NavigationUtils and MainActivity intents. Calls for pages this
 * app lacks only write a log line and return, so callers get no page and no result.
 */
public class NavigationUtilApiImpl extends NavigationUtilApi {

    private static final String TAG = "NavigationUtilApiImpl";

    public void openBindPhone(Activity context) {
        NavigationUtils.toBindPhone(context);
    }

    @Override
    public void toChildFragment(Activity activity, String json) {
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity and
        // hands it this intent instead of creating a new instance. Extras therefore also arrive
        // through the new-intent path.
        Intent intent = new Intent(activity, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The JSON is passed through unchanged under "tag_child_fragment".
        intent.putExtra("tag_child_fragment", json);
        startIntent(activity, intent);
    }

    @Override
    public void toPersonalChat(Activity activity, long uid) {
        NavigationUtils.toPersonalChat(activity, uid);
    }

    /**
     * Unlike the Activity overload above, this one opens the person page, not the chat.
     */
    @Override
    public void toPersonalChat(Context context, long uid, boolean needTransform, int enableTransform) {
        NavigationUtils.toPersonPage(context, uid);
    }

    @Override
    public void toWebView(Activity context, String url) {
        NavigationUtils.toWebView(context, url);
    }

    @Override
    public void toMultiPhotoDisplay(Activity activity, String json) {
        MLog.info(TAG, "no toMultiPhotoDisplayActivity");
    }

    @Override
    public void toPhotoPick(Context context, boolean addAvator, boolean setConstrant, int setSquar, String strConfrigId) {
        NavigationUtils.toPhotoPick(context, addAvator, setConstrant, setSquar, strConfrigId);
    }

    @Override
    public void toPersonalChatFrom(Context context, long uid, int from) {
        NavigationUtils.toPersonalChatFrom(context, uid, from);
    }

    @Override
    public void toUserAccount(Context context, boolean activiyt) {
        NavigationUtils.toUserAccount(context);
    }

    /**
     * The target is always the logged-in user's own id from AuthCore.
     */
    @Override
    public void toMyPersonalChat(Activity activity, String plot) {
        NavigationUtils.toPersonalChat(activity, AuthCore.getInstance().getUid());
    }

    @Override
    public void toUnicomWspx(Context ctx) {
        MLog.info(TAG, "no toUnicomWspxActivity");
    }

    @Override
    public void toUserReport(long uid, long reportUid, String name, Context context) {
        MLog.info(TAG, "no toUserReportActivity");
    }

    @Override
    public void toMobileTokenAuth(Context activity) {
        NavigationUtils.toMobileTokenAuth(activity);
    }

    @Override
    public void toRealNameAuthPage(Context context) {
        NavigationUtils.toRealNameAuthPage(context);
    }

    @Override
    public void toLoginWithMoment(Context ctx, MomentInfo momentInfo) {
        NavigationUtils.toLogin(ctx);
    }

    @Override
    public void toRechargePage(Activity activity) {
        NavigationUtils.toUserAccount(activity);
    }

    @Override
    public void toSmsUpVerification(Context ctx) {
        NavigationUtils.toSmsUpVerification(ctx);
    }

    @Override
    public void toShareMoment(Context ctx, MomentInfo momentInfo) {
        MLog.info(TAG, "no toShareMomentActivity");
    }

    @Override
    public void toPhotoDisplay(Context ctx, String imageUrl) {
        NavigationUtils.toPhotoDisplay(ctx, imageUrl);
    }

    @Override
    public void toLogin(Context context, boolean hideFinishedButton, boolean needForegroundButton) {
        NavigationUtils.toLogin(context);
    }

    @Override
    public void openRestPage(Activity activity, String uri) {
        NavigationUtils.openRestPage(activity, uri);
    }

    @Override
    public void openRestPageUri(Activity activity, Uri uri) {
        NavigationUtils.openRestPageUri(activity, uri);
    }

    @Override
    public void openRestPageWithData(Activity activity, String uri, Object data) {
        NavigationUtils.openRestPageWithData(activity, uri, data);
    }

    @Override
    public void openRestPageUriWithData(Activity activity, Uri uri, Object data) {
        NavigationUtils.openRestPageUriWithData(activity, uri, data);
    }

    @Override
    public void navigateViaCoreApiFirst(Context context, int count) {
        NavigationUtils.navigateViaCoreApiFirst(context, count);
    }

    @Override
    public void navigateViaCoreApiSecond(Context context, int count) {
        NavigationUtils.navigateViaCoreApiSecond(context, count);
    }

    @Override
    public void toMoneyPage(Context context) {
        NavigationUtils.toMoneyBag(context);
    }

    @Override
    public void onNoopNavigation(Context context, boolean b, boolean aBoolean, int i) {

    }

    @Override
    public void toMoneyBag(Context context) {
        NavigationUtils.toMoneyBag(context);
    }

    @Override
    public void toPersonPage(Context context, long uid) {
        NavigationUtils.toPersonPage(context, uid);
    }

    /**
     * The code, type and flag variants all land on the same plain person page.
     */
    @Override
    public void toPersonPageWithCode(Context context, long uid, int code) {
        NavigationUtils.toPersonPage(context, uid);
    }

    @Override
    public void toPersonPageWithType(Context context, long uid, int type) {
        NavigationUtils.toPersonPage(context, uid);
    }

    @Override
    public void toPersonPageWithFlag(Context context, long uid, boolean enableTransform) {
        NavigationUtils.toPersonPage(context, uid);

    }

    @Override
    public void showFollowNotification(Context context, String tag, int id, NotificationCompat.Builder notification, NotificationManager notificationManager) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The URI is set as intent data so the reused MainActivity can route on it.
        intent.setData(Uri.parse("garvato://Shenqu/TinyVideo/Follow"));
        // With request code 0, a later call for the same component and data matches this
        // PendingIntent rather than creating a new one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.setContentIntent(mPendingIntent);
        // Tag and id together identify the notification; posting the same pair again replaces the
        // earlier one.
        notificationManager.notify(tag, id, notification.build());
    }

    @Override
    public void openUrlChooser(Context context, String url) {
        NavigationUtils.openUrlChooser(context, url);
    }

    @Override
    public void toSignDetail(Activity activity) {
        MLog.info("toSignDetail", "no sign Page");
    }

    @Override
    public void toLivingPreviewPage(Activity context) {
        MLog.info(TAG, "no toLivingPerviewPage");
    }

    @Override
    public void toPlayPreviewVideo(Activity activity, String json) {
        MLog.info(TAG, "no toPlayPreviewVideo");
    }

    @Override
    public void toRealNameAuth(Activity activity, boolean isMustVip) {
        // Same routing as BindPhoneApiImpl: real-name auth opens the bind-phone screen.
        NavigationUtils.toBindPhone(activity);
    }

    @Override
    public void toMain(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The toMain variants start MainActivity directly on the context instead of going through
        // startIntent.
        ctx.startActivity(intent);
        // overridePendingTransition exists only on Activity; other contexts keep the default
        // animation.
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void toMainWithAd(Context ctx, String bannerName, Bundle bundle) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The bundle is copied first and key_ad_label after it, so the banner name wins if the
        // bundle holds the same key.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("key_ad_label", bannerName);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void toMainWithChannel(Context ctx, String channel) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SPlASH_GOTOCHANNEL", channel);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void toMainAndLogin(Context ctx, boolean b) {
        // Login is stacked on top of main, so leaving the login screen lands on main.
        Intent intent = new Intent(ctx, MainActivity.class);
        Intent intentLogin = new Intent(ctx, LoginActivity.class);
        Intent[] intents = new Intent[2];
        intents[0] = intent;
        intents[1] = intentLogin;
        // An existing MainActivity is reused only when b is true; otherwise no flags are set on
        // it.
        if (b) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // startActivities exists only from API 11; below that the two starts run in order, which
        // still leaves login on top.
        if (Build.VERSION.SDK_INT > 10) {
            ctx.startActivities(intents);
        } else {
            ctx.startActivity(intent);
            ctx.startActivity(intentLogin);
        }
    }

    @Override
    public void toMainTab(Context ctx, String tabId) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_TAB_ID", tabId);
        startIntent(ctx, intent);
    }

    @Override
    public void toMainMobileLiveTab(Context context, int subTabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_MOBILE_LIVE_TAB_ID", subTabId);
        // Every call sends the fixed type -100 alongside the sub tab id.
        intent.putExtra("MAIN_MOBILE_LIVE_TYPE", -100);
        startIntent(context, intent);
    }

    @Override
    public void toUriPage(Context context, String uri) {
        NavigationUtils.toUriPage(context, uri);
    }

    @Override
    public void toNearbyTab(Context context) {
        MLog.info(TAG, "no toNearbyTab");
    }

    @Override
    public void toPayOneTab(Context ctx) {
        MLog.info(TAG, "no toPayOneTab");
    }

    @Override
    public void toNewShenquTab(Context ctx, String data) {
        MLog.info(TAG, "no toNewShenquViaMainAnttion");
    }

    @Override
    public void toMainExit(Context context, boolean needExit) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // needExit travels as MENU_EXIT to the reused main screen.
        intent.putExtra("MENU_EXIT", needExit);
        startIntent(context, intent);
    }

    /**
     * All intent starts in this class that use startIntent go through NavigationUtils.startIntent,
     * so changes to start behaviour belong there.
     */
    @Override
    public void startIntent(Context context, Intent intent) {
        NavigationUtils.startIntent(context, intent);
    }

    @Override
    public void startIntentForResult(Context context, Intent intent, int requestCode) {
        NavigationUtils.startIntentForResult(context, intent, requestCode);
    }

    @Override
    public void toWebViewWithTitle(Activity context, String url, String title) {
        NavigationUtils.openJsWebViewWithTitle(context, url, title);
    }

    @Override
    public void toJsWebViewFlags(Activity context, String url, boolean enableX5, boolean dontSupportWidePageLoading) {
        NavigationUtils.toJsWebViewFlags(context, url, enableX5, dontSupportWidePageLoading);
    }

    @Override
    public void toJsWebViewTitle(Activity context, String url, String title, boolean enableX5, boolean dontSupportWidePageLoading) {
        NavigationUtils.startJsWebViewWithTitle(context, url, title, enableX5, dontSupportWidePageLoading);
    }

    @Override
    public void startJsWebViewPageTitle(Activity context, String url, String title, boolean showNavBar, boolean needIntercept, boolean removeTransparentBg) {
        NavigationUtils.startJsWebViewPageTitle(context, url, title, showNavBar, needIntercept, removeTransparentBg);
    }

    @Override
    public void toJsWebViewFeature(Activity context, String url, int feature, boolean enableX5, boolean dontSupportWidePage) {
        NavigationUtils.toJsWebViewFeature(context, url, feature, enableX5, dontSupportWidePage);
    }

    @Override
    public void toJsWebViewFeatureParam(Activity context, String url, int feature, boolean enableX5, boolean dontSupportWidePage, String jsonParam) {
        NavigationUtils.toJsWebViewHistory(context, url, feature, enableX5, dontSupportWidePage, jsonParam);
    }

    @Override
    public void showNoPagePiece(Activity activity, String url) {
        // The short form passes zero for the ui logic type, header bar and nav.
        NavigationUtils.showNoPagePiece(activity, url, 0, 0, 0);
    }

    @Override
    public void showNoPagePieceWithCode(Activity activity, String url, int uiLogicType, int headerBar, int nav) {
        NavigationUtils.showNoPagePiece(activity, url, uiLogicType, headerBar, nav);
    }

    @Override
    public void showPopupWebView(Activity activity, String jsonVal, FragmentManager fragmentManager) {
        MLog.info("showPopupWebView", "no OnePieceJsWebViewPopupComponent");
    }

    @Override
    public void toSuggest(Context context, String url) {
        NavigationUtils.toSuggest(context, url);
    }

    @Override
    public void toFaceCertify(Activity activity, long areaId) {
        NavigationUtils.toFaceCertify(activity);
    }

    @Override
    public void toOpenLive(Activity activity, long gameId) {
        NavigationUtils.toOpenLive(activity, gameId);
    }

    @Override
    public void toAccountWithParams(Context context, String status, String errorMsg) {
        NavigationUtils.toUserAccount(context);
    }

    @Override
    public String getShortcutRechargeUri(Class<?> aClass) {
        MLog.info(TAG, "no shortcutRechargeReturnUri");
        // Returns an empty string, never null, so callers can concatenate it safely.
        return "";
    }

    @Override
    public void toOpenLiveFailed(Activity activity, long p1, long p2, long p3) {
        NavigationUtils.toOpenLiveFailed(activity, p1, p2, p3);
    }

    @Override
    public void toAuthCommand(Context context, String command, boolean isOpenVirtualStyleLiving, int vid, int collectionId, String chatDecProps, String innerEntryExtendInfo) {
        NavigationUtils.toAuthCommand(context, command, isOpenVirtualStyleLiving, vid, collectionId, chatDecProps, innerEntryExtendInfo);
    }

    @Override
    public void openUpOrderSeat(long sid) {
        NavigationUtils.openUpOrderSeat(sid);
    }

    @Override
    public void toOrderBasic(Context ctx, long topSid, long subSid, long uid, long order_id) {
        NavigationUtils.toOrderBasic(ctx, topSid, subSid, uid, order_id);
    }

    @Override
    public void toOrderJieDaiBoss(Context ctx, long topSid, long subSid, long uid, long order_id, long _2_order_id) {
        NavigationUtils.toOrderJieDaiBoss(ctx, topSid, subSid, uid, order_id, _2_order_id);
    }

    @Override
    public void toOrderWithInfoSimple(Context ctx, long topSid, long subSid, long uid, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo, boolean fromOtherValidSkills, long otherGameId, long otherValidSkillGameId) {
        NavigationUtils.toOrderWithInfoSimple(ctx, topSid, subSid, uid, peipeiInfo, fromOtherValidSkills, otherGameId, otherValidSkillGameId);
    }

    @Override
    public void toOrderWithInfo(Context ctx, long topSid, long subSid, long uid, boolean fromGuessPeipei, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo, boolean fromOtherValidSkills, long otherGameId, long otherValidSkillGameId) {
        NavigationUtils.toOrderWithInfo(ctx, topSid, subSid, uid, fromGuessPeipei, peipeiInfo, fromOtherValidSkills, otherGameId, otherValidSkillGameId);
    }
}
