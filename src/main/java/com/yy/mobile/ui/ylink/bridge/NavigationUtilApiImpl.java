/*
 * Implements the navigation bridge API by turning each request into a screen launch. Most methods
 * delegate to a NavigationUtils helper; a few go to the live-plugin core, the anchor-auth dialog
 * utility, YYBridge or the pay page instead. Returns to the home screen build an explicit
 * MainActivity intent with CLEAR_TOP and SINGLE_TOP, and extras on that intent pick a tab, an ad
 * label, a splash link or a pending action. Some of these start through slideStartActivity, while
 * others call startActivity directly and switch off the transition animation. The class keeps no
 * fields, so nothing carries over between calls.
 */
package com.yy.mobile.ui.ylink.bridge;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.anchorauthdialog.AnchorAuthDialogUtil;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.common.MultiPhotoDisplayActivity;
import com.yy.mobile.ui.home.HomeTabId;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.home.SubTabId;
import com.yy.mobile.ui.home.TabDataGenerator;
import com.yy.mobile.ui.onepiece.web.OnePieceJsWebViewPopupComponent;
import com.yy.mobile.ui.pay.YYBridge;
import com.yy.mobile.ui.pay.YYPayUtils;
import com.yy.mobile.ui.pay.YYPayWebviewActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.moment.MomentInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds no fields, so one instance can be shared and calls never affect each other.
 */
public class NavigationUtilApiImpl extends NavigationUtilApi {

    /**
     * Goes through NavigationUtils.startIntent rather than context.startActivity; the MainActivity
     * helpers below that call this method launch the same way.
     */
    @Override
    public void slideStartActivity(Context context, Intent intent) {
        NavigationUtils.startIntent(context, intent);
    }

    /**
     * The requestCode is passed on unchanged and is the value the caller matches when the result
     * comes back.
     */
    @Override
    public void slideStartActivityForResult(Context context, Intent intent, int requestCode) {
        NavigationUtils.startIntentForResult(context, intent, requestCode);
    }

    @Override
    public void navToBrower(Context context, String url) {
        NavigationUtils.openUrlInBrowser(context, url);
    }

    /**
     * The navTo overloads differ only in whether the route is a String or a Uri and whether a data
     * object goes with it; each picks the matching NavigationUtils opener.
     */
    @Override
    public void navTo(Activity context, String fullRoute) {
        NavigationUtils.openRestUrl(context, fullRoute);
    }

    @Override
    public void navTo(Activity context, Uri route) {
        NavigationUtils.openRestUri(context, route);
    }

    @Override
    public void navTo(Activity context, String route, Object data) {
        NavigationUtils.openRestUrlWithData(context, route, data);
    }

    @Override
    public void navTo(Activity context, Uri route, Object data) {
        NavigationUtils.openRestUriWithData(context, route, data);
    }

    /**
     * The toJSSupportedWebView overloads map each argument combination onto its own
     * NavigationUtils method; title, portrait lock, share button, hidden title, request code and
     * back style go through without checks.
     */
    @Override
    public void toJSSupportedWebView(Activity context, String url) {
        NavigationUtils.toWebPage(context, url);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, String title) {
        NavigationUtils.toWebViewWithTitle(context, url, title);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, boolean onlyPortrait, boolean showShare) {
        NavigationUtils.toWebViewWithFlags(context, url, onlyPortrait, showShare);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, String title, boolean onlyPortrait, boolean showShare) {
        NavigationUtils.toWebViewTitled(context, url, title, onlyPortrait, showShare);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, String title, boolean onlyPortrait, boolean showShare, boolean hideTitle) {
        NavigationUtils.toWebViewTitledPageTitle(context, url, title, onlyPortrait, showShare, hideTitle);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, int requestCode, boolean onlyPortrait, boolean showShare) {
        NavigationUtils.toWebViewFeature(context, url, requestCode, onlyPortrait, showShare);
    }

    @Override
    public void toJSSupportedWebView(Activity context, String url, int requestCode, boolean onlyPortrait, boolean showShare, String style) {
        NavigationUtils.toWebViewWithBackStyle(context, url, requestCode, onlyPortrait, showShare, style);
    }

