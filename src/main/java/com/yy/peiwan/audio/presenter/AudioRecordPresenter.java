/*
 * Drives recording, playback and saving for the recording dialog. Recording goes through
 * AudioRecordManager into a .wav file on external storage, while recordTimerRunnable ticks about
 * once a second on the view's handler to show elapsed seconds and stop at maxLength. Playback uses
 * MediaRecorderManager. Its prepared, completion and error events arrive as @CoreEvent methods on
 * the UI thread and move playState, and playProgressRunnable shows the position while isPlaying is
 * true. uploadRecording either reports success at once for unchanged audio or uploads the file and
 * tells IProfileClient observers the result.
 */
package com.yy.peiwan.audio.presenter;

import android.os.Environment;

import com.yy.common.audio.AudioRecordManager;
import com.yy.common.audio.IMediaRecordClient;
import com.yy.common.audio.MediaRecorderManager;
import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.MD5Utils;
import com.yy.common.util.NetworkUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.consts.Constants;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.profile.IProfileClient;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.io.File;

public class AudioRecordPresenter extends BasePresenter<IAudioRecordFragment> {

    private static final String TAG = "AudioRecordPresenter";
    /**
     * Wall-clock milliseconds when the current recording began. The timer derives elapsed seconds
     * from it.
     */
    private long startTime;
    private boolean isPlaying;
    /**
     * Milliseconds, taken from the player by the progress ticks. Resuming from a pause starts
     * here.
     */
    long playPosition;
    /**
     * Seconds. Recording stops once recordLength reaches this value.
     */
    private long maxLength = 15;
    /**
     * Whole seconds, set by the record timer while recording and by onPreparedListener from the
     * player's duration. It is sent along with a successful upload.
     */
    private int recordLength = 0;
    private String audioPath;
    /**
     * Path handed in by setAudioData. uploadRecording compares against it to tell whether a new
     * recording replaced it.
     */
    private String lastAudioPath;
    private String audioUrl;

    // 0: not prepared, 1: prepared/paused, 2: playback completed
    private int playState = 0;

    public AudioRecordPresenter() {
    }

    /**
     * With neither a path nor a URL, nothing happens and the dialog waits for a recording.
     * Otherwise the view shows the finished state, and autoPlay starts loading through togglePlay,
     * because playState is still 0.
     */
    public void setAudioData(String pathString, String urlString, boolean autoPlay) {
        audioPath = pathString;
        lastAudioPath = pathString;
        audioUrl = urlString;
        if (FP.empty(pathString) && FP.empty(urlString)) {
            return;
        }
        getView().onRecordComplete(true);
        if (autoPlay) {
            togglePlay();
        }
    }

    public void setMaxLength(long max) {
        maxLength = max;
    }

    /**
     * Formats seconds as mm:ss with zero padding. For example 75 becomes 01:15 and 7 becomes
     * 00:07; 6000 gives 100:00, because minutes are not capped.
     */
    private String formatTime(long secondSs) {
        String result;
        if (secondSs >= 60) {
            long min = secondSs / 60;
            long second = secondSs % 60;
            String minString = "" + min;
            String secondString = "" + second;
            if (min <= 9) {
                minString = "0" + min;
            }
            if (second <= 9) {
                secondString = "0" + second;
            }
            result = minString + ":" + secondString;
        } else {
            String secondString = "" + secondSs;
            if (secondSs <= 9) {
                secondString = "0" + secondSs;
            }
            result = "00:" + secondString;
        }
        return result;
    }

