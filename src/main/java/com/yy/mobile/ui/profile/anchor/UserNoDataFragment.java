/*
 * Shows an empty-state screen with an icon and a tip text, and a tap anywhere on it retries. The
 * icon resource and tip are taken from saved state, else from the arguments, else from built-in
 * defaults. They are saved again so that a re-created fragment shows the same pair.
 */
package com.yy.mobile.ui.profile.anchor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.util.NetworkUtils;

public class UserNoDataFragment extends AbsStatusFragment {

    public static final String TIP_PARAM_KEY = "TIP_PARAM";
    public static final String DRAWABLE_PARAM_KEY = "DRAWABLE_PARAM";

    private CharSequence tip;
    private int drawableRes;

    /**
     * Without a network it calls the inherited retry() and stops; with a network it passes the
     * click to retryClickListener, if one has been set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                retry();
                return;
            }
            if (retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        }
    };

    public static UserNoDataFragment newInstance() {
        return new UserNoDataFragment();
    }

    /**
     * Keeps both values in the arguments so they are still there when the fragment is re-created.
     */
    public static UserNoDataFragment newInstanceWithTip(int drawableRes, CharSequence tip) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(TIP_PARAM_KEY, tip);
        bundle.putInt(DRAWABLE_PARAM_KEY, drawableRes);

        UserNoDataFragment fragment = new UserNoDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.user_fragment_no_data, container, false);
        contentView.setOnClickListener(clickListener);

        // Saved state takes precedence over the arguments; with neither, the generic tip and the
        // default icon are used.
        if(savedInstanceState != null) {
            tip = savedInstanceState.getCharSequence(TIP_PARAM_KEY);
            drawableRes = savedInstanceState.getInt(DRAWABLE_PARAM_KEY, com.ixnofen.R.drawable.icon_neirongkong);
        } else {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                tip = bundle.getCharSequence(TIP_PARAM_KEY);
                drawableRes = bundle.getInt(DRAWABLE_PARAM_KEY, com.ixnofen.R.drawable.icon_neirongkong);
            } else {
                tip = getString(com.ixnofen.R.string.no_list_data);
                drawableRes = com.ixnofen.R.drawable.icon_neirongkong;
            }
        }
        // Also replaces an empty tip passed in by the caller or restored from saved state.
        if(tip == null || tip.length() <= 0) {
            tip = getString(com.ixnofen.R.string.no_list_data);
        }
        // A zero or negative ID is not a valid resource, so the default icon replaces it, as with
        // newInstanceWithTip(0, tip).
        if(drawableRes <= 0) {
            drawableRes = com.ixnofen.R.drawable.icon_neirongkong;
        }

        RecycleImageView img = (RecycleImageView)contentView.findViewById(com.ixnofen.R.id.no_data_icon);
        if(img != null) {
            ImageLoader.displayResource(drawableRes, img, ImageOptions.getNoDataOptions());
            // The drawable is also set directly on the view, in addition to the loader call above.
            img.setImageDrawable(getResources().getDrawable(drawableRes));
        }
        TextView txt = (TextView) contentView.findViewById(com.ixnofen.R.id.no_data_text);
        txt.setText(tip);

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the resolved values, defaults included, so a restore gets the same icon and tip.
        outState.putCharSequence(TIP_PARAM_KEY, tip);
        outState.putInt(DRAWABLE_PARAM_KEY, drawableRes);
    }

}
