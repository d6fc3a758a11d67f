/*
 * Binds SwipeTaskView's three view fields and its two tab click handlers to views found in a
 * source view, and clears them on unbind. Each tab view is looked up once, cast into its field and
 * given a debouncing listener that calls the matching handler. The tab views are also kept in
 * private fields so unbind can remove their listeners. The tip image gets a field but no listener.
 */
package com.yy.mobile.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class SwipeTaskView_ViewBinding implements Unbinder {
  private SwipeTaskView target;

  private View taskMasterView;

  private View taskActiveView;

  @UiThread
  public SwipeTaskView_ViewBinding(SwipeTaskView target) {
    this(target, target);
  }

  @UiThread
  public SwipeTaskView_ViewBinding(final SwipeTaskView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so its error message names both.
    view = Utils.findRequiredView(source, R.id.tv_task_master, "field 'tvTaskMaster' and method 'onClickTaskMaster'");
    target.tvTaskMaster = Utils.castView(view, R.id.tv_task_master, "field 'tvTaskMaster'", TextView.class);
    taskMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTaskMaster();
      }
    });
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.task_tip_money, "field 'ivTips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_task_active, "field 'tvTaskActive' and method 'onClickTaskActive'");
    target.tvTaskActive = Utils.castView(view, R.id.tv_task_active, "field 'tvTaskActive'", TextView.class);
    taskActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTaskActive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipeTaskView target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskMaster = null;
    target.ivTips = null;
    target.tvTaskActive = null;

    // Only the two tab views received listeners, so only they are reset here; ivTips was just set
    // to null above.
    taskMasterView.setOnClickListener(null);
    taskMasterView = null;
    taskActiveView.setOnClickListener(null);
    taskActiveView = null;
  }
}
