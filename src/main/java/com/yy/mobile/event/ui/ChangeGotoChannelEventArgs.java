/*
 * Immutable event value that carries one flag, enabling or disabling going to a channel.
 */
package com.yy.mobile.event.ui;

public final class ChangeGotoChannelEventArgs {

    private final boolean enabled;

    public ChangeGotoChannelEventArgs(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
