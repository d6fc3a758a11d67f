// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** Where the current session stands. */
public enum LoginStateType {
    NotLogin, Logining, Connecting, Logined, Disconnect, Failed
}
