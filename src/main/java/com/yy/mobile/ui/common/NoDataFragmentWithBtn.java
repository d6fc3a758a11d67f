/*
 * Shows the empty-list screen with an icon, a tip text and one button whose label and click
 * handler come from setButton. onCreateView reads the tip and drawable from saved state, then from
 * the arguments, then from the defaults. Before filling the views, it swaps an empty tip or a
 * non-positive drawable for the defaults.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.baseapi.R;

public class NoDataFragmentWithBtn extends AbsStatusFragment {

    private final static String TIP_ARG_KEY = "TIP_PARAM";
    private final static String DRAWABLE_ARG_KEY = "DRAWABLE_PARAM";

    // 无数据的提示文字
    private CharSequence tipText;
    private int drawableResId;
    private String buttonText;
    /**
     * Held only in fields: neither button field goes into the arguments or outState. A recreated
     * fragment therefore shows a button with no text and no handler unless setButton is called
     * again before its view is built.
     */
    private View.OnClickListener buttonClickListener;

    public static NoDataFragmentWithBtn newInstance(int drawableResId, CharSequence tipText) {
        Bundle args = new Bundle();
        args.putCharSequence(TIP_ARG_KEY, tipText);
        args.putInt(DRAWABLE_ARG_KEY, drawableResId);
        NoDataFragmentWithBtn fragment = new NoDataFragmentWithBtn();
        fragment.setArguments(args);
        return fragment;
    }

    public NoDataFragmentWithBtn() {

    }


    /**
     * Must be called before onCreateView, the only place the text and listener are applied to the
     * button; a later call does not change a view that already exists.
     */
    public void setButton(String text, View.OnClickListener listener){
        buttonText = text;
        buttonClickListener = listener;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(TIP_ARG_KEY, tipText);
        outState.putInt(DRAWABLE_ARG_KEY, drawableResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_with_btn, container,
                false);
        // Same order as for the tip and drawable written in onSaveInstanceState: saved values
        // first, then the arguments, then no_list_data and icon_neirongkong.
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

        if (tipText == null || tipText.length() <= 0) {
            tipText = getString(R.string.no_list_data);
        }

        if (drawableResId <= 0) {
            drawableResId = R.drawable.icon_neirongkong;
        }

        // The icon may be missing from the layout, but no_data_text and no_data_btn are used
        // without null checks.
        RecycleImageView icon = (RecycleImageView) view.findViewById(R.id.no_data_icon);
        if (icon != null) {
            BitmapDecoder.displayResource(drawableResId, icon, ImageOptions.getDefault());
            icon.setImageResource(drawableResId);
        }
        ((TextView) view.findViewById(R.id.no_data_text)).setText(tipText);

        // A null listener from setButton leaves the button with no click handler.
        Button btn = (Button) view.findViewById(R.id.no_data_btn);
        btn.setOnClickListener(buttonClickListener);
        btn.setText(buttonText);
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
