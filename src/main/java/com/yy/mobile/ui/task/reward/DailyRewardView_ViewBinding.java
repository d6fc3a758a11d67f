/*
 * Fills DailyRewardView's annotated fields with the views found in its layout and sends taps on
 * the receive button to onClickReceiveReward. unbind clears those fields and removes the listener,
 * and it may run only once per binding.
 */
package com.yy.mobile.ui.task.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

import yang.brickfw.BrickRecyclerView;

public class DailyRewardView_ViewBinding implements Unbinder {
    private DailyRewardView target;

    private View receiveClickView;

    @UiThread
    public DailyRewardView_ViewBinding(DailyRewardView target) {
        // The view serves as both the target and the source to search, because its layout is
        // inflated into itself.
        this(target, target);
    }

    @UiThread
    public DailyRewardView_ViewBinding(final DailyRewardView target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);

        // A required lookup throws if the id is missing, and the text names the field and the
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onClickReceiveReward'");
        target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
        // Held so unbind can detach the listener later.
        receiveClickView = view;
        // The debouncing listener filters rapid repeat taps, which keeps one burst of taps from
        // starting several sign requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickReceiveReward();
            }
        });

        target.tvReceiveComplete = Utils.findRequiredViewAsType(source, R.id.tv_receive_complete, "field 'tvReceiveComplete'", TextView.class);

        target.brickRecycler = Utils.findRequiredViewAsType(source, R.id.brick, "field 'brickRecycler'", BrickRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyRewardView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.tvReceive = null;
        target.tvReceiveComplete = null;
        target.brickRecycler = null;

        receiveClickView.setOnClickListener(null);
        receiveClickView = null;
    }
}
