/*
 * Shows the base no-data view and, in landscape only, resizes the no-data icon to 100 by 100 dp.
 * newInstance2 stores the tip text and drawable id as fragment arguments. onCreateView lets the
 * base class build the view first and then adjusts the icon; any failure is logged and the
 * unchanged view is returned.
 */
package com.yy.mobile.ui.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garvato.baseapi.R;

public class FitLandScapeNoDataFragment extends NoDataFragment {
    public static NoDataFragment newInstance2(int aResId, CharSequence aResString) {
        Bundle tBundle = new Bundle();
        // Stored under the keys "TIP_PARAM" and "DRAWABLE_PARAM" on a FitLandScapeNoDataFragment,
        // which is returned as the base type.
        tBundle.putCharSequence("TIP_PARAM", aResString);
        tBundle.putInt("DRAWABLE_PARAM", aResId);
        NoDataFragment tFragment = new FitLandScapeNoDataFragment();
        tFragment.setArguments(tBundle);
        return tFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container, savedInstanceState);
        try {
            int orientation = getActivity().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                View noDataIcon = view.findViewById(R.id.no_data_icon);
                // The cast works only when the icon sits in a RelativeLayout; any other parent
                // throws, and the catch below handles it.
                RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams)

                        noDataIcon.getLayoutParams();
                iconLayoutParams.width = dp2px(100);
                iconLayoutParams.height = dp2px(100);
                noDataIcon.setLayoutParams(iconLayoutParams);
            }
        }catch (Throwable th){
            Log.e("Fit...NoDataFragment","Empty Catch on " + "onCreateView",th);
        }
        return view;
    }

    protected int dp2px(int dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adds 0.5 before truncating to round to the nearest pixel: at density 2.625, 100 dp gives
        // 262.5 + 0.5 = 263 px.
        return (int) (metrics.density * dp + 0.5f);
    }
}
