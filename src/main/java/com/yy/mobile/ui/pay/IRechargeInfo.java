/*
 * Contract for a selectable recharge entry: a display title plus a special flag.
 */
package com.yy.mobile.ui.pay;

public interface IRechargeInfo {
    String getTitle();

    boolean isSpecial();
}
