package com.yy.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.mvp.MvpFragment;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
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
 * <p>公共Fragment基类</p>
 *
 */
public class BaseFragment<P extends MvpPresenter<V>, V extends MvpView> extends MvpFragment<P, V>{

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
        View containerLayout = getView().findViewById(R.id.status_layout);
        if (containerLayout.getId() <= 0) {
            Logger2.error(this, "lisi, had not set layout id");
            return;
        }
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
        if (getActivity() != null && (BaseActivity) getActivity() != null) {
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
        return null;
    }

    /** What a tap on the "load more failed" bar does. */
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    /** What a tap on the "no live shows" status does. */
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    /** Whether the fragment is attached to an activity that is neither finishing nor destroyed. */
    public boolean checkActivityValid() {
        android.app.Activity activity = getActivity();
        return activity != null && !activity.isFinishing()
                && !(android.os.Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    public boolean isLogined() {
        return com.yy.mobile.bizmodel.login.LoginUtil.isLoggedIn();
    }
}
