/*
 * Shows a web page in a popup dialog whose size and position are fractions of the screen taken
 * from a JSON argument. newInstance stores the JSON as a string argument, and onCreate parses it
 * into url, showTitleBar, params and dismissNotifyTag. onCreateDialog then sizes and places the
 * window, and onCreateView sizes the container and adds a child WebViewFragment. The current
 * orientation decides whether the portrait or landscape set of fractions is used. On dismiss, a
 * non-empty tag is broadcast to IOrderClient listeners.
 */
package com.yy.mobile.ui.onepiece.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yy.common.template.component.PopupComponent;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.onepiece.IOrderClient;
import com.ixnofen.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JsWebViewPopupComponent extends PopupComponent {

    public final static String TAG = "JsWebViewPopupComponent";
    /**
     * Bundle key for the JSON string. The subclass uses it too.
     */
    public final static String PARAM_KEY = "PARAM_POP_WEBVIEW";

    /**
     * Null until onCreateView runs. The subclass reads it to call into the page.
     */
    public WebViewFragment webViewFragment;

    private String url;
    private boolean showTitleBar;
    /**
     * Starts with every fraction at 0 and pullRefreshEnabled false. Whatever parsing does not
     * reach keeps these values.
     */
    private WebViewPopupParam params = new WebViewPopupParam();

    /**
     * 关闭弹窗时通知的Tag字段
     */
    private String dismissNotifyTag;

    /**
     * paramJson must be non-null. It is stored as its string form and parsed again in onCreate.
     */
    public static JsWebViewPopupComponent newInstance(JSONObject paramJson) {
        JsWebViewPopupComponent fragment = new JsWebViewPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_KEY, paramJson.toString());
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here, such as a missing argument, is ignored and the popup keeps its default
        // params.
        try {
            String paramJson = getArguments().getString(PARAM_KEY);
            parseParams(new JSONObject(paramJson));
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog gets its content, so it is done while
        // the dialog is being built.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Runs after onCreate, so params are already parsed when the window is sized.
        applyDialogWindow(dialog);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 见dialog_webview.xml
        View view = inflater.inflate(com.yy.mobile.plugin.main.R.layout.dialog_webview, container);
        RelativeLayout webviewFragment = (RelativeLayout) view.findViewById(com.yy.mobile.plugin.main.R.id.webview_fragment);
        // The container gets the same fractional size as the window. For example, on a 1080x1920
        // screen with portraitWidth 0.8 and portraitHeight 0.5, it becomes 864x960.
        if (isPortrait(getActivity())) {
            int width = (int) (ScreenUtil.getScreenWidth(getActivity()) * params.portraitWidth);
            int height = (int) (ScreenUtil.getScreenHeight(getActivity()) * params.portraitHeight);
            webviewFragment.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        } else {
            int width = (int) (ScreenUtil.getScreenWidth(getActivity()) * params.landscapeWidth);
            int height = (int) (ScreenUtil.getScreenHeight(getActivity()) * params.landscapeHeight);
            webviewFragment.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }

        // The web fragment is a child of this popup, which is why activity results are forwarded
        // to it below.
        FragmentManager fm = asFragment().getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        webViewFragment = createWebViewFragment(url, showTitleBar);
        if (!params.pullRefreshEnabled) {
            webViewFragment.setEnablePullRefresh(false);
        }
        // A fragment fresh from newInstance is neither detached nor added, so the add branch runs.
        // commitAllowingStateLoss avoids an exception if state was already saved.
        if (webViewFragment.isDetached()) {
            fragmentTransaction.attach(webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (!webViewFragment.isAdded()) {
            fragmentTransaction.add(com.yy.mobile.plugin.main.R.id.webview_fragment, webViewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        return view;
    }


    // fragment 运行在子fragment时，需要自己转发
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before onCreateView are dropped because the fragment is still null.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These view helpers need getView() to be non-null, which holds only between onCreateView and
     * view destruction.
     */
    public void setViewVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    public ViewGroup.LayoutParams getViewLayoutParams() {
        return getView().getLayoutParams();
    }

    /**
     * location must have at least two entries, x then y.
     */
    public void setLocation(int[] location) {
        getView().setX(location[0]);
        getView().setY(location[1]);
    }

    public void setViewLayoutParams(ViewGroup.LayoutParams layoutParams) {
        getView().setLayoutParams(layoutParams);
    }

    private WebViewFragment createWebViewFragment(String urlStr, boolean showTitleBar) {
        return WebViewFragment.newInstance(urlStr, showTitleBar);
    }

    /**
     * Turns the top-left fractions into offsets from the screen centre. For example, on a
     * 1080-wide screen with portraitX 0.1 and portraitWidth 0.8, the width is 864 and x is 108, so
     * lp.x = 108 − 540 + 432 = 0, which centres the window horizontally. The vertical offset is
     * worked out the same way.
     */
    private void applyDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets how dark the area behind the popup gets; it works with the FLAG_DIM_BEHIND added in
        // onCreateDialog.
        lp.dimAmount = 0.55f;
        int wantWidth;
        int wantHeiht;
        int x;
        int y;
        if (isPortrait(getActivity())) {
            wantWidth = (int) (ScreenUtil.getScreenWidth(getActivity()) * params.portraitWidth);
            wantHeiht = (int) (ScreenUtil.getScreenHeight(getActivity()) * params.portraitHeight);
            x = (int) (ScreenUtil.getScreenWidth(getActivity()) * params.portraitX);
            y = (int) (ScreenUtil.getScreenHeight(getActivity()) * params.portraitY);
        } else {
            wantWidth = (int) (ScreenUtil.getScreenWidth(getActivity()) * params.landscapeWidth);
            wantHeiht = (int) (ScreenUtil.getScreenHeight(getActivity()) * params.landscapeHeight);
            x = (int) (ScreenUtil.getScreenWidth(getActivity()) * params.landscapeX);
            y = (int) (ScreenUtil.getScreenHeight(getActivity()) * params.landscapeY);
        }
        lp.width = wantWidth;
        lp.height = wantHeiht;
        lp.x = x - ScreenUtil.getScreenWidth(getActivity()) / 2 + lp.width / 2;
        lp.y = y - ScreenUtil.getScreenHeight(getActivity()) / 2 + lp.height / 2;
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(TAG, "JsWebViewPopupComponent portraitDistanceX:" + params.portraitX + " portraitDistanceY:" + params.portraitY
                    + " portraitWidth:" + params.portraitWidth + " portraitHeight:" + params.portraitHeight);
        }
        Logger2.info(TAG, "JsWebViewPopupComponent ScreenWidth=" + ScreenUtil.getScreenWidth(getActivity()) + " ScreenHeight=:" + ScreenUtil.getScreenHeight(getActivity()));
        Logger2.info(TAG, "JsWebViewPopupComponent x=:" + lp.x + " y=:" + lp.y + " Width:" + lp.width + " Height:" + lp.height);
        window.setAttributes(lp);
    }

    /**
     * Any orientation other than portrait, including undefined, returns false, so the landscape
     * fractions are used.
     */
    public boolean isPortrait(Context mContext) {
        Configuration mConfiguration = mContext.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
            // 横屏
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            return true;
        }
        return false;
    }

    /**
     * actId, actUrl, portrait and landscape are required, and getString or getJSONObject throws
     * when one is missing. The exception is logged and every later field keeps its default. For
     * example, a missing landscape leaves the landscape fractions at 0, pullRefreshEnabled false
     * and dismissNotifyTag null. An absent titleBar key leaves showTitleBar false.
     */
    public void parseParams(JSONObject paramJson){
        if(paramJson!=null){
            try {
                params.activityId = paramJson.getString("actId");
                url = paramJson.getString("actUrl");
                if(paramJson.has("titleBar")){
                    showTitleBar = paramJson.getBoolean("titleBar");
                }
                JSONObject portrait =  paramJson.getJSONObject("portrait");
                if(portrait != null){
                    params.portraitX = portrait.getDouble("x");
                    params.portraitY = portrait.getDouble("y");
                    params.portraitWidth = portrait.getDouble("width");
                    params.portraitHeight = portrait.getDouble("height");
                }
                JSONObject landscape = paramJson.getJSONObject("landscape");
                if(landscape != null){
                    params.landscapeX = landscape.getDouble("x");
                    params.landscapeY = landscape.getDouble("y");
                    params.landscapeWidth = landscape.getDouble("width");
                    params.landscapeHeight = landscape.getDouble("height");
                }
                //是否开启下拉刷新
                params.pullRefreshEnabled = paramJson.optBoolean("WEB_VIEW_PULL", true);
                dismissNotifyTag = paramJson.optString("DISMISS_NOTIFY_TAG", "");
            } catch (JSONException e) {
                Logger2.error(this,e);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // An empty or absent tag means no listener is notified.
        if (!TextUtils.isEmpty(dismissNotifyTag)) {
            ICoreManagerBase.notifyClients(IOrderClient.class,"onJsWebViewPopupComponentDismiss", dismissNotifyTag);
        }
    }
}
