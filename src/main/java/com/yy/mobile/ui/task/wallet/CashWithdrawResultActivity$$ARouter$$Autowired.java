/*
 * Reads the "isSuccess" boolean and "balance" float extras from the launching Intent into
 * CashWithdrawResultActivity, defaulting to false and 0, so a missing extra shows the failure
 * state with a zero balance.
 */
package com.yy.mobile.ui.task.wallet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CashWithdrawResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CashWithdrawResultActivity substitute = (CashWithdrawResultActivity)target;
    substitute.isSuccess = substitute.getIntent().getBooleanExtra("isSuccess", false);
    substitute.balance = substitute.getIntent().getFloatExtra("balance", 0.0F);
  }
}
