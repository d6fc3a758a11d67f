/*
 * Declares the media core contract, joining the base-core and voice-control interfaces with
 * controls for publishing, preview, camera capture, playback and recording, bitrate and
 * resolution, transcoding, stats and logging. Callers reach live settings through ILiveConfig and
 * transcoding data through MobileLiveTranscodingInfo, both in this package. The interface holds no
 * state and sets no order between its calls; any such rules belong to implementations.
 */
package com.garvato.core.media;

import android.graphics.Bitmap;

import com.garvato.core.IBaseCore;
import com.garvato.core.media.bratevik.ConstantsProtoWrapper;
import com.garvato.core.media.bratevik.MediaCallbacks;

import java.util.List;
import java.util.Map;
import com.yy.core.media.info.LiveStatInfo;
import com.yy.core.media.info.MediaState;
import com.yy.core.media.info.YYVideoCodeRateInfo;
import com.yy.mobile.sdkwrapper.yylive.media.VideoStreamInfo;
import com.garvato.core.media.bratevik.VoiceRecord;

public interface IMediaCore extends IBaseCore, IVoiceControlCore {

    /**
     * Takes varargs, so a caller may pass several views, an array, or none at all.
     */
    void addVideoViews(IYYVideoView... views);
    void removeAllVideoViews();

    boolean hasVideoView(IYYVideoView view);

    void startPublish();
    void stopPublish();
    void pausePublish();

    MediaState getMediaState();
    @Override
    void setMuted(boolean muted);  // also declared in IVoiceControlCore
    boolean isMuted();
    int getCurrentBitrate();
    long getElapsedTime();
    VideoStreamInfo getStreamInfo();

    void switchCamera();
    void setFlashEnabled(boolean enabled);
    void toggleBeauty();

    void enableNoiseSuppression();
    void resetVideoState();
    void releaseResources();

    /**
     * This and the other three legacy start and stop methods are deprecated, so any call to them
     * draws a compiler warning.
     */
    @Deprecated
    void startLegacyPublish(String uri);
    @Deprecated
    void stopLegacyPublish();
    void startSpeechRecognition(String speech, MediaCallbacks.SpeechMsgCallback callback);
    void stopPlayback();
    @Deprecated
    void startLegacyRecording(String callingId, MediaCallbacks.RecorderCallback callback);
    @Deprecated
    void stopLegacyPlayback(String csMacroId);
    void startRecordSpeech(String paramJson, MediaCallbacks.RecordSpeechCallback callback);
    void pausePlayback();


    long getDurationOf(String filePath);
    void setRecording(boolean recording);
    boolean isRecording();
    void setLowLatencyMode(boolean enabled);
    int getFps();

    long getNetworkDelay();
    void setResolution(int level, int resolution);
    /**
     * Takes a whole map of integer pairs at once, while setCodeRate below takes a single int.
     */
    void setCodeRates(Map<Integer, Integer> codeRateMap);
    long getStreamId();
    YYVideoCodeRateInfo getCodeRateInfo();
    void setCodeRate(int codeRate);
    void enableEchoCancel();
    void disableEchoCancel();
    void resetAudio();
    void setAudioOnly(boolean audioOnly);
    boolean isAudioOnly();
    void setVideoMirror(boolean mirror);
    boolean isVideoMirror();

    boolean isHardwareEncoding();

    void setHardwareEncoding(boolean isHardWare);
    boolean isPreviewing();
    ILiveConfig getLiveConfig();

    void setPlayUrl(String url, int type);

    void startPreview();

    boolean isStreaming();

    void stopPreview();

    boolean isInitialized();

    boolean isConnected();

    /**
     * The boolean parameter keeps its name as it stands; the interface gives it no further
     * meaning.
     */
    boolean applyStreamSetting(boolean b);

    ILiveConfig getConfigFor(boolean b);

    /**
     * Unlike the other setters this takes a boxed Boolean, so null is a legal argument at the call
     * site.
     */
    void setCameraFacing(Boolean bool);

    Bitmap getSnapshot(int type);

    Bitmap getLastFrame();

    void setRotation(int value);

    boolean setFocusMode(boolean manual);

    int getCameraId();

    void setCameraId(int cameraId);

    void resumeCapture();

    void pauseCapture();

    /**
     * The position comes from two int ratios plus an origin wrapper, and the boolean result
     * reports the outcome to the caller.
     */
    boolean addWaterMark(Bitmap bitmap, int xRatio, int yRatio, ConstantsProtoWrapper.WaterMarkOriginWrapper origin);

    /**
     * Returns a list, while getStreamInfo returns a single VideoStreamInfo.
     */
    List<VideoStreamInfo> getStreamInfos();

    void setDenoise(boolean model);

    void setSharpen(boolean on);

    boolean isBeautyEnabled();

    void setBeautyEnabled(boolean state);

    boolean isMirrorEnabled();

    long getLiveTime();

    void setLiveTitle(String liveTitle);

    void resetTranscoding();

    /**
     * Pairs with getTranscodingInfo, resetTranscoding, clearTranscoding and isTranscoding, all
     * working on one MobileLiveTranscodingInfo.
     */
    void setTranscodingInfo(MobileLiveTranscodingInfo transcodingInfo);

    MobileLiveTranscodingInfo getTranscodingInfo();

    boolean isSameStream(String streamName);

    void clearTranscoding();

    boolean isTranscoding();

    List<IYYVideoView> getVideoViews();

    boolean isSizeSupported(int width, int height);

    int getWidth();

    int getHeight();

    int getOrientation();

    void setMirrorHorizontal(boolean mirrorHorizontal);

    void setFilterType(int filterType);

    /**
     * All nine arguments are floats passed by position, so swapping any two still compiles; keep
     * the order zoom ratio, x, y, scale, shear, width, height.
     */
    void setTransformMatrix(float zoomRatio, float x, float y, float scaleX, float scaleY, float shearsScaleX, float shearsScaleY, float width, float height);

    /**
     * Preview and capture sizes are set by separate calls, each taking width first and then
     * height.
     */
    void setPreviewSize(int previewWidth, int previewHeight);

    void setCaptureSize(int captureWidth, int captureHeight);

    LiveStatInfo getLiveStat();

    void resetStat();

    void setLogLevel(int d);

    int getLogLevel();

    List<Integer> getBitrateLevels();

    boolean isAutoBitrate();

    void restartEncoder();

    void setKeepScreenOn(boolean keepOn);

    void setVideoPlaying(boolean playing);

    void setVoiceSwitch(boolean on);

    void stopMedia();

    /**
     * stopRecordToFile takes no path, so it cannot say which file recording to stop.
     */
    void startRecordToFile(String filePath, VoiceRecord.RecordCallback callback);

    void stopRecordToFile();
}
