/*
 * Binds the three annotated view fields of UserCareDialogFragment from an inflated view and clears
 * them again. The constructor looks each view up by id and fails if one is absent from the layout;
 * unbind nulls the fields and may run only once per binding.
 */
package com.yy.mobile.ui.profile.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class UserCareDialogFragment_ViewBinding implements Unbinder {
    private UserCareDialogFragment target;

    @UiThread
    public UserCareDialogFragment_ViewBinding(UserCareDialogFragment target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", SimpleTitleBar.class);
        target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullToRefreshListView.class);
        target.layout_empty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCareDialogFragment target = this.target;
        // A second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.lv_list = null;
        target.layout_empty = null;
    }
}
