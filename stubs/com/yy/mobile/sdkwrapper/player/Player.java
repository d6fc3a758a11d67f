// Stands in for the video player SDK's Player: plays a URL on a SurfaceView through android.media.MediaPlayer.
package com.yy.mobile.sdkwrapper.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Hands playback to android.media.MediaPlayer and reports it as player events, on the main
 * thread: PREPARED when playback starts (duration known), STOPPED, PROGRESS every half second
 * while playing (param1 position, param2 buffered position, in ms), PAUSED, BUFFERING (param1
 * and value: 0 when a stall starts, 100 when it ends), END (param1 position, param2 duration)
 * and ERROR (param1, param2 MediaPlayer's what and extra).
 */
public class Player {

    public static final int PREPARED = 1;
    public static final int STOPPED = 2;
    public static final int PROGRESS = 3;
    public static final int PAUSED = 4;
    public static final int BUFFERING = 5;
    public static final int END = 6;
    public static final int ERROR = 7;

    private static final long PROGRESS_MILLIS = 500;

    public static class PlayerFactory {
        public static Player create(Context context, Bundle savedState, SurfaceView view) {
            return new Player(view);
        }

        public static Player createPlayer(Context context, Bundle savedState, SurfaceView view) {
            return new Player(view);
        }
    }

    private final SurfaceView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerEventListener eventListener;
    private MediaPlayer media;
    private String source;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int seekWhenPrepared = -1;
    private int bufferedPercent;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (media != null && prepared && media.isPlaying()) {
                notifyEvent(PROGRESS, getCurrentPosition(), getDuration() * bufferedPercent / 100);
                handler.postDelayed(this, PROGRESS_MILLIS);
            }
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (media != null) {
                media.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (media != null) {
                media.setDisplay(null);
            }
        }
    };

    protected Player(SurfaceView view) {
        this.view = view;
        if (view != null) {
            view.getHolder().addCallback(surfaceCallback);
        }
    }

    /** The SDK's account and device set-up: nothing to do for local playback. */
    public void init(int type, long uid, String appId, int flag, String deviceId) {
    }

    /** The SDK's own log file: MediaPlayer keeps none. */
    public void setLogFile(String dir, String name) {
    }

    public void setLogPath(String dir, String name) {
        setLogFile(dir, name);
    }

    public void setEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    public void setListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    /** The picture fills the SurfaceView as laid out; the flag is kept for nothing else. */
    public void setFullScreen(boolean fullScreen) {
    }

    public void setDataSource(String url) {
        releaseMedia();
        source = url;
    }

    public void start() {
        if (source == null) {
            return;
        }
        if (media == null) {
            open();
        } else if (prepared) {
            media.start();
            handler.post(progress);
        } else {
            startWhenPrepared = true;
        }
    }

    public void play() {
        start();
    }

    public void play(String url) {
        setDataSource(url);
        start();
    }

    public void pause() {
        startWhenPrepared = false;
        if (media != null && prepared && media.isPlaying()) {
            media.pause();
            notifyEvent(PAUSED, getCurrentPosition(), getDuration());
        }
    }

    public void stop() {
        if (media != null) {
            long position = getCurrentPosition();
            releaseMedia();
            notifyEvent(STOPPED, position, 0);
        }
    }

    public void release() {
        releaseMedia();
        if (view != null) {
            view.getHolder().removeCallback(surfaceCallback);
        }
    }

    public void seekTo(int millis) {
        if (media != null && prepared) {
            media.seekTo(millis);
        } else {
            seekWhenPrepared = millis;
        }
    }

    public void seekTo(long millis) {
        seekTo((int) millis);
    }

    public boolean isPlaying() {
        return media != null && prepared && media.isPlaying();
    }

    public long getCurrentPosition() {
        return media != null && prepared ? media.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return media != null && prepared ? media.getDuration() : 0;
    }

    private void open() {
        media = new MediaPlayer();
        prepared = false;
        startWhenPrepared = true;
        bufferedPercent = 0;
        if (view != null && view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            media.setDisplay(view.getHolder());
        }
        media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (seekWhenPrepared >= 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = -1;
                }
                if (startWhenPrepared) {
                    mp.start();
                    handler.post(progress);
                }
                notifyEvent(PREPARED, 0, getDuration());
            }
        });
        media.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
            }
        });
        media.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    notifyEvent(BUFFERING, 0, 0);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    notifyEvent(BUFFERING, 100, 0);
                }
                return false;
            }
        });
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                notifyEvent(END, getCurrentPosition(), getDuration());
            }
        });
        media.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progress);
                notifyEvent(ERROR, what, extra);
                return true;
            }
        });
        try {
            media.setDataSource(source);
            media.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releaseMedia();
            notifyEvent(ERROR, 0, 0);
        }
    }

    private void releaseMedia() {
        handler.removeCallbacks(progress);
        if (media != null) {
            media.release();
            media = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    /** Hands one event to the listeners, on the main thread. */
    protected void notifyEvent(final int type, final long param1, final long param2) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(type, param1, param2);
            }
        });
    }

    protected void dispatch(int type, long param1, long param2) {
        if (eventListener != null) {
            PlayerEvent event = new PlayerEvent();
            event.type = type;
            event.param1 = param1;
            event.param2 = param2;
            event.value = param1;
            eventListener.onPlayerEvent(event);
        }
    }
}
