/*
 * Records, uploads and plays IM voice messages through one shared instance. startRecord2 remembers
 * the message and registers this object as the recorder's listener. The recorder callbacks then
 * tell IAudioClient observers that the recording started, was cancelled, failed or finished. A
 * finished recording that is long enough is renamed, uploaded after a 250 ms delay, and reported
 * through onUploadSuccess or onUploadFailed. onRecordStop reads the completed and endTime values
 * that stopRecord writes. Playback requests go through ChannelPausedManager on the main looper, so
 * a newer request replaces one that has not yet run, and playingVoice marks the voice now in play.
 */
package com.yy.core.im.core;

import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.http.HttpFileDownloader;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.NotificationObserver;
import com.yy.common.richtext.media.ImCacheSetting;
import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.common.util.BasicFileUtils;
import com.yy.core.im.ImBean;
import com.yy.core.im.ImTipsManager;
import com.yy.core.media.channel.MediaCore;
import com.yy.core.uploadmedia.UploadMediaUtils;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.mobile.sdkwrapper.im.peiwan.ImRecordWrapper;
import com.yy.mobile.sdkwrapper.yylive.media.peiwan.VoiceEventListener;
import com.yy.mobile.util.LooperHandler;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * IM语音消息管理
 */
@SuppressWarnings("unchecked")
public class AudioEngine implements VoiceEventListener {
    /**
     * Created eagerly; every recording and playback field below lives on it, so there is one
     * recording and one playing voice at a time.
     */
    public static AudioEngine instance = new AudioEngine();
    private final String tag = "AudioEngine";

    /**
     * Set by startRecord2 and cleared by finishRecord; while it is null, stopRecord only logs and
     * returns.
     */
    private AudioMessage recordingMessage; // 当前录音的信息
    /**
     * Non-null means isPlaying is true; playVoiceInternal replaces it, and stopPlayVoice and
     * handlePlayError clear it.
     */
    private PlayingVoiceInfo playingVoice;//记录当前正在播放的音频

    // 当前录制完成的语音消息
    private AudioMessage pendingMessage;

    /**
     * Created lazily on the main looper by startRecord2 or playVoice; startSpeechRecord uses it
     * without a null check, so one of those must run first.
     */
    private ChannelPausedManager channelPausedManager;
    /**
     * Runs at most once per recording, on the first non-negative record event.
     */
    private Runnable recordStartCallback;

    /**
     * A null message is ignored. Both flags are reset so that this session's start and stop
     * callbacks are each handled once. startTime uses elapsedRealtime, which is monotonic, so
     * changing the wall clock cannot distort the 1200 ms length check.
     */
    public void startRecord2(final AudioMessage msg, @NonNull Runnable runnable) {
        if (msg == null) {
            return;
        }

        pendingMessage = msg;
        recordStartCallback = runnable;
        recordStarted = false;
        recordStopped = false;
        recordingMessage = msg;
        recordingMessage.startTime = SystemClock.elapsedRealtime();

        if(channelPausedManager == null){
            channelPausedManager = new ChannelPausedManager(Looper.getMainLooper());
        }
        ImRecordWrapper.Holder.getInstance().startRecord(this);
    }

    /**
     * Needs pendingMessage set by startRecord2; posting through the manager drops any earlier task
     * that has not run yet.
     */
    public void startSpeechRecord() {
        channelPausedManager.postTask(new Runnable() {
            @Override
            public void run() {
                    MLog.error(tag, "start" + pendingMessage.filePath);
                ImRecordWrapper.Holder.getInstance().startRecordSpeechMsg(pendingMessage.filePath);
            }
        });
    }

    @Override
    public void onRecordEvent(int event, int volume) {
        // Volume is forwarded on every event, but only the first event with a value of zero or
        // more flips recordStarted, so onRecordStart and the start callback fire once.
        NotificationCenter.INSTANCE.getObserver(IMediaClient.class).onVolumeUpdate(volume);
        if (event >= 0 && !recordStarted){
            recordStarted = true;
            NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onRecordStart(pendingMessage);
            recordStartCallback.run();
            MLog.info(tag, "onRecordEvent event == FileRecorder.RECORDER_STARTED");
        }
    }

    /**
     * Marks the pending message failed with the same status values that a cancelled recording
     * gets, then reports onRecordFail.
     */
    @Override
    public void onRecordError() {
        markMsgFailed(pendingMessage);
        NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onRecordFail(pendingMessage);
    }

