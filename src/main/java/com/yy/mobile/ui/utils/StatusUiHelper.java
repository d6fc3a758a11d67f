/*
 * Shows one status screen at a time (loading, reload, no data or network error) by putting a
 * fragment into the view whose id is status_layout. It also switches the load-more footer held by
 * a StatusLayout. Activity methods search the activity and use its support fragment manager.
 * Fragment methods search the fragment's view, or a given root, and use the child fragment
 * manager. The show methods check that the host is alive, then that the container exists with a
 * positive id, and then replace its content under one shared tag that the remove methods look up.
 */
package com.yy.mobile.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.BaseFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.ixnofen.R;

/**
 * 加载中Helper
 */
public class StatusUiHelper {
    /**
     * Every status fragment is added under this tag, so removeStatusFragment and
     * removeFragmentStatus can find whichever status was added last without knowing its type.
     */
    private static final String FRAGMENT_TAG = "STATUS_TAG";

    /**
     * These shortcuts pass 0 for both extra arguments of the full variants; the status fragment's
     * newInstance decides what 0 means.
     */
    public static void showLoading(BaseActivity activity) {
        showLoadingFragment(activity, 0, 0);
    }

    public static void showLoadingInView(BaseActivity activity, View custom) {
        showLoadingFragmentInView(activity, custom, 0, 0);
    }

    public static void showReload(BaseActivity activity) {
        showReloadFragment(activity, 0, 0);
    }

    public static void showNoData(BaseActivity activity) {
        showNoDataFragment(activity, 0, 0);
    }

