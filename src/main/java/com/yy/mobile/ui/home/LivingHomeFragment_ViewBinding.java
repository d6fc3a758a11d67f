/*
 * Butter Knife view binding for LivingHomeFragment. The constructor looks up the refresh layout
 * and list view in the inflated view and assigns them to the fragment's fields, and unbind clears
 * those fields again. Binding must come after the view exists, and unbind may be called only once
 * per binding.
 */
package com.yy.mobile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yy.mobile.plugin.main.R;

public class LivingHomeFragment_ViewBinding implements Unbinder {
    private LivingHomeFragment target;

    @UiThread
    public LivingHomeFragment_ViewBinding(LivingHomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field if the id is
        // missing or the view is of another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_living_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_living_home, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivingHomeFragment target = this.target;
        // The target is cleared before the fields, so a second unbind call hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mListView = null;
    }
}
