// Stands in for the video player SDK's VideoPlayer: a Player that reports to a PlayerListener as PlayerMessages.
package com.yy.mobile.sdkwrapper.player;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;

/**
 * Plays as Player does. The display, source, cache and buffering modes tune the SDK's own engine
 * and mean nothing to MediaPlayer, so they are not kept.
 */
public class VideoPlayer extends Player {

    public static class PlayerFactory {
        public static VideoPlayer create(Context context, Bundle savedState, SurfaceView view) {
            return new VideoPlayer(view);
        }
    }

    private PlayerListener playerListener;

    protected VideoPlayer(SurfaceView view) {
        super(view);
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setDisplayMode(int mode) {
    }

    public void setSourceType(int type) {
    }

    public void setCacheMode(int mode) {
    }

    public void setBufferingMode(int mode) {
    }

    public void startPlay(String url) {
        play(url);
    }

    public void resume() {
        start();
    }

    @Override
    protected void dispatch(int type, long param1, long param2) {
        super.dispatch(type, param1, param2);
        if (playerListener != null) {
            PlayerMessage message = new PlayerMessage();
            message.what = type;
            message.type = type;
            message.state = type;
            message.param1 = param1;
            message.param2 = param2;
            message.value = param1;
            message.percent = param1;
            message.bufferedPosition = param2;
            playerListener.onPlayerMessage(message);
            playerListener.onPlayerEvent(message);
        }
    }
}
