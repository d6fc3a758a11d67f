/*
 * Click handler that opens the living preview screen, then reports a nav statistics event with id
 * 1002, label "0002" and the line data's id.
 */
package com.yy.mobile.ui.home;

import android.app.Activity;
import android.view.View;

import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.garvato.core.live.livedata.LineData;

class LivingHomeAdapterPreviewListener implements View.OnClickListener {

    final LivingHomeAdapter adapter;
    final LineData data;

    LivingHomeAdapterPreviewListener(LivingHomeAdapter adapter, LineData data){
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the adapter's context to be an Activity, or the click throws a
        // ClassCastException.
        NavigationUtils.toLivingPreview((Activity)(adapter.context), -1);
        LivingStatisticUtils.reportNavEvent(adapter.navInfo, adapter.navItem, 1002, data.id, "0002");
    }
}