    @Override
    public void onRecordProgress(int event, int volume) {

    }

    /**
     * Both flags are reset in startRecord2 and turned on by the first matching callback, so
     * repeated recorder events are ignored.
     */
    private boolean recordStarted = false;
    private boolean recordStopped = false;

    /**
     * Only the first stop of a session is handled. If stopRecord set completed to false, the
     * message is marked failed and reported as cancelled. If the recording completed but ran under
     * 1200 ms, nothing happens here, because stopRecord has already sent onRecordTimeShort.
     */
    @Override
    public void onRecordStop(int event, int volume) {
        if (!recordStopped){
            recordStopped = true;

            if (!pendingMessage.completed) {
                MLog.debug(tag, "user cancel send voice");
                markMsgFailed(pendingMessage);
                NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onRecordCancel(pendingMessage);
            } else{
                boolean longEnough = isLongEnough(pendingMessage);
                if (longEnough) {
                    finishRecord();
                }
            }
        }
    }

    /**
     * The file is renamed before the upload, because uploadAudioFile reads msg.filePath. Clearing
     * recordingMessage afterwards makes a late stopRecord a logged no-op.
     */
    private void finishRecord() {
        renameRecordedFile(pendingMessage);
        uploadAudioFile(pendingMessage);
        NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onRecordFinish(pendingMessage);
        recordingMessage = null;
    }

    /**
     * Uploads again only when the text holds a voice and either its local file exists or the text
     * is an http address; otherwise it only logs.
     */
    public void uploadIfValid(AudioMessage msg) {
        if (isPlayableVoice(msg)) {
            uploadAudioFile(msg);
        } else{
            MLog.error(tag, "is not valid audio or has no url");
        }
    }

    private void markMsgFailed(AudioMessage msg) {
        if (msg != null){
            msg.msgInfo.sendType = 32;
            msg.msgInfo.msgStatus = 49;
        }
    }

    // 按文件大小和当前时间重命名录音文件
    private void renameRecordedFile(AudioMessage msg) {
        if (msg == null){
            return;
        }

        // The new name comes from the recorded file's current length and the current time, through
        // buildCacheFilePath.
        File fromFile = new File(msg.filePath);
        String cacheFilePath = buildCacheFilePath(fromFile.length(), msg.filePath);
        File toFile = new File(cacheFilePath);
        // A leftover file at the target path is removed first, so the rename does not run into an
        // existing file.
        if (toFile.exists()) {
            toFile.delete();
        }

        fromFile.renameTo(toFile);
        fromFile.delete();
        // From here on, upload and copy use the renamed path and name.
        msg.filePath = toFile.getAbsolutePath();
        msg.fileName = toFile.getName();
    }

    /**
     * Produces <voiceDir>/<generatedName><currentMillis>.aud; appending the millisecond time keeps
     * two recordings of the same size from sharing a name.
     */
    private String buildCacheFilePath(long size, String msgPath) {
        return ImCacheSetting.getInstance().getVoiceDir().getAbsolutePath()
                .concat(File.separator)
                .concat(UrlGenerator.generateFileName(size, msgPath) + System.currentTimeMillis())
                .concat(".aud");
    }

    /**
     * Copies the recording to the cache path tied to the uploaded media key, so playing it later
     * finds a local file and skips the download; a copy error is only logged.
     */
    private void copyAudioFile(String path, AudioMessage msg) {
        File dstFile = new File(ImVoiceFilter.ImVoiceInfo.getCachePathByKey(path));
        File srcFile = new File(msg.filePath);
        try {
            BasicFileUtils.copyFile(srcFile, dstFile);
        } catch (IOException e) {
            MLog.error(tag, "uploadVoiceAudio copy file error, e = " + e);
        }
    }

    /**
     * Null counts as too short. Example: startTime 5000 and endTime 6100 give 1100 ms, which is
     * too short; endTime 6200 gives exactly 1200 ms, which is long enough.
     */
    private boolean isLongEnough(AudioMessage message) {
        return message != null && message.endTime-message.startTime >= 1200;
    }

    /**
     * A null message, or one without msgInfo, is dropped silently, with no observer call.
     */
    private void handleUploadFailure(AudioMessage msg) {
        MLog.info(tag, "upload failed");
        if (msg != null && msg.msgInfo != null){
            msg.msgInfo.sendType = 32;
            msg.updateMsgText();
            NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onUploadFailed(msg);
        }
    }

