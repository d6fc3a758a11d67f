/*
 * Binds CashWithdrawResultActivity's six view fields from its layout and routes clicks through
 * debouncing listeners: the confirm button goes to comfirmOrRedo and the back button to backBtn.
 * Both listened views are kept so unbind can detach them after nulling the fields. A second unbind
 * throws IllegalStateException.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class CashWithdrawResultActivity_ViewBinding implements Unbinder {
  private CashWithdrawResultActivity target;

  private View viewBtnComfirm;

  private View viewBtnBack;

  @UiThread
  public CashWithdrawResultActivity_ViewBinding(CashWithdrawResultActivity target) {
    // Uses the window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawResultActivity_ViewBinding(final CashWithdrawResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view's type differs.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", SimpleTitleBar.class);
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", YYImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", YYTextView.class);
    target.tv_status_tip = Utils.findRequiredViewAsType(source, R.id.tv_status_tip, "field 'tv_status_tip'", YYTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'comfirmOrRedo'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", YYButton.class);
    viewBtnComfirm = view;
    // The debouncer suppresses a quick repeat tap, so a double tap does not start two navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a YYButton before the call.
        target.comfirmOrRedo(Utils.castParam(v, "doClick", 0, "comfirmOrRedo", 0, YYButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'backBtn'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", YYButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtn(Utils.castParam(v, "doClick", 0, "backBtn", 0, YYButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.img_status = null;
    target.tv_status = null;
    target.tv_status_tip = null;
    target.btn_comfirm = null;
    target.btn_back = null;

    // Clearing both listeners stops clicks from reaching the activity after unbinding.
    viewBtnComfirm.setOnClickListener(null);
    viewBtnComfirm = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
