package com.yy.core.media;

import com.yy.common.notification.NotificationObserver;
import com.yy.mobile.sdkwrapper.yylive.media.VideoPreview;

/**
 *media回调接口
 *
 */
public interface ILiveClient extends NotificationObserver {

    /**
     * 视频预览创建
     */
    public abstract void onPreviewCreated(VideoPreview videoPreview);

    /**
     * 视频预览开始成功
     *
     */
    public abstract void onPreviewStartSuccess();

    /**
     * 视频预览开始失败
     *
     */
    public abstract void onPreviewStartFailed();

    /**
     * 视频预览停止
     *
     */
    public abstract void onPreviewStopped();

    /**
     * 视频推流状态
     */
    public abstract void onVideoPublishStatus(int value);

    /**
     * 视频开始录制
     *
     */
    public abstract void onVideoRecordStarted();

    /**
     * 视频结束录制
     *
     */
    public abstract void onVideoRecordStopped();

    /**
     * 摄像头打开失败
     *
     */
    public abstract void onOpenCameraFailed();

    /**
     * 视频连接建立中
     *
     */
    public abstract void onVideoLinkConnection();

    /**
     * 视频连接已建立
     *
     */
    public abstract void onVideoLinkConnected();

    /**
     * 视频连接已关闭
     *
     */
    public abstract void onVideoLinkDisConnected();
    
    /**
     * 音效播放完毕
     */
    public abstract void onSoundEffectPlayEnd(String path);

	/**
	 * 视频切换前后摄像头
	 */
    public abstract void onSwitchCamera(boolean isFront);
}
