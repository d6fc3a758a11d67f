/*
 * Butter Knife view binding for LivingPagerFragment. The constructor finds the navigation
 * container and content container in the fragment's view and assigns them to its fields, and
 * unbind sets those fields back to null. One binding supports a single unbind.
 */
package com.yy.mobile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class LivingPagerFragment_ViewBinding implements Unbinder {
    private LivingPagerFragment target;

    @UiThread
    public LivingPagerFragment_ViewBinding(LivingPagerFragment target, View source) {
        this.target = target;

        // Both lookups throw if the id is absent or the view is not a ViewGroup.
        target.mLiveNavLayout = Utils.findRequiredViewAsType(source, R.id.live_nav_ll, "field 'mLiveNavLayout'", ViewGroup.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mContent'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivingPagerFragment target = this.target;
        // Clearing target first makes any repeated unbind call throw here instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLiveNavLayout = null;
        target.mContent = null;

    }
}
