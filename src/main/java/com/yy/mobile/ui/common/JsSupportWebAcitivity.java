/*
 * Hosts a web page in a WebViewFragment under a CommonTitleFragment title bar, configured from
 * intent extras in onCreate. Script calls on the page arrive through the IJsSupportWebApi methods
 * and through core events, and they reshape the title bar's title, colours and left and right
 * buttons. Buttons bound by the page, and the hardware back key once the page claims it, report
 * back through the stored apiCallback as a quoted JSON object carrying the item id. The title back
 * button is routed through backClickListener, which picks between a per-URL back rule from
 * backEntities, the page's default back style, and finishing the activity. finish() is overridden
 * so that every exit updates the bind-phone skip counter and the activity result.
 */
package com.yy.mobile.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.BaseActivity;
import com.yy.common.template.component.PopupComponent;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.shortcutRecharge.IShortCutRechargeController;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.ui.widget.CommonTitleFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.UserPrefs;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.core.logincheck.BindPhoneClient;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.shake.IShakeCore;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.pushnotify.PushNotifyStatisticHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to the fragment as the IJsSupportWebApi target, so the page's bridge calls end up
 * in the overrides below.
 */
public class JsSupportWebAcitivity extends BaseActivity implements IJsSupportWebApi {


    /**
     * Log tag used by the parse-error, share and back-button logging below.
     */
    private static final String TAG4 = "JsSupportWebAcitivity";

    /**
     * Keys of the launching intent's extras; the disable-refresh, auto-finish and back-style keys
     * also name the entries that onSaveInstanceState writes.
     */
    public static final String PARAM_WEB_URL = "yyweburl";
    public static final String PARAM_WEB_TITLE = "yywebtitle";
    public static final String PARAM_USE_PAGE_TITLE = "usepagetitle";
    public static final String PARAM_USE_FEEDBACK = "usefeedback";
    public static final String PARAM_WEBVIEW_FEATURE = "webviewFeature";
    /**
     * Also used as the expected value: pull-to-refresh is turned off only when the extra's value
     * is this same string.
     */
    public static final String PARAM_DISABLE_REFRESH = "disableRefresh";
    /**
     * Used as a value too: needAutoFinishWhenKickedOff returns true only when the stored extra
     * equals this string.
     */
    public static final String PARAM_AUTO_FINISH = "autoFinish";
    /**
     * An int extra; a value of 1 makes finish() set RESULT_OK before closing.
     */
    public static final String PARAM_RETURN_REFRESH = "return_refresh";
    public static final String PARAM_RETURN_REFRESH_PART = "return_refresh_part";
    public static final String PARAM_FROM_BIND_PHONE = "isFromBindPhone";
    public static final String PARAM_FULL_SCREEN = "full_screen";
    public static final String PARAM_WEB_PAGE_BACK_STYLE = "web_page_back_style";

    /**
     * Back styles matched against a stored WebPageBackEntity and against pageDefBackStyle; for a
     * stored entity, any style other than layer, history or self finishes the activity.
     */
    public static final String BACK_STYLE_LAYER = "layer";
    public static final String BACK_STYLE_HISTORY = "history";
    public static final String BACK_STYLE_SELF = "self";
    public static final String BACK_STYLE_EXIT = "exit";

    private WebViewFragment webViewFragment;
    private CommonTitleFragment titleFragment;
    /**
     * Raw extra value, kept across recreation through the saved-state bundle.
     */
    private String disableRefresh = "";
    /**
     * When true, titles reported by the page overwrite the title bar; comes from the
     * use-page-title extra and defaults to true.
     */
    private boolean usePageTitle = true;
    private long currentUid = 0;
    private int returnRefresh;
    private int returnRefreshPart;

    /**
     * Callback from the latest setNavigationBar or setTitleWithBackground call; every page-bound
     * button click and the claimed back key answer through it.
     */
    private IApiModule.JsCallback apiCallback;
    /**
     * False means the hardware back key is forwarded to the page instead of being handled
     * natively; setNavigationBar clears it and each page start sets it back to true.
     */
    private boolean jsBackReady = true;
    /**
     * Set from the feedback extra; onSendFeedback closes the activity only while this is true.
     */
    private boolean feedbackMode = false;
    /**
     * Id sent to the page when it has claimed the back key; 0 means no claim.
     */
    private int androidBackBtnId = 0;

    /**
     * 页面默认回退方式
     */
    private String pageDefBackStyle;

    private PopupWindow popupWindow;

    /**
     * 是否从绑定手机页跳转过来的
     */
    private boolean fromBindPhone;

    /**
     * 是否全屏展示webview
     */
    private boolean fullScreen;

    /**
     * Separate back image in the layout; setNavigationBar rewires it only if it is visible at the
     * time of the call.
     */
    private YYImageView webBackBtn;

    /**
     * Per-page back rules keyed by page URL, filled by onSetPageBackMode; a later rule for the
     * same URL replaces the earlier one.
     */
    private Map<String, WebPageBackEntity> backEntities = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras and sets up the title before the web fragment, so later steps can reach
        // titleFragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_js_web_act);
        webBackBtn = (YYImageView) findViewById(R.id.web_back);
        currentUid = LoginUtil.getCurrentUserId();

