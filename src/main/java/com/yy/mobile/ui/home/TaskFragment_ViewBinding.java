/*
 * Connects TaskFragment's annotated fields and click methods to its view tree: the constructor
 * finds five views by id, casts them to their field types, and attaches debounced click listeners
 * that call code() and invite(). unbind reverses this by nulling the fields and removing the
 * listeners, and it can run only once.
 */
package com.yy.mobile.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.task.CashLayout;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  /**
   * Kept so unbind can remove the listener even after the target's fields have been nulled.
   */
  private View viewTvCode;

  private View viewTvInvite;

  @UiThread
  public TaskFragment_ViewBinding(final TaskFragment target, View source) {
    this.target = target;

    View view;
    target.mCashLayout = Utils.findRequiredViewAsType(source, R.id.view_cash_layout, "field 'mCashLayout'", CashLayout.class);
    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", CircleImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    // The description string names both the field and the click method, so a failed lookup reports
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'code'");
    target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
    viewTvCode = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not copy or
    // navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.code(Utils.castParam(v, "doClick", 0, "code", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tv_invite' and method 'invite'");
    target.tv_invite = Utils.castView(view, R.id.tv_invite, "field 'tv_invite'", TextView.class);
    viewTvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invite(Utils.castParam(v, "doClick", 0, "invite", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    // A second call to unbind fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCashLayout = null;
    target.img_cover = null;
    target.tv_nickname = null;
    target.tv_code = null;
    target.tv_invite = null;

    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;
  }
}
