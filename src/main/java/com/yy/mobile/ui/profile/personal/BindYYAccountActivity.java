/*
 * Shows a web page where a user who signed in through a third-party login type (SINA, QQ, WECHAT
 * or MI, as LoginUtil reports it) binds a YY account, then reacts to the result the page redirects
 * to. initViews broadcasts onBindYYAccount with true, builds the address through buildBindUrl and
 * appendQueryParams, and loads it. Every link the page follows goes through
 * shouldOverrideUrlLoading, which hands URLs containing "rcode=" to handleBindResult. On success
 * onBindSuccess broadcasts onBindYYAccount with false, logs out, announces onModifyPwdKickOff and
 * opens the login screen. The binding2 flag records that the false broadcast is still owed, so
 * onDestroy sends it only if onBindSuccess has not.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.account.IBindYYAccountClient;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.LoginConst;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.user.UserInfo;

import java.net.URLEncoder;

public class BindYYAccountActivity extends BaseActivity {
    public static final int BIND_REQUEST_CODE = 546;

    private static final String TAG22 = BindYYAccountActivity.class.getSimpleName();
    private static final String BIND_URL_BASE = "https://thirdlogin.service.example/open/bind/v2/pwdinit.do";//第三方绑定YY账号 入口地址

    /**
     * Read once in initViews from the current user info; it is 0 when none is available, which
     * makes onBindSuccess take the login route that passes no YY id.
     */
    private long yyId;//YY账号
    private WebView webView;
    private boolean bindStarted;
    private SimpleTitleBar titleBar;

    /**
     * Set by onKickOff; once true, the back button runs onBindSuccess instead of the normal back
     * behaviour.
     */
    private boolean kickedOff = false;
    /**
     * True from the onBindYYAccount(true) broadcast in initViews until the matching false
     * broadcast, so onDestroy sends the false broadcast only when onBindSuccess has not already
     * sent it.
     */
    private boolean binding2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_yy);
        initViews();

    }

    /**
     * 初始化 页面元素
     */
    private void initViews() {
        this.webView = (WebView) findViewById(R.id.web_view);
        this.titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        this.titleBar.setTitlte(getString(R.string.bind_yy_id));
        this.titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        yyId = getCurrentYyId();// 当前登陆账号
        // Tells registered IBindYYAccountClient listeners that binding for this id has started;
        // binding2 is set right after so onDestroy knows the closing notification is still
        // pending.
        CoreManager.notifyClients(IBindYYAccountClient.class, "onBindYYAccount", yyId, true);
        binding2 = true;

        Logger2.info(TAG22,"bind--binding YY Account,yyId=%d",yyId);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Every navigation is intercepted: returning true stops the WebView from handling it
        // itself, so ordinary links are loaded again into this same WebView, while a URL
        // containing "rcode=" is never loaded and is only read for the bind result.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 加载网页点击链接
                Logger2.info(TAG22,"bind--url: "+url);
                if(url.contains("rcode=")){// 绑定YY账号结果
                    handleBindResult(url);
                }else{
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);// 启用js
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // For a login type that buildBindUrl does not cover, connUrl is an empty string and that
        // is what gets loaded.
        String connUrl = buildBindUrl();
        webView.loadUrl(connUrl);

    }

    /**请求 yy账号申请验证码权限*/
    private void requestAuthApplyCapable() {

        if (LoginUtil.isLoggedIn()){
            CoreManager.getCore(IProfileCore.class).requestPhoneBindState("http://order.service.example/order/mobile/getAuthApplyCapable.action");
        }
    }

    /**
     * 处理绑定YY账号结果
     */
    private void handleBindResult(String url){
        // The result code is matched as a substring of the whole URL: for example a URL ending in
        // rcode=-9999 shows the system error toast, and a code not listed, such as rcode=-5,
        // reaches the generic failure toast.
        if(url.contains("rcode=0")){// 绑定成功
            onBindSuccess();
        }else if(url.contains("rcode=-10001")){
            Logger2.warn(TAG22,"bind--failed to bind yy account,yyId=%d,url=%s",yyId,url);
            toast("缺少参数或者没有权限调用",1);
        }else if(url.contains("rcode=-2")){
            Logger2.warn(TAG22,"bind--failed to bind yy account,yyId=%d,url=%s",yyId,url);
            toast("帐号不存在",1);
        }else if(url.contains("rcode=-90001")){
            Logger2.warn(TAG22,"bind--failed to bind yy account,yyId=%d,url=%s",yyId,url);
            toast("帐号已经设置过密码",1);
        }else if(url.contains("rcode=-9999")){
            Logger2.warn(TAG22,"bind--failed to bind yy account,yyId=%d,url=%s",yyId,url);
            toast("系统错误",1);
        }else if(url.contains("rcode=-20302")){
            Logger2.warn(TAG22,"bind--failed to bind yy account,yyId=%d,url=%s",yyId,url);
            toast("第三方系统错误或者token非法",1);
        }else {
            Logger2.warn(TAG22,"bind--failed to bind yy account,yyId=%d,url=%s",yyId,url);
            toast("绑定YY号失败！");
        }
    }

    // 绑定成功
    private void onBindSuccess(){
        toast("绑定成功");
        // RESULT_OK is set before finish so that an activity that started this one for a result
        // receives it.
        setResult(RESULT_OK);

        Logger2.info(this,"bind--start notify.onBindYYAccount,yyId="+yyId);
        {
            Logger2.info(this,"bind--end notify.onBindYYAccount");
            Logger2.info(this,"bind--start NavigationUtils.toLogin");
            // A yyId of 0 means no current user info was found, so the plain login route is taken
            // instead of the one that passes the bound YY id.
            if(yyId == 0){
                NavigationUtils.toLoginWithFlags(this,true,true);
            }else{
                NavigationUtils.toLoginWithYyBinding(this, yyId, true);
            }
            Logger2.info(this,"bind--end NavigationUtils.toLogin");
            // Closes the notification opened in initViews; binding2 is cleared so onDestroy does
            // not send it a second time.
            CoreManager.notifyClients(IBindYYAccountClient.class, "onBindYYAccount", yyId, false);
            binding2 = false;
            // The session is ended and onModifyPwdKickOff is broadcast before finish, so the user
            // continues from the login screen opened above.
            AuthCoreImpl.getInstance().logout();
            Logger2.info(this,"bind--notify.logout");
            CoreManager.notifyClients(IAuthClient.class, "onModifyPwdKickOff");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Logger2.info(this,"bind--start onDestroy");
        // Covers leaving the page without a successful bind, for example through the back button:
        // listeners still receive onBindYYAccount with false.
        if(binding2){
            CoreManager.notifyClients(IBindYYAccountClient.class, "onBindYYAccount", yyId, false);
            binding2 = false;
        }
        Logger2.info(this,"bind--end onDestroy");

        // The clients are detached and the WebView is taken out of its parent before destroy() is
        // called on it; the field is then nulled, so any later use of webView in this activity
        // would throw a NullPointerException.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.removeAllViews();
        ViewGroup vGroup = (ViewGroup) webView.getParent();
        if (vGroup != null) {
            vGroup.removeView(webView);
        }

        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * 拼装query参数，三方登入必传参数，别随便改哦
     */
    private String appendQueryParams(StringBuilder url, boolean isXM, String source, String thirdSubSys, String udbAppId, String thirdAppKey, SharePlatform shareApi){
        // Appends the query string to url, which must still hold only the base address because the
        // first character added is "?". When isXM is true, the token and partner_uid come from
        // saved Xiaomi preferences; otherwise they come from the ShareApi platform record for
        // shareApi. Both stay empty strings when no platform is available. Only callback_url is
        // URL-encoded; the other values are appended as given. Returns the full address.
        String token = "";
        String partner_uid = "";

        if(isXM){
            token = PreferenceManager2.getInstance().getString("xiaomi_auth_access_token");
            partner_uid = PreferenceManager2.getInstance().getString("xiaomi_auth_user_id");
        }else{
            if(shareApi != null && CoreApiManager.getInstance().getApi(ShareApi.class)!=null){
                BasePlatform basePlatform = CoreApiManager.getInstance().getApi(ShareApi.class).getPlatform(AppConfig.getInstance().getContext(),shareApi);

                if(basePlatform != null){
                    token = basePlatform.getDb().getToken();
                    partner_uid = basePlatform.getDb().getUserId();
                }

            }
        }


        url.append("?")
                .append("source")
                .append("=")
                .append(source)
                .append("&")
                .append("third_sub_sys")
                .append("=")
                .append(thirdSubSys)
                .append("&")
                .append("udb_appid")
                .append("=")
                .append(udbAppId)
                .append("&")
                .append("tokenid")
                .append("=")
                .append(token)
                .append("&")
                .append("third_appkey")
                .append("=")
                .append(thirdAppKey)
                .append("&")
                .append("partner_uid")
                .append("=")
                .append(partner_uid)
                .append("&")
                .append("display")
                .append("=")
                .append("mobile")
                .append("&")
                .append("req_seq")
                .append("=")
                .append(buildRequestSeq())
                .append("&")
                .append("callback_url")
                .append("=")
                .append(encodeUrl("http://3g.service.example"));

        // connUrl keeps the real token for loading, while the logged copy replaces every
        // occurrence of it with "***". With an empty token the URL is logged unchanged, because
        // replacing an empty string would insert "***" between every character.
        String connUrl = url.toString();
        // 日志中隐藏token
        String logUrl = TextUtils.isEmpty(token) ? connUrl : connUrl.replace(token, "***");
        Logger2.info(TAG22,"bind--getReqUrl url=%s",logUrl);
        return connUrl;
    }

    /**
     * 生成第三方登录后，绑定 YY账号的URL
     */
    private String buildBindUrl(){
        // Picks the source, third_sub_sys, udb appid, app key and share platform for the current
        // login type. MI is the only branch that reads the token from preferences (isXM true) and
        // passes no share platform. Any other type returns an empty string and leaves the builder
        // untouched.
        StringBuilder url = new StringBuilder(BIND_URL_BASE);

        ThirdType thirdType = LoginUtil.getCurrentThirdType();// 第三方登陆方式
        String connUrl = "";

        if(thirdType.equals(ThirdType.SINA)) {// source=sina&third_sub_sys=weibo
            connUrl = appendQueryParams(url, false,"sina","weibo", "YOUR_SINA_UDB_APPID",LoginConst.getQqAppId(),SharePlatform.Sina_Weibo);
        }else if(thirdType.equals(ThirdType.QQ)){
            connUrl = appendQueryParams(url, false,"newqq","weibo","YOUR_QQ_UDB_APPID",LoginConst.getQqShareAppId(),SharePlatform.QQ);
        }else if(thirdType.equals(ThirdType.WECHAT)){
            connUrl = appendQueryParams(url,false,"qq","wechatU","YOUR_WECHAT_UDB_APPID",LoginConst.getWechatAppId(),SharePlatform.Wechat);
        }else if(thirdType.equals(ThirdType.MI)){
            connUrl = appendQueryParams(url,true,"xiaomi","pandora","YOUR_MI_UDB_APPID","YOUR_MI_APP_KEY",null);
        }else{
            connUrl = "";
        }

        return connUrl;
    }

    /**
     * 用于非法字符参数构造
     */
    private String encodeUrl(String toEncode){
        try {
            toEncode = URLEncoder.encode(toEncode,"UTF-8");
        } catch (Throwable e) {
            Logger2.error(TAG22,e);
        }
        return toEncode;
    }

    /**
     * @return 获取当前YY账号
     */
    private long getCurrentYyId(){
        // Returns 0 when the user core has no current user info.
        long yy = 0;
        UserInfo userInfo = CoreManager.getUserCore().getCurrentUserInfo();
        if(userInfo != null){
            yy = userInfo.yyId;
        }
        return yy;
    }

    /**
     * Builds the req_seq value as "Android_", the app version name, "_" and the current time as
     * formatted by TimeUtils, so each request carries the version and the moment it was built.
     */
    private String buildRequestSeq() {
        final AppConfig appConfig = AppConfig.getInstance();

        String cversion = VersionUtils.from(appConfig.getContext()).getVersionName();
        return "Android_"+cversion+"_"+TimeUtils.formatTimestamp(System.currentTimeMillis());

    }

    /**
     * Finishes the screen when the onModifyPwdKickOff event arrives through the core event system,
     * the same event that onBindSuccess broadcasts.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onModifyPwdKickOff() {
        finish();

    }

    /**
     * Only logs the reason and records the kick-off; the screen stays open until the user presses
     * back, which then runs onBindSuccess. strReason is logged as text decoded with the platform
     * default charset.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        Logger2.info(TAG22,"bind--onKickOff uReason = " + uReason);
        if( strReason != null ) {
            Logger2.info(TAG22,"bind--onKickOff strReason = " + new String(strReason));
        }
        kickedOff = true;
    }

    @Override
    public void onBackPressed() {
        // 若已被踢下线，按返回键按绑定成功处理
        if(kickedOff){
            onBindSuccess();
        }else{
            super.onBackPressed();
        }
    }
}
