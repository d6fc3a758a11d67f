/*
 * Declares what a video view carries besides its rendering: a playback state, the stream it shows,
 * code-rate info and a scale mode. Each is exposed as a getter and setter pair, so callers can
 * read back whatever was last stored on the view.
 */
package com.yy.core.media.view;

import com.yy.core.media.info.IYYVideoStreamInfoExt;
import com.yy.core.media.info.YYVideoCodeRateInfo;
import com.yy.mobile.sdkwrapper.yylive.utils.ConstantsWrapper;

public interface IYYVideoViewExt{
	
	 /**
	  * The three playback states a view can report; YYVideoView starts in Video_NULL until a
	  * caller sets another.
	  */
	 public enum VideoState {
        Video_NULL,
        Video_Loading,
        Video_Start
    } 
	
	
	
	public void setVideoState(VideoState paramVideoState);

	/** 获取当前播放状态 */
	public VideoState getVideoState();

    
    public void setStream(IYYVideoStreamInfoExt paramSynthesizeStream);
    public IYYVideoStreamInfoExt getStream();
    
    
    public void setVideoCodeRateInfo(YYVideoCodeRateInfo paramYYVideoCodeRateInfo);
   	public YYVideoCodeRateInfo getVideoCodeRateInfo();

	public void setVideoScaleMode(ConstantsWrapper.ScaleMode paramScaleMode);

	public ConstantsWrapper.ScaleMode getVideoScaleMode();
}