    /**
     * Passes 0 for fitXY and for both animation values, so it behaves like the five-argument
     * overload below called with zeros.
     */
    @Override
    public void toOnePieceJSSupportedWebView(final Activity context, String url) {
        NavigationUtils.toOnePieceWebView(context, url, 0, 0, 0);
    }

    @Override
    public void toOnePieceJSSupportedWebView(Activity context, String url, int fitXY, int animationIn, int animationOut) {
        NavigationUtils.toOnePieceWebView(context, url, fitXY, animationIn, animationOut);
    }

    @Override
    public void toGenaralWebView(Activity context, String url) {
        NavigationUtils.toGeneralWebView(context, url);
    }

    /**
     * The JSON must hold an actId string, which becomes the tag the popup is shown under. Any
     * exception, including malformed JSON or a missing actId, is caught and logged, and then no
     * popup appears.
     */
    @Override
    public void showPopupWebView(Activity context, String jsonString, FragmentManager supportFragmentManager) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws when actId is absent, which jumps to the catch before any component
            // is created.
            String action = jsonObject.getString("actId");
            // The component is given its own newly parsed JSONObject of the same string, not the
            // object read above.
            OnePieceJsWebViewPopupComponent jsWebViewPopupComponet = OnePieceJsWebViewPopupComponent.newInstance(new JSONObject(jsonString));
            jsWebViewPopupComponet.show(supportFragmentManager, action);
        } catch (Exception e) {
            Logger2.error(this, "showPopupWebView", e, new Object[0]);
        }
    }

    /**
     * Opens the OTP web page first. If the live-plugin core is registered it is also asked to open
     * its bind-phone screen with fromRegister; without the core only the web page opens.
     */
    @Override
    public void toBindPhoneNumberActivity(Activity context, boolean fromRegister) {
        NavigationUtils.toOtpWebPageActivity(context);
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).openBindPhoneNumber(fromRegister);
        }
    }

    /**
     * The mobile string goes through as given, and the last argument is always null here.
     */
    @Override
    public void toChannel(Context context, long topsid, long subsid, String mobile) {
        NavigationUtils.toLivePluginWithIds(context, topsid, subsid, mobile, null);
    }

    @Override
    public void toLoginFrom(Context context, String from) {
        NavigationUtils.toLoginWithTag(context, from);
    }

    @Override
    public void toRechargeActivity(Context context, boolean validScene) {
        NavigationUtils.toRecharge(context, validScene);
    }

    @Override
    public void toSignDetail(Activity context) {
        NavigationUtils.toSignDetails(context);
    }

    /**
     * The three toAnchorInfo overloads choose a person-page helper by their extra argument: none,
     * an int type, or a reportable flag.
     */
    @Override
    public void toAnchorInfo(Context context, long anchorUid) {
        NavigationUtils.toPersonPageChecked(context, anchorUid);
    }

    @Override
    public void toAnchorInfo(Context context, long anchorUid, int type) {
        NavigationUtils.toPersonPageTab(context, anchorUid, type);
    }

    @Override
    public void toAnchorInfo(Context context, long anchorUid, boolean reportable) {
        NavigationUtils.toPersonPageSubscribed(context, anchorUid, reportable);
    }

    /**
     * Always passes true as the fourth argument, a value callers of this API cannot change.
     */
    @Override
    public void toMobileLivePricyLeave(Context context, int fromId, boolean needCheckPwd, String actId) {
        NavigationUtils.toPricyLeave(context, fromId, needCheckPwd, true, actId);
    }

    @Override
    public void toMobileReplayLeave(Context context, boolean isLike, long tops, long subs, long pid, long psid, long vid, int fromId, String channelName, String pwd,
                                    String from, String logo, String nickName, String actId, long themeId, long videoType, long privilege) {
        NavigationUtils.toMobileReplayLeave(context, isLike, tops, subs, pid, psid, vid, fromId, channelName, pwd, from, logo, nickName, actId, themeId, videoType, privilege);
    }

    /**
     * Each universalToChannel overload does nothing when the live-plugin core is not registered.
     * Otherwise it forwards its arguments unchanged to the live entry's joinChannel, so without
     * the plugin the join request is dropped without notice.
     */
    @Override
    public void universalToChannel(Context context, long tops, long subs, String cFrom, String actId, HashMap<String, String> extras) {
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, tops, subs, cFrom, actId, extras);
        }
    }

    @Override
    public void universalToChannel(Context context, long tops, long subs, long get_by_sid, String cFrom, String actId, HashMap<String, String> extras) {
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, tops, subs, get_by_sid, cFrom, actId, extras);
        }
    }

    @Override
    public void universalToChannel(Context context, long tops, long subs, long get_sid, String location, String mobileLiveFrom, String simpleInfo, int anchorUid, HashMap<String, String> extras) {
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, tops, subs, get_sid, location, mobileLiveFrom, simpleInfo, anchorUid, extras);
        }
    }

    /**
     * Takes the channel ids as strings and hands them to joinChannel without parsing them.
     */
    @Override
    public void universalToChannel(Context context, String tops, String subs, String loginFrom, HashMap<String, String> extras) {
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, tops, subs, loginFrom, extras);
        }
    }

    /**
     * Passes the fixed value -100 to the preview helper; toMainTabLiving puts the same value in
     * its MAIN_MOBILE_LIVE_TYPE extra.
     */
    @Override
    public void toLivingPerviewPage(Activity context) {
        NavigationUtils.toLivingPreview(context, -100);
    }

    @Override
    public void toAnchorOpenLiveFailed(Activity context, long tops, long subs, long duration) {
        NavigationUtils.toAnchorOpenLiveFailed(context, tops, subs, duration);
    }

    /**
     * Uses showAnchorAuthDirect, while showAnchorAuthDialog below passes the same ten arguments to
     * the utility's showAnchorAuthDialog.
     */
    @Override
    public void showAnchorAuthJianqian(Context context, String longtitude, String latitude, String templateSid, String mobileActid, String onStartLiving, boolean hideLiving, long uid, long topSid, long subSid) {
        AnchorAuthDialogUtil.getInstance().showAnchorAuthDirect(context, longtitude, latitude, templateSid, mobileActid, onStartLiving, hideLiving, uid, topSid, subSid);
    }

    /**
     * Returns the YYBridge URL built from the fixed key recharge_session and the given class.
     */
    @Override
    public String shortcutRechargeReturnUri(Class<?> rechargeClas) {
        return YYBridge.getInstance().buildBridgeUrl("recharge_session", rechargeClas);
    }

    @Override
    public void toLianMaiFailed(Activity context) {
        NavigationUtils.toLianMaiFailed(context);
    }

    /**
     * Sets the order id on the shared YYPayUtils instance before the pay activity starts, so it is
     * in place when that page opens; a later call replaces it. The page address travels in the
     * page_url extra.
     */
    @Override
    public void shortcutRechargeYYPayWebviewActivity(Context context, String orderId, String url) {
        YYPayUtils.getInstance().setOrderId(orderId);
        Intent intent = new Intent(context, YYPayWebviewActivity.class);
        intent.putExtra("page_url", url);
        context.startActivity(intent);
    }

    @Override
    public void toLogin(Context context, boolean clearTask, boolean isRelogin) {
        NavigationUtils.toLoginWithFlags(context, clearTask, isRelogin);
    }

    @Override
    public void toPlayPreviewVideo(Activity context, String localpath) {
        NavigationUtils.toSharpGirlDisplay(context, localpath);
    }

    @Override
    public void toMobileLiveReplayWithTitle(Context context, String flvPath, long duration, String title, String nick, String avator, int liveStatus) {
        NavigationUtils.toReplayWithTitle(context, flvPath, duration, title, nick, avator, liveStatus);
    }

    @Override
    public void toMobileLiveMShowActivity(Context context, long topSid, long subSid) {
        NavigationUtils.toMobileLiveShow(context, topSid, subSid);
    }

    @Override
    public void toShortVideoDisplayActivity(Context context, long mediaId, String path, HashMap<String, Object> reportInfo) {
        NavigationUtils.toShortVideoDisplay(context, mediaId, path, 0, reportInfo);
    }

    @Override
    public void toShortVideoDisplayActivity(Context context, long mediaId, String path, float flags, String shareContent, HashMap<String, Object> reportInfo) {
        NavigationUtils.toShortVideoDisplayWithSnapshot(context, mediaId, path, flags, shareContent, reportInfo);
    }

    @Override
    public void toProfile(Context context, long userId, int tabIndex) {
        NavigationUtils.toMePage(context, userId);
    }

    /**
     * Does not navigate right away: it posts a notification whose tap opens MainActivity with a
     * fixed deep-link URI as its data. tabId and notificationTypeWeb become the notification's tag
     * and id, so a later call with the same pair replaces this notification instead of adding a
     * second one.
     */
    @Override
    public void toMain(Context context, String tabId, int notificationTypeWeb, NotificationCompat.Builder builder, NotificationManager notificationManager) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the activities
        // above it finished and receives this intent through onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(Uri.parse("garvato://Shenqu/TinyVideo/Follow"));

        // Uses request code 0 and no flags; every call builds an equal intent, so the system hands
        // back the same PendingIntent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(tabId, notificationTypeWeb, builder.build());
    }

    /**
     * Sends isFinish to the reused MainActivity as the MENU_EXIT extra and launches through
     * slideStartActivity.
     */
    @Override
    public void toMainExit(Context context, boolean isFinish) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MENU_EXIT", isFinish);
        slideStartActivity(context, intent);
    }

    /**
     * When the caller is an Activity, passes 0, 0 to overridePendingTransition so the switch has
     * no animation. A plain Context skips that step because only Activity has the method.
     */
    @Override
    public void toMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        if ((context instanceof Activity)) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * The caller's bundle is copied first and key_ad_label is set afterwards, so a key_ad_label
     * already in the bundle is replaced by labelName. A null bundle is skipped.
     */
    @Override
    public void toMain(Context context, String labelName, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("key_ad_label", labelName);
        context.startActivity(intent);
        if ((context instanceof Activity)) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Carries the ad link in the SPlASH_GOTOCHANNEL extra; the key's mixed case is part of the
     * key.
     */
    @Override
    public void splashAdToMain(Context context, String adHref) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("SPlASH_GOTOCHANNEL", adHref);
        context.startActivity(intent);
        if ((context instanceof Activity)) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Launches MainActivity and the given intent as one back stack. The second intent ends up on
     * top, so the user sees it first and Back returns to MainActivity. Flags are set only on the
     * main intent and only when addFlag is true.
     */
    @Override
    public void toLoginAndMain(Context context, Intent intent, boolean addFlag) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        Intent[] intents = {mainIntent, intent};
        // The flags are added after the array is built, and they still apply because the array
        // holds this same Intent object.
        if (addFlag) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // startActivities needs API 11, the first level above GINGERBREAD_MR1. On older devices
        // the two activities are started one after the other in the same order, main first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            context.startActivities(intents);
        } else {
            context.startActivity(mainIntent);
            context.startActivity(intent);
        }
    }

    /**
     * Stacks the activities the same way as toLoginAndMain, but MAIN_TAB_ID is set only when
     * needClearTop is true; with needClearTop false the tabId does not reach MainActivity.
     */
    @Override
    public void toLoginAndMainTab(Context context, Intent loginIntent, boolean needClearTop, String tabId) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        Intent[] intents = {mainIntent, loginIntent};
        if (needClearTop) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainIntent.putExtra("MAIN_TAB_ID", tabId);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            context.startActivities(intents);
        } else {
            context.startActivity(mainIntent);
            context.startActivity(loginIntent);
        }
    }

    /**
     * MAIN_TAB_ID tells the reused MainActivity which tab to show.
     */
    @Override
    public void toMainTab(Context context, String tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_TAB_ID", tabId);
        slideStartActivity(context, intent);
    }

    /**
     * type goes in MAIN_MOBILE_LIVE_TAB_ID, while MAIN_MOBILE_LIVE_TYPE always gets -100, the same
     * value toLivingPerviewPage passes. Both navigate and navigateAlternate end up here.
     */
    @Override
    public void toMainTabLiving(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_MOBILE_LIVE_TAB_ID", type);
        intent.putExtra("MAIN_MOBILE_LIVE_TYPE", -100);
        slideStartActivity(context, intent);
    }

    @Override
    public void toNearbyTab(Context context) {
    }

    /**
     * Checks at call time whether TabDataGenerator's tab set has the DISCOVER tab with the
     * PLAYTOGETHER sub-tab. If it does, that sub-tab opens inside MainActivity through
     * tag_fragment and tag_child_fragment; if not, a fixed ARouter route opens instead.
     */
    @Override
    public void toPayOneTab(Context context) {
        if (TabDataGenerator.getInstance().containsTab(HomeTabId.DISCOVER, SubTabId.PLAYTOGETHER)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tag_fragment", HomeTabId.DISCOVER.getId());
            intent.putExtra("tag_child_fragment", SubTabId.PLAYTOGETHER.getId());
            slideStartActivity(context, intent);
        } else {
            ARouter.getInstance().build("/PayOne/RedirectHall").navigation(context);
        }
    }

    /**
     * tag_fragment is fixed to the SMALLVIDEO home tab, and the caller's tabId is used as given
     * for the child tab.
     */
    @Override
    public void toNewShenquViaMainAnttion(Context context, String tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tag_fragment", HomeTabId.SMALLVIDEO.getId());
        intent.putExtra("tag_child_fragment", tabId);
        slideStartActivity(context, intent);
    }

    /**
     * Inside MainActivity it switches in place through NavigationUtils.toShenquMain. From any
     * other context it starts MainActivity with the extra_main_shenqu_tab extra, whose value is
     * the key string itself.
     */
    @Override
    public void toNewShenquViaMain(Context context) {
        if ((context instanceof MainActivity)) {
            NavigationUtils.toShenquMain(context);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_main_shenqu_tab", "extra_main_shenqu_tab");
            slideStartActivity(context, intent);
        }
    }

    /**
     * From JsSupportWebAcitivity or MainActivity it opens the short-video display directly with
     * null report info. From any other activity it sends the id, source id and video URL to
     * MainActivity as extras, and MainActivity takes over from there.
     */
    @Override
    public void toShenquDetailViaMain(Activity context, long shenquId, String videoUrl, String comeFromId) {
        if (!Logger2.isDebug()) {
            Logger2.info("nav_debug", "nav_debug, context = " + context, new Object[0]);
        }
        // instanceof also matches subclasses of either activity, so they take the direct path too.
        if (((context instanceof JsSupportWebAcitivity)) || ((context instanceof MainActivity))) {
            toShortVideoDisplayActivity(context, shenquId, videoUrl, null);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("com.yy.mobile.ui.shenqu.shenqu_id", shenquId);
            intent.putExtra("com.yy.mobile.ui.shenqu.come_from_id", comeFromId);
            intent.putExtra("param_video_url", videoUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void toLogin(Context context, MomentInfo info) {
        NavigationUtils.toLoginWithMoment(context, info);
    }

    @Override
    public void toShareMomentActivity(Context context, MomentInfo info) {
        NavigationUtils.toShareMoment(context, info);
    }

    @Override
    public void toFeedBack(Context context, String extra) {
        NavigationUtils.toCustomerService(context, extra);
    }

    @Override
    public void toRealNameCertificateWebView(Activity context, long topSid) {
        NavigationUtils.toFaceCertification(context, topSid);
    }

    @Override
    public void toUnderageCertificateWebView(Activity context, long topSid) {
        NavigationUtils.toFaceCertificationAlt(context, topSid);
    }

    @Override
    public void toPhotoPickActivityForResult(Context context, boolean noneSelected, boolean multipleFlag, int maxSelectNum) {
        NavigationUtils.toPhotoPick(context, noneSelected, multipleFlag, maxSelectNum);
    }

    @Override
    public void toQrcodePhotoPickActivityForResult(Context context, boolean noneSelected, boolean multipleFlag, int maxSelectNum, String scene) {
        NavigationUtils.toPhotoPickQrcode(context, noneSelected, multipleFlag, maxSelectNum, scene);
    }

    @Override
    public void toCameraPerviewActivity(Context context) {
        NavigationUtils.toCameraPreview(context);
    }

    @Override
    public void toCameraPerviewActivity(Context context, String source, String from) {
        NavigationUtils.toCameraPreviewFrom(context, source, from);
    }

    @Override
    public void toGameVoiceChannel(Context context, long topSid, long subsId, String name, String avatar, String from) {
        NavigationUtils.toVoiceLivePlugin(context, topSid, subsId, name, avatar, from);
    }

    @Override
    public void toBindPhoneNumberNewActivity(Activity context) {
        NavigationUtils.toOtpWebPageActivity(context);
    }

    /**
     * Does not open the preview itself: it gives MainActivity the EXTRA_START_FROM_ANCHOR_PER
     * extra set to the fixed value 111.
     */
    @Override
    public void toMobileLiveCameraPerviewViaMain(Activity context) {
        if (!Logger2.isDebug()) {
            Logger2.info("nav_debug", "toMobileLiveCameraPerviewViaMain,context=" + context, new Object[0]);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("EXTRA_START_FROM_ANCHOR_PER", 111);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void toNewPersonPageActivity(Context context, long uid, boolean flag, int id) {
        NavigationUtils.toPersonPageSubscribedTab(context, uid, flag, id);
    }

    @Override
    public void showAnchorAuthDialog(Context context, String longtitude, String latitude, String templateSid, String mobileActid, String onStartLiving, boolean hideLiving, long uid, long topSid, long subSid) {
        AnchorAuthDialogUtil.getInstance().showAnchorAuthDialog(context, longtitude, latitude, templateSid, mobileActid, onStartLiving, hideLiving, uid, topSid, subSid);
    }

    /**
     * The mic-queue dialog receives the signed-in user's id from LoginUtil, followed by subs and
     * duration.
     */
    @Override
    public void showDialogFailed(Context context, long tops, long subs, long duration) {
        AnchorAuthDialogUtil.getInstance().showMicQueueDialog(context, LoginUtil.getCurrentUserId(), subs, duration);
    }

    /**
     * Opens the same DISCOVER tab as toPayOneTab, but the child tab is the caller's tabId and
     * there is no containsTab check first.
     */
    @Override
    public void toInteractTab(Activity context, String tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tag_fragment", HomeTabId.DISCOVER.getId());
        intent.putExtra("tag_child_fragment", tabId);
        slideStartActivity(context, intent);
    }

    @Override
    public void toPersonalChat(Activity context, long targetId) {
        NavigationUtils.toPersonalChat(context, targetId);
    }

    @Override
    public void toMyChatMessage(Activity context, String channelA) {
        NavigationUtils.toMyChatTab(context, channelA);
    }

    @Override
    public void toUnicomWspxActivity(Context context) {
        NavigationUtils.toUnicomWspx(context);
    }

    /**
     * The image description string is passed whole as img_json_str and is not parsed here.
     */
    @Override
    public void toMultiPhotoDisplayActivity(Activity from, String imgInfo) {
        Intent intent = new Intent(from, MultiPhotoDisplayActivity.class);
        intent.putExtra("img_json_str", imgInfo);
        slideStartActivity(from, intent);
    }

    @Override
    public void toUserReportActivity(long sid, long esid, String reportType, Context context) {
        NavigationUtils.toReport(sid, esid, reportType, context);
    }

    /**
     * flag becomes clearTask, and isRelogin is always false.
     */
    @Override
    public void navigateToLoginFromActivity(Activity activity, boolean flag) {
        toLogin(activity, flag, false);
    }

    @Override
    public void toMainActivity(Context ctx, boolean flag, boolean extraFlag) {
        toMain(ctx);
    }

    @Override
    public void toMobileTokenVerify(Activity activity) {
        NavigationUtils.toPhoneTokenAuth(activity);
    }

    @Override
    public void toSmsDownVerify(Activity activity) {
        NavigationUtils.toSmsDownVerification(activity);
    }

    @Override
    public void toSmsUpVerify(Activity activity) {
        NavigationUtils.toSmsUpVerification(activity);
    }

    /**
     * navigate and navigateAlternate both hand the same arguments to toMainTabLiving, so they
     * behave identically.
     */
    @Override
    public void navigate(Context context, int type) {
        toMainTabLiving(context, type);
    }

    @Override
    public void navigateAlternate(Context context, int type) {
        toMainTabLiving(context, type);
    }
}
