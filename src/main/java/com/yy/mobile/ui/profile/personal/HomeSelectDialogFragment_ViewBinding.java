/*
 * Binds HomeSelectDialogFragment to its layout. The two wheels are found and cast into the
 * fragment's fields, and the cancel and OK views get debouncing listeners that call the fragment's
 * onClick. unbind, which may run only once, nulls the wheel fields and removes both listeners.
 */
package com.yy.mobile.ui.profile.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.wheel.WheelView;

public class HomeSelectDialogFragment_ViewBinding implements Unbinder {
  private HomeSelectDialogFragment target;

  private View viewTvCancel;

  private View viewTvOk;

  @UiThread
  public HomeSelectDialogFragment_ViewBinding(final HomeSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the view and casts it, failing with the given description
    // when the id is missing or the view has another type.
    target.wv_province = Utils.findRequiredViewAsType(source, R.id.wv_province, "field 'wv_province'", WheelView.class);
    target.wv_city = Utils.findRequiredViewAsType(source, R.id.wv_city, "field 'wv_city'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSelectDialogFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_province = null;
    target.wv_city = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
