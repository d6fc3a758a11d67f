/*
 * A fragment showing a no-network layout whose root is tappable; each tap rechecks connectivity
 * and shows a short toast only while the network is still unavailable, otherwise doing nothing.
 */
package com.yy.peiwan.baseui.widget.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yy.common.util.AppContextHolder;
import com.yy.common.util.NetworkUtils;
import com.yy.core.R;

/**
 * 无网络
 */
public class NetworkErrorFragment extends Fragment {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked against the hosting activity on every tap, so the toast reflects the state
            // at that moment.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                showNetworkError();
            }
        }
    };

    public static NetworkErrorFragment newInstance() {
        return new NetworkErrorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_network_error, container, false);
        root.setOnClickListener(clickListener);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showNetworkError() {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(AppContextHolder.getInstance().getAppContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
    }
}
