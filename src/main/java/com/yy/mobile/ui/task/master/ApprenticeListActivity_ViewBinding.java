/*
 * Looks up ApprenticeListActivity's title bar, RecyclerView and hint view, stores them in its
 * fields, and clears them again on unbind.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class ApprenticeListActivity_ViewBinding implements Unbinder {
  private ApprenticeListActivity target;

  @UiThread
  public ApprenticeListActivity_ViewBinding(ApprenticeListActivity target) {
    // This form searches the window's decor view, so it only finds the views after setContentView
    // has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApprenticeListActivity_ViewBinding(ApprenticeListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type.
    target.mSimpleTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mSimpleTitleBar'", SimpleTitleBar.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mAutoSlowMoveHintView = Utils.findRequiredViewAsType(source, R.id.auto_move_hint, "field 'mAutoSlowMoveHintView'", AutoSlowMoveHintView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprenticeListActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleTitleBar = null;
    target.mRecyclerview = null;
    target.mAutoSlowMoveHintView = null;
  }
}
