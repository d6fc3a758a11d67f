/*
 * Owns a single MediaPlayer guarded by the instance lock, with prepared tracking whether the
 * player may be started, sought or queried. open always releases the previous player before
 * creating the next, so only one clip exists at a time. Each callback fetches the client from
 * NotificationCenter at the moment it fires.
 */
package com.yy.common.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;

import java.io.IOException;

/**
 * Plays one voice clip at a time, from a file or an address. initRemotePlayer only prepares the
 * clip (IMediaRecordClient.onPreparedListener tells when; seekPlayer or startAt then plays it);
 * playFile and playUrl start it as soon as it is prepared. The end of the clip and errors go to
 * IMediaRecordClient too.
 */
public class MediaRecorderManager {

    private static final String TAG = "MediaRecorderManager";
    private static final MediaRecorderManager INSTANCE = new MediaRecorderManager();

    private MediaPlayer player;
    /**
     * True only between onPrepared and a stop, reset or release; while it is false the query
     * methods return 0 or false, because those MediaPlayer calls are invalid in other states.
     */
    private boolean prepared;

    private MediaRecorderManager() {
    }

    public static MediaRecorderManager getInstance() {
        return INSTANCE;
    }

    private IMediaRecordClient client() {
        return NotificationCenter.INSTANCE.getObserver(IMediaRecordClient.class);
    }

    private synchronized void open(String source, final boolean autoStart) {
        releasePlayer();
        prepared = false;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                synchronized (MediaRecorderManager.this) {
                    // A player replaced by a later open may still report; comparing it with the
                    // current player keeps a stale callback from marking the new player prepared
                    // or starting it.
                    if (p != player) {
                        return;
                    }
                    prepared = true;
                    if (autoStart) {
                        p.start();
                    }
                }
                // Called outside the lock, so the client's code never runs while this manager's
                // lock is held.
                client().onPreparedListener();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                client().onCompletionListener();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                MLog.error(TAG, "play error what=%d extra=%d", what, extra);
                client().onErrorListener();
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener.
                return true;
            }
        });
        try {
            mp.setDataSource(source);
            // Preparation finishes in the listener above; until then, start, seek and the queries
            // do nothing.
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // On failure the new player stays in place, unprepared, until the next open or
            // release.
            MLog.error(TAG, "cannot play " + source, e);
            client().onErrorListener();
        }
    }

    /** Prepares the clip at the address without playing it. */
    public void initRemotePlayer(String url) {
        open(url, false);
    }

    public void playUrl(String url) {
        open(url, true);
    }

    public void playFile(String path) {
        open(path, true);
    }

    /** Plays the prepared clip from the position (ms). */
    public synchronized void startAt(int positionMs) {
        // Ignored before preparation: playUrl followed at once by startAt(1000) plays from the
        // start once the clip is ready, not from 1000 ms.
        if (player != null && prepared) {
            player.seekTo(positionMs);
            player.start();
        }
    }

    public void seekPlayer(int positionMs) {
        startAt(positionMs);
    }

    public synchronized void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stop() {
        if (player != null && prepared) {
            player.stop();
            // After stop, MediaPlayer needs a new prepare before it can start, and this class
            // never issues one, so the clip must be opened again.
            prepared = false;
        }
    }

    /** Back to the start, keeping nothing loaded. */
    public synchronized void resetPlayer() {
        if (player != null) {
            // After reset the player needs a new data source, so only open can play again.
            player.reset();
            prepared = false;
        }
    }

    public synchronized void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    public void release() {
        releasePlayer();
    }

    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** The play position in ms, 0 when nothing is loaded. */
    public synchronized int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** The clip's length in ms, 0 when nothing is loaded. */
    public synchronized int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }
}
