/*
 * Base for the app's fragments. Each lifecycle override calls super first, then tells the one
 * static FragmentLifecycleListener if one is set. onCreate registers the fragment with
 * ICoreManagerBase; onDestroy removes it, drops pending handler posts and drops the fallback
 * dialog manager. Status methods either hand off to StatusUiHelper or swap a child fragment into
 * status_layout under "STATUS_TAG". onViewStateRestored finds that child by the same tag after a
 * restore and gives it back its listener.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.StatusUiHelper;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.ixnofen.R;

/**
 * The root of the app's fragments: tells one process-wide listener (a leak watcher, for one) of
 * each fragment's life, and holds what the page fragments share (dialogs, toasts, the network and
 * the page status).
 */
public class BaseFragment extends Fragment {

    /**
     * Fired from the lifecycle overrides below, always after the superclass call.
     */
    public interface FragmentLifecycleListener {
        void onFragmentCreated(BaseFragment fragment);

        void onFragmentResumed(BaseFragment fragment);

        void onFragmentPaused(BaseFragment fragment);

        void onFragmentDestroyed(BaseFragment fragment);

        void onFragmentViewCreated(BaseFragment fragment);

        void onFragmentViewDestroyed(BaseFragment fragment);

        void onFragmentHiddenChanged(BaseFragment fragment, boolean hidden);

        void onFragmentVisibilityChanged(BaseFragment fragment, boolean visible);
    }

    /**
     * One listener for the whole process: setting a new one replaces the old, and null turns the
     * callbacks off. Each override copies it to a local first, so a switch to null between the
     * check and the call cannot throw.
     */
    private static volatile FragmentLifecycleListener fragmentLifecycleListener;

    public static FragmentLifecycleListener getFragmentLifecycleListener() {
        return fragmentLifecycleListener;
    }