    /**
     * An empty media key, such as the one produced when the response body is missing or
     * unreadable, is handled as a failure.
     */
    private void handleUploadSuccess(String mediaKey, AudioMessage msg) {
        if (msg != null){
            if (TextUtils.isEmpty(mediaKey)) {
                handleUploadFailure(msg);
            } else{
                // 把录音文件复制到mediaKey对应的缓存路径
                copyAudioFile(mediaKey, msg);

                // filePath now holds the remote media key, so updateMsgText rebuilds the text with
                // that key and keeps any duration the text already had.
                msg.filePath = mediaKey;
                msg.updateMsgText();
                NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onUploadSuccess(msg);
            }
        }
    }

    /**
     * Sets completed and endTime, which onRecordStop reads later. A recording under 1200 ms is
     * marked failed and reported as too short whether or not completed is true.
     */
    public void stopRecord(boolean completed) {
        if (recordingMessage == null) {
            MLog.error(tag, "stopRecord last recording info is NULL");
            return;
        }

        recordingMessage.completed = completed;
        recordingMessage.endTime = SystemClock.elapsedRealtime();
        boolean tooShort = !isLongEnough(recordingMessage);
        if (tooShort) {
            markMsgFailed(recordingMessage);
            NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onRecordTimeShort(recordingMessage);
        } else if (completed) {
                // Rebuilds the text for a completed recording that is long enough, using either
                // the duration it already had or the one from the timestamps.
                recordingMessage.updateMsgText();
        }

        // 无论成功失败都执行
        MediaCore.getInstance().setRoomName(recordingMessage.cacheDir);
        // Drops any posted task that has not run yet, for example a pending startSpeechRecord.
        if (channelPausedManager != null) {
            channelPausedManager.cancel();
        }
    }

