/*
 * Turns protocol events into android.os.Message objects and posts them to one registered handler,
 * so events from the network side reach a single receiver. A lazily created shared instance holds
 * that handler. setImHandler stores it only if it is a YYIMHandler, and clearImHandler drops it
 * only when the caller passes the same object. onEvent, called through IWatcher, switches on
 * modType and then eventType, casts the event to its concrete class and calls sendMessageWithArgs
 * with a numeric code and the chosen fields. Until a handler is registered, forwarded events are
 * logged and dropped. A few events are handled here instead: metrics upload, report log text and
 * group-name logging.
 */
package com.yy.im;

import android.os.Message;

import com.duowan.mobile.utils.IMLog;
import com.im.base.IMLogHelper;
import com.im.base.NumberUtils;
import com.im.protobase.IWatcher;
import com.im.protobase.ProtoEvent;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.ImChannelEvent;
import com.im.protocol.channel.appchannel.ImAppChannelEvent;
import com.im.protocol.channel.chat.ImChatEvent;
import com.im.protocol.channel.group.ImGroupEvent;
import com.im.protocol.channel.sysmsg.ImSysMsgEvent;
import com.im.protocol.channel.uinfo.ImUserInfoEvent;
import com.im.protocol.login.ImLoginEvent;
import com.im.protocol.report.ImReportEvent;
import com.im.statistic.ImStatisticHttpMgr;
import com.yy.mobile.YYHandler;

import java.util.Map;

/**
 * Handler管理类，将协议层事件转换为消息，统一交给同一个Handler处理
 */
public class YYImHandlerMgr implements IWatcher {
	/**
	 * Log tag passed to each IMLog call in this class; IMLogHelper.log in the group detail case is
	 * called without it.
	 */
	private final static String TAG = "YYImHandlerMgr";
	/**
	 * The single receiver of all forwarded events. It is null until setImHandler accepts a
	 * YYIMHandler and is reset to null by clearImHandler; while it is null, sendMessageWithArgs
	 * posts nothing and returns false.
	 */
	private YYHandler imHandler = null;
	/**
	 * Shared instance, created on the first getInstance call and never reassigned after that.
	 */
	private static YYImHandlerMgr instance = null;

	/**
	 * Private, so getInstance is the only way to obtain an object; it does no setup and leaves
	 * imHandler null.
	 */
	private YYImHandlerMgr() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call. It
	 * is protected static, so callers are this class, its subclasses or code in the com.yy.im
	 * package.
	 */
	protected static YYImHandlerMgr getInstance() {
		if (instance == null) {
			instance = new YYImHandlerMgr();
		}
		return instance;
	}

	/**
	 * Stores the handler only if it is a YYIMHandler; any other YYHandler, and null, fail the
	 * instanceof test and leave the previous handler in place. A second accepted call replaces the
	 * first handler, so from then on events go only to the newer one.
	 */
	protected void setImHandler(YYHandler handler) {
		if (handler instanceof YYIMHandler) {
			this.imHandler = handler;
		}
	}

	/**
	 * Clears the handler only when the argument is the very object stored, compared by reference.
	 * An older handler that detaches late therefore cannot remove a newer one registered since.
	 * Passing null when no handler is set changes nothing.
	 */
	protected void clearImHandler(YYHandler handler) {
		if (this.imHandler == handler) {
			this.imHandler = null;
		}
	}

	/**
	 * Posts a code with no payload. The (Object[]) null cast passes a null array rather than an
	 * array holding one null, so the receiver sees msg.obj == null for these codes.
	 */
	public boolean sendMessage(int message) {
		return sendMessageWithArgs(message, (Object[]) null);
	}

	/**
	 * Wraps the code and its arguments in one Message: what carries the code, and obj carries the
	 * whole varargs array. The receiver casts obj to Object[] and reads the values by position;
	 * primitives arrive boxed. Returns false only when no handler is set, otherwise true. The
	 * method is synchronized on the shared instance, so calls from several threads build and post
	 * their messages one at a time.
	 */
	public synchronized boolean sendMessageWithArgs(int message, Object... obj) {
		boolean bRet = true;
		if (imHandler != null) {
			IMLog.debug(TAG, "message=%d", message);
			// The Message is obtained from imHandler itself, then filled in before it is handed
			// back to that same handler.
			final Message msg = imHandler.obtainMessage();
			msg.what = message;
			// obj holds the array reference itself. Under Java varargs rules, a call whose single
			// argument is already an Object[] uses that array directly instead of wrapping it in a
			// new one.
			msg.obj = obj;
			// The boolean returned by imHandler.sendMessage is not read, so bRet stays true
			// whenever a handler was present.
			imHandler.sendMessage(msg);
		} else {
			// With no handler, the event is only logged at debug level and is lost; nothing holds
			// it back for a handler registered later.
			IMLog.debug(TAG, "YYIMHandler NULL,message=%d", message);
			bRet = false;
		}
		return bRet;
	}

