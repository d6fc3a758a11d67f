// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** The third-party platform an account signs in through. */
public enum ThirdType {
    None, SINA, QQ, MI, WECHAT, Invalid
}
