/*
 * Connects TakeMasterCardView's three fields to their layout views. It routes taps on the submit
 * button, the code input and the scan button to onTakeMasterPress, onInputClick and onScan. Each
 * listener is a DebouncingOnClickListener, so rapid repeat taps are suppressed. Construction
 * throws if any required id is missing. unbind nulls the fields, detaches every listener and
 * refuses a second call.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class TakeMasterCardView_ViewBinding implements Unbinder {
    private TakeMasterCardView target;

    /**
     * This and the next two View references are kept only so that unbind can remove their
     * listeners.
     */
    private View takeMasterButtonView;

    private View invitationCodeInputView;

    private View scanButtonView;

    @UiThread
    public TakeMasterCardView_ViewBinding(TakeMasterCardView target) {
        this(target, target);
    }

    @UiThread
    public TakeMasterCardView_ViewBinding(final TakeMasterCardView target, View source) {
        this.target = target;

        View view;
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        // This view is both a bound field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.take_master_btn, "field 'takeMaster' and method 'onTakeMasterPress'");
        target.takeMaster = Utils.castView(view, R.id.take_master_btn, "field 'takeMaster'", Button.class);
        takeMasterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTakeMasterPress();
            }
        });
        // The click listener on the EditText fires on taps and is separate from the TextWatcher
        // added in init.
        view = Utils.findRequiredView(source, R.id.invitation_code_input, "field 'invitationCodeInput' and method 'onInputClick'");
        target.invitationCodeInput = Utils.castView(view, R.id.invitation_code_input, "field 'invitationCodeInput'", EditText.class);
        invitationCodeInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInputClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_btn, "method 'onScan'");
        scanButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TakeMasterCardView target = this.target;
        // Throws on a second unbind, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.takeMaster = null;
        target.invitationCodeInput = null;

        // Removing each listener stops the anonymous listeners from holding target.
        takeMasterButtonView.setOnClickListener(null);
        takeMasterButtonView = null;
        invitationCodeInputView.setOnClickListener(null);
        invitationCodeInputView = null;
        scanButtonView.setOnClickListener(null);
        scanButtonView = null;
    }
}
