/*
 * Declares query and pay calls that return nothing, beside the enums that name a payment kind and
 * a currency unit. Every pay method takes the same six leading arguments; some add an Activity or
 * a phone number.
 */
package com.garvato.core.pay;

import android.app.Activity;

import com.yy.mobile.ui.home.MainActivity;
import com.garvato.core.IBaseCore;

import java.util.ArrayList;

/**
 * Recharge of the user's money (Y coins) through the payment services, and the balances.
 * Results go to IPayClient: onRecharge(PayType, code, orderId, url, statusMsg) and
 * onQueryMoneyBalance(queryType, MoneyBalance).
 */
public interface IPayCore extends IBaseCore {

    enum PayType {
        /**
         * AliAppPay and AliaPay are two separate values, so code switching on PayType must handle
         * each.
         */
        AliAppPay, WeiXin, UnionPay, Sms, AliaPay
    }

    enum PayUnit {
        /**
         * CNY is the only unit, so every amount is in it.
         */
        CNY
    }

    /**
     * Takes a MainActivity, and unregisterPayClient undoes it with no argument.
     */
    void registerPayClient(MainActivity activity);

    void unregisterPayClient();

    void requestProductList(boolean refresh);

    void queryBalanceFor(long uid);

    void queryMoneyBalance(long uid, ArrayList<Integer> types);

    void queryRedDiamondAmount(long uid);

    /** Asks the payment service for the state of an order; the result goes to IPayClient. */
    void verifyOrder(String orderId);

    void payByAlipay(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source);

    void payByAlipayApp(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source,
                        Activity activity);

    void payByUnionPay(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source);

    void payByWeixin(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source,
                     Activity activity);

    void payBySms(String productName, double amount, PayUnit unit, String returnUrl, long uid, String source,
                  String phoneNumber);
}
