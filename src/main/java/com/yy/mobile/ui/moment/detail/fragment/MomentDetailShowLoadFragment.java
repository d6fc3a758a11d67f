/*
 * Loading status view for the moment detail page, sized like the reload view: the visible window
 * frame minus the bottom bar, top header and tab heights.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.common.AbsStatusFragment;
import com.ixnofen.R;

public class MomentDetailShowLoadFragment extends AbsStatusFragment {
    public MomentDetailShowLoadFragment() {
    }

    public static MomentDetailShowLoadFragment newInstance() {
        return new MomentDetailShowLoadFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loading, container, false);

        // Any exception while sizing, such as a missing activity, leaves the view at its inflated
        // height.
        try {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) (frame.bottom - frame.top
                    - getResources().getDimension(com.yy.mobile.plugin.main.R.dimen.moment_detail_bottom_layout_height)
                    - getResources().getDimension(R.dimen.top_header_height)
                    - getResources().getDimension(com.yy.mobile.plugin.main.R.dimen.moment_detail_tab_heigth));
            view.setLayoutParams(params);
        } catch (Exception e) {

        }
        return view;
    }
}