	/**
	 * 针对IM网络相应事件做处理
	 */
	@Override
	public void onEvent(ProtoEvent evt) {
		// A null event is logged as an error and returns before either switch, so no message is
		// posted.
		if (evt == null) {
			IMLog.error(TAG, "onEvent ProtoEvent = null");
			return;
		}
		// Events are routed first by modType and then by eventType. The same eventType means
		// different events under different types: id 1 is the login result under type 0 and an
		// offline-message batch under type 100, and ids 100 and 101 appear in both. Always add a
		// new case under the right outer type.
		switch (evt.modType()) {
		// Events under modType 0 are cast to ImLoginEvent classes. Those that are forwarded post
		// codes in the 30000s, while event 12 is handled here without posting.
		case 0: {
			switch (evt.eventType()) {
			case 1: { // 登录结果
				// The login result is the only payload, so the receiver reads it from obj[0].
				ImLoginEvent.ImEvtLoginRes tmpData = (ImLoginEvent.ImEvtLoginRes) evt;
				sendMessageWithArgs(30001, tmpData.result);
				break;
			}
			// Events 2 and 101 use sendMessage, so their messages carry only the code and a null
			// obj.
			case 2: {
				sendMessage(30004);
				break;
			}
			case 3: {
				ImLoginEvent.ImEvtUauthUpdate tmpData = (ImLoginEvent.ImEvtUauthUpdate) evt;
				new String(tmpData.imid);
				new String(tmpData.authKey);
				break;
			}
			case 8: { // 用户在线状态通知
				ImLoginEvent.ImEvtOnlineStatChange tmpData = (ImLoginEvent.ImEvtOnlineStatChange) evt;
				// The new online state is the single payload slot of code 30002.
				sendMessageWithArgs(30002, tmpData.onlineStat);
				break;
			}
			case 9: {
				ImLoginEvent.ImEvtUploadLogReq tmpData = (ImLoginEvent.ImEvtUploadLogReq) evt;
				// Two slots in this order: reqType, then reqData.
				sendMessageWithArgs(30005, tmpData.reqType, tmpData.reqData);
				break;
			}
			case 11: {
				ImLoginEvent.ImEvtUploadLogReq2 tmpData = (ImLoginEvent.ImEvtUploadLogReq2) evt;
				// Eight slots in a fixed order: taskId, logType, beginTime, endTime, uploadUrl,
				// fileSize, netType, extInfo. The receiver reads them by index, so reordering this
				// call changes what each index holds.
				sendMessageWithArgs(30007, tmpData.taskId, tmpData.logType, tmpData.beginTime, tmpData.endTime,
						tmpData.uploadUrl, tmpData.fileSize, tmpData.netType, tmpData.extInfo);
				break;
			}
			case 12: {
				ImLoginEvent.ImEvtReportMetrics tmpData = (ImLoginEvent.ImEvtReportMetrics) evt;
				// Metrics are not forwarded to the handler; they go straight to
				// ImStatisticHttpMgr.submitMetrics from inside onEvent. This runs even when no
				// handler is registered, because sendMessageWithArgs is never called.
				ImStatisticHttpMgr.submitMetrics(tmpData.metrics);
				break;
			}
			case 100: { // 同步服务器时间
				ImLoginEvent.ImEvtSyncServerTime tmpData = (ImLoginEvent.ImEvtSyncServerTime) evt;
				// serverTime goes through NumberUtils.toLong before boxing, so obj[0] holds that
				// converted value, not the raw field.
				sendMessageWithArgs(30003, NumberUtils.toLong(tmpData.serverTime));
				break;
			}
			case 101: {
				sendMessage(30006);
				break;
			}
			// Event types not listed under modType 0 are dropped without any log line.
			default:
				break;
			}
			// This break is required. Without it, a modType 0 event would fall into the modType
			// 100 switch and be matched again by its eventType; the login result, for example,
			// would then be cast to ImEvtOfflineMsg and fail.
			break;
		}
		case 100: {
			// Message codes are picked case by case and are not computed from eventType. For
			// example, event 146 posts 43077, while event 180 posts 43074.
			switch (evt.eventType()) {
			case 0: {
				ImChannelEvent.ImEvtChatText tmpdata = (ImChannelEvent.ImEvtChatText) evt;
				// senderUid and text are both passed raw; this sender uid is not sent through
				// NumberUtils.toLong.
				sendMessageWithArgs(41001, tmpdata.senderUid, tmpdata.text);
				break;
			}
			case 1: {
				ImChannelEvent.ImEvtOfflineMsg tmpdata = (ImChannelEvent.ImEvtOfflineMsg) evt;
				// msgList is passed as the same object the event holds, with the sender first and
				// the list second.
				sendMessageWithArgs(41002, tmpdata.senderUid, tmpdata.msgList);
				break;
			}
			case 3: {
				ImUserInfoEvent.ImEvtUserDetailInfo tmpdata = (ImUserInfoEvent.ImEvtUserDetailInfo) evt;
				sendMessageWithArgs(42001, tmpdata.uid, tmpdata.info);
				break;
			}
			case 4: {
				ImUserInfoEvent.ImEvtBatchUserSimpleInfo tmpdata = (ImUserInfoEvent.ImEvtBatchUserSimpleInfo) evt;
				sendMessageWithArgs(42003, tmpdata.taskId, tmpdata.result, tmpdata.infoList);
				break;
			}
			case 5: {
				ImUserInfoEvent.ImEvtAddMeReq tmpdata = (ImUserInfoEvent.ImEvtAddMeReq) evt;
				// peerUid is converted with NumberUtils.toLong and placed first; reqType, reqMsg
				// and extInfo follow as raw fields.
				sendMessageWithArgs(42007, NumberUtils.toLong(tmpdata.peerUid), tmpdata.reqType, tmpdata.reqMsg,
						tmpdata.extInfo);
				break;
			}
			case 7: {
				ImUserInfoEvent.ImEvtSearchBuddyRes tmpdata = (ImUserInfoEvent.ImEvtSearchBuddyRes) evt;
				// resCode comes first and peerUid second here, the reverse of events 5 and 8, so
				// readers of 42005 must take slot 0 as the result code.
				sendMessageWithArgs(42005, tmpdata.resCode, NumberUtils.toLong(tmpdata.peerUid), tmpdata.peerImid,
						tmpdata.userInfo);
				break;
			}
			case 8: {
				ImUserInfoEvent.ImEvtAddBuddyPeerRes tmpdata = (ImUserInfoEvent.ImEvtAddBuddyPeerRes) evt;
				sendMessageWithArgs(42009, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.resMsg);
				break;
			}
			case 9: {// 查询添加好友处理方式的结果
				ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes tmpdata = (ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes) evt;
				// Six slots with peerUid first and resCode second, the same order used by events
				// 13, 14, 15 and 16.
				sendMessageWithArgs(42011, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.tactics,
						tmpdata.question, tmpdata.score, tmpdata.extInfo);
				break;
			}
			case 10: {
				ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes tmpdata = (ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes) evt;
				// resCode first and peerUid second, as in events 7 and 11. groupId is the sixth
				// slot, between verifyMsg and extInfo.
				sendMessageWithArgs(42027, tmpdata.resCode, NumberUtils.toLong(tmpdata.peerUid), tmpdata.verifyType,
						tmpdata.verifyData, tmpdata.verifyMsg, tmpdata.groupId, tmpdata.extInfo);
				break;
			}
			case 11: {
				ImUserInfoEvent.ETImSearchBuddyResVer2 tmpdata = (ImUserInfoEvent.ETImSearchBuddyResVer2) evt;
				// Keeps event 7's first four slots in the same order (resCode, peerUid, peerImid,
				// userInfo) and appends onlineStat and extInfo.
				sendMessageWithArgs(42016, tmpdata.resCode, NumberUtils.toLong(tmpdata.peerUid), tmpdata.peerImid,
						tmpdata.userInfo, tmpdata.onlineStat, tmpdata.extInfo);
				break;
			}
			case 13: {// 查询是否需要添加好友结果
				ImUserInfoEvent.ImEvtGetBuddyCeLueRes tmpdata = (ImUserInfoEvent.ImEvtGetBuddyCeLueRes) evt;
				// Same leading layout as event 9 without score and extInfo: peerUid, resCode,
				// tactics, question.
				sendMessageWithArgs(42008, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.tactics,
						tmpdata.question);
				break;
			}
			case 14: {// 求添加好友结果j积分
				ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes tmpdata = (ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes) evt;
				sendMessageWithArgs(42030, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.score);
				break;
			}
			case 15: {// 求添加好友(结果)
				ImUserInfoEvent.ImEvtReqAddBuddyByOpRes tmpdata = (ImUserInfoEvent.ImEvtReqAddBuddyByOpRes) evt;
				sendMessageWithArgs(42012, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode);
				break;
			}
			case 16: {// 问题添加好友结果
				ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes tmpdata = (ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes) evt;
				// Five slots: converted peerUid, resCode, question, answer, extInfo; event 22
				// repeats this layout under code 42028.
				sendMessageWithArgs(42029, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.question,
						tmpdata.answer, tmpdata.extInfo);
				break;
			}
			case 17: { // 获取好友列表
				ImUserInfoEvent.ImEvtGetBuddyListRes tmpdata = (ImUserInfoEvent.ImEvtGetBuddyListRes) evt;
				// The receiver gets the two uid lists, then the buddies by folder and the folder
				// names.
				sendMessageWithArgs(42006, tmpdata.blockUids, tmpdata.blackUids, tmpdata.buddyList, tmpdata.folderList);
				break;
			}
			case 18: {// 获取用户积分
				ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes tmpdata = (ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes) evt;
				// Events 14, 18 and 20 share the three-slot layout of converted peerUid, resCode
				// and score, each under its own code.
				sendMessageWithArgs(42013, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.score);
				break;
			}
			case 19: {// 积分添加好友请求
				ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes tmpdata = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes) evt;
				// resCode precedes peerUid here, the reverse of events 18 and 20, and verifyData
				// is appended after score.
				sendMessageWithArgs(42014, tmpdata.resCode, NumberUtils.toLong(tmpdata.peerUid), tmpdata.score,
						tmpdata.verifyData);
				break;
			}
			case 20: {// 积分添加好友结果
				ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes tmpdata = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes) evt;
				sendMessageWithArgs(42015, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.score);
				break;
			}
			case 21: {// 回答问题结果
				ImUserInfoEvent.ImEvtAnswerByQuestionRes tmpdata = (ImUserInfoEvent.ImEvtAnswerByQuestionRes) evt;
				sendMessageWithArgs(42017, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode);
				break;
			}
			case 22: {
				ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes tmpdata = (ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes) evt;
				sendMessageWithArgs(42028, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode, tmpdata.question,
						tmpdata.answer, tmpdata.extInfo);
				break;
			}
			case 23: {
				ImChatEvent.ImEvtSendImChatTimeout tmpdata = (ImChatEvent.ImEvtSendImChatTimeout) evt;
				// peerUid and seqId are converted while msgSeqId passes raw, so the third slot
				// keeps the field's own type.
				sendMessageWithArgs(41018, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.msgSeqId);
				break;
			}
			case 24: {
				ImChatEvent.ImEvtNewMsgAndReadInfoNotify tmpdata = (ImChatEvent.ImEvtNewMsgAndReadInfoNotify) evt;
				// All four values go through NumberUtils.toLong, including the timestamp.
				sendMessageWithArgs(41020, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.msgSeqId),
						NumberUtils.toLong(tmpdata.readSeqId), NumberUtils.toLong(tmpdata.timestamp));
				break;
			}
			case 28: {// 查询添加好友处理方式的结果
				ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes tmpdata = (ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes) evt;
				sendMessageWithArgs(42021, tmpdata.resultList);
				break;
			}
			case 29: {// 查询被添加好友的结果
				ImUserInfoEvent.ImEvtGetAddMeReqListRes tmpdata = (ImUserInfoEvent.ImEvtGetAddMeReqListRes) evt;
				sendMessageWithArgs(42020, tmpdata.reqList);
				break;
			}
			case 30: {// 创建好友分组结果
				ImUserInfoEvent.ImEvtAddFolderRes tmpdata = (ImUserInfoEvent.ImEvtAddFolderRes) evt;
				sendMessageWithArgs(42022, tmpdata.resCode, tmpdata.folderId, tmpdata.folderName);
				break;
			}
			case 31: {
				ImUserInfoEvent.ImEvtRemoveFolderRes tmpdata = (ImUserInfoEvent.ImEvtRemoveFolderRes) evt;
				sendMessageWithArgs(42023, tmpdata.resCode, tmpdata.folderId);
				break;
			}
			case 33: {// 删除好友回复
				ImUserInfoEvent.ImEvtDeleteBuddyRes tmpdata = (ImUserInfoEvent.ImEvtDeleteBuddyRes) evt;
				// resCode first, then the converted peerUid, then the folderId the buddy was
				// removed from.
				sendMessageWithArgs(42024, tmpdata.resCode, NumberUtils.toLong(tmpdata.peerUid), tmpdata.folderId);
				break;
			}
			case 34: { // 好友在线状态
				ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged tmpdata = (ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged) evt;
				// buddyUid is converted; the status value follows raw.
				sendMessageWithArgs(42010, NumberUtils.toLong(tmpdata.buddyUid), tmpdata.onlineStatus);
				break;
			}
			case 35: { // 添加好友回复
				ImUserInfoEvent.ImEvtAddBuddyRes tmpdata = (ImUserInfoEvent.ImEvtAddBuddyRes) evt;
				// peerId is passed without NumberUtils.toLong, unlike the converted peerUid slots
				// in the neighbouring cases.
				sendMessageWithArgs(42018, tmpdata.resCode, tmpdata.peerId, tmpdata.folderId, tmpdata.verifyMsg,
						tmpdata.extInfo);
				break;
			}
			case 36: {// 好友信息变化通知
				ImUserInfoEvent.ImEvtBuddyInfoChanged tmpdata = (ImUserInfoEvent.ImEvtBuddyInfoChanged) evt;
				sendMessageWithArgs(42025, tmpdata.buddyInfo);
				break;
			}
			case 38: {
				ImUserInfoEvent.GetBuddiesAddMeResultlListRes tmpdata = (ImUserInfoEvent.GetBuddiesAddMeResultlListRes) evt;
				sendMessageWithArgs(42019, tmpdata.resultList);
				break;
			}
			case 44: {// 添加到黑名单通知
				ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify tmpdata = (ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify) evt;
				// Converted peerUid first, then resCode; event 79 uses the same two-slot layout
				// under code 42049.
				sendMessageWithArgs(42036, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode);
				break;
			}
			case 45: {
				ImChatEvent.ImEvtGetAllGroupMsgReadCntRes tmpdata = (ImChatEvent.ImEvtGetAllGroupMsgReadCntRes) evt;
				sendMessageWithArgs(41015, tmpdata.readCntMap);
				break;
			}
			case 46: {
				ImGroupEvent.ImEvtGetGroupByAlaisIdRes tmpdata = (ImGroupEvent.ImEvtGetGroupByAlaisIdRes) evt;
				// resCode comes first, then aliasId and groupId raw, then ownerUid converted, then
				// the group name and logo URL.
				sendMessageWithArgs(43008, tmpdata.resCode, tmpdata.aliasId, tmpdata.groupId,
						NumberUtils.toLong(tmpdata.ownerUid), tmpdata.groupName, tmpdata.logoUrl);
				break;
			}
			case 47: {
				ImChatEvent.ImEvtCheckTokenRes tmpdata = (ImChatEvent.ImEvtCheckTokenRes) evt;
				sendMessageWithArgs(41014, tmpdata.resCode);
				break;
			}
			case 48: {
				ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes tmpdata = (ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes) evt;
				// Five raw slots; timestamp and unreadCnt are not converted here, whereas event 24
				// converts its timestamp.
				sendMessageWithArgs(41011, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.timestamp,
						tmpdata.unreadCnt);
				break;
			}
			case 50: {
				ImChatEvent.ImEvtSendGChatMsgRes tmpdata = (ImChatEvent.ImEvtSendGChatMsgRes) evt;
				// Only seqId is converted; groupId and folderId stay raw, as in the other group
				// chat cases.
				sendMessageWithArgs(41004, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.seqId),
						tmpdata.resCode, tmpdata.sendTime);
				break;
			}
			// 群临时聊天
			case 51: {
				ImChatEvent.ImEvtGChatMutalLoginSyncMsg tmpdata = (ImChatEvent.ImEvtGChatMutalLoginSyncMsg) evt;
				// senderUid stays raw here, while event 53 converts it and puts it first.
				sendMessageWithArgs(41003, tmpdata.groupId, tmpdata.folderId, tmpdata.senderUid, tmpdata.msgText,
						tmpdata.sendTime);
				break;
			}
			case 52: {
				ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes tmpdata = (ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes) evt;
				sendMessageWithArgs(41012, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.msgList);
				break;
			}
			case 53: {
				ImChatEvent.ImEvtRecvGChatMsg tmpdata = (ImChatEvent.ImEvtRecvGChatMsg) evt;
				// msgInfo is flattened: its infoType, infoData and infoFlags occupy slots 7 to 9,
				// after msgText, so the receiver never gets the msgInfo object itself. seqId is
				// passed raw here, while events 50 and 54 convert theirs.
				sendMessageWithArgs(41006, NumberUtils.toLong(tmpdata.senderUid), tmpdata.groupId, tmpdata.folderId,
						tmpdata.seqId, tmpdata.sendTime, tmpdata.msgText, tmpdata.msgInfo.infoType,
						tmpdata.msgInfo.infoData, tmpdata.msgInfo.infoFlags);
				break;
			}
			case 54: {
				ImChatEvent.ImEvtSendGChatMsgTimeout tmpdata = (ImChatEvent.ImEvtSendGChatMsgTimeout) evt;
				// seqId is converted here, matching event 50.
				sendMessageWithArgs(41005, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.seqId));
				break;
			}
			case 56: {
				ImChatEvent.ImEvtGrpChatMsgPopInfoRes tmpdata = (ImChatEvent.ImEvtGrpChatMsgPopInfoRes) evt;
				sendMessageWithArgs(41013, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.popInfo);
				break;
			}
			case 57: {
				ImChatEvent.ImEvtGChatMsgAuthRes tmpdata = (ImChatEvent.ImEvtGChatMsgAuthRes) evt;
				sendMessageWithArgs(41016, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.authType);
				break;
			}
			case 58: {
				ImChatEvent.ImEvtGChatMsgBanRes tmpdata = (ImChatEvent.ImEvtGChatMsgBanRes) evt;
				sendMessageWithArgs(41017, tmpdata.groupId, tmpdata.folderId, tmpdata.banType);
				break;
			}
			case 59: {
				ImGroupEvent.ImEvtGetGroupListTimeout evtTimeout = (ImGroupEvent.ImEvtGetGroupListTimeout) evt;
				// A timeout carries only taskId. Event 181 is the app-group counterpart and posts
				// 43075 with the same single slot.
				sendMessageWithArgs(43017, evtTimeout.taskId);
				break;
			}
			case 60: {
				ImGroupEvent.ImEvtGetGroupListRes tmpdata = (ImGroupEvent.ImEvtGetGroupListRes) evt;
				sendMessageWithArgs(43004, tmpdata.groupList);
				break;
			}
			case 61: {
				ImGroupEvent.ImEvtAddGrpListRes tmpdata = (ImGroupEvent.ImEvtAddGrpListRes) evt;
				sendMessageWithArgs(43018, tmpdata.groupList);
				break;
			}
			case 62: {
				ImGroupEvent.ImEvtGetGroupAliasRes tmpdata = (ImGroupEvent.ImEvtGetGroupAliasRes) evt;
				sendMessageWithArgs(43019, tmpdata.aliasMap);
				break;
			}
			case 63: {
				ImGroupEvent.ImEvtSetGrpMsgRcvModeRes tmpdata = (ImGroupEvent.ImEvtSetGrpMsgRcvModeRes) evt;
				sendMessageWithArgs(43003, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.rcvMode);
				break;
			}
			case 64: {
				ImGroupEvent.ImEvtGetGroupSimplePropertyRes tmpdata = (ImGroupEvent.ImEvtGetGroupSimplePropertyRes) evt;
				sendMessageWithArgs(43006, tmpdata.propMap);
				break;
			}
			case 65: {
				ImGroupEvent.ImEvtGetGroupDetailPropertyRes tmpdata = (ImGroupEvent.ImEvtGetGroupDetailPropertyRes) evt;
				// The null check guards only the logging loop; the map, whether null or not, is
				// still forwarded below.
				if (tmpdata.propMap != null) {
					// The entries are raw, so each value is cast to GroupDetailProp to read
					// groupName, and each key is formatted with %d.
					for (Map.Entry entry : tmpdata.propMap.entrySet()) {
						IMLogHelper.log("gid=%d, name=%s", entry.getKey(),
								((ImGroupProtocol.GroupDetailProp) entry.getValue()).groupName);
					}
				}
				// Posted after the logging loop, with the same map object that was logged.
				sendMessageWithArgs(43001, tmpdata.propMap);
				break;
			}
			case 66: {
				ImGroupEvent.ImEvtGetGroupLogoUrlRes tmpdata = (ImGroupEvent.ImEvtGetGroupLogoUrlRes) evt;
				sendMessageWithArgs(43020, tmpdata.logoUrlMap);
				break;
			}
			case 67: {
				ImGroupEvent.ImEvtGetFolderSimplePropertyRes tmpdata = (ImGroupEvent.ImEvtGetFolderSimplePropertyRes) evt;
				// Folder property results send groupId before the map, whereas the group property
				// events 64 and 65 send the map alone.
				sendMessageWithArgs(43007, tmpdata.groupId, tmpdata.propMap);
				break;
			}
			case 68: {
				ImGroupEvent.ImEvtGetFolderDetailPropertyRes tmpdata = (ImGroupEvent.ImEvtGetFolderDetailPropertyRes) evt;
				sendMessageWithArgs(43005, tmpdata.groupId, tmpdata.propMap);
				break;
			}
			case 69: {
				ImGroupEvent.ImEvtNewGroupDetialPropsRes tmpdata = (ImGroupEvent.ImEvtNewGroupDetialPropsRes) evt;
				sendMessageWithArgs(43021, tmpdata.propMap);
				break;
			}
			case 70: {
				ImGroupEvent.ImEvtNewFolderSimplePropsRes tmpdata = (ImGroupEvent.ImEvtNewFolderSimplePropsRes) evt;
				// Like event 68, groupId precedes the map; event 69 sends its map alone.
				sendMessageWithArgs(43022, tmpdata.groupId, tmpdata.propMap);
				break;
			}
			case 71: {
				ImGroupEvent.ImEvtJoinGroupOrFolderRes tmpdata = (ImGroupEvent.ImEvtJoinGroupOrFolderRes) evt;
				// resCode, converted uid, groupId, folderId, converted opUid, extInfo; event 132
				// uses this layout for app groups.
				sendMessageWithArgs(43002, tmpdata.resCode, NumberUtils.toLong(tmpdata.uid), tmpdata.groupId,
						tmpdata.folderId, NumberUtils.toLong(tmpdata.opUid), tmpdata.extInfo);
				break;
			}
			case 72: {
				ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes tmpdata = (ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes) evt;
				sendMessageWithArgs(43014, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.verifyType,
						tmpdata.verifyMsg, tmpdata.extInfo);
				break;
			}
			case 73: {
				ImChatEvent.ImEvtSendChatMsgRes tmpdata = (ImChatEvent.ImEvtSendChatMsgRes) evt;
				// Seven slots: converted peerUid and seqId, then raw resCode, recvSeqId and
				// errMsg, then converted sendTime and msgId.
				sendMessageWithArgs(41007, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.resCode, tmpdata.recvSeqId, tmpdata.errMsg, NumberUtils.toLong(tmpdata.sendTime),
						NumberUtils.toLong(tmpdata.msgId));
				break;
			}
			case 74: {
				ImChatEvent.ImEvtNewMsgNotify tmpdata = (ImChatEvent.ImEvtNewMsgNotify) evt;
				sendMessageWithArgs(41008, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId));
				break;
			}
			case 75: {
				ImChatEvent.ImEvtPullChatMsgRes tmpdata = (ImChatEvent.ImEvtPullChatMsgRes) evt;
				sendMessageWithArgs(41009, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.msgList);
				break;
			}
			case 76: { // 拉取聊天合并消息（登陆后调用）
				ImChatEvent.ImEvtLoginPullImChatMsgRes tmpdata = (ImChatEvent.ImEvtLoginPullImChatMsgRes) evt;
				// The read sequence numbers per buddy are forwarded last, after the pulled
				// messages.
				sendMessageWithArgs(41010, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.msgList, tmpdata.readSeqs);
				break;
			}
			case 77: {
				ImChatEvent.ImEvtMutualLoginSyncReadInfo tmpdata = (ImChatEvent.ImEvtMutualLoginSyncReadInfo) evt;
				// This ImChatEvent posts a code in the 42000 range that the ImUserInfoEvent cases
				// otherwise use. Both uids go through NumberUtils.toLong.
				sendMessageWithArgs(42031, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.readSeqId));
				break;
			}
			case 79: { // 从黑名单移除通知
				ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify tmpdata = (ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify) evt;
				// Same layout as event 44 (converted peerUid, then resCode), under code 42049.
				sendMessageWithArgs(42049, NumberUtils.toLong(tmpdata.peerUid), tmpdata.resCode);
				break;
			}
			case 80: {
				ImGroupEvent.ImEvtKickGrpOrFldMemberNotify tmpdata = (ImGroupEvent.ImEvtKickGrpOrFldMemberNotify) evt;
				// Nine slots, with kickedUids third and adminUid converted fourth. groupName and
				// folderName come after kickType, while event 114 puts them before reason.
				sendMessageWithArgs(43009, tmpdata.groupId, tmpdata.folderId, tmpdata.kickedUids,
						NumberUtils.toLong(tmpdata.adminUid), tmpdata.reason, tmpdata.kickType, tmpdata.groupName,
						tmpdata.folderName, tmpdata.extInfo);
				break;
			}
			case 81: {
				ImGroupEvent.ImEvtDismissGrp tmpdata = (ImGroupEvent.ImEvtDismissGrp) evt;
				// adminUid is converted and sits third, before groupName; event 146 swaps those
				// two.
				sendMessageWithArgs(43010, tmpdata.groupId, tmpdata.aliasId, NumberUtils.toLong(tmpdata.adminUid),
						tmpdata.groupName, tmpdata.extInfo);
				break;
			}
			case 82: {
				ImGroupEvent.ImEvtRejectUserJoinGrpOrFld tmpdata = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFld) evt;
				// groupId, folderId, converted uid and adminUid, reason, extInfo; event 135
				// repeats this for app groups.
				sendMessageWithArgs(43011, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.uid),
						NumberUtils.toLong(tmpdata.adminUid), tmpdata.reason, tmpdata.extInfo);
				break;
			}
			case 83: {
				ImGroupEvent.ImEvtDismissFld tmpdata = (ImGroupEvent.ImEvtDismissFld) evt;
				// folderName precedes the converted adminUid; event 195 uses the same order under
				// code 43098.
				sendMessageWithArgs(43012, tmpdata.groupId, tmpdata.folderId, tmpdata.folderName,
						NumberUtils.toLong(tmpdata.adminUid), tmpdata.extInfo);
				break;
			}
			case 84: {
				ImGroupEvent.ImEvtQuitGroupOrFolderNotify tmpdata = (ImGroupEvent.ImEvtQuitGroupOrFolderNotify) evt;
				// quitUids is passed as the event's collection, with the converted opUid after it;
				// event 143 matches this layout.
				sendMessageWithArgs(43013, tmpdata.groupId, tmpdata.folderId, tmpdata.quitUids,
						NumberUtils.toLong(tmpdata.opUid), tmpdata.extInfo);
				break;
			}
			case 85: {
				ImGroupEvent.ImEvtGrpFldBanMe tmpdata = (ImGroupEvent.ImEvtGrpFldBanMe) evt;
				// The converted adminUid comes first, ahead of groupId; banTime and reason follow.
				sendMessageWithArgs(43015, NumberUtils.toLong(tmpdata.adminUid), tmpdata.groupId, tmpdata.folderId,
						tmpdata.banTime, tmpdata.reason);
				break;
			}
			case 86: {
				ImGroupEvent.ImEvtGrpFldUnbanMe tmpdata = (ImGroupEvent.ImEvtGrpFldUnbanMe) evt;
				sendMessageWithArgs(43016, NumberUtils.toLong(tmpdata.adminUid), tmpdata.groupId, tmpdata.folderId);
				break;
			}
			case 87: {
				ImGroupEvent.ImEvtNewGroupNotify tmpdata = (ImGroupEvent.ImEvtNewGroupNotify) evt;
				// groupId, aliasId, groupName, converted ownerUid; event 130 uses this layout
				// under code 43058.
				sendMessageWithArgs(43023, tmpdata.groupId, tmpdata.aliasId, tmpdata.groupName,
						NumberUtils.toLong(tmpdata.ownerUid));
				break;
			}
			case 88: {
				ImGroupEvent.ImEvtNewGroupFolderBroc tmpdata = (ImGroupEvent.ImEvtNewGroupFolderBroc) evt;
				sendMessageWithArgs(43024, tmpdata.groupId, tmpdata.folderId, tmpdata.folderName,
						NumberUtils.toLong(tmpdata.ownerUid));
				break;
			}
			case 89: {
				ImGroupEvent.ImEvtNotifyNewFolder tmpdata = (ImGroupEvent.ImEvtNotifyNewFolder) evt;
				sendMessageWithArgs(43025, tmpdata.groupId, tmpdata.folderId);
				break;
			}
			case 90: {
				ImGroupEvent.ImEvtInviteUserToGroupOrFolder tmpdata = (ImGroupEvent.ImEvtInviteUserToGroupOrFolder) evt;
				// Both inviter and invitee uids are converted, and checkSum passes raw after them.
				// Event 141 posts the same eight slots under code 43069.
				sendMessageWithArgs(43026, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.inviterUid),
						NumberUtils.toLong(tmpdata.inviteeUid), tmpdata.checkSum, tmpdata.inviteMsg, tmpdata.groupName,
						tmpdata.extInfo);
				break;
			}
			case 91: {
				ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify tmpdata = (ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify) evt;
				// resCode sits third, after groupId and folderId, and both uids are converted;
				// event 136 matches.
				sendMessageWithArgs(43027, tmpdata.groupId, tmpdata.folderId, tmpdata.resCode,
						NumberUtils.toLong(tmpdata.inviterUid), NumberUtils.toLong(tmpdata.inviteeUid), tmpdata.groupName,
						tmpdata.extInfo);
				break;
			}
			case 92: {
				ImChatEvent.ImEvtSyncGChatReadInfo tmpdata = (ImChatEvent.ImEvtSyncGChatReadInfo) evt;
				sendMessageWithArgs(41019, tmpdata.groupId, tmpdata.readInfo);
				break;
			}
			case 93: {
				ImGroupEvent.ImEvtAddNewUserToGroupOrFolder tmpdata = (ImGroupEvent.ImEvtAddNewUserToGroupOrFolder) evt;
				// newUids and joinType come before the converted opUid and inviterUid; event 133
				// uses the same order.
				sendMessageWithArgs(43028, tmpdata.groupId, tmpdata.folderId, tmpdata.newUids, tmpdata.joinType,
						NumberUtils.toLong(tmpdata.opUid), NumberUtils.toLong(tmpdata.inviterUid), tmpdata.extInfo);
				break;
			}
			case 94: {
				ImGroupEvent.ImEvtGetGrpFldChatBanListNotify tmpdata = (ImGroupEvent.ImEvtGetGrpFldChatBanListNotify) evt;
				sendMessageWithArgs(43029, tmpdata.groupId, tmpdata.banList);
				break;
			}
			case 95: {
				ImGroupEvent.ImEvtJoinGroupRequest tmpdata = (ImGroupEvent.ImEvtJoinGroupRequest) evt;
				// groupId, converted uid, reqMsg; event 131 mirrors this for app groups.
				sendMessageWithArgs(43030, tmpdata.groupId, NumberUtils.toLong(tmpdata.uid), tmpdata.reqMsg);
				break;
			}
			case 96: {
				ImGroupEvent.ImEvtJoinFolderRequest tmpdata = (ImGroupEvent.ImEvtJoinFolderRequest) evt;
				// Adds folderId before the converted uid; event 194 uses this layout under code
				// 43097.
				sendMessageWithArgs(43031, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.uid),
						tmpdata.reqMsg);
				break;
			}
			case 97: {
				ImGroupEvent.ImEvtInviteToGroupFromChannel tmpdata = (ImGroupEvent.ImEvtInviteToGroupFromChannel) evt;
				// channelId is converted as well as inviterUid; event 142 matches under code
				// 43070.
				sendMessageWithArgs(43032, tmpdata.groupId, NumberUtils.toLong(tmpdata.inviterUid),
						NumberUtils.toLong(tmpdata.channelId), tmpdata.groupName, tmpdata.inviteMsg, tmpdata.extInfo);
				break;
			}
			case 98: {
				ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify tmpdata = (ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify) evt;
				// groupId comes before resCode here, and both uids are converted; event 137
				// matches.
				sendMessageWithArgs(43033, tmpdata.groupId, tmpdata.resCode, NumberUtils.toLong(tmpdata.inviterUid),
						NumberUtils.toLong(tmpdata.inviteeUid));
				break;
			}
			case 99: {
				ImGroupEvent.ImEvtSetGroupAliasRes tmpdata = (ImGroupEvent.ImEvtSetGroupAliasRes) evt;
				sendMessageWithArgs(43034, tmpdata.resCode, tmpdata.groupId, tmpdata.aliasId);
				break;
			}
			case 100: {
				ImGroupEvent.ImEvtUpdateGroupPropsRes tmpdata = (ImGroupEvent.ImEvtUpdateGroupPropsRes) evt;
				// Three slots: resCode, groupId, folderId.
				sendMessageWithArgs(43035, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId);
				break;
			}
			case 101: {
				ImGroupEvent.ImEvtNotifyGroupPropsChange tmpdata = (ImGroupEvent.ImEvtNotifyGroupPropsChange) evt;
				// The converted opUid sits between groupId and the changed props.
				sendMessageWithArgs(43036, tmpdata.groupId, NumberUtils.toLong(tmpdata.opUid), tmpdata.props);
				break;
			}
			case 103: {
				ImGroupEvent.ImEvtSetGMemberInfoRes tmpdata = (ImGroupEvent.ImEvtSetGMemberInfoRes) evt;
				// Ten slots: resCode, groupId, converted memberUid, then seven member fields in a
				// fixed order. Event 104 sends the same member fields without the leading resCode.
				sendMessageWithArgs(43037, tmpdata.resCode, tmpdata.groupId, NumberUtils.toLong(tmpdata.memberUid),
						tmpdata.memberName, tmpdata.memberGender, tmpdata.memberTel, tmpdata.memberMail,
						tmpdata.memberRemark, tmpdata.memberAddr, tmpdata.memberExt);
				break;
			}
			case 104: {
				ImGroupEvent.ImEvtGMemberInfoChange tmpdata = (ImGroupEvent.ImEvtGMemberInfoChange) evt;
				sendMessageWithArgs(43038, tmpdata.groupId, NumberUtils.toLong(tmpdata.memberUid), tmpdata.memberName,
						tmpdata.memberGender, tmpdata.memberTel, tmpdata.memberMail, tmpdata.memberRemark,
						tmpdata.memberAddr, tmpdata.memberExt);
				break;
			}
			case 105: {
				ImGroupEvent.ImEvtGetGMemberDetailInfoRes tmpdata = (ImGroupEvent.ImEvtGetGMemberDetailInfoRes) evt;
				sendMessageWithArgs(43039, tmpdata.groupId, tmpdata.memberInfos);
				break;
			}
			case 106: {
				ImGroupEvent.ImEvtNewDiscussionGroupNotify tmpdata = (ImGroupEvent.ImEvtNewDiscussionGroupNotify) evt;
				// ownerUid is passed raw here, unlike event 87, which converts it; memberUids
				// comes last.
				sendMessageWithArgs(43040, tmpdata.groupId, tmpdata.groupName, tmpdata.ownerUid, tmpdata.memberUids);
				break;
			}
			case 107: {
				ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify tmpdata = (ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify) evt;
				// inviterUid is passed raw, with the same slot order as event 106.
				sendMessageWithArgs(43041, tmpdata.groupId, tmpdata.groupName, tmpdata.inviterUid, tmpdata.memberUids);
				break;
			}
			case 108: {
				ImGroupEvent.ImEvtQuitDiscussionGroupNotify tmpdata = (ImGroupEvent.ImEvtQuitDiscussionGroupNotify) evt;
				// quitUid is converted; event 161 uses this layout under code 43083.
				sendMessageWithArgs(43042, tmpdata.groupId, tmpdata.groupName, NumberUtils.toLong(tmpdata.quitUid));
				break;
			}
			case 109: {
				ImGroupEvent.ImEvtAddGrpOrFldAdminRes tmpdata = (ImGroupEvent.ImEvtAddGrpOrFldAdminRes) evt;
				// Result events for admin changes lead with resCode, and notify events lead with
				// roleType; the other four slots are the same, with both uids converted.
				sendMessageWithArgs(43043, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 110: {
				ImGroupEvent.ImEvtAddGrpOrFldAdminNotify tmpdata = (ImGroupEvent.ImEvtAddGrpOrFldAdminNotify) evt;
				sendMessageWithArgs(43044, tmpdata.roleType, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 111: {
				ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes tmpdata = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes) evt;
				sendMessageWithArgs(43045, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 112: {
				ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify tmpdata = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify) evt;
				sendMessageWithArgs(43046, tmpdata.roleType, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 113: {
				ImGroupEvent.ImEvtGetGrpOrFldRolelist tmpdata = (ImGroupEvent.ImEvtGetGrpOrFldRolelist) evt;
				sendMessageWithArgs(43047, tmpdata.groupId, tmpdata.folderId, tmpdata.roleList);
				break;
			}
			case 114: {
				ImGroupEvent.ImEvtKickGrpOrFldMemberRes tmpdata = (ImGroupEvent.ImEvtKickGrpOrFldMemberRes) evt;
				// groupName and folderName come before reason here, whereas event 80 puts them
				// after kickType; event 138 matches this order.
				sendMessageWithArgs(43048, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.kickedUids,
						tmpdata.groupName, tmpdata.folderName, tmpdata.reason, tmpdata.kickType, tmpdata.extInfo);
				break;
			}
			case 115: {
				ImGroupEvent.ImEvtBindGroupWithChannelRes tmpdata = (ImGroupEvent.ImEvtBindGroupWithChannelRes) evt;
				// channelId is converted and placed last, after bindType.
				sendMessageWithArgs(43049, tmpdata.resCode, tmpdata.groupId, tmpdata.bindType,
						NumberUtils.toLong(tmpdata.channelId));
				break;
			}
			case 116: {
				ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes tmpdata = (ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes) evt;
				sendMessageWithArgs(43050, tmpdata.bindInfos);
				break;
			}
			case 117: {
				ImGroupEvent.ImEvtGetGroupMemberPagesRes tmpdata = (ImGroupEvent.ImEvtGetGroupMemberPagesRes) evt;
				sendMessageWithArgs(43051, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.pageCnt);
				break;
			}
			case 118: {
				ImGroupEvent.ImEvtGetGroupPageMembersRes tmpdata = (ImGroupEvent.ImEvtGetGroupPageMembersRes) evt;
				sendMessageWithArgs(43052, tmpdata.resCode, tmpdata.groupId, tmpdata.pageIndex, tmpdata.memberList);
				break;
			}
			case 119: {
				ImGroupEvent.ImEvtGetImportChannelTimesRes tmpdata = (ImGroupEvent.ImEvtGetImportChannelTimesRes) evt;
				sendMessageWithArgs(43053, tmpdata.resCode, tmpdata.importTimes);
				break;
			}
			case 120: {
				ImGroupEvent.ImEvtImportChannelRes tmpdata = (ImGroupEvent.ImEvtImportChannelRes) evt;
				// resCode comes first and channelId, converted, comes fourth, before folderName;
				// event 121 puts folderName before channelId and adds importType.
				sendMessageWithArgs(43054, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.channelId), tmpdata.subChannelId, tmpdata.folderName, tmpdata.extInfo);
				break;
			}
			case 121: {
				ImGroupEvent.ImEvtImportChannelBroc tmpdata = (ImGroupEvent.ImEvtImportChannelBroc) evt;
				sendMessageWithArgs(43055, tmpdata.groupId, tmpdata.folderId, tmpdata.folderName,
						NumberUtils.toLong(tmpdata.channelId), tmpdata.subChannelId, tmpdata.importType, tmpdata.extInfo);
				break;
			}
			case 122: {
				ImGroupEvent.ImEvtInviteJoinGrpOrFldRes tmpdata = (ImGroupEvent.ImEvtInviteJoinGrpOrFldRes) evt;
				// inviteeUids follows folderId; event 140 posts the same layout for app groups.
				sendMessageWithArgs(43056, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.inviteeUids,
						tmpdata.extInfo);
				break;
			}
			case 123: {
				ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes tmpdata = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes) evt;
				// Both uid and opUid are converted; event 134 matches under code 43062.
				sendMessageWithArgs(43057, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.uid),
						NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 130: {
				ImGroupEvent.ImEvtNewAppGroupNotify tmpdata = (ImGroupEvent.ImEvtNewAppGroupNotify) evt;
				sendMessageWithArgs(43058, tmpdata.groupId, tmpdata.aliasId, tmpdata.groupName,
						NumberUtils.toLong(tmpdata.ownerUid));
				break;
			}
			case 131: {
				ImGroupEvent.ImEvtJoinAppGroupRequest tmpdata = (ImGroupEvent.ImEvtJoinAppGroupRequest) evt;
				sendMessageWithArgs(43059, tmpdata.groupId, NumberUtils.toLong(tmpdata.uid), tmpdata.reqMsg);
				break;
			}
			case 132: {
				ImGroupEvent.ImEvtJoinAppGroupOrFolderRes tmpdata = (ImGroupEvent.ImEvtJoinAppGroupOrFolderRes) evt;
				sendMessageWithArgs(43060, tmpdata.resCode, NumberUtils.toLong(tmpdata.uid), tmpdata.groupId,
						tmpdata.folderId, NumberUtils.toLong(tmpdata.opUid), tmpdata.extInfo);
				break;
			}
			case 133: {
				ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder tmpdata = (ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder) evt;
				sendMessageWithArgs(43061, tmpdata.groupId, tmpdata.folderId, tmpdata.newUids, tmpdata.joinType,
						NumberUtils.toLong(tmpdata.opUid), NumberUtils.toLong(tmpdata.inviterUid), tmpdata.extInfo);
				break;
			}
			case 134: {
				ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes tmpdata = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes) evt;
				sendMessageWithArgs(43062, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.uid),
						NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 135: {
				ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld tmpdata = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld) evt;
				// Same six-slot layout as event 82, under code 43063.
				sendMessageWithArgs(43063, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.uid),
						NumberUtils.toLong(tmpdata.adminUid), tmpdata.reason, tmpdata.extInfo);
				break;
			}
			case 136: {
				ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify tmpdata = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify) evt;
				sendMessageWithArgs(43064, tmpdata.groupId, tmpdata.folderId, tmpdata.resCode,
						NumberUtils.toLong(tmpdata.inviterUid), NumberUtils.toLong(tmpdata.inviteeUid), tmpdata.groupName,
						tmpdata.extInfo);
				break;
			}
			case 137: {
				ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify tmpdata = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify) evt;
				sendMessageWithArgs(43065, tmpdata.groupId, tmpdata.resCode, NumberUtils.toLong(tmpdata.inviterUid),
						NumberUtils.toLong(tmpdata.inviteeUid));
				break;
			}
			case 138: {
				ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes tmpdata = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes) evt;
				sendMessageWithArgs(43066, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.kickedUids,
						tmpdata.groupName, tmpdata.folderName, tmpdata.reason, tmpdata.kickType, tmpdata.extInfo);
				break;
			}
			case 139: {
				ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify tmpdata = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify) evt;
				// adminUid is passed raw here, while event 80 converts it.
				sendMessageWithArgs(43067, tmpdata.groupId, tmpdata.folderId, tmpdata.kickedUids, tmpdata.adminUid,
						tmpdata.reason, tmpdata.kickType, tmpdata.groupName, tmpdata.folderName, tmpdata.extInfo);
				break;
			}
			case 140: {
				ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes tmpdata = (ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes) evt;
				sendMessageWithArgs(43068, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.inviteeUids,
						tmpdata.extInfo);
				break;
			}
			case 141: {
				ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder tmpdata = (ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder) evt;
				sendMessageWithArgs(43069, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.inviterUid),
						NumberUtils.toLong(tmpdata.inviteeUid), tmpdata.checkSum, tmpdata.inviteMsg, tmpdata.groupName,
						tmpdata.extInfo);
				break;
			}
			case 142: {
				ImGroupEvent.ImEvtInviteToAppGroupFromChannel tmpdata = (ImGroupEvent.ImEvtInviteToAppGroupFromChannel) evt;
				sendMessageWithArgs(43070, tmpdata.groupId, NumberUtils.toLong(tmpdata.inviterUid),
						NumberUtils.toLong(tmpdata.channelId), tmpdata.groupName, tmpdata.inviteMsg, tmpdata.extInfo);
				break;
			}
			case 143: {
				ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify tmpdata = (ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify) evt;
				sendMessageWithArgs(43071, tmpdata.groupId, tmpdata.folderId, tmpdata.quitUids,
						NumberUtils.toLong(tmpdata.opUid), tmpdata.extInfo);
				break;
			}
			case 144: {
				ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc tmpdata = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc) evt;
				sendMessageWithArgs(43072, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.uid),
						NumberUtils.toLong(tmpdata.adminUid), tmpdata.reason);
				break;
			}
			case 145: {
				ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc tmpdata = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc) evt;
				sendMessageWithArgs(43073, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.uid),
						NumberUtils.toLong(tmpdata.adminUid), tmpdata.reason);
				break;
			}
			case 146: {
				ImGroupEvent.ImEvtDismissAppGrp tmpdata = (ImGroupEvent.ImEvtDismissAppGrp) evt;
				// groupName comes before the converted adminUid, the reverse of event 81.
				sendMessageWithArgs(43077, tmpdata.groupId, tmpdata.aliasId, tmpdata.groupName,
						NumberUtils.toLong(tmpdata.adminUid), tmpdata.extInfo);
				break;
			}
			case 147: {
				ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes tmpdata = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes) evt;
				// Same pattern as events 109 to 112: result events start with resCode and notify
				// events start with roleType.
				sendMessageWithArgs(43078, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 148: {
				ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify tmpdata = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify) evt;
				sendMessageWithArgs(43079, tmpdata.roleType, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 149: {
				ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes tmpdata = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes) evt;
				sendMessageWithArgs(43080, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 150: {
				ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify tmpdata = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify) evt;
				sendMessageWithArgs(43081, tmpdata.roleType, tmpdata.groupId, tmpdata.folderId,
						NumberUtils.toLong(tmpdata.adminUid), NumberUtils.toLong(tmpdata.opUid));
				break;
			}
			case 160: {
				ImGroupEvent.ImEvtNewAppPrivateGroupNotify tmpdata = (ImGroupEvent.ImEvtNewAppPrivateGroupNotify) evt;
				// ownerUid is passed raw, as in event 106, with extInfo appended.
				sendMessageWithArgs(43082, tmpdata.groupId, tmpdata.groupName, tmpdata.ownerUid, tmpdata.memberUids,
						tmpdata.extInfo);
				break;
			}
			case 161: {
				ImGroupEvent.ImEvtQuitAppPrivateGroupNotify tmpdata = (ImGroupEvent.ImEvtQuitAppPrivateGroupNotify) evt;
				sendMessageWithArgs(43083, tmpdata.groupId, tmpdata.groupName, NumberUtils.toLong(tmpdata.quitUid));
				break;
			}
			case 162: {
				ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify tmpdata = (ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify) evt;
				// inviterUid is passed raw; inviteMsg and extInfo follow memberUids.
				sendMessageWithArgs(43084, tmpdata.groupId, tmpdata.groupName, tmpdata.inviterUid, tmpdata.memberUids,
						tmpdata.inviteMsg, tmpdata.extInfo);
				break;
			}
			case 163: {
				ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify tmpdata = (ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify) evt;
				// adminUid is passed raw, and kickedUids follows it.
				sendMessageWithArgs(43086, tmpdata.groupId, tmpdata.groupName, tmpdata.adminUid, tmpdata.kickedUids,
						tmpdata.extInfo);
				break;
			}
			case 180: {
				ImGroupEvent.ImEvtGetAppGroupListRes tmpdata = (ImGroupEvent.ImEvtGetAppGroupListRes) evt;
				sendMessageWithArgs(43074, tmpdata.groupList);
				break;
			}
			case 181: {
				ImGroupEvent.ImEvtGetAppGroupListTimeout evtTimeout = (ImGroupEvent.ImEvtGetAppGroupListTimeout) evt;
				sendMessageWithArgs(43075, evtTimeout.taskId);
				break;
			}
			case 182: {
				ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc tmpdata = (ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc) evt;
				// opUid is converted; logoIndex and logoUrl follow.
				sendMessageWithArgs(43076, tmpdata.groupId, tmpdata.folderId, NumberUtils.toLong(tmpdata.opUid),
						tmpdata.logoIndex, tmpdata.logoUrl);
				break;
			}
			case 183: {
				ImGroupEvent.ImEvtGetAppPrivateGroupListRes tmpdata = (ImGroupEvent.ImEvtGetAppPrivateGroupListRes) evt;
				sendMessageWithArgs(43085, tmpdata.groupList);
				break;
			}
			case 184: {
				ImGroupEvent.ImEvtGetGroupFolderListRes evtRes = (ImGroupEvent.ImEvtGetGroupFolderListRes) evt;
				// Three slots: resCode, groupId, folderList.
				sendMessageWithArgs(43087, evtRes.resCode, evtRes.groupId, evtRes.folderList);
				break;
			}
			case 185: {
				ImGroupEvent.ImEvtCopyGroupFolderMembersNotify tmpdata = (ImGroupEvent.ImEvtCopyGroupFolderMembersNotify) evt;
				// The source group and folder pair comes before the destination pair, then
				// memberUids.
				sendMessageWithArgs(43088, tmpdata.resCode, tmpdata.srcGroupId, tmpdata.srcFolderId, tmpdata.dstGroupId,
						tmpdata.dstFolderId, tmpdata.memberUids);
				break;
			}
			case 186: {
				ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes tmpdata = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes) evt;
				// opUid is passed raw, after the adminUids collection; event 187 uses the same
				// layout.
				sendMessageWithArgs(43089, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.adminUids,
						tmpdata.opUid);
				break;
			}
			case 187: {
				ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes tmpdata = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes) evt;
				sendMessageWithArgs(43090, tmpdata.resCode, tmpdata.groupId, tmpdata.folderId, tmpdata.adminUids,
						tmpdata.opUid);
				break;
			}
			case 188: {
				ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes evtRes = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes) evt;
				sendMessageWithArgs(43091, evtRes.resCode, evtRes.groupId, evtRes.folderId, evtRes.memberUids,
						evtRes.extInfo);
				break;
			}
			case 189: {
				ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc evtRes = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc) evt;
				// opUid is passed raw here and in events 190, 191 and 193.
				sendMessageWithArgs(43092, evtRes.groupId, evtRes.folderId, evtRes.opUid, evtRes.memberUids,
						evtRes.groupName, evtRes.folderName, evtRes.joinType, evtRes.extInfo);
				break;
			}
			case 190: {
				ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin evtRes = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin) evt;
				sendMessageWithArgs(43093, evtRes.groupId, evtRes.folderId, evtRes.opUid, evtRes.memberUids,
						evtRes.groupName, evtRes.folderName, evtRes.extInfo);
				break;
			}
			case 191: {
				ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes evtRes = (ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes) evt;
				sendMessageWithArgs(43094, evtRes.resCode, evtRes.groupId, evtRes.folderId, evtRes.opUid,
						evtRes.memberUids, evtRes.groupName, evtRes.folderName, evtRes.extInfo);
				break;
			}
			case 192: {
				ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes evtRes = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes) evt;
				// This case converts opUid and adminUid, unlike the neighbouring pull-join cases.
				sendMessageWithArgs(43095, evtRes.groupId, evtRes.folderId, NumberUtils.toLong(evtRes.opUid),
						evtRes.memberUids, NumberUtils.toLong(evtRes.adminUid));
				break;
			}
			case 193: {
				ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc evtRes = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc) evt;
				sendMessageWithArgs(43096, evtRes.groupId, evtRes.folderId, evtRes.opUid, evtRes.memberUids,
						evtRes.adminUid, evtRes.reason, evtRes.extInfo);
				break;
			}
			case 194: {
				ImGroupEvent.ImEvtJoinAppFolderRequest evtRes = (ImGroupEvent.ImEvtJoinAppFolderRequest) evt;
				sendMessageWithArgs(43097, evtRes.groupId, evtRes.folderId, NumberUtils.toLong(evtRes.uid),
						evtRes.reqMsg);
				break;
			}
			case 195: {
				ImGroupEvent.ImEvtDismissAppFld evtRes = (ImGroupEvent.ImEvtDismissAppFld) evt;
				sendMessageWithArgs(43098, evtRes.groupId, evtRes.folderId, evtRes.folderName,
						NumberUtils.toLong(evtRes.adminUid), evtRes.extInfo);
				break;
			}
			case 196: {
				ImChatEvent.ImEvtLoginPullImChatAppMsgRes tmpdata = (ImChatEvent.ImEvtLoginPullImChatAppMsgRes) evt;
				// hasMore is appended after msgList; events 210 and 211 use the same four slots.
				sendMessageWithArgs(41022, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.msgList, tmpdata.hasMore);
				break;
			}
			case 197: {
				ImChatEvent.ImEvtPullChatAppMsgRes tmpdata = (ImChatEvent.ImEvtPullChatAppMsgRes) evt;
				// Same as event 196 without hasMore.
				sendMessageWithArgs(41021, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.msgList);
				break;
			}
			case 202: { // 好友IMID列表
				ImUserInfoEvent.ImEvtBuddyImidList tmpdata = (ImUserInfoEvent.ImEvtBuddyImidList) evt;
				// Events 202 to 205 share a two-slot layout: the list first and context second.
				sendMessageWithArgs(42032, tmpdata.buddyImIds, tmpdata.context);
				break;
			}
			case 203: { // 好友简单信息
				ImUserInfoEvent.ImEvtBuddySimpleInfoList tmpdata = (ImUserInfoEvent.ImEvtBuddySimpleInfoList) evt;
				sendMessageWithArgs(42033, tmpdata.simpleInfos, tmpdata.context);
				break;
			}
			case 204: { // 好友头像、昵称
				ImUserInfoEvent.ImEvtBuddyPhotoInfoList tmpdata = (ImUserInfoEvent.ImEvtBuddyPhotoInfoList) evt;
				sendMessageWithArgs(42034, tmpdata.photoInfos, tmpdata.context);
				break;
			}
			case 205: { // 有效的好友在线状态
				ImUserInfoEvent.ImEvtBuddyOnlineStatusList tmpdata = (ImUserInfoEvent.ImEvtBuddyOnlineStatusList) evt;
				sendMessageWithArgs(42035, tmpdata.onlineStatuses, tmpdata.context);
				break;
			}
			case 210: {
				ImChatEvent.ImEvtLoginPullImChatMsgResV2 tmpdata = (ImChatEvent.ImEvtLoginPullImChatMsgResV2) evt;
				sendMessageWithArgs(41023, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.msgList, tmpdata.hasMore);
				break;
			}
			case 211: {
				ImChatEvent.ImEvtLoginPullImChatAppMsgResV2 tmpdata = (ImChatEvent.ImEvtLoginPullImChatAppMsgResV2) evt;
				sendMessageWithArgs(41024, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.msgList, tmpdata.hasMore);
				break;
			}
			case 212: {
				ImChatEvent.ImEvtPullImChatHistoryMsgRes tmpdata = (ImChatEvent.ImEvtPullImChatHistoryMsgRes) evt;
				// peerUid is passed raw here, while the other pull-message cases convert it.
				sendMessageWithArgs(41025, tmpdata.resCode, tmpdata.peerUid, tmpdata.msgList);
				break;
			}
			case 250: {// 获取手机验证码结果
				ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes tmpdata = (ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes) evt;
				sendMessageWithArgs(42046, tmpdata.resCode, tmpdata.extInfo);
				break;
			}
			case 251: {// 批量获取黑名单
				ImUserInfoEvent.ImEvtGetBlackListBatchRes tmpdata = (ImUserInfoEvent.ImEvtGetBlackListBatchRes) evt;
				// resCode, then blackList, then extInfo.
				sendMessageWithArgs(42047, tmpdata.resCode, tmpdata.blackList, tmpdata.extInfo);
				break;
			}
			case 252: {// 批量删除黑名单
				ImUserInfoEvent.ImEvtDelBlackListBatchRes tmpdata = (ImUserInfoEvent.ImEvtDelBlackListBatchRes) evt;
				sendMessageWithArgs(42048, tmpdata.resCode, tmpdata.uids);
				break;
			}
			case 253: {// 判断是否在黑名单中结果
				ImUserInfoEvent.ImEvtIsInBlackListRes tmpdata = (ImUserInfoEvent.ImEvtIsInBlackListRes) evt;
				// peerUid is passed raw; isInBlackList sits third.
				sendMessageWithArgs(42050, tmpdata.resCode, tmpdata.peerUid, tmpdata.isInBlackList, tmpdata.extInfo);
				break;
			}
			case 254: {// 删除当前位置结果
				ImUserInfoEvent.ImEvtDelMyLocationRes tmpdata = (ImUserInfoEvent.ImEvtDelMyLocationRes) evt;
				sendMessageWithArgs(42051, tmpdata.resCode);
				break;
			}
			case 255: {// 获取附近的人结果
				ImUserInfoEvent.ImEvtGetNearbyUserRes tmpdata = (ImUserInfoEvent.ImEvtGetNearbyUserRes) evt;
				// userList is followed by pageIndex and hasMore.
				sendMessageWithArgs(42052, tmpdata.resCode, tmpdata.userList, tmpdata.pageIndex, tmpdata.hasMore);
				break;
			}
			case 256: { // 获取用户位置
				ImUserInfoEvent.ImEvtGetUserLocationRes tmpdata = (ImUserInfoEvent.ImEvtGetUserLocationRes) evt;
				sendMessageWithArgs(42053, tmpdata.resCode, tmpdata.locationMap);
				break;
			}
			case 257: { // 获取通信状态结果
				ImUserInfoEvent.ImEvtGetUserLinkStateRes tmpdata = (ImUserInfoEvent.ImEvtGetUserLinkStateRes) evt;
				// peerUid is passed raw, and linkState comes last.
				sendMessageWithArgs(42054, tmpdata.resCode, tmpdata.peerUid, tmpdata.linkState);
				break;
			}
			case 258: { // 通信状态通知
				ImUserInfoEvent.ImEvtUserLinkStateNotify tmpdata = (ImUserInfoEvent.ImEvtUserLinkStateNotify) evt;
				// No resCode here: peerUid is first and linkState is second.
				sendMessageWithArgs(42055, tmpdata.peerUid, tmpdata.linkState);
				break;
			}
			case 259: { // 获取用户消息设置
				ImUserInfoEvent.ImEvtGetUserMsgSettingsRes tmpdata = (ImUserInfoEvent.ImEvtGetUserMsgSettingsRes) evt;
				sendMessageWithArgs(42056, tmpdata.resCode, tmpdata.peerUid, tmpdata.settings, tmpdata.extInfo);
				break;
			}
			case 260: { // 设置消息设置通知
				ImUserInfoEvent.ImEvtSetMyMsgSettingsRes tmpdata = (ImUserInfoEvent.ImEvtSetMyMsgSettingsRes) evt;
				sendMessageWithArgs(42057, tmpdata.resCode, tmpdata.settings, tmpdata.extInfo);
				break;
			}
			case 261: { // 获取聊天最新未读消息
				ImChatEvent.ImEvtGetImChatRecentMsgRes tmpdata = (ImChatEvent.ImEvtGetImChatRecentMsgRes) evt;
				sendMessageWithArgs(41026, tmpdata.resCode, tmpdata.msgList);
				break;
			}
			case 262: { // 获取陌生人文本消息类型
				ImChatEvent.ImEvtGetStrangerTextTypeRes tmpdata = (ImChatEvent.ImEvtGetStrangerTextTypeRes) evt;
				sendMessageWithArgs(41027, tmpdata.textType);
				break;
			}
			case 263: {
				ImChatEvent.ImEvtResetStrangerTextTypeRes tmpdata = (ImChatEvent.ImEvtResetStrangerTextTypeRes) evt;
				sendMessageWithArgs(41028, tmpdata.resCode);
				break;
			}
			case 264: { // 消息过滤事件通知
				ImChatEvent.ImEvtImAnalyzerMsgAlert tmpdata = (ImChatEvent.ImEvtImAnalyzerMsgAlert) evt;
				// Eight raw slots; seqId and seqIdEx, and then globSeqId and globSeqIdEx, travel
				// as adjacent pairs.
				sendMessageWithArgs(41029, tmpdata.resType, tmpdata.fromId, tmpdata.seqId, tmpdata.seqIdEx,
						tmpdata.sendTime, tmpdata.alertWord, tmpdata.globSeqId, tmpdata.globSeqIdEx);
				break;
			}
			case 265: {
				ImChatEvent.ImEvtStrangerChatMsgRes tmpdata = (ImChatEvent.ImEvtStrangerChatMsgRes) evt;
				// peerUid and seqId are converted, and resCode is third.
				sendMessageWithArgs(41030, NumberUtils.toLong(tmpdata.peerUid), NumberUtils.toLong(tmpdata.seqId),
						tmpdata.resCode);
				break;
			}
			case 267: {
				ImChatEvent.ImEvtMsgVerifyCaRes tmpdata = (ImChatEvent.ImEvtMsgVerifyCaRes) evt;
				sendMessageWithArgs(41031, tmpdata.resCode, tmpdata.caType, tmpdata.caData);
				break;
			}
			case 268: {// 获取最新会话信息结果
				ImChatEvent.ImEvtGetLatestContactRes tmpdata = (ImChatEvent.ImEvtGetLatestContactRes) evt;
				break;
			}
			case 269: {// 批量判断是否在黑名单中结果
				ImUserInfoEvent.ImEvtIsInBlackListBatchRes tmpdata = (ImUserInfoEvent.ImEvtIsInBlackListBatchRes) evt;
				sendMessageWithArgs(42058, tmpdata.resCode, tmpdata.resultMap, tmpdata.extInfo);
				break;
			}
			case 270: { // 消息转发状态
				ImChatEvent.ImEvtAppForwardStatus tmpdata = (ImChatEvent.ImEvtAppForwardStatus) evt;
				// All three slots are passed raw.
				sendMessageWithArgs(41033, tmpdata.peerUid, tmpdata.seqId, tmpdata.status);
				break;
			}
			case 271: { // 获取客服状态结果
				ImChatEvent.ImEvtGetKeFuStatus tmpdata = (ImChatEvent.ImEvtGetKeFuStatus) evt;
				// kefuUid is passed raw, after resCode.
				sendMessageWithArgs(41034, tmpdata.resCode, tmpdata.kefuUid, tmpdata.status, tmpdata.extInfo);
				break;
			}
			case 272: {
				ImGroupEvent.ImEvtDiscussionGroupListRes tmpdata = (ImGroupEvent.ImEvtDiscussionGroupListRes) evt;
				sendMessageWithArgs(43099, tmpdata.resCode, tmpdata.groupList);
				break;
			}
			case 300: {// 更新游戏频道个人信息结果
				ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes tmpdata = (ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes) evt;
				// uid is converted and placed first, then resCode. channelId is passed raw here,
				// unlike event 302.
				sendMessageWithArgs(42037, NumberUtils.toLong(tmpdata.uid), tmpdata.resCode, tmpdata.channelId,
						tmpdata.presence);
				break;
			}
			case 301: {// 好友频道关系通知
				ImUserInfoEvent.ImEvtBuddyChannelList tmpdata = (ImUserInfoEvent.ImEvtBuddyChannelList) evt;
				sendMessageWithArgs(42038, tmpdata.resCode, tmpdata.channelList);
				break;
			}
			case 302: {// 好友频道信息变化通知
				ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate tmpdata = (ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate) evt;
				// A channelId of -1 becomes -1L directly, without going through
				// NumberUtils.toLong, so the receiver sees -1L for it. Any other value, for
				// example 5, goes through toLong. buddyUid is converted as usual.
				sendMessageWithArgs(42039, NumberUtils.toLong(tmpdata.buddyUid),
						tmpdata.channelId == -1 ? -1L : NumberUtils.toLong(tmpdata.channelId), tmpdata.subChannelId,
						tmpdata.channelName, tmpdata.extInfo);
				break;
			}
			case 303: {// 获取好友备注
				ImUserInfoEvent.ImEvtBuddyRemarkList tmpdata = (ImUserInfoEvent.ImEvtBuddyRemarkList) evt;
				sendMessageWithArgs(42040, tmpdata.remarkList);
				break;
			}
			case 304: {// 设置备注结果
				ImUserInfoEvent.ImEvtRemarkUpdate tmpdata = (ImUserInfoEvent.ImEvtRemarkUpdate) evt;
				// resCode, converted peerUid, remark, extInfo.
				sendMessageWithArgs(42041, tmpdata.resCode, NumberUtils.toLong(tmpdata.peerUid), tmpdata.remark,
						tmpdata.extInfo);
				break;
			}
			case 305: { // 批量获取好友备注信息
				ImUserInfoEvent.ImEvtBuddyRemarkListByUids tmpdata = (ImUserInfoEvent.ImEvtBuddyRemarkListByUids) evt;
				sendMessageWithArgs(42042, tmpdata.remarkList);
				break;
			}
			case 306: {// 设置好友加好友请求策略
				ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes tmpdata = (ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes) evt;
				// Events 306 and 307 share the layout resCode, tactics, question, answer, score,
				// extInfo, under codes 42043 and 42044.
				sendMessageWithArgs(42043, tmpdata.resCode, tmpdata.tactics, tmpdata.question, tmpdata.answer,
						tmpdata.score, tmpdata.extInfo);
				break;
			}
			case 307: {// 获取好友加好友策略
				ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes tmpdata = (ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes) evt;
				sendMessageWithArgs(42044, tmpdata.resCode, tmpdata.tactics, tmpdata.question, tmpdata.answer,
						tmpdata.score, tmpdata.extInfo);
				break;
			}
			case 401: { // 系统消息通知
				ImSysMsgEvent.ImEvtRecvSysMsgV2 evtRecvSysMsg = (ImSysMsgEvent.ImEvtRecvSysMsgV2) evt;
				// The system message code comes first, then three parameters, then the text.
				sendMessageWithArgs(44001, evtRecvSysMsg.sysMsgCode, evtRecvSysMsg.sysMsgParamA,
						evtRecvSysMsg.sysMsgParamB, evtRecvSysMsg.sysMsgParamC, evtRecvSysMsg.sysMsgText);
				break;
			}
			case 501: {
				ImAppChannelEvent.ImEvtGetMphonePhotoRes tmpData = (ImAppChannelEvent.ImEvtGetMphonePhotoRes) evt;
				sendMessageWithArgs(45001, tmpData.mphonePhotos);
				break;
			}
			case 601: { // 获取IMID
				ImUserInfoEvent.ImEvtGetMyImIdRes tmpdata = (ImUserInfoEvent.ImEvtGetMyImIdRes) evt;
				// imid is converted and is the only slot.
				sendMessageWithArgs(42045, NumberUtils.toLong(tmpdata.imid));
				break;
			}
			// Event types not listed under modType 100 are ignored without any log line.
			default:
				break;
			}
			// Without this break, a modType 100 event would fall into the modType 3 switch and be
			// matched again by its eventType.
			break;
		}
		// modType 3 handles only report events: event 2 writes its text through IMLog.info under
		// this class's TAG and posts nothing.
		case 3: {
			switch (evt.eventType()) {
			case 2: {
				ImReportEvent.ImEvtReportWriteLog tmpData = (ImReportEvent.ImEvtReportWriteLog) evt;
				IMLog.info(TAG, tmpData.logText);
				break;
			}
			default:
				break;
			}
			break;
		}
		// Unknown modTypes are ignored without any message or log.
		default:
			break;
		}
	}
}
