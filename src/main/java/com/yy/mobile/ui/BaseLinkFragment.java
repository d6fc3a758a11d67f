package com.yy.mobile.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.garvato.core.ICoreManagerBase;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.utils.StatusUiHelper;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.pager.IPagerPosition;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;

/**
 * The base of the main app's page fragments: shows the page's status (loading, reload, no data,
 * network error) in its "status_layout" container, keeps a dialog manager and a main-thread
 * handler for the page, registers the page for core events from onCreate to onDestroy, and follows
 * its pager's selection.
 */
public class BaseLinkFragment extends BaseFragment implements IDataStatus, IPagerPosition {

    private static final String STATUS_TAG = "STATUS_TAG";

    private Context context;

    private Toast toast;

    private DialogLinkManager linkDialogManager;

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected boolean selected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        ICoreManagerBase.addClient(this);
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
        handler.removeCallbacksAndMessages(null);
        linkDialogManager = null;
        ICoreManagerBase.removeClient(this);
    }

    /** The activity the page was created in; null before onCreate. */
    @Override
    public Context getContext() {
        return context != null ? context : getActivity();
    }

    public Handler getHandler() {
        return handler;
    }

    public DialogLinkManager getLinkDialogManager() {
        if (getActivity() instanceof IDialogBaseActivity) {
            return ((IDialogBaseActivity) getActivity()).getDialogLinkManager();
        }
        if (linkDialogManager == null && getContext() != null) {
            linkDialogManager = new DialogLinkManager(getContext());
        }
        return linkDialogManager;
    }

    public LoginStateType getLoginState() {
        return LoginUtil.getLoginState();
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

    @Override
    public void showLoading() {
        StatusUiHelper.showFragmentLoading(this);
    }

    @Override
    public void showLoading(View view) {
        StatusUiHelper.showFragmentLoadingInView(this, view);
    }

    @Override
    public void showLoading(int icon, int message) {
        StatusUiHelper.showFragmentLoadingAt(this, icon, message);
    }

    @Override
    public void showLoading(View view, int icon, int message) {
        StatusUiHelper.showFragmentLoadingInViewAt(this, view, icon, message);
    }

    @Override
    public void showReload() {
        StatusUiHelper.showFragmentReload(this);
    }

    @Override
    public void showReload(int icon, int message) {
        StatusUiHelper.showFragmentReloadAt(this, icon, message);
    }

    @Override
    public void showReload(View view, int icon, int message) {
        StatusUiHelper.showFragmentReloadInViewAt(this, view, icon, message);
    }

    @Override
    public void showNoData() {
        showNoData(0, com.yy.mobile.plugin.main.R.string.no_list_data);
    }

    @Override
    public void showNoData(int icon, int message) {
        StatusUiHelper.showFragmentNoDataAt(this, icon, message);
    }

    @Override
    public void showNoData(int icon, CharSequence message) {
        showNoData(getView(), icon, message);
    }

    @Override
    public void showNoData(View view, int icon, int message) {
        StatusUiHelper.showFragmentNoDataInViewAt(this, view, icon, message);
    }

    @Override
    public void showNoData(View view, int icon, CharSequence message) {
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
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    @Override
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
        fragment.setButton(buttonText, listener);
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void showNetworkErr() {
        StatusUiHelper.showFragmentNetworkError(this);
    }

    @Override
    public void showNoMobileLiveData() {
        if (!checkActivityValid() || getView() == null) {
            return;
        }
        View status = getView().findViewById(com.yy.mobile.plugin.main.R.id.status_layout);
        if (status == null || status.getId() <= 0) {
            return;
        }
        NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
        fragment.setListener(getNoMobileLiveDataListener());
        getChildFragmentManager().beginTransaction().replace(status.getId(), fragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void showPageError(int icon) {
        StatusUiHelper.showFragmentLoadMoreReload(this, icon);
    }

    @Override
    public void showPageError(View view, int icon) {
        StatusUiHelper.showFragmentLoadMoreReloadInView(this, view, icon);
    }

    @Override
    public void showPageLoading() {
        StatusUiHelper.hideFragmentLoadMore(this);
    }

    @Override
    public void hideStatus() {
        StatusUiHelper.removeFragmentStatus(this);
    }

    // --- pager selection ---

    @Override
    public void setPosition(int position) {
    }

    @Override
    public void onSelected(int position) {
        selected = true;
    }

    @Override
    public void onUnSelected(int position) {
        selected = false;
    }

    @Override
    public void onPageScrollComplete(int position) {
    }
}