    /**
     * Posted for 3000 ms when streaming a URL and cancelled by onPreparedListener. If it fires,
     * loading is abandoned and the state goes back to not prepared, so the next toggle loads
     * again.
     */
    private Runnable fetchTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            MediaRecorderManager.getInstance().stop();
            playState = 0;
            isPlaying = false;
            getView().updateRecordControl(isPlaying);
            CommonToast.showText("获取音频失败");
        }
    };

    public void startRecording() {
        // Resetting to 0 makes the next play load the new file instead of resuming the old one.
        playState = 0;
        recordLength = 0;
        startTime = System.currentTimeMillis();
        // Each file name joins the MD5 of the user id with the start time, so every take gets a
        // new path and no longer equals lastAudioPath.
        audioPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constants.AUDIO_DIR + File.separator
                + MD5Utils.md5("" + AuthCore.getInstance().getUid()) + startTime + ".wav";
        AudioRecordManager.getInstance().startRecord(audioPath);
        getView().getHandler().removeCallbacks(recordTimerRunnable);
        // The first tick comes after 400 ms, then every second. The timer subtracts this offset
        // when computing the length.
        getView().getHandler().postDelayed(recordTimerRunnable, 400);
        isPlaying = false;
    }

    public void stopRecording() {
        if (getView() != null) {
            AudioRecordManager.getInstance().stopRecord();
            getView().getHandler().removeCallbacks(recordTimerRunnable);
            // Needs one counted second. Ticks land at about 400 ms, which gives 0, and then 1400
            // ms, which gives (1400 - 400) / 1000 = 1. So a release at 1200 ms counts as too
            // short.
            if (recordLength >= 1) {
                getView().onRecordComplete(true);
            } else {
                getView().onRecordComplete(false);
            }
        }
    }

    /**
     * Pauses any playback and cancels progress ticks. playState 0 forces a fresh load before the
     * next play.
     */
    public void resetRecording() {
        playState = 0;
        MediaRecorderManager.getInstance().pause();
        getView().getHandler().removeCallbacks(playProgressRunnable);
    }

    /**
     * position is in milliseconds. Progress ticks start immediately and then reschedule themselves
     * while isPlaying is true.
     */
    private void startPlayback(int position) {
        MediaRecorderManager.getInstance().startAt(position);
        getView().getHandler().removeCallbacks(playProgressRunnable);
        getView().getHandler().post(playProgressRunnable);
    }

    private void pausePlayback() {
        MediaRecorderManager.getInstance().pause();
        getView().getHandler().removeCallbacks(playProgressRunnable);
    }

    public void togglePlay() {
        // isPlaying is flipped first, so the icon update at the end reflects the new state.
        if (isPlaying) {
            isPlaying = false;
            pausePlayback();
        } else {
            isPlaying = true;
            MLog.info(TAG, "playState="+playState);
            // State 0 only loads the audio. Sound starts when onPreparedListener fires. State 1
            // resumes from the saved position, and state 2 replays from the start.
            if (playState == 0) {
                playRecording();
            } else if (playState == 1) {
                startPlayback((int) playPosition);
            } else if (playState == 2) {
                startPlayback(0);
                playState = 1;
            }
        }
        getView().updateRecordControl(isPlaying);
    }

    public void uploadRecording() {
        if (FP.empty(audioPath) && FP.empty(audioUrl)) {
            CommonToast.showText("路径为空");
            getView().onUploadFinished(false);
        } else if (FP.empty(audioPath) && !FP.empty(audioUrl) || (!FP.empty(audioPath) && !FP.empty(lastAudioPath) && lastAudioPath.equals(audioPath))) {
            if (getView() != null) {
                getView().onUploadFinished(true);
            }
        } else {
            // Uploads the local file as audio. On success, observers receive the returned string,
            // the local path and the length in seconds. On error, they receive empty strings and
            // 0.
            new ImAudioAndImageUpload(this.audioPath,
                    UrlGenerator.MediaType.AUDIO, new ResponseListener<String>() {
                @Override
                public void onResponse(String imgPath) {
                    MLog.info(TAG, " response = " + imgPath + " length");
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class)
                            .onUploadAudioRecord(imgPath, audioPath, recordLength);
                    CommonToast.showText("上传成功");
                    if (getView() != null) {
                        getView().onUploadFinished(true);
                    }
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(Exception error) {
                    MLog.info(TAG, " error = " + error.getMessage());
                    CommonToast.showText("上传失败");
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class)
                            .onUploadAudioRecord("", "", 0);
                    if (getView() != null) {
                        getView().onUploadFinished(false);
                    }
                }
            }, null).start();
        }
    }

    private void playRecording() {
        // A local path is preferred over the URL. Streaming needs a network, and the timeout stops
        // it if the player does not prepare within 3 seconds.
        if (!FP.empty(audioPath)) {
            MediaRecorderManager.getInstance().playFile(audioPath);
        } else if (!FP.empty(audioUrl)) {
            if (!NetworkUtils.isNetworkAvailable(getView().getContext())) {
                CommonToast.showText("网络不给力");
            } else {
                getView().getHandler().removeCallbacks(fetchTimeoutRunnable);
                getView().getHandler().postDelayed(fetchTimeoutRunnable, 3000);
                MediaRecorderManager.getInstance().playUrl(audioUrl);
            }
        }
    }

    private Runnable recordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                // the first tick is posted 400 ms after recording starts
                recordLength = (int) ((System.currentTimeMillis() - startTime - 400) / 1000);
                MLog.info(TAG, "length=" + recordLength);
                getView().updateLengthText(formatTime(recordLength));

                // With the default of 15, a tick computing 15 stops the recording and releases the
                // voice button.
                if (recordLength < maxLength) {
                    getView().getHandler().postDelayed(this, 1000);
                } else {
                    stopRecording();
                    if (getView() != null) {
                        getView().resetVoiceButton();
                    }
                }
            }
        }
    };

    /**
     * Shows the playback position in whole seconds. For example 3500 ms gives 3, which shows as
     * 00:03. It stops rescheduling once isPlaying is false.
     */
    private Runnable playProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                playPosition = MediaRecorderManager.getInstance().getCurrentPosition();
                long temp = playPosition / 1000;
                MLog.info(TAG, "temp = " + formatTime(temp));
                getView().updateLengthText(formatTime(temp));
                if (isPlaying) {
                    getView().getHandler().postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().removeCallbacks(playProgressRunnable);
            getView().getHandler().removeCallbacks(fetchTimeoutRunnable);
            getView().getHandler().removeCallbacks(recordTimerRunnable);
        }
        AudioRecordManager.getInstance().stopRecord();
        MediaRecorderManager.getInstance().release();
    }

    @CoreEvent(value = IMediaRecordClient.class, threadMode = ThreadMode.UI)
    public void onCompletionListener() {
        // State 2 makes the next toggle replay from the beginning.
        playState = 2;
        isPlaying = false;
        getView().updateRecordControl(isPlaying);
        getView().getHandler().removeCallbacks(playProgressRunnable);
    }

    @CoreEvent(value = IMediaRecordClient.class, threadMode = ThreadMode.UI)
    public void onErrorListener() {
        // State 0 makes the next toggle load the audio again.
        playState = 0;
        isPlaying = false;
        getView().updateRecordControl(isPlaying);
        getView().getHandler().removeCallbacks(playProgressRunnable);
        CommonToast.showText("播放失败");
    }

    @CoreEvent(value = IMediaRecordClient.class, threadMode = ThreadMode.UI)
    public void onPreparedListener() {
        getView().getHandler().removeCallbacks(fetchTimeoutRunnable);
        // Duration comes in milliseconds, so 4800 gives 4 seconds. Playback then starts from the
        // beginning.
        recordLength = MediaRecorderManager.getInstance().getDuration() / 1000;
        MLog.info(TAG, "length=" + recordLength);
        startPlayback(0);
        playState = 1;
    }
}
