/*
 * Contract for driving IM authentication: set the uid and readiness, start, stop or clear auth,
 * query its state, and push the online state.
 */
package com.yy.core.im.api;

import com.yy.core.im.ImAuthState;
import com.yy.core.user.bean.OnlineState;

public interface IImAuthApi {
    void setAuthState(ImAuthState state);
    ImAuthState getAuthState();
    void setUid(long uid);

    boolean isAuthSucceed();

    void setAuthReady(boolean isReady);

    void startAuth();

    void stopAuth();

    void clearAuth();

    void updateOnlineState(OnlineState state);
}
