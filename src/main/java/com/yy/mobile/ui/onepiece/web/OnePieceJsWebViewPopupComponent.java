/*
 * Popup variant that calls onepieceWebViewAppear() in the page each time it resumes after the
 * first time. It logs lifecycle events in non-release builds.
 */
package com.yy.mobile.ui.onepiece.web;

import android.content.DialogInterface;
import android.os.Bundle;

import com.yy.mobile.util.log.Logger2;

import org.json.JSONObject;

public class OnePieceJsWebViewPopupComponent extends JsWebViewPopupComponent {
    private final static String TAG = "OnePieceJsWebViewPopupComponent";

    /**
     * Repeats the parent's factory so the created instance is this subclass and its onResume
     * override applies.
     */
    public static OnePieceJsWebViewPopupComponent newInstance(JSONObject paramJson) {
        OnePieceJsWebViewPopupComponent fragment = new OnePieceJsWebViewPopupComponent();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_KEY, paramJson.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(TAG, "onResume:");
        }
        // The first resume follows creation, so only later resumes, such as returning from another
        // screen, call the script.
        if (firstResumePending) {
            firstResumePending = false;
        } else if (webViewFragment != null) {
            webViewFragment.loadJavaScript("javascript:onepieceWebViewAppear()");
        }
    }

    /**
     * True until the first onResume and false afterwards.
     */
    public boolean firstResumePending = true;

    @Override
    public void onPause() {
        super.onPause();
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(TAG, "onPause:");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(TAG, "onHiddenChanged:" + hidden);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(TAG, "onDismiss:");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(TAG, "onStart:");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(TAG, "onCancel:");
        }
    }
}
