/*
 * Puts the record screen's title bar and pull-to-refresh list into the matching fields of
 * MelonCoinRecordActivity, and clears them again on unbind. The one-argument constructor searches
 * the activity window's decor view, so it must run after the content view is set. Unbind may run
 * only once.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class MelonCoinRecordActivity_ViewBinding implements Unbinder {
    private MelonCoinRecordActivity target;

    @UiThread
    public MelonCoinRecordActivity_ViewBinding(MelonCoinRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MelonCoinRecordActivity_ViewBinding(MelonCoinRecordActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws, naming the field, when the id is missing from the
        // searched hierarchy or the view has another type, so a layout change shows up here at
        // bind time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SimpleTitleBar.class);
        target.mRecordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'mRecordList'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MelonCoinRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets the check above reject a second unbind.
        this.target = null;

        target.mTitleBar = null;
        target.mRecordList = null;
    }
}
