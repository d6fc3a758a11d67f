/*
 * Declares account, connection and readiness checks plus a network-status change callback.
 */
package com.yy.core.auth;

public interface IAuthCoreInter {

    boolean isAccountValid(String mAccName);

    boolean isConnected();

    boolean isReady();

    void onStatusChanged(int netStat, String msg);

}
