package com.yy.core.pay;

/**
 * 支付开关
 */

public interface IPaySwitch {
    //加载远程开关
    void loadSwitch();

    //支付开关是否打开
    boolean isEnabled();
}
