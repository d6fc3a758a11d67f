package com.garvato.core.gallery;

import com.garvato.core.IBaseCore;

/**
 * Batches view counts. flushWatchCounts sends the batch immediately, and cancelFlush stops only
 * the pending send.
 */
public interface IPhotoWatchCountCore extends IBaseCore {

	/**
	 * 添加观看次数
	 *
	 * @param anchorId 主播ID
	 * @param photoId  照片ID
	 * @param count    浏览数
	 */
	void addWatchCount(long anchorId, long photoId, int count);

	/**
	 * 发送缓存数据
	 */
	void flushWatchCounts();

	/**
	 * 取消发送
	 */
	void cancelFlush();
}
