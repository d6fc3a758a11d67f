/*
 * Connects ApprenticeContributionView's annotated field and click handlers to views in its
 * inflated layout, and disconnects them on unbind. The constructor looks up the count TextView and
 * both tap targets, throwing if any is absent. Each tap is routed through a debouncing listener to
 * the matching handler.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class ApprenticeContributionView_ViewBinding implements Unbinder {
  private ApprenticeContributionView target;

  private View contributionRootView;
  private View rewardView;

  @UiThread
  public ApprenticeContributionView_ViewBinding(ApprenticeContributionView view) {
    // The single-argument form uses the view itself as the root to search for its children.
    this(view, view);
  }

  @UiThread
  public ApprenticeContributionView_ViewBinding(final ApprenticeContributionView target, View source) {
    this.target = target;

    View view;
    target.mContributionCount = Utils.findRequiredViewAsType(source, R.id.contribution_count, "field 'mContributionCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contribution_viewroot, "method 'toApprenticeList'");
    contributionRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toApprenticeList();
      }
    });
    view = Utils.findRequiredView(source, R.id.reward_apprentice, "method 'toApprenticeList2'");
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toApprenticeList2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprenticeContributionView target = this.target;
    // Because target is cleared here, a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContributionCount = null;

    // Listeners are removed before the references are dropped, so the root and reward views no
    // longer call into the released target.
    contributionRootView.setOnClickListener(null);
    contributionRootView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
  }
}
