/*
 * Handlers for three internal chat events, each moving its work onto the DB thread pool.
 * handleOnlineMsg reads the stored sequence and asks ImChat to pull messages after it.
 * handleGetMsg saves the returned sequence, then saves and forwards each message not yet recorded.
 * handleGetGroupChatMsg does the same de-duplication for one group message. Forwarding goes
 * through the YYimImpl handler with a what code and an Object[] payload.
 */
package com.yy.im.chat.impl;

import android.os.Message;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.imchat.ImChat;
import com.im.protocol.base.ImChatProtocol;
import com.yy.im.BaseEvent;
import com.yy.im.DBThreadPool;
import com.yy.im.YYIMHandler;
import com.yy.im.YYimImpl;
import com.yy.im.chat.IMChat;
import com.yy.im.chat.ImGroupMessageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ChatInnerEvent {
	private static class InnerOnlineMsgEvent extends BaseEvent {
		public long seqId;
		public long seqIdEx;
		@Override
		public int getEventId() {
			return 41008;
		}
	}

	private static class InnerOnGetMsgEvent extends BaseEvent {
		public long seqId;
		public long seqIdEx;
		public Map<Long, ImChatProtocol.ClientImChatMsgList> msgListMap;
		@Override
		public int getEventId() {
			return 41009;
		}
	}

	private static class InnerOnGetGroupChatMsgEvent extends BaseEvent {
		public int msgType;
		public ImGroupMessageInfo msgInfo;
		@Override
		public int getEventId() {
			return 41006;
		}
	}

	public void handleOnlineMsg(InnerOnlineMsgEvent event) {
		IMChat.MsgSequence sequence = new IMChat.MsgSequence();
		sequence.maxSeq = event.seqId;
		sequence.maxSeqEx = event.seqIdEx;

		// uid is read on the calling thread, so the pull targets the user logged in when the event
		// arrived.
		final long uid = YYimImpl.getInstance().getUserInfo().mUid;
		DBThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				IMChat.MsgSequence seq = ChatDao.getInstance().getSequence(uid);
				long rspSeq = event.seqId;
				long rspSeqEx = event.seqIdEx;
				// Out-of-range values are only logged; the pull still goes ahead with them.
				if ((rspSeq < 0 || rspSeq > NumberUtils.maxUint32())
						|| (rspSeqEx < 0 || rspSeqEx > NumberUtils.maxUint32())) {

					IMLog.error("ImModule", "PullImMsg: SeqId=%d SeqIdEx=%d invalid", rspSeq, rspSeqEx);
				}
				// With no stored position yet, start just before the server's sequence so the pull
				// begins at it. For example, rspSeq 100 gives maxSeq 99 with maxSeqEx 0; rspSeq 0
				// with rspSeqEx 50 gives maxSeqEx 49.
				if (seq.maxSeq == 0 && seq.maxSeqEx == 0) {
					if (rspSeq != 0) {
						seq.maxSeq = rspSeq - 1;
					} else {
						seq.maxSeqEx = rspSeqEx - 1;
					}
				}
				// Both values are converted to unsigned 32-bit before the pull.
				ImChat.pullImMsg(NumberUtils.toUint32(seq.maxSeq), NumberUtils.toUint32(seq.maxSeqEx));
			}
		});
	}

	public void handleGetMsg(InnerOnGetMsgEvent event) {
		IMChat.MsgSequence sequence = new IMChat.MsgSequence();
		sequence.maxSeq = event.seqId;
		sequence.maxSeqEx = event.seqIdEx;

		final long uid = YYimImpl.getInstance().getUserInfo().mUid;
		DBThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The sequence is merged before any message is handled, so it is stored even if a
				// later record write fails.
				ChatDao.getInstance().updateSequence(uid, sequence);

				Set<Map.Entry<Long, ImChatProtocol.ClientImChatMsgList>> entrySet = event.msgListMap.entrySet();
				Iterator<Map.Entry<Long, ImChatProtocol.ClientImChatMsgList>> iter = entrySet.iterator();
				while (iter.hasNext()) {
					Map.Entry<Long, ImChatProtocol.ClientImChatMsgList> entry = iter.next();
					long fuid = entry.getKey().longValue();
					ArrayList<ImChatProtocol.ClientImChatMsg> pullMsgList = entry.getValue().msgs;
					int size = pullMsgList.size();
					for (int i = 0; i < size; ++i) {
						ImChatProtocol.ClientImChatMsg pullMsg = pullMsgList.get(i);
						// Only unseen messages are saved and forwarded, so a repeated batch sends
						// no duplicate notifications.
						if (!ChatDao.getInstance().hasChatRecord(uid, fuid, pullMsg.seqId)) {
							ChatDao.getInstance().saveChatRecord(uid, fuid, pullMsg);
							YYIMHandler handler = YYimImpl.getInstance().getHandler();
							Message msg = handler.obtainMessage();
							msg.what = 60003;
							// The payload is the sender uid followed by the message, sent under
							// what code 60003.
							msg.obj = new Object[]{fuid, pullMsg};
							handler.sendMessage(msg);
						}
					}
				}
			}
		});
	}

	public void handleGetGroupChatMsg(final InnerOnGetGroupChatMsgEvent event) {
		DBThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Unlike the other two handlers, this one reads uid on the pool thread.
				long uid = YYimImpl.getInstance().getUserInfo().mUid;
				if (!ChatDao.getInstance().hasGroupRecord(uid, event.msgInfo)) {
					ChatDao.getInstance().saveGroupRecord(uid, event.msgInfo);
					YYIMHandler handler = YYimImpl.getInstance().getHandler();
					Message msg = handler.obtainMessage();
					msg.what = 60004;
					// The payload is the message type followed by the message info, sent under
					// what code 60004.
					msg.obj = new Object[] {event.msgType, event.msgInfo};
					handler.sendMessage(msg);
				}
			}
		});
	}
}
