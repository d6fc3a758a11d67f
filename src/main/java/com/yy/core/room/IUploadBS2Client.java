/*
 * Callback told when an upload ends, with its bucket, key, url and event.
 */
package com.yy.core.room;

import com.yy.common.notification.annotation.CoreEvent;

public interface IUploadBS2Client extends ICoreClient {
	void onUploadFinished(String bucket, String key, String url, CoreEvent e);
}
