/*
 * Does the work behind ButterKnife.bind for FansActivity. The constructor finds each required view
 * in the given root and assigns it to the activity's fields, then resolves the two colors and the
 * count label from resources. unbind nulls the view fields and may run only once.
 */
package com.yy.mobile.ui.profile.user;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;

public class FansActivity_ViewBinding implements Unbinder {
  private FansActivity activity;

  @UiThread
  public FansActivity_ViewBinding(FansActivity activity) {
    // Uses the window's decor view as the root for every lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FansActivity_ViewBinding(FansActivity activity, View view) {
    this.activity = activity;

    // Each lookup fails if the id is missing or the view has the wrong type. The quoted text names
    // the field in the resulting error message.
    activity.title_bar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'title_bar'", SimpleTitleBar.class);
    activity.lv_list = Utils.findRequiredViewAsType(view, R.id.lv_list, "field 'lv_list'", PullToRefreshListView.class);
    activity.layout_empty = Utils.findRequiredView(view, R.id.layout_empty, "field 'layout_empty'");
    activity.tv_empty = Utils.findRequiredViewAsType(view, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    activity.status_layout = Utils.findRequiredViewAsType(view, com.ixnofen.R.id.status_layout, "field 'status_layout'", StatusLayout.class);

    Context context = view.getContext();
    Resources res = context.getResources();
    // Colors go through ContextCompat and the string through Resources, so all three are plain
    // values copied at bind time.
    activity.un_subscribe_color = ContextCompat.getColor(context, R.color.un_subscribe_color);
    activity.subscribe_color = ContextCompat.getColor(context, R.color.subscribe_color);
    activity.str_fans_count = res.getString(R.string.str_fans_count);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansActivity activity = this.activity;
    if (activity == null) {
      // A second unbind throws because the first one has already cleared the reference.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Only view fields are reset; the colors and the count label keep their values.
    activity.title_bar = null;
    activity.lv_list = null;
    activity.layout_empty = null;
    activity.tv_empty = null;
    activity.status_layout = null;
  }
}
