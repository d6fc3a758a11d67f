/*
 * Gives popup fragments default behaviour: status views (loading, reload, no data, network error,
 * no live data), page-footer states, toasts, login and network checks, and typed fragment lookups.
 * Each status-fragment method follows one path. It returns quietly if the activity is gone or the
 * view or its status_layout container is missing. Otherwise it builds a status fragment, wires a
 * click listener into most of them, and replaces whatever is in that container under STATUS_TAG,
 * so one status shows at a time and hideStatus can find it. One Toast is reused and is cancelled
 * on pause.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import com.yy.common.template.component.PopupComponent;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.IDataStatus;
import com.yy.mobile.ui.common.FitLandScapeNoDataFragment;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.NoDataFragmentWithBtn;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;

/**
 * Description : 所有Popup组件基类，PopupComponent的简单封装，仅提供一些默认实现
 */
public abstract class BasePopupComponent extends PopupComponent implements
		IDataStatus, IPopupComponent {
	
	/**
	 * Set from getActivity in onCreate and cleared in onDestroy, so getContext returns null before
	 * creation and after destruction; the toast helpers check for this.
	 */
	protected Context context;
    /**
     * Tag of the current status fragment in the child fragment manager; onViewStateRestored and
     * hideStatus look it up by this tag.
     */
    public static final String STATUS_TAG = "STATUS_TAG";
	
	/**
	 * Made from the first message and then reused with setText, so repeated calls update one toast
	 * instead of creating new ones.
	 */
	private Toast toast;
	
	/**
	 * Given to subclasses through getHandler; everything still pending on it is removed in
	 * onDestroy.
	 */
	private Handler handler = new MainThreadHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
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
        // Cancels any toast still showing so it does not stay on screen after the popup is paused.
        if (toast != null) {
            toast.cancel();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing a subclass
            // posted runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        
        context = null;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        
        // A status fragment recreated from saved state has lost the listener set on it earlier, so
        // the listener is set again here. NoMobileLiveFragment gets the no-live-data listener; any
        // other IStatusFragment gets the load listener.
        if (savedInstanceState != null) {
            Fragment statusFragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
            if (statusFragment != null && statusFragment instanceof NoMobileLiveFragment) {
                ((NoMobileLiveFragment) statusFragment).setListener(getNoMobileLiveDataListener());
            } else if (statusFragment != null && statusFragment instanceof IStatusFragment) {
                if (!Logger2.isRelease()) {
                    Logger2.e(this, "devuser, onViewStateRestored re-set listener");
                }
                ((IStatusFragment) statusFragment).setListener(getLoadListener());
            }
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!Logger2.isRelease()) {
            Logger2.e(this, "devuser, fragment onHiddenChanged hidden = " + hidden);
        }
    }

	/**
	 * Null by default, so reload, no-data and network-error views get no click listener unless a
	 * subclass overrides this.
	 */
	@Override
	public View.OnClickListener getLoadListener() {
		return null;
	}
	
	@Override
	public View.OnClickListener getLoadMoreListener() {
		return null;
	}
	
	@Override
	public View.OnClickListener getNoMobileLiveDataListener() {
		return null;
	}
	
	@Override
	public void showLoading() {
		showLoading(0, 0);
	}
	
	@Override
	public void showLoading(View parent) {
		showLoading(parent, 0, 0);
	}
	
	@Override
	public void showReload() {
		showReload(0, 0);
	}
	
	@Override
	public void showLoading(int resId, int textResId) {
		// Uses the popup's own root view as the parent.
		showLoading(getView(), resId, textResId);
	}
	
	@Override
	public void showLoading(View parent, int resId, int textResId) {
		if (!isActivityAlive()) {
    		return;
    	}
		if (parent == null) {
            return;
        }
		View statusParent = parent.findViewById(R.id.status_layout);
        // replace finds the container by id, so a container without a positive id is skipped.
        if (statusParent == null || statusParent.getId() <= 0) {
            return;
        }
        LoadingFragment loadingFragment = LoadingFragment.newInstance(resId, textResId);
        // replace removes any status fragment already in the container; for example, switching
        // from loading to reload leaves only the reload view.
        getChildFragmentManager().beginTransaction()
                .replace(statusParent.getId(), loadingFragment, STATUS_TAG).commitAllowingStateLoss();
	}
	
	@Override
	public void showReload(int iconResId, int textResId) {
		showReload(getView(), iconResId, textResId);
	}
	
	@Override
	public void showReload(View parent, int iconResId, int textResId) {
		if (!isActivityAlive()) {
    		return;
    	}
		if (parent == null) {
            Logger2.w(this, "devuser, showReload view is NULL");
            return;
        }
		View statusParent = parent.findViewById(R.id.status_layout);
		if (statusParent == null || statusParent.getId() <= 0) {
            Logger2.w(this, "devuser, had not set layout id ");
            return;
        }
		ReloadFragment reloadFragment = ReloadFragment.newInstance(iconResId, textResId);
		reloadFragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction()
                .replace(statusParent.getId(), reloadFragment, STATUS_TAG).commitAllowingStateLoss();
	}
	
	@Override
	public void showNoData() {
		showNoData(0, 0);
	}
	
	@Override
	public void showNoData(int iconResId, int textResId) {
		showNoData(getView(), iconResId, textResId);
	}
	
	@Override
	public void showNoData(int iconResId, CharSequence text) {
		showNoData(getView(), iconResId, text);
	}
	
	@Override
	public void showNoData(View parent, int iconResId, int textResId) {
		// A textResId of 0 or less means no text: empty text is passed instead of calling
		// getString, which throws for an invalid id.
		if (textResId <= 0) {
			showNoData(parent, iconResId, "");
		} else {
			showNoData(parent, iconResId, getString(textResId));
		}
	}
	
	@Override
	public void showNoData(View parent, int iconResId, CharSequence text) {
		if (!isActivityAlive()) {
    		return;
    	}
		if (parent == null) {
            Logger2.w(this, "devuser, showNoData view is NULL");
            return;
        }
		View statusParent = parent.findViewById(R.id.status_layout);
		if (statusParent == null || statusParent.getId() <= 0) {
            Logger2.w(this, "devuser, had not set layout id ");
            return;
        }
		NoDataFragment noDataFragment = NoDataFragment.newInstance(iconResId, text);
		noDataFragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction()
                .replace(statusParent.getId(), noDataFragment, STATUS_TAG).commitAllowingStateLoss();
	}
	
	/**
	 * Same checks and container as showNoData, but the fragment comes from
	 * FitLandScapeNoDataFragment.newInstance2.
	 */
	public void showNoDataLandscape(View parent, int iconResId, CharSequence text) {
		if (!isActivityAlive()) {
    		return;
    	}
		if (parent == null) {
            Logger2.w(this, "devuser, showNoData view is NULL");
            return;
        }
		View statusParent = parent.findViewById(R.id.status_layout);
		if (statusParent == null || statusParent.getId() <= 0) {
            Logger2.w(this, "devuser, had not set layout id ");
            return;
        }
		NoDataFragment noDataFragment = FitLandScapeNoDataFragment.newInstance2(iconResId, text);
		noDataFragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction()
                .replace(statusParent.getId(), noDataFragment, STATUS_TAG).commitAllowingStateLoss();
	}
	
	@Override
	public void showNoDataWithBtn(int drawableId, String message, String buttonText,
			View.OnClickListener listener) {
		if (!isActivityAlive()) {
    		return;
    	}
		// Always works on the popup's own view, and the button uses the caller's listener instead
		// of getLoadListener.
		if (getView() == null) {
            Logger2.w(this, "showNoDataWithBtn view is NULL");
            return;
        }
		View statusParent = getView().findViewById(R.id.status_layout);
		if (statusParent == null || statusParent.getId() <= 0) {
            Logger2.w(this, "had not set layout id ");
            return;
        }
		// The button takes buttonText as its label and calls listener when clicked.
		NoDataFragmentWithBtn noDataFragmentWithBtn = NoDataFragmentWithBtn.newInstance(drawableId, message);
		noDataFragmentWithBtn.setButton(buttonText, listener);
		getChildFragmentManager().beginTransaction()
        .replace(statusParent.getId(), noDataFragmentWithBtn, STATUS_TAG).commitAllowingStateLoss();
	}

	@Override
	public void showNetworkErr() {
		if (!isActivityAlive()) {
    		return;
    	}
		if (getView() == null) {
            Logger2.w(this, "devuser, showNetworkErr view is NULL");
            return;
        }
		View statusParent = getView().findViewById(R.id.status_layout);
		if (statusParent == null || statusParent.getId() <= 0) {
            Logger2.w(this, "devuser, had not set layout id ");
            return;
        }
		NetworkErrorFragment networkErrorFragment = NetworkErrorFragment.newInstance();
		// Clicks on the error view go to getLoadListener, as they do for reload and no-data.
		networkErrorFragment.setListener(getLoadListener());
        getChildFragmentManager().beginTransaction()
        .replace(statusParent.getId(), networkErrorFragment, STATUS_TAG).commitAllowingStateLoss();
	}
	
	@Override
	public void hideStatus() {
		// Unlike the show methods, there is no activity check. When no status fragment is present,
		// the call only logs, and only outside release builds.
		Fragment statusFragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (statusFragment != null) {
            getChildFragmentManager().beginTransaction().remove(statusFragment).commitAllowingStateLoss();
        } else {
            if (!Logger2.isRelease()) {
                Logger2.e(this, "devuser, status fragment is NULL");
            }
        }
	}
	
	@Override
	public void showNoMobileLiveData() {
		if (!isActivityAlive()) {
    		return;
    	}
		if (getView() == null) {
            Logger2.w(this, "devuser, showNoMobileLiveData view is NULL");
            return;
        }
		View statusParent = getView().findViewById(R.id.status_layout);
		if (statusParent == null || statusParent.getId() <= 0) {
            Logger2.w(this, "devuser, had not set layout id ");
            return;
        }
		NoMobileLiveFragment noMobileLiveFragment = NoMobileLiveFragment.newInstance();
		noMobileLiveFragment.setListener(getNoMobileLiveDataListener());
        getChildFragmentManager().beginTransaction()
        .replace(statusParent.getId(), noMobileLiveFragment, STATUS_TAG).commitAllowingStateLoss();
	}
	
	@Override
	public void showPageError(int resId) {
		showPageError(getView(), resId);
	}
	
	@Override
	public void showPageError(View parent, int resId) {
		if (!isActivityAlive()) {
    		return;
    	}
		if (parent == null) {
            Logger2.w(this, "devuser, showReload view is NULL");
            return;
        }
		// Works on the loading_more view, not status_layout. Its parent must be a StatusLayout,
		// which shows a click-to-refresh state wired to getLoadMoreListener.
		View more = parent.findViewById(R.id.loading_more);
		if (more == null) {
            Logger2.w(this, "devuser, showReload more is NULL");
            return;
        }
		((StatusLayout) more.getParent()).showClickToRefresh(resId, getLoadMoreListener());
	}
	
	@Override
	public void showPageLoading() {
		if (!isActivityAlive()) {
    		return;
    	}
		if (getView() == null) {
            Logger2.w(this, "devuser, showReload view is NULL");
            return;
        }
		// Same lookup as showPageError, but it always uses the popup's own view and switches the
		// StatusLayout to its loading state.
		View more = getView().findViewById(R.id.loading_more);
		if (more == null) {
            Logger2.w(this, "devuser, showReload more is NULL");
            return;
        }
		((StatusLayout) more.getParent()).showLoading();
	}
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        // Alive means attached and not finishing, and also not destroyed on API 17 and later. On
        // older versions the version check short-circuits before isDestroyed, which exists only
        // from API 17.
        return getActivity() != null && !getActivity().isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed());
    }
    
    /**
     * 获取当前的登陆状态
     */
    public LoginStateType getLoginState() {
        return LoginUtil.getLoginState();
    }
    
    /**
     * 判断目前是否登陆
     */
    public boolean isLoggedIn() {
        return LoginUtil.isLoggedIn();
    }
    
    /**
     * 网络状态是否可用
     */
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }
    
    /**
     * 检查网络是否可用，并提示用户
     */
    public boolean checkNetworkAndToast() {
        boolean isNetworkAvailable = isNetworkAvailable();
        // The toast appears only when the network is down and a context exists; the network result
        // is returned either way.
        if (!isNetworkAvailable && getContext() != null) {
            showToast(R.string.str_network_not_capable, Toast.LENGTH_SHORT);
        }
        return isNetworkAvailable;
    }
    
    /**
     * 显示一个默认长度的Toast
     */
    public void showToast(int textResId) {
        showToast(textResId, Toast.LENGTH_SHORT);
    }
    
    /**
     * 显示一个指定长度的Toast
     * @param textResId ResId
     * @param length Toast.Length
     */
    public void showToast(int textResId, int length) {
        // With no context, no toast is built and nothing shows. Once built, the toast keeps its
        // first duration, because only its text changes on later calls.
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), textResId, length);
            }
        } else {
            toast.setText(textResId);
        }
        if (toast != null) {
            toast.show();
        }
    }
    
    /**
     * 显示一个默认长度的Toast
     */
    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }
    
    /**
     * 显示一个指定长度的Toast
     * @param text 显示内容
     * @param length Toast.Length
     */
    public void showToast(String text, int length) {
        // Shares the same toast with the resource-id version, so a text message replaces a
        // resource message and the reverse. length applies only when the toast is first made.
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), text, length);
            }
        } else {
            toast.setText(text);
        }
        if (toast != null) {
            toast.show();
        }
    }
    
    /** 获取ActivityFragment，从SupportFragmentManager获取 */
    @SuppressWarnings("unchecked")
    public <T> T findActivityFragmentById(int id, Class<T> clazz) {
        // clazz only fixes T; the fragment's type is not checked, so a mismatch fails with
        // ClassCastException where the caller uses the result. getActivity must not be null here.
        return (T) getActivity().getSupportFragmentManager().findFragmentById(id);
    }
    
    /** 获取ChildFragment，从ChildFragmentManager获取 */
    @SuppressWarnings("unchecked")
    public <T> T findChildFragmentById(int id, Class<T> clazz) {
        // Looks only among this popup's child fragments, where the status fragments also live.
        return (T) getChildFragmentManager().findFragmentById(id);
    }
    
    /** 按tag获取ActivityFragment，从SupportFragmentManager获取 */
    @SuppressWarnings("unchecked")
    public <T> T findActivityFragmentByTag(String tag, Class<T> clazz) {
        return (T) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getActivityAs(Class<T> clazz) {
        // Unchecked cast; it gives null when the popup is not attached to an activity.
        return (T) getActivity();
    }

    protected Handler getHandler() {
        return handler;
    }

    /** Arguments for the popup, set before it is shown. */
    public void setPopupArguments(Bundle arguments) {
        // setArguments throws once the fragment's state is saved, so the call is silently ignored
        // unless the popup is both not added and not state-saved.
        if (!isAdded() && !isStateSaved()) {
            setArguments(arguments);
        }
    }

    /** Closes the popup; subclasses first release what they hold. */
    public void dismissWithCleanup() {
        // In this class it only calls dismissSafely from PopupComponent.
        dismissSafely();
    }

}
