/*
 * Callbacks CashWithDrawPresenter uses to deliver the bind status or its Throwable, and the
 * withdraw status or its message text.
 */
package com.yy.mobile.ui.task.wallet;

import com.yy.mobile.mvp.MvpView;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.WithdrawStatusResult;

public interface CashWithDrawView extends MvpView {
  public void showBindStatus(BindStatusResult result);

  public void showBindError(Throwable error);

  public void showWithdrawStatus(WithdrawStatusResult status);

  public void showWithdrawError(String error);
}
