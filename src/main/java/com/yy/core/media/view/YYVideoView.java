/*
 * A layout-based video view that implements IYYVideoViewExt by keeping each value in a plain
 * field. The setters only store the value and the getters return it; nothing is validated,
 * rendered or notified here, so callers must keep the state consistent with what the view is
 * actually showing.
 */
package com.yy.core.media.view;

import android.content.Context;
import android.util.AttributeSet;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.core.media.info.IYYVideoStreamInfoExt;
import com.yy.core.media.info.YYVideoCodeRateInfo;
import com.yy.mobile.sdkwrapper.yylive.utils.ConstantsWrapper;

public class YYVideoView extends YVideoViewLayout implements IYYVideoViewExt{
	
	
	/**
	 * Starts as Video_NULL, so a view that has never been set up reports no video.
	 */
	private VideoState videoState = VideoState.Video_NULL;
	
	/**
	 * Null until setStream is called; getStream returns null before that.
	 */
	private IYYVideoStreamInfoExt stream;
	
	private YYVideoCodeRateInfo videoCodeRateInfo;

	/**
	 * Has no default value, so getVideoScaleMode returns null until a mode is set.
	 */
	private ConstantsWrapper.ScaleMode videoScaleMode;

	

	/**
	 * Each constructor only forwards to the matching YVideoViewLayout constructor; every field
	 * keeps its declared initial value.
	 */
	public YYVideoView(Context context)
    {
		super(context);	
    }


    public YYVideoView(Context context, AttributeSet attrs)
    {
    	super(context, attrs);	
    }


	public YYVideoView(Context context, AttributeSet attrs,
			int defStyleAttr) {	
		super(context, attrs, defStyleAttr);
	}


	@Override
	public VideoState getVideoState() {	
		return videoState;
	}

	@Override
	public void setVideoState(VideoState state) {
		// Stores the state only; no listener is told of the change and the view itself is not
		// updated.
		videoState = state;	
	}

	@Override
	public IYYVideoStreamInfoExt getStream() {	
		return stream;
	}

	@Override
	public void setStream(IYYVideoStreamInfoExt streamInfo) {
		stream = streamInfo;
	}

	@Override
	public void setVideoCodeRateInfo(YYVideoCodeRateInfo codeRateInfo) {		
		videoCodeRateInfo = codeRateInfo;	
	}
	@Override
	public YYVideoCodeRateInfo getVideoCodeRateInfo() {	
		return videoCodeRateInfo;
	}
	
	@Override
	public void setVideoScaleMode(ConstantsWrapper.ScaleMode scaleMode) {
		videoScaleMode = scaleMode;
	}
	
	@Override
	public ConstantsWrapper.ScaleMode getVideoScaleMode() {	
		return videoScaleMode;
	}

}
