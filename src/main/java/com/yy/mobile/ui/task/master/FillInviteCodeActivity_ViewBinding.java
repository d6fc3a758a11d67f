/*
 * ButterKnife binding for FillInviteCodeActivity. It finds the toolbar, the code input and the
 * take-master button in the source view, assigns them to the activity's fields, and attaches
 * debouncing click listeners that forward to onInputClick, onTakeMasterPress and onScan. The
 * clicked views are kept so that unbind can remove their listeners as well as clear the fields. A
 * missing id makes the lookup fail during construction, and unbind may run only once.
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
import com.yy.mobile.ui.widget.SimpleRightTextTitleBar;

public class FillInviteCodeActivity_ViewBinding implements Unbinder {
  private FillInviteCodeActivity target;

  private View viewInvitationCodeInput;

  private View viewTakeMaster;

  private View viewScan;

  @UiThread
  public FillInviteCodeActivity_ViewBinding(FillInviteCodeActivity target) {
    // An activity's views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillInviteCodeActivity_ViewBinding(final FillInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SimpleRightTextTitleBar.class);
    // The input is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.invitation_code_input, "field 'invitationCodeInput' and method 'onInputClick'");
    target.invitationCodeInput = Utils.castView(view, R.id.invitation_code_input, "field 'invitationCodeInput'", EditText.class);
    viewInvitationCodeInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_master_btn, "field 'takeMaster' and method 'onTakeMasterPress'");
    target.takeMaster = Utils.castView(view, R.id.take_master_btn, "field 'takeMaster'", Button.class);
    viewTakeMaster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeMasterPress();
      }
    });
    // The scan button has no field; its view is kept only so that its listener can be detached.
    view = Utils.findRequiredView(source, R.id.scan_btn, "method 'onScan'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillInviteCodeActivity target = this.target;
    // A second unbind throws here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.invitationCodeInput = null;
    target.takeMaster = null;

    // Removing the listeners means a late click cannot reach the activity after unbinding.
    viewInvitationCodeInput.setOnClickListener(null);
    viewInvitationCodeInput = null;
    viewTakeMaster.setOnClickListener(null);
    viewTakeMaster = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
