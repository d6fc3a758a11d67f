// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

/** How an account signs in. */
public enum LoginType {
    None, YY, Passport, Email, Phone, Credit, ThirParty, Invalid
}
