/*
 * Connects CashWithdrawActivity's annotated fields to the views of its layout and forwards clicks
 * on the confirm button to confirm(). The one-argument constructor searches the window's decor
 * view, so the content view must already be set. unbind() clears every field and the confirm
 * listener, and may run only once.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class CashWithdrawActivity_ViewBinding implements Unbinder {
  private CashWithdrawActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewBtnComfirm;

  @UiThread
  public CashWithdrawActivity_ViewBinding(CashWithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawActivity_ViewBinding(final CashWithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, so layout and fields must stay in step.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SimpleTitleBar.class);
    target.tv_withdraw_balance = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_balance, "field 'tv_withdraw_balance'", YYTextView.class);
    target.tv_amount10 = Utils.findRequiredViewAsType(source, R.id.tv_amount10, "field 'tv_amount10'", TextView.class);
    target.tv_amount50 = Utils.findRequiredViewAsType(source, R.id.tv_amount50, "field 'tv_amount50'", TextView.class);
    target.tv_amount100 = Utils.findRequiredViewAsType(source, R.id.tv_amount100, "field 'tv_amount100'", TextView.class);
    target.img_status_amount10 = Utils.findRequiredViewAsType(source, R.id.img_status_amount10, "field 'img_status_amount10'", YYImageView.class);
    target.img_status_amount50 = Utils.findRequiredViewAsType(source, R.id.img_status_amount50, "field 'img_status_amount50'", YYImageView.class);
    target.img_status_amount100 = Utils.findRequiredViewAsType(source, R.id.img_status_amount100, "field 'img_status_amount100'", YYImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'confirm'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", YYButton.class);
    viewBtnComfirm = view;
    // DebouncingOnClickListener suppresses a quick repeat tap, so a fast double tap does not
    // trigger confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a YYButton before handing it to confirm.
        target.confirm(Utils.castParam(v, "doClick", 0, "confirm", 0, YYButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tv_withdraw_balance = null;
    target.tv_amount10 = null;
    target.tv_amount50 = null;
    target.tv_amount100 = null;
    target.img_status_amount10 = null;
    target.img_status_amount50 = null;
    target.img_status_amount100 = null;
    target.btn_comfirm = null;

    // Detaching the listener keeps the button from calling into the activity after unbinding.
    viewBtnComfirm.setOnClickListener(null);
    viewBtnComfirm = null;
  }
}
