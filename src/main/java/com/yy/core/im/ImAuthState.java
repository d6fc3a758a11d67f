/*
 * IM login states that ImAuthCore moves between as SDK status codes arrive.
 */
package com.yy.core.im;

public enum ImAuthState {
    NotLogin,
    AutoRelogin,
    TryAutoRelogin,

    Disconnect,
    Connecting,
    Logining,
    Logined,
    Failed,
}
