/*
 * Binds ReceiveRedEnvelopeView's avatar and name fields and routes the receive button to
 * receiveRedEnvelope; unbind clears them again. The click goes through DebouncingOnClickListener,
 * which suppresses rapid repeat clicks. Construction throws if any of the three ids is missing
 * from source.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.FixedCircleImageView;

public class ReceiveRedEnvelopeView_ViewBinding implements Unbinder {
    private ReceiveRedEnvelopeView target;

    /**
     * Kept so that unbind can remove the listener installed on it.
     */
    private View receiveButtonView;

    @UiThread
    public ReceiveRedEnvelopeView_ViewBinding(ReceiveRedEnvelopeView target) {
        // The single-argument form searches the target itself for the child views.
        this(target, target);
    }

    @UiThread
    public ReceiveRedEnvelopeView_ViewBinding(final ReceiveRedEnvelopeView target, View source) {
        this.target = target;

        View view;
        target.mFixedCircleImageView = Utils.findRequiredViewAsType(source, R.id.master_avatar, "field 'mFixedCircleImageView'", FixedCircleImageView.class);
        target.mTextview = Utils.findRequiredViewAsType(source, R.id.master_name, "field 'mTextview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_receive_red_envelope, "method 'receiveRedEnvelope'");
        receiveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.receiveRedEnvelope();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveRedEnvelopeView target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFixedCircleImageView = null;
        target.mTextview = null;

        // Removing the listener drops the anonymous listener's hold on target.
        receiveButtonView.setOnClickListener(null);
        receiveButtonView = null;
    }
}
