// Stand-in for the live plug-in's media core, com.garvato.core.media.IMediaCore (its audio and video engine), which that plug-in registers once the host has loaded it: no engine, camera or microphone is here, so nothing is published, played or recorded, and a recording reports its failure.
package com.garvato.core.media;

import android.graphics.Bitmap;

import com.garvato.core.PluginCoreStandIn;
import com.garvato.core.media.bratevik.ConstantsProtoWrapper;
import com.garvato.core.media.bratevik.MediaCallbacks;
import com.garvato.core.media.bratevik.VoiceRecord;
import com.yy.core.media.info.LiveStatInfo;
import com.yy.core.media.info.MediaState;
import com.yy.core.media.info.YYVideoCodeRateInfo;
import com.yy.mobile.sdkwrapper.yylive.media.VideoStreamInfo;

import java.util.List;
import java.util.Map;

/**
 * The live plug-in's media engine as this host has it: there is none. Switches such as keeping
 * the screen on or the voice switch change nothing, and a recording to a file fails at once
 * through its callback.
 */
public class MediaCoreImpl extends PluginCoreStandIn implements IMediaCore {

    @Override
    public void addVideoViews(IYYVideoView... views) {
    }

    @Override
    public void removeAllVideoViews() {
    }

    @Override
    public boolean hasVideoView(IYYVideoView view) {
        return false;
    }

    @Override
    public void startPublish() {
    }

    @Override
    public void stopPublish() {
    }

    @Override
    public void pausePublish() {
    }

    @Override
    public MediaState getMediaState() {
        return null;
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public int getCurrentBitrate() {
        return 0;
    }

    @Override
    public long getElapsedTime() {
        return 0;
    }

    @Override
    public VideoStreamInfo getStreamInfo() {
        return null;
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
    }

    @Override
    public void toggleBeauty() {
    }

    @Override
    public void enableNoiseSuppression() {
    }

    @Override
    public void resetVideoState() {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void startLegacyPublish(String uri) {
    }

    @Override
    public void stopLegacyPublish() {
    }

    @Override
    public void startSpeechRecognition(String speech, MediaCallbacks.SpeechMsgCallback callback) {
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public void startLegacyRecording(String callingId, MediaCallbacks.RecorderCallback callback) {
    }

    @Override
    public void stopLegacyPlayback(String csMacroId) {
    }

    @Override
    public void startRecordSpeech(String paramJson, MediaCallbacks.RecordSpeechCallback callback) {
    }

    @Override
    public void pausePlayback() {
    }

    @Override
    public long getDurationOf(String filePath) {
        return 0;
    }

    @Override
    public void setRecording(boolean recording) {
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void setLowLatencyMode(boolean enabled) {
    }

    @Override
    public int getFps() {
        return 0;
    }

    @Override
    public long getNetworkDelay() {
        return 0;
    }

    @Override
    public void setResolution(int level, int resolution) {
    }

    @Override
    public void setCodeRates(Map<Integer, Integer> codeRateMap) {
    }

    @Override
    public long getStreamId() {
        return 0;
    }

    @Override
    public YYVideoCodeRateInfo getCodeRateInfo() {
        return null;
    }

    @Override
    public void setCodeRate(int codeRate) {
    }

    @Override
    public void enableEchoCancel() {
    }

    @Override
    public void disableEchoCancel() {
    }

    @Override
    public void resetAudio() {
    }

    @Override
    public void setAudioOnly(boolean audioOnly) {
    }

    @Override
    public boolean isAudioOnly() {
        return false;
    }

    @Override
    public void setVideoMirror(boolean mirror) {
    }

    @Override
    public boolean isVideoMirror() {
        return false;
    }

    @Override
    public boolean isHardwareEncoding() {
        return false;
    }

    @Override
    public void setHardwareEncoding(boolean isHardWare) {
    }

    @Override
    public boolean isPreviewing() {
        return false;
    }

    @Override
    public ILiveConfig getLiveConfig() {
        return null;
    }

    @Override
    public void setPlayUrl(String url, int type) {
    }

    @Override
    public void startPreview() {
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean applyStreamSetting(boolean b) {
        return false;
    }

    @Override
    public ILiveConfig getConfigFor(boolean b) {
        return null;
    }

    @Override
    public void setCameraFacing(Boolean bool) {
    }

    @Override
    public Bitmap getSnapshot(int type) {
        return null;
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }

    @Override
    public void setRotation(int value) {
    }

    @Override
    public boolean setFocusMode(boolean manual) {
        return false;
    }

    @Override
    public int getCameraId() {
        return 0;
    }

    @Override
    public void setCameraId(int cameraId) {
    }

    @Override
    public void resumeCapture() {
    }

    @Override
    public void pauseCapture() {
    }

    @Override
    public boolean addWaterMark(Bitmap bitmap, int xRatio, int yRatio, ConstantsProtoWrapper.WaterMarkOriginWrapper origin) {
        return false;
    }

    @Override
    public List<VideoStreamInfo> getStreamInfos() {
        return null;
    }

    @Override
    public void setDenoise(boolean model) {
    }

    @Override
    public void setSharpen(boolean on) {
    }

    @Override
    public boolean isBeautyEnabled() {
        return false;
    }

    @Override
    public void setBeautyEnabled(boolean state) {
    }

    @Override
    public boolean isMirrorEnabled() {
        return false;
    }

    @Override
    public long getLiveTime() {
        return 0;
    }

    @Override
    public void setLiveTitle(String liveTitle) {
    }

    @Override
    public void resetTranscoding() {
    }

    @Override
    public void setTranscodingInfo(MobileLiveTranscodingInfo transcodingInfo) {
    }

    @Override
    public MobileLiveTranscodingInfo getTranscodingInfo() {
        return null;
    }

    @Override
    public boolean isSameStream(String streamName) {
        return false;
    }

    @Override
    public void clearTranscoding() {
    }

    @Override
    public boolean isTranscoding() {
        return false;
    }

    @Override
    public List<IYYVideoView> getVideoViews() {
        return null;
    }

    @Override
    public boolean isSizeSupported(int width, int height) {
        return false;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getOrientation() {
        return 0;
    }

    @Override
    public void setMirrorHorizontal(boolean mirrorHorizontal) {
    }

    @Override
    public void setFilterType(int filterType) {
    }

    @Override
    public void setTransformMatrix(float zoomRatio, float x, float y, float scaleX, float scaleY, float shearsScaleX, float shearsScaleY, float width, float height) {
    }

    @Override
    public void setPreviewSize(int previewWidth, int previewHeight) {
    }

    @Override
    public void setCaptureSize(int captureWidth, int captureHeight) {
    }

    @Override
    public LiveStatInfo getLiveStat() {
        return null;
    }

    @Override
    public void resetStat() {
    }

    @Override
    public void setLogLevel(int d) {
    }

    @Override
    public int getLogLevel() {
        return 0;
    }

    @Override
    public List<Integer> getBitrateLevels() {
        return null;
    }

    @Override
    public boolean isAutoBitrate() {
        return false;
    }

    @Override
    public void restartEncoder() {
    }

    @Override
    public void setKeepScreenOn(boolean keepOn) {
    }

    @Override
    public void setVideoPlaying(boolean playing) {
    }

    @Override
    public void setVoiceSwitch(boolean on) {
    }

    @Override
    public void stopMedia() {
    }

    @Override
    public void startRecordToFile(String filePath, VoiceRecord.RecordCallback callback) {
        // no microphone engine to record with
        callback.onError();
    }

    @Override
    public void stopRecordToFile() {
    }
}
