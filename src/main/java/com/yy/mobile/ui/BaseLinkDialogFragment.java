/*
 * A dialog fragment base class that shows page states (loading, reload, no data, network error, no
 * mobile live) by swapping a child fragment into the view with id status_layout, always under the
 * one tag STATUS_TAG_KEY, so that hideStatus and state restore can find it again. Each show method
 * first checks that the host activity is alive, then that a view and a container with a positive
 * id exist, and returns quietly otherwise. The activity context captured in onCreate feeds the
 * toasts and a lazily built DialogLinkManager, and is cleared in onDestroy. The fragment registers
 * with ICoreManagerBase in onCreate and unregisters in onDestroy, and pager callbacks set the
 * selected flag and the base visibility marks.
 */
package com.yy.mobile.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.NoDataFragmentWithBtn;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.IPagerPosition;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.baseapi.R;
import com.garvato.core.ICoreManagerBase;

public class BaseLinkDialogFragment extends BaseDialogFragment implements IDataStatus, IPagerPosition {
    /**
     * Set from getActivity in onCreate and nulled in onDestroy, so getContext returns null outside
     * that window; showToast, checkNetworkWithToast, showNoData with a resource id and
     * getDialogLinkManager then skip their work.
     */
    private Context context;

    /**
     * Every status child fragment is added under this tag, so a new one replaces the old in the
     * container and a single lookup finds whichever is current.
     */
    public static final String STATUS_TAG_KEY = "STATUS_TAG";

    /**
     * One Toast is reused, so a new message replaces the text of the one on screen rather than
     * stacking; onPause cancels it.
     */
    private Toast toast;

    private DialogLinkManager dialogLinkManager;

    /**
     * Bound to the main looper; onDestroy drops all of its pending callbacks and messages.
     */
    private MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

    /**
     * Set to true by onSelected and to false by onUnSelected.
     */
    public boolean selected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(this, "fragment(%s) onCreate", getClass().getSimpleName());
        context = getActivity();
        // Registration must be paired with removeClient in onDestroy, or the core manager keeps a
        // reference to this fragment after it is destroyed.
        ICoreManagerBase.addClient(this);
        // ARouter fills this fragment's annotated fields here, so subclasses can read them from
        // onCreate onward.
        ARouter.getInstance().inject(this);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.info(this, "fragment(%s) onResume", getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.info(this, "fragment(%s) onPause", getClass().getSimpleName());
        // Cancelling here stops the shared toast from staying on screen once the fragment leaves
        // the foreground.
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MLog.info(this, "fragment(%s) onStop", getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message, so nothing posted through
            // getHandler runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (context != null) {
            // Releasing the activity here means that any later getContext call returns null
            // instead of the dead activity.
            context = null;
        }
        if (dialogLinkManager != null) {
            // With context already null, a later getDialogLinkManager call will not rebuild the
            // manager and returns null.
            dialogLinkManager = null;
        }
        ICoreManagerBase.removeClient(this);
        MLog.info(this, "fragment(%s) onDestroy", getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Listeners are not part of saved state, so a status fragment recreated by the child
        // manager would have none; this reattaches them. The no-mobile-live check comes first, so
        // that fragment gets its own listener and not the load listener.
        if (savedInstanceState != null) {
            final Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG_KEY);
            if (fragment != null && fragment instanceof NoMobileLiveFragment) {
                ((NoMobileLiveFragment) fragment).setListener(getNoMobileLiveDataListener());
            } else if (fragment != null && fragment instanceof IStatusFragment) {
                // re-set the listener of the restored status fragment
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(this, "jdoe, onViewStateRestored re-set listener");
                }
                ((IStatusFragment) fragment).setListener(getLoadListener());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(this, "jdoe, fragment onHiddenChanged hidden = " + hidden);
        }
    }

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
        // Passes zero for both the icon and the message; LoadingFragment decides what zero shows.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View v) {
        showLoading(v, 0, 0);
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showLoading(int icon, int message) {
        showLoading(getView(), icon, message);
    }

    @Override
    public void showLoading(View v, int icon, int message) {
        // Skips the transaction when the activity is null, finishing or destroyed, where
        // committing child fragments would be pointless or could throw.
        if (!isActivityAlive()) {
            return;
        }

        if (v == null) {
            return;
        }
        View loadingView = v.findViewById(R.id.status_layout);

        // The container must be inside the given view and carry a positive id, because that id is
        // the target of the replace below.
        if (loadingView == null || loadingView.getId() <= 0) {
            return;
        }

        Fragment fragment = LoadingFragment.newInstance(icon, message);
        // replace removes whatever fragment is in the container first; commitAllowingStateLoss
        // lets this run even after onSaveInstanceState, at the cost that the change may be lost if
        // the state is restored.
        getChildFragmentManager()
                .beginTransaction()
                .replace(loadingView.getId(), fragment, STATUS_TAG_KEY)
                .commitAllowingStateLoss();
    }

    @Override
    public void showReload(int icon, int message) {
        showReload(getView(), icon, message);
    }

