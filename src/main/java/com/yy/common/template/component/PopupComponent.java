/*
 * Base dialog fragment for popups, adding show gating, orientation callbacks and fragment-level
 * show and hide on top of RxDialogFragment. show passes through only while canShow is set. canShow
 * is cleared after a successful show and set again in onDismiss, so repeat calls while the dialog
 * is up are ignored. showWithArguments depends on setFragmentManager having been called first.
 * Orientation is recorded in onActivityCreated and compared in onConfigurationChanged, so
 * subclasses hear about each change once.
 */
package com.yy.common.template.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;

public abstract class PopupComponent extends RxDialogFragment implements IPopupComponent {
    /**
     * 窗口显示的标志变量，置位代表可以显示，复位代表不用再显示
     */
    private boolean canShow = true;
    /**
     * Set through setFragmentManager and used only by showWithArguments; showView and hideView use
     * the fragment's own manager instead.
     */
    private FragmentManager fragmentManager;
    private Object extraData;
    private Template template;
    private int orientation;
    /**
     * Set true in onActivityCreated and otherwise changed only through setAttached.
     */
    private boolean attached = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A popup created in landscape gets onOrientationChanged(true) right away, because
        // onConfigurationChanged only reports later changes. A portrait start gets no call.
        Configuration configuration = getActivity().getResources().getConfiguration();
        orientation = configuration.orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChanged(true);
        }
        setAttached(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        canShow = true;
    }

    @Override
    public void showWithArguments(Bundle bundle) {
        try {
            setArguments(bundle);
            // Uses an empty tag. An IllegalStateException from either call is logged, and the
            // popup is not shown.
            show(fragmentManager, "");
        } catch (IllegalStateException e) {
            MLog.warn(this,"catch到的error：" + e.toString());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (canShow) {
            try {
                super.show(manager, tag);
                // Cleared only after super.show returns, so a failed show leaves the popup
                // showable on the next call.
                canShow = false;
            } catch (Throwable e) {
                MLog.warn(this,"catch到的error: " + e);
            }
        }
    }

    @Override
    public void dismissSafely() {
        dismissAllowingStateLoss();
    }

    @Override
    public boolean isShowingDialog() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public Template getTemplate() {
        return template;
    }

    @Override
    public void setTemplate(Template template) {
        this.template = template;
    }

    @Override
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    @Override
    public Object getExtraData() {
        return extraData;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public boolean supportsHide() {
        return true;
    }

    @Override
    public void setHideEnabled(boolean enabled) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compared with the stored value so that an unchanged orientation does not trigger the
        // callback.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onOrientationChanged(boolean landscape) {

    }

    @Override
    public void onDestroyView() {
        try {
            // Detaches the view from its parent before the framework tears it down. Any throwable
            // here, including one from super, is logged instead of propagating.
            if (getView() != null && getView().getParent() != null) {
                ((ViewGroup)(getView().getParent())).removeView(getView());
            }
            super.onDestroyView();
        } catch (Throwable th) {
            MLog.error(this, th);
        }
    }

    @Override
    public void showView() {
        // Runs a fragment transaction with state loss allowed, so it does not throw after the
        // activity state is saved. hideDialog and showDialog instead toggle the dialog window
        // directly, without a transaction.
        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }

    @Override
    public void hideView() {
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    public void hideDialog() {
        Dialog dialog = getDialog();
        if(dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    public void showDialog() {
        Dialog dialog = getDialog();
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void setAttached(boolean value) {
        attached = value;
    }
}
