/*
 * Binds a UCropActivity to its views. It assigns the crop view field and sends clicks on the
 * cancel and select views to the activity's onClick. unbind clears the field and both listeners,
 * and it throws if called a second time.
 */
package com.yy.mobile.ui.profile.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.cropper.CropImageView;

public class UCropActivity_ViewBinding implements Unbinder {
  private UCropActivity target;

  private View viewCancel;

  private View viewSelect;

  @UiThread
  public UCropActivity_ViewBinding(UCropActivity target) {
    // The one-argument form searches the activity's window decor view, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UCropActivity_ViewBinding(final UCropActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view found is not a
    // CropImageView.
    target.civ_crop = Utils.findRequiredViewAsType(source, R.id.civ_crop, "field 'civ_crop'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
    viewSelect = view;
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
    UCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civ_crop = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
  }
}
