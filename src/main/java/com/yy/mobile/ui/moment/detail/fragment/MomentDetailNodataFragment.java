/*
 * Shows a message filling the space left on screen when a moment-detail tab has no data, and
 * forwards taps to a retry action. The text travels through the fragment arguments and is set once
 * the view is inflated. The root height is the visible window height minus the bottom layout, top
 * header and tab heights, so the view covers exactly the area between them.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.valid.ValidUtils;
import com.ixnofen.R;

public class MomentDetailNodataFragment extends AbsStatusFragment {
    /**
     * Argument key under which newInstance stores the message and onCreateView reads it back.
     */
    private static String argKey = "nodata";
    private TextView noDataText;
    private String text;

    public static MomentDetailNodataFragment newInstance(String text) {
        MomentDetailNodataFragment fragment = new MomentDetailNodataFragment();
        Bundle bundle = new Bundle();
        bundle.putString(argKey, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_tab_no_data, container, false);
        noDataText = (TextView) view.findViewById(R.id.no_data_text);
        text = (String) getArguments().get(argKey);
        setMessage(text);
        Rect outRect = new Rect();
        // Measured from the activity's decor view, which exists even when no view has focus.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The layout params come from the container passed to inflate, so a container is needed
        // here.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Example: a visible frame 1800 px tall minus dimensions of 150, 144 and 120 px gives a
        // height of 1386 px.
        layoutParams.height = (int) ((outRect.bottom - outRect.top) -
                getResources().getDimension(com.yy.mobile.plugin.main.R.dimen.moment_detail_bottom_layout_height) -
                getResources().getDimension(R.dimen.top_header_height) -
                getResources().getDimension(com.yy.mobile.plugin.main.R.dimen.moment_detail_tab_heigth));
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(clickListener);
        return view;

    }


    public void setMessage(String text) {
        // Does nothing before the view exists or when the text is blank, keeping the layout's
        // default message.
        if (noDataText != null && !ValidUtils.isBlank(text)) {
            noDataText.setText(text);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a network the base class's retry() runs; with one, the tap goes to
            // retryClickListener if set.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                retry();
            } else {
                if (retryClickListener != null) {
                    retryClickListener.onClick(view);
                }
            }
        }
    };

}