    public static void showLoadingFragment(BaseActivity activity, int id, int defaultId) {
        // A finishing or destroyed activity must not receive a fragment transaction, so the call
        // stops before touching the view tree.
        if (!isActivityAlive(activity)) return;
        View status = activity.findViewById(R.id.status_layout);
        // A missing container, or one whose id is not positive, cannot be the target of replace,
        // so the call logs and returns.
        if (status == null || status.getId() <= 0) {
            Logger2.error(activity.toString(), "tester, had not set layout id ");
            return;
        }
        LoadingFragment loading = LoadingFragment.newInstance(id, defaultId);
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, at the cost that the change may be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().replace(status.getId(), loading, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void showLoadingFragmentInView(BaseActivity activity, View custom, int id, int defaultId) {

    }

    public static void showReloadFragment(BaseActivity activity, int id, int defaultId) {
        if (!isActivityAlive(activity)) return;
        View status = activity.findViewById(R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            Logger2.error(activity.toString(), "tester, had not set layout id ");
            return;
        }
        ReloadFragment reload = ReloadFragment.newInstance(id, defaultId);
        // Taps on retry are reported to the activity's load listener, so the activity decides how
        // to reload.
        reload.setListener(activity.getLoadListener());
        activity.getSupportFragmentManager().beginTransaction().replace(status.getId(), reload, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void showReloadFragmentInView(BaseActivity activity, View custom, int id, int defaultId) {

    }

    public static void showNoDataFragment(BaseActivity activity, int id, int defaultMessage) {
        if (!isActivityAlive(activity)) return;
        View status = activity.findViewById(R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            Logger2.error(activity.toString(), "tester, had not set layout id ");
            return;
        }
        // A message resource of 0 becomes an empty string, and any other id is resolved as a
        // string through the core application context.
        NoDataFragment nodata = NoDataFragment.newInstance(id, defaultMessage == 0 ? "" : CoreManager.getContext().getString(defaultMessage));
        nodata.setListener(activity.getLoadListener());
        activity.getSupportFragmentManager().beginTransaction().replace(status.getId(), nodata, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void showNoDataFragmentInView(BaseActivity activity, View custom, int id, int defaultMessage) {

    }

    public static void showNetworkErrorFragment(BaseActivity activity) {
        if (!isActivityAlive(activity)) return;
        View status = activity.findViewById(R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            Logger2.error(activity.toString(), "tester, had not set layout id ");
            return;
        }
        NetworkErrorFragment error = NetworkErrorFragment.newInstance();
        error.setListener(activity.getLoadListener());
        activity.getSupportFragmentManager().beginTransaction().replace(status.getId(), error, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void removeStatusFragment(BaseActivity activity) {
        // Nothing happens when no fragment has the tag, and this method does not check whether the
        // activity is alive.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }


    public static void showLoadMoreReload(BaseActivity activity, int error) {
        if (!isActivityAlive(activity)) return;
        View viewMore = activity.findViewById(R.id.loading_more);
        if (viewMore == null) {
            Logger2.error(activity.toString(), "tester, showReload more is NULL");
            return;
        }
        // The loading_more view must sit directly inside a StatusLayout; any other parent makes
        // this cast throw ClassCastException.
        StatusLayout statusLayout = (StatusLayout) viewMore.getParent();
        // This turns the footer into a tap-to-refresh state carrying the error code, and a tap
        // calls the activity's load-more listener.
        statusLayout.showClickToRefresh(error, activity.getLoadMoreListener());
    }

    public static void showLoadMoreReloadInView(BaseActivity activity, View statusView, int error) {

    }

    public static void hideLoadMore(BaseActivity activity) {
        if (!isActivityAlive(activity)) return;
        View viewMore = activity.findViewById(R.id.loading_more);
        if (viewMore == null) {
            Logger2.error(activity.toString(), "tester, showReload more is NULL");
            return;
        }
        StatusLayout statusLayout = (StatusLayout) viewMore.getParent();
        // Hiding here means returning the footer to its loading state, not removing it from the
        // layout.
        statusLayout.showLoading();
    }

    @TargetApi(17)
    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17, so on older devices only null and finishing
        // activities count as dead. @TargetApi covers the version-guarded call for lint.
        return !(activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()));
    }

    public static void showFragmentLoading(BaseFragment fragment) {
        showFragmentLoadingAt(fragment, 0, 0);
    }

    public static void showFragmentLoadingInView(BaseFragment fragment, View view) {
        showFragmentLoadingInViewAt(fragment, view, 0, 0);
    }

    public static void showFragmentReload(BaseFragment fragment) {
        showFragmentReloadAt(fragment, 0, 0);
    }

    public static void showFragmentNoData(BaseFragment fragment) {
        showFragmentNoDataAt(fragment, 0, 0);
    }

    public static void showFragmentLoadingAt(BaseFragment fragment, int id, int defaultId) {
        // getView() is null before the fragment's view is created and after it is destroyed, in
        // which case the call does nothing.
        showFragmentLoadingInViewAt(fragment, fragment.getView(), id, defaultId);
    }

    public static void showFragmentLoadingInViewAt(BaseFragment fragment, View view, int id, int defaultId) {
        // Unlike the other fragment variants, this one returns on every failed check without
        // logging.
        if (!isFragmentAlive(fragment) || view == null) return;
        View status = view.findViewById(R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            return;
        }
        LoadingFragment loading = LoadingFragment.newInstance(id, defaultId);
        // The child fragment manager scopes the status to this fragment, so it never collides with
        // a status placed in the activity's container.
        fragment.getChildFragmentManager().beginTransaction().replace(status.getId(), loading, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void showFragmentReloadAt(BaseFragment fragment, int id, int defaultId) {
        showFragmentReloadInViewAt(fragment, fragment.getView(), id, defaultId);
    }

    public static void showFragmentReloadInViewAt(BaseFragment fragment, View view, int id, int defaultId) {
        if (!isFragmentAlive(fragment)) return;
        // The view is checked only after liveness, so a detached fragment returns before its view
        // is touched.
        if (view == null) {
            Logger2.error(fragment.toString(), "tester, showReload view is NULL");
            return;
        }
        View status = view.findViewById(R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            Logger2.error(fragment.toString(), "tester, had not set layout id ");
            return;
        }
        ReloadFragment reload = ReloadFragment.newInstance(id, defaultId);
        // The reload fragment reports to the host fragment's load listener, not the activity's.
        reload.setListener(fragment.getLoadListener());
        fragment.getChildFragmentManager().beginTransaction().replace(status.getId(), reload, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void showFragmentNoDataAt(BaseFragment fragment, int id, int defaultMessage) {
        showFragmentNoDataInViewAt(fragment, fragment.getView(), id, defaultMessage);
    }

    public static void showFragmentNoDataInViewAt(BaseFragment fragment, View view, int id, int defaultMessage) {
        if (!isFragmentAlive(fragment)) return;
        if (view == null) {
            Logger2.error(fragment.toString(), "tester, showNoData view is NULL");
            return;
        }
        View status = view.findViewById(R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            Logger2.error(fragment.toString(), "tester, had not set layout id ");
            return;
        }
        // This follows the activity version: 0 gives an empty message, and any other value is
        // looked up as a string resource.
        NoDataFragment nodata = NoDataFragment.newInstance(id, defaultMessage == 0 ? "" : CoreManager.getContext().getString(defaultMessage));
        nodata.setListener(fragment.getLoadListener());
        fragment.getChildFragmentManager().beginTransaction().replace(status.getId(), nodata, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void showFragmentNetworkError(BaseFragment fragment) {
        if (!isFragmentAlive(fragment)) return;
        // The fragment's own view is always used; no method takes a custom root for the network
        // error screen.
        View view = fragment.getView();
        if (view == null) {
            Logger2.error(fragment.toString(), "tester, showNetworkErr view is NULL");
            return;
        }
        View status = view.findViewById(R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            Logger2.error(fragment.toString(), "tester, had not set layout id ");
            return;
        }
        NetworkErrorFragment error = NetworkErrorFragment.newInstance();
        error.setListener(fragment.getLoadListener());
        fragment.getChildFragmentManager().beginTransaction().replace(status.getId(), error, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void removeFragmentStatus(BaseFragment fragment) {
        // Only the child manager is searched, so a status shown through the activity methods is
        // not found here.
        Fragment statusFragment = fragment.getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (statusFragment != null) {
            fragment.getChildFragmentManager().beginTransaction().remove(statusFragment).commitAllowingStateLoss();
        } else {
            Logger2.info(fragment.toString(), "tester, status fragment is NULL");
        }
    }


    public static void showFragmentLoadMoreReload(BaseFragment fragment, int error) {
        // The footer is searched inside the fragment's own view; getView() can be null here, and
        // the next method then logs and returns.
        showFragmentLoadMoreReloadInView(fragment, fragment.getView(), error);
    }

    public static void showFragmentLoadMoreReloadInView(BaseFragment fragment, View view, int error) {
        if (!isFragmentAlive(fragment)) return;
        if (view == null) {
            Logger2.error(fragment.toString(), "tester, showReload view is NULL");
            return;
        }
        View viewMore = view.findViewById(R.id.loading_more);
        if (viewMore == null) {
            Logger2.error(fragment.toString(), "tester, showReload more is NULL");
            return;
        }
        // The same rule as the activity version holds: loading_more's direct parent must be a
        // StatusLayout.
        StatusLayout statusLayout = (StatusLayout) viewMore.getParent();
        statusLayout.showClickToRefresh(error, fragment.getLoadMoreListener());
    }

    public static void hideFragmentLoadMore(BaseFragment fragment) {
        if (!isFragmentAlive(fragment)) return;
        View view = fragment.getView();
        if (view == null) {
            Logger2.error(fragment.toString(), "tester, showReload view is NULL");
            return;
        }
        View viewMore = view.findViewById(R.id.loading_more);
        if (viewMore == null) {
            Logger2.error(fragment.toString(), "tester, showReload more is NULL");
            return;
        }
        StatusLayout statusLayout = (StatusLayout) viewMore.getParent();
        // This resets the footer to its loading state rather than hiding it.
        statusLayout.showLoading();
    }

    public static boolean isFragmentAlive(BaseFragment fragment) {
        if (fragment == null) return false;
        // A fragment whose getActivity() is null because it is not attached counts as not alive.
        return isActivityAlive(fragment.getActivity());
    }
}
