/*
 * Shows a web page inside a popup dialog. Chained setters store the URL, size, gravity, dimming,
 * background and close-button options, which are read only later in onCreateDialog and
 * onCreateView, so they must be set before the dialog is shown. onCreateView hosts a
 * WebViewFragment for the URL as a child fragment and hands it a callback that makes the close
 * button visible once the page reports an action. The static isShowing flag is shared by every
 * instance and is cleared in onDestroyView.
 */
package com.yy.peiwan.webview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.core.R;
import com.yy.common.template.component.PopupComponent;

/**
 * <p> 以弹窗形式展示网页的组件。 </p>
 *
 * @see com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
 */
public class CommonWebPopupComponent extends PopupComponent {

    /**
     * 是否正在显示
     */
    public static boolean isShowing = false;
    /**
     * 用于显示url
     */
    private String pageUrl;
    /**
     * Zero means unset: onCreateDialog replaces a zero width with MATCH_PARENT and a zero height
     * with WRAP_CONTENT and writes the result back to these fields.
     */
    private int width;
    private int height;
    /**
     * Zero means unset, and the window then sits at the bottom, centred horizontally.
     */
    private int gravity;
    /**
     * 默认背景变暗幅度.
     */
    private float dimAmount;
    /**
     * 是否背景变暗
     */
    private boolean dimBackground = false;
    /**
     * 是否可以点击空余位置
     */
    private boolean cancelableOnTouchOutside = true;

    /**
     * @see #setTransparentBackground(boolean transparentBackground)
     */
    private boolean transparentBackground = false;
    /**
     * 是否显示关闭按钮
     */
    private boolean showCloseButton = false;
    /**
     * Assigned only when showCloseButton is true, so it stays null otherwise and the callback must
     * check for null.
     */
    private RecycleImageView closeButton;

    public CommonWebPopupComponent setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public CommonWebPopupComponent setWidth(int width) {
        this.width = width;
        return this;
    }

    public CommonWebPopupComponent setHeight(int height) {
        this.height = height;
        return this;
    }

    public CommonWebPopupComponent setGravity2(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public CommonWebPopupComponent setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 强制背景透明.
     */
    public CommonWebPopupComponent setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
        return this;
    }

    public CommonWebPopupComponent setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    /**
     * 设置是否要背景变暗.
     */
    public CommonWebPopupComponent setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /**
     * 设置是否当点击空余部位关闭dialog
     */
    public CommonWebPopupComponent setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style; the theme gives a full-screen window without a title
        // bar.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Any non-zero gravity is used as given, for example Gravity.CENTER; zero falls back to
        // Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
        dialog.getWindow().setGravity(gravity != 0 ? gravity : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Because this call comes after the earlier setCanceledOnTouchOutside(true), the
        // configured flag is the one that takes effect.
        dialog.setCanceledOnTouchOutside(this.cancelableOnTouchOutside);
        // For example, width 0 and height 0 become MATCH_PARENT (-1) and WRAP_CONTENT (-2), so the
        // popup spans the screen width and is as tall as its content.
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        dialog.getWindow().setLayout(width, height);

        if (dimBackground) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // When dimming is on, the amount applied is fixed at 0.8; FLAG_DIM_BEHIND is what
            // makes the window manager apply it.
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.common_web_popup_component, container, false);
         RelativeLayout webViewLayout = (RelativeLayout) rootView.findViewById(com.yy.mobile.plugin.main.R.id.webview_layout);



        // The layout's background is cleared only when this option is on; otherwise it is left as
        // inflated.
        if (transparentBackground) {
            webViewLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        if (showCloseButton) {
            closeButton = (RecycleImageView) rootView.findViewById(com.yy.mobile.plugin.main.R.id.close_web_view);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            // Even when enabled, the button starts hidden; only the web fragment's callback makes
            // it visible.
            closeButton.setVisibility(View.INVISIBLE);
        }

        WebViewFragment webViewFragment = WebViewFragment.newInstance(pageUrl);
        webViewFragment.setCallBackNotify(callBackNotify);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The fragment is attached if detached, or added into webview_layout if not yet added;
        // commitAllowingStateLoss keeps the commit from throwing if state was already saved.
        if (webViewFragment.isDetached()) {
            transaction.attach(webViewFragment);
            transaction.commitAllowingStateLoss();
        } else if (!webViewFragment.isAdded()) {
            transaction.add(com.yy.mobile.plugin.main.R.id.webview_layout, webViewFragment);
            transaction.commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        callBackNotify = null;
        super.onDestroyView();
        // Cleared only after the view is torn down, so the flag covers the whole life of the
        // popup's view.
        isShowing = false;
    }

    /**
     * 网页回调后显示关闭按钮.
     */
    private WebViewFragment.CallBackNotify callBackNotify = new WebViewFragment.CallBackNotify() {
        @Override
        public void onAction(WebViewFragment.ActionType event) {
            // Any action type reveals the button; when the close button is disabled the field is
            // null and the event is ignored.
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }

        }
    };
}
