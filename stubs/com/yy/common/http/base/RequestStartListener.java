// Stand-in for the common HTTP layer's com.yy.common.http.base.RequestStartListener: told when a request starts.
package com.yy.common.http.base;

public interface RequestStartListener {
    void onStart();
}
