/*
 * Binds SettingActivity to its layout. The constructor finds each required view, casts it into the
 * activity's field and routes clicks from nine views to target.onClick. It then resolves the bound
 * colors and strings from the source context's resources. Each clickable view is also kept in a
 * private field so that unbind() can later detach its listener.
 */
package com.yy.mobile.ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value here marks the bindings as cleared.
   */
  private SettingActivity target;

  /**
   * Each clickable view is held here only so unbind() can remove its listener. The activity's own
   * fields are nulled separately.
   */
  private View viewMonthlyCommission;

  private View viewEnvironment;

  private View viewBindPhone;

  private View viewResetPassword;

  private View viewClearBuffer;

  private View viewFeedBack;

  private View viewAbout;

  private View viewLogout;

  private View viewBack;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent. castView throws if
    // the view is not a YYLinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_monthly_commission, "field 'll_monthly_commission' and method 'onClick'");
    target.ll_monthly_commission = Utils.castView(view, R.id.ll_monthly_commission, "field 'll_monthly_commission'", YYLinearLayout.class);
    viewMonthlyCommission = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main looper
    // re-enables them, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_environment, "field 'll_environment' and method 'onClick'");
    target.ll_environment = Utils.castView(view, R.id.ll_environment, "field 'll_environment'", YYLinearLayout.class);
    viewEnvironment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bind_phone, "field 'll_bind_phone' and method 'onClick'");
    target.ll_bind_phone = Utils.castView(view, R.id.ll_bind_phone, "field 'll_bind_phone'", YYLinearLayout.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reset_password, "field 'll_reset_password' and method 'onClick'");
    target.ll_reset_password = Utils.castView(view, R.id.ll_reset_password, "field 'll_reset_password'", YYLinearLayout.class);
    viewResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_buffer, "field 'll_clear_buffer' and method 'onClick'");
    target.ll_clear_buffer = Utils.castView(view, R.id.ll_clear_buffer, "field 'll_clear_buffer'", YYLinearLayout.class);
    viewClearBuffer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feed_back, "field 'll_feed_back' and method 'onClick'");
    target.ll_feed_back = Utils.castView(view, R.id.ll_feed_back, "field 'll_feed_back'", YYLinearLayout.class);
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'll_about' and method 'onClick'");
    target.ll_about = Utils.castView(view, R.id.ll_about, "field 'll_about'", YYLinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tv_logout' and method 'onClick'");
    target.tv_logout = Utils.castView(view, R.id.tv_logout, "field 'tv_logout'", YYTextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views have no click handling, so they are only looked up and cast, with no private
    // field kept.
    target.tv_buffer_size = Utils.findRequiredViewAsType(source, R.id.tv_buffer_size, "field 'tv_buffer_size'", YYTextView.class);
    target.tv_bind_phone_arrow = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_arrow, "field 'tv_bind_phone_arrow'", YYTextView.class);
    // ll_back has no activity field. It is bound only for onClick, and onCreate reaches it again
    // through findViewById.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Colors and strings are read once here from the source view's context. A later change in
    // resources or theme is not reflected in the activity's fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The two common colors come from another package's R class, and the others from this plugin's
    // R.
    target.common_color_10 = ContextCompat.getColor(context, com.ixnofen.R.color.common_color_10);
    target.common_color_8 = ContextCompat.getColor(context, com.ixnofen.R.color.common_color_8);
    target.bind_phone_color = ContextCompat.getColor(context, R.color.bind_phone_color);
    target.no_bind_phone_color = ContextCompat.getColor(context, R.color.no_bind_phone_color);
    target.str_safe_phone_bind = res.getString(R.string.str_safe_phone_bind);
    target.str_safe_phone_unbind = res.getString(R.string.str_safe_phone_unbind);
    target.str_setting_monthly_commission = res.getString(R.string.str_setting_monthly_commission);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind() call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled. The color ints and strings stay set on the activity.
    target.ll_monthly_commission = null;
    target.ll_environment = null;
    target.ll_bind_phone = null;
    target.ll_reset_password = null;
    target.ll_clear_buffer = null;
    target.ll_feed_back = null;
    target.ll_about = null;
    target.tv_logout = null;
    target.tv_buffer_size = null;
    target.tv_bind_phone_arrow = null;

    // Each listener holds a reference to target, so it is removed before the view reference is
    // dropped. This keeps the views from reaching the activity after unbinding.
    viewMonthlyCommission.setOnClickListener(null);
    viewMonthlyCommission = null;
    viewEnvironment.setOnClickListener(null);
    viewEnvironment = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
    viewClearBuffer.setOnClickListener(null);
    viewClearBuffer = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