    /**
     * The text is refreshed first so that the failure path also carries current text. An empty
     * path or a missing file fails at once, without starting the timer.
     */
    private void uploadAudioFile(AudioMessage msg) {
        msg.updateMsgText();
        if (TextUtils.isEmpty(msg.filePath)
                || !new File(msg.filePath).exists()) {
            handleUploadFailure(msg);
            return;
        }

        MLog.info(tag, "start upload path :" + msg.filePath);


        // 延迟250毫秒后上传
        Observable.timer(250, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        // Runs on the timer's scheduler after the 250 ms delay, and reads
                        // msg.filePath at that moment.
                        UploadMediaUtils.uploadMedia(msg.filePath, UrlGenerator.MediaType.AUDIO, new HttpResponseCallback<Response<ResponseBody>>() {
                            @Override
                            public void onSuccess(Response<ResponseBody> response) {
                                handleUploadResponse(response);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                handleUploadFailure(msg);
                            }

                            // On a successful response, the body text is taken as the media key.
                            // An absent or unreadable body becomes an empty string, which
                            // handleUploadSuccess turns into a failure; an unsuccessful response
                            // fails directly.
                            private void handleUploadResponse(Response<ResponseBody> response) {
                                if (response != null && response.isSuccessful()) {
                                    String path;
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        try {
                                            path = body.string();
                                        } catch (IOException e) {
                                            MLog.errorWithThrowable(this,"upload audio exception ", e);
                                            path = "";
                                        }
                                    } else {
                                        path = "";
                                    }
                                    MLog.info(tag, "upload audio path :" + path);
                                    handleUploadSuccess(path, msg);
                                } else {
                                    handleUploadFailure(msg);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Notifies observers that playback stopped but leaves playingVoice set, so isPlaying stays
     * true until stopPlayVoice or the next play.
     */
    public void onPlayComplete() {
        MLog.info(tag, "completePlayVoice");
        if (playingVoice != null) {
            MLog.info(tag, "completePlayVoice current voice");
            NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onPlayVoiceStop(playingVoice);
        }

        if (channelPausedManager != null) {
            channelPausedManager.cancel();
        }
    }

    /**
     * A message without voice text is ignored with no listener call; a new request replaces an
     * earlier one that has not yet run.
     */
    public void playVoice(final AudioMessage msg, final VoiceLoadListener listener) {
        if (isVoiceMessage(msg)) {
            if(channelPausedManager == null){
                channelPausedManager = new ChannelPausedManager(Looper.getMainLooper());
            }
            channelPausedManager.postTask(new Runnable() {
                @Override
                public void run() {
                    playVoiceInternal(msg, listener);
                }
            });
        }
    }

    private boolean isVoiceMessage(AudioMessage message){
        return message == null || message.msgInfo == null ? false : ImVoiceFilter.containsVoice(message.msgInfo.msgText);
    }

    /**
     * True when the voice text's media key is an existing local file, or when the message text is
     * an http address.
     */
    private boolean isPlayableVoice(AudioMessage message) {
        // 本地文件存在，或消息文本是网络地址
        return isVoiceMessage(message) &&
                (BasicFileUtils.isFileExists(ImVoiceFilter.parseVoice(message.msgInfo.msgText).mediaKey)
                        || ImVoiceFilter.isHttpUrl(message.msgInfo.msgText));
    }

    /**
     * Any current voice is stopped first. readType is written on the message's own msgInfo object,
     * because playingVoice shares that reference.
     */
    private void playVoiceInternal(final AudioMessage msg, final VoiceLoadListener listener) {
        if (playingVoice != null) {
            stopPlayVoice();
        }

        playingVoice = new PlayingVoiceInfo();
        playingVoice.msgId = msg.assistId;
        playingVoice.msgInfo = msg.msgInfo;
        playingVoice.msgInfo.readType = 18;

        NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onPlayedAudio(playingVoice);

        boolean hasMorningAudio = false;
        String morningAudio = null;
        // The payload in reverse3 may supply a morning audio URL; when it does not parse, the
        // defaults of false and null are kept.
        ImBean imTip = ImTipsManager.parsePayload(msg.msgInfo.reverse3);
        if (imTip != null) {
            hasMorningAudio = imTip.payload.isHasMorningAudio();
            morningAudio = imTip.payload.morningAudio;
        };
        ImVoiceFilter.ImVoiceInfo info = ImVoiceFilter.parseVoiceWithUrl(msg.msgInfo.msgText, morningAudio);
        // Which local path is used depends on whether the message is a morning message and whether
        // the payload has morning audio; downloadVoice passes the same two values, so a downloaded
        // file ends up at this path.
        String localPath = info.getLocalPath(msg.msgInfo.isMorningMsg(msg.msgInfo.reverse3), hasMorningAudio);
        if (listener != null) {
            listener.onVoiceLoadStart();
        }
        if (localPath != null) {
            final File localFile = new File(localPath);
            if (localFile.exists()) {
                // 本地文件存在直接播放
                if (listener != null) {
                    listener.onVoiceLoadComplete();
                }
                playVoiceFile(localFile.getAbsolutePath());
            } else {
                // 本地文件不存在则先下载
                final PlayingVoiceInfo requestedVoice = playingVoice;
                downloadVoice(morningAudio, hasMorningAudio, msg, new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleDownloaded(response);
                    }

                    private void handleDownloaded(String path) {
                        // Compares object identity: if another voice started, or playback was
                        // stopped, after this download began, the result is dropped. On a match it
                        // plays localFile, not the path returned in the response.
                        if (playingVoice == requestedVoice) {
                            if (listener != null) {
                                listener.onVoiceLoadComplete();
                            }

                            playVoiceFile(localFile.getAbsolutePath());
                        } else {
                            MLog.warn(tag, "download complete but another voice is playing now");
                        }
                    }
                }, new ResponseErrorListener() {
                    // Only the listener hears about a download error; playingVoice stays set.
                    @Override
                    public void onErrorResponse(Exception vException) {
                        if (listener != null) {
                            listener.onVoiceLoadError();
                        }
                    }
                });
            }
        } else {
            // 本地文件路径为NULL时直接播放mediaKey指向的文件
            boolean canPlay = playVoiceFile(info.mediaKey);
            // With no local path and an unplayable media key, playingVoice is cleared through
            // handlePlayError and the listener gets a load error.
            if (!canPlay) {
                MLog.error(tag, "play voice error with local file");
                handlePlayError();
                if (listener != null) {
                    listener.onVoiceLoadError();
                }
            }
        }
    }

    /**
     * True only when the path is non-empty, the file exists and its length is above zero. The
     * checks run in that order, so the log names the first one that failed.
     */
    private boolean playVoiceFile(String path) {
        boolean playable = false;

        if (TextUtils.isEmpty(path)) {
            MLog.error(tag, "playVoiceSafely file path is NULL");
        } else if (!BasicFileUtils.isFileExists(path)) {
            MLog.error(tag, "playVoiceSafely file not exsist");
        } else if (new File(path).length() <= 0) {
            MLog.error(tag, "playVoiceSafely file size inva");
        } else {
            playable = true;
            MediaCore.getInstance().setChannelId(path);
        }

        return playable;
    }

    /**
     * Does nothing, and calls neither callback, when msg is null, has no voice text, or its media
     * key is not an http address; the caller's listener then never hears complete or error.
     */
    private void downloadVoice(String url, boolean isMorning, AudioMessage msg, ResponseListener<String> callback, ResponseErrorListener errCallback) {
        if (msg == null) {
            MLog.warn(tag, "downloadVoiceMsg msg is empty");
            return;
        }

        if (msg.hasVoiceText()) {
            ImVoiceFilter.ImVoiceInfo info = ImVoiceFilter.parseVoiceWithUrl(msg.msgInfo.msgText, url);
            if (ImVoiceFilter.isHttpUrl(info.mediaKey)) {
                // 只有mediaKey是网络地址时才下载
                boolean hasCache = msg.msgInfo.isMorningMsg(msg.msgInfo.reverse3);
                if (hasCache){
                    HttpFileDownloader.getInstance().download(info.mediaUrl,
                            info.getLocalPath(hasCache, isMorning),
                            callback, errCallback, null);
                } else{
                    HttpFileDownloader.getInstance().download(info.mediaKey,
                            info.getLocalPath(hasCache, isMorning),
                            callback, errCallback, null);
                }
            } else{
                MLog.error(tag, "info is local voice, info = %s", msg);
            }
        }
    }

    public boolean isPlaying() {
        return playingVoice != null;
    }

    /**
     * Cancels any pending posted task and always clears playingVoice, whether or not a voice was
     * playing.
     */
    public void stopPlayVoice() {
        if (isPlaying()) {
            MediaCore.getInstance().joinChannel();
        }

        if (channelPausedManager != null) {
            channelPausedManager.cancel();
        }
        playingVoice = null;
    }

    /**
     * Reports the error and clears playingVoice only when a voice was set; otherwise it does
     * nothing.
     */
    public void handlePlayError() {
        if (playingVoice != null) {
            NotificationCenter.INSTANCE.getObserver(IAudioClient.class).onPlayVoiceError(playingVoice);
            playingVoice = null;
        }
    }

    /**
     * Keeps at most one pending task. The same MainTask object is always posted, so removing its
     * callbacks drops the earlier post, and setTask swaps in the new runnable.
     */
    static class ChannelPausedManager{
        private LooperHandler handler;
        private MainTask mainTask = new MainTask();

        public ChannelPausedManager(Looper looper){
            this.handler = new LooperHandler(looper);
        }

        public void postTask(@NonNull Runnable runnable){
            cancelPending();
            this.mainTask.setTask(runnable);
            this.handler.post(mainTask);
        }

        private void cancelPending(){
            this.handler.removeCallbacks(mainTask);
        }

        public void cancel(){
            cancelPending();
        }

        /**
         * Runs whatever runnable was set last; if none was set, it only logs a warning.
         */
        private static class MainTask implements Runnable{
            private Runnable task;

            void setTask(Runnable task){
                this.task = task;
            }

            @Override
            public void run() {
                if(task != null){
                    task.run();
                } else{
                    MLog.warn("AudioEngine", "MainTask empty");
                }
            }
        }
    }

    /**
     * Observers are reached through NotificationCenter.getObserver; each string constant spells
     * the name of one method declared below.
     */
    public interface IAudioClient extends NotificationObserver {
        String RECORD_FINISH = "onRecordFinish";
        String RECORD_FAIL = "onRecordFail";
        String RECORD_CANCEL = "onRecordCancel";
        String RECORD_START = "onRecordStart";
        String RECORD_TIME_SHORT = "onRecordTimeShort";
        String UPLOAD_SUCCESS = "onUploadSuccess";
        String UPLOAD_FAILED = "onUploadFailed";
        String PLAY_VOICE_STOP = "onPlayVoiceStop";
        String PLAY_VOICE_ERROR = "onPlayVoiceError";
        String PLAYED_AUDIO = "onPlayedAudio";

        void onRecordFinish(AudioMessage msg);
        void onRecordFail(AudioMessage msg);
        void onRecordCancel(AudioMessage msg);
        void onRecordStart(AudioMessage msg);
        void onRecordTimeShort(AudioMessage msg);

        void onUploadSuccess(AudioMessage msg);
        void onUploadFailed(AudioMessage msg);

        void onPlayVoiceStop(PlayingVoiceInfo info);
        void onPlayVoiceError(PlayingVoiceInfo info);
        void onPlayedAudio(PlayingVoiceInfo info);
    }
}
