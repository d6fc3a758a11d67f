/*
 * Three calls that return nothing: send an invite with its text, mark it cancelled or not, and a
 * query by int type whose answer can't come back as a return value.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

/**
 * The push that invites the anchor's fans to a mobile live; the live plug-in registers it.
 */
public interface IMobileLiveInvitePushCore extends IBaseCore {

    void sendInvitePush(String text);

    void setInviteCancelled(boolean cancelled);

    /** Asks whether the invite prompt of the given kind is to be shown. */
    void queryPushPopStatus(int type);
}
