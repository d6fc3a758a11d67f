/*
 * Declares the callbacks a media listener receives, grouped as follows: frame and publish loss;
 * bitrate and quality changes; multi-rate broadcast events; video streams arriving, starting,
 * stopping or resizing; first-frame and first-video events; and audio state and speaker lists. It
 * extends NotificationObserver, so an implementation is an observer of the notification system.
 * Every method returns void and carries the event data only in its arguments. The interface keeps
 * no state, and nothing in it fixes the order in which callbacks arrive.
 */
package com.yy.core.media;

import android.util.SparseIntArray;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.media.info.MediaState;
import com.yy.core.media.info.YYVideoCodeRateInfo;
import com.yy.mobile.sdkwrapper.yylive.media.MediaEvent;
import com.yy.mobile.sdkwrapper.yylive.media.VideoStreamInfo;

import java.util.List;

/**
 * Implementers must supply every method, including ones they ignore, because none has a default
 * body. Most stream callbacks pass both the affected VideoStreamInfo and the full current list, so
 * a listener can rebuild its view from the list. onMediaVideoStop passes only the stopped stream.
 * onActiveStopVideoStream instead passes separate subscribing and leaving lists plus a MediaState.
 */
public interface IMediaClient extends NotificationObserver {

    /** 观众丢帧通知 */
    public void onVideoViewerLossNotifyInfo(MediaEvent.ViewerLossInfo viewerLossNotifyInfo);
    /** 推流丢流通知  */
    public void onVideoFrameLossNotify(MediaEvent.FrameLossInfo frameLossNofiy);
    /** 主播采集端丢帧提示 */
    public void onMobileLivePublishLossNotify(long channel, boolean isPublishLoss);
    /** http status */
    public void onFlvHttpStatusNotify(long Obj, int uHttpStatus);
	/** 开启多码率广播通知 */
	public void onMultiRoadBroadCastNotify(List<Integer> list);
    /** 主播推流质量通知 */
    public void onAnchorBroadcastLiveQualityNotify(int LiveQuality);
    /** 主播/观众切换时候打开/关闭视频流 */
    public void onActiveStopVideoStream(List<VideoStreamInfo> subscribingList, List<VideoStreamInfo> leavingList, MediaState mediaState);

	/** 实时广播数据 */
	public void onAnchorBroadcastData(MediaEvent.AnchorBroadcastData channelUidBroadcastData);

	/** 当前多码率广播通知 */
	public void onCurrentMultiChangeNotify(int MultiIndex);

	/** 多路广播码率检测 */
	public void onMultiRoadBroadCastBrokenNotify(int MultiRoadBroadcastIndex);

	/** 码率发生变化 */
	public void onVideoCodeRateNotify(YYVideoCodeRateInfo codeRateInfo);

    /** 硬解解码状态 */
    public void onHardwareDecodeChanged(boolean enabled);

	/** 开始直播 */
	public void onStartLive();

	/**
	 * 收到视频元数据更新
	 * @param current 当前的视频元数据
	 * @param data 当前视频流
	 */
	public void onVideoMetaDataInfoUpdate(VideoStreamInfo current, List<VideoStreamInfo> data);

	/**
	 * 视频第一次有画面
	 */
	public void onVideoFirstHasVideo(int type, long subSid, long topSid, long id, boolean hasVideo);

	/**
	 * 视频到达了
	 * @param scans 当前的视频
	 * @param data 当前视频流
	 */
	public void onMediaVideoArrive(VideoStreamInfo scans, List<VideoStreamInfo> data);

	/**
	 * 视频第一帧有渲染
	 */
	public void onMediaVideoFirstFrameRenderNotify();

	/**
	 * 视频宽高变化了
	 */
	public void onMediaVideoDecodingVideoSizeChanged(List<VideoStreamInfo> data, VideoStreamInfo vSize);

	/**
	 * 动态码率通知
	 */
	public void onDynamicBitrateNotify(int bitrate);

	/*
	 * 视频自动关闭回调
	 */
	public void onVideoAutomaticallyStop();

	/**
	 * 开启视频流
	 * @param scans 现在打开的
	 * @param data 当前所有的视频流
	 */
	public void onMediaVideoStart(VideoStreamInfo scans, List<VideoStreamInfo> data);

	/**
	 * 关闭视频流
	 * @param scans 现在关闭的
	 */
	public void onMediaVideoStop(VideoStreamInfo scans);

    /**
     * 音频说话人信息通知
     */
    public void onMediaAudioSpeakerInfoNotity(MediaEvent.AudioSpeakerInfo mICVideoListInfo);

	/**
	 * 音频状态通知
	 */
	public void onChannelMediaAudioStateNotify(MediaEvent.AudioStateInfo audionInfo);


	/**
	 * 无视频信息通知
	 */
	public void onChannelMediaNoVideoInfo(MediaEvent.NoVideoInfo info);


	/**
	 *rtmpPublishStatusInfo推送
	 */
	void onRtmpPublishStatusInfo(int ob2,int ob3);

	/**
	 *频道说话人列表info
	 */
	void onChannelSpeakList(long channid,int len,SparseIntArray array);

	/**
	 *频道说话人列表 清空数据
	 */
	void onChannelSpeakListClear(SparseIntArray array);

	/**
	 * 视频质量通知
	 */
	void onVideoQualityNotify(int uid, int quality, int scene);

	/**
	 * 视频码率通知
	 */
	void onVideoCodeRateChange(YYVideoCodeRateInfo codeRateInfo);
	/**
	 * 视频码率信息变化通知
	 */
	void onVideoCodeRateInfoChanged(YYVideoCodeRateInfo codeRateInfo);

	/**
	 * 裁剪视频码率变化通知
	 */
	void onVideoCropCodeRateChange(YYVideoCodeRateInfo codeRateInfo);
}
