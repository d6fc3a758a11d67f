/*
 * Adds one flag to AccountInfo and inherits everything else.
 */
package com.garvato.core.auth;

/**
 * The account that logged in last, kept in preferences (AuthDb.saveLastLoginPrefs) with whether it
 * logs in again by itself.
 */
public class LastLoginAccountInfo extends AccountInfo {

    public boolean autoLogin = true;

    public LastLoginAccountInfo() {
    }

    public LastLoginAccountInfo(AccountInfo another) {
        super(another);
        // Only another LastLoginAccountInfo passes its autoLogin on; a plain AccountInfo or null
        // leaves it true.
        if (another instanceof LastLoginAccountInfo) {
            autoLogin = ((LastLoginAccountInfo) another).autoLogin;
        }
    }
}
