/*
 * ButterKnife binding that finds the hint TextView in the source view, assigns it to the target's
 * field, and clears it again on unbind. A missing id fails in findRequiredViewAsType, and calling
 * unbind twice throws IllegalStateException.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class AutoSlowMoveHintView_ViewBinding implements Unbinder {
  private AutoSlowMoveHintView target;

  @UiThread
  public AutoSlowMoveHintView_ViewBinding(AutoSlowMoveHintView target) {
    // The custom view is itself the source that is searched for the hint.
    this(target, target);
  }

  @UiThread
  public AutoSlowMoveHintView_ViewBinding(AutoSlowMoveHintView target, View source) {
    this.target = target;

    target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHintTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoSlowMoveHintView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintTextView = null;
  }
}
