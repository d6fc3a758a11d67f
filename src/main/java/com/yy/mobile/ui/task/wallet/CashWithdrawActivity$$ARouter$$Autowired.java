/*
 * Copies the "balance" float extra from the launching Intent into CashWithdrawActivity.balance,
 * using 0 when the extra is absent, so callers must put that key as a float.
 */
package com.yy.mobile.ui.task.wallet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CashWithdrawActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CashWithdrawActivity substitute = (CashWithdrawActivity)target;
    substitute.balance = substitute.getIntent().getFloatExtra("balance", 0.0F);
  }
}
