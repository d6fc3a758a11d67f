/*
 * Connects TaskRewardFloatView's two text fields to views found by id and wires the OK button to
 * onClickBtnOk. The target has no field for the button; only this binding holds it, so unbind can
 * remove its listener after nulling the text fields. Calling unbind a second time throws.
 */
package com.yy.mobile.ui.task.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

@SuppressWarnings({"Memory", "MethodDoesntCallSuperMethod"})
public class TaskRewardFloatView_ViewBinding implements Unbinder {
  private TaskRewardFloatView target;

  private View okButtonView;

  @UiThread
  public TaskRewardFloatView_ViewBinding(TaskRewardFloatView target) {
    // Uses the float view itself as the root that the ids are searched under.
    this(target, target);
  }

  @UiThread
  public TaskRewardFloatView_ViewBinding(final TaskRewardFloatView target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.packet_tips, "field 'tvTips'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.gb_number, "field 'tvReward'", TextView.class);
    // The button is needed only for its click handler, so the lookup fails with an exception if
    // the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_OK, "method 'onClickBtnOk'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBtnOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskRewardFloatView target = this.target;
    // Guards against a second unbind, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvReward = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
