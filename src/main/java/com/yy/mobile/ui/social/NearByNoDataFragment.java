/*
 * Empty-state page for the nearby list that shows an optional tip text, icon and button. The
 * factory stores the three resource ids in the fragment arguments; onCreateView reads them from
 * the saved state if present, otherwise from the arguments, and onSaveInstanceState writes them
 * back under the same keys so a recreated fragment shows the same content. The whole page is one
 * click target whose behaviour depends on network availability.
 */
package com.yy.mobile.ui.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.util.NetworkUtils;

public class NearByNoDataFragment extends AbsStatusFragment {

    /**
     * Resource ids for tip, icon and button text; 0 means not supplied.
     */
    private int tipResId;
    private int drawableResId;
    private int btnTextResId;

    public static final String TIP_PARAM_KEY = "TIP_PARAM";
    public static final String DRAWABLE_PARAM_KEY = "DRAWABLE_PARAM";
    public static final String BTN_PARAM_KEY = "BTN_PARAM";

    public NearByNoDataFragment() {
    }

    /**
     * Argument order differs from key storage: iconResId goes under DRAWABLE_PARAM_KEY and
     * tipTextResId under TIP_PARAM_KEY.
     */
    public static NearByNoDataFragment newInstanceWithParams(
            int iconResId,
            int tipTextResId,
            int btnTextResId
    ) {
        Bundle args = new Bundle();
        args.putInt(TIP_PARAM_KEY, tipTextResId);
        args.putInt(DRAWABLE_PARAM_KEY, iconResId);
        args.putInt(BTN_PARAM_KEY, btnTextResId);
        NearByNoDataFragment fragment = new NearByNoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_near_by, container, false);
        view.setOnClickListener(clickListener);

        // Saved state wins over arguments; if both are absent the fields keep their current
        // values, initially 0.
        if (savedInstanceState != null) {
            tipResId = savedInstanceState.getInt(TIP_PARAM_KEY, 0);
            drawableResId = savedInstanceState.getInt(DRAWABLE_PARAM_KEY, 0);
            btnTextResId = savedInstanceState.getInt(BTN_PARAM_KEY, 0);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                tipResId = args.getInt(TIP_PARAM_KEY, 0);
                drawableResId = args.getInt(DRAWABLE_PARAM_KEY, 0);
                btnTextResId = args.getInt(BTN_PARAM_KEY, 0);
            }
        }
        // An id of 0 keeps the tip text defined in the layout.
        if (tipResId > 0) {
            TextView tipText = (TextView) view.findViewById(R.id.near_by_no_data_txt);
            if (tipText != null) {
                tipText.setText(getResources().getString(tipResId));
            }
        }
        if (drawableResId > 0) {
            RecycleImageView iconImg = (RecycleImageView) view.findViewById(R.id.near_by_no_data_icon);
            if (iconImg != null) {
                // The icon is passed to the image loader and also set directly as the view's
                // resource.
                ImageLoader.loadImage(drawableResId, iconImg, ImageOptions.getDefault());
                iconImg.setImageResource(drawableResId);
            }
        }
        TextView btnText = (TextView) view.findViewById(R.id.near_by_no_data_btn);
        if (btnText != null) {
            // Without a button text id the button is hidden, so newInstanceWithParams(icon, tip,
            // 0) gives a page with no button.
            if(btnTextResId > 0) {
                btnText.setText(getResources().getString(btnTextResId));
            }else{
                btnText.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * The whole page is clickable. Offline taps go to retry and never reach
     * retryClickListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(NearByNoDataFragment.this.getActivity())) {
                retry();
            } else if (retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writing the ids here is what lets onCreateView restore them from savedInstanceState
        // after recreation.
        super.onSaveInstanceState(outState);
        outState.putInt(TIP_PARAM_KEY, tipResId);
        outState.putInt(DRAWABLE_PARAM_KEY, drawableResId);
        outState.putInt(BTN_PARAM_KEY, btnTextResId);
    }
}
