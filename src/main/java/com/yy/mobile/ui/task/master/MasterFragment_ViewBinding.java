/*
 * Binds MasterFragment's brickRecyclerView field to the R.id.brick view in the constructor and
 * clears it in unbind. unbind drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

import yang.brickfw.BrickRecyclerView;

public class MasterFragment_ViewBinding implements Unbinder {
  private MasterFragment target;

  @UiThread
  public MasterFragment_ViewBinding(MasterFragment target, View source) {
    this.target = target;

    // ButterKnife throws if source has no view with this id or if that view is not a
    // BrickRecyclerView.
    target.brickRecyclerView = Utils.findRequiredViewAsType(source, R.id.brick, "field 'brickRecyclerView'", BrickRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brickRecyclerView = null;
  }
}
