package com.yy.core.media.info;

/**
 * Holds only the callback interfaces for speech message playback and recording. The class itself
 * has no state.
 */
public class FileRecorder {

    /* 播放消息回调 */
    public interface SpeechMsgPlayerNotify {
        /**
         * 播放过程状态改变
         *
         * @param state     当前状态
         * @param errorCode 错误码
         * @param cookie    透传的数据
         */
        void onPlayStateChanged(int state, int errorCode, int cookie);

        /**
         * Signals the end of playback without a state, error code or cookie.
         */
        void onPlayCompleted();

        /**
         * 语音消息播放过程中的错误回调
         *
         * @param errorCode 错误码
         * @param cookie    透传的数据
         */
        void onPlayError(int errorCode, int cookie);

        /**
         * 音频长度, 当前播放时长
         */
        void onPlayProgress(int length, int current);
    }

    /* 语音消息录制回调 */
    public interface SpeechMsgRecorderNotify {
        /**
         * 录制结束
         */
        void onRecordCompleted();

        /**
         * 录音过程发生错误
         *
         * @param errorCode 错误码
         * @param cookie    透传的数据
         */
        void onRecordError(int errorCode, int cookie);

        /**
         * 录制进度
         *
         * @param rawLength 音频原始数据大小长度
         * @param duration  当前时长
         */
        void onRecordProgress(int rawLength, int duration);

        /**
         * 录制过程状态值
         *
         * @param state  状态值
         * @param length 长度
         */
        void onRecordStateChanged(int state, int length);
    }

    /**
     * Deprecated listener for recording into a local file.
     */
    @Deprecated
    public interface IRecordLocalFileListener {
        /**
         * Start and failure get a timestamp. Finish gets the id, format, sample rate and path.
         */
        void onRecordStart(int mTimeStamp);

        void onRecordFinished(int mResid, long format, long samplerate, String mFilePath);

        void onRecordFailed(int mTimeStamp);
    }
}
