/*
 * Shows the no-mobile-live screen, which holds only an icon. The drawable comes from saved state,
 * then from the arguments, then from icon_no_mobilelive_data. A tap retries through
 * AbsStatusFragment when offline and otherwise forwards to retryClickListener.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.baseapi.R;

public class NoMobileLiveFragment extends AbsStatusFragment {

    /**
     * Only read in this class, never written to the arguments or outState here, so on a restore
     * the default icon is used unless the key was found.
     */
    private final static String DRAWABLE_ARG_KEY = "DRAWABLE_PARAM";

    private int drawableResId;

    public static NoMobileLiveFragment newInstance() {
        return new NoMobileLiveFragment();
    }

    public NoMobileLiveFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nomobile_data, container,
                false);
        view.setOnClickListener(clickListener);
        if (savedInstanceState != null) {
            drawableResId = savedInstanceState.getInt(DRAWABLE_ARG_KEY, R.drawable.icon_no_mobilelive_data);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                drawableResId = args.getInt(DRAWABLE_ARG_KEY, R.drawable.icon_no_mobilelive_data);
            } else {
                drawableResId = R.drawable.icon_no_mobilelive_data;
            }
        }
        // A stored id of 0 or below falls back to icon_no_mobilelive_data.
        if (drawableResId <= 0) {
            drawableResId = R.drawable.icon_no_mobilelive_data;
        }
        // No null check here: the layout must contain no_data_icon.
        RecycleImageView icon = (RecycleImageView) view.findViewById(R.id.no_data_icon);
        BitmapDecoder.displayResource(drawableResId, icon, ImageOptions.getDefault());
        icon.setImageResource(drawableResId);
        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                retry();
            } else if (retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        }
    };
}
