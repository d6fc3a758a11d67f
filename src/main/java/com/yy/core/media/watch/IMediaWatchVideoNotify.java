/*
 * Observer callback fired when a VideoLineMsg about a video line changes.
 */
package com.yy.core.media.watch;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.media.broadcast.info.VideoLineMsg;

public interface IMediaWatchVideoNotify extends NotificationObserver {
	public void onVideoMsgInfoChangeNotify(VideoLineMsg videoLineMsg);
}
