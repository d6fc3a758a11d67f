/*
 * Copies the four intent extras into the matching public fields of a CashWithdrawVerifyActivity
 * passed to inject, so they are set before the activity's onCreate code reads them.
 */
package com.yy.mobile.ui.task.wallet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CashWithdrawVerifyActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The serialization service is looked up on each call but not used for any of the four
        // extras, since each one is a plain string, int or float.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CashWithdrawVerifyActivity substitute = (CashWithdrawVerifyActivity)target;
        substitute.alipay = substitute.getIntent().getStringExtra("alipay");
        substitute.telephone = substitute.getIntent().getStringExtra("telephone");
        // A missing extra leaves withdrawAmount at 0 and balance at 0f; a missing string extra
        // leaves null.
        substitute.withdrawAmount = substitute.getIntent().getIntExtra("withdrawAmount", 0);
        substitute.balance = substitute.getIntent().getFloatExtra("balance", 0f);
    }
}
