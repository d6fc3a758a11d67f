/*
 * Answers every request through notifyClients without contacting any service. Each pay method logs
 * its kind, product and amount, then reports onRecharge with RECHARGE_FAILED and an empty order id
 * and url. Balance queries report zero amounts, verifyOrder reports ORDER_UNPAID, and registration
 * and the product list do nothing.
 */
package com.garvato.core.pay;

import android.app.Activity;

import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;

import java.util.ArrayList;

/**
 * A plain stand-in for the payment service, which is not rebuilt: it takes no money, so every
 * payment answers as failed (unpaid) and every balance is 0.
 */
public class PayCoreImpl extends AbstractBaseCore implements IPayCore {
    private static final String TAG = "PayCoreImpl";
    /** The codes of IPayClient.onRecharge: -1 the payment failed. */
    static final int RECHARGE_FAILED = -1;
    /** The code of onBalance: 1 success. */
    static final int BALANCE_OK = 1;
    /** The code of onVerifyOrder for an order that was not paid. */
    static final int ORDER_UNPAID = -1;
    static final String UNPAID = "payment is not available";

    @Override
    public void registerPayClient(MainActivity activity) {
    }

    @Override
    public void unregisterPayClient() {
    }

    @Override
    public void requestProductList(boolean refresh) {
    }

    @Override
    public void queryBalanceFor(long uid) {
        // Reports BALANCE_OK with the uid, an amount of 0d and an empty string.
        notifyClients(IPayClient.class, "onBalance", BALANCE_OK, uid, 0d, "");
    }

    @Override
    public void queryMoneyBalance(long uid, ArrayList<Integer> types) {
        // A null list returns with no notification at all, and an empty one sends none either.
        if (types == null) {
            return;
        }
        for (Integer type : types) {
            // One notification per entry, duplicates included: types [2, 2] send two; a null entry
            // is reported as type 0 with a fresh MoneyBalance.
            notifyClients(IPayClient.class, "onQueryMoneyBalance", type == null ? 0 : type, new MoneyBalance());
        }
    }

    @Override
    public void queryRedDiamondAmount(long uid) {
        // Reports TRUE with an amount of 0L.
        notifyClients(IPayClient.class, "onQueryRedDiamondAmount", Boolean.TRUE, 0L);
    }

    @Override
    public void verifyOrder(String orderId) {
        // Echoes the given orderId back, null included, with the UNPAID message.
        notifyClients(IPayClient.class, "onVerifyOrder", ORDER_UNPAID, orderId, UNPAID);
    }

    private void unpaid(PayType type, String productName, double amount) {
        // The log keeps what was asked for, since the notification below carries only the kind.
        Logger2.info(TAG, "%s payment of %s (%s) not taken", type, productName, amount);
        notifyClients(IPayClient.class, "onRecharge", type, RECHARGE_FAILED, "", "", UNPAID);
    }

    @Override
    public void payByAlipay(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source) {
        // Reports as AliAppPay, the same kind as payByAlipayApp.
        unpaid(PayType.AliAppPay, productName, amount);
    }

    @Override
    public void payByAlipayApp(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source,
                               Activity activity) {
        unpaid(PayType.AliAppPay, productName, amount);
    }

    @Override
    public void payByUnionPay(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source) {
        unpaid(PayType.UnionPay, productName, amount);
    }

    @Override
    public void payByWeixin(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source,
                            Activity activity) {
        unpaid(PayType.WeiXin, productName, amount);
    }

    @Override
    public void payBySms(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source,
                         String phoneNumber) {
        unpaid(PayType.Sms, productName, amount);
    }
}