    @Override
    public void showReload(View v, int icon, int message) {
        if (!isActivityAlive()) {
            return;
        }

        if (v == null) {
            MLog.warn(this, "jdoe, showReload view is NULL");
            return;
        }
        View loadingView = v.findViewById(R.id.status_layout);
        if (loadingView == null || loadingView.getId() <= 0) {
            MLog.warn(this, "jdoe, had not set layout id ");
            return;
        }

        ReloadFragment fragment = ReloadFragment.newInstance(icon, message);
        // The listener is set before the commit, so the fragment is clickable as soon as it
        // appears.
        fragment.setListener(getLoadListener());
        getChildFragmentManager()
                .beginTransaction()
                .replace(loadingView.getId(), fragment, STATUS_TAG_KEY)
                .commitAllowingStateLoss();
    }

    /**
     * 无数据状态
     */
    @Override
    public void showNoData() {
        showNoData(0, 0);
    }

    /**
     * 无数据状态
     *
     * @param icon 图标
     * @param msg  无数据提示消息的资源id
     */
    @Override
    public void showNoData(int icon, int msg) {
        showNoData(getView(), icon, msg);
    }

    /**
     * 无数据状态
     *
     * @param icon    图标
     * @param content 无数据提示
     */
    @Override
    public void showNoData(int icon, CharSequence content) {
        showNoData(getView(), icon, content);
    }

    /**
     * 无数据状态
     *
     * @param icon 图标
     * @param msg  无数据提示消息的资源id
     */
    @Override
    public void showNoData(View v, int icon, int msg) {
        // A message id of zero or less counts as no message and shows an empty string; a positive
        // id is resolved only while context is set, so before onCreate or after onDestroy nothing
        // is shown at all.
        if (msg <= 0) {
            showNoData(v, icon, "");
        } else if (context != null) {
            showNoData(v, icon, context.getString(msg));
        }
    }

    /**
     * 无数据状态
     *
     * @param icon    图标
     * @param content 无数据提示
     */
    @Override
    public void showNoData(View v, int icon, CharSequence content) {

        if (!isActivityAlive()) {
            return;
        }

        if (v == null) {
            MLog.warn(this, "jdoe, showNoData view is NULL");
            return;
        }
        View loadingView = v.findViewById(R.id.status_layout);
        if (loadingView == null || loadingView.getId() <= 0) {
            MLog.warn(this, "jdoe, had not set layout id ");
            return;
        }

        NoDataFragment fragment = NoDataFragment.newInstance(icon, content);
        fragment.setListener(getLoadListener());
        getChildFragmentManager()
                .beginTransaction()
                .replace(loadingView.getId(), fragment, STATUS_TAG_KEY)
                .commitAllowingStateLoss();
    }

    @Override
    public void showNoDataWithBtn(int icon, String msg, String btnMsg, View.OnClickListener listener) {
        if (!isActivityAlive()) {
            return;
        }

        // Unlike the other states there is no overload that takes a view, so this works only on
        // the fragment's own view.
        if (getView() == null) {
            MLog.warn(this, "showNoDataWithBtn view is NULL");
            return;
        }
        View loadingView = getView().findViewById(R.id.status_layout);
        if (loadingView == null || loadingView.getId() <= 0) {
            MLog.warn(this, "had not set layout id ");
            return;
        }

        NoDataFragmentWithBtn fragment = NoDataFragmentWithBtn.newInstance(icon, msg);
        // The button takes the listener given by the caller rather than getLoadListener.
        fragment.setButton(btnMsg, listener);
        getChildFragmentManager()
                .beginTransaction()
                .replace(loadingView.getId(), fragment, STATUS_TAG_KEY)
                .commitAllowingStateLoss();
    }

    /**
     * 网络异常状态
     */
    @Override
    public void showNetworkErr() {
        if (!isActivityAlive()) {
            return;
        }

        if (getView() == null) {
            MLog.warn(this, "jdoe, showNetworkErr view is NULL");
            return;
        }
        View loadingView = getView().findViewById(R.id.status_layout);
        if (loadingView == null || loadingView.getId() <= 0) {
            MLog.warn(this, "jdoe, had not set layout id ");
            return;
        }

        NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
        fragment.setListener(getLoadListener());
        getChildFragmentManager()
                .beginTransaction()
                .replace(loadingView.getId(), fragment, STATUS_TAG_KEY)
                .commitAllowingStateLoss();
    }

