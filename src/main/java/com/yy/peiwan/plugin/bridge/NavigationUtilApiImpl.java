/*
 * Maps the bridge's navigation calls onto this app's screens. Many methods forward to a
 * NavigationUtils helper and drop the arguments it doesn't take; calls with no screen here only
 * write a "no ..." log line and return. Calls that open MainActivity build the intent here with
 * CLEAR_TOP and SINGLE_TOP and pass the tab or flag in an extra. Some of them start it through
 * slideStartActivity and so through NavigationUtils.startIntent; others start it directly and turn
 * off the transition animation. Every room-entry overload that takes a sid and ssid ends in
 * toChannel.
 */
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
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.login.LoginActivity;
import com.yy.peiwan.util.NavigationUtils;
import com.garvato.core.moment.MomentInfo;

import java.util.HashMap;

public class NavigationUtilApiImpl extends NavigationUtilApi {

    /**
     * Log tag for the "no ..." lines written by calls that have no screen here; toSignDetail and
     * showPopupWebView log under their own tags instead.
     */
    private static final String TAG = "NavigationUtilApiImpl";

    @Override
    public void toBindPhoneNumberNewActivity(Activity context) {
        NavigationUtils.toBindPhone(context);
    }

    @Override
    public void toInteractTab(Activity activity, String json) {
        Intent intent = new Intent(activity, MainActivity.class);

        // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought forward:
        // the activities above it are finished and it receives the intent in onNewIntent instead
        // of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // MainActivity reads the json under "tag_child_fragment"; the key must match exactly on
        // both sides.
        intent.putExtra("tag_child_fragment", json);
        slideStartActivity(activity, intent);
    }

    @Override
    public void toPersonalChat(Activity activity, long uid) {
        NavigationUtils.toPersonalChat(activity, uid);
    }

    /**
     * Unlike toPersonalChat above, this one opens the person page, not the chat.
     */
    @Override
    public void toNewPersonPageActivity(Context context, long uid, boolean needTransform, int enableTransform) {
        // needTransform and enableTransform are dropped, so the person page opens the same way for
        // every combination of them.
        NavigationUtils.toPersonPage(context, uid);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url) {
        // Opens the same plain web view as toGenaralWebView; the other toJSSupportedWebView
        // overloads go to separate helpers.
        NavigationUtils.toWebView(context, url);
    }

    @Override
    public void toMultiPhotoDisplayActivity(Activity activity, String json) {
        // Log only: no photo screen opens, no error reaches the caller, and json is ignored.
        MLog.info(TAG, "no toMultiPhotoDisplayActivity");
    }

    @Override
    public void toQrcodePhotoPickActivityForResult(Context context, boolean addAvator, boolean setConstrant, int setSquar, String strConfrigId) {
        // All five arguments reach toPhotoPick in order. toPhotoPickActivityForResult also comes
        // through here, with a null config id.
        NavigationUtils.toPhotoPick(context, addAvator, setConstrant, setSquar, strConfrigId);
    }

    public void toPersonalChatFrom(Context context, long uid, int from) {
        NavigationUtils.toPersonalChatFrom(context, uid, from);
    }

    @Override
    public void toRechargeActivity(Context context, boolean activiyt) {
        // The boolean is ignored. The same user-account page is opened by toRechargePage and
        // shortcutRechargeYYPayWebviewActivity.
        NavigationUtils.toUserAccount(context);
    }

    @Override
    public void toMyChatMessage(Activity activity, String plot) {
        // plot is ignored; the chat opens with the current user's own uid from AuthCore, not with
        // another person.
        NavigationUtils.toPersonalChat(activity, AuthCore.getInstance().getUid());
    }

    @Override
    public void toUnicomWspxActivity(Context ctx) {
        MLog.info(TAG, "no toUnicomWspxActivity");
    }

    @Override
    public void toUserReportActivity(long uid, long reportUid, String name, Context context) {
        MLog.info(TAG, "no toUserReportActivity");
    }

    @Override
    public void toMobileTokenVerify(Activity activity) {
        NavigationUtils.toMobileTokenAuth(activity);
    }

    public void toRealNameAuthPage(Context context) {
        // Not an override; it is only reachable through this class's own type.
        NavigationUtils.toRealNameAuthPage(context);
    }

