/*
 * Turns each navigation request of the app into an Android Intent for a known page, fills it with
 * extras under string keys that the target page must read back with the same spelling, and starts
 * it, mostly through the start wrappers that delegate to ActivityLauncher. Convenience overloads
 * fill in defaults and funnel into one fuller builder per page, such as startPersonalChat for
 * chat, or buildWebViewIntent and the js web-view starters for JsSupportWebAcitivity, which all
 * carry the address under yyweburl. Several web flows first build a query string from the
 * logged-in account's uid, cookie or token, device id and app version. Uri routes go to
 * NavRestHandler, and a few flows use other components: CoreApiManager's NavigationUtilApi, the
 * room core for seat updates, and the ZMCertification singleton. The class keeps no state of its
 * own, but toOrderWithPay and toContactInfo park a listener or fragment in static state of the
 * target class, so that call has to come before the page starts.
 */
package com.yy.peiwan.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.appraise.bean.ImpressBean;
import com.yy.core.auth.AuthCore;
import com.yy.core.category.bean.ApplyCategoryParams;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.protocol.UserRoomInfo;
import com.yy.core.speedorder.SoConstants;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.mobile.baseapi.ActivityLauncher;
import com.yy.mobile.http.httpsparser.HttpsParser;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.mobile.sdkwrapper.login.LoginSdkWrapper;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.accounts.OrderCenterListActivity;
import com.yy.peiwan.accounts.PeiOrderListActivity;
import com.yy.peiwan.accounts.ReportOrderActivity;
import com.yy.peiwan.accounts.UserAccountActivity;
import com.yy.peiwan.accounts.UserMoneyBagActivity;
import com.yy.peiwan.accounts.items.orderswitch.OrderSwitchSetTimeActivity;
import com.yy.peiwan.accounts.items.orderswitch.OrderSwitchSettingActivity;
import com.yy.peiwan.baseui.CommonActivity;
import com.yy.peiwan.baseui.widget.InputTextActivity;
import com.yy.mobile.ui.widget.photopicker.PhotoPickActivity;
import com.yy.peiwan.comment.CommentActivity;
import com.yy.peiwan.follow.view.CareActivity;
import com.yy.peiwan.home.CategoryActivity;
import com.yy.peiwan.home.CategoryDiscountActivity;
import com.yy.peiwan.home.CategoryNewActivity;
import com.yy.peiwan.home.ChatRoomListActivity;
import com.yy.peiwan.home.HollListActivity;
import com.yy.peiwan.home.HotRecommendActivity;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.home.RecommendActivity;
import com.yy.peiwan.im.chat.PhotoViewPagerDisplayActivity;
import com.yy.peiwan.im.ui.PersonalChatActivity;
import com.yy.peiwan.im.ui.msgcenter.MsgCenterActivity;
import com.yy.peiwan.login.LoginActivity;
import com.yy.peiwan.login.MobilePhoneTokenAuthActivity;
import com.yy.peiwan.login.SMSDownVerificationActivity;
import com.yy.peiwan.login.SMSUpVerificationActivity;
import com.yy.peiwan.moment.DynamicPublishActivity;
import com.yy.peiwan.order.OrderActivity;
import com.yy.peiwan.order.PatchSelectListActivity;
import com.yy.peiwan.order.speedorder.view.BSpeedOrderActivity;
import com.yy.peiwan.order.speedorder.view.BSpeedOrderProcessActivity;
import com.yy.peiwan.order.speedorder.view.ReportActivity;
import com.yy.peiwan.order.speedorder.view.SpeedOrderActivity;
import com.yy.peiwan.pay.IPayResultListener;
import com.yy.peiwan.photo.GalleryDisplayActivity;
import com.yy.peiwan.photo.PhotoDisplayActivity;
import com.yy.peiwan.profile.view.PersonPageActivity;
import com.yy.peiwan.profile.view.PersonalInfoActivity;
import com.yy.mobile.ui.search.SearchActivity;
import com.yy.mobile.ui.setting.AboutActivity;
import com.yy.peiwan.setting.BlackListActivity;
import com.yy.peiwan.setting.EnvSettingActivity;
import com.yy.peiwan.setting.MsgNoticeActivity;
import com.yy.peiwan.setting.SettingActivity;
import com.yy.peiwan.setting.suggest.SuggestActivity;
import com.yy.peiwan.skill.PriceManagerActivity;
import com.yy.peiwan.skill.ScoreInstrucationActivity;
import com.yy.peiwan.skill.ScoreRecordActivity;
import com.yy.peiwan.skill.SkillActivity;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.skill.bean.PriceInfoRsp;
import com.yy.peiwan.skillmanager.ContactInfoFragment;
import com.yy.peiwan.skillmanager.HonorManagerActivity;
import com.yy.peiwan.skillmanager.PeiInfoActivity;
import com.yy.peiwan.skillmanager.SkillManagerActivity;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.webview.JsSupportWebAcitivity;
import com.yy.peiwan.widget.choosevideo.VideoPlayActivity;
import com.garvato.core.CoreFactory;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;
import com.zmxy.ZMCertification;
import com.zmxy.ZMCertificationListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航条转工具类
 */
public class NavigationUtils {

    /**
     * Log tag taken from the class's simple name; some methods further down log under literal tags
     * such as "NavigationUtils" or "toJSSupportedWebView" instead.
     */
    public static final String TAG = NavigationUtils.class.getSimpleName();

    /**
     * Main launch path: many page methods here end in this call, so behaviour that
     * ActivityLauncher.start adds or changes reaches nearly every plain page start at once.
     */
    public static void startIntent(Context context, Intent intent) {
        ActivityLauncher.start(context, intent);
    }

    /**
     * Result-returning variant; the request code is what the caller matches when the result comes
     * back, for example 7200 from toPeiOrderList, toSpeedOrderWithUrl and toRealNameCertify.
     */
    public static void startIntentForResult(Context context, Intent intent, int requestCode) {
        ActivityLauncher.startForResult(context, intent, requestCode);
    }

    /**
     * Clear-task variant; in this class only finishSplash uses it, so the splash command arrives
     * through ActivityLauncher's clear-task launch.
     */
    public static void startIntentClearTask(Context context, Intent intent) {
        ActivityLauncher.startClearTask(context, intent);
    }

    /**
     * Alternate launch path through ActivityLauncher.startAlt; in this class only toSpeedOrder
     * uses it.
     */
    public static void startIntentAlt(Context context, Intent intent) {
        ActivityLauncher.startAlt(context, intent);
    }

    /**
     * Adds nothing to startIntent; the intent takes the same ActivityLauncher.start path.
     */
    public static void startIntentDirect(Context ctx, Intent intent){
        startIntent(ctx, intent);
    }

    /**
     * 命令闪屏
     */
    public static void finishSplash(Context context) {
        // An empty intent whose component is set by class-name string, so the splash class is
        // found only at run time and a rename of it would surface as a failed start, not a build
        // error.
        Intent intent = new Intent();
        ComponentName componentName =
                new ComponentName(context, "com.yy.peiwan.splash.SplashActivity");
        intent.setComponent(componentName);
        // The command goes under "extra_cmd", the same key toMainActivityFull uses for its cmd,
        // with the value "cmd_finish".
        intent.putExtra("extra_cmd", "cmd_finish");
        startIntentClearTask(context, intent);
    }

    /**
     * 跳转到主页面
     */
    public static void toMainActivity(Context context, String dataString) {
        // Regular entry to the main page: no command and newUser false.
        toMainActivityNewUser(context, dataString, false);
    }

    /**
     * 主页再带一个命令
     */
    public static void toMainActivityWithCmd(Context context, String dataString, String cmd) {
        // Same as toMainActivity but passes a command string through to the main page under
        // "extra_cmd".
        toMainActivityFull(context, dataString, cmd, false);
    }

    /**
     * 注册完跳到主页面
     */
    public static void toMainActivityNewUser(Context context, String dataString, boolean newUser) {
        // Passes a null command, so the intent still carries "extra_cmd" but with a null value.
        toMainActivityFull(context, dataString, null, newUser);
    }

