/*
 * Shows the empty-list screen: an icon, a tip text and, in the offset layout, an extra text pushed
 * down by a top margin. The factories pack the tip, drawable and offset into the arguments.
 * onCreateView reads the tip and drawable from saved state first, then from the arguments, then
 * falls back to the defaults, and it replaces an empty tip or a non-positive drawable with the
 * defaults. A tap retries through AbsStatusFragment when the network is down and otherwise
 * forwards to retryClickListener.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.DisplayUtils;
import com.garvato.baseapi.R;

/**
 * 数据为空时候的界面
 */

public class NoDataFragment extends AbsStatusFragment {

    public final static String TIP_ARG_KEY = "TIP_PARAM";
    public final static String DRAWABLE_ARG_KEY = "DRAWABLE_PARAM";
    private final static String OFFSET_ARG_KEY = "OFFSET_PARAM";

    // 无数据的提示文字
    private CharSequence tipText;
    private int drawableResId;
    private int verticalOffset = 0;

    public static NoDataFragment newInstance() {
        return new NoDataFragment();
    }


    /**
     * A drawableResId of 0 or a null or empty tipText is accepted here and replaced by the
     * defaults in onCreateView.
     */
    public static NoDataFragment newInstance(int drawableResId, CharSequence tipText) {
        Bundle args = new Bundle();
        args.putCharSequence(TIP_ARG_KEY, tipText);
        args.putInt(DRAWABLE_ARG_KEY, drawableResId);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * marginTop is held in the field and in the arguments. A nonzero value picks the
     * alternate layout and is treated as dp.
     */
    public static NoDataFragment newInstanceWithOffset(int drawableResId, CharSequence tipText, int marginTop) {
        Bundle args = new Bundle();
        args.putCharSequence(TIP_ARG_KEY, tipText);
        args.putInt(DRAWABLE_ARG_KEY, drawableResId);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        // Set on the field as well as in the arguments; onCreateView prefers the argument and uses
        // the field only as the default when the key is missing.
        fragment.verticalOffset = marginTop;
        args.putInt(OFFSET_ARG_KEY, marginTop);
        DisplayUtils.getInstance().updateForActivity(fragment.getActivity());
        return fragment;
    }

    public NoDataFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(TIP_ARG_KEY, tipText);
        outState.putInt(DRAWABLE_ARG_KEY, drawableResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getArguments() != null) {
            // The offset is not written to outState, so the arguments are its only source when the
            // view is rebuilt.
            verticalOffset = getArguments().getInt(OFFSET_ARG_KEY, verticalOffset);
        }
        if (verticalOffset != 0) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_vertical_position_change, container,
                    false);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data, container,
                    false);
        }
        view.setOnClickListener(clickListener);
        // Saved state takes priority over the arguments. onSaveInstanceState stores the
        // already-resolved tip and drawable under the same keys, so a rebuilt view shows what the
        // first one showed.
        if (savedInstanceState != null) {
            tipText = savedInstanceState.getCharSequence(TIP_ARG_KEY);
            drawableResId = savedInstanceState.getInt(DRAWABLE_ARG_KEY, R.drawable.icon_neirongkong);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                tipText = args.getCharSequence(TIP_ARG_KEY);
                drawableResId = args.getInt(DRAWABLE_ARG_KEY, R.drawable.icon_neirongkong);
            } else {
                tipText = getString(R.string.no_list_data);
                drawableResId = R.drawable.icon_neirongkong;
            }
        }

        // A caller passing a null or empty tip, or 0 as the drawable, still gets the no_list_data
        // text and the icon_neirongkong icon.
        if (tipText == null || tipText.length() <= 0) {
            tipText = getString(R.string.no_list_data);
        }

        if (drawableResId <= 0) {
            drawableResId = R.drawable.icon_neirongkong;
        }

        RecycleImageView icon = (RecycleImageView) view.findViewById(R.id.no_data_icon);
        // This text view is only looked up for the offset layout, and its params are cast to
        // RelativeLayout.LayoutParams, so its parent there must be a RelativeLayout. An offset of
        // 24 becomes dpToPx(24) pixels of top margin.
        if (verticalOffset != 0) {
            TextView textView = (TextView) view.findViewById(R.id.favorite_only_seen_by_yourself);
            textView.setText(R.string.str_favor_video_only_seen_by_you);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = DisplayUtils.getInstance().dpToPx(verticalOffset);
            textView.setLayoutParams(params);
        }
        // The icon may be absent from the inflated layout, but no_data_text is used without a null
        // check and must exist in both layouts.
        if (icon != null) {
            BitmapDecoder.displayResource(drawableResId, icon, ImageOptions.getDefault());
            icon.setImageResource(drawableResId);
        }
        ((TextView) view.findViewById(R.id.no_data_text)).setText(tipText);

        return view;
    }


    /**
     * Retries are not throttled here: every tap while offline calls retry().
     */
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