    /**
     * 隐藏状态
     */
    @Override
    public void hideStatus() {
        // getChildFragmentManager throws IllegalStateException when the fragment is not attached;
        // hiding then just logs a warning instead of crashing.
        try {
            final Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG_KEY);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } else {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(this, "jdoe, status fragment is NULL");
                }
            }
        } catch (IllegalStateException e) {
            MLog.warn(this, "jdoe, status fragment has not been attached yet");
        }
    }

    /**
     * 无手机直播数据状态
     */
    @Override
    public void showNoMobileLiveData() {
        if (!isActivityAlive()) {
            return;
        }

        if (getView() == null) {
            MLog.warn(this, "jdoe, showNoMobileLiveData view is NULL");
            return;
        }


        View loadingView = getView().findViewById(R.id.status_layout);
        if (loadingView == null || loadingView.getId() <= 0) {
            MLog.warn(this, "jdoe, had not set layout id ");
            return;
        }

        NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
        // This state takes its click action from getNoMobileLiveDataListener, the same listener
        // that onViewStateRestored reattaches.
        fragment.setListener(getNoMobileLiveDataListener());
        getChildFragmentManager()
                .beginTransaction()
                .replace(loadingView.getId(), fragment, STATUS_TAG_KEY)
                .commitAllowingStateLoss();
    }

    /**
     * 页面加载错误
     */
    @Override
    public void showPageError(int icon) {
        showPageError(getView(), icon);
    }

    /**
     * 页面加载错误
     * @param parent 底部的progress会显示在parent下
     */
    @Override
    public void showPageError(View parent, int icon) {
        if (!isActivityAlive()) {
            return;
        }

        if (parent == null) {
            MLog.warn(this, "jdoe, showReload view is NULL");
            return;
        }
        // Page states act on the StatusLayout that holds the loading_more footer, not on a child
        // fragment, so hideStatus does not clear them.
        View loadingMore = parent.findViewById(R.id.loading_more);
        if (loadingMore == null) {
            MLog.warn(this, "jdoe, showReload more is NULL");
            return;
        }

        ((StatusLayout) loadingMore.getParent()).showClickToRefresh(icon, getLoadMoreListener());
    }

    /**
     * 页面加载中
     */
    @Override
    public void showPageLoading() {
        if (!isActivityAlive()) {
            return;
        }

        if (getView() == null) {
            MLog.warn(this, "jdoe, showReload view is NULL");
            return;
        }
        View loadingMore = getView().findViewById(R.id.loading_more);
        if (loadingMore == null) {
            MLog.warn(this, "jdoe, showReload more is NULL");
            return;
        }
        ((StatusLayout) loadingMore.getParent()).showLoading();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        // Activity.isDestroyed exists only from API 17, so the short circuit asks it only on those
        // versions; on older devices only null and finishing count.
        return getActivity() != null && !getActivity().isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity()
                .isDestroyed());
    }

    public LoginStateType getLoginState() {
        return LoginUtil.getLoginState();
    }

    public boolean isLoggedIn() {
        return LoginUtil.isLoggedIn();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    public boolean checkNetworkWithToast() {
        boolean isAvailable = isNetworkAvailable();
        // Returns the network state either way; the toast shows only when the network is down, the
        // activity is alive and context is set. It is a separate Toast, so onPause does not cancel
        // it.
        if (isActivityAlive() && !isAvailable && getContext() != null) {
            Toast.makeText(getContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
        }
        return isAvailable;
    }

    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId, int duration) {
        // Toasts are shown only while resumed. The first call builds the shared toast with its
        // duration; later calls only change its text, so showToast(id, LENGTH_LONG) after a short
        // toast still shows for the short time.
        if (!isResumed()) {
            return;
        }
        if (toast == null) {
            if (getContext() == null) {
                return;
            }
            toast = Toast.makeText(getContext(), resId, duration);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Same flow as the resource-id version, taking the text directly.
     */
    public void showToast(String text, int duration) {
        if (!isResumed()) {
            return;
        }
        if (toast == null) {
            if (getContext() == null) {
                return;
            }
            toast = Toast.makeText(getContext(), text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public <T> T findActivityFragmentById(int resId, Class<T> clazz) {
        // Looks in the activity's support fragment manager, not the child one, and returns null
        // when no fragment has that id.
        return (T) getActivity().getSupportFragmentManager().findFragmentById(resId);
    }

    public <T> T findChildFragmentById(int resId, Class<T> clazz) {
        // Searches only the fragments added to this fragment's own child manager.
        return (T) getChildFragmentManager().findFragmentById(resId);
    }

    public <T> T findActivityFragmentByTag(String tag, Class<T> clazz) {
        return (T) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The cast is unchecked, so a wrong class fails only where the result is used as that type.
     */
    public <T> T getHostActivity(Class<T> clazz) {
        return (T) getActivity();
    }


    /**
     * Work posted here is dropped in onDestroy, so subclasses can post delayed tasks without them
     * outliving the fragment.
     */
    protected Handler getHandler() {
        return handler;
    }

    public DialogLinkManager getDialogLinkManager() {
        // Built lazily from the stored context; returns null before onCreate or after onDestroy,
        // so callers must check for null.
        if (dialogLinkManager == null && context != null) {
            dialogLinkManager = new DialogLinkManager(context);
        }
        return dialogLinkManager;
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void onSelected(int position) {
        selected = true;
        // Selection by the pager marks the fragment visible in the base class; onUnSelected below
        // reverses both steps.
        super.markUserVisible();
    }

    @Override
    public void onUnSelected(int position) {
        selected = false;
        super.markUserInvisible();
    }

    @Override
    public void onPageScrollComplete(int position) {

    }
}
