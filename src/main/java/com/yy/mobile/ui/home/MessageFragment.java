/*
 * Shows the message center as a pull-to-refresh list inside a titled page, reachable through the
 * "/TinyVideo/MESSAGE" route. onCreateView creates a MessageCenterPresenter with this fragment as
 * its view, starts a load, then binds the list view to the presenter. The presenter calls back
 * through the IMessageCenterView methods to get the handler, show toasts and the empty state, and
 * ask for the ignore-confirmation dialog. onDestroy pauses the presenter and clears pending
 * handler messages.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.messagenotifycenter.IMessageCenterPresenter;
import com.yy.mobile.ui.messagenotifycenter.IMessageCenterView;
import com.yy.mobile.ui.messagenotifycenter.MessageCenterPresenter;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.NetworkUtils;

@Route(path = "/TinyVideo/MESSAGE")
public class MessageFragment extends BaseFragment implements IMessageCenterView  {

    /**
     * The handler is created on the main looper, so presenter work posted through getHandler runs
     * on the UI thread.
     */
    private Handler handler = new MainThreadHandler(Looper.getMainLooper());
    private IMessageCenterPresenter presenter;
    private DialogLinkManager dialogLinkManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_center, null);
        presenter = new MessageCenterPresenter(this);
        // loadMore is called before initListView binds the list view to the presenter.
        presenter.loadMore();
        initTitleBar(view);
        initListView(view);
        return view;
    }

    private void initListView(View v){
        PullToRefreshListView lvMessageCenter = (PullToRefreshListView)v.findViewById(R.id.lv_message_center);
        presenter.bindListView(lvMessageCenter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setStatus(int resId) {
        Toast.makeText(getContext(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the result of checkActivityValid() unchanged.
     */
    @Override
    public boolean isLoading() {
        if(checkActivityValid()){
            return true;
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Returns the current network availability as reported by NetworkUtils.
        if(NetworkUtils.isNetworkAvailable(getContext())){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showNoData2() {
        // Uses the no-message picture and text for the empty state.
        showNoData(com.ixnofen.R.drawable.m_no_message_bg, R.string.no_data_mesaage);
    }

    @Override
    public void showConfirmDialog(final OkCancelDialogListener ls){
        String notifyText = getString(R.string.str_msg_ignore_content);
        OkCancelDialog dialog = new OkCancelDialog(notifyText, true, ls);
        getDialogLinkManager().showCustomDialog(dialog);
    }

    /**
     * The dialog manager is created lazily on first use and then reused for later dialogs.
     */
    public DialogLinkManager getDialogLinkManager(){
        if(dialogLinkManager == null){
            dialogLinkManager = new DialogLinkManager(getContext());
        }
        return dialogLinkManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onPause();
        }
        if (handler != null) {
            // Passing null removes every pending callback and message, so nothing the presenter
            // posted runs after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initTitleBar(View v){
        SimpleTitleBar  mTitleBar = (SimpleTitleBar) v.findViewById(R.id.message_center_title_bar);
        mTitleBar.setTitlte(getString(R.string.str_msg_center));
    }
}
