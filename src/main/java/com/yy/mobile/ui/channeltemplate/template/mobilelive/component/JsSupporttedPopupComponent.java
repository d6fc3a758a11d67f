/*
 * Shows a web page in a popup dialog that has a title bar, hosting a CommonTitleFragment and a
 * WebViewFragment as child fragments. setPopupArguments supplies the Bundle that onCreateView
 * reads for the URL, title, title mode, web feature and refresh flag, so it has to be called
 * before the view is created. On each page start, the web callback wires up the back button, and
 * the back listener either steps back in web history or dismisses the popup. The IJsSupportWebApi
 * methods let page scripts show or hide the back button and set the title, while the JSON-driven
 * hooks do nothing here.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.common.IJsSupportWebApi;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.widget.CommonTitleFragment;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.ixnofen.R;

/**
 * 建议有js web请求的popup fragment 继承于这个fragment。
 */
public class JsSupporttedPopupComponent extends BasePopupComponent implements IJsSupportWebApi {
    /**
     * Bundle keys read in onCreateView and in the back listener; when a key is absent, the code
     * falls back to an empty title, page titles on, feature 1, refresh left as is and history back
     * on.
     */
    public static final String KEY_WEB_URL = "yyweburl";
    public static final String KEY_WEB_TITLE = "yywebtitle";
    /**设置有页面控制的标题，这样可以使外面设置的标题无效。*/
    public static final String KEY_USE_PAGE_TITLE = "usepagetitle";
    public static final String KEY_WEB_FEATURE = "webviewFeature";
    public static final String KEY_DISABLE_REFRESH = "disableRefresh";
    public static final String KEY_BACK_URL_HISTORY = "is_back_url_history";

