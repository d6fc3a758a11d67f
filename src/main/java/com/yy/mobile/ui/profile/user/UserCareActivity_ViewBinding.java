/*
 * Binds a UserCareActivity to its layout and resources. The constructors look up five required
 * views under a root view and store them in the activity's fields, along with two colours and
 * three strings. unbind() later clears only the view fields, and it may be called once per
 * binding.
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

public class UserCareActivity_ViewBinding implements Unbinder {
  private UserCareActivity target;

  @UiThread
  public UserCareActivity_ViewBinding(UserCareActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCareActivity_ViewBinding(UserCareActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", SimpleTitleBar.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullToRefreshListView.class);
    target.layout_empty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layout_empty'");
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // This id is taken from a different R class (com.ixnofen.R) than the other four views, so that
    // resource set must define status_layout.
    target.status_layout = Utils.findRequiredViewAsType(source, com.ixnofen.R.id.status_layout, "field 'status_layout'", StatusLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The colours are resolved through the source view's context; ContextCompat picks the right
    // getColor call for the running API level.
    target.un_subscribe_color = ContextCompat.getColor(context, R.color.un_subscribe_color);
    target.subscribe_color = ContextCompat.getColor(context, R.color.subscribe_color);
    target.living_attention = res.getString(R.string.living_attention);
    target.living_attentioned = res.getString(R.string.living_attentioned);
    target.handling = res.getString(R.string.handling);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind() hits the check above and
    // throws instead of silently passing.
    this.target = null;

    // Only the view references are dropped; the colour ints and strings stay on the activity.
    target.title_bar = null;
    target.lv_list = null;
    target.layout_empty = null;
    target.tv_empty = null;
    target.status_layout = null;
  }
}
