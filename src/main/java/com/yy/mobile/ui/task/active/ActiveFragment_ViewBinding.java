/*
 * Finds the brick list view by id in the inflated layout and assigns it to
 * ActiveFragment.brickRecyclerView. unbind clears that field and the stored target, and a second
 * call throws IllegalStateException.
 */
package com.yy.mobile.ui.task.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

import yang.brickfw.BrickRecyclerView;

public class ActiveFragment_ViewBinding implements Unbinder {
  private ActiveFragment target;

  @UiThread
  public ActiveFragment_ViewBinding(ActiveFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a BrickRecyclerView.
    target.brickRecyclerView = Utils.findRequiredViewAsType(source, R.id.brick, "field 'brickRecyclerView'", BrickRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail at the null check above.
    this.target = null;

    target.brickRecyclerView = null;
  }
}