    @Override
    public void toLogin(Context ctx, MomentInfo momentInfo) {
        // momentInfo is dropped; this opens the same plain login screen as the other toLogin
        // overloads.
        NavigationUtils.toLogin(ctx);
    }

    public void toRechargePage(Activity activity) {
        NavigationUtils.toUserAccount(activity);
    }

    @Override
    public void toSmsUpVerify(Activity ctx) {
        NavigationUtils.toSmsUpVerification(ctx);
    }

    @Override
    public void toShareMomentActivity(Context ctx, MomentInfo momentInfo) {
        MLog.info(TAG, "no toShareMomentActivity");
    }

    public void toPhotoDisplay(Context ctx, String imageUrl) {
        NavigationUtils.toPhotoDisplay(ctx, imageUrl);
    }

    @Override
    public void toLogin(Context context, boolean hideFinishedButton, boolean needForegroundButton) {
        // Both flags are ignored; navigateToLoginFromActivity relies on this overload.
        NavigationUtils.toLogin(context);
    }

    @Override
    public void navTo(Activity activity, String uri) {
        // The four navTo overloads cover a String or Uri target, each with or without data, and
        // each goes to its own NavigationUtils helper. The overload is chosen by static type, so a
        // bare null uri would make the call ambiguous.
        NavigationUtils.openRestPage(activity, uri);
    }

    @Override
    public void navTo(Activity activity, Uri uri) {
        NavigationUtils.openRestPageUri(activity, uri);
    }

    @Override
    public void navTo(Activity activity, String uri, Object data) {
        NavigationUtils.openRestPageWithData(activity, uri, data);
    }

    @Override
    public void navTo(Activity activity, Uri uri, Object data) {
        NavigationUtils.openRestPageUriWithData(activity, uri, data);
    }

    public void navigateViaCoreApiFirst(Context context, int count) {
        // navigateViaCoreApiFirst and navigateViaCoreApiSecond pass context and count through
        // unchanged to helpers of the same name.
        NavigationUtils.navigateViaCoreApiFirst(context, count);
    }

    public void navigateViaCoreApiSecond(Context context, int count) {
        NavigationUtils.navigateViaCoreApiSecond(context, count);
    }

    public void toMoneyPage(Context context) {
        // toMoneyPage and toMoneyBag both end in NavigationUtils.toMoneyBag, so they behave the
        // same.
        NavigationUtils.toMoneyBag(context);
    }

    /**
     * Does nothing with any of its arguments.
     */
    public void onNoopNavigation(Context context, boolean b, boolean aBoolean, int i) {

    }

    public void toMoneyBag(Context context) {
        NavigationUtils.toMoneyBag(context);
    }

    @Override
    public void toAnchorInfo(Context context, long uid) {
        // Every toAnchorInfo and toProfile overload opens the person page with uid alone; code,
        // type and enableTransform have no effect.
        NavigationUtils.toPersonPage(context, uid);
    }

    @Override
    public void toProfile(Context context, long uid, int code) {
        NavigationUtils.toPersonPage(context, uid);
    }

    @Override
    public void toAnchorInfo(Context context, long uid, int type) {
        NavigationUtils.toPersonPage(context, uid);
    }

    @Override
    public void toAnchorInfo(Context context, long uid, boolean enableTransform) {
        NavigationUtils.toPersonPage(context, uid);

    }