    private View rootView;
    /**
     * Starts as an empty Bundle so reads work even if setPopupArguments is never called.
     */
    private Bundle arguments = new Bundle();
    private boolean usePageTitle = true;
    private CommonTitleFragment titleFragment;
    private WebViewFragment webViewFragment;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // History back is used unless the key is explicitly set to false.
                boolean hitBackUrlHistory = arguments.getBoolean(KEY_BACK_URL_HISTORY, true);
                if(hitBackUrlHistory && webViewFragment.getWebView().canGoBack()) {
                    WebBackForwardList history = webViewFragment.getWebView().copyBackForwardList();
                    // With history on, the popup goes back only when the current index is above 2:
                    // at index 3 it returns to index 2, while at index 2 or lower it closes even
                    // though the web view could still go back.
                    if (history != null && history.getCurrentIndex() > 2) {
                        // 当前url有回退，并且历史url记录已经有三个以上。
                        webViewFragment.getWebView().goBack();
                        return;
                    }
                }
                // Every other case closes the popup through the override below, which hides the
                // keyboard first.
                dismissWithCleanup();
        }
    };

    private WebViewFragment.AbsAppearanceCallback webCallback = new WebViewFragment.AbsAppearanceCallback(getActivity()) {
        @Override
        protected void onJsResult(Object event) {

        }

        @Override
        public void onPageStarted2(WebView view, String url, Bitmap favicon) {
            // Each page start makes the back button enabled, visible and bound to
            // backClickListener before the superclass handles the event.
            titleFragment.setBackBtnEnableState(true);
            titleFragment.setBackListener(backClickListener);
            showBackBtn();
            super.onPageStarted2(view, url, favicon);
        }

        @Override
        public void onHeightChanged(int newProgress) {

        }

        @Override
        public void onTitleChanged(WebView view, String title) {
            // Page titles replace the shown title only while usePageTitle is true; when
            // KEY_USE_PAGE_TITLE is false, the title from KEY_WEB_TITLE stays.
            if (titleFragment != null && usePageTitle) {
                titleFragment.setTitleText(title);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any orientation other than landscape gets the translucent style, and landscape gets the
        // fullscreen style.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(STYLE_NO_TITLE, R.style.translucent_micgragment);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.fullscreen_micgragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.layout_js_web_act, container, false);
        // The arguments are read here, so setPopupArguments must have run before the view is
        // created.
        usePageTitle = arguments.getBoolean(KEY_USE_PAGE_TITLE, true);

        // Reuses a title fragment the child manager already holds under "web_title" instead of
        // creating a second one.
        titleFragment = (CommonTitleFragment) getChildFragmentManager().findFragmentByTag("web_title");
        if (titleFragment == null) {
            titleFragment = CommonTitleFragment.newInstance();
        }
        titleFragment.setTitleText(arguments.getString(KEY_WEB_TITLE, ""));
        titleFragment.setBackListener(backClickListener);

        // commitAllowingStateLoss lets the replace go through even after the host has saved its
        // state, but the change is then not kept in that saved state.
        getChildFragmentManager().beginTransaction()
                .replace(com.yy.mobile.plugin.main.R.id.web_title, titleFragment, "web_title")
                .commitAllowingStateLoss();

        webViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentByTag("web_content");
        if (webViewFragment == null) {
            // The URL is used only when a new fragment is created; a web fragment found under
            // "web_content" keeps the URL it already had.
            webViewFragment = WebViewFragment.newInstance(arguments.getString(KEY_WEB_URL));
        }

        webViewFragment.setAppearanceCallback(webCallback);
        webViewFragment.setJsSupportWebApi(this);
        webViewFragment.setWebViewFeature(arguments.getInt(KEY_WEB_FEATURE, 1));
        boolean disableRefresh = arguments.getBoolean(KEY_DISABLE_REFRESH, false);
        // Pull refresh is only ever turned off here; when the flag is false, the web fragment's
        // own setting applies.
        if (disableRefresh) {
            webViewFragment.setEnablePullRefresh(false);
        }

        getChildFragmentManager().beginTransaction()
                .replace(com.yy.mobile.plugin.main.R.id.web_content, webViewFragment, "web_content")
                .commitAllowingStateLoss();
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets up the dialog window with no title, the dialog animation, a transparent background,
        // no dimming behind it and a full-screen size.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPopupArguments(Bundle arguments) {
        super.setPopupArguments(arguments);
        // A null Bundle is replaced by an empty one, so the later getBoolean, getString and getInt
        // calls never run on null.
        this.arguments = arguments == null ? new Bundle() : arguments;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the soft keyboard tied to rootView before the dismissal goes on.
        KeyboardUtils.hideKeyboard(getActivity(), rootView);
        super.onDismiss(dialog);
    }

    @Override
    public void dismissWithCleanup() {
        KeyboardUtils.hideKeyboard(getActivity(), rootView);
        super.dismissWithCleanup();
    }

    @Override
    public void hideBackBtn() {
        // Relies on titleFragment having been set in onCreateView.
        titleFragment.setBackBtnVisibility(View.GONE);
    }

    @Override
    public void showBackBtn() {
        titleFragment.setBackBtnVisibility(View.VISIBLE);
    }

    @Override
    public void showNobleRightButtonMore() {
    }

    @Override
    public void hideNobleRightButtonMore() {
    }

    @Override
    public void setNavigationBarTitle(String title) {
        // A script-set title is applied whatever usePageTitle says, unlike titles reported through
        // onTitleChanged.
        if (titleFragment != null) {
            titleFragment.setTitleText(title);
        }
    }

    /**
     * This popup leaves the JSON-driven hooks empty and never invokes their callbacks.
     */
    @Override
    public void setNavigationBar(String jsonString, IApiModule.JsCallback callback) {
    }

    @Override
    public void onShortCutPayDialog(String jsonString, IApiModule.JsCallback callback) {
    }

    @Override
    public void setTitleWithBackground(String jsonString, IApiModule.JsCallback callback) {
    }

    @Override
    public void setNavigationBarAppearance(String jsonString, IApiModule.JsCallback callback) {
    }
}