    public static void setFragmentLifecycleListener(FragmentLifecycleListener listener) {
        fragmentLifecycleListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from here on and never cleared, so getContext still returns this activity after the
        // fragment detaches.
        context = getActivity();
        // Paired with removeClient in onDestroy; moving one without the other leaves the fragment
        // registered.
        ICoreManagerBase.addClient(this);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentCreated(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentViewCreated(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentResumed(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            // Hides this fragment's toast when the page leaves the foreground.
            toast.cancel();
        }
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentPaused(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentHiddenChanged(this, hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pager adapters may call this before onCreate, so the listener can see a fragment that is
        // not yet created.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentVisibilityChanged(this, isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentViewDestroyed(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message queued on this fragment's handler, so
        // work posted through getHandler never runs after destroy.
        handler.removeCallbacksAndMessages(null);
        // A later getLinkDialogManager call builds a new one.
        linkDialogManager = null;
        ICoreManagerBase.removeClient(this);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentDestroyed(this);
        }
    }

    /**
     * After a restore, the framework recreates the child status fragment without its listener. The
     * listener is re-attached here by finding the "STATUS_TAG" tag.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Fragment targetFragment = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
            // Order matters here. NoMobileLiveFragment is checked before AbsStatusFragment, and
            // both get the no-mobile-live listener. Any other IStatusFragment gets
            // getLoadListener().
            if (targetFragment != null && targetFragment instanceof NoMobileLiveFragment) {
                NoMobileLiveFragment noMobileLiveFragment = (NoMobileLiveFragment)targetFragment;
                noMobileLiveFragment.setListener(getNoMobileLiveDataListener());
            } else if (targetFragment != null && targetFragment instanceof AbsStatusFragment) {
                AbsStatusFragment noMobileLiveFragment = (AbsStatusFragment)targetFragment;
                noMobileLiveFragment.setListener(getNoMobileLiveDataListener());
            } else if (targetFragment != null && targetFragment instanceof IStatusFragment) {
                if (!Logger2.isLoggable()) {
                    Logger2.debug(this, "zhangsan, onViewStateRestored re-set listener");
                }
                ((IStatusFragment)targetFragment).setListener(getLoadListener());
            }
        }
    }

    public void showNoMobileLiveReplay(long cookie, boolean isPersonalData) {
        if(!checkActivityValid()){
            return;
        }

        if(getView() == null){
            Logger2.error(this, "lisi, showNoMobileLivePersonalReplayData view is NULL");
            return;
        }
        // A missing status_layout, or one without a positive id, ends the call with a log and
        // nothing replaced.
        View containerLayout = getView().findViewById(R.id.status_layout);
        if (containerLayout == null || containerLayout.getId() <= 0) {
            Logger2.error(this, "lisi, had not set layout id");
            return;
        }
        // Without the live plugin core nothing is replaced, and the current status stays.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            AbsStatusFragment fragment = CoreManager.getCore(ILivePluginCore.class)
                    .getPersonalReplayStatusFragment(cookie, isPersonalData);
            fragment.setListener(getNoMobileLiveDataListener());
            // The "STATUS_TAG" tag must match the one looked up in onViewStateRestored.
            // commitAllowingStateLoss lets the replace run even after state is saved, but that
            // change can be lost on restore.
            getChildFragmentManager().beginTransaction().replace(containerLayout.getId(), fragment, "STATUS_TAG").commitAllowingStateLoss();
        }
    }

    public void requestLogin() {
        // A host that is not a BaseActivity gets no login prompt.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoginDialog();
        }
    }

    /**
     * When the host is not a BaseActivity, a new DialogManager is built on each call and is not
     * shared with the activity.
     */
    public DialogManager getDialogManager2() {
        if (getActivity() == null || !(getActivity() instanceof BaseActivity)) {
            return new DialogManager(getContext());
        }
        return ((BaseActivity) getActivity()).getDialogManager();
    }

    /** What a tap on the reload / no-data status does; pages that can reload give one. */
    public View.OnClickListener getLoadListener() {
        // Both showNoData and onViewStateRestored attach whatever this returns, so an override
        // applies to new and restored status views alike.
        return null;
    }

    /** What a tap on the "load more failed" bar does. */
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    /** What a tap on the "no live shows" status does. */
    public View.OnClickListener getNoMobileLiveDataListener() {
        // Attached by showNoMobileLiveReplay, showNoMobileLiveData and the restore path alike.
        return null;
    }

    /** Whether the fragment is attached to an activity that is neither finishing nor destroyed. */
    public boolean checkActivityValid() {
        android.app.Activity activity = getActivity();
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); on older systems only finishing is
        // checked.
        return activity != null && !activity.isFinishing()
                && !(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public boolean isLogined() {
        return com.yy.mobile.bizmodel.login.LoginUtil.isLoggedIn();
    }

    // --- shared by the app's page fragments: dialogs, toasts, the network and the page status ---

    private static final String STATUS_TAG = "STATUS_TAG";

    private Context context;

    /**
     * One Toast per fragment: later messages change its text and duration and show it again
     * instead of making new toasts.
     */
    private Toast toast;

    /**
     * A fallback only, made lazily when the host is not an IDialogBaseActivity and dropped in
     * onDestroy.
     */
    private DialogLinkManager linkDialogManager;

    /**
     * Bound to the main looper, so posted work runs on the UI thread; it is cleared in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The activity the page was created in; null before onCreate. */
    @Override
    public Context getContext() {
        // Falls back to getActivity while onCreate has not yet stored the activity.
        return context != null ? context : getActivity();
    }

    public Handler getHandler() {
        return handler;
    }

    public DialogLinkManager getLinkDialogManager() {
        // The host's own manager wins. The fallback is built once and reused, and stays null while
        // there is no context.
        if (getActivity() instanceof IDialogBaseActivity) {
            return ((IDialogBaseActivity) getActivity()).getDialogLinkManager();
        }
        if (linkDialogManager == null && getContext() != null) {
            linkDialogManager = new DialogLinkManager(getContext());
        }
        return linkDialogManager;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    /** Whether the network is up; when it is not, the user is told so. */
    public boolean checkNetToast() {
        boolean available = isNetworkAvailable();
        if (!available) {
            showNetworkUnavailable();
        }
        return available;
    }

    public void showNetworkUnavailable() {
        toast(getString(com.yy.mobile.plugin.main.R.string.str_network_not_capable));
    }

    public void toast(int resId) {
        if (getContext() != null) {
            toast(getContext().getString(resId));
        }
    }

    public void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void toast(String text, int duration) {
        // A null context or text is ignored. After toast("a"), a call to toast("b") reuses the
        // same Toast, which now shows "b".
        if (getContext() == null || text == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    // --- page status ---

    public void showLoading() {
        StatusUiHelper.showFragmentLoading(this);
    }

    public void showLoading(View view) {
        StatusUiHelper.showFragmentLoadingInView(this, view);
    }

    public void showLoading(int icon, int message) {
        StatusUiHelper.showFragmentLoadingAt(this, icon, message);
    }

    public void showLoading(View view, int icon, int message) {
        StatusUiHelper.showFragmentLoadingInViewAt(this, view, icon, message);
    }

    public void showReload() {
        StatusUiHelper.showFragmentReload(this);
    }

    public void showReload(int icon, int message) {
        StatusUiHelper.showFragmentReloadAt(this, icon, message);
    }

    public void showReload(View view, int icon, int message) {
        StatusUiHelper.showFragmentReloadInViewAt(this, view, icon, message);
    }

    public void showNoData() {
        // Icon 0 and the plugin's no_list_data string are the defaults.
        showNoData(0, com.yy.mobile.plugin.main.R.string.no_list_data);
    }

    public void showNoData(int icon, int message) {
        StatusUiHelper.showFragmentNoDataAt(this, icon, message);
    }

    public void showNoData(int icon, CharSequence message) {
        // Uses the fragment's own root view; with no view yet, the call below returns without a
        // change.
        showNoData(getView(), icon, message);
    }

    public void showNoData(View view, int icon, int message) {
        StatusUiHelper.showFragmentNoDataInViewAt(this, view, icon, message);
    }

    public void showNoData(View view, int icon, CharSequence message) {
        // Returns without a change when the activity is gone, the view is null, or the view holds
        // no status_layout with a positive id.
        if (!checkActivityValid() || view == null) {
            return;
        }
        View status = view.findViewById(com.yy.mobile.plugin.main.R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            Logger2.error(this, "showNoData: no status layout");
            return;
        }
        com.yy.mobile.ui.common.NoDataFragment fragment = com.yy.mobile.ui.common.NoDataFragment
                .newInstance(icon, message == null ? null : message.toString());
        fragment.setListener(getLoadListener());
        // Replacing under the shared tag swaps out whatever status child was shown before.
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Fills the same container under the same tag as showNoData, but returns without a log when it
     * cannot.
     */
    public void showNoDataWithBtn(int icon, String message, String buttonText, View.OnClickListener listener) {
        if (!checkActivityValid() || getView() == null) {
            return;
        }
        View status = getView().findViewById(com.yy.mobile.plugin.main.R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            return;
        }
        com.yy.mobile.ui.common.NoDataFragmentWithBtn fragment = com.yy.mobile.ui.common.NoDataFragmentWithBtn
                .newInstance(icon, message);
        // The button's text and listener come straight from the caller, not from getLoadListener.
        fragment.setButton(buttonText, listener);
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    public void showNetworkErr() {
        StatusUiHelper.showFragmentNetworkError(this);
    }

    public void showNoMobileLiveData() {
        if (!checkActivityValid() || getView() == null) {
            return;
        }
        View status = getView().findViewById(com.yy.mobile.plugin.main.R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            return;
        }
        NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
        // The same listener that onViewStateRestored gives a restored NoMobileLiveFragment.
        fragment.setListener(getNoMobileLiveDataListener());
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    public void showPageError(int icon) {
        // A page-level error is shown as the load-more reload bar with the given icon.
        StatusUiHelper.showFragmentLoadMoreReload(this, icon);
    }

    public void showPageError(View view, int icon) {
        StatusUiHelper.showFragmentLoadMoreReloadInView(this, view, icon);
    }

    public void showPageLoading() {
        StatusUiHelper.hideFragmentLoadMore(this);
    }

    public void hideStatus() {
        StatusUiHelper.removeFragmentStatus(this);
    }
}
