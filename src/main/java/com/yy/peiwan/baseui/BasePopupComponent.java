/*
 * Base class for popup components that offers the main fragment's helpers (loading overlay,
 * toasts, login and network checks, fragment lookup) plus a lazily built DialogManager. onCreate
 * caches the activity as the context and registers with NotificationCenter. onDestroy unregisters,
 * drops queued handler work and sets the context to null. The dialog manager is dismissed and
 * dropped in onDestroyView. The toast helpers skip creation while the context is null, and the int
 * and String variants share one cached Toast.
 */
package com.yy.peiwan.baseui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.common.template.component.PopupComponent;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.util.LooperHandler;
import com.yy.mobile.util.log.LogUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.view.LoadingView;
import com.garvato.baseapi.R;

public abstract class BasePopupComponent extends PopupComponent implements IConnectivityClient, IPopupComponent {
    private Toast toast;
    private Handler handler = new LooperHandler();
    /**
     * Set in onCreate and cleared in onDestroy, so getContext() returns null before creation and
     * after destruction.
     */
    protected Context context;
    protected LoadingView loadingView;
    /**
     * Built on the first getDialogManager call and cleared in onDestroyView, so a later call
     * builds a new one.
     */
    private DialogManager dialogManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // After this line, getDialogManager, isNetworkAvailable and the toast helpers all see a
        // null context.
        context = null;
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A failure while dismissing is logged instead of thrown, so the rest of the view teardown
        // is not interrupted.
        try{
            if (dialogManager != null) {
                dialogManager.dismissDialog();
                dialogManager = null;
            }
        }catch (Exception e){
            LogUtil.error(this, "onDestroy dismiss dialog error.", e);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug(this, "jdoe, fragment onHiddenChanged hidden = " + hidden);
    }

    public void initLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this.getActivity());
            loadingView.attachToActivity(this.getActivity());
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoading(String msg) {
        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setMessage(msg);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        return !(getActivity() == null || getActivity().isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && getActivity().isDestroyed()));
    }


    public DialogManager getDialogManager() {
        if (null == dialogManager) {
            // Built with the cached context, which is null after onDestroy.
            dialogManager = new DialogManager(context);
        }
        return dialogManager;
    }


    public boolean isLoggedIn() {
        return CoreApiManager.getInstance().getApi(AuthCoreApi.class).isLoggedIn();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(getContext());
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState old, IConnectivityCore.ConnectivityState now) {

    }

    public boolean checkNetworkAndToast() {
        boolean isAvailable = isNetworkAvailable();
        // The toast is skipped when there is no context, but availability is still returned.
        if (!isAvailable && getContext() != null) {
            showToast(R.string.str_network_not_capable, Toast.LENGTH_SHORT);
        }
        return isAvailable;
    }

    public boolean checkLoginAndRedirect() {
        if (!isLoggedIn()) {
            navigateToLogin();
            return false;
        }
        return true;
    }

    public void navigateToLogin() {
        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLogin(getContext(), false, false);
    }

    public void showToastShort(int id) {
        showToast(id, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public void showToast(int id, int duration) {
        // With no context and no cached Toast, nothing is shown and the call is silently dropped.
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), id, duration);
            }
        } else {
            toast.setText(id);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public void showToastShort(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public void showToast(String str, int duration) {
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), str, duration);
            }
        } else {
            // Reuses the Toast that either variant created first, so its duration stays the one
            // from that first call.
            toast.setText(str);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public <T> T findFragmentById2(int id, Class<T> clz) {
        // The cast is unchecked and getActivity() must be non-null.
        return (T) getActivity().getSupportFragmentManager().findFragmentById(id);
    }

    public <T> T findChildFragmentById(int id, Class<T> clilnt) {
        return (T) getChildFragmentManager().findFragmentById(id);
    }

    public <T> T findFragmentByTag2(String tag, Class<T> clz) {
        return (T) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    public <T> T getHostActivity(Class<T> clz) {
        return (T) getActivity();
    }

    protected Handler getUiHandler() {
        return handler;
    }

    protected boolean isLandscape() {
        // Read from the current resources configuration on each call.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * onPrepare and onRelease are empty hooks for subclasses.
     */
    public void onPrepare() {

    }

    public void onRelease() {

    }

}
