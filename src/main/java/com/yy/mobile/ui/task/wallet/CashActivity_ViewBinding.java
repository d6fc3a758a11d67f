/*
 * Wires CashActivity's fields and click handlers to the views in its layout. The constructor looks
 * up each view by id, stores it in the activity's fields and installs debounced click listeners
 * that call toCashWithDrawSelect and share. unbind undoes all of it and may run only once.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class CashActivity_ViewBinding implements Unbinder {
  private CashActivity target;

  private View viewCashWithdraw;

  private View viewCashShare;

  @UiThread
  public CashActivity_ViewBinding(CashActivity target) {
    // Binding against the decor view searches the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashActivity_ViewBinding(final CashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout mismatch fails at bind time rather than on first use.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SimpleTitleBar.class);
    target.mCashCount = Utils.findRequiredViewAsType(source, R.id.tv_cash_count, "field 'mCashCount'", TextView.class);
    target.mCashAccumulateCount = Utils.findRequiredViewAsType(source, R.id.tv_cash_accumulate_count, "field 'mCashAccumulateCount'", TextView.class);
    target.tv_withdraw_tip = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_tip, "field 'tv_withdraw_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cash_withdraw, "field 'mCashWithdraw' and method 'toCashWithDrawSelect'");
    target.mCashWithdraw = Utils.castView(view, R.id.btn_cash_withdraw, "field 'mCashWithdraw'", Button.class);
    // Kept so that unbind can still detach the listener after the activity's field has been
    // cleared.
    viewCashWithdraw = view;
    // The debouncing listener ignores further clicks until the re-enable it posts to the main
    // thread has run. A double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to YYButton because the handler declares that parameter
        // type. A view of another type makes the cast throw at click time.
        target.toCashWithDrawSelect(Utils.castParam(v, "doClick", 0, "toCashWithDrawSelect", 0, YYButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cash_share, "field 'mCashShare' and method 'share'");
    target.mCashShare = Utils.castView(view, R.id.btn_cash_share, "field 'mCashShare'", Button.class);
    viewCashShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCashCount = null;
    target.mCashAccumulateCount = null;
    target.tv_withdraw_tip = null;
    target.mCashWithdraw = null;
    target.mCashShare = null;

    // Removing the listeners drops the references they hold to the activity through target.
    viewCashWithdraw.setOnClickListener(null);
    viewCashWithdraw = null;
    viewCashShare.setOnClickListener(null);
    viewCashShare = null;
  }
}
