/*
 * Connects a FillInviteCodeBar to its layout. It stores the root view in the bar's rootView field
 * and forwards debounced taps on the fill-invite-code button to onFillInviteCodeBtnPress. unbind
 * undoes both.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

/**
 * <b>功能描述：</b> 填写邀请码
 */
public class FillInviteCodeBar_ViewBinding implements Unbinder {
    private FillInviteCodeBar target;
    private View fillInviteCodeButton;

    @UiThread
    public FillInviteCodeBar_ViewBinding(FillInviteCodeBar target) {
        // The bar is itself the view that is searched for both child views.
        this(target, target);
    }

    @UiThread
    public FillInviteCodeBar_ViewBinding(final FillInviteCodeBar target, View source) {
        this.target = target;
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        fillInviteCodeButton = Utils.findRequiredView(source, R.id.fill_invite_code_btn, "method 'onFillInviteCodeBtnPress'");
        fillInviteCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFillInviteCodeBtnPress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FillInviteCodeBar target = this.target;
        // A second call to unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rootView = null;
        // Removing the listener lets go of the anonymous class that holds the bar.
        fillInviteCodeButton.setOnClickListener(null);
        fillInviteCodeButton = null;
    }
}
