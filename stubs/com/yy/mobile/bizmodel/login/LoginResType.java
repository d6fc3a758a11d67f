// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** The outcome of a login attempt: success, or why the login link failed. */
public enum LoginResType {
    LoginSuccess, NetBroken, Timeout, Apkickoff
}
