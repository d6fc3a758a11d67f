// Stands in for the push SDK's PushMgr: binds the app's account to push in memory; no push server is reached.
package com.yy.pushsvc;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushMgr {
    private static final PushMgr INSTANCE = new PushMgr();

    private final Set<String> boundAccounts = new LinkedHashSet<String>();

    public static PushMgr getInstace() {
        return INSTANCE;
    }

    /** Binds the account; false for an empty account. */
    public synchronized boolean appBind(String account) {
        if (account == null || account.length() == 0) {
            return false;
        }
        boundAccounts.add(account);
        return true;
    }

    /** Unbinds the account; false for an empty account. */
    public synchronized boolean appUnbind(String account) {
        if (account == null || account.length() == 0) {
            return false;
        }
        boundAccounts.remove(account);
        return true;
    }

    public synchronized boolean isBound(String account) {
        return boundAccounts.contains(account);
    }
}
