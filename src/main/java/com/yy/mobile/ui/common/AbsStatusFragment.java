/*
 * Base status fragment that stores the page's retry listener; subclasses fire it from retry or
 * from their own tap handling.
 */
package com.yy.mobile.ui.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.util.NetworkUtils;

/**
 * Base of the status fragments: holds the page's retry listener.
 */
public abstract class AbsStatusFragment extends Fragment implements IStatusFragment {

    protected View.OnClickListener retryClickListener;

    @Override
    public void setListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
    }

    /** A tap while offline: the user is told that the network is still down. */
    protected void retry() {
        // The offline check comes first, so while offline the listener is never called and the
        // user only gets the fixed toast; with no activity attached, the listener is called
        // directly.
        if (getActivity() != null && !NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (retryClickListener != null) {
            retryClickListener.onClick(getView());
        }
    }
}
