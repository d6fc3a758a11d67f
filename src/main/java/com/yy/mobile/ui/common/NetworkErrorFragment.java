/*
 * Shows the network error screen and turns a tap anywhere on it into a retry. With no network, a
 * tap calls retry() from AbsStatusFragment at most once per two-second window, tracked through
 * lastClickTime. With the network up, the tap goes to retryClickListener instead, with no
 * throttle.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.util.NetworkUtils;
import com.garvato.baseapi.R;

public class NetworkErrorFragment extends AbsStatusFragment {

    private long lastClickTime;
    private static final long CLICK_INTERVAL_MS = 2000L;
    private long clickTime;

    public static NetworkErrorFragment newInstance() {
        return new NetworkErrorFragment();
    }

    public NetworkErrorFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each new view so the first tap on it always passes the two-second check.
        lastClickTime = 0;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_network_error, container, false);
        view.setOnClickListener(clickListener);
        return view;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                clickTime = System.currentTimeMillis();
                // Take taps at 10000 ms and 11500 ms: the first retries and sets lastClickTime,
                // and the second (gap 1500) is ignored. A tap at 12100 ms (gap 2100) retries
                // again.
                if (clickTime - lastClickTime > CLICK_INTERVAL_MS) {
                    retry();
                    lastClickTime = clickTime;
                }
            } else if (retryClickListener != null) {
                retryClickListener.onClick(v);

            }
        }
    };




}
