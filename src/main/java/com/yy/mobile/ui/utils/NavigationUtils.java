/*
 * Turns navigation requests into Android screen launches and holds no state beyond a log tag.
 * Screens inside the app get an explicit Intent with named extras and are started through
 * ActivityStarter, via startIntent, startIntentForResult or startIntentWithTransition, though a
 * few helpers call Activity.startActivity directly. Plug-in screens get an Intent named by an
 * action string, usually with a KEY or method-name extra that picks the target, and go through
 * Small.startAction, whose calls here take an Activity, so those helpers cast their Context.
 * Main-tab, REST-path and live-channel moves are handed to NavigationUtilApi, NavRestHandler and
 * the live plug-in core, and web pages go to JsSupportWebAcitivity after ImageUrlHelper.parseUrl
 * rewrites their URL.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.android.small.Small;
import com.yy.mobile.baseapi.ActivityStarter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.httpsparser.ImageUrlHelper;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.MeActivity;
import com.yy.mobile.ui.activity.GlobalActivityManager;
import com.yy.mobile.ui.authoritylogin.OpenYYLoginActivity;
import com.yy.mobile.ui.channel.SignDetailsActivity;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.common.OnePieceJsSupportWebAcitivity;
import com.yy.mobile.ui.common.PhotoDisplayActivity;
import com.yy.mobile.ui.gallery.GalleryAnchorDetailActivity;
import com.yy.mobile.ui.gallery.GalleryBigPhotoDisplayActivity;
import com.yy.mobile.ui.gallery.GalleryDisplayActivity;
import com.yy.mobile.ui.gallery.GalleryPickPhotoActivity;
import com.yy.mobile.ui.gallery.StaggeredGridActivity;
import com.yy.mobile.ui.home.LivingSubNavActivity;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.home.label.LivingLabelPageActivity;
import com.yy.mobile.ui.home.navto.LivingMorePageActivity;
import com.yy.mobile.ui.home.navto.PreviewActivity;
import com.yy.mobile.ui.home.navto.TopicDetailActivity;
import com.yy.mobile.ui.home.navto.TopicListActivity;
import com.yy.mobile.ui.login.CountrySelectActivity;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.login.MobilePhoneNumLoginActivity;
import com.yy.mobile.ui.login.MobilePhoneTokenAuthActivity;
import com.yy.mobile.ui.login.PolicyActivity;
import com.yy.mobile.ui.login.SMSDownVerificationActivity;
import com.yy.mobile.ui.login.SMSUpVerificationActivity;
import com.yy.mobile.ui.login.SetPasswordActivity;
import com.yy.mobile.ui.login.xiaomi.XiaoMiThirdPartyLoginActivity;
import com.yy.mobile.ui.messagenotifycenter.MessageCenterActivity;
import com.yy.mobile.ui.messagenotifycenter.MessageDetailActivity;
import com.yy.mobile.ui.messagenotifycenter.MessageHistoryActivity;
import com.yy.mobile.ui.moment.comment.MomentCommentOrReplyActivity;
import com.yy.mobile.ui.moment.detail.MomentDetailActivity;
import com.yy.mobile.ui.moment.momentList.MomentListActivity;
import com.yy.mobile.ui.moment.momentList.MomentNewListActivity;
import com.yy.mobile.ui.moment.publish.PublishMomentActivity;
import com.yy.mobile.ui.moment.refer.ReferMomentActivity;
import com.yy.mobile.ui.moment.share.ShareMomentActivity;
import com.yy.mobile.ui.pay.RechargeActivity;
import com.yy.mobile.ui.pay.RechargeNewActivity;
import com.yy.mobile.ui.profile.anchor.AnchorFansListActivity;
import com.yy.mobile.ui.profile.anchor.NewPersonPageActivity;
import com.yy.mobile.ui.profile.personal.BindYYAccountActivity;
import com.yy.mobile.ui.profile.personal.ChannelListActivity;
import com.yy.mobile.ui.profile.personal.EditProfileActivity;
import com.yy.mobile.ui.profile.personal.ProfileActivity;
import com.yy.mobile.ui.profile.personal.RecordActivity;
import com.yy.mobile.ui.profile.personal.UnicomWspxActivity;
import com.yy.mobile.ui.profile.subscribe.SubscribeActivity;
import com.yy.mobile.ui.profile.subscribe.SubscribeYFriendActivity;
import com.yy.mobile.ui.profile.user.CommonPointActivity;
import com.yy.mobile.ui.profile.user.MyFansActivity;
import com.yy.mobile.ui.profile.user.UserGalleryActivity;
import com.yy.mobile.ui.report.ReportActivity;
import com.yy.mobile.ui.search.RecommendResultActivity;
import com.yy.mobile.ui.search.SearchActivity;
import com.yy.mobile.ui.search.SearchResultGameActivity;
import com.yy.mobile.ui.setting.AboutActivity;
import com.yy.mobile.ui.setting.MsgNoticeActivity;
import com.yy.mobile.ui.setting.PushSettingActivity;
import com.yy.mobile.ui.setting.SafeCenterActivity;
import com.yy.mobile.ui.setting.SettingActivity;
import com.yy.mobile.ui.setting.VRQrCodeActivity;
import com.yy.mobile.ui.setting.VRSettingActivity;
import com.yy.mobile.ui.setting.suggest.SuggestActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlDisplayActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsMainActivity;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.photopicker.PhotoPickActivity;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;
import com.garvato.core.gallery.module.CommentInfo;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.pushnotify.PushNotifyStatisticHelper;
import com.ixnofen.R;
import com.zmxy.ZMCertification;
import com.zmxy.ZMCertificationListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Static helpers only; no instance is ever needed. Many methods take a Context but cast it to
 * Activity before calling Small.startAction or ActivityCompat, so passing an application or
 * service context there throws ClassCastException unless the call sits inside a try block.
 */
public class NavigationUtils {
    /**
     * Log tag used by the web, certification and failure-page helpers below; other helpers log
     * under their own literal tags.
     */
    private static final String TAG = "NavigationUtils";

    /**
     * Common launch point for explicit and implicit intents in this class, so any policy
     * ActivityStarter applies, for example about the kind of context it accepts, covers every
     * helper that calls this.
     */
    public static void startIntent(Context context, Intent intent) {
        ActivityStarter.startActivity(context, intent);
    }

    /**
     * The request code comes back to the caller's onActivityResult, so callers must use the same
     * constant there that they pass in here.
     */
    public static void startIntentForResult(Context context, Intent intent, int requestcode) {
        ActivityStarter.startActivityForResult(context, intent, requestcode);
    }

    /**
     * Only toFullScreenWebView uses this variant, so that the full-screen page opens with
     * ActivityStarter's transition rather than the default launch.
     */
    public static void startIntentWithTransition(Context context, Intent intent) {
        ActivityStarter.startActivityWithTransition(context, intent);
    }