    /**
     * Single builder behind the three main-page helpers; dataString, isNewUser and extra_cmd are
     * always put, even when null or false.
     */
    public static void toMainActivityFull(Context context, String dataString, String cmd, boolean newUser) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP makes Android reuse a MainActivity already in the
        // task, finish the pages above it and hand it this intent through onNewIntent instead of
        // creating a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("dataString", dataString);
        intent.putExtra("isNewUser", newUser);
        intent.putExtra("extra_cmd", cmd);
        startIntent(context, intent);
    }

    /**
     * 跳到搜索页面
     */
    public static void toChannelSearch(Context context) {
        // Starts with context.startActivity directly instead of startIntent, so nothing
        // ActivityLauncher adds applies here; without FLAG_ACTIVITY_NEW_TASK the context has to be
        // an Activity for the platform to accept the start.
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * 跳转到设置页面
     */
    public static void toSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        startIntent(context, intent);
    }

    /**
     * 跳转到环境设置
     */
    public static void toEnvSetting(Context context) {
        Intent intent = new Intent(context, EnvSettingActivity.class);
        startIntent(context, intent);
    }


    /**
     * 跳转到余额
     */
    public static void toMoneyBag(Context context) {
        Intent intent = new Intent(context, UserMoneyBagActivity.class);
        startIntent(context, intent);
    }

    /**
     * 跳转到我的
     */
    public static void toUserAccount(Context context) {
        Intent intent = new Intent(context, UserAccountActivity.class);
        startIntent(context, intent);
    }

    /**
     * 跳到个人信息
     */
    public static void toPersonalInfo(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        startIntent(context, intent);
    }

    public static void toPersonalInfoWithAvatar(Context context, String avatarUrl) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        // Same page as toPersonalInfo, with the avatar address under "extra_avatar_url", the key
        // startPersonalChat also uses for an avatar.
        intent.putExtra("extra_avatar_url", avatarUrl);
        startIntent(context, intent);
    }

    /**
     * 个人主页
     */
    public static void toPersonPage(Context context, long capturepersonId) {
        Intent intent = new Intent(context, PersonPageActivity.class);
        // The user id travels as a long, so the page has to read it with a long getter under
        // "extra_uid".
        intent.putExtra("extra_uid", capturepersonId);
        startIntent(context, intent);
        // The statistic is reported right after the start call returns, regardless of what the
        // launch did.
        HiidoStatisticCore.getInstance().reportStringValue("0204", "0001");
    }

    /**
     * 接单设置
     */
    public static void toOrderSwitchSetting(Context context, OrderSwitchBean bean) {
        Intent intent = new Intent(context, OrderSwitchSettingActivity.class);
        // The bean goes in through whichever typed putExtra overload OrderSwitchBean matches,
        // under "extra_bean".
        intent.putExtra("extra_bean", bean);
        startIntent(context, intent);
    }

    /**
     * 接单时间设置
     */
    public static void toOrderSwitchSetTime(Context context, ArrayList<Integer> list) {
        Intent intent = new Intent(context, OrderSwitchSetTimeActivity.class);
        // Integer list under "extra_list"; toLoginWithList puts a string list under the same key
        // for a different page, so each receiver reads its own type.
        intent.putIntegerArrayListExtra("extra_list", list);
        startIntent(context, intent);
    }

    /**
     * 订单中心列表
     */
    public static void toOrderCenterList(Context context) {
        Intent intent = new Intent(context, OrderCenterListActivity.class);
        startIntent(context, intent);
    }

    /**
     * 意见反馈
     */
    public static void toSuggest(Context context, String appId) {
        Intent intent = new Intent();
        intent.setClass(context, SuggestActivity.class);
        // The app id is handed through unchanged under "extra_app_id", null included.
        intent.putExtra("extra_app_id", appId);
        startIntent(context, intent);
    }

    /**
     * 关于
     */
    public static void toAbout(Activity context) {
        Intent intent = new Intent(context, AboutActivity.class);
        startIntent(context, intent);
    }

    /**
     * 黑名单
     */
    public static void toBlackList(Activity context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        startIntent(context, intent);
    }

    /**
     * 推荐
     */
    public static void toRecommend(Activity context, String link) {
        Intent intent = new Intent(context, RecommendActivity.class);
        // "link" is the same key the skill and new-category pages take for a link.
        intent.putExtra("link", link);
        startIntent(context, intent);
    }

    /*----------------------------------------------------------------------- eg content: 聊天 -----------------------------------------------------------------*/

    public static void toPersonalChat(Context context, long targetUid) {
        // Logs under the literal tag "OrderActivity", then opens chat with no nickname; through
        // toPersonalChatWithName and toPersonalChatWithData the source value ends up as 257.
        MLog.info("OrderActivity", "toPersonalChat----->");
        toPersonalChatWithName(context, targetUid, null);
    }

    public static void toPersonalChatFrom(Context context, long targetUid, int from) {
        // Same chain as toPersonalChat but keeps the caller's source value instead of the 257
        // default.
        toPersonalChatWithNameFrom(context, targetUid, null, from);
    }

    public static void toPersonalChatWithName(Context context, long targetUid, String nickname) {
        // Category 0, no pei info, no avatar; from is fixed to 257 one step further down.
        toPersonalChatWithData(context, targetUid, 0L, null, nickname, null);
    }

    public static void toPersonalChatWithNameFrom(Context context, long targetUid, String nickname, int from) {
        // Same defaults as toPersonalChatWithName, with the caller's source value carried through.
        toPersonalChatWithDataFrom(context, targetUid, 0L, null, nickname, null, from);
    }

    public static void toPersonalChatWithInfo(Context context, long targetUid, String nickname, String avatarUrl, int from) {
        // Category 0 and no pei info; nickname and avatar reach the chat page only when not empty.
        startPersonalChat(context, targetUid, 0L, null, nickname, avatarUrl, null, from);
    }

    public static void toPersonalChatWithCategory(Context context, long targetUid, int from, long categoryId) {
        // Only uid, category and source reach the page; nickname, avatar and default text are
        // null, so their extras are left out.
        startPersonalChat(context, targetUid, categoryId, null, null, null, null, from);
    }

    public static void toPersonalChatWithData(Context context, long targetUid, long categoryId, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, String targetNickname, String targetAvatarUrl) {
        // The fixed 257 is the source value every overload without a from argument ends up with;
        // for example toPersonalChat(ctx, 42) reaches startPersonalChat(ctx, 42, 0, null, null,
        // null, null, 257).
        startPersonalChat(context, targetUid, categoryId, peiInfo, targetNickname, targetAvatarUrl, null, 257);
    }

    public static void toPersonalChatWithDataFrom(Context context, long targetUid, long categoryId, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, String targetNickname, String targetAvatarUrl, int from) {
        // Full form without a default message; every field is passed through as given.
        startPersonalChat(context, targetUid, categoryId, peiInfo, targetNickname, targetAvatarUrl, null, from);
    }

    /**
     * Builder all chat overloads end in; defaultTextMessage is null on every path in this class.
     */
    public static void startPersonalChat(Context context, long targetUid, long categoryId, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, String targetNickname, String targetAvatarUrl, String defaultTextMessage, int from) {
        Intent intent = new Intent(context, PersonalChatActivity.class);
        // Uid, category, pei info and source are always put, so the chat page sees these keys even
        // when the values are 0 or null.
        intent.putExtra("target_uid", targetUid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_pei_info", peiInfo);
        intent.putExtra("EXTRA_UFROM", from);
        // Name, avatar and default text are put only when non-empty, so the page sees a missing
        // key rather than an empty string, and can tell "not given" from a value.
        if (!TextUtils.isEmpty(targetNickname)) {
            intent.putExtra("extra_nick_name", targetNickname);
        }
        if (!TextUtils.isEmpty(targetAvatarUrl)) {
            intent.putExtra("extra_avatar_url", targetAvatarUrl);
        }
        if (!TextUtils.isEmpty(defaultTextMessage)) {
            intent.putExtra("extra_default-text", defaultTextMessage);
        }

        startIntent(context, intent);
        // The chat statistic is reported after the start call on every chat path.
        HiidoStatisticCore.getInstance().reportStringValue("1201", "0004");
    }

    /*----------------------------------------------------------------------- eg content: H5 -----------------------------------------------------------------*/

    /**
     * 打开webview
     */
    public static void toWebView(Activity context, String url) {
        // Plain web page: feature value 1, no right title, business mode 0, no extra flags,
        // refresh and auto-finish left off.
        startWebView(context, url, 0, 1, false, false, 0, null);
    }

    public static void toWebViewRight(Activity context, String url, int rightTitle) {
        // Same as toWebView but with an int under "key_right_title", read by the web page.
        startWebView(context, url, rightTitle, 1, false, false, 0, null);
    }

    public static void toWebViewFlags(Activity context, String url, int businessMode, int[] flags) {
        // Uses feature value 17 instead of 1 and lets the caller add business mode and intent
        // flags.
        startWebView(context, url, 0, 17, false, false, businessMode, flags);
    }

    public static void toWebViewMode(Activity context, String url, int businessMode, int[] flags, boolean hideTitle) {
        // hideTitle picks the feature value: true gives 17, the value toWebViewFlags uses, and
        // false gives 1, the value toWebView uses.
        if (hideTitle) {
            startWebView(context, url, 0, 17, false, false, businessMode, flags);
        } else {
            startWebView(context, url, 0, 1, false, false, businessMode, flags);
        }
    }

    public static void toWebViewRefresh(Activity activity, String url, int businessMode, int[] flags, int requestCode, int returnRefresh, int returnRefreshPart) {
        // Result-returning web page with feature 17; returnRefresh and returnRefreshPart go under
        // "is_can_refresh" and "return_refresh_part".
        startWebViewForResult(activity, url, 0, 17, false, false, businessMode, flags, requestCode, returnRefresh, returnRefreshPart);
    }

    public static void toWebViewRefreshMode(Activity activity, String url, int businessMode, int[] flags, int requestCode, int returnRefresh, int returnRefreshPart, boolean hideTitle) {
        // Same choice as toWebViewMode, true gives feature 17 and false gives 1, but the page is
        // started for a result.
        if (hideTitle) {
            startWebViewForResult(activity, url, 0, 17, false, false, businessMode, flags, requestCode, returnRefresh, returnRefreshPart);
        } else {
            startWebViewForResult(activity, url, 0, 1, false, false, businessMode, flags, requestCode, returnRefresh, returnRefreshPart);
        }
    }

    /**
     * Builds the intent with buildWebViewIntent and hands it to the common launch path.
     */
    public static void startWebView(Activity context, String url, int rightTitle, int webviewFeature, boolean disableRefresh, boolean autoFinish, int businessMode, int[] flagList) {
        Intent intent = buildWebViewIntent(context, url, rightTitle, webviewFeature, disableRefresh, autoFinish, businessMode, flagList);
        startIntent(context, intent);
    }

    /**
     * Shared builder for the non-result web starters: the url is put as given, with no HttpsParser
     * pass, unlike the js web-view starters further down.
     */
    private static Intent buildWebViewIntent(Activity context, String url, int rightTitle, int webviewFeature, boolean disableRefresh, boolean autoFinish, int businessMode, int[] flagList) {
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebAcitivity.class);
        intent.putExtra("yyweburl", url);
        intent.putExtra("webviewFeature", webviewFeature);
        intent.putExtra("KEY_BUSINESS_MODE", businessMode);
        intent.putExtra("key_right_title", rightTitle);
        // Each array entry is OR'd into the intent flags; a null array adds none, and an empty
        // array has the same effect.
        if (flagList != null) {
            for (int i = 0; i < flagList.length; i++) {
                intent.addFlags(flagList[i]);
            }
        }
        // Both switches are strings whose value repeats the key, and are put only when true, so
        // false leaves the key absent.
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }
        return intent;
    }

    /**
     * Same intent as startWebView plus FLAG_ACTIVITY_NEW_TASK, which is added after the caller's
     * flags so it is always on.
     */
    public static void startWebViewNewTask(Activity context, String url, int rightTitle, int feature, boolean disableRefresh, boolean autoFinish, int businessMode, int[] flagList, boolean appendTicket) {
        Intent intent = buildWebViewIntent(context, url, rightTitle, feature, disableRefresh, autoFinish, businessMode, flagList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ticket marker is put only when asked; false leaves the key absent rather than
        // putting false.
        if (appendTicket) {
            intent.putExtra("append_ticket", true);
        }
        // Starts directly on the activity, bypassing ActivityLauncher; any Throwable is caught and
        // only logged, so the caller never learns the page did not open.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            MLog.errorWithThrowable(context, "[lumen][start activity exception] parcel data too large!", e);
        }
    }

    /**
     * Builds the same extras as buildWebViewIntent inline and adds the two refresh values before a
     * result start.
     */
    public static void startWebViewForResult(Activity context, String url, int rightTitle, int webviewFeature, boolean disableRefresh, boolean autoFinish, int businessMode, int[] flagList, int requestCode, int returnRefresh, int returnRefreshPart) {
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebAcitivity.class);
        intent.putExtra("yyweburl", url);
        intent.putExtra("webviewFeature", webviewFeature);
        intent.putExtra("KEY_BUSINESS_MODE", businessMode);
        intent.putExtra("key_right_title", rightTitle);
        // The refresh value is stored under "is_can_refresh" here, while startJsWebViewRefresh
        // stores its own under "return_refresh"; the web page reads whichever key its starter
        // used.
        intent.putExtra("is_can_refresh", returnRefresh);
        intent.putExtra("return_refresh_part", returnRefreshPart);
        if (flagList != null) {
            for (int i = 0; i < flagList.length; i++) {
                intent.addFlags(flagList[i]);
            }
        }
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }

        // The request code comes back to the calling activity when the web page returns.
        startIntentForResult(context, intent, requestCode);

    }

    /*----------------------------------------------------------------------- eg content: 技能 -----------------------------------------------------------------*/

    public static void toSkill(Context context, long uid, long categoryId) {
        // Minimal skill page: uid and category only, so the page sees no source, type or video
        // position.
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        startIntent(context, intent);
    }

    /**
     * Adds the caller's source value under "EXTRA_UFROM".
     */
    public static void toSkillFrom(Context context, long uid, long categoryId, int from) {
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_UFROM", from);
        startIntent(context, intent);
    }

    /**
     * Adds type under "KEY_EXTRA_TYPE", the same key the order pages use for their type.
     */
    public static void toSkillWithType(Context context, long uid, long categoryId, int from, int type, String skillUrl) {
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_UFROM", from);
        intent.putExtra("KEY_EXTRA_TYPE", type);
        startIntent(context, intent);
    }

    /**
     * The video position goes under "EXTRA_VIDEO_POSITION" so the page can open at that video.
     */
    public static void toSkillVideo(Context context, long uid, long categoryId, int videoPosition, int from) {
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_VIDEO_POSITION", videoPosition);
        intent.putExtra("EXTRA_UFROM", from);
        startIntent(context, intent);
    }

    /**
     * Same extras as toSkillVideo: uid, category, video position and source.
     */
    public static void toSkillVideoPosition(Context context, long uid, long categoryId, int videoPosition, int from, int videoLength) {
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_VIDEO_POSITION", videoPosition);
        intent.putExtra("EXTRA_UFROM", from);
        startIntent(context, intent);
    }

    /**
     * 进入技能后自动播放视频
     */
    public static void toSkillAutoPlay(Context context, long uid, long categoryId, int videoPosition, boolean autoPlay, int from) {
        // Adds the auto-play switch as a boolean under "extra_auto_play", next to the video
        // position it applies to.
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_VIDEO_POSITION", videoPosition);
        intent.putExtra("EXTRA_UFROM", from);
        intent.putExtra("extra_auto_play", autoPlay);
        startIntent(context, intent);
    }

    /**
     * Combines the auto-play extras with the type extra of toSkillWithType.
     */
    public static void toSkillAutoPlayType(Context context, long uid, long categoryId, int videoPosition, boolean autoPlay, int from, int type) {
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_VIDEO_POSITION", videoPosition);
        intent.putExtra("EXTRA_UFROM", from);
        intent.putExtra("extra_auto_play", autoPlay);
        intent.putExtra("KEY_EXTRA_TYPE", type);
        startIntent(context, intent);
    }

    /**
     * 去某个分类下的技能
     */
    public static void toSkillVideoLink(Context context, long uid, long categoryId, int videoPosition, String link, int from) {
        Intent intent = new Intent(context, SkillActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_VIDEO_POSITION", videoPosition);
        intent.putExtra("EXTRA_UFROM", from);
         // The link is put only when non-null, so a null link leaves the key absent.
         if (link != null) {
             intent.putExtra("link", link);
         }
        startIntent(context, intent);
    }

    /**
     * Single photo page; the address goes under "photoUrl".
     */
    public static void toPhotoDisplay(Context context, String url) {
        Intent intent = new Intent(context, PhotoDisplayActivity.class);
        intent.putExtra("photoUrl", url);
        startIntent(context, intent);
    }

    /*----------------------------------------------------------------------- eg content: 登录 -----------------------------------------------------------------*/

    /**
     * 跳转登录
     */
    public static void toLogin(Context context) {
        // Not forced, with an empty data string instead of null.
        toLoginWithData(context, false, "");
    }

    /**
     * Builder used by toLogin; CLEAR_TOP with SINGLE_TOP reuses a login page already in the task
     * and hands it the new extras through onNewIntent.
     */
    public static void toLoginWithData(Context context, boolean isForceLaunch, String data) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_force_open_data", isForceLaunch);
        intent.putExtra("key_dataString", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(context, intent);
    }

    /**
     * Same flags as toLoginWithData but with a string list under "extra_list" and no
     * "key_dataString".
     */
    public static void toLoginWithList(Context context, boolean isForceLaunch, ArrayList<String> list) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_force_open_data", isForceLaunch);
        intent.putStringArrayListExtra("extra_list", list);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(context, intent);
    }

    /**
     * Carries only the number under "key_yy_number", with the same reuse flags as the other login
     * starters.
     */
    public static void toLoginWithYyNumber(Context context, long yyNumber) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_yy_number", yyNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(context, intent);
    }

    /**
     * Starts MainActivity with nextIntent on top of it, so pressing back from the next page lands
     * on the main page.
     */
    public static void startMainThen(Activity activity, Intent nextIntent, boolean needTask) {
        Intent intent = new Intent(activity, MainActivity.class);
        Intent[] intents = new Intent[] {intent, nextIntent};
        // The clear-top and new-task flags go on the main intent only; nextIntent keeps whatever
        // flags the caller gave it.
        if (needTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Above API 10 both pages start in one call; on older devices they are started one after
        // another, main first, which gives the same stacking.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            activity.startActivities(intents);
        } else {
            activity.startActivity(intent);
            activity.startActivity(nextIntent);
        }
    }



    public static void toPeiOrderList(Context context) {
        Intent intent = new Intent(context, PeiOrderListActivity.class);
        // Started for a result with request code 7200, the same code the speed order and real-name
        // web pages use, so a caller's result handler has to tell them apart by context.
        startIntentForResult(context, intent, 7200);
    }

    public static void toPeiInfo(Context context) {
        Intent intent = new Intent(context, PeiInfoActivity.class);
        startIntent(context, intent);
    }

    public static void toPeiInfoFrom(Context context, int from) {
        Intent intent = new Intent(context, PeiInfoActivity.class);
        // The source value goes under "EXTRA_UFROM", as on the other pages that take one.
        intent.putExtra("EXTRA_UFROM", from);
        startIntent(context, intent);
    }

    public static void toHonorManager(Context context, PeiInfoData.Category honorInfo, PeiInfoData peiInfo, int from) {
        Intent intent = new Intent(context, HonorManagerActivity.class);
        // Honor info and pei info travel under separate keys; "extra_pei_info" is the key the chat
        // and order pages also use, each with its own type.
        intent.putExtra("extra_honor_info", honorInfo);
        intent.putExtra("extra_pei_info", peiInfo);
        intent.putExtra("EXTRA_UFROM", from);
        startIntent(context, intent);
    }

    public static void toPriceManager(Context context) {
        Intent intent = new Intent(context, PriceManagerActivity.class);
        startIntent(context, intent);
    }

    public static void toSkillManager(Context context) {
        Intent intent = new Intent(context, SkillManagerActivity.class);
        startIntent(context, intent);
    }

    public static void toContactInfo(Context context, ApplyCategoryParams applyParams) {
        Intent intent = new Intent(context, CommonActivity.class);
        // The fragment is passed through static state on CommonActivity rather than in the intent,
        // so it must be set before the start, and CommonActivity has to pick it up when it is
        // created.
        CommonActivity.setPendingFragment(ContactInfoFragment.newInstance(applyParams));
        startIntent(context, intent);
    }

    public static void toScoreInstruction(Context context) {
        Intent intent = new Intent(context, ScoreInstrucationActivity.class);
        startIntent(context, intent);
    }

    public static void toChatRoomList(Context context) {
        Intent intent = new Intent(context, ChatRoomListActivity.class);
        startIntent(context, intent);
    }

    public static void toSpeedOrderWithUrl(Activity context, String link) {
        // Opens the link as a result-returning web page: feature 17, business mode 2, no flags,
        // request code 7200 and both refresh values 1.
        toWebViewRefresh(context, link, 2, null,
                7200, 1, 1);
    }

    public static void toSpeedOrder(Context context) {
        Intent intent = new Intent(context, SpeedOrderActivity.class);

        // Goes through startIntentAlt, the only caller of that launch path in this class.
        startIntentAlt(context, intent);
    }

    /**
     * 极速下单 B端接单页面
     */
    public static void toBSpeedOrder(Context context) {
        Intent intent = new Intent(context, BSpeedOrderActivity.class);
        startIntent(context, intent);
    }

    /**
     * 陪玩下单流程
     */
    public static void toOrder(Context context, long uid, long categoryId, int from) {
        // Basic order page: uid, category and source only, no pei info.
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_UFROM", from);

        startIntent(context, intent);
    }

    /**
     * 陪玩下单流程
     */
    public static void toOrderWithPay(Context context, long uid, long categoryId, int from,
                                      IPayResultListener listener) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_UFROM", from);

        // The listener is stored statically on OrderActivity before the start, so the page finds
        // it when it opens; the order of these two calls matters.
        OrderActivity.setPayResultListener(listener);

        startIntent(context, intent);
    }


    public static void toOrderWithInfo(Context context, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, long categoryId) {
        // Source defaults to -1 when the caller gives none.
        toOrderWithInfoFrom(context, peiInfo, categoryId, -1);
    }

    public static void toOrderWithInfoFrom(Context context, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, long categoryId, int from) {
        // Carries the pei info instead of a uid, together with category and source.
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("extra_pei_info", peiInfo);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_UFROM", from);

        startIntent(context, intent);
    }

    public static void toOrderWithInfoType(Context context, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, long categoryId, int from, int otherFrom, int type) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("extra_pei_info", peiInfo);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("EXTRA_UFROM", from);
        // Adds a second source value under "EXTRA_OTHER_UFROM" and a type under "KEY_EXTRA_TYPE".
        intent.putExtra("EXTRA_OTHER_UFROM", otherFrom);
        intent.putExtra("KEY_EXTRA_TYPE", type);
        startIntent(context, intent);
    }

    public static void toBSpeedOrderProcess(Context context, boolean robOrder, OrderContent orderContent) {
        Intent intent = new Intent(context, BSpeedOrderProcessActivity.class);

        // The grab flag and the order are put in a Bundle and merged into the extras, so the page
        // reads them as ordinary extras.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDoRob", robOrder);
        bundle.putSerializable("key_cur_order", orderContent);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    public static void toBSpeedOrderFromContent(Context context, boolean isDoRob, OrderContent orderContent) {
        // Same two extras as toBSpeedOrderProcess, but sent to the B-side order page.
        Intent intent = new Intent(context, BSpeedOrderActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isDoRob", isDoRob);
        bundle.putSerializable("key_cur_order", orderContent);
        intent.putExtras(bundle);
        startIntent(context, intent);
    }

    /*----------------------------------------------------------------------- eg content: 抢座 -----------------------------------------------------------------*/

    /**
     * 抢座
     */
    public static void openUpOrderSeat(long channelId){
        // Uses the logged-in uid and the room the user is in now, as the room core reports it.
        long uid = AuthCore.getInstance().getUid();
        UserRoomInfo userRoomInfo = CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo();
        // The seat update is sent only when the user is logged in (uid above 0), the given channel
        // is positive and it equals the current room; in any other case the call does nothing and
        // reports nothing.
        if(null != userRoomInfo && uid > 0L && channelId > 0L && channelId == userRoomInfo.channelId) {
            CoreFactory.getCore(IRoomV2Core.class).updateRoomSeat(uid, userRoomInfo.channelId, IRoomV2Core.RoomUserType.Receive.mType, IRoomV2Core.OperType.OpenUpOrder.mType, IRoomV2Core.AreaType.OnSeat.mLocation);
        }
    }

    /**
     * 跳转到手机系统设置
     */
    public static void openAppSettings(Context context) {
        // Settings action for one app's details page; the package is named through a "package:"
        // uri built from this app's package name.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Started directly on the context; from a non-Activity context the platform requires
        // FLAG_ACTIVITY_NEW_TASK, which is not set here.
        context.startActivity(intent);
    }

    public static void toPhotoViewPager(final Context context, long uid, int position, String path, int from, int pageSize, MediaFilter.MediaInfo info) {
        Intent intent = new Intent(context, PhotoViewPagerDisplayActivity.class);
        // The uid goes under "extra_id" and the position under "extra_fid", so a reader must use
        // these keys, not names derived from the arguments.
        intent.putExtra("extra_id", uid);
        intent.putExtra("extra_fid", position);
        intent.putExtra("from_id", from);
        // Path, page size and the media info object follow under their own keys.
        intent.putExtra("image_path", path);
        intent.putExtra("image_page_size", pageSize);
        intent.putExtra("extra_from_info", info);
        startIntent(context, intent);
    }

    public static void toComment(Context context, long pei_uid, long categoryId, ArrayList<ImpressBean.Impress> impressList, ImpressBean.Impress impress) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("extra_uid", pei_uid);
        intent.putExtra("extra_category_id", categoryId);
        // The list goes through the Serializable overload of putExtra, since ArrayList is
        // Serializable; its elements have to be serializable too for the extras to be marshalled.
        intent.putExtra("extra_impress_list", impressList);
        intent.putExtra("extra_impress", impress);
        startIntent(context, intent);
    }

    public static void toRealNameCertify(Activity activity) {
        // Query parameters for the real-name page: the account's cookie as ticket, ticket type 2,
        // account name, uid, device id and the version string.
        CommonParam param = new CommonParam();
        param.put("appid", "YOUR_APP_ID");
        param.put("ticket", AuthCore.getInstance().getCookie("YOUR_APP_ID"));
        param.putInt("ticketType", 2);
        param.put("deviceData", AuthCore.getInstance().getAccountName());
        param.put("ticketAppid", "YOUR_APP_ID");
        param.putLong("yyuid", AuthCore.getInstance().getUid());
        param.put("deviceId", TelephonyUtils.getDeviceId(activity));
        param.put("version", VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).toast());
        // The extra flag "isReshPart" is fixed to "1" for this page.
        param.put("isReshPart", "1");
        // The query string is appended straight after the fixed page path with no separator added
        // here; the page opens for a result with code 7200, business mode 2, both refresh values 1
        // and hideTitle false, which gives feature value 1.
        toWebViewRefreshMode(activity, "https://account.example/p/realnameMix/m/index.do" + param.toQueryString(), 2, null,
                7200, 1, 1, false);
    }

    // subject:系统通知
    public static void toMsgNotice(Context context) {
        Intent intent = new Intent(context, MsgNoticeActivity.class);
        startIntent(context, intent);
    }

    public static void toReport(Context context, long uid, long orderId) {
        Intent intent = new Intent(context, ReportActivity.class);
        // The user id and order id use the keys "peipei_uid" and "orderId", which differ from the
        // "extra_uid" style of most pages.
        intent.putExtra("peipei_uid", uid);
        intent.putExtra("orderId", orderId);
        startIntent(context, intent);
    }

    public static void toHollList(Context context) {
        Intent intent = new Intent(context, HollListActivity.class);
        startIntent(context, intent);
    }

    public static void toHollListWithTitle(Context context, String title) {
        Intent intent = new Intent(context, HollListActivity.class);
        // Same list page as toHollList, with a title under "title".
        intent.putExtra("title", title);
        startIntent(context, intent);
    }

    /*----------------------------------------------------------------------- eg content: 个人认证 -----------------------------------------------------------------*/

    /**
     * 实名认证
     */
    public static void toRealNameAuth(Activity activity) {
        // Opens the real-name web page with business mode 0.
        toRealNameAuthWithFlag(activity, 0);
    }

    /** The real-name page, from a context that is an activity; other contexts open nothing. */
    public static void toRealNameAuthPage(Context context) {
        // Only an Activity can open the page; any other context gets a warning log and no page
        // opens.
        if (context instanceof Activity) {
            toRealNameAuth((Activity) context);
        } else {
            MLog.warn(TAG, "toRealNameAuthPage needs an activity");
        }
    }

    /** Opens a page by its uri: the app's own routes through NavRestHandler, others in a viewer. */
    public static void toUriPage(Context context, String uri) {
        // A null context or an empty or null uri returns with nothing opened and nothing logged.
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        // The branch is chosen by context type, not by the uri: an Activity goes to
        // NavRestHandler, any other context gets an ACTION_VIEW intent for the parsed uri through
        // startIntent.
        if (context instanceof Activity) {
            NavRestHandler.getInstance().navigateByUriString((Activity) context, uri);
        } else {
            startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    public static void toRealNameAuthWithFlag(Activity activity, int businessMode) {
        CommonParam param = new CommonParam();
        // Same account parameters as toRealNameCertify plus action 1; the version is sent inside
        // "from" as the prefix "peiwan-android-" followed by the version string.
        param.put("appid", "YOUR_APP_ID");
        param.putInt("action",1);
        param.put("ticket",AuthCore.getInstance().getCookie("YOUR_APP_ID"));
        param.putInt("ticketType",2);
        param.put("deviceData", AuthCore.getInstance().getAccountName());
        param.put("ticketAppid", "YOUR_APP_ID");
        param.putLong("yyuid",AuthCore.getInstance().getUid());
        param.put("deviceId", TelephonyUtils.getDeviceId(activity));
        param.put("from", "peiwan-android-" + VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).toast());
        // CLEAR_TOP goes in as the only caller flag, so an existing web page in the task is
        // brought forward and the pages above it are finished.
        int[] flags = new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP};
        // Parameters are appended with toParamString directly after the URL constant, and the page
        // opens with feature 17 through toWebViewFlags.
        toWebViewFlags(activity, UrlConstants.REAL_NAME_AUTH_URL + param.toParamString(), businessMode, flags);
    }

    // subject:手机验证(打开手机令牌认证相关页面)
    public static void toMobileTokenAuth(Context context) {
        // Phone token page; no extras are passed.
        Intent intent = new Intent(context, MobilePhoneTokenAuthActivity.class);
        startIntent(context, intent);
    }

    public static void navigateViaCoreApiFirst(Context context, int emptyType) {
        // The actual navigation is done by whatever NavigationUtilApi implementation
        // CoreApiManager hands back; emptyType is passed through unchanged.
        CoreApiManager.getInstance()
                .getApi(NavigationUtilApi.class)
                .navigate(context, emptyType);
    }

    public static void navigateViaCoreApiSecond(Context context, int emptyType) {
        // Same lookup as navigateViaCoreApiFirst but calls navigateAlternate on the
        // implementation.
        CoreApiManager.getInstance()
                .getApi(NavigationUtilApi.class)
                .navigateAlternate(context, emptyType);
    }

    /**
     * 短信绑定
     */
    public static void toSmsDownVerification(Context activity){
        // SMS binding page, started with no extras.
        Intent intent = new Intent(activity, SMSDownVerificationActivity.class);
        startIntent(activity, intent);
    }

    /**
     * 短信解绑
     */
    public static void toSmsUpVerification(Context activity){
        // SMS unbinding page, started with no extras.
        Intent intent = new Intent(activity, SMSUpVerificationActivity.class);
        startIntent(activity, intent);
    }

    /**
     * 发送短信
     */
    public static void sendSms(String phoneMum, String sms, Context context){
        // The number is placed after "smsto:" as given, with no encoding; for example "10086"
        // gives the uri smsto:10086.
        Uri uri = Uri.parse("smsto:" + phoneMum);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        // "sms_body" is the extra messaging apps commonly read to prefill the message text.
        it.putExtra("sms_body", sms);
        startIntent(context , it);
    }

    /*----------------------------------------------------------------------- eg content: 消息中心 -----------------------------------------------------------------*/

    public static void toMsgCenter(Context context, int showType){
        Intent intent = new Intent(context, MsgCenterActivity.class);
        // The key is spelled "EXTRA_MSG_TPYE"; the message center has to read this exact spelling.
        intent.putExtra("EXTRA_MSG_TPYE", showType);
        startIntent(context, intent);
    }

    public static void toMsgCenterWithPushId(Context context, int showType, long pushId){
        Intent intent = new Intent(context, MsgCenterActivity.class);
        intent.putExtra("EXTRA_MSG_TPYE", showType);
        // The push id goes next to the show type so the page can pick out one pushed message.
        intent.putExtra("EXTRA_PUSH_ID", pushId);
        startIntent(context, intent);
    }


    public static void toGallery(Context context, LogoBean[] logos, int position) {
        // Source value 0 when the caller gives none.
        toGalleryFrom(context, logos, position, 0);
    }

    public static void toGalleryFrom(Context context, LogoBean[] logos, int position, int from) {
        Intent intent = new Intent(context, GalleryDisplayActivity.class);
        // The logo array, start position and source value go under "LOGO_LIST", "LOGO_POSITION"
        // and "key_logo_from".
        intent.putExtra("LOGO_LIST", logos);
        intent.putExtra("LOGO_POSITION", position);
        intent.putExtra("key_logo_from", from);
        startIntent(context, intent);
    }

    public static void toVideoPlay(Context context, String msg, String url, int isFrom) {
        Intent intent = new Intent();
        // The url goes under "Video_Url" and the msg argument under "Video_path", so the path key
        // carries whatever the caller passed as msg.
        intent.putExtra("Video_Url", url);
        intent.putExtra("Video_path", msg);
        intent.putExtra("IS_FROM", isFrom);
        intent.setClass(context,VideoPlayActivity.class);
        startIntent(context, intent);
    }

    /**
     * 实名认证
     */
    public static void toFaceCertify(Activity activity) {
        // The query is built by hand and the values are not URL-encoded here, so a cookie or
        // device data holding & or = would change how the query reads.
        String url = new StringBuilder(UrlConstants.FACE_CERTIFY_URL)
                .append('?')
                .append("appid=").append("YOUR_APP_ID")
                .append("&ticket=").append(AuthCore.getInstance().getCookie("YOUR_APP_ID"))
                .append("&ticketAppid=").append("YOUR_APP_ID")
                .append("&ticketType=").append("2")
                .append("&yyuid=").append(AuthCore.getInstance().getUid())
                .append("&faceCertAllowed=").append("1")
                .append("&useNewZmxy=").append("true")
                .append("&sourceType=").append("sdk")
                .append("&deviceData=").append(LoginSdkWrapper.Holder.getInstance().getDeviceData())
                .append("&version=").append(VersionUtil.getVersionName(activity))
                .toString();

        // Opens with business mode 0, no flags and hideTitle false, which gives feature value 1.
        toWebViewMode(activity, url, 0, null, false);
    }

    public static void startZmCertification(Activity activity, String bizNo, String merchantNo, String url) {
        // ZMCertification is a singleton, so the listener set here replaces any earlier one on it.
        ZMCertification zmCertification = ZMCertification.getInstance();
        // The listener is set before startCertification so the finish callback cannot arrive
        // before it is in place.
        zmCertification.setZMCertificationListener(new ZMCertificationListener() {
            @Override
            public void onFinish(boolean isCanceled, boolean isPassed, int errorCode) {
                MLog.info(TAG, "onFinish: isCanceled=%b, isPassed=%b, errorCode=%d", isCanceled, isPassed, errorCode);
                // The listener removes itself first, so the singleton stops holding this callback
                // and the activity it captures once certification ends.
                zmCertification.setZMCertificationListener(null);

                // The result URL carries the same account fields as the other certification pages,
                // with resultType 1.
                StringBuilder sb = new StringBuilder(UrlConstants.ZM_CERTIFY_RESULT_URL)
                        .append('?')
                        .append("&appid=").append("YOUR_APP_ID")
                        .append("&ticketAppid=").append("YOUR_TICKET_APP_ID")
                        .append("&ticket=").append(AuthCore.getInstance().getCookie("YOUR_APP_ID"))
                        .append("&ticketType=").append("2")
                        .append("&yyuid=").append(AuthCore.getInstance().getUid())
                        .append("&deviceId=").append(TelephonyUtils.getDeviceId(activity))
                        .append("&useNewZmxy=").append("true")
                        .append("&sourceType=").append("sdk")
                        .append("&resultType=").append("1")
                        .append("&certifyReturnUrl=");
                // authResult=-1 is added when the check failed or was cancelled; only isPassed
                // true with isCanceled false leaves it out, so for example passed but cancelled
                // still gives -1.
                if (!isPassed || isCanceled) {
                    sb.append("&authResult=")
                            .append("-1");
                }

                // 不记录带票据的完整地址
                MLog.info(TAG, "finish url = " + UrlConstants.ZM_CERTIFY_RESULT_URL);

                // The result URL reaches only a JsSupportWebAcitivity; started from any other
                // activity it is built and then dropped.
                if (activity instanceof JsSupportWebAcitivity) {
                    ((JsSupportWebAcitivity) activity).setZmBackUrl(sb.toString());
                }
            }
        });
        // Logs the two business numbers; the ticket is kept out of this log line.
        MLog.info(TAG, "startCertification: bizNo=%s, merchantNo=%s", bizNo, merchantNo);
        // The last argument is passed as null to startCertification.
        zmCertification.startCertification(activity, bizNo, merchantNo, null);
    }

    public static void toCare(Activity activity) {
        // Care list page, started with no extras.
        Intent intent = new Intent(activity, CareActivity.class);
        startIntent(activity, intent);
    }


    /**
     * 跳转支付宝
     */
    public static void toAlipay(final Activity activity, String url) {
        // Any Exception from either branch is caught and logged, so this method does not throw to
        // its caller.
        try {
            if (isAlipayInstalled(activity)) {
                MLog.info(TAG, "toAlipay url=" + url + " ");
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
                activity.startActivity(intent);
            } else {
                // Without the handler app, a dialog offers the download page; the positive button
                // opens it in a browser, the negative one only dismisses.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                        .setMessage("是否下载并安装支付宝完成认证?")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("https://m.alipay.com");
                                intent.setData(content_url);
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            MLog.errorWithThrowable(TAG, "toAlipay Exception", e);
        }
    }

    private static boolean isAlipayInstalled(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("alipays://"));
        // On API 30 and later, package visibility filters this query, so the handler is found only
        // if the manifest declares it in a queries element.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            // 说明系统中存在这个activity
            return true;
        }
        return false;
    }

    /**
     * 处理rest page
     */
    public static void toRestPage(Activity context, String link) {
        // Same call as openRestPage: the link string goes to NavRestHandler unchanged.
        NavRestHandler.getInstance().navigateByUriString(context, link);
    }

    public static void toCategory(Context context, long categoryId, String categoryName) {
        // Older category page; id and name go under "extra_category_id" and "extra_category_name".
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_category_name", categoryName);
        startIntent(context, intent);
    }

    public static void toHotRecommend(Context context) {
        Intent intent = new Intent(context, HotRecommendActivity.class);
        startIntent(context, intent);
    }

    public static void toCategoryDiscount(Context context, int categoryId) {
        // The id is an int here and the page builds its own intent in
        // CategoryDiscountActivity.start, so nothing from startIntent applies.
        CategoryDiscountActivity.start(context, categoryId);
    }

    public static void toCategoryNew(Context context, long categoryId, String categoryName) {
        // Newer category page with the same two extras as toCategory.
        Intent intent = new Intent(context, CategoryNewActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_category_name", categoryName);
        startIntent(context, intent);
    }

    public static void toCategoryAuto(Context context, long categoryId, String categoryName) {
        // Official categories open the new page and all others the old one, by
        // SoConstants.isOfficialCategory alone; the name is passed through either way.
        if (SoConstants.isOfficialCategory(categoryId)) {
            toCategoryNew(context, categoryId, categoryName);
        } else {
            toCategory(context, categoryId, categoryName);
        }
    }

    public static void toCategoryNewWithLink(Context context, long categoryId, String categoryName, String link) {
        Intent intent = new Intent(context, CategoryNewActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_category_name", categoryName);
        // Adds the link under "link" to the new category page's extras.
        intent.putExtra("link", link);
        startIntent(context, intent);
    }

    public static void toScoreRecord(Context context, PriceInfoRsp.PriceInfo priceInfo) {
        Intent intent = new Intent(context, ScoreRecordActivity.class);
        // The price info object goes under "priceInfo".
        intent.putExtra("priceInfo", priceInfo);
        startIntent(context, intent);
    }

    public static void toPatchSelectList(Context context) {
        // Patch selection list, started with no extras.
        Intent intent = new Intent(context, PatchSelectListActivity.class);
        startIntent(context, intent);
    }


    /**
     * String form: NavRestHandler parses and routes the link.
     */
    public static void openRestPage(Activity context, String link) {
        NavRestHandler.getInstance().navigateByUriString(context, link);
    }

    /**
     * Same route with an already parsed Uri.
     */
    public static void openRestPageUri(Activity context, Uri uri) {
        NavRestHandler.getInstance().navigate(context, uri);
    }

    /**
     * Routes the link string and hands the extra data object to NavRestHandler unchanged.
     */
    public static void openRestPageWithData(Activity context, String link, Object data) {
        NavRestHandler.getInstance().navigateStringWithParam(context, link, data);
    }

    /**
     * Uri form of openRestPageWithData; data is passed through unchanged.
     */
    public static void openRestPageUriWithData(Activity context, Uri uri, Object data) {
        NavRestHandler.getInstance().navigateWithParam(context, uri, data);
    }

    public static void toWebViewWithRefresh(Activity activity, String url, int requestCode, int returnRefresh, int returnRefreshPart) {
        // Feature 17, refresh and auto-finish left off, and the result comes back with the
        // caller's request code.
        startJsWebViewRefresh(activity, url, 17, false, false, requestCode, returnRefresh, returnRefreshPart);
    }

    /**
     * 加载带标题的Webview
     */
    public static void openJsWebViewWithTitle(Activity context, String url, String title) {
        // Titled page with refresh and auto-finish both left off.
        startJsWebViewWithTitle(context, url, title, false, false);
    }

    public static void toJsWebViewFlags(Activity context, String url, boolean disableRefresh, boolean autoFinish) {
        // Fixes the feature value to 17 and turns feedback off.
        toJsWebViewFeature(context, url, 17, disableRefresh, autoFinish);
    }

    public static void startJsWebViewWithTitle(Activity context, String url, String title, boolean disableRefresh, boolean autoFinish) {
        // A null activity logs a warning and returns, so no page opens and nothing is thrown.
        if (context == null){
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebAcitivity.class);
        // The url is passed through HttpsParser.parse before it is stored, unlike the startWebView
        // path, which stores it as given.
        intent.putExtra("yyweburl", HttpsParser.parse(url));
        // The caller's title goes under "yywebtitle" and the feature value is fixed at 17.
        intent.putExtra("yywebtitle", title);
        intent.putExtra("webviewFeature", 17);
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }
        startIntent(context, intent);
    }


    public static void startJsWebViewPageTitle(Activity context, String url, String title,boolean useTitle , boolean disableRefresh, boolean autoFinish) {
        // Same null guard as the other js web-view starters.
        if (context == null){
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebAcitivity.class);
        intent.putExtra("yyweburl", HttpsParser.parse(url));
        intent.putExtra("yywebtitle", title);
        // Adds "usepagetitle" so the caller can ask the page to use its own title; the remaining
        // extras match startJsWebViewWithTitle.
        intent.putExtra("usepagetitle",useTitle);
        intent.putExtra("webviewFeature", 17);
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }
        startIntent(context, intent);
    }

    public static void toJsWebViewFeature(Activity context, String url, int webviewFeature, boolean disableRefresh, boolean autoFinish) {
        // Delegates with feedback off, so "usefeedback" stays absent.
        toJsWebViewFeatureFeedback(context, url, webviewFeature, disableRefresh, autoFinish, false);
    }

    /**
     * 绑定手机号: the second app's bind page on its web server. The page reports success through the
     * JS method onBindPhoneResult, which stores the bound state and closes the page.
     */
    public static void toBindPhone(Activity context) {
        // The bind page is UrlConstants.WEB plus a fixed path, with feature 17, refresh,
        // auto-finish and feedback off, and isFromBindPhone true.
        startJsWebViewBindPhone(context, UrlConstants.WEB + "/bindPhone/index.html", 17, false, false, false, true);
    }

    public static void startJsWebViewBindPhone(Activity context, String url, int webviewFeature, boolean disableRefresh, boolean autoFinish, boolean useFeedback, boolean isFromBindPhone) {
        // A null activity logs a warning and returns.
        if (context == null){
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebAcitivity.class);
        intent.putExtra("yyweburl", HttpsParser.parse(url));
        intent.putExtra("webviewFeature", webviewFeature);
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (useFeedback) {
            // Feedback is put as a boolean true only when asked; false leaves the key absent.
            intent.putExtra("usefeedback", true);
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }
        // Unlike the optional switches above, "isFromBindPhone" is always put, false included.
        intent.putExtra("isFromBindPhone",isFromBindPhone);
        startIntent(context, intent);
    }



    public static void toJsWebViewFeatureFeedback(Activity context, String url, int webviewFeature, boolean disableRefresh, boolean autoFinish, boolean useFeedback) {
        // Same null guard; this is the builder behind toJsWebViewFeature and toJsWebViewFlags.
        if (context == null){
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebAcitivity.class);
        // The url passes through HttpsParser.parse before it goes under "yyweburl".
        intent.putExtra("yyweburl", HttpsParser.parse(url));
        intent.putExtra("webviewFeature", webviewFeature);
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        // "usefeedback" is put only when true, so a false value leaves the key absent.
        if (useFeedback) {
            intent.putExtra("usefeedback", true);
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }
        startIntent(context, intent);
    }

    /**
     * 单片页面已不提供, 只记录日志
     */
    public static void showNoPagePiece(Activity context, String url, int FullScreen, int height, int bgColor) {
        // A null activity logs only a warning; any other call logs an error and opens nothing,
        // whatever the size and colour arguments.
        if (context == null){
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }
        MLog.error("toJSSupportedWebView", "no one piece page");
    }

    public static void startJsWebViewRefresh(Activity activity, String url, int webviewFeature, boolean disableRefresh, boolean autoFinish, int requestCode, int returnRefresh, int returnRefreshPart) {
        // Same null guard as the other js web-view starters.
        if (activity == null){
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, JsSupportWebAcitivity.class);
        intent.putExtra("yyweburl", HttpsParser.parse(url));
        intent.putExtra("webviewFeature", webviewFeature);
        // The refresh values go under "return_refresh" and "return_refresh_part", and the page
        // starts for a result with the caller's code.
        intent.putExtra("return_refresh", returnRefresh);
        intent.putExtra("return_refresh_part", returnRefreshPart);
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }
        startIntentForResult(activity, intent, requestCode);
    }

    /*
     * 加载Web, 可指定返回方式
     */
    public static void toJsWebViewHistory(Activity context, String url, int webviewFeature, boolean disableRefresh, boolean autoFinish, String style ) {
        // Same null guard as the other js web-view starters.
        if (context == null){
            MLog.warn("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebAcitivity.class);
        intent.putExtra("yyweburl", HttpsParser.parse(url));
        intent.putExtra("webviewFeature", webviewFeature);
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (autoFinish) {
            intent.putExtra("autoFinish", "autoFinish");
        }
        // Only the exact string "history" sets the back style; null or any other value leaves the
        // key absent.
        if (style != null&&style.equals("history")) {
            intent.putExtra("web_page_back_style", "history");
        }
        startIntent(context, intent);
    }

    /**
     * 跳转登录,带tag标签
     */
    public static void toLoginByTag(Context context, String tag) {
        // The message is built and logged only when the log level allows debug output, so the
        // concatenation is skipped otherwise.
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug("login", "toLogin, act = " + context + " tag=" + tag);
        }
        // No clear-top or single-top flags here, unlike toLoginWithData, so whether an existing
        // login page is reused depends on the activity's launch mode.
        Intent intent = new Intent(context, LoginActivity.class);
        // The caller's tag goes under "key_login_succeed_by" for the login page to read.
        intent.putExtra("key_login_succeed_by", tag);
        startIntent(context, intent);
    }

    /*----------------------------------------------------------------------- eg content: action中访问的第一个页面 -----------------------------------------------------------------*/

    /**
     * 开播: this app has no page that starts a live show, so the call is only logged.
     */
    public static void toOpenLive(Activity context, long gameId) {
        // Logs the game id and opens nothing.
        MLog.info("NavigationUtils", "no open live page, gameId=" + gameId);
    }

    /**
     * 口令进频道: this app has no live room that a command opens, so the call is only logged.
     */
    public static void toAuthCommand(Context context, String command, boolean isOpenVirtualStyleLiving, int vid, int collectionId, String chatDecProps, String innerEntryExtendInfo) {
        // Logs the command and opens nothing; the other arguments are not read.
        MLog.info("NavigationUtils", "no live room for command " + command);
    }

    public static void toOpenLiveFailed(Activity context, long liveUid, long tcId, long scId) {
        String url;
        // An empty or null IMEI drops the imei parameter; for example uid 5, tcid 6 and scid 7
        // without one end in "uid=5&tcid=6&scid=7".
        String imei = DeviceUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            url = "http://order.example/order/openlive/whynot.action?uid=" + liveUid + "&tcid=" + tcId + "&scid=" + scId + "&imei=" + imei;
        } else {
            url = "http://order.example/order/openlive/whynot.action?uid=" + liveUid + "&tcid=" + tcId + "&scid=" + scId;
        }
        // The full URL is logged, IMEI included when present.
        MLog.info("NavigationUtils","toAnchorOpenLiveFailed url ="+url);
        // Opened through toWebView, so feature 1, business mode 0 and no flags.
        toWebView(context, url);
    }


    public static void toLianMaiFailed(Activity context) {
        // Fixed page from LinkUriProvider, logged and then opened with toWebView's defaults.
        String url = LinkUriProvider.LIANMAI_FAILED_URL;
        MLog.info("NavigationUtils","toLianMaiFailed url ="+url);
        toWebView(context, url);
    }

    // 芝麻认证
    public static void toCertifyWebView(Activity activity, long yyUid) {
        // Unlike toFaceCertify, the ticket comes from LoginSdkWrapper's token with ticket type 0,
        // and the uid is the caller's argument, not AuthCore's.
        String url = new StringBuilder(UriProvider.CERTIFY_URL)
                .append('?')
                .append("appid=").append("YOUR_MOBILE_APP_ID")
                .append("&ticket=").append(LoginSdkWrapper.Holder.getInstance().getToken("YOUR_TICKET_APP_ID"))
                .append("&ticketAppid=").append("YOUR_TICKET_APP_ID")
                .append("&ticketType=").append("0")
                .append("&yyuid=").append(yyUid)
                .append("&faceCertAllowed=").append("1")
                .append("&useNewZmxy=").append("true")
                .append("&sourceType=").append("sdk")
                .toString();
        // 不记录带票据的完整地址
        MLog.info(TAG, "toJSSupportedWebView: url = " + UriProvider.CERTIFY_URL);
        // Only the base URL was logged above, so the token in the query stays out of the log.
        toWebView(activity, url);
    }

    /**
     * into 系统的choose dialog
     */
    public static void openUrlChooser(Context context, String url) {
        // The url goes through HttpsParser.parse before it is parsed into the data uri.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(HttpsParser.parse(url));
        intent.setData(content_url);
        // Wrapping in a chooser with a null title makes the system show the picker even when the
        // user has a default app for the link.
        startIntent(context, Intent.createChooser(intent, null));
    }

    /*----------------------------------------------------------------------- eg content: 单片页面 -----------------------------------------------------------------*/

    /**
     * 选择图片
     */
    public static void toPhotoPick(Context context, boolean needDownload, boolean needTakePic, int request_code, String url) {
        // needDownload goes under "params_qrcode_scan" and url under "params_qrcode_pic_path"; the
        // chosen picture comes back under request_code.
        Intent intent = new Intent(context, PhotoPickActivity.class);
        intent.putExtra("params_qrcode_scan", needDownload);
        intent.putExtra("params_qrcode_pic_path", url);
        startIntentForResult(context, intent, request_code);
    }


    public static void toRoomNameInput(Context context, String title, boolean tn, int maxNums, int renameType, String settingName, String cmd) {
        Intent intent = new Intent();
        // The page title, line settings, the 20-character limit and the sign "ROOM" are fixed
        // literals; settingName is put as the starting text.
        intent.putExtra("key_set_title", "修改聊天室名称");
        intent.putExtra("key_set_single_line", false);
        intent.putExtra("key_set_max_text_num", 20);
        intent.putExtra("key_set_lines", 1);
        intent.putExtra("key_set_text", settingName);
        intent.putExtra("key_set_only_sign", "ROOM");
        intent.setClass(context, InputTextActivity.class);
        startIntent(context, intent);
    }


    /*----------------------------------------------------------------------- eg content: 陪玩单 -----------------------------------------------------------------*/

    public static void toOrderBasic(Context context, long topId, long subId, long categoryId, long uid) {
        // Plain order: not a reception order, source fixed at 3, no IM, with top and sub channel
        // ids under "TOPID" and "SUBID".
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("is_jiedai", false);
        intent.putExtra("EXTRA_UFROM", 3);
        intent.putExtra("TOPID", topId);
        intent.putExtra("SUBID", subId);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_is_need_im", false);
        startIntent(context, intent);
    }

    /**
     * Reception order: is_jiedai true with the boss uid, source fixed at 3 and no IM.
     */
    public static void toOrderJieDaiBoss(Context context, long bossUid, long topId, long subId, long categoryId, long uid) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("boss_uid", bossUid);
        intent.putExtra("TOPID", topId);
        intent.putExtra("SUBID", subId);
        intent.putExtra("is_jiedai", true);
        intent.putExtra("EXTRA_UFROM", 3);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_is_need_im", false);
        startIntent(context, intent);
    }

    /**
     * Fullest room-order form; every field comes from the caller except the source, which is fixed
     * at 3.
     */
    public static void toOrderWithBoss(Context context, long bossUid, long topId, long subId, boolean jieDai, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, boolean needIm, long categoryId, long uid) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("boss_uid", bossUid);
        intent.putExtra("TOPID", topId);
        intent.putExtra("SUBID", subId);
        intent.putExtra("is_jiedai", jieDai);
        intent.putExtra("EXTRA_UFROM", 3);
        intent.putExtra("extra_pei_info", peiInfo);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_is_need_im", needIm);
        startIntent(context, intent);
    }

    /**
     * Puts the server-side uid under "ServerUID" instead of a boss uid, with is_jiedai fixed false
     * and source 3.
     */
    public static void toOrderWithServerUid(Context context, long serverUid,long topId, long subId, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, boolean needIm, long categoryId, long uid) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("ServerUID", serverUid);
        intent.putExtra("TOPID", topId);
        intent.putExtra("SUBID", subId);
        intent.putExtra("is_jiedai", false);
        intent.putExtra("EXTRA_UFROM", 3);
        intent.putExtra("extra_pei_info", peiInfo);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_is_need_im", needIm);
        startIntent(context, intent);
    }

    /**
     * Order with a companion met in a room. The order's game is otherValidSkillGameId when the
     * user came from the companion's other skills, else otherGameId.
     */
    public static void toOrderWithInfoSimple(Context context, long topId, long subId, long uid, GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo, boolean fromOtherValidSkills, long otherGameId, long otherValidSkillGameId) {
        // For example fromOtherValidSkills true with otherGameId 10 and otherValidSkillGameId 20
        // orders in category 20; false would give 10.
        long categoryId = fromOtherValidSkills ? otherValidSkillGameId : otherGameId;
        // Boss uid 0, not a reception order and no IM.
        toOrderWithBoss(context, 0, topId, subId, false, peiInfo, false, categoryId, uid);
    }

    /**
     * 订单举报
     */
    public static void toReportOrder(Context context) {
        Intent intent = new Intent(context, ReportOrderActivity.class);
        // Started with context.startActivity directly, so ActivityLauncher is bypassed and a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
        context.startActivity(intent);
    }

    public static void toDynamicPublish(Context context) {
        // Publish page with no type extra.
        Intent intent = new Intent(context, DynamicPublishActivity.class);
        startIntent(context, intent);
    }

    public static void toDynamicPublishType(Context context, int type) {
        Intent intent = new Intent(context, DynamicPublishActivity.class);
        // The publish type goes under "key_publish_type" for the page to choose its mode.
        intent.putExtra("key_publish_type", type);
        startIntent(context, intent);
    }
}
