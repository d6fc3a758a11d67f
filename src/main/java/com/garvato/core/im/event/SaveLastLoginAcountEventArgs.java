/*
 * Carries one UserInfo.OnlineState, set once in the constructor; nothing rejects null, so the
 * getter may return null.
 */
package com.garvato.core.im.event;

import com.garvato.core.user.UserInfo;

/**
 * Posted when the online state the user chose should be kept with the last login account.
 */
public final class SaveLastLoginAcountEventArgs {
    private final UserInfo.OnlineState onlineState;

    public SaveLastLoginAcountEventArgs(UserInfo.OnlineState onlineState) {
        this.onlineState = onlineState;
    }

    public UserInfo.OnlineState getOnlineState() {
        return onlineState;
    }
}
