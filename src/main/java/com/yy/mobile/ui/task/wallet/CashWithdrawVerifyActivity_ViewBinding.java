/*
 * Binds the activity's six views to its fields and routes clicks on the get-code and confirm
 * buttons to its handler methods. The constructor looks each view up in the given root view,
 * failing if one is missing, and keeps the two button views so unbind can remove their listeners.
 * unbind clears every field and listener and can run only once per binding.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class CashWithdrawVerifyActivity_ViewBinding implements Unbinder {
  private CashWithdrawVerifyActivity target;

  private View getCodeButtonView;

  private View confirmButtonView;

  @UiThread
  public CashWithdrawVerifyActivity_ViewBinding(CashWithdrawVerifyActivity target) {
    // With no root view given, lookups run over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawVerifyActivity_ViewBinding(final CashWithdrawVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", SimpleTitleBar.class);
    target.et_alipay_account = Utils.findRequiredViewAsType(source, R.id.et_alipay_account, "field 'et_alipay_account'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code' and method 'getChshWithdrawVerifyCode'");
    target.btn_get_code = Utils.castView(view, R.id.btn_get_code, "field 'btn_get_code'", YYButton.class);
    getCodeButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getChshWithdrawVerifyCode(Utils.<YYButton>castParam(v, "doClick", 0, "getChshWithdrawVerifyCode", 0, YYButton.class));
      }
    });
    target.tv_verify_tip = Utils.findRequiredViewAsType(source, R.id.tv_verify_tip, "field 'tv_verify_tip'", YYTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comfirm, "field 'btn_comfirm' and method 'requestWithdraw'");
    target.btn_comfirm = Utils.castView(view, R.id.btn_comfirm, "field 'btn_comfirm'", YYButton.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestWithdraw(Utils.<YYButton>castParam(v, "doClick", 0, "requestWithdraw", 0, YYButton.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawVerifyActivity target = this.target;
    // A second call fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.et_alipay_account = null;
    target.et_code = null;
    target.btn_get_code = null;
    target.tv_verify_tip = null;
    target.btn_comfirm = null;

    // Listeners are removed so the removed binding and activity are no longer reachable from the
    // button views.
    getCodeButtonView.setOnClickListener(null);
    getCodeButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
