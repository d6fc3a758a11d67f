// Stand-in for the free-data SDK's com.tm.sdk.c.PrivilegeCheckListener: gets the privilege token, or hears that the check failed.
package com.tm.sdk.c;

public interface PrivilegeCheckListener {
    void onSuccess(String token);

    void onFailure();
}
