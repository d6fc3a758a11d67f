// Stands in for the video player SDK's PlayerEventListener: receives a Player's events.
package com.yy.mobile.sdkwrapper.player;

public interface PlayerEventListener {

    void onPlayerEvent(PlayerEvent event);
}
