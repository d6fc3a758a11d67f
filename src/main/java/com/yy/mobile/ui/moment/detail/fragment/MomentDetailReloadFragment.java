/*
 * Reload status view for the moment detail page, sized to the space left below the header and tabs
 * and above the bottom bar. onCreateView computes that height from the window's visible frame, and
 * the click listener sends a retry through isActivityAlive and a network check.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.ixnofen.R;

/**
 * Reload status view for the moment detail page. A click retries through retryClickListener only when
 * the activity is alive and the network is available.
 */
public class MomentDetailReloadFragment extends AbsStatusFragment {

    public MomentDetailReloadFragment() {
    }

    public static MomentDetailReloadFragment newInstance() {
        return new MomentDetailReloadFragment();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isActivityAlive()) {
                return;
            } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                // With no network the click calls the inherited retry() instead of the retry
                // listener.
                retry();
            } else if (retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reload, container, false);

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        ViewGroup.LayoutParams params =  view.getLayoutParams();
        // Visible frame height minus the bottom bar, top header and tab heights; e.g. a frame of
        // 1800 with 150, 144 and 120 gives 1386.
        params.height = (int) (frame.bottom - frame.top
                - getResources().getDimension(com.yy.mobile.plugin.main.R.dimen.moment_detail_bottom_layout_height)
                - getResources().getDimension(R.dimen.top_header_height)
                - getResources().getDimension(com.yy.mobile.plugin.main.R.dimen.moment_detail_tab_heigth));
        view.setLayoutParams(params);
        view.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Reports false when the fragment is detached or its activity is finishing; the destroyed
     * check runs only on API 17 and above, where isDestroyed exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        boolean isActivityAlive = true;
        if (this.getActivity() == null) {
            Logger2.warn(this, "Fragment " + this + " not attached to Activity");
            isActivityAlive = false;
        } else if (this.getActivity().isFinishing()) {
            Logger2.warn(this, "activity is finishing");
            isActivityAlive = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.getActivity().isDestroyed()) {
            Logger2.warn(this, "activity is isDestroyed");
            isActivityAlive = false;

        }
        return isActivityAlive;
    }
}
