// Stands in for the video player SDK's PlayerListener: receives a VideoPlayer's messages.
package com.yy.mobile.sdkwrapper.player;

/** Each message reaches both methods; a listener writes the one it wants. */
public interface PlayerListener {

    default void onPlayerMessage(PlayerMessage message) {
    }

    default void onPlayerEvent(PlayerMessage message) {
    }
}
