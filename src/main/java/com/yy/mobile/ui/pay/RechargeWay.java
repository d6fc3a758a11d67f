/*
 * A payment method option whose title is its name; it counts as special only for the SMS pay type.
 * The AliAppPay default is always overwritten by the constructor.
 */
package com.yy.mobile.ui.pay;

import com.garvato.core.pay.IPayCore;

public class RechargeWay implements IRechargeInfo {
    public IPayCore.PayType payType = IPayCore.PayType.AliAppPay;
    public String name = "";
    public boolean enabled = true;

    public RechargeWay(IPayCore.PayType type, String name) {
        payType = type;
        this.name = name;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean isSpecial() {
        return payType == IPayCore.PayType.Sms;
    }
}