        Intent intent = getIntent();
        String title = intent.getStringExtra(PARAM_WEB_TITLE);
        // These two ints are read only when the extra is present, so an absent extra leaves them
        // at 0.
        if (intent.hasExtra(PARAM_RETURN_REFRESH)) {
            returnRefresh = intent.getIntExtra(PARAM_RETURN_REFRESH, 0);
        }
        if (intent.hasExtra(PARAM_RETURN_REFRESH_PART)) {
            returnRefreshPart = intent.getIntExtra(PARAM_RETURN_REFRESH_PART, 0);
        }

        fromBindPhone = intent.getBooleanExtra(PARAM_FROM_BIND_PHONE, false);
        fullScreen = intent.getBooleanExtra(PARAM_FULL_SCREEN, false);

        // Full-screen mode uses the transparent title layout, in which the content is not placed
        // below the title.
        initTitle(title, fullScreen);

        if (intent.getBooleanExtra(PARAM_USE_FEEDBACK, false)) {
            feedbackMode = true;
            // Posted with a 200 ms delay instead of called directly, so it runs after the title
            // fragment transaction committed in initTitle has executed.
            getHandler().postDelayed(feedbackRunnable, 200l);
        }

        usePageTitle = intent.getBooleanExtra(PARAM_USE_PAGE_TITLE, true);
        String url = intent.getStringExtra(PARAM_WEB_URL);
        // After recreation the fragment manager has already restored the fragment under this tag,
        // so it is reused and only wired again here.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("web_content");
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(url, true);
        }
        webViewFragment.setAppearanceCallback(appearanceCallback);
        webViewFragment.setJsSupportWebApi(this);
        // The fragment gets feature value 1 when the extra is absent.
        webViewFragment.setWebViewFeature(intent.getIntExtra(PARAM_WEBVIEW_FEATURE, 1));
        // On recreation the saved bundle is the source, because onSaveInstanceState stored the
        // value from the first launch.
        disableRefresh = savedInstanceState == null ? intent.getStringExtra(PARAM_DISABLE_REFRESH) : savedInstanceState.getString(PARAM_DISABLE_REFRESH);
        if (StringUtils3.isEqual(disableRefresh, PARAM_DISABLE_REFRESH)) {
            webViewFragment.setEnablePullRefresh(false);
        }
        emptyText = savedInstanceState == null ? intent.getStringExtra(PARAM_AUTO_FINISH) : savedInstanceState.getString(PARAM_AUTO_FINISH);
        // Only a fresh launch adds the fragment; a restored one is already attached to
        // R.id.web_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_content, webViewFragment, "web_content").commitAllowingStateLoss();
        }

        // A saved style wins only when it is non-empty; otherwise the intent extra is used, which
        // may be null.
        if (savedInstanceState != null && !StringUtils3.isEmpty(savedInstanceState.getString(PARAM_WEB_PAGE_BACK_STYLE))) {
            pageDefBackStyle = savedInstanceState.getString(PARAM_WEB_PAGE_BACK_STYLE);
        } else {
            pageDefBackStyle = intent.getStringExtra(PARAM_WEB_PAGE_BACK_STYLE);
        }

        // Bind-phone mode swaps the back button for a skip button, also after a 200 ms delay so
        // the title fragment is in place.
        if (fromBindPhone) {
            getHandler().postDelayed(skipRunnable, 200l);
        }
    }

    /**
     * Uses the default title font colour and -1 as the back image id; setupTitleFragment overrides
     * the image only for positive ids, so the default back image stays.
     */
    private void initTitle(String title, boolean isTransparent) {
        int color = getResources().getColor(com.ixnofen.R.color.simple_title_font_default_color);
        setTitleBar(isTransparent, title, color, -1);
    }

    /**
     * Shared by initTitle and setNavigationBarAppearance; it changes the layout, colours and back
     * image but never the title text. The title fragment is reused by tag, and a new one is
     * created with a back button only when not in bind-phone mode.
     */
    private void setupTitleFragment(boolean isTransparent,int color,int backResId) {
        layoutBelowTitle(isTransparent);
        titleFragment = (CommonTitleFragment) getSupportFragmentManager().findFragmentByTag("web_title");
        if (titleFragment == null) {
            titleFragment = CommonTitleFragment.createWithBackButton(!fromBindPhone);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.web_title, titleFragment, "web_title")
                .commitAllowingStateLoss();
        // The divider shows only for an opaque bar, and the root background is made transparent in
        // both modes.
        titleFragment.setDividerVisible(!isTransparent);
        titleFragment.setBackListener(backClickListener);
        titleFragment.setRootBackgroundColor(Color.TRANSPARENT);
        titleFragment.setTitleTextColor(color);
        // Only positive resource ids replace the back image; -1 from initTitle keeps what is
        // there.
        if(backResId > 0){
            titleFragment.setBackBtnImageResource(backResId);
        }
    }

    private void setTitleBar(boolean isTransparent,String title, int color, int backResId) {
        setupTitleFragment(isTransparent,color,backResId);
        if (titleFragment != null) {
            titleFragment.setTitleText(title);
        }
    }
    /**
     * Changes the BELOW rule on the content's RelativeLayout params, so web content either starts
     * under the title view or, in transparent mode, no longer depends on it.
     */
    private void layoutBelowTitle(boolean isTransparent) {
        View webContent = findViewById(R.id.web_content);
        View title = findViewById(R.id.web_title);
        if (webContent != null && title != null) {
            // reset the rule of below title
            ViewGroup.LayoutParams lp = webContent.getLayoutParams();
            // Params of any other layout type are left unchanged, so the rule only takes effect
            // inside a RelativeLayout.
            if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                if(isTransparent){
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, -1);
                }else{
                    ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, R.id.web_title);
                }
            }
        }
    }

    /**
     * Replaces all right buttons with a single button. Its click shows a toast when EntIdentity
     * reports the identity as expired; otherwise it builds a URL from the current channel owner,
     * top and sub channel ids and the current user id. It opens a page only when that URL is
     * non-empty.
     */
    private Runnable showRightMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the work if the title fragment has no view yet, since the post may run before
            // the fragment is laid out.
            if (titleFragment != null && titleFragment.getView() != null) {
                titleFragment.clearRightButtons();
                RightBtnInfo itemInfo = new RightBtnInfo();
                itemInfo.title = "特权设置";
                itemInfo.changeColor = true;
                titleFragment.addRightButton(itemInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "";
                        if(webViewFragment != null){

                            if(EntIdentity.isExpired()){
                                Toast.makeText(getApplicationContext(), "过期贵族无法使用", Toast.LENGTH_SHORT).show();;
                            }else{
                                url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.moreItemNobleSet, CoreManager.getChannelLinkCore().getOwnerUid(),
                                        CoreManager.getChannelLinkCore().getChannelInfo().topSid,
                                        CoreManager.getChannelLinkCore().getChannelInfo().subSid,
                                        LoginUtil.getCurrentUserId());
                            }
                        }
                        if(!StringUtils2.isNullOrEmpty(url)){
                            NavigationUtils.toWebPage(JsSupportWebAcitivity.this, url);
                        }
                    }
                },16);
            }
        }
    };

    @Override
    public void showNobleRightButtonMore() {
        // Deferred by 10 ms rather than done directly; the runnable itself checks that the title
        // view exists.
        getHandler().postDelayed(showRightMoreRunnable, 10);
    }

    @Override
    public void hideNobleRightButtonMore() {
        // Hiding removes every right button, not only the one added by showRightMoreRunnable.
        if (titleFragment != null) {
            titleFragment.clearRightButtons();
        }
    }

    @Override
    public void setNavigationBarTitle(String title) {
        if (titleFragment != null) {
            titleFragment.setTitleText(title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three values are the ones onCreate reads back from savedInstanceState.
        outState.putString(PARAM_DISABLE_REFRESH, disableRefresh);
        outState.putString(PARAM_AUTO_FINISH, emptyText);
        outState.putString(PARAM_WEB_PAGE_BACK_STYLE, pageDefBackStyle);
    }

    @Override
    protected void onDestroy() {
        // If the home core is still marked as refreshing, shake detection is turned off and the
        // flag cleared before the activity goes away.
        if (ICoreManagerBase.getCore(IHomeCore.class).isRefreshing()) {
            ICoreManagerBase.getCore(IShakeCore.class).turnShakeOff();
            ICoreManagerBase.getCore(IHomeCore.class).setRefreshing(false);
        }
        super.onDestroy();
        // Dismissed after super.onDestroy so that a showing window does not outlive the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public WebViewFragment getWebViewFragment() {
        return webViewFragment;
    }

    private Runnable feedbackRunnable = new Runnable() {
        @Override
        public void run() {
            showFeedbackButton();
        }
    };

    /**
     * Shows the skip button and hides back; because showBackBtn does nothing in bind-phone mode,
     * later page starts do not bring back the button.
     */
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            showSkipButton();
            hideBackBtn();
        }
    };

    private WebViewFragment.AbsAppearanceCallback appearanceCallback = new WebViewFragment.AbsAppearanceCallback(this) {
        @Override
        public void onTitleChanged(WebView v, String title) {
            // Page titles are applied only when usePageTitle is set, so a title passed as an extra
            // survives when that extra is false.
            if (titleFragment != null && usePageTitle) {
                titleFragment.setTitleText(title);
            }
        }

        @Override
        protected void onJsResult(Object obj) {

        }

        @Override
        public void onHeightChanged(int height) {
        }

        @Override
        public void onPageStarted2(WebView view, String url, Bitmap favicon) {
            if (titleFragment != null) {
                titleFragment.setBackBtnEnableState(true);
                titleFragment.setBackListener(backClickListener);
            }
            showBackBtn();
            jsBackReady = true;
            androidBackBtnId = 0;
            super.onPageStarted2(view, url, favicon);
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            //js处理返回的逻辑
            if (!jsBackReady && apiCallback != null) {
                //通知js自己处理返回逻辑，backEventHandle
                Map<String, Object> par = new HashMap<>();
                par.put("id", androidBackBtnId);
                apiCallback.invokeCallback("'" + JsonParser.toJson(par) + "'");
                return ret;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the web fragment after the activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @CoreEvent(value = ISharpTabsClient.class)
    public void onSharpInfos(Object obj) {
        if (obj instanceof ApiChannel.SharpGirlsInfo && isResumed()) {
            handleSharpGirlsInfo((ApiChannel.SharpGirlsInfo) obj);
        }
    }

    @Override
    public void hideBackBtn() {
        if (titleFragment != null) {
            titleFragment.setBackBtnVisibility(View.GONE);
        }
    }

    @Override
    public void showBackBtn() {
        if (titleFragment != null) {
            if (!fromBindPhone) {
                titleFragment.setBackBtnVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null messages are logged and ignored; all others go to dispatchSharpInfo.
     */
    public void handleSharpGirlsInfo(ApiChannel.SharpGirlsInfo data) {
        if (data == null) {
            Logger2.warn(this, "jsweb, data is NULL");
            return;
        }
        if (!Logger2.isLogLevelAboveVerbose()) {
            Logger2.verbose(this, "jsweb, info = " + data);
        }

        dispatchSharpInfo(data);
    }

    /**
     * Routes a bridge message by its type to the matching title-bar or share handler; unknown
     * types are only logged.
     */
    private void dispatchSharpInfo(ApiChannel.SharpGirlsInfo data) {
        if (!Logger2.isLogLevelAboveVerbose()) {
            Logger2.verbose(this, "jsweb, info = " + data);
        }

        ApiChannel.SharpGirlsInfo.Type type = data.type;
        if (type == ApiChannel.SharpGirlsInfo.Type.SET_RIGHT_BTN) {
            setRightBtnInfo(data);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.SET_TITLE) {
            setTitleInfo(data);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.SHARE) {
            shareInfo(data);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.NAV_TITLE_INFO) {
            setNavTitleInfo(data);
        } else if (type == ApiChannel.SharpGirlsInfo.Type.UPDATE_MSG_STATUS) {
            updateMsgStatus(data);
        } else {
            Logger2.warn(this, "jsweb, no type match, info = " + data);
        }
    }

    /**
     * Sets a badge on the right button whose id is itemId; missing keys fall back to the optInt
     * and optString defaults.
     */
    private void updateMsgStatus(ApiChannel.SharpGirlsInfo data) {
        if (data.data == null) {
            Logger2.error(this, "jsweb, updateMsgStatus info is NULL");
            return;
        }

        if (data.data instanceof JSONObject) {
            int itemId = ((JSONObject) data.data).optInt("itemId");
            String badge = ((JSONObject) data.data).optString("badge");

            if (titleFragment != null) {
                titleFragment.setRightBtnBadge(itemId, badge);
            }

        } else {
            Logger2.warn(this, "jsweb, updateMsgStatus info is not JSONObject");
        }
    }

    /**
     * Any positive titleImage value shows the same fixed logo drawable, and the title text is used
     * only when no logo is requested. The right buttons are then rebuilt from rightItems; a
     * missing array leaves none, since addRightButtons clears them first.
     */
    private void setNavTitleInfo(ApiChannel.SharpGirlsInfo data) {
        if (!Logger2.isLogLevelAboveVerbose()) {
            Logger2.verbose(this, "jsweb, SharpGirlsInfo info  = " + data);
        }

        if (data.data == null) {
            Logger2.error(this, "jsweb, setNavTitle info is NULL");
            return;
        }

        if (data.data instanceof JSONObject) {
            int logo = ((JSONObject) data.data).optInt("titleImage");
            JSONArray arr = ((JSONObject) data.data).optJSONArray("rightItems");
            String title = ((JSONObject) data.data).optString("title");

            if (logo > 0) {
                if (titleFragment != null) {
                    titleFragment.setTitleImage(R.drawable.title_1931_logo);
                }
            } else if (!StringUtils2.isNullOrEmpty(title)) {
                if (titleFragment != null) {
                    titleFragment.setTitleText(title);
                }
            }

            addRightButtons(arr);
        } else {
            Logger2.warn(this, "jsweb, setNavTitle info is not JSONObject");
        }
    }

    /**
     * Needs both a payload and a ShareApi from CoreApiManager; either one missing logs an error
     * and nothing is shared.
     */
    private void shareInfo(ApiChannel.SharpGirlsInfo data) {
        final ShareApi shareapi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if (data.data == null || shareapi == null) {
            Logger2.error(this, "jsweb, share info or shareapi is NULL");
            return;
        }
        if (data.data instanceof JSONObject) {
            String content = ((JSONObject) data.data).optString("content");
            final String title = ((JSONObject) data.data).optString("title");
            String imageUrl = ((JSONObject) data.data).optString("imageUrl");
            String shareUrl = ((JSONObject) data.data).optString("shareUrl");
            final String musicUrl = ((JSONObject) data.data).optString("musicUrl");
            final String videoUrl = ((JSONObject) data.data).optString("videoUrl");
            ShareRequest request = new ShareRequest();
            request.title = title;
            request.titleUrl = shareUrl;
            // The share text is the fixed marker text, then the title, then the share URL,
            // separated by spaces.
            request.text = "// #我在看1931# " + title + " " + shareUrl + " 来自@示例直播";
            request.imageUrl = imageUrl;
            request.url = shareUrl;
            request.showText = false;
            request.context = this;
            request.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
            // A bundled bitmap stands in when the page supplies no image URL.
            if (StringUtils2.isNullOrEmpty(request.imageUrl)) {
                Logger2.info(this, "no imageurl, use default.");
                request.imageData = BitmapFactory.decodeResource(getResources(), com.ixnofen.R.drawable.yy_bear_logo);
            }

            //显示分享
            shareapi.showShare(this, request, new BaseShareContentCustomizeCallback() {
                @Override
                public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
                    if ( platform != null && platform.getName() != null ) {
                        String platformName = platform.getName();
                        Logger2.info(this,"platformName="+platformName);
                        // Only the two platforms named by getWechatMomentsName and getWechatName
                        // get extra media settings, and the platform named by getSinaWeiboName is
                        // left out explicitly. When both URLs are present, the video share type is
                        // set last and wins over the music type.
                        if ( !platformName.equals( shareapi.getSinaWeiboName() ) ) {
                            if ( platformName.equals( shareapi.getWechatMomentsName() ) || platformName.equals( shareapi.getWechatName() ) ) {
                                if (!TextUtils.isEmpty(musicUrl)) {
                                    paramsToShare.setMusicUrl(musicUrl);
                                    paramsToShare.setShareType(5);
                                }
                                if (!TextUtils.isEmpty(videoUrl)) {
                                    paramsToShare.setShareType(6);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        } else {
            Logger2.warn(this, "jsweb, share info is not JSONObject");
        }
    }

    /**
     * Accepts only a plain String payload, which becomes the title text.
     */
    private void setTitleInfo(ApiChannel.SharpGirlsInfo data) {
        if (data.data == null) {
            Logger2.error(this, "jsweb, setTitleInfo info is NULL");
            return;
        }

        if (data.data instanceof String) {
            if (titleFragment != null) {
                titleFragment.setTitleText((String) data.data);
            }
        } else {
            Logger2.warn(this, "jsweb, setTitleInfo info is not String");
        }
    }

    /**
     * A non-empty array replaces all right buttons, while an empty array leaves the current ones
     * in place.
     */
    private void setRightBtnInfo(ApiChannel.SharpGirlsInfo data) {
        if (!Logger2.isLogLevelAboveVerbose()) {
            Logger2.verbose(this, "jsweb, setRightBtn info = " + data);
        }

        if (data.data == null) {
            Logger2.error(this, "jsweb, setRightBtn info is NULL");
            return;
        }

        if (data.data instanceof JSONArray) {
            JSONArray arr = (JSONArray) data.data;
            if (arr != null && arr.length() > 0) {
                if (titleFragment != null) {
                    titleFragment.clearRightButtons();
                }
                addRightButtons(arr);
            }

        } else {
            Logger2.warn(this, "jsweb, setRightBtn info is not JSONArray");
        }
    }

    /**
     * Clears first, so a null array or a parse failure leaves the bar with no right buttons. Each
     * parsed RightBtnInfo gets the shared rightBtnClickListener, which finds the clicked item
     * through the view's tag. setTopPadding receives the button count.
     */
    private void addRightButtons(JSONArray arr) {
        if (!Logger2.isLogLevelAboveVerbose()) {
            Logger2.verbose(this, "jsweb, addRightBtn array = " + arr);
        }
        if (titleFragment != null) {
            titleFragment.clearRightButtons();
        }

        if (arr == null) {
            Logger2.warn(this, "jsweb, array is NULL");
            return;
        }

        try {
            //解析每一个按钮
            List<RightBtnInfo> infos = JsonParser.parseJsonList(arr.toString(), RightBtnInfo.class);
            if (infos != null && infos.size() > 0) {
                if (titleFragment != null) {
                    titleFragment.setTopPadding(infos.size());
                }
                for (RightBtnInfo info : infos) {
                    if (titleFragment != null) {
                        titleFragment.addRightButton(info, rightBtnClickListener);
                    }
                }
            }
        } catch (Throwable t) {
            Logger2.logThrowable(TAG4, t);
        }
    }

    /**
     * Replaces the right buttons with a single button that opens the suggestion page, passing the
     * fragment's feed app id or an empty id if there is no fragment.
     */
    private void showFeedbackButton() {
        if (titleFragment != null) {
            titleFragment.clearRightButtons();
            RightBtnInfo itemInfo = new RightBtnInfo();
            itemInfo.title = "意见反馈";
            titleFragment.addRightButton(itemInfo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String appId = webViewFragment != null?webViewFragment.getFeedAppId():"";
                    NavigationUtils.toSuggestWithAppId(JsSupportWebAcitivity.this, appId);
                }
            },16);
        }
    }

    /**
     * The skip button reports a statistic event for the current user and then calls finish(),
     * which in bind-phone mode also increases the skip counter.
     */
    private void showSkipButton() {
        if (titleFragment != null) {
            titleFragment.clearRightButtons();
            RightBtnInfo itemInfo = new RightBtnInfo();
            itemInfo.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemInfo.title = "跳过";
            titleFragment.addRightButton(itemInfo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                            "51410", "0002", PushNotifyStatisticHelper.getPushProperty());
                    finish();
                }
            },16);
        }
    }

    @Override
    public void setNavigationBar(String data, IApiModule.JsCallback callback) {
        this.apiCallback = callback;
        // Final because the left-button listeners read its id when clicked.
        final LeftItem leftItem = new LeftItem();

        JSONObject jsTitle = null;
        JSONObject jsLeftItem = null;
        JSONObject jsRightItem = null;
        JSONObject androidBackBtn = null;
        // Malformed JSON is logged, and every section stays null, so only the callback is updated.
        try {
            JSONObject json = new JSONObject(data);
            jsTitle = json.optJSONObject("title");
            jsLeftItem = json.optJSONObject("leftItem");
            jsRightItem = json.optJSONObject("rightItem");
            androidBackBtn = json.optJSONObject("androidBackBtn");
            if(androidBackBtn != null){
                androidBackBtnId = androidBackBtn.optInt("id");
            }
        } catch (Exception e) {
            Logger2.logThrowable(this, e);
        }

        if (jsLeftItem != null) {
            try {
                leftItem.enabled = jsLeftItem.optString("enabled");
                leftItem.hidden = jsLeftItem.optBoolean("hidden");
                leftItem.id = jsLeftItem.optInt("id");

                // A visible full-screen back image is rebound: a non-zero id sends that id to the
                // page, and id 0 restores the native back listener.
                if (webBackBtn != null && webBackBtn.getVisibility() == View.VISIBLE) {
                    if (leftItem.id != 0) {
                        webBackBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger2.info(TAG4, "FullScreenMode backBtn clicked : call H5 self back");
                                if (apiCallback != null) {
                                    Map<String, Object> par = new HashMap<>();
                                    par.put("id", leftItem.id);
                                    apiCallback.invokeCallback("'" + JsonParser.toJson(par) + "'");
                                }
                            }
                        });
                    } else {
                        webBackBtn.setOnClickListener(backClickListener);
                    }
                }
            } catch (Throwable t) {
                Logger2.error(TAG4, "Left Item parse error : " + t, new Object[0]);
            }
        }

        // The title-bar steps below, including the jsBackReady update, need an attached title
        // fragment.
        if (titleFragment == null || !titleFragment.isAdded()) {
            return;
        }
        if (jsTitle != null) {
            String title = jsTitle.optString("title");
            titleFragment.setTitleText(title);
        }
        if (jsLeftItem != null) {

            // Only the exact string "false" disables the back button; any other or missing value
            // enables it.
            if (leftItem.enabled != null && leftItem.enabled.equals("false")) {
                titleFragment.setBackBtnEnableState(false);
            } else {
                titleFragment.setBackBtnEnableState(true);
            }

            // A non-zero left id routes title back clicks to the page; 0 puts backClickListener
            // back.
            if (leftItem.id != 0) {
                titleFragment.setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apiCallback != null) {
                            Map<String, Object> par = new HashMap<>();
                            par.put("id", leftItem.id);
                            apiCallback.invokeCallback("'" + JsonParser.toJson(par) + "'");
                        }
                    }
                });
            } else {
                titleFragment.setBackListener(backClickListener);
            }

            // showBackBtn still keeps the button hidden in bind-phone mode.
            if (leftItem.hidden) {
                hideBackBtn();
            } else {
                showBackBtn();
            }
        }

        // The right item replaces every existing right button with one info button whose click
        // sends rightId to the page.
        if (jsRightItem != null) {
            RightBtnInfo itemInfo = new RightBtnInfo();
            String enabled = jsRightItem.optString("enabled");
            boolean isHidden = jsRightItem.optBoolean("hidden");
            final int rightId = jsRightItem.optInt("id");
            String title = jsRightItem.optString("title");

            // rightBarItemImgStyle defaults to 0 when absent.
            int rightBarItemImgStyle = jsRightItem.optInt("rightBarItemImgStyle",0);
            String img = jsRightItem.optString("img");

            itemInfo.style = jsRightItem.optString("style");
            itemInfo.title = title;
            itemInfo.hidden = isHidden;
            itemInfo.img = img;
            itemInfo.rightBarItemImgStyle = rightBarItemImgStyle;
            titleFragment.clearRightButtons();
            if (enabled != null && enabled.equals("false")) {
                itemInfo.enable = false;
            } else {
                itemInfo.enable = true;
            }
            titleFragment.addRightInfoButton(itemInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (apiCallback != null) {
                        Map<String, Object> par = new HashMap<>();
                        par.put("id", rightId);
                        apiCallback.invokeCallback("'" + JsonParser.toJson(par) + "'");
                    }
                }
            });
        }

        // The back claim changes only when an androidBackBtn object is present: a non-zero id, say
        // 7, hands the hardware back key to the page, and id 0 returns it to native handling.
        if (androidBackBtn != null) {
            if (androidBackBtnId != 0){
                jsBackReady = false;
            }else{
                jsBackReady = true;
            }
        }
    }

    @Override
    public void setTitleWithBackground(String data, IApiModule.JsCallback callback) {
        this.apiCallback = callback;
        JSONObject jsTitle = null;
        JSONObject jsLeftItem = null;
        JSONObject jsRightItem = null;
        try {
            JSONObject json = new JSONObject(data);
            jsTitle = json.optJSONObject("title");
            jsLeftItem = json.optJSONObject("leftItem");
            jsRightItem = json.optJSONObject("rightItem");
        } catch (Exception e) {
            Logger2.logThrowable(this, e);
        }

        if (titleFragment == null || !titleFragment.isAdded()) {
            return;
        }
        if (jsTitle != null) {
            String title = jsTitle.optString("title");
            titleFragment.setTitleText(title);
            // Colours are six-digit hex made opaque: "333333" becomes "ff333333", which parses to
            // 0xff333333 as a long and is cast to the int ARGB value. A bad text colour throws
            // before the background colour is read, so neither colour is applied.
            String strColor = "ff" + jsTitle.optString("titletextcolor");
            try {
                long lColor = Long.valueOf(strColor, 16);
                titleFragment.setTitleTextColor((int) lColor);
                strColor = "ff" + jsTitle.optString("titlebackgroundcolor");
                lColor = Long.valueOf(strColor, 16);
                titleFragment.setRootBackgroundColor((int) lColor);
            } catch (NumberFormatException e) {
                Logger2.logThrowable(TAG4, e);
            }
        }
        if (jsLeftItem != null) {
            String enabled = jsLeftItem.optString("enabled");
            boolean isHidden = jsLeftItem.optBoolean("hidden");
            final int leftId = jsLeftItem.optInt("id");
            String strUrl = jsLeftItem.optString("url");

            // The left item's url names the image for the back button.
            titleFragment.loadBackBtnImage(strUrl);

            if (enabled != null && enabled.equals("false")) {
                titleFragment.setBackBtnEnableState(false);
            } else {
                titleFragment.setBackBtnEnableState(true);
            }

            // A non-zero left id sends that id to the page on click; 0 restores backClickListener.
            if (leftId != 0) {
                titleFragment.setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apiCallback != null) {
                            Map<String, Object> par = new HashMap<>();
                            par.put("id", leftId);
                            apiCallback.invokeCallback("'" + JsonParser.toJson(par) + "'");
                        }
                    }
                });
            } else {
                titleFragment.setBackListener(backClickListener);
            }

            if (isHidden) {
                hideBackBtn();
            } else {
                showBackBtn();
            }
        }
        if (jsRightItem != null) {
            RightBtnInfo itemInfo = new RightBtnInfo();
            String enabled = jsRightItem.optString("enabled");
            boolean isHidden = jsRightItem.optBoolean("hidden");
            final int rightId = jsRightItem.optInt("id");
            String title = jsRightItem.optString("title");

            itemInfo.title = title;
            itemInfo.hidden = isHidden;
            titleFragment.clearRightButtons();
            if (enabled != null && enabled.equals("false")) {
                itemInfo.enable = false;
            } else {
                itemInfo.enable = true;
            }

            // The right item gets both an info button and an image button from url, and both send
            // the same rightId.
            String rightUrl = jsRightItem.optString("url");
            titleFragment.addRightInfoButton(itemInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (apiCallback != null) {
                        Map<String, Object> par = new HashMap<>();
                        par.put("id", rightId);
                        apiCallback.invokeCallback("'" + JsonParser.toJson(par) + "'");
                    }
                }
            });
            titleFragment.setRightImageButton(rightUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (apiCallback != null) {
                        Map<String, Object> par = new HashMap<>();
                        par.put("id", rightId);
                        apiCallback.invokeCallback("'" + JsonParser.toJson(par) + "'");
                    }

                }
            });

        }

    }

    @Override
    public void onShortCutPayDialog(String data, IApiModule.JsCallback callback) {
        // source and balance are required: getInt throws when either is missing, and the outer
        // catch drops the call without logging. Only sources 1 and 2 open the recharge dialog.
        try {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "dev webInterface onShortCutPayDialog invoke_2");
            }
            JSONObject jsonObject = new JSONObject(data);
            int source = jsonObject.getInt("source");
            int balance = jsonObject.getInt("balance");
            if (source == 1 || source == 2) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "dev webInterface onShortCutPayDialog init");
                }
                try {
                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                        IShortCutRechargeController shortCutRechargeController = ICoreManagerBase.getCore(ILivePluginCore.class).createShortCutRechargeController(true, source);
                        // A controller that is already showing is left alone, so repeated calls do
                        // not stack dialogs.
                        if (!shortCutRechargeController.isShowing()) {
                            shortCutRechargeController.setFromH5(true);
                            shortCutRechargeController.setBalance(balance);
                            if (webViewFragment != null) {
                                shortCutRechargeController.setWebView(webViewFragment.getWebView());
                            }
                            ((PopupComponent) shortCutRechargeController).show(getSupportFragmentManager(), IShortCutRechargeController.class.toString());
                        }
                    }
                } catch (Throwable throwable) {
                    Logger2.error(this, "show ShortCutRechargeController error");
                }
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void setNavigationBarAppearance(String data, IApiModule.JsCallback callback) {
        try {
            JSONObject content = new JSONObject(data);
            boolean isTransparent = content.getBoolean("isTransparent");
            int tintColorStyle = content.getInt("tintColorStyle");
            boolean hideTitle = content.optBoolean("hideTitle", false);
            Logger2.info(TAG4, "setNavigationBarAppearance isTransparent=" + isTransparent + ", tintColorStyle = " + tintColorStyle + ", hideTitle = " + hideTitle);
            int color;
            int backResId;
            if (tintColorStyle == 1) {
                color = Color.WHITE;
                backResId = R.drawable.icon_back_white;
            } else {
                color = getResources().getColor(com.ixnofen.R.color.simple_title_font_default_color);
                backResId =  com.ixnofen.R.drawable.icon_nav_back;
            }

            applyTitleHideState(hideTitle);
            setupTitleFragment(isTransparent,color,backResId);
        } catch (JSONException e) {
            Logger2.logThrowable(TAG4, e);
        }
    }

    /**
     * Toggles only the title text's visibility; the rest of the bar stays as it is.
     */
    private void applyTitleHideState(boolean hideTitle) {
        if (hideTitle) {
            titleFragment.hideTitleText();
        } else {
            titleFragment.showTitleText();
        }
    }

    /**
     * Parsed left-item settings; enabled is kept as a string and compared against "false".
     */
    class LeftItem {
        String enabled = null;
        boolean hidden = false;
        int id = 0;
    }

    private View.OnClickListener rightBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Object tag = v.getTag();
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose(JsSupportWebAcitivity.this, "jsweb, tag = " + tag);
            }
            if (tag != null && tag instanceof RightBtnInfo) {
                RightBtnInfo info = (RightBtnInfo) tag;
                if (info.selectable && titleFragment != null) {
                    titleFragment.toggleRightBtnSelected(v, info);
                }
                webViewFragment.getApiChannel().onRightBtnInfo((RightBtnInfo) v.getTag());
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger2.info(TAG4, "finishActivityListener clicked");

            //页面默认回退
            boolean finishAct = true;

            WebPageBackEntity pageBackEntity;
            String pageUrl = webViewFragment.getCurrentUrl();
            // With no current URL a toast is shown, and the press falls through to the
            // default-style check.
            if ((pageUrl == null) || pageUrl.equals("")) {
                toast("当前页面地址异常");
            } else if ((pageBackEntity = backEntities.get(pageUrl)) != null) {
                String backStyle = pageBackEntity.backStyle;
                // With layer, an invalid backUrl leaves finishAct true, so the default style or
                // finish takes over.
                if ((backStyle != null) && (backStyle.equals(BACK_STYLE_LAYER))) {
                    //按指定的层级执行
                    if (URLUtil.isValidUrl(pageBackEntity.backUrl)) {
                        webViewFragment.setUrl(pageBackEntity.backUrl);
                        finishAct = false;
                    }
                } else if ((backStyle != null) && (backStyle.equals(BACK_STYLE_HISTORY))) {
                    //按页面自身的一层页面栈执行
                    if (webViewFragment.getWebView().canGoBack()) {
                        WebBackForwardList backForwardList = webViewFragment.getWebView().copyBackForwardList();

                        // History back happens only past index 2: an index of 3 goes back, while 2
                        // or below finishes. If the web view cannot go back, finishAct also stays
                        // true.
                        if ((backForwardList != null) && (backForwardList.getCurrentIndex() > 2)) {
                            webViewFragment.getWebView().goBack();
                            finishAct = false;
                        } else {
                            finishAct = true;
                        }
                    }
                } else if ((backStyle != null) && (backStyle.equals(BACK_STYLE_SELF))) {
                    //回调H5方法执行
                    webViewFragment.loadJavaScript("pageSelfBack()");
                    finishAct = false;
                } else {
                    //退出当前Activity
                    finish();
                    // finish() has already run here, so finishAct is cleared to stop the
                    // default-style step and a second finish.
                    finishAct = false;
                }
            }


            Logger2.info(this,"站点默认回退方式  pageDefBackStyle:" + pageDefBackStyle);
            // The page's default history style applies only if nothing above has handled the
            // press, using the same index-above-2 test.
            if ((pageDefBackStyle != null) && (pageDefBackStyle.equals(BACK_STYLE_HISTORY))) {
                if (webViewFragment.getWebView().canGoBack()) {
                    WebBackForwardList backForwardList = webViewFragment.getWebView().copyBackForwardList();
                    if ((backForwardList != null) && (backForwardList.getCurrentIndex() > 2) && (finishAct)) {
                        webViewFragment.getWebView().goBack();
                        finishAct = false;
                    }
                }
            }

            if (finishAct) {
                finish();
            }
        }
    };

    @CoreEvent(value = ISettingClient.class)
    public void onSetPageBackMode(String backStyle, String backUrl) {
        String pageUrl = webViewFragment.getCurrentUrl();

        WebPageBackEntity backEntity = new WebPageBackEntity();
        backEntity.pageUrl = pageUrl;
        backEntity.backStyle = backStyle;
        backEntity.backUrl = backUrl;

        backEntities.put(pageUrl, backEntity);
    }

    @CoreEvent(value = ISuggestClient.class)
    public void onSendFeedback() {
        // Closes after a feedback send only when this activity was opened in feedback mode and
        // checkActivityValid passes.
        if (feedbackMode && checkActivityValid()) {
            finish();
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onModifyPwdKickOff() {
        finish();
    }

    @Override
    public boolean needAutoFinishWhenKickedOff() {
        return emptyText != null && emptyText.equals(PARAM_AUTO_FINISH);
    }

    @Override
    public void finish() {
        if (fromBindPhone) {
            recordSkipBindPhone();
            ICoreManagerBase.notifyClients(BindPhoneClient.class, "onCloseBindPhone");
        }
        if (returnRefresh == 1) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * Per-user counter under "SkipBindPhoneCount", starting from 0 and increased by one for each
     * bind-phone exit.
     */
    private void recordSkipBindPhone() {
        int count = UserPrefs.instance(LoginUtil.getCurrentUserId()).getInt("SkipBindPhoneCount", 0);
        UserPrefs.instance(LoginUtil.getCurrentUserId()).putInt("SkipBindPhoneCount", count + 1);

    }

    /**
     * Back rule for one page. Lookups use the map key, and pageUrl only records the same URL.
     */
    class WebPageBackEntity {
        public String backStyle;
        public String pageUrl;
        public String backUrl;
    }
}
