/*
 * Binds GenderSelectDialogFragment to its inflated layout. The constructor looks up the male,
 * female and cancel views, stores the first two in the fragment's fields, and routes clicks on all
 * three to the fragment's onClick through debouncing listeners. unbind, which may run only once,
 * nulls those fields and detaches every listener.
 */
package com.yy.mobile.ui.profile.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;

public class GenderSelectDialogFragment_ViewBinding implements Unbinder {
  private GenderSelectDialogFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewTvMale;

  private View viewTvFemale;

  private View viewTvCancel;

  @UiThread
  public GenderSelectDialogFragment_ViewBinding(final GenderSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'tv_male' and method 'onClick'");
    target.tv_male = Utils.castView(view, R.id.tv_male, "field 'tv_male'", YYTextView.class);
    viewTvMale = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a rapid double tap does not post two events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'tv_female' and method 'onClick'");
    target.tv_female = Utils.castView(view, R.id.tv_female, "field 'tv_female'", YYTextView.class);
    viewTvFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel view only gets a listener, since the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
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
    GenderSelectDialogFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_male = null;
    target.tv_female = null;

    viewTvMale.setOnClickListener(null);
    viewTvMale = null;
    viewTvFemale.setOnClickListener(null);
    viewTvFemale = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