    /**
     * The URL is rewritten by ImageUrlHelper.parseUrl before parsing, and the ACTION_VIEW intent
     * is wrapped in a chooser with no title, so the user picks the app that handles it instead of
     * a default being used silently.
     */
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ImageUrlHelper.parseUrl(url)));
        startIntent(context, Intent.createChooser(intent, null));
    }

    /**
     * Hands a path string to the NavRestHandler singleton, which resolves it to a screen; this
     * class adds nothing to the path.
     */
    public static void openRestUrl(Activity activity, String url) {
        NavRestHandler.getInstance().navigateToPath(activity, url);
    }

    /**
     * Same as openRestUrl but for a Uri the caller has already parsed.
     */
    public static void openRestUri(Activity activity, Uri url) {
        NavRestHandler.getInstance().navigateToUri(activity, url);
    }

    /**
     * Path form that also carries an arbitrary object to the resolved screen; how the object is
     * delivered is up to NavRestHandler.
     */
    public static void openRestUrlWithData(Activity activity, String url, Object data) {
        NavRestHandler.getInstance().navigateToPathWithData(activity, url, data);
    }

    /**
     * Uri form of openRestUrlWithData.
     */
    public static void openRestUriWithData(Activity activity, Uri url, Object data) {
        NavRestHandler.getInstance().navigateToUriWithData(activity, url, data);
    }

    /**
     * The navigateFromId is passed through unchanged under enter_navid so the record screen can
     * tell which entry opened it.
     */
    public static void toRecordPage(Context context, long uid, int navigateFromId) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("enter_uid", uid);
        intent.putExtra("enter_navid", navigateFromId);
        startIntent(context, intent);
    }

    /**
     * Launches only when personId is exactly 1; for any other value the method returns without
     * starting anything and shows no message.
     */
    public static void toMyFansPage(Context context, long mineUid, int personId, boolean fromProfile) {
        if (personId == 1) {
            Intent intent = new Intent(context, MyFansActivity.class);
            intent.putExtra("uid", mineUid);
            startIntent(context, intent);
        }
    }

    /**
     * Started for a result so the caller receives the picked photo in onActivityResult under
     * requestCode; both booleans are always written, so the picker sees false rather than a
     * missing extra.
     */
    public static void toPhotoPick(Context context, boolean previewCover, boolean landscape, int requestCode) {
        Intent intent = new Intent(context, PhotoPickActivity.class);
        intent.putExtra("params_preview_cover", previewCover);
        intent.putExtra("params_request_landscape", landscape);
        startIntentForResult(context, intent, requestCode);
    }

    /**
     * Reuses PhotoPickActivity in QR-code mode; qrcodePicPath is written even when null, in which
     * case the extra is present but null.
     */
    public static void toPhotoPickQrcode(Context context, boolean isQrcodeScan, boolean landscape, int requestCode,
                                         String qrcodePicPath) {
        Intent intent = new Intent(context, PhotoPickActivity.class);
        intent.putExtra("params_qrcode_scan", isQrcodeScan);
        intent.putExtra("params_request_landscape", landscape);
        intent.putExtra("params_qrcode_pic_path", qrcodePicPath);
        startIntentForResult(context, intent, requestCode);
    }

    /**
     * The action string routes to the short-video plug-in and KEY selects the screen inside it.
     * The topic is added only when ValidUtils.isBlank says it is not blank, so a null or blank
     * topic leaves the extra absent. CLEAR_TOP finishes screens above an existing instance of the
     * target in the task.
     */
    public static void toVideoTopicGroup(Activity context, String topicKey, int navId) {
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
        intent.putExtra("KEY", "ToActivityVideoTopicGroup");
        if (!ValidUtils.isBlank(topicKey)) {
            intent.putExtra("group_topic", topicKey);
        }
        intent.putExtra("NAV_ID", navId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Small.startAction(intent, context);
    }

    /**
     * Casts context to Activity with no check, so a non-Activity context throws ClassCastException
     * here.
     */
    public static void toSwivelChair(Context context){
        Intent intent = new Intent("LIVE_ACTION_TURN_CHAIR");
        intent.putExtra("KEY", "ToSwivelChairActivity");
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Same target as toTinyVideoTopic but also writes NAV_ID; the topic is written even when blank
     * or null.
     */
    public static void toTinyVideoTopicWithNavId(Activity context, String topicKey, int navId) {
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
        intent.putExtra("KEY", "ToActivityTinyVideoTopic");
        intent.putExtra("video_topic", topicKey);
        intent.putExtra("NAV_ID", navId);
        Small.startAction(intent, context);
    }

    /**
     * No NAV_ID is written, so the receiving screen sees the extra as absent rather than 0.
     */
    public static void toTinyVideoTopic(Activity context, String topicKey) {
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
        intent.putExtra("KEY", "ToActivityTinyVideoTopic");
        intent.putExtra("video_topic", topicKey);
        Small.startAction(intent, context);
    }

    /**
     * From the web screen or the main screen the call goes straight to toVideoTopicGroup with
     * navId 0, which adds CLEAR_TOP and skips a blank topic. From any other screen a separate KEY
     * is sent without CLEAR_TOP and the topic is written as given, even if blank.
     */
    public static void toVideoTopicGroupViaMain(Activity context, String topicKey) {
        if (context instanceof JsSupportWebAcitivity || context instanceof MainActivity) {
            toVideoTopicGroup(context, topicKey, 0);
        } else {
            Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_TOPIC");
            intent.putExtra("KEY", "ToActivivyVideoTopicGroupViaMain");
            intent.putExtra("group_topic", topicKey);
            intent.putExtra("NAV_ID", 0);
            Small.startAction(intent, context);
        }
    }

    public static void toSettingPage(Context context) {
        startIntent(context, new Intent(context, SettingActivity.class));
    }

    /**
     * The uid selects whose profile is shown; no login or network check happens here.
     */
    public static void toProfilePage(Context context, long uid) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("uid", uid);
        startIntent(context, intent);
    }

    public static void toEditProfilePage(Context context, long uid) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("uid", uid);
        startIntent(context, intent);
    }

    /**
     * The debug line is built only when debug logging is enabled, which avoids the string
     * concatenation otherwise. The chat ids are attached only as a pair and only when both are
     * zero or more, so sid=5, ssid=-1 sends neither extra.
     */
    public static void toLoginWithChatIds(Context context, long sid, long ssid) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("login", "toLogin, act = " + context, new Object[0]);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (sid >= 0 && ssid >= 0) {
            intent.putExtra("my_chat_sid", sid);
            intent.putExtra("my_chat_ssid", ssid);
        }
        startIntent(context, intent);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP means that if a LoginActivity is already in the task, the
     * screens above it are finished and that instance receives the intent through onNewIntent
     * instead of a second login screen being created.
     */
    public static void toLoginWithYyNumber(Context context, long yyNumber) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_yy_number", yyNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(context, intent);
    }

    /**
     * Same flag handling as toLoginWithYyNumber, with the binding flag added so one existing login
     * instance can receive both values.
     */
    public static void toLoginWithYyBinding(Context context, long yyNumber, boolean yyBinding) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_yy_number", yyNumber);
        intent.putExtra("key_yy_binding", yyBinding);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(context, intent);
    }

    /**
     * MomentInfo is stored through putSerializable elsewhere in this class, so this putExtra
     * resolves to the Serializable overload and the moment travels with the login request.
     */
    public static void toLoginWithMoment(Context context, MomentInfo momentInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("moment_info", momentInfo);
        startIntent(context, intent);
    }

    /**
     * The tag is written under key_login_succeed_by so the login screen can report which entry
     * asked for it; a null tag is written as a null extra.
     */
    public static void toLoginWithTag(Context context, String tag) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("login", "toLogin, act = " + context + " tag=" + tag, new Object[0]);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_login_succeed_by", tag);
        startIntent(context, intent);
    }

    public static void toLogin(Context context) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("login", "toLogin, act = " + context, new Object[0]);
        }
        startIntent(context, new Intent(context, LoginActivity.class));
    }

    /**
     * Each flag is added independently, so passing true for both gives the same reuse behaviour as
     * toLoginWithYyNumber, and false for both creates a new login screen on top.
     */
    public static void toLoginWithFlags(Context context, boolean clearTop, boolean singleTop) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("login", "toLogin, act = " + context, new Object[0]);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startIntent(context, intent);
    }

    /**
     * Plain login screen started for a result, so the caller learns the outcome through
     * onActivityResult under requestCode.
     */
    public static void toLoginForResult(Context context, int requestCode) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("login", "toLogin, act = " + context, new Object[0]);
        }
        startIntentForResult(context, new Intent(context, LoginActivity.class), requestCode);
    }

    public static void toMePage(Context context, long uid){
        Intent intent=new Intent(context,MeActivity.class);
        intent.putExtra("uid",uid);
        startIntent(context,intent);
    }

    /**
     * The caller's request bundle is nested as one extra named bundle rather than merged into the
     * intent, and the outcome returns under requestCode.
     */
    public static void toOpenYyLoginForResult(Context context, Bundle request, int requestCode) {
        Intent intent = new Intent(context, OpenYYLoginActivity.class);
        intent.putExtra("bundle", request);
        startIntentForResult(context, intent, requestCode);
    }

    /**
     * Same nested bundle as toOpenYyLoginForResult, but started without a request code, so no
     * result reaches the caller.
     */
    public static void toAuthorizedLogin(Context context, Bundle request) {
        Intent intent = new Intent(context, OpenYYLoginActivity.class);
        intent.putExtra("bundle", request);
        startIntent(context, intent);
    }

    public static void toSubscribePage(Context context, long uid) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.putExtra("extra_uid", uid);
        startIntent(context, intent);
    }

    public static void toSubscribeFriendPage(Context context, long uid) {
        Intent intent = new Intent(context, SubscribeYFriendActivity.class);
        intent.putExtra("extra_uid", uid);
        startIntent(context, intent);
    }

    /**
     * Checks connectivity first; when offline it shows a long toast from str_network_not_capable
     * and launches nothing. The online path casts context to Activity for Small.startAction.
     */
    public static void toProductionList(Context context, long uid) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent("SHENQU_ACTION_SHENQU_LIST");
            intent.putExtra("KEY", "ToActivityProduction");
            intent.putExtra("QuPaiUid", uid);
            Small.startAction(intent, (Activity) context);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    public static void toAboutPage(Context context) {
        startIntent(context, new Intent(context, AboutActivity.class));
    }

    public static void toAppMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            ActivityCompat.startActivity((Activity) context, intent, null);
        } catch (Exception ex) {
            Toast.makeText(context, "未检测到有安装应用市场", Toast.LENGTH_SHORT).show();
            Logger2.error("toAppMarket", "no market installed", new Object[0]);
        }
    }

    /**
     * This group of main-screen helpers fetches NavigationUtilApi from CoreApiManager on every
     * call and calls it without a null check, so the api must be registered before any of them
     * runs.
     */
    public static void toMainExit2(Activity activity, boolean clear) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toMainExit(activity, clear);
    }

    /**
     * Delegates to the registered NavigationUtilApi; what opening the main screen involves is
     * decided by that implementation.
     */
    public static void toMain2(Activity activity) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toMain(activity);
    }

    /**
     * Passes the tab the splash ad asked for to the api's splash-ad entry, which decides how the
     * main screen opens it.
     */
    public static void toMainFromSplashAd(Activity activity, String openTab) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.splashAdToMain(activity, openTab);
    }

    /**
     * The bundle is handed to the api untouched along with the tab id.
     */
    public static void toMainWithBundle(Activity activity, String tabId, Bundle bundle) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toMain(activity, tabId, bundle);
    }


    /**
     * source is the intent to resume after login and cleanStack is forwarded as given; the api
     * decides how both are applied.
     */
    public static void toLoginAndMain2(Activity activity, Intent source, boolean cleanStack) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toLoginAndMain(activity, source, cleanStack);
    }

    /**
     * Tab-aware form of toLoginAndMain2; this one accepts any Context because the api method takes
     * a Context.
     */
    public static void toLoginAndMainTab2(Context context, Intent source, boolean cleanStack, String tabId) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toLoginAndMainTab(context, source, cleanStack, tabId);
    }

    /**
     * Sends a living-page index to the api; toMainTabLivingIndex makes the same call with the same
     * int argument.
     */
    public static void toMainTabLiving2(Activity activity, int tabLivingPage) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toMainTabLiving(activity, tabLivingPage);
    }

    /**
     * Asks the api to switch the main screen to the given tab id.
     */
    public static void toMainTab2(Activity activity, String tabId) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toMainTab(activity, tabId);
    }

    /**
     * Identical in effect to toMainTabLiving2.
     */
    public static void toMainTabLivingIndex(Activity activity, int index) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toMainTabLiving(activity, index);
    }

    /**
     * The sub-tab id is forwarded to the api's interact-tab entry.
     */
    public static void toInteractTab2(Activity activity, String subTabId) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toInteractTab(activity, subTabId);
    }

    /**
     * Asks the api to show the nearby tab; no arguments beyond the activity are passed.
     */
    public static void toNearbyTab2(Activity activity) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toNearbyTab(activity);
    }


    /**
     * Builds the main-screen intent locally instead of going through the api. CLEAR_TOP with
     * SINGLE_TOP makes an existing MainActivity come forward and receive MAIN_TAB_ID through
     * onNewIntent rather than a new main screen being stacked.
     */
    public static void toMainWithTabId(Activity activity, String tabId) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_TAB_ID", tabId);
        startIntent(activity, intent);
    }

    /**
     * The IM plug-in action is shared by several helpers; my_chat_method_name tells the plug-in
     * which entry to run, here the tab switch with my_chat_tab_id.
     */
    public static void toMyChatTab(Activity act, String tabId) {
        Intent intent = new Intent("IM_TO_MY_CHAT_ACTIVITY");
        intent.putExtra("my_chat_method_name", "toMyChatTab");
        intent.putExtra("my_chat_tab_id", tabId);
        Small.startAction(intent, act);
    }

    /**
     * When already on MainActivity the plug-in action is sent directly and the method returns.
     * Otherwise MainActivity is brought forward with CLEAR_TOP and SINGLE_TOP, carrying
     * my_chat_tab_id, so the chat tab is not opened on top of an unrelated screen.
     */
    public static void toMyChatTabViaMain(Activity context, String tabId) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("navdev", "navdev, context = " + context, new Object[0]);
        }
        if (context instanceof MainActivity) {
            NavigationUtils.toMyChatTab(context, tabId);
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("my_chat_tab_id", tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(context, intent);
    }

    /**
     * Same IM action with a different method name; the share flag and both channel ids are always
     * written.
     */
    public static void toMyChatWithChannel(Activity context, boolean isShare, long sid, long ssid) {
        Intent intent = new Intent("IM_TO_MY_CHAT_ACTIVITY");
        intent.putExtra("my_chat_is_share", isShare);
        intent.putExtra("my_chat_sid", sid);
        intent.putExtra("my_chat_ssid", ssid);
        intent.putExtra("my_chat_method_name", "toMyChatActivity_with_channel");
        Small.startAction(intent, context);
    }

    /**
     * Brings MainActivity forward in the same way as toMainWithTabId, carrying whether the update
     * is forced under MAIN_UPDATE_ID.
     */
    public static void toMainWithUpdate(Activity activity, boolean isForceUpdate) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_UPDATE_ID", isForceUpdate);
        startIntent(activity, intent);
    }


    /**
     * Unlike openUrlInBrowser, the URL is neither rewritten by ImageUrlHelper nor wrapped in a
     * chooser, so the system's default handler for the URI is used.
     */
    public static void openViewUri(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startIntent(activity, intent);
    }

    /**
     * The URL is rewritten before it is stored, and the page is started for a result with the
     * fixed request code 1. The resolved URL is logged only after the launch and only when debug
     * logging is on.
     */
    public static void toSharpGirls(Activity activity, String url) {
        Intent mIntent = new Intent(activity, SharpGirlsActivity.class);
        String realUrl = ImageUrlHelper.parseUrl(url);
        mIntent.putExtra("load_url", realUrl);
        startIntentForResult(activity, mIntent, 1);

        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "navdev, toSharpGirls url = " + realUrl, new Object[0]);
        }
    }

    /**
     * Unlike toSharpGirls, this passes the URL without ImageUrlHelper rewriting and also sends the
     * tab list as a parcelable ArrayList; the request code is again fixed at 1.
     */
    public static void toSharpGirlsWithTabs(Activity activity, String url, ArrayList<SharpTabsInfo> sharpTabsInfo) {
        Intent mIntent = new Intent(activity, SharpGirlsActivity.class);
        mIntent.putParcelableArrayListExtra("SAVESTATE_TABS_INFO", sharpTabsInfo);
        mIntent.putExtra("load_url", url);
        startIntentForResult(activity, mIntent, 1);
    }

    /**
     * Opens the main sharp-girls screen with only the tab list; no URL is sent and no result is
     * requested.
     */
    public static void toSharpGirlsMain(Activity activity, ArrayList<SharpTabsInfo> sharpTabsInfo) {
        Intent mIntent = new Intent(activity, SharpGirlsMainActivity.class);
        mIntent.putParcelableArrayListExtra("SAVESTATE_TABS_INFO", sharpTabsInfo);
        startIntent(activity, mIntent);
    }


    /**
     * Default web entry with the same feature value 17 the other default helpers use, refresh and
     * auto-finish off, and the bind-phone flag passed through.
     */
    public static void toWebView(Activity activity, String url, boolean isFromBindPhone) {
        toWebViewFeatureBindPhone(activity, url, 17, false, false, false, isFromBindPhone);
    }

    /**
     * Shortest web entry: feature 17 with both flags off, ending in toWebViewFeatureFeedback with
     * feedback off.
     */
    public static void toWebPage(Activity activity, String url) {
        toWebViewFeature(activity, url, 17, false, false);
    }

    /**
     * Wraps toWebViewWithRequestCode with feature 17, so the page is always started for a result
     * and the two refresh values are forwarded.
     */
    public static void toWebViewWithRefresh(Activity activity, String url, int requestCode, int afterRefresh, int closeCaseRefresh) {
        toWebViewWithRequestCode(activity, url, 17, false, false, requestCode, afterRefresh, closeCaseRefresh);
    }

    /**
     * Titled page with refresh and auto-finish both off.
     */
    public static void toWebViewWithTitle(Activity activity, String url, String title) {
        toWebViewTitled(activity, url, title, false, false);
    }

    public static void toWebViewWithFlags(Activity activity, String url, boolean disableRefresh, boolean autoFinishMode) {
        toWebViewFeature(activity, url, 17, disableRefresh, autoFinishMode);
    }

    /**
     * A null activity is logged as a warning and nothing launches. The two option flags are
     * written as string extras only when true, so when false the extra is absent rather than
     * false. The feature value is fixed at 17 here.
     */
    public static void toWebViewTitled(Activity activity, String url, String title, boolean disableRefresh, boolean autoFinishMode) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, JsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("yywebtitle", title);
            i.putExtra("webviewFeature", 17);
            if (disableRefresh) {
                i.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinishMode) {
                i.putExtra("autoFinish", "autoFinish");
            }
            startIntent(activity, i);
        }
    }

    /**
     * Same as toWebViewTitled but always writes usepagetitle, so false is sent explicitly instead
     * of being left out.
     */
    public static void toWebViewTitledPageTitle(Activity activity, String url, String title, boolean usePageTitle, boolean disableRefresh, boolean autoFinishMode) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, JsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("yywebtitle", title);
            i.putExtra("usepagetitle", usePageTitle);
            i.putExtra("webviewFeature", 17);
            if (disableRefresh) {
                i.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinishMode) {
                i.putExtra("autoFinish", "autoFinish");
            }
            startIntent(activity, i);
        }
    }

    /**
     * Delegates with feedback off, so the usefeedback extra is never added on this path.
     */
    public static void toWebViewFeature(Activity activity, String url, int features, boolean disableRefresh, boolean autoFinishMode) {
        toWebViewFeatureFeedback(activity, url, features, disableRefresh, autoFinishMode, false);
    }


    /**
     * Differs from toWebViewFeatureFeedback only in also writing isFromBindPhone, which is always
     * present, while usefeedback is written only when true.
     */
    public static void toWebViewFeatureBindPhone(
            Activity activity, String url, int features, boolean disableRefresh, boolean autoFinishMode, boolean isFromFeedback, boolean isFromBindPhone) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, JsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("webviewFeature", features);
            if (disableRefresh) {
                i.putExtra("disableRefresh", "disableRefresh");
            }
            if (isFromFeedback) {
                i.putExtra("usefeedback", true);
            }
            if (autoFinishMode) {
                i.putExtra("autoFinish", "autoFinish");
            }
            i.putExtra("isFromBindPhone", isFromBindPhone);
            startIntent(activity, i);
        }
    }

    /**
     * Core of most web entries. With a null activity it logs and returns; otherwise it rewrites
     * the URL, writes the feature value, and adds disableRefresh, usefeedback and autoFinish only
     * for the options that are true.
     */
    public static void toWebViewFeatureFeedback(Activity activity, String url, int features, boolean disableRefresh, boolean autoFinishMode, boolean isUseFeedback) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, JsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("webviewFeature", features);
            if (disableRefresh) {
                i.putExtra("disableRefresh", "disableRefresh");
            }
            if (isUseFeedback) {
                i.putExtra("usefeedback", true);
            }
            if (autoFinishMode) {
                i.putExtra("autoFinish", "autoFinish");
            }
            startIntent(activity, i);
        }
    }

    /**
     * Both refresh values are always written. The page is started for a result only when either
     * value equals 1, so (0, 1) returns to the caller under the given request code while (0, 0)
     * starts it plainly and no result comes back.
     */
    public static void toOnePieceWebView(Activity activity, String url, int REQUEST_RETURN_ONEPIECE_REFRESH, int RETURN_ONEPIECE_REFRESH, int IS_RETURN_ONEPIECE_REFRESH) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, OnePieceJsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("webviewFeature", 17);
            i.putExtra("usepagetitle", false);
            i.putExtra("return_refresh", RETURN_ONEPIECE_REFRESH);
            i.putExtra("return_refresh_part", IS_RETURN_ONEPIECE_REFRESH);
            if (RETURN_ONEPIECE_REFRESH == 1 || IS_RETURN_ONEPIECE_REFRESH == 1) {
                startIntentForResult(activity, i, REQUEST_RETURN_ONEPIECE_REFRESH);
            } else {
                startIntent(activity, i);
            }
        }
    }

    /**
     * Always started for a result, even when both refresh values are 0, so the caller must handle
     * requestCode in onActivityResult.
     */
    public static void toWebViewWithRequestCode(Activity activity, String url, int features, boolean disableRefresh, boolean autoFinishMode, int requestCode, int afterRefresh, int closeCaseRefresh) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, JsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("webviewFeature", features);
            i.putExtra("return_refresh", afterRefresh);
            i.putExtra("return_refresh_part", closeCaseRefresh);
            if (disableRefresh) {
                i.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinishMode) {
                i.putExtra("autoFinish", "autoFinish");
            }
            startIntentForResult(activity, i, requestCode);
        }
    }

    /**
     * The back-style extra is added only when useHistoryStyle equals history exactly; null or any
     * other value leaves it out and the page keeps its default back behaviour.
     */
    public static void toWebViewWithBackStyle(Activity activity, String url, int features, boolean disableRefresh, boolean autoFinishMode, String useHistoryStyle) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, JsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("webviewFeature", features);
            if (disableRefresh) {
                i.putExtra("disableRefresh", "disableRefresh");
            }
            if (autoFinishMode) {
                i.putExtra("autoFinish", "autoFinish");
            }
            if (useHistoryStyle != null && useHistoryStyle.equals("history")) {
                i.putExtra("web_page_back_style", "history");
            }
            startIntent(activity, i);
        }
    }

    /**
     * Fixed feature 17 with full_screen set, and launched through the transition variant; no
     * refresh or auto-finish options exist on this path.
     */
    public static void toFullScreenWebView(Activity activity, String url) {
        if (activity == null) {
            Logger2.warn("toJSSupportedWebView", "context is null", new Object[0]);
        } else {
            Intent i = new Intent();
            i.setClass(activity, JsSupportWebAcitivity.class);
            i.putExtra("yyweburl", ImageUrlHelper.parseUrl(url));
            i.putExtra("webviewFeature", 17);
            i.putExtra("full_screen", true);
            startIntentWithTransition(activity, i);
        }
    }

    /**
     * Sends the raw URL to the IM plug-in's ordinary web screen, without ImageUrlHelper rewriting;
     * a null activity is logged and nothing is sent.
     */
    public static void toGeneralWebView(Activity activity, String url) {
        if (activity == null) {
            Logger2.warn("toGenaralWebView", "context is null", new Object[0]);
        } else {
            Intent intent = new Intent("IM_TO_WEB_VIEW_ORIDINAL_ACTIVITY");
            intent.putExtra("ordinal_url", url);
            Small.startAction(intent, activity);
        }
    }


    /**
     * The statistic event is reported before the URL is built, so it is counted even if the launch
     * fails. An empty or null appid falls back to the default feedback app id. The uid and web
     * token are appended without URL encoding, and the cast to Activity means a non-Activity
     * context throws here.
     */
    public static void toCustomerService(Context context, String appid) {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50206", "0006");
        StringBuffer urlSb = new StringBuffer("https://support.example/app/im.html");
        urlSb.append("?")
                .append("ft=app&appid=YOUR_SERVICE_APP_ID")
                .append("&uid=" + LoginUtil.getCurrentUserId())
                .append("&feedappid=" + (StringUtils3.isEmpty(appid) ? "YOUR_FEEDBACK_APP_ID" : appid))
                .append("&ticket=" + LoginSdk.Companion.getInstance().getWebToken());
        toWebViewFeatureFeedback((Activity) context, urlSb.toString(), 17, false, false, true);
    }

    /**
     * An empty or null appid is replaced by the same default that toCustomerService uses, so the
     * suggest screen always receives a non-empty id.
     */
    public static void toSuggestWithAppId(Context context, String appid) {
        Intent intent = new Intent();
        intent.setClass(context, SuggestActivity.class);
        intent.putExtra("extra_app_id", StringUtils3.isEmpty(appid) ? "YOUR_FEEDBACK_APP_ID" : appid);
        startIntent(context, intent);
    }

    /**
     * The Boolean is boxed, so a null argument is written as a null Serializable extra rather than
     * false.
     */
    public static void toBugReport(Context context, Boolean isBugReport) {
        Intent intent = new Intent();
        intent.setClass(context, SuggestActivity.class);
        intent.putExtra("bug_report_entry", isBugReport);
        startIntent(context, intent);
    }

    /**
     * Forwards only the uid, so this opens the same network-checked person page as toPersonPage.
     */
    public static void toPersonPageWithIndex(Context context, long uid, int fromIndex) {
        toPersonPageChecked(context, uid);
    }

    public static void toPersonPage(Context context, long uid) {
        toPersonPageChecked(context, uid);
    }

    /**
     * Offline, a long toast is shown and nothing launches; online, the person page opens with only
     * the anchor uid.
     */
    public static void toPersonPageChecked(Context context, long uid) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            startIntent(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same network guard as toPersonPageChecked, adding the caller's known subscription state so
     * the page starts with it.
     */
    public static void toPersonPageSubscribed(Context context, long uid, boolean isSubscribed) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            intent.putExtra("extra_is_subscribed", isSubscribed);
            startIntent(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same network guard, with the tab number written under extra_tab_id to pick the opening tab.
     */
    public static void toPersonPageTab(Context context, long uid, int tabNum) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            intent.putExtra("extra_tab_id", tabNum);
            startIntent(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Combines the subscription flag and the tab number behind the same network guard.
     */
    public static void toPersonPageSubscribedTab(Context context, long uid, boolean isSubscribed, int tabNum) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, NewPersonPageActivity.class);
            intent.putExtra("extra_anchor_uid", uid);
            intent.putExtra("extra_is_subscribed", isSubscribed);
            intent.putExtra("extra_tab_id", tabNum);
            startIntent(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the current user's id from LoginUtil next to the other user's id, so the screen
     * compares the two without the caller passing both.
     */
    public static void toCommonPoint(Context context, long objectUid) {
        Intent intent = new Intent(context, CommonPointActivity.class);
        intent.putExtra("objectUid", objectUid);
        intent.putExtra("uid", LoginUtil.getCurrentUserId());
        startIntent(context, intent);
    }

    public static void toPhotoDisplay(Context context, String photo) {
        Intent intent = new Intent(context, PhotoDisplayActivity.class);
        intent.putExtra("photoUrl", photo);
        startIntent(context, intent);
    }


    /**
     * Hands the tab id to the registered NavigationUtilApi, which decides how the main screen is
     * reached.
     */
    public static void toNewShenquViaMain(Context context, String tabId) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toNewShenquViaMainAnttion(context, tabId);
    }

    /**
     * Plug-in action with KEY picking the main list screen; casts context to Activity.
     */
    public static void toShenquMain(Context context) {
        Intent intent = new Intent("SHENQU_ACTION_SHENQU_LIST");
        intent.putExtra("KEY", "ToActivityShenquMain");
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Plug-in action with KEY picking the video square; casts context to Activity.
     */
    public static void toShenquVideoSquare(Context context) {
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_LIST");
        intent.putExtra("KEY", "ToActivityShenquVideoSquare");
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Runs only for an Activity context; for any other context the method returns silently instead
     * of failing a cast.
     */
    public static void toMyMessage(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent("IM_TO_MY_CHAT_ACTIVITY");
            intent.putExtra("my_chat_method_name", "toMyMessage");
            Small.startAction(intent, (Activity) context);
        }
    }

    /**
     * The caller's path string is passed under key_jump_from_path; the cast to Activity is
     * unchecked.
     */
    public static void toMeVideo(Context context, String fromPath) {
        Intent intent = new Intent("SHENQU_ACTION_ME_SHORT_VIDEO");
        intent.putExtra("KEY", "ToActivityMeVideo");
        intent.putExtra("key_jump_from_path", fromPath);
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Guarded by the same Activity check as toMyMessage, so a non-Activity context launches
     * nothing.
     */
    public static void toMyChatWithNavId(Context context, int navId) {
        if (context instanceof Activity) {
            Intent intent = new Intent("IM_TO_MY_CHAT_ACTIVITY");
            intent.putExtra("my_chat_method_name", "toMyChatActivity_with_navid");
            intent.putExtra("my_chat_nav_id", navId);
            Small.startAction(intent, (Activity) context);
        }
    }

    /**
     * Opens a one-to-one chat in the IM plug-in for the given uid.
     */
    public static void toPersonalChat(Activity context, long uid) {
        Intent intent = new Intent("IM_TO_PERSONAL_CHAT_ACTIVITY");
        intent.putExtra("personal_chat_uid", uid);
        Small.startAction(intent, context);
    }

    /**
     * All three group values are always written; optionSurface is passed through unchanged.
     */
    public static void toGroupChat(Activity context, long groupId, long folderId, int optionSurface) {
        Intent intent = new Intent("IM_TO_GROUP_CHAT_ACTIVITY");
        intent.putExtra("group_info_group_id", groupId);
        intent.putExtra("group_info_folder_id", folderId);
        intent.putExtra("group_info_option_surface", optionSurface);
        Small.startAction(intent, context);
    }

    public static void toMsgNotice(Context context) {
        startIntent(context, new Intent(context, MsgNoticeActivity.class));
    }

    public static void toPushSetting(Context context) {
        startIntent(context, new Intent(context, PushSettingActivity.class));
    }

    /**
     * Silent no-op for a non-Activity context, like the other IM setting helpers.
     */
    public static void toBlackList(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent("IM_TO_BLACK_LIST_SETTING_ACTIVITY");
            Small.startAction(intent, (Activity) context);
        }
    }

    public static void toVrSetting(Context context) {
        startIntent(context, new Intent(context, VRSettingActivity.class));
    }

    /**
     * Every entry of the bundle is copied into the intent's extras, so the settings screen reads
     * them as top-level extras.
     */
    public static void toVrSettingWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VRSettingActivity.class);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * Copies the bundle's entries into the intent in the same way as toVrSettingWithBundle.
     */
    public static void toVrQrCode(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VRQrCodeActivity.class);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * Same Activity guard as toBlackList before sending the IM action.
     */
    public static void toAddFriendsSetting(Context context) {
        if (context instanceof Activity) {
            Intent intent = new Intent("IM_TO_ADD_FRIENDS_SETTING_ACTIVITY");
            Small.startAction(intent, (Activity) context);
        }
    }

    /**
     * The tab index is taken from the caller here, while toRecharge and toRechargeForResult fix it
     * at 1.
     */
    public static void toRechargeNew(Context context, boolean autoRecharge, int tabIndex) {
        Intent intent = new Intent(context, RechargeNewActivity.class);
        intent.putExtra("extra_auto_recharge", autoRecharge);
        intent.putExtra("extra_tab_index", tabIndex);
        startIntent(context, intent);
    }

    /**
     * A null context is logged at info level and the method returns without launching.
     */
    public static void toRecharge(Context context, boolean autoRecharge) {
        if (context == null) {
            Logger2.info("toRechargeActivity", "rcdev toRechargeActivity context is null!", new Object[0]);
            return;
        }
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("extra_auto_recharge", autoRecharge);
        intent.putExtra("extra_tab_index", 1);
        startIntent(context, intent);
    }

    /**
     * The boolean is sent as an int, 1 when the balance should refresh and 0 otherwise, and the
     * screen is started for a result under requestCode.
     */
    public static void toRechargeForResult(Context context, boolean autoRecharge, int requestCode, boolean needRefreashBalance) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("extra_auto_recharge", autoRecharge);
        intent.putExtra("extra_return_refresh", needRefreashBalance ? 1 : 0);
        intent.putExtra("extra_tab_index", 1);
        startIntentForResult(context, intent, requestCode);
    }


    /**
     * Plug-in action with KEY selecting the info screen for the given uid; casts context to
     * Activity.
     */
    public static void toMyShenquInfo(Context context, long yyUid) {
        Intent intent = new Intent("SHENQU_ACTION_SHENQU_LIST");
        intent.putExtra("KEY", "ToActivityMyShenquInfo");
        intent.putExtra("key_yyuid", yyUid);
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Sends the order id to the play-together plug-in under OrderDetail.
     */
    public static void toOrderDetail(Context context, long orderId) {
        Intent intent = new Intent("PLAY_TOGETHER_START");
        intent.putExtra("KEY", "toOrderDetailActivity");
        intent.putExtra("OrderDetail", orderId);
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Alias for toMePage with the same uid.
     */
    public static void toMeProfile(Context context, long uid) {
        toMePage(context, uid);
    }

    public static void toMessageCenter(Context context) {
        startIntent(context, new Intent(context, MessageCenterActivity.class));
    }

    /**
     * Delegates to the history screen's own start method, which builds its intent.
     */
    public static void toMessageHistory(Context context, String title, int id) {
        MessageHistoryActivity.start(context, title, id);
    }

    /**
     * All entries of args become top-level extras of the detail intent.
     */
    public static void toMessageDetail(Context context, Bundle args) {
        Intent inten = new Intent(context, MessageDetailActivity.class);
        inten.putExtras(args);
        startIntent(context, inten);
    }

    /**
     * The index chooses the search result tab shown first.
     */
    public static void toSearch(Context context, int index) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("TAB_SEARCH_RESULT", index);
        startIntent(context, intent);
    }

    /**
     * Both the result id and the tag name are written for the game result screen.
     */
    public static void toSearchResultGame(Context context, int resultId, String tagName) {
        Intent intent = new Intent(context, SearchResultGameActivity.class);
        intent.putExtra("TAG_SEARCH_RESULT", resultId);
        intent.putExtra("TAG_SEARCH_RESULT_TITLE", tagName);
        startIntent(context, intent);
    }

    public static void toRecommendResult(Context context, String query) {
        Intent intent = new Intent(context, RecommendResultActivity.class);
        intent.putExtra("EXTRA_DATA", query);
        startIntent(context, intent);
    }

    public static void toAnchorFans(Context context, long anchorUid) {
        Intent intent = new Intent(context, AnchorFansListActivity.class);
        intent.putExtra("anchor_uid", anchorUid);
        startIntent(context, intent);
    }

    /**
     * Offline, a long toast is shown and nothing opens; online, the channel list opens with the
     * uid under bundle_uid.
     */
    public static void toChannelList(Context context, long uid) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, ChannelListActivity.class);
            intent.putExtra("bundle_uid", uid);
            startIntent(context, intent);
        } else {
            Toast.makeText(context, R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
        }
    }

    public static void toStaggeredGrid(Context context, long anchorId, String anchorName, long albumId) {
        Intent intent = new Intent(context, StaggeredGridActivity.class);
        intent.putExtra("key_anchor_id", anchorId);
        intent.putExtra("key_anchor_name", anchorName);
        intent.putExtra("key_alum_id", albumId);
        startIntent(context, intent);
    }

    public static void toGalleryPickPhoto(Context context, long anchorId, long albumId, boolean isEnd, int nextPageNo) {
        Intent intent = new Intent(context, GalleryPickPhotoActivity.class);
        intent.putExtra("gallery_photo_anchorid", anchorId);
        intent.putExtra("gallery_photo_alumid", albumId);
        intent.putExtra("gallery_isend", isEnd);
        intent.putExtra("gallery_pageno", nextPageNo);
        startIntent(context, intent);
    }

    /**
     * The list travels through the Serializable putExtra overload because ArrayList is
     * Serializable, while the cast makes the single photo go through the Parcelable overload.
     */
    public static void toGalleryBigPhoto(Context context, long anchorId, long albumId, PhotoInfo photoInfo, int nextPageNo, boolean isEnd, ArrayList<PhotoInfo> photoList) {
        Intent intent = new Intent(context, GalleryBigPhotoDisplayActivity.class);
        intent.putExtra("gallery_list_photo", photoList);
        intent.putExtra("sigle_list_photo", (Parcelable) photoInfo);
        intent.putExtra("gallery_big_anchoid", anchorId);
        intent.putExtra("gallery_big_aumbid", albumId);
        intent.putExtra("gallery_pageno", nextPageNo);
        intent.putExtra("gallery_isend", isEnd);
        startIntent(context, intent);
    }

    /**
     * Delegates with no topic and no jump path, so neither optional extra is added.
     */
    public static void toShortVideoLocal(Context context, int fromTopic, int workFlowStrategy) {
        toShortVideoLocalWithTopic(context, fromTopic, workFlowStrategy, null, null);
    }

    //小视频本地视频列表
    public static void toShortVideoLocalWithTopic(Context context, int fromTopic, int workFlowStrategy, String keyFromTopic, String jumpPath) {
        // fromTopic is not written by this method. The workflow strategy is always written, and
        // the topic and jump path are added only when StringUtils3 reports them non-empty.
        Intent intent = new Intent("SHENQU_ACTION_SHORTVIDEO_LIST");
        intent.putExtra("KEY", "ToActivityVideoLocal");
        intent.putExtra("key_camera_workflow_strategy", workFlowStrategy);
        if (!StringUtils3.isEmpty(keyFromTopic)) {
            intent.putExtra("key_from_topic", keyFromTopic);
        }
        if (!StringUtils3.isEmpty(jumpPath)) {
            intent.putExtra("key_jump_to_path", jumpPath);
        }
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Opens the detail by ids only; the flag and menu values select where the screen came from and
     * which photo type it shows.
     */
    public static void toGalleryAnchorDetail(Context context, long anchorId, long albumId, long photoId, int navigatefromId, int clickMenu) {
        Intent intent = new Intent(context, GalleryAnchorDetailActivity.class);
        intent.putExtra("gallery_anthor_id", anchorId);
        intent.putExtra("gallery_alum_id", albumId);
        intent.putExtra("gallery_photo_id", photoId);
        intent.putExtra("gallery_anchor_flag", navigatefromId);
        intent.putExtra("gallery_photo_type", clickMenu);
        startIntent(context, intent);
    }

    /**
     * Passes the clicked photo as a Parcelable along with paging state, so the detail screen can
     * continue from where the grid stopped.
     */
    public static void toGalleryAnchorDetailWithPhoto(Context context, long anchorId, long albumId,
                                                      PhotoInfo photoInfo, int pageNo, boolean isEnd, int flag, int photoType) {
        Intent intent = new Intent(context, GalleryAnchorDetailActivity.class);
        intent.putExtra("gallery_click_photo", (Parcelable) photoInfo);
        intent.putExtra("gallery_anthor_id", anchorId);
        intent.putExtra("gallery_alum_id", albumId);
        intent.putExtra("gallery_anthor_pageno", pageNo);
        intent.putExtra("gallery_stagger_isend", isEnd);
        intent.putExtra("gallery_anchor_flag", flag);
        intent.putExtra("gallery_photo_type", photoType);
        startIntent(context, intent);
    }

    /**
     * An empty or null string is logged and returns before anything is built. Otherwise the string
     * is URL-decoded as UTF-8 and parsed as JSON; missing keys fall back to the opt defaults, ""
     * for strings and 0 for numbers. The anchor and album ids are stored as String extras. Any
     * failure, such as malformed JSON, is caught and logged with the raw string, and nothing
     * launches.
     */
    public static void toGalleryDetailFromJson(Context context, String jsonStr, int navigateId, int clickMenu) {
        Intent intent = new Intent(context, GalleryAnchorDetailActivity.class);
        try {
            if (StringUtils2.isNullOrEmpty(jsonStr)) {
                Logger2.info("toGalleryNewDetailMsgCenterActivity", "jsonStr=null",
                        new Object[0]);
                return;
            }
            JSONObject jsonObject = new JSONObject(URLDecoder.decode(jsonStr, "utf-8"));
            if (jsonObject != null) {
                Logger2.info("toGalleryNewDetailMsgCenterActivity", "jsonObject.size="
                        + jsonObject.length(), new Object[0]);
                intent.putExtra("gallery_anthor_id", jsonObject.optString("anchorId"));
                intent.putExtra("gallery_alum_id", jsonObject.optString("albumId"));
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.photoAuthorLogo = jsonObject.optString("anchorImlogo");
                photoInfo.photoId = jsonObject.optLong("photoId");
                photoInfo.photoAuthorName = jsonObject.optString("anchorNick");
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.commentId = jsonObject.optLong("commentId");
                commentInfo.left = jsonObject.optInt("left");
                commentInfo.content = jsonObject.optString("content");
                commentInfo.commentsMyLogo = jsonObject.optString("imlogo");
                commentInfo.top = jsonObject.optInt("top");
                commentInfo.praiseNum = jsonObject.optLong("praiseNum");
                commentInfo.uid = jsonObject.optLong("uid");
                commentInfo.nickCommentsName = jsonObject.optString("nick");
                // The single comment replaces any existing ones only when the list exists, so the
                // photo carries exactly this comment or none.
                if (photoInfo.comments != null) {
                    photoInfo.comments.clear();
                    photoInfo.comments.add(commentInfo);
                }
                intent.putExtra("gallery_click_photo", (Parcelable) photoInfo);
                intent.putExtra("gallery_anchor_flag", navigateId);
                intent.putExtra("gallery_photo_type", clickMenu);
                startIntent(context, intent);
            } else {
                Logger2.info("toGalleryNewDetailMsgCenterActivity", "jsonObject=null",
                        new Object[0]);
            }
        } catch (Throwable e) {
            Logger2.warn(context, "toGalleryNewDetailMsgCenterActivity msgMap " + e + ",jsonstr=" + jsonStr, new Object[0]);
        }
    }

    /**
     * The clicked list goes through the parcelable-list overload, unlike toGalleryBigPhoto, which
     * sends its list as Serializable.
     */
    public static void toGalleryAnchorDetailWithList(Context context, long anchorId, long albumId,
                                                     PhotoInfo photoInfo, ArrayList<PhotoInfo> clickList, int flag, int fixFlag) {
        Intent intent = new Intent(context, GalleryAnchorDetailActivity.class);
        intent.putExtra("gallery_click_photo", (Parcelable) photoInfo);
        intent.putExtra("gallery_anthor_id", anchorId);
        intent.putExtra("gallery_alum_id", albumId);
        intent.putParcelableArrayListExtra("gallery_anthor_list", clickList);
        intent.putExtra("gallery_anchor_flag", flag);
        intent.putExtra("gallery_photo_type", fixFlag);
        startIntent(context, intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing binding screen, and the outcome returns under
     * requestCode.
     */
    public static void toBindYyAccount(Context context, int requestCode) {
        Intent intent = new Intent(context, BindYYAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntentForResult(context, intent, requestCode);
    }

    /**
     * The page URL carries a fresh OTP ticket with ticketType 2, the current uid and the login
     * SDK's device data, none of them URL-encoded. The cast to Activity is unchecked.
     */
    public static void toOtpWebPage(Context context) {
        StringBuffer buffer = new StringBuffer(UriProvider.OTP_URL);
        buffer.append("?")
                .append("appid=YOUR_OTP_APP_ID")
                .append("&action=1")
                .append("&ticket=" + LoginSdk.Companion.getInstance().getOTP("YOUR_OTP_APP_ID"))
                .append("&ticketType=2")
                .append("&yyuid=" + LoginUtil.getCurrentUserId())
                .append("&deviceData=" + LoginSdk.Companion.getInstance().getDeviceData());
        toWebPage((Activity) context, buffer.toString());
    }

    /**
     * Same URL as toOtpWebPage but takes an Activity directly, so no cast is needed.
     */
    public static void toOtpWebPageActivity(Activity activity) {
        StringBuffer buffer = new StringBuffer(UriProvider.OTP_URL);
        buffer.append("?")
                .append("appid=YOUR_OTP_APP_ID")
                .append("&action=1")
                .append("&ticket=" + LoginSdk.Companion.getInstance().getOTP("YOUR_OTP_APP_ID"))
                .append("&ticketType=2")
                .append("&yyuid=" + LoginUtil.getCurrentUserId())
                .append("&deviceData=" + LoginSdk.Companion.getInstance().getDeviceData());
        toWebPage(activity, buffer.toString());
    }

    /**
     * Adds three query flags set to false on top of the OTP query. It opens only when the current
     * foreground activity is not already a JsSupportWebAcitivity, which prevents stacking a second
     * copy; in that case the statistic event is reported first and the page opens through
     * toWebView with the bind-phone flag true.
     */
    public static void toOtpWebPageWithBack(Activity activity) {
        StringBuffer buffer = new StringBuffer(UriProvider.OTP_URL);
        buffer.append("?")
                .append("appid=YOUR_OTP_APP_ID")
                .append("&action=1")
                .append("&ticket=" + LoginSdk.Companion.getInstance().getOTP("YOUR_OTP_APP_ID"))
                .append("&ticketType=2")
                .append("&yyuid=" + LoginUtil.getCurrentUserId())
                .append("&deviceData=" + LoginSdk.Companion.getInstance().getDeviceData())
                .append("&isShowBack=false")
                .append("&isShowPopBack=false")
                .append("&isJumpSuccessed=false");
        if (!(GlobalActivityManager.INSTANCE.getCurrentActivity() instanceof JsSupportWebAcitivity)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51410", "0001", PushNotifyStatisticHelper.buildUserInputPasswordProperty());
            toWebView(activity, buffer.toString(), true);
        }
    }

    public static void toGalleryDisplay(Context context, PhotoInfo photoInfo) {
        Intent intent = new Intent(context, GalleryDisplayActivity.class);
        intent.putExtra("photoInfo", (Parcelable) photoInfo);
        startIntent(context, intent);
    }

    /**
     * The screen is found by action string rather than class, so when no activity matches, the
     * start throws and is caught; the error is logged and a toast is shown through the application
     * context. The statistic event is reported before the attempt either way.
     */
    public static void toGalleryLivingList(Context context) {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0301", "0002");
        Intent intent = new Intent();
        intent.setAction("com.yy.mobile.ui.gallery.GalleryLivingListActivity");
        try {
            startIntent(context, intent);
        } catch (Throwable e) {
            Logger2.error(context, "had not found activity com.yy.mobile.ui.gallery.GalleryLivingListActivity", new Object[0]);
            ToastHelper.showToast(context.getApplicationContext(), "该模块正在更新中，敬请期待");
        }
    }

    /**
     * Same action-based start with fallback as toGalleryLivingList, except the toast uses the
     * passed context rather than the application context.
     */
    public static void toPhotoCombine(Context context, PhotoInfo photoInfo, long anchorId, long albumId) {
        Intent intent = new Intent();
        intent.setAction("com.yy.mobile.ui.gallery.PhotoCombineActivity");
        intent.putExtra("photoInfo", (Parcelable) photoInfo);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("albumId", albumId);
        try {
            startIntent(context, intent);
        } catch (Throwable e) {
            Logger2.error(context, "had not found activity com.yy.mobile.ui.gallery.PhotoCombineActivity", new Object[0]);
            ToastHelper.showToast(context, "该模块正在更新中，敬请期待");
        }
    }


    /**
     * REORDER_TO_FRONT brings an existing gallery screen forward instead of creating another when
     * the caller asks for it.
     */
    public static void toUserGallery(Context context, long uid, boolean reorderToFront) {
        Intent intent = new Intent(context, UserGalleryActivity.class);
        intent.putExtra("userId", uid);
        if (reorderToFront) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startIntent(context, intent);
    }

    public static void toSafeCenter(Context context) {
        startIntent(context, new Intent(context, SafeCenterActivity.class));
    }

    public static void toSignDetails(Activity context) {
        startIntent(context, new Intent(context, SignDetailsActivity.class));
    }

    /**
     * Starts through Activity.startActivity directly, bypassing ActivityStarter. CLEAR_TOP and
     * SINGLE_TOP return to the existing MainActivity, which receives the marker extra with the
     * fixed value 111.
     */
    public static void toCameraPreviewViaMain(Activity context) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("navdev", "toMobileLiveCameraPerviewViaMain,context=" + context, new Object[0]);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("EXTRA_START_FROM_ANCHOR_PER", 111);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Also bypasses ActivityStarter; the flags reuse an existing preview screen, which receives
     * the expand id through onNewIntent.
     */
    public static void toLivingPreview(Activity context, int expandId) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("navdev", "toLivingPerviewPage,context=" + context, new Object[0]);
        }
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("expand_id", expandId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * Same reuse flags as toLivingPreview, with no extras.
     */
    public static void toTopicList(Activity context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * The nav info and sub-nav item are written through the Parcelable or Serializable putExtra
     * overload matching their types, and moduleId picks the module to list.
     */
    public static void toLivingMorePageWithModule(Activity context, String tabName, LiveNavInfo navInfo, SubLiveNavItem subLiveNavInfo, int moduleId) {
        Intent intent = new Intent(context, LivingMorePageActivity.class);
        intent.putExtra("live_tab_name", tabName);
        intent.putExtra("live_nav_info", navInfo);
        intent.putExtra("live_sub_nav_info", subLiveNavInfo);
        intent.putExtra("live_module_id", moduleId);
        context.startActivity(intent);
    }

    /**
     * Same screen and data as toLivingMorePageWithModule, but fragment_type is written in place of
     * live_module_id.
     */
    public static void toLivingMorePageWithFragment(Activity context, String tabName, LiveNavInfo navInfo, SubLiveNavItem subLiveNavInfo, int type) {
        Intent intent = new Intent(context, LivingMorePageActivity.class);
        intent.putExtra("live_tab_name", tabName);
        intent.putExtra("live_nav_info", navInfo);
        intent.putExtra("live_sub_nav_info", subLiveNavInfo);
        intent.putExtra("fragment_type", type);
        context.startActivity(intent);
    }

    /**
     * Reuses an existing label page through CLEAR_TOP and SINGLE_TOP, passing the label and the
     * originating channel name.
     */
    public static void toLivingLabelPage(Activity context, String tabName, String channelName) {
        Intent intent = new Intent(context, LivingLabelPageActivity.class);
        intent.putExtra("live_tab_label", tabName);
        intent.putExtra("live_tab_from", channelName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the topic detail screen for the given numeric topic id.
     */
    public static void toTopicDetail(Context context, int id) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("KEY_ID", id);
        startIntent(context, intent);
    }


    /**
     * VIDEO_FROM is fixed to CHANNEL for every call; the screen starts through
     * Activity.startActivity directly.
     */
    public static void toSharpGirlDisplay(Activity context, String videoUrl) {
        Intent intent = new Intent(context, SharpGirlDisplayActivity.class);
        intent.putExtra("ONLINE_VIDEO_URL", videoUrl);
        intent.putExtra("VIDEO_FROM", "CHANNEL");
        context.startActivity(intent);
    }

    //短视频播放
    public static void toShortVideoDisplay(Context context, long sid, String url, float dpi, HashMap<String, Object> extend) {
        // Delegates with no snapshot URL.
        toShortVideoDisplayWithSnapshot(context, sid, url, dpi, null, extend);
    }

    //短视频播放, 传递一个截图url
    public static void toShortVideoDisplayWithSnapshot(Context context, long sid, String url, float dpi, String snapUrl,
                                                       HashMap<String, Object> extend) {
        // Fields go into a Bundle that is merged into the intent at the end. dpi is added only
        // when positive, so 0 leaves it out. A non-null snapUrl is stored in extend, creating the
        // map if needed, which mutates a map the caller passed. With dpi 0, snapUrl null and
        // extend null, only videoUrl and shenquId are sent.
        Intent intent = new Intent("SHENQU_ACTION_PLAY");
        intent.putExtra("KEY", "ToActivityShortVideoDisplay");

        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", url);
        bundle.putLong("shenquId", sid);
        if (dpi > 0.0f) {
            bundle.putFloat("dpi", dpi);
        }
        if (snapUrl != null) {
            if (extend == null) {
                extend = new HashMap<String, Object>();
            }
            extend.put("extra_key_play_snapshort_url", snapUrl);
        }
        if (extend != null) {
            bundle.putSerializable("extend", extend);
        }

        intent.putExtras(bundle);
        Small.startAction(intent, (Activity) context);
    }

    /**
     * Delegates with no topic and no jump path.
     */
    public static void toVideoRecord(Context context, int fromTopic) {
        toVideoRecordWithTopic(context, fromTopic, null, null);
    }

    /**
     * fromTopic is written under key_camera_workflow_strategy; the topic and jump path are added
     * only when non-empty, as in toShortVideoLocalWithTopic.
     */
    public static void toVideoRecordWithTopic(Context context, int fromTopic, String topic, String jumpPath) {
        Intent intent = new Intent("SHENQU_ACTION_VIDEO_RECORD");
        intent.putExtra("KEY", "ToActivityVideoRecord");
        intent.putExtra("key_camera_workflow_strategy", fromTopic);
        if (!StringUtils3.isEmpty(topic)) {
            intent.putExtra("key_from_topic", topic);
        }
        if (!StringUtils3.isEmpty(jumpPath)) {
            intent.putExtra("key_jump_to_path", jumpPath);
        }
        Small.startAction(intent, (Activity) context);

    }

    public static void toPublishMoment(Context context) {
        startIntent(context, new Intent(context, PublishMomentActivity.class));
    }

    /**
     * The user, requester and list type go into a Bundle that is merged into the intent as
     * top-level extras.
     */
    public static void toMomentList(Context context, long userId, long reqUid, int type) {
        Intent intent = new Intent(context, MomentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putLong("reqUid", reqUid);
        bundle.putInt("listType", type);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * Same extras as toMomentList but opens MomentNewListActivity.
     */
    public static void toMomentNewList(Context context, long userId, long reqUid, int type) {
        Intent intent = new Intent(context, MomentNewListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putLong("reqUid", reqUid);
        bundle.putInt("listType", type);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * The moment travels under moment_info, the same key the login and share helpers use.
     */
    public static void toReferMoment(Context context, MomentInfo momentInfo) {
        Intent intent = new Intent(context, ReferMomentActivity.class);
        intent.putExtra("moment_info", momentInfo);
        startIntent(context, intent);
    }

    public static void toShareMoment(Context context, MomentInfo momentInfo) {
        Intent intent = new Intent(context, ShareMomentActivity.class);
        intent.putExtra("moment_info", momentInfo);
        startIntent(context, intent);
    }

    /**
     * A token is fetched for the ticket app id on each call and embedded unencoded in the
     * certification URL together with the uid passed in. The page then opens through toWebPage, so
     * the URL is rewritten by ImageUrlHelper and shown with feature 17.
     */
    public static void toFaceCertification(Activity activity, long yyNumber) {

        String token = LoginSdk.Companion.getInstance().getToken("YOUR_TICKET_APP_ID");
        String url = new StringBuilder(UriProvider.FACE_CERTIFY_URL)
                .append("?")
                .append("appid=YOUR_CERTIFY_APP_ID")
                .append("&ticket=" + token)
                .append("&ticketAppid=YOUR_TICKET_APP_ID")
                .append("&ticketType=0")
                .append("&yyuid=" + yyNumber)
                .append("&faceCertAllowed=1")
                .append("&useNewZmxy=true")
                .append("&sourceType=sdk")
                .toString();

        // the full url carries the ticket, so only the base url is logged
        Logger2.info(TAG, "toJSSupportedWebView: url = " + UriProvider.FACE_CERTIFY_URL, new Object[0]);
        toWebPage(activity, url);
    }

    /**
     * Identical flow to toFaceCertification with a different base URL.
     */
    public static void toFaceCertificationAlt(Activity activity, long yyNumber) {
        String token = LoginSdk.Companion.getInstance().getToken("YOUR_TICKET_APP_ID");
        String url = new StringBuilder(UriProvider.FACE_CERTIFY_ALT_URL)
                .append("?")
                .append("appid=YOUR_CERTIFY_APP_ID")
                .append("&ticket=" + token)
                .append("&ticketAppid=YOUR_TICKET_APP_ID")
                .append("&ticketType=0")
                .append("&yyuid=" + yyNumber)
                .append("&faceCertAllowed=1")
                .append("&useNewZmxy=true")
                .append("&sourceType=sdk")
                .toString();

        // the full url carries the ticket, so only the base url is logged
        Logger2.info(TAG, "toJSSupportedWebView: url = " + UriProvider.FACE_CERTIFY_ALT_URL, new Object[0]);
        toWebPage(activity, url);
    }

    /**
     * The listener is set before startCertification so the finish callback is not missed. On
     * finish it notifies every IProfileClient, removes itself from the shared singleton so a later
     * run does not call this one again, then builds the result URL with a fresh ticket, the
     * current uid, the device IMEI and zmcid. authResult=-1 is appended only when the check did
     * not pass, and any failure opening the page is caught and logged.
     */
    public static void toZhimaCertification(final Activity activity, String bizNo, String merchantNo, final String zmcid) {
        final ZMCertification zmCertification = ZMCertification.getInstance();
        zmCertification.setZMCertificationListener(new ZMCertificationListener() {
            @Override
            public void onFinish(boolean isCanceled, boolean isPassed, int resultCode) {
                Logger2.info(TAG, "onFinish: isCanceled=%b, isPassed=%b, errorCode=%d", isCanceled, isPassed, resultCode);

                CoreManager.notifyClients(IProfileClient.class, "onJsCallBackZhiMaCredit", isCanceled, isPassed, resultCode);
                zmCertification.setZMCertificationListener(null);

                long yyNum = LoginUtil.getCurrentUserId();
                String ticket = LoginSdk.Companion.getInstance().getToken("YOUR_TICKET_APP_ID");

                StringBuilder sb = new StringBuilder(UriProvider.ZHIMA_CERTIFY_RESULT_URL);
                sb.append("?")
                        .append("appid=YOUR_CERTIFY_APP_ID")
                        .append("&ticket=" + ticket)
                        .append("&ticketAppid=YOUR_TICKET_APP_ID")
                        .append("&ticketType=0")
                        .append("&yyuid=" + yyNum)
                        .append("&deviceId=" + DeviceUtils.getImei(activity))
                        .append("&resultType=1")
                        .append("&params=" + zmcid)
                        .append("&useNewZmxy=true")
                        .append("&sourceType=sdk");
                if (!isPassed) {
                    sb.append("&authResult=-1");
                }
                String url = sb.toString();
                // the full url carries the ticket, so only the base url is logged
                Logger2.info(TAG, "toJSSupportedWebView: url = " + UriProvider.ZHIMA_CERTIFY_RESULT_URL, new Object[0]);

                try {
                    toWebPage(activity, url);
                } catch (Throwable e) {
                    Logger2.error(TAG, "[toZmCustomerCertifyActivity] error=" + e, new Object[0]);
                }

                Logger2.info(TAG, "[toZmCustomerCertifyActivity] notify onJsCallBackZhiMaCredit", new Object[0]);
            }
        });
        Logger2.info(TAG, "startCertification: bizNo=%s, merchantNo=%s", bizNo, merchantNo);

        zmCertification.startCertification(activity, bizNo, merchantNo, null);
    }


    /**
     * Delegates with fromComment false.
     */
    public static void toMomentDetail(Context context, MomentInfo moment) {
        toMomentDetailFromComment(context, moment, false);
    }

    /**
     * Opens the detail by id only, leaving the screen to load the moment itself.
     */
    public static void toMomentDetailById(Context context, String momentId) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("moment_id", momentId);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * The moment goes in through putSerializable, and is_from_comment is always written.
     */
    public static void toMomentDetailFromComment(Context context, MomentInfo moment, boolean fromComment) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_data_moment_info", moment);
        bundle.putBoolean("is_from_comment", fromComment);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * Reply mode: comment_id holds the comment being replied to, alongside the target user's uid
     * and nickname.
     */
    public static void toMomentCommentReply(Context context, String commentId, long uid, String nickname) {
        Intent intent = new Intent(context, MomentCommentOrReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("comment_to_uid", uid);
        bundle.putString("comment_to_name", nickname);
        bundle.putString("comment_id", commentId);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * Comment mode reuses the comment_id key to hold the moment id and leaves out the uid and
     * name, which is what separates it from toMomentCommentReply.
     */
    public static void toMomentComment(Context context, String momentId) {
        Intent intent = new Intent(context, MomentCommentOrReplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comment_id", momentId);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /**
     * The sub-nav item, the tab id and the nav info are written under their own keys for the
     * sub-navigation screen.
     */
    public static void toLivingSubNav(Context context, int tabId, LiveNavInfo navInfo, SubLiveNavItem item) {
        Intent intent = new Intent(context, LivingSubNavActivity.class);
        intent.putExtra("sub_nav_info", item);
        intent.putExtra("sub_nav_tab_id", tabId);
        intent.putExtra("living_nav_info", navInfo);
        startIntent(context, intent);

    }

    /**
     * The IMEI parameter is appended only when DeviceUtils returns a non-empty value; otherwise
     * the URL ends after scid. The full URL is logged before the page opens.
     */
    public static void toAnchorOpenLiveFailed(Activity activity, long sid, long ssid, long uid) {
        String url;
        String imei = DeviceUtils.getImei(activity);
        if (!TextUtils.isEmpty(imei)) {
            url = "http://order.example/order/openlive/whynot.action?uid=" + sid + "&tcid=" + ssid + "&scid=" + uid + "&imei=" + imei;
        } else {
            url = "http://order.example/order/openlive/whynot.action?uid=" + sid + "&tcid=" + ssid + "&scid=" + uid;
        }

        Logger2.info(TAG, "toAnchorOpenLiveFailed url =" + url, new Object[0]);
        toWebPage(activity, url);
    }

    public static void toPhoneTokenAuth(Context context) {
        startIntent(context, new Intent(context, MobilePhoneTokenAuthActivity.class));
    }

    public static void toSmsDownVerification(Context context) {
        startIntent(context, new Intent(context, SMSDownVerificationActivity.class));
    }

    public static void toSmsUpVerification(Context context) {
        startIntent(context, new Intent(context, SMSUpVerificationActivity.class));
    }

    /**
     * from is passed through as an int so the verification screen can tell which entry opened it.
     */
    public static void toSmsUpVerificationFrom(Context context, int from) {
        Intent intent = new Intent(context, SMSUpVerificationActivity.class);
        intent.putExtra("from", from);
        startIntent(context, intent);
    }

    //for sms compose
    public static void toSmsCompose(String phone, String message, Context context) {
        // ACTION_SENDTO with an smsto: URI opens the messaging app addressed to the phone number,
        // and sms_body pre-fills the text.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", message);
        startIntent(context, intent);
    }

    public static void toPhoneNumLogin(Context context) {
        startIntent(context, new Intent(context, MobilePhoneNumLoginActivity.class));
    }

    /**
     * The user and the SMS code are written as extras for the password screen.
     */
    public static void toSetPassword(String user, String smsCode, Context context) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("smsCode", smsCode);
        startIntent(context, intent);
    }

    public static void toCountrySelect(Context context) {
        // Started for a result with the fixed request code 345, so the caller's onActivityResult
        // must match that value to read the chosen country.
        startIntentForResult(context, new Intent(context, CountrySelectActivity.class), 345);
    }

    public static void toPolicy(Context context) {
        startIntent(context, new Intent(context, PolicyActivity.class));
    }


    public static void toLianMaiFailed(Activity activity) {
        // The failure page URL is a fixed constant; it is logged and opened through toWebPage.
        String url = LinkUriProvider.LIANMAI_FAILED_URL;
        Logger2.info(TAG, "toLianMaiFailed url =" + url, new Object[0]);
        toWebPage(activity, url);
    }

    //小米登录
    public static void toXiaoMiLogin(Context context) {
        // Opens the third-party login screen with no extras.
        startIntent(context, new Intent(context, XiaoMiThirdPartyLoginActivity.class));
    }


    /**
     * Notification-driven entry: the builder and manager are handed to the api with the tab id and
     * type.
     */
    public static void toMainWithNotification(Context context, String tabId, int type, NotificationCompat.Builder builder, NotificationManager notificationManager) {
        NavigationUtilApi ms = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        ms.toMain(context, tabId, type, builder, notificationManager);
    }

    /**
     * Writes the two ids and the file path for the report screen under the keys shown.
     */
    public static void toReport(long uid, long channelId, String path, Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("report_mine_uid", uid);
        intent.putExtra("report_user_uid", channelId);
        intent.putExtra("report_file_path", path);
        startIntent(context, intent);
    }

    public static void toLivePluginWithIds(Context context, long sid, long sUid, String pluginName, HashMap<String, String> bundle) {
        // The live plug-in core is checked for null and fetched again for the call; with no core
        // registered, nothing happens. The ids are sent as strings.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, String.valueOf(sid), String.valueOf(sUid), pluginName, bundle);
        }
    }

    /** Joins a square channel's room for the given user, through the live plug-in when one is registered. */
    public static void navigateToSquareChannel(Activity activity, long uid, long topSid, long subSid) {
        // Numeric-id overload of joinChannel, with the remaining arguments null.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(activity, topSid, subSid, uid, null, null, null);
        }
    }

    public static void toLivePluginWithParams(Context context, long sid, long sUid, String pluginName, String mobileType, String text,
                                              String mUrl, HashMap<String, String> bundle) {
        // Joins through the same string-id joinChannel call as toLivePluginWithIds.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, String.valueOf(sid), String.valueOf(sUid), pluginName, bundle);
        }
    }

    public static void toLivePluginWithMap(Context context, long sid, long sUid, String pluginName, String value, HashMap<String, String> bundle) {
        // Numeric-id overload that also passes the value string and the map.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, sid, sUid, pluginName, value, bundle);
        }
    }

    public static void toVoiceLivePlugin(Context context, long sid, long sUid, String pluginName, String mobileType, String text) {
        // Joins with a fixed plugin name, the value "0" and no map.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, sid, sUid, "手游语音", "0", null);
        }
    }


    public static void toMobileReplayLeave(Context context, boolean isIntentReplay, long praiseNum, long guestNum, long guanzhuNum, long timeLength, long anchorId, int mobileType, String replayId, String playurl, String bgImgurl, String mobileLiveTitle,
                                           String title, String errorMsg, long topsid, long subsid, long timeStart) {
        // Fills in the defaults for the longer form: not a live turn, leave type -1, and then
        // landscape false.
        toMobileReplayLeaveWithFlags(context, isIntentReplay, praiseNum, guestNum, guanzhuNum, timeLength, anchorId, mobileType, replayId, playurl, bgImgurl, mobileLiveTitle, title, errorMsg,
                false, -1, topsid, subsid, timeStart);
    }

    public static void toMobileReplayLeaveWithFlags(Context context, boolean isIntentReplay, long praiseNum, long guestNum, long guanzhuNum, long timeLength, long anchorId,
                                                    int mobileType, String replayId, String playurl, String bgImgurl,
                                                    String mobileLiveTitle, String title, String errorMsg, boolean isLiveTurn, int mobileLiveLeaveType,
                                                    long topsid, long subsid, long timeStart) {
        // Adds landscape false and delegates to the full form.
        toMobileReplayLeaveFull(context, isIntentReplay, praiseNum, guestNum, guanzhuNum, timeLength, anchorId, mobileType, replayId, playurl, bgImgurl, mobileLiveTitle, title, errorMsg, isLiveTurn, mobileLiveLeaveType, topsid, subsid, timeStart, false);
    }


    public static void toMobileReplayLeaveFull(Context context, boolean isIntentReplay, long praiseNum, long guestNum, long guanzhuNum, long timeLength, long anchorId,
                                               int mobileType, String replayId, String playurl, String bgImgurl,
                                               String mobileLiveTitle, String title, String errorMsg, boolean isLiveTurn, int mobileLiveLeaveType,
                                               long topsid, long subsid, long timeStart, boolean livelandscape) {
        // Every argument is copied into the replay plug-in intent; note the key mapping, topsid
        // under tid, subsid under sid and mobileLiveLeaveType under LeaveType.
        Intent intent = new Intent("START_ACTION_REPLAY");
        intent.putExtra("KEY", "toMobileReplayLeaveWithLandscapeLive");

        intent.putExtra("isIntentReplay", isIntentReplay);
        intent.putExtra("praiseNum", praiseNum);
        intent.putExtra("guestNum", guestNum);
        intent.putExtra("guanzhuNum", guanzhuNum);
        intent.putExtra("timeLength", timeLength);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("mobileType", mobileType);
        intent.putExtra("replayId", replayId);
        intent.putExtra("playurl", playurl);
        intent.putExtra("bgImgurl", bgImgurl);
        intent.putExtra("mobileLiveTitle", mobileLiveTitle);
        intent.putExtra("title", title);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("isLiveTurn", isLiveTurn);
        intent.putExtra("LeaveType", mobileLiveLeaveType);
        intent.putExtra("tid", topsid);
        intent.putExtra("sid", subsid);
        intent.putExtra("timeStart", timeStart);
        intent.putExtra("isLandscape", livelandscape);
        Small.startAction(intent, (Activity) context);
    }


    //进入个人回放播放页面
    public static void toPersonalReplay(Context context, long uid) {
        // Personal replay for a uid; the KEY picks the replay screen within the plug-in.
        Intent intent = new Intent("START_ACTION_REPLAY");
        intent.putExtra("KEY", "toMobileLivePersonalReplayActivity");
        intent.putExtra("uid", uid);
        Small.startAction(intent, (Activity) context);
    }

    public static void toPersonalReplayPath(Context context, long uid, int path) {
        // Same as toPersonalReplay with the path int under toMobileLiveReplayPath.
        Intent intent = new Intent("START_ACTION_REPLAY");
        intent.putExtra("KEY", "toMobileLivePersonalReplayActivityPath");
        intent.putExtra("uid", uid);
        intent.putExtra("toMobileLiveReplayPath", path);
        Small.startAction(intent, (Activity) context);
    }

    public static void toMultiMic(Context context, long ch) {
        // The channel id is written under channel_sid for the multi-mic screen.
        Intent intent = new Intent("START_ACTION_MULTI_MIC");
        intent.putExtra("KEY", "toMobileLiveMultiMicActivity");
        intent.putExtra("channel_sid", ch);
        Small.startAction(intent, (Activity) context);
    }

    public static void toReplayWithTitle(Context context, String replayId, long uid, String playurl, String imgurl, String title, int path) {
        // The image URL goes in under imgUrl and the path under toMobileLiveReplayPath.
        Intent intent = new Intent("START_ACTION_REPLAY");
        intent.putExtra("KEY", "toMobileLiveReplayWithTitle");
        intent.putExtra("replayId", replayId);
        intent.putExtra("uid", uid);
        intent.putExtra("playurl", playurl);
        intent.putExtra("imgUrl", imgurl);
        intent.putExtra("title", title);
        intent.putExtra("toMobileLiveReplayPath", path);
        Small.startAction(intent, (Activity) context);
    }

    public static void toMobileLiveShow(Context context, long tid, long sid) {
        // Top and sub channel ids are written under tid and sid.
        Intent intent = new Intent("START_ACTION_MOBILE_LIVE");
        intent.putExtra("KEY", "toMobileLiveMShowActivity");
        intent.putExtra("tid", tid);
        intent.putExtra("sid", sid);
        Small.startAction(intent, (Activity) context);
    }

    //直播页面
    public static void toLiveRoom(Context context, long uid, long sid, int ctype, String programId, String img, boolean isTurnStart, long landScape) {
        // The uid parameter is written under cid, and the long landScape value under channelType.
        Intent intent = new Intent("START_ACTION_LIVE_ROOM");
        intent.putExtra("KEY", "toMobileLiveWithCidAndCtype");
        intent.putExtra("cid", uid);
        intent.putExtra("sid", sid);
        intent.putExtra("ctype", ctype);
        intent.putExtra("programId", programId);
        intent.putExtra("screenShootUrl", img);
        intent.putExtra("isCameraFront", isTurnStart);
        intent.putExtra("channelType", landScape);
        Small.startAction(intent, (Activity) context);
    }

    public static void toPricyLeave(Context context, int leaveType, boolean isRecharge, boolean isVR, String msg) {
        // The kickoff flag is logged before the leave screen is sent; the arguments map to
        // mobileType, iskickoff, isPricyReason and errorMsg.
        Logger2.info("toMobileLivePricyLeave", "toMobileLivePricyLeave =" + isRecharge, new Object[0]);
        Intent intent = new Intent("START_ACTION_MOBILE_LIVE");
        intent.putExtra("KEY", "toMobileLivePricyLeave");
        intent.putExtra("mobileType", leaveType);
        intent.putExtra("iskickoff", isRecharge);
        intent.putExtra("isPricyReason", isVR);
        intent.putExtra("errorMsg", msg);
        Small.startAction(intent, (Activity) context);
    }

    public static void toCameraPreviewFrom(Context context, String fromKey, String fromValue) {
        // Same preview KEY as toCameraPreview, adding the caller's fromKey and fromValue.
        Intent intent = new Intent("START_ACTION_MOBILE_LIVE");
        intent.putExtra("KEY", "toCameraPerviewActivity");
        intent.putExtra("fromKey", fromKey);
        intent.putExtra("fromValue", fromValue);
        Small.startAction(intent, (Activity) context);
    }

    //直播前,预览界面
    public static void toCameraPreview(Context context) {
        // Preview before going live, with no extras beyond the KEY.
        Intent intent = new Intent("START_ACTION_MOBILE_LIVE");
        intent.putExtra("KEY", "toCameraPerviewActivity");
        Small.startAction(intent, (Activity) context);
    }

    //直播中打开子频道列表
    public static void toSubChannelLinkListForResult(Activity context, int requestCode) {
        // The request code travels as an ordinary resultCode extra, since Small.startAction takes
        // no request code; the plug-in side reads it from there.
        Intent intent = new Intent("START_ACTION_MOBILE_LIVE");
        intent.putExtra("KEY", "toSubChannelLinkListForResult");
        intent.putExtra("resultCode", requestCode);
        Small.startAction(intent, context);
    }

    //游客模式
    public static void toLiveGuest(Context context, long uid) {
        // Guest mode writes only the uid under cid.
        Intent intent = new Intent("START_ACTION_MOBILE_LIVE");
        intent.putExtra("KEY", "toMobileLiveWithCidOfGuest");
        intent.putExtra("cid", uid);
        Small.startAction(intent, (Activity) context);
    }


    public static void unusedPlaceholder(Context context) {
        throw new IllegalAccessError("no use");
    }

    public static void unusedPlaceholderWithText(Context context, String webUrl) {
        throw new IllegalAccessError("no use");
    }


    public static void toLivePluginAction(Context context, long sid, String pluginName, int index) {
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            // Joins with the sid alone.
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, sid, null);
        }
    }

    public static void toVoiceHomepage(Context context) {
        // Sends the bare voice homepage action with no extras; casts context to Activity.
        Small.startAction(new Intent("START_ACTION_VOICE_HOMEPAGE"), (Activity) context);
    }

    public static void toUnicomWspx(Context context) {
        Intent intent = new Intent(context, UnicomWspxActivity.class);
        startIntent(context, intent);
    }
}