    @Override
    public void toMain(Context context, String tag, int id, NotificationCompat.Builder notification, NotificationManager notificationManager) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The data Uri is part of Intent.filterEquals, so it takes part in matching the
        // PendingIntent below.
        intent.setData(Uri.parse("garvato://Shenqu/TinyVideo/Follow"));
        // Request code 0 and flags 0: since every call builds an intent with the same component
        // and data, Android hands back the same PendingIntent each time, with its existing
        // contents.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notification.setContentIntent(mPendingIntent);
        // notify with the same tag and id replaces a notification that is already showing; a new
        // tag or id posts a separate one.
        notificationManager.notify(tag, id, notification.build());
    }

    @Override
    public void navToBrower(Context context, String url) {
        // The url goes to a chooser, not to the app's own web view.
        NavigationUtils.openUrlChooser(context, url);
    }

    @Override
    public void toSignDetail(Activity activity) {
        // Logs under its own tag "toSignDetail" rather than TAG.
        MLog.info("toSignDetail", "no sign Page");
    }

    @Override
    public void toLivingPerviewPage(Activity context) {
        MLog.info(TAG, "no toLivingPerviewPage");
    }

    @Override
    public void toPlayPreviewVideo(Activity activity, String json) {
        MLog.info(TAG, "no toPlayPreviewVideo");
    }

    @Override
    public void toBindPhoneNumberActivity(Activity activity, boolean isMustVip) {
        NavigationUtils.toBindPhone(activity);
    }

    @Override
    public void toMain(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // No FLAG_ACTIVITY_NEW_TASK is added, and Android refuses to start an activity without it
        // from a non-Activity context on most versions, so ctx needs to be an Activity here.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The toMain variants start MainActivity directly on the context instead of going through
        // slideStartActivity.
        ctx.startActivity(intent);
        // overridePendingTransition only exists on Activity; for other contexts the start simply
        // keeps the default animation.
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void toMain(Context ctx, String bannerName, Bundle bundle) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            // The bundle's extras are copied first, so a "key_ad_label" already in the bundle is
            // overwritten by bannerName on the next line. A null bundle is skipped.
            intent.putExtras(bundle);
        }
        intent.putExtra("key_ad_label", bannerName);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void splashAdToMain(Context ctx, String channel) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key is spelled "SPlASH_GOTOCHANNEL", with that exact case, and MainActivity has to
        // read the same spelling.
        intent.putExtra("SPlASH_GOTOCHANNEL", channel);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void toLoginAndMain(Context ctx, Intent intentLogin, boolean b) {
        Intent intent = new Intent(ctx, MainActivity.class);
        // startActivities places the last intent on top, so the login screen shows above
        // MainActivity and Back from login lands on MainActivity.
        Intent[] intents = new Intent[2];
        intents[0] = intent;
        intents[1] = intentLogin;
        // When b is false, MainActivity is started with no flags, so a fresh instance can stack
        // above an existing one.
        if (b) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // startActivities exists from API 11 (just above GINGERBREAD_MR1). Older devices start the
        // two intents one after the other in the same order, so the end result is the same stack.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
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
        // The tab id goes in as given; MainActivity picks the tab from "MAIN_TAB_ID", and a null
        // tabId is stored as null.
        intent.putExtra("MAIN_TAB_ID", tabId);
        slideStartActivity(ctx, intent);
    }

    @Override
    public void toMainTabLiving(Context context, int subTabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_MOBILE_LIVE_TAB_ID", subTabId);
        // The live type is always -100 here; only the sub-tab comes from the caller.
        intent.putExtra("MAIN_MOBILE_LIVE_TYPE", -100);
        // navigate and navigateAlternate also arrive here, so their type becomes the sub-tab id.
        slideStartActivity(context, intent);
    }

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
    public void toNewShenquViaMainAnttion(Context ctx, String data) {
        MLog.info(TAG, "no toNewShenquViaMainAnttion");
    }

    @Override
    public void toMainExit(Context context, boolean needExit) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // needExit is stored under "MENU_EXIT" for MainActivity to read; false is stored as well,
        // not left out.
        intent.putExtra("MENU_EXIT", needExit);
        slideStartActivity(context, intent);
    }

    /**
     * All intent starts in this class that use slideStartActivity go through
     * NavigationUtils.startIntent, so changes to start behaviour belong there.
     */
    @Override
    public void slideStartActivity(Context context, Intent intent) {
        NavigationUtils.startIntent(context, intent);
    }

    @Override
    public void slideStartActivityForResult(Context context, Intent intent, int requestCode) {
        // requestCode is passed through; a result only comes back if context is an Activity that
        // handles it.
        NavigationUtils.startIntentForResult(context, intent, requestCode);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, String title) {
        // Each toJSSupportedWebView overload has its own helper, chosen by parameter list: (url,
        // title), flags, title plus flags, title plus bar options, a feature int, and a feature
        // int with jsonParam.
        NavigationUtils.openJsWebViewWithTitle(context, url, title);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, boolean enableX5, boolean dontSupportWidePageLoading) {
        NavigationUtils.toJsWebViewFlags(context, url, enableX5, dontSupportWidePageLoading);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, String title, boolean enableX5, boolean dontSupportWidePageLoading) {
        NavigationUtils.startJsWebViewWithTitle(context, url, title, enableX5, dontSupportWidePageLoading);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, String title, boolean showNavBar, boolean needIntercept, boolean removeTransparentBg) {
        NavigationUtils.startJsWebViewPageTitle(context, url, title, showNavBar, needIntercept, removeTransparentBg);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, int feature, boolean enableX5, boolean dontSupportWidePage) {
        NavigationUtils.toJsWebViewFeature(context, url, feature, enableX5, dontSupportWidePage);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, int feature, boolean enableX5, boolean dontSupportWidePage, String jsonParam) {
        NavigationUtils.toJsWebViewHistory(context, url, feature, enableX5, dontSupportWidePage, jsonParam);
    }

    @Override
    public void toOnePieceJSSupportedWebView(Activity activity, String url) {
        // Passes 0 for uiLogicType, headerBar and nav, which is exactly the five-argument overload
        // called with three zeros.
        NavigationUtils.showNoPagePiece(activity, url, 0, 0, 0);
    }

    @Override
    public void toOnePieceJSSupportedWebView(Activity activity, String url, int uiLogicType, int headerBar, int nav) {
        NavigationUtils.showNoPagePiece(activity, url, uiLogicType, headerBar, nav);
    }

    @Override
    public void showPopupWebView(Activity activity, String jsonVal, FragmentManager fragmentManager) {
        // Logs under "showPopupWebView"; fragmentManager and jsonVal are not used, so no popup
        // appears.
        MLog.info("showPopupWebView", "no OnePieceJsWebViewPopupComponent");
    }

    @Override
    public void toFeedBack(Context context, String url) {
        // The url is passed to toSuggest as given.
        NavigationUtils.toSuggest(context, url);
    }

    @Override
    public void toRealNameCertificateWebView(Activity activity, long areaId) {
        // areaId is ignored; every call opens the same face-certify screen.
        NavigationUtils.toFaceCertify(activity);
    }

    public void toOpenLive(Activity activity, long gameId) {
        NavigationUtils.toOpenLive(activity, gameId);
    }

    @Override
    public void shortcutRechargeYYPayWebviewActivity(Context context, String status, String errorMsg) {
        // status and errorMsg are dropped; the user-account page opens whatever the recharge
        // outcome.
        NavigationUtils.toUserAccount(context);
    }

    @Override
    public String shortcutRechargeReturnUri(Class<?> aClass) {
        MLog.info(TAG, "no shortcutRechargeReturnUri");
        // Returns "" rather than null for every class, so callers need no null check but get no
        // usable return URI.
        return "";
    }

    @Override
    public void toAnchorOpenLiveFailed(Activity activity, long liveUid, long tcId, long scId) {
        NavigationUtils.toOpenLiveFailed(activity, liveUid, tcId, scId);
    }

    public void toAuthCommand(Context context, String command, boolean isOpenVirtualStyleLiving, int vid, int collectionId, String chatDecProps, String innerEntryExtendInfo) {
        // All seven arguments go through in order; nothing is checked or defaulted here.
        NavigationUtils.toAuthCommand(context, command, isOpenVirtualStyleLiving, vid, collectionId, chatDecProps, innerEntryExtendInfo);
    }

    public void openUpOrderSeat(long sid) {
        NavigationUtils.openUpOrderSeat(sid);
    }

    public void toOrderBasic(Context ctx, long topSid, long subSid, long uid, long order_id) {
        // Pass-through to NavigationUtils.toOrderBasic; topSid, subSid, uid and order_id reach it
        // in the same order.
        NavigationUtils.toOrderBasic(ctx, topSid, subSid, uid, order_id);
    }

    public void toOrderJieDaiBoss(Context ctx, long topSid, long subSid, long uid, long order_id, long _2_order_id) {
        // Pass-through; _2_order_id follows order_id as the last argument.
        NavigationUtils.toOrderJieDaiBoss(ctx, topSid, subSid, uid, order_id, _2_order_id);
    }

    public void toOrderWithInfoSimple(Context ctx, long topSid, long subSid, long uid, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo, boolean fromOtherValidSkills, long otherGameId, long otherValidSkillGameId) {
        NavigationUtils.toOrderWithInfoSimple(ctx, topSid, subSid, uid, peipeiInfo, fromOtherValidSkills, otherGameId, otherValidSkillGameId);
    }

    public void toOrderWithInfo(Context ctx, long topSid, long subSid, long uid, boolean fromGuessPeipei, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo, boolean fromOtherValidSkills, long otherGameId, long otherValidSkillGameId) {
        // fromGuessPeipei is not passed on, so for the same other arguments this opens the same
        // order page as toOrderWithInfoSimple.
        NavigationUtils.toOrderWithInfoSimple(ctx, topSid, subSid, uid, peipeiInfo, fromOtherValidSkills, otherGameId, otherValidSkillGameId);
    }

    @Override
    public void toNewShenquViaMain(Context ctx) {
        MLog.info(TAG, "no toNewShenquViaMain");
    }

    /** Rooms of this app are entered through NavigationChannelApi; the other ids and texts have no use here. */
    @Override
    public void toChannel(Context context, long sid, long ssid, String from) {
        CoreApiManager.getInstance().getApi(NavigationChannelApi.class).enterSubChannel(context, sid, ssid);
    }

    @Override
    public void toGameVoiceChannel(Context ctx, long sid, long ssid, String filterId, String desc, String name) {
        // filterId is passed as from, which toChannel then ignores, as it does desc and name; only
        // sid and ssid choose the room.
        toChannel(ctx, sid, ssid, filterId);
    }

    @Override
    public void universalToChannel(Context ctx, long sid, long ssid, String from, String desc, HashMap<String, String> fExtras) {
        // Every universalToChannel overload that takes a sid and ssid ends here; desc and the
        // extras map are dropped.
        toChannel(ctx, sid, ssid, from);
    }

    @Override
    public void universalToChannel(Context ctx, long sid, long ssid, long topSid, String from, String desc, String param, int p, HashMap<String, String> fExtras) {
        // sid and ssid choose the room, not topSid: sid 100, ssid 200 and topSid 300 enter
        // 100/200. param and p are ignored.
        toChannel(ctx, sid, ssid, from);
    }

    @Override
    public void universalToChannel(Context ctx, long sid, long ssid, long topSid, String from, String desc, HashMap<String, String> f) {
        toChannel(ctx, sid, ssid, from);
    }

    @Override
    public void universalToChannel(Context ctx, String uid, String from, String desc, HashMap<String, String> f) {
        // This overload has only an anchor uid and no sid or ssid, so it logs and enters no room.
        MLog.info(TAG, "no universalToChannel by anchor uid");
    }

    @Override
    public void toLoginFrom(Context ctx, String from) {
        // from is passed as the login tag, unlike the other toLogin calls, which pass no source.
        NavigationUtils.toLoginByTag(ctx, from);
    }

    @Override
    public void toLoginAndMainTab(Context context, Intent intent, boolean checkShouldGoYY, String id) {
        Intent main = new Intent(context, MainActivity.class);
        // Only when checkShouldGoYY is true does MainActivity get the clear-top flags and the tab
        // id; otherwise it starts plain, with no tab extra.
        if (checkShouldGoYY) {
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            main.putExtra("MAIN_TAB_ID", id);
        }
        // Unlike toLoginAndMain, there is no SDK check: startActivities is called directly, and
        // the given intent ends up on top of MainActivity.
        context.startActivities(new Intent[]{main, intent});
    }

    @Override
    public void toMobileLiveReplayWithTitle(Context ctx, String title, long sid, String name, String pid, String desc, int jieqianLimit) {
        // Every replay, camera-preview and mobile-live entry from here to toMobileReplayLeave only
        // logs; none of their arguments are used.
        MLog.info(TAG, "no toMobileLiveReplayWithTitle");
    }

    @Override
    public void toCameraPerviewActivity(Context context) {
        MLog.info(TAG, "no toCameraPerviewActivity");
    }

    @Override
    public void toCameraPerviewActivity(Context ctx, String recordType, String recType) {
        MLog.info(TAG, "no toCameraPerviewActivity");
    }

    @Override
    public void toMobileLiveCameraPerviewViaMain(Activity activity) {
        MLog.info(TAG, "no toMobileLiveCameraPerviewViaMain");
    }

    @Override
    public void toLianMaiFailed(Activity activity) {
        // Unlike the other live entries around it, this one does open a screen.
        NavigationUtils.toLianMaiFailed(activity);
    }

    @Override
    public void toMobileLiveMShowActivity(Context context, long sid, long ssid) {
        MLog.info(TAG, "no toMobileLiveMShowActivity");
    }

    @Override
    public void toMobileLivePricyLeave(Context context, int theme_id, boolean isLinkMic, String liveId) {
        MLog.info(TAG, "no toMobileLivePricyLeave");
    }

    @Override
    public void toMobileReplayLeave(Context context, boolean replayOrLive, long sid, long ssid, long ouId, long templateId, long topChannel, int position, String interval, String focusNum,
                                    String vdoId, String vdoUrl, String channelName, String desc, long hostUid, long hostSid, long hostSsid) {
        MLog.info(TAG, "no toMobileReplayLeave");
    }

    @Override
    public void toPhotoPickActivityForResult(Context ctx, boolean notSupportGif, boolean notSupportMultiSelect, int maxSelectCount) {
        // The arguments are passed by position: notSupportGif becomes addAvator,
        // notSupportMultiSelect becomes setConstrant and maxSelectCount becomes setSquar, with a
        // null config id.
        toQrcodePhotoPickActivityForResult(ctx, notSupportGif, notSupportMultiSelect, maxSelectCount, null);
    }

    @Override
    public void toUnderageCertificateWebView(Activity activity, long uid) {
        // uid is passed to the certify web view; the activity is the one that opens it.
        NavigationUtils.toCertifyWebView(activity, uid);
    }

    @Override
    public void toGenaralWebView(Activity context, String url) {
        // Same plain web view as the two-argument toJSSupportedWebView.
        NavigationUtils.toWebView(context, url);
    }

    @Override
    public void toShortVideoDisplayActivity(Context context, long time, String photoIb, HashMap<String, Object> params) {
        // Both toShortVideoDisplayActivity overloads and toShenquDetailViaMain only log.
        MLog.info(TAG, "no toShortVideoDisplayActivity");
    }

    @Override
    public void toShortVideoDisplayActivity(Context context, long time, String from, float videoRate, String imgUrl, HashMap<String, Object> params) {
        MLog.info(TAG, "no toShortVideoDisplayActivity");
    }

    @Override
    public void toShenquDetailViaMain(Activity ctx, long topId, String desc, String name) {
        MLog.info(TAG, "no toShenquDetailViaMain");
    }

    @Override
    public void showAnchorAuthDialog(Context context, String str, String title, String str5, String str4,
                                     String str3, boolean select, long pretopSid, long prelineId, long preSid) {
        // showAnchorAuthDialog, showAnchorAuthJianqian and showDialogFailed show nothing and only
        // log.
        MLog.info(TAG, "no showAnchorAuthDialog");
    }

    @Override
    public void showAnchorAuthJianqian(Context context, String type1, String type2, String type3, String type4,
                                       String type5, boolean select, long preSmallSid, long preTopSid, long prelineId) {
        MLog.info(TAG, "no showAnchorAuthJianqian");
    }

    @Override
    public void showDialogFailed(Context context, long preTopChannel, long prelineId, long preSid) {
        MLog.info(TAG, "no showDialogFailed");
    }

    @Override
    public void navigateToLoginFromActivity(Activity activity, boolean flag) {
        // flag becomes hideFinishedButton and needForegroundButton is false, but that overload
        // ignores both, so the result is the plain login screen.
        toLogin(activity, flag, false);
    }

    @Override
    public void toMainActivity(Context ctx, boolean flag, boolean extraFlag) {
        // Both flags are ignored; this is toMain(ctx), so MainActivity starts directly with no
        // transition animation.
        toMain(ctx);
    }

    @Override
    public void toSmsDownVerify(Activity activity) {
        // Counterpart of toSmsUpVerify, going to the down-verification helper.
        NavigationUtils.toSmsDownVerification(activity);
    }

    /** As in the main plug-in, both empty-page types open the live tab of the main screen. */
    @Override
    public void navigate(Context context, int type) {
        toMainTabLiving(context, type);
    }

    @Override
    public void navigateAlternate(Context context, int type) {
        // Same as navigate: type 2, for example, opens MainActivity with MAIN_MOBILE_LIVE_TAB_ID 2
        // and MAIN_MOBILE_LIVE_TYPE -100.
        toMainTabLiving(context, type);
    }
}
