// Stand-in for the mobile framework's stuck monitor AnrStackCallback (com.yy.mobile.stuckminor.base).
package com.yy.mobile.stuckminor.base;

/** Given the main thread's stack when one message has run for too long. */
public interface AnrStackCallback {
    void onAnrStack(String stack);
}
