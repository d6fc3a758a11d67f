/*
 * Declares the navigation surface that other code uses to open screens, web pages, channels, and
 * the login and main flows without depending on the classes behind them. Every member is abstract
 * and the class keeps no state, so a concrete subclass supplies each one and no call order is
 * imposed here. Many targets come as overload families, among them navTo, universalToChannel,
 * toMain, toAnchorInfo and seven toJSSupportedWebView forms, which the compiler picks by argument
 * count and type. Two of those seven share the prefix Activity, String, int, boolean, boolean and
 * differ only by a trailing String, so dropping it selects the lineId form.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;

import com.garvato.core.moment.MomentInfo;

import java.util.HashMap;

public abstract class NavigationUtilApi extends BaseApi{

    /**
     * The Object extra is untyped, so nothing here limits what callers pass; the implementation
     * decides what it understands.
     */
    public abstract void navTo(Activity activity, Uri uri);

    public abstract void navTo(Activity activity, Uri uri, Object extra);

    /**
     * A bare null as the second argument does not compile, since it fits both this String form and
     * the Uri form; cast it to choose one.
     */
    public abstract void navTo(Activity activity, String url);

    public abstract void navTo(Activity activity, String url, Object extra);

    /**
     * final on the parameters of an abstract method binds nothing; overriding methods may drop it,
     * as with every final parameter in this class.
     */
    public abstract void navToBrower(final Context context, final String url);

    public abstract void toNearbyTab(final Context ctx);
    public abstract void toPayOneTab(Context ctx);

    public abstract void toSignDetail(final Activity ctx);

    public abstract void toNewShenquViaMain(final Context ctx);

    /**
     * Adds a focus string to the single Context argument that toNewShenquViaMain takes.
     */
    public abstract void toNewShenquViaMainAnttion(final Context ctx, String focus);

    /**
     * The three trailing Strings share a type, so swapping filterId, desc and name compiles
     * without warning.
     */
    public abstract void toGameVoiceChannel(final Context ctx, long sid, long ssid, String filterId, String desc, String name);

    /**
     * 跳去im
     */
    public abstract void toMyChatMessage(Activity ctx, String path);

    /**
     * 通过uid主播跳切频道
     */
    public abstract void universalToChannel(final Context ctx, final String uid, final String from, final String desc, HashMap<String, String> f);

    /**
     * 通过sid ssid 跳到主播频道
     */
    public abstract void universalToChannel(final Context ctx, final long sid, final long ssid, final String from,
                                            final String desc, HashMap<String, String> fExtras);

    /**
     * Widest universalToChannel form; it differs from the next overload only by the String and int
     * inserted before the map.
     */
    public abstract void universalToChannel(final Context ctx, final long sid, final long ssid, final long topSid,
                                            final String from, final String desc, final String param, final int p, HashMap<String, String> fExtras);

    /**
     * Selection goes by the number of longs: a call with sid and ssid resolves to the two-long
     * form, and one that adds topSid resolves here.
     */
    public abstract void universalToChannel(final Context ctx, final long sid, final long ssid, final long topSid,
                                            final String from, final String desc, HashMap<String, String> f);

    /**
     * Smallest channel jump: sid, ssid and a from string, with no extras map.
     */
    public abstract void toChannel(final Context context, long sid, long ssid, String from);

    /**
     * LoginApi declares the same toLogin signature, so each bridge needs its own implementation.
     */
    public abstract void toLogin(Context ctx, final MomentInfo info);

    public abstract void toLogin(Context ctx, boolean flag, boolean extraFlag);

    public abstract void toLoginFrom(Context ctx, String from);

    /**
     * toLoginAndMainTab below has the same parameters plus a trailing id string.
     */
    public abstract void toLoginAndMain(Context context, Intent intent, boolean checkShouldGoYY);

    public abstract void toMain(Context ctx);

    /**
     * to main page
     */
    public abstract void toMainExit(Context ctx, boolean pop);

    public abstract void toLoginAndMainTab(Context context, Intent intent, boolean checkShouldGoYY, String id);

    /**
     * toMain has three forms here: Context alone, a popup message with a Bundle, and notification
     * details; toMainExit and toMainActivity are separate names.
     */
    public abstract void toMain(Context ctx, final String popupMsg, final Bundle bundle);

    /**
     * The caller must supply both the NotificationCompat.Builder and the NotificationManager.
     */
    public abstract void toMain(Context ctx, final String nickname, final int pUid,
                                NotificationCompat.Builder mBuilder, NotificationManager nmr);

    public abstract void toMainTab(Context context, String id);

    public abstract void toMobileLiveReplayWithTitle(Context ctx, String title, final long sid, final String name, final String pid,
                                                     final String desc, final int jieqianLimit);

    /**
     * 去到feekback页面
     */
    public abstract void toFeedBack(final Context oCtx, final String profileMessage);

    public abstract void slideStartActivity(Context context, Intent intent);

    /**
     * Differs from slideStartActivity only by requestCode; pass a distinct code for each request
     * if the results must be told apart.
     */
    public abstract void slideStartActivityForResult(Context context, Intent intent, int requestCode);

    public abstract void toPersonalChat(Activity activity, long talkUid);

    /**
     * The only member of this class that returns a value: it turns a target class into a String.
     */
    public abstract String shortcutRechargeReturnUri(Class<?> target);

    public abstract void shortcutRechargeYYPayWebviewActivity(Context context, String url, String pid);
    /**
     * 先登录，再充值
     */
    public abstract void toRechargeActivity(Context context, boolean loginFirst);

    public abstract void toUnicomWspxActivity(Context context);


    public abstract void toPlayPreviewVideo(Activity activity, String filePath);

    public abstract void toLivingPerviewPage(Activity activity);

    /**
     * There are two toCameraPerviewActivity overloads; the other adds recordType and recType, both
     * Strings, so callers must keep their order.
     */
    public abstract void toCameraPerviewActivity(final Context context);

    public abstract void toProfile(Context context, final long uid, final int pushType);

    public abstract void toMobileLiveCameraPerviewViaMain(Activity activity);

    public abstract void toLianMaiFailed(Activity activity);

    public abstract void toMobileLiveMShowActivity(final Context context, long sid, long ssid);

    public abstract void toMobileLivePricyLeave(final Context context, final int theme_id, final boolean isLinkMic, final String liveId);

    /**
     * Takes seventeen parameters in runs of one type: five longs after replayOrLive, six Strings
     * after position and three trailing longs. A misplaced argument within a run still compiles.
     */
    public abstract void toMobileReplayLeave(final Context context, final boolean replayOrLive, final long sid, final long ssid, final long ouId,
                                             final long templateId, final long topChannel, final int position, final String interval, final String focusNum,
                                             final String vdoId, final String vdoUrl, final String channelName, final String desc, final long hostUid, final long hostSid,
                                             final long hostSsid);
    /**
     * 跳去支持js的webview
     */
    public abstract void toJSSupportedWebView(final Activity context, String url);

    /**
     * 跳去PhotoPickActivityForResult
     */
    public abstract void toPhotoPickActivityForResult(final Context ctx, final boolean notSupportGif, final boolean notSupportMultiSelect, final int maxSelectCount);

    /**
     * toCameraPerviewActivity
     */
    public abstract void toCameraPerviewActivity(final Context ctx, String recordType, String recType);

    /**
     * Same as toPhotoPickActivityForResult plus cacheDirName.
     */
    public abstract void toQrcodePhotoPickActivityForResult(final Context ctx, final boolean notSupportGif, final boolean notSupportMultiSelect,
                                                            final int maxSelectCount, final String cacheDirName);

    /**
     * toInteractTab
     */
    public abstract void toInteractTab(final Activity context, String tab);

    /**
     *
     * 实名认证
     */
    public abstract void toRealNameCertificateWebView(final Activity activity, final long uid);

    /**
     * 未成年人认证
     */
    public abstract void toUnderageCertificateWebView(final Activity activity, final long uid);
    /**
     * 跳去通用webview
     * @param context
     * @param url
     */
    public abstract void toGenaralWebView(Activity context, final String url);

    /**
     * 跳去开播的失败页面
     */
    public abstract void toAnchorOpenLiveFailed(Activity activity, long id, long id1, long id2);

    /**
     * 打开绑定手机的页面
     * new view
     */
    public abstract void toBindPhoneNumberNewActivity(Activity mActivity);

    /**
     *  打开绑定手机的页面
     *  老页面
     */
    public abstract void toBindPhoneNumberActivity(Activity mActivity, boolean isFromAssistant);

    /**
     * 去链接显示
     * @param context
     * @param url
     */
    public abstract void toOnePieceJSSupportedWebView(Activity context, String url);

    /**
     * Adds type, width and height to the two-argument form; all three are int, so their order
     * matters.
     */
    public abstract void toOnePieceJSSupportedWebView(Activity context, String url, int type, int width, int height);

    /**
     * 去链接显示
     */
    public abstract void toJSSupportedWebView(Activity context, String url, boolean header, boolean footer);

    /**
     * 去链接显示
     */
    public abstract void toJSSupportedWebView(Activity context, String url, String title);

    /**
     * 去链接显示
     */
    public abstract void toJSSupportedWebView(Activity context, String url, String title, boolean showFooter, boolean isRefresh);

    /**
     * 去链接显示
     */
    public abstract void toJSSupportedWebView(Activity context, String url, String title, boolean showHeader, boolean showFooter, boolean isRefresh);

    /**
     * 去链接显示
     */
    public abstract void toJSSupportedWebView(Activity context, String url, int lineId, boolean focus, boolean showShare);

    /**
     * 去链接显示
     */
    public abstract void toJSSupportedWebView(Activity context, String url, int backIcon, boolean showFooter, boolean showShare, String pageAction);

    /**
     * 跳去主播信息
     * @param ctx
     * @param uid
     */
    public abstract void toAnchorInfo(final Context ctx, final long uid);
    /**
     * Among the three toAnchorInfo forms, a third argument of 0 resolves to fromType, and true or
     * false resolves to flag.
     */
    public abstract void toAnchorInfo(final Context ctx, final long uid, final int fromType);
    public abstract void toAnchorInfo(final Context ctx, final long uid, final boolean flag);

    /**
     * toShortVideoDisplayActivity
     */
    public abstract void toShortVideoDisplayActivity(final Context context, long time,
                                             String photoIb, HashMap<String, Object> params);

    /**
     * toShortVideoDisplayActivity
     */
    public abstract void toShortVideoDisplayActivity(final Context context, long time, String from,
                                                     float videoRate, String imgUrl, HashMap<String, Object> params);
    /**
     * toMultiPhotoDisplayActivity
     */
    public abstract void toMultiPhotoDisplayActivity(Activity activity, String json);

    public abstract void toShenquDetailViaMain(final Activity ctx, final long topId,
                                               final String desc, final String name);


    public abstract void toShareMomentActivity(final Context context, MomentInfo moment);

    /**
     * toUserReportActivity
     */
    public abstract void toUserReportActivity(long baUid, long aoUid, String uid, Context context);

    public abstract void toNewPersonPageActivity(final Context context, long uid, boolean showUserPlayZone, int fromId);

    /**
     * Takes five Strings, a boolean and three longs ordered pretopSid, prelineId, preSid.
     * showAnchorAuthJianqian has the same shape but orders its longs preSmallSid, preTopSid,
     * prelineId.
     */
    public abstract void showAnchorAuthDialog(Context context, String str, String title, String str5, String str4,
                                                String str3, boolean select, long pretopSid, long prelineId, long preSid);

    public abstract void showAnchorAuthJianqian(Context context, String type1, String type2, String type3, String type4,
                                                  String type5, boolean select, long preSmallSid, long preTopSid, long prelineId);
    /**
     * push跳转
     */
    public abstract void toMainTabLiving(Context context, int push);

    /**
     * Its three longs follow the same top, line, sid order as showAnchorAuthDialog.
     */
    public abstract void showDialogFailed(Context context, long preTopChannel, long prelineId, long preSid);

    public abstract void splashAdToMain(final Context context, String from);

    /**
     * Takes the support-library FragmentManager imported here, so a platform
     * android.app.FragmentManager is not accepted.
     */
    public abstract void showPopupWebView(final Activity context, String url, FragmentManager fm);

    /** Opens the login screen from an activity; the flag is passed on as in toLogin. */
    public abstract void navigateToLoginFromActivity(Activity activity, boolean flag);

    /** Opens the main screen; the two flags are passed on to it. */
    public abstract void toMainActivity(Context ctx, boolean flag, boolean extraFlag);

    /** Opens the verification screens a login may ask for. */
    public abstract void toMobileTokenVerify(Activity activity);

    /**
     * Paired with toSmsUpVerify and toMobileTokenVerify; all three take only an Activity and
     * return nothing.
     */
    public abstract void toSmsDownVerify(Activity activity);

    public abstract void toSmsUpVerify(Activity activity);

    /** Opens the page of the given empty-page type, and the alternate page of that type. */
    public abstract void navigate(Context context, int type);

    /**
     * Takes the same parameters as navigate; only the method name chooses the alternate page.
     */
    public abstract void navigateAlternate(Context context, int type);
}
