/*
 * Controls the watching of live video: start, pause, resume, stop, reset and release, plus the
 * current media state. It also chooses which LiveStream objects play and applies code rates given
 * as an integer-to-integer map.
 */
package com.yy.core.media.watch;

import com.yy.core.media.info.MediaState;
import com.yy.mobile.sdkwrapper.yylive.media.LiveStream;

import java.util.Map;

public interface IMediaWatchVideoCoreApi {

	public void startWatch();

	public void pauseWatch();

	public void resumeWatch();

	public void release();
		
	public void stopWatch();
	
	/**获取直播状态 */
	public MediaState getMediaState();

	boolean isStreamPlaying(LiveStream paramStream);

	void clearStreams();

	void playStreams(LiveStream...paramStreams);

	public void setCodeRates(Map<Integer, Integer> paramMap);
	
	public void reset();

}
