/*
 * Binds a CashLayout's text fields and click handlers to views found in a source view, and undoes
 * that on unbind. The constructor fills the two text fields and installs debouncing click
 * listeners on the chip and cash containers, which call the layout's handler methods. The
 * containers are kept in fields so unbind can remove those listeners.
 */
package com.yy.mobile.ui.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class CashLayout_ViewBinding implements Unbinder {
  private CashLayout target;

  private View llChipNumber;

  private View llCashNumber;

  @UiThread
  public CashLayout_ViewBinding(CashLayout target) {
    // Uses the layout itself as the lookup source, since its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public CashLayout_ViewBinding(final CashLayout target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing, naming the field or method in the
    // message.
    target.tvChipNumber = Utils.findRequiredViewAsType(source, R.id.tv_chip_number, "field 'tvChipNumber'", TextView.class);
    target.tvCashNumber = Utils.findRequiredViewAsType(source, R.id.tv_cash_number, "field 'tvCashNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chip_number, "method 'onClickChipEnter'");
    llChipNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChipEnter();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cash_number, "method 'onClickCashEnter'");
    llCashNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCashEnter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashLayout target = this.target;
    // The first unbind clears target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChipNumber = null;
    target.tvCashNumber = null;

    // Listeners are removed before the references are dropped, so the containers stop calling into
    // the layout.
    llChipNumber.setOnClickListener(null);
    llChipNumber = null;
    llCashNumber.setOnClickListener(null);
    llCashNumber = null;
  }
}
