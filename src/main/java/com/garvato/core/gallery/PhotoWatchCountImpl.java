/*
 * Batches photo view increments per anchor/photo pair in a list and sends them as one
 * PhotoWatchCountReqMsg when a main-looper handler processes MSG_FLUSH. That message is scheduled
 * 10 s after the first entry of a new batch, or immediately through flushWatchCounts. cancelFlush
 * only drops the pending message. Server replies arrive through onReceive and are forwarded to
 * IArtistClient as a result code and description.
 */
package com.garvato.core.gallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.List;

public class PhotoWatchCountImpl extends AbstractBaseCore implements IPhotoWatchCountCore {

	private static final int MSG_FLUSH = 100;
	private static final long FLUSH_DELAY_MS = 10000L;  // 发送延迟

	/**
	 * Holds at most one entry per anchor/photo pair. Repeat views add to the existing entry's
	 * increase.
	 */
	private volatile List<PhotoWatchCount> watchCounts = new ArrayList<PhotoWatchCount>();

	public PhotoWatchCountImpl() {
		CoreManager.addClient(this);
		PhotoWatchCountProtocol.registerMessages();
	}

	/**
	 * Bound to the main looper, so flushes run on the main thread. An empty list sends nothing.
	 */
	protected Handler handler = new MainThreadHandler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 队列数据不为空时才发送
			if (msg.what == MSG_FLUSH && watchCounts != null && watchCounts.size() > 0) {
				Logger2.info(this, "photoWatchCounts.size() = " + watchCounts.size());

				PhotoWatchCountProtocol.PhotoWatchCountReqMsg reqMsg = new PhotoWatchCountProtocol.PhotoWatchCountReqMsg();
				reqMsg.photoWatchCounts = watchCounts;
				sendEntRequest(reqMsg);

				// Emptying the list makes the next new pair bring the size back to 1, which
				// schedules the next delayed flush.
				watchCounts.clear();
			}
		}
	};

	@CoreEvent(value = IEntClient.class)
	public void onReceive(IEntProtocol response) {
		// Both max and min type are checked before the cast, so only response messages of this
		// module are cast.
		if (response.getMaxType().equals(PhotoWatchCountProtocol.MsgMaxType.MODULE_ID)
				&& response.getMinType().equals(PhotoWatchCountProtocol.PhotoWatchCountRespMsg.MSG_TYPE)) {
			PhotoWatchCountProtocol.PhotoWatchCountRespMsg photoWatchCountRespMsg = (PhotoWatchCountProtocol.PhotoWatchCountRespMsg) response;
			Logger2.info(this, "PhotoWatchCountImpl photoWatchCountRespMsg resultCode = " + photoWatchCountRespMsg.resultCode
					+ " resultDesc = " + photoWatchCountRespMsg.resultDesc);
			notifyClients(IArtistClient.class, "photoWatchCountRespMsg",
					new Object[]{photoWatchCountRespMsg.resultCode.intValue(), photoWatchCountRespMsg.resultDesc});
		}
	}

	@Override
	public void addWatchCount(long anchorId, long photoId, int count) {
		// Calls with a non-positive anchor or photo id are dropped without any log.
		if (anchorId > 0 && photoId > 0 && watchCounts != null) {
			boolean update = false;
			if (watchCounts.size() > 0) {
				// Linear search for the pair. For example, adding (5,9,1) and then (5,9,2) leaves
				// one entry with increase 3.
				for (int i = 0; i < watchCounts.size(); ++i) {
					if (watchCounts.get(i).getAnchorId().longValue() == anchorId
							&& watchCounts.get(i).getPhotoId().longValue() == photoId) {
						int tmpCount = watchCounts.get(i).getIncrease().intValue();
						tmpCount += count;
						watchCounts.get(i).setIncrease(tmpCount);
						update = true;
						break;
					}
				}
			}

			if (!update) {
				PhotoWatchCount photoWatchCount = new PhotoWatchCount();
				photoWatchCount.setAnchorId(Uint32.toUInt(anchorId));
				photoWatchCount.setPhotoId(Uint32.toUInt(photoId));
				photoWatchCount.setIncrease(count);

				watchCounts.add(photoWatchCount);

				// Only the first entry of a batch schedules a flush. For example, adding (5,9,1)
				// schedules one 10 s later, and adding (5,10,1) makes the size 2 and schedules
				// nothing more.
				if (!handler.hasMessages(MSG_FLUSH) && watchCounts.size() == 1) {
					Logger2.info(this, "addStaticsGallery");
					handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
				}

			}
		}
	}

	@Override
	public void flushWatchCounts() {
		// The delayed message is removed first, so the batch goes out now and only one MSG_FLUSH
		// is queued.
		handler.removeMessages(MSG_FLUSH);
		handler.sendEmptyMessage(MSG_FLUSH);
	}

	@Override
	public void cancelFlush() {
		// The queued counts stay in the list until a later flush sends them.
		handler.removeMessages(MSG_FLUSH);
	}
}
