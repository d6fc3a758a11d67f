/*
 * Binds the views of a task item's layout into the fields of a TaskItemView and sends taps on the
 * prepare and reward text views to the item's onClick. The constructor looks up each required view
 * by id and casts it to the field's type. It keeps the two clickable views so that unbind can
 * detach their listeners later. unbind must run once after construction and nulls every field the
 * constructor set.
 */
package com.yy.mobile.ui.task.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

@SuppressWarnings({"Memory", "MethodDoesntCallSuperMethod"})
public class TaskItemView_ViewBinding implements Unbinder {
  // Cleared by unbind, and a null here is how a second unbind call is detected.
  private TaskItemView target;

  // Kept only so unbind can remove the click listener installed on this view.
  private View taskPrepareView;

  private View taskRewardView;

  @UiThread
  public TaskItemView_ViewBinding(TaskItemView target) {
    // Uses the item itself as the search root, so every id must be inside the item's own view
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public TaskItemView_ViewBinding(final TaskItemView target, View source) {
    this.target = target;

    View view;
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImageIcon'", ImageView.class);
    target.mTaskValue = Utils.findRequiredViewAsType(source, R.id.tv_task_value, "field 'mTaskValue'", TextView.class);
    target.mTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'mTaskContent'", TextView.class);
    target.mTaskDescription = Utils.findRequiredViewAsType(source, R.id.tv_task_description, "field 'mTaskDescription'", TextView.class);
    // findRequiredView throws an IllegalStateException carrying this description when the id is
    // absent, so the layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.tv_task_prepare, "field 'mTaskPrepare' and method 'onClick'");
    target.mTaskPrepare = Utils.castView(view, R.id.tv_task_prepare, "field 'mTaskPrepare'", TextView.class);
    taskPrepareView = view;
    // The prepare and reward listeners both call the same onClick, so the item has to tell them
    // apart from the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_reward, "field 'mTaskReward' and method 'onClick'");
    target.mTaskReward = Utils.castView(view, R.id.tv_task_reward, "field 'mTaskReward'", TextView.class);
    taskRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTaskExamine = Utils.findRequiredViewAsType(source, R.id.tv_task_examine, "field 'mTaskExamine'", TextView.class);
    target.mTaskComplete = Utils.findRequiredViewAsType(source, R.id.iv_task_complete, "field 'mTaskComplete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemView target = this.target;
    // A second unbind fails loudly here instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageIcon = null;
    target.mTaskValue = null;
    target.mTaskContent = null;
    target.mTaskDescription = null;
    target.mTaskPrepare = null;
    target.mTaskReward = null;
    target.mTaskExamine = null;
    target.mTaskComplete = null;

    // Detaching the listeners drops the anonymous classes that still reference the target, so the
    // views no longer keep the item reachable.
    taskPrepareView.setOnClickListener(null);
    taskPrepareView = null;
    taskRewardView.setOnClickListener(null);
    taskRewardView = null;
  }
}
