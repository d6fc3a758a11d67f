/*
 * Turns protocol events into numbered messages for registered handlers. onEvent, the IWatcher
 * callback, switches on the event's modType and eventType, casts the event to its concrete class,
 * copies chosen fields into an Object[] in a fixed order, and passes that array with a message
 * code to dispatch. dispatch walks the shared handler set and posts one Message to each handler
 * whose canHandleMessage accepts the code, so the code number and the array layout together form
 * the contract with handlers. Many ids pass through NumberUtils.toUnsignedLong on the way in,
 * while others go out as stored. There is one shared instance from getInstance, and a handler
 * receives only events that arrive while it is registered, because nothing is kept for later.
 */
package com.im.outlet;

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
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A single watcher that fans protocol events out to many handlers. All state is the handler set
 * plus the static instance, so every registration made through getInstance feeds the same dispatch
 * loop.
 */
public class ImHandlerMgr
        implements IWatcher {
    /**
     * A copy-on-write set, so dispatch iterates over a snapshot. Registering or removing a handler
     * during a dispatch cannot disturb the loop, and a handler added mid-dispatch misses that
     * message. Because this is a set, registering an equal handler twice keeps one entry, and that
     * handler receives one Message per dispatch.
     */
    private CopyOnWriteArraySet<YYHandler> handlers = new CopyOnWriteArraySet<>();
    /**
     * Filled lazily by getInstance and held in a static field, so every caller of getInstance
     * shares one handler set for as long as the class stays loaded.
     */
    private static ImHandlerMgr instance;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private ImHandlerMgr() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Callers outside the package and its subclasses cannot reach it, because it is protected.
     */
    protected static ImHandlerMgr getInstance() {
        // A null check without locking, so the first call decides which object all later calls
        // share.
        if (instance == null) {
            instance = new ImHandlerMgr();
        }
        return instance;
    }

    /**
     * Adds a handler to the fan-out set. After this call the handler is offered every code through
     * canHandleMessage, and it receives only the codes it accepts. Adding the same handler again
     * leaves the set unchanged.
     */
    protected void registerHandler(YYHandler handler) {
        this.handlers.add(handler);
    }

    /**
     * Removes a handler from the set. Removing one that was never added changes nothing. A
     * dispatch already iterating its snapshot can still send this handler the current message.
     */
    protected void unregisterHandler(YYHandler handler) {
        this.handlers.remove(handler);
    }

    /**
     * Sends a code with no payload. The cast to Object[] makes the varargs parameter itself null
     * rather than an array holding one null element, so handlers of such codes find msg.obj equal
     * to null, not an empty array.
     */
    public boolean dispatchEmpty(int what) {
        return dispatch(what, (Object[]) null);
    }

    /**
     * Synchronized on the single instance, so concurrent calls run one after another, and all
     * messages from one call are sent before the next call starts. The result is true in every
     * case, whether or not any handler accepted the code, so callers cannot learn from it that
     * nobody listened.
     */
    public synchronized boolean dispatch(int what, Object... obj) {
        // Iterates the set's snapshot taken when the loop begins. Handlers are visited in the
        // set's insertion order.
        for (YYHandler handler : this.handlers) {
            // Each handler filters codes for itself. A handler that declines gets nothing and is
            // not logged.
            if (handler.canHandleMessage(what)) {
                // When test logging is on, one line is logged for each handler that accepts the
                // code, so a code with three accepting handlers logs three identical lines.
                if (ImModule.isTestLogEnabled()) {
                    IMLog.info("ImModuleTestLog", "message=%d", new Object[]{Integer.valueOf(what)});
                }
                // The Message is obtained from the same handler it is sent to, and each accepting
                // handler gets its own Message object.
                Message msg = handler.obtainMessage();
                msg.what = what;
                // Every handler receives the same array reference, not a copy. If one handler
                // changes an element, the others see the change. When onEvent passes an explicit
                // new Object[]{...}, that array becomes obj directly rather than being wrapped in
                // a further array.
                msg.obj = obj;
                // The send is posted through the handler, so the handler's code runs as that
                // handler schedules it and may run after onEvent has returned.
                handler.sendMessage(msg);
            }
        }
        // The value is fixed and does not reflect how many handlers matched.
        return true;
    }

    /**
     * The single entry point for protocol events. A null event is logged and dropped. Otherwise
     * modType picks one of three switch blocks, and eventType picks a case within it. Each case
     * casts to the class that eventType implies, and a mismatched class throws ClassCastException
     * before anything is dispatched. A modType other than 0, 100 or 3, or an eventType with no
     * case, produces no message and no log.
     */
    @Override
    public void onEvent(ProtoEvent event) {
        // Only a null event is logged here. Events with unknown type numbers are dropped without a
        // log line.
        if (event == null) {
            IMLog.error("ImModule", "onEvent ProtoEvent = null");
            return;
        }
        // modType 0 events are cast to ImLoginEvent classes and mapped to codes 30001 to 30008.
        // The eventType numbers 100, 101 and 103 also occur under modType 100 with other classes,
        // so modType must be checked first.
        if (event.modType() == 0) {
            switch (event.eventType()) {
                // Code 30001 carries a single element, the result field, at index 0.
                case 1:
                    ImLoginEvent.ImEvtLoginRes evtLoginRes = (ImLoginEvent.ImEvtLoginRes) event;

                    dispatch(30001, new Object[]{evtLoginRes.result});
                    break;
                case 2:
                    // This eventType has no fields worth sending, so 30004 goes out with msg.obj
                    // equal to null.
                    dispatchEmpty(30004);
                    break;
                case 3:
                    ImLoginEvent.ImEvtUauthUpdate evtUauthUpdate = (ImLoginEvent.ImEvtUauthUpdate) event;
                    String sid = new String(evtUauthUpdate.imid);
                    String ssid = new String(evtUauthUpdate.authKey);
                    break;
                case 8:
                    ImLoginEvent.ImEvtOnlineStatChange evtOnlineStatChange = (ImLoginEvent.ImEvtOnlineStatChange) event;

                    // Code 30002 carries onlineStat alone at index 0, without conversion.
                    dispatch(30002, new Object[]{evtOnlineStatChange.onlineStat});
                    break;
                // This case and case 9 below both deal with log uploads but use separate codes,
                // 30007 and 30005, with different layouts. A handler that wants both must accept
                // both codes.
                case 11:
                    ImLoginEvent.ImEvtUploadLogReq2 evtUploadLogReq2 = (ImLoginEvent.ImEvtUploadLogReq2) event;

                    // Eight fields travel in this fixed order, taskId at index 0 through extInfo at index
                    // 7. Handlers of 30007 read them by position.
                    dispatch(30007, new Object[]{evtUploadLogReq2.taskId, evtUploadLogReq2.logType, evtUploadLogReq2.beginTime, evtUploadLogReq2.endTime, evtUploadLogReq2.uploadUrl, evtUploadLogReq2.fileSize, evtUploadLogReq2.netType, evtUploadLogReq2.extInfo});
                    break;
                case 12:
                    ImLoginEvent.ImEvtReportMetrics evtReportMetrics = (ImLoginEvent.ImEvtReportMetrics) event;
                    // Metrics go straight to ImStatisticHttpMgr.submitMetrics, and no dispatch is
                    // made, so no handler ever receives eventType 12.
                    ImStatisticHttpMgr.submitMetrics(evtReportMetrics.metrics);
                    break;
                // The case order in the source does not affect matching, so case 9 after case 12
                // behaves the same as if it were sorted.
                case 9:
                    ImLoginEvent.ImEvtUploadLogReq evtUploadLogReq = (ImLoginEvent.ImEvtUploadLogReq) event;

                    // Two elements: reqType at index 0 and reqData at index 1.
                    dispatch(30005, new Object[]{evtUploadLogReq.reqType, evtUploadLogReq.reqData});
                    break;
                case 100:
                    ImLoginEvent.ImEvtSyncServerTime evtSyncServerTime = (ImLoginEvent.ImEvtSyncServerTime) event;

                    // serverTime is passed through toUnsignedLong and sent as the only element, so
                    // handlers of 30003 read the converted value at index 0.
                    dispatch(30003, new Object[]{NumberUtils.toUnsignedLong(evtSyncServerTime.serverTime)});
                    break;
                case 101:
                    // Code 30006 is sent empty through dispatchEmpty, so msg.obj is null.
                    dispatchEmpty(30006);
                    break;
                case 102:
                    ImLoginEvent.ImEvtTerminalInfoChanged evtTerminalInfoChanged = (ImLoginEvent.ImEvtTerminalInfoChanged) event;

                    // Code 30008 carries terminalInfo at index 0. The eventType 103 case below
                    // sends the same code with the same layout.
                    dispatch(30008, new Object[]{evtTerminalInfoChanged.terminalInfo});
                    break;
                case 103:
                    ImLoginEvent.ImEvtGetMyTerminalInfoRes evtGetMyTerminalInfoRes = (ImLoginEvent.ImEvtGetMyTerminalInfoRes) event;

                    // This shares code 30008 with eventType 102, so a handler cannot tell from the
                    // code whether the terminal info came from a change or from a reply. There is
                    // no break, but this is the last case, so control simply leaves the switch.
                    dispatch(30008, new Object[]{evtGetMyTerminalInfoRes.terminalInfo});
            }

        } else if (event.modType() == 100) {
            // modType 100 covers chat, user info, group, system message and app channel classes.
            // The code ranges follow the class family: 41xxx for ImChatEvent and ImChannelEvent,
            // 42xxx mostly for ImUserInfoEvent, 43xxx for ImGroupEvent, 44001 for ImSysMsgEvent
            // and 45001 for ImAppChannelEvent.
            switch (event.eventType()) {
                case 0:
                    ImChannelEvent.ImEvtChatText evtChatText = (ImChannelEvent.ImEvtChatText) event;

                    // Code 41001 has two elements, senderUid and text, both as stored. Unlike many
                    // uids in this block, senderUid is not converted here.
                    dispatch(41001, new Object[]{evtChatText.senderUid, evtChatText.text});
                    break;
                case 34:
                    ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged evtBuddyOnlineStatusChagned = (ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged) event;

                    // Code 42010 has the converted buddyUid at index 0 and onlineStatus at index
                    // 1. This case sits between cases 0 and 1 in the source, which does not affect
                    // matching.
                    dispatch(42010, new Object[]{NumberUtils.toUnsignedLong(evtBuddyOnlineStatusChagned.buddyUid), evtBuddyOnlineStatusChagned.onlineStatus});
                    break;
                case 1:
                    ImChannelEvent.ImEvtOfflineMsg evtOfflineMsg = (ImChannelEvent.ImEvtOfflineMsg) event;

                    // Code 41002 has two elements, senderUid as stored and msgList.
                    dispatch(41002, new Object[]{evtOfflineMsg.senderUid, evtOfflineMsg.msgList});
                    break;
                case 4:
                    ImUserInfoEvent.ImEvtBatchUserSimpleInfo evtBatchUserSimpleInfo = (ImUserInfoEvent.ImEvtBatchUserSimpleInfo) event;

                    // Code 42003 has three elements: taskId, result and infoList, none converted.
                    dispatch(42003, new Object[]{evtBatchUserSimpleInfo.taskId, evtBatchUserSimpleInfo.result, evtBatchUserSimpleInfo.infoList});
                    break;
                case 3:
                    ImUserInfoEvent.ImEvtUserDetailInfo evtUserDetailInfo = (ImUserInfoEvent.ImEvtUserDetailInfo) event;

                    // Code 42001 has two elements. uid is sent as stored, not through
                    // toUnsignedLong.
                    dispatch(42001, new Object[]{evtUserDetailInfo.uid, evtUserDetailInfo.info});
                    break;
                case 5:
                    ImUserInfoEvent.ImEvtAddMeReq evtAddMeReq = (ImUserInfoEvent.ImEvtAddMeReq) event;

                    // Code 42007 has four elements, with the converted peerUid at index 0 followed
                    // by reqType, reqMsg and extInfo.
                    dispatch(42007, new Object[]{NumberUtils.toUnsignedLong(evtAddMeReq.peerUid), evtAddMeReq.reqType, evtAddMeReq.reqMsg, evtAddMeReq.extInfo});
                    break;
                case 7:
                    ImUserInfoEvent.ImEvtSearchBuddyRes ImEvtSearchBuddyRes = (ImUserInfoEvent.ImEvtSearchBuddyRes) event;

                    // Code 42005 has four elements: resCode, the converted peerUid, peerImid and
                    // userInfo. The 42016 payload from case 11 starts with the same four and adds
                    // onlineStat and extInfo.
                    dispatch(42005, new Object[]{ImEvtSearchBuddyRes.resCode, NumberUtils.toUnsignedLong(ImEvtSearchBuddyRes.peerUid), ImEvtSearchBuddyRes.peerImid, ImEvtSearchBuddyRes.userInfo});
                    break;
                case 8:
                    ImUserInfoEvent.ImEvtAddBuddyPeerRes ImEvtAddBuddyPeerRes = (ImUserInfoEvent.ImEvtAddBuddyPeerRes) event;

                    // Code 42009 has three elements: the converted peerUid, resCode and resMsg.
                    dispatch(42009, new Object[]{NumberUtils.toUnsignedLong(ImEvtAddBuddyPeerRes.peerUid), ImEvtAddBuddyPeerRes.resCode, ImEvtAddBuddyPeerRes.resMsg});
                    break;
                case 9:
                    ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes ImEvtGetBuddyTacticsVerify = (ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes) event;

                    // Six elements. Only index 0, peerUid, is converted.
                    dispatch(42011, new Object[]{NumberUtils.toUnsignedLong(ImEvtGetBuddyTacticsVerify.peerUid), ImEvtGetBuddyTacticsVerify.resCode, ImEvtGetBuddyTacticsVerify.tactics, ImEvtGetBuddyTacticsVerify.question, ImEvtGetBuddyTacticsVerify.score, ImEvtGetBuddyTacticsVerify.extInfo});
                    break;
                case 10:
                    ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes ImEvtPeerAddBuddyVerifyRes = (ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes) event;

                    // Seven elements. Only index 1, peerUid, is converted.
                    dispatch(42027, new Object[]{ImEvtPeerAddBuddyVerifyRes.resCode, NumberUtils.toUnsignedLong(ImEvtPeerAddBuddyVerifyRes.peerUid), ImEvtPeerAddBuddyVerifyRes.verifyType, ImEvtPeerAddBuddyVerifyRes.verifyData, ImEvtPeerAddBuddyVerifyRes.verifyMsg, ImEvtPeerAddBuddyVerifyRes.groupId, ImEvtPeerAddBuddyVerifyRes.extInfo});
                    break;
                case 11:
                    ImUserInfoEvent.ETImSearchBuddyResVer2 ETImSearchBuddyResVer2 = (ImUserInfoEvent.ETImSearchBuddyResVer2) event;

                    // Six elements. Only index 1, peerUid, is converted.
                    dispatch(42016, new Object[]{ETImSearchBuddyResVer2.resCode, NumberUtils.toUnsignedLong(ETImSearchBuddyResVer2.peerUid), ETImSearchBuddyResVer2.peerImid, ETImSearchBuddyResVer2.userInfo, ETImSearchBuddyResVer2.onlineStat, ETImSearchBuddyResVer2.extInfo});
                    break;
                case 13:
                    ImUserInfoEvent.ImEvtGetBuddyCeLueRes ImEvtGetBuddyCeLueRes = (ImUserInfoEvent.ImEvtGetBuddyCeLueRes) event;

                    // Code 42008 has four elements: the converted peerUid, resCode, tactics and
                    // question. These are the same first four positions as 42011 from case 9,
                    // which appends score and extInfo.
                    dispatch(42008, new Object[]{NumberUtils.toUnsignedLong(ImEvtGetBuddyCeLueRes.peerUid), ImEvtGetBuddyCeLueRes.resCode, ImEvtGetBuddyCeLueRes.tactics, ImEvtGetBuddyCeLueRes.question});
                    break;
                case 14:
                    ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes ImEvtReqAddBuddyByJifenRes = (ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes) event;

                    // Code 42030 has three elements: the converted peerUid, resCode and score.
                    // 42013 and 42015 use this same layout.
                    dispatch(42030, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByJifenRes.peerUid), ImEvtReqAddBuddyByJifenRes.resCode, ImEvtReqAddBuddyByJifenRes.score});
                    break;
                case 15:
                    ImUserInfoEvent.ImEvtReqAddBuddyByOpRes ImEvtReqAddBuddyByOpRes = (ImUserInfoEvent.ImEvtReqAddBuddyByOpRes) event;

                    // Code 42012 has two elements, the converted peerUid and resCode. 42017, 42036
                    // and 42049 share this layout.
                    dispatch(42012, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByOpRes.peerUid), ImEvtReqAddBuddyByOpRes.resCode});
                    break;
                case 16:
                    ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes ImEvtReqAddBuddyByQuestionRes = (ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes) event;

                    // Code 42029 has five elements: the converted peerUid, resCode, question,
                    // answer and extInfo. 42028 from case 22 uses the identical layout.
                    dispatch(42029, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByQuestionRes.peerUid), ImEvtReqAddBuddyByQuestionRes.resCode, ImEvtReqAddBuddyByQuestionRes.question, ImEvtReqAddBuddyByQuestionRes.answer, ImEvtReqAddBuddyByQuestionRes.extInfo});
                    break;
                case 17:
                    ImUserInfoEvent.ImEvtGetBuddyListRes ImEvtGetBuddyListRes = (ImUserInfoEvent.ImEvtGetBuddyListRes) event;

                    // Code 42006 has four elements, blockUids, blackUids, buddyList and
                    // folderList, none converted. Handlers must keep the two uid collections apart
                    // by index.
                    dispatch(42006, new Object[]{ImEvtGetBuddyListRes.blockUids, ImEvtGetBuddyListRes.blackUids, ImEvtGetBuddyListRes.buddyList, ImEvtGetBuddyListRes.folderList});
                    break;
                case 18:
                    ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes ImEvtCheckScoreBeforeAddBuddyRes = (ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes) event;

                    // Code 42013 uses the peerUid, resCode, score layout with peerUid converted.
                    dispatch(42013, new Object[]{NumberUtils.toUnsignedLong(ImEvtCheckScoreBeforeAddBuddyRes.peerUid), ImEvtCheckScoreBeforeAddBuddyRes.resCode, ImEvtCheckScoreBeforeAddBuddyRes.score});
                    break;
                case 19:
                    ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes ImEvtReqAddBuddyByScoreVerifyRes = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes) event;

                    // Code 42014 puts resCode first and the converted peerUid at index 1, unlike
                    // 42013 and 42015 where peerUid is at index 0. score and verifyData follow.
                    dispatch(42014, new Object[]{ImEvtReqAddBuddyByScoreVerifyRes.resCode, NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByScoreVerifyRes.peerUid), ImEvtReqAddBuddyByScoreVerifyRes.score, ImEvtReqAddBuddyByScoreVerifyRes.verifyData});
                    break;
                case 20:
                    ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes ImEvtReqAddBuddyByScoreRes = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes) event;

                    // Code 42015 has the converted peerUid, resCode and score, the same layout as
                    // 42013.
                    dispatch(42015, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByScoreRes.peerUid), ImEvtReqAddBuddyByScoreRes.resCode, ImEvtReqAddBuddyByScoreRes.score});
                    break;
                case 21:
                    ImUserInfoEvent.ImEvtAnswerByQuestionRes ImEvtAnswerByQuestionRes = (ImUserInfoEvent.ImEvtAnswerByQuestionRes) event;

                    // Code 42017 has two elements, the converted peerUid and resCode.
                    dispatch(42017, new Object[]{NumberUtils.toUnsignedLong(ImEvtAnswerByQuestionRes.peerUid), ImEvtAnswerByQuestionRes.resCode});
                    break;
                case 22:
                    ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes ImEvtCheckAnswreBeforeAddBuddyRes = (ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes) event;

                    // Code 42028 has the same five-element layout as 42029, with the converted
                    // peerUid at index 0.
                    dispatch(42028, new Object[]{NumberUtils.toUnsignedLong(ImEvtCheckAnswreBeforeAddBuddyRes.peerUid), ImEvtCheckAnswreBeforeAddBuddyRes.resCode, ImEvtCheckAnswreBeforeAddBuddyRes.question, ImEvtCheckAnswreBeforeAddBuddyRes.answer, ImEvtCheckAnswreBeforeAddBuddyRes.extInfo});
                    break;
                case 23:
                    ImChatEvent.ImEvtSendImChatTimeout ImEvtSendChatTimeout = (ImChatEvent.ImEvtSendImChatTimeout) event;

                    // The first two elements are converted and msgSeqId follows unchanged at index 2.
                    dispatch(41018, new Object[]{NumberUtils.toUnsignedLong(ImEvtSendChatTimeout.peerUid), NumberUtils.toUnsignedLong(ImEvtSendChatTimeout.seqId), ImEvtSendChatTimeout.msgSeqId});
                    break;
                case 24:
                    ImChatEvent.ImEvtNewMsgAndReadInfoNotify ImEvtNewMsgAndReadInfoNotify = (ImChatEvent.ImEvtNewMsgAndReadInfoNotify) event;

                    // All four elements are converted, peerUid to timestamp in order.
                    dispatch(41020, new Object[]{NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.peerUid), NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.msgSeqId), NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.readSeqId), NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.timestamp)});
                    break;
                case 28:
                    ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes ImEvtGetPeerHandleMyAddFriendReqRes = (ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes) event;

                    // Code 42021 carries resultList alone. 42019 from case 38 also carries a
                    // resultList alone, so handlers must tell them apart by code.
                    dispatch(42021, new Object[]{ImEvtGetPeerHandleMyAddFriendReqRes.resultList});
                    break;
                case 29:
                    ImUserInfoEvent.ImEvtGetAddMeReqListRes ImEvtGetAddMeReqListRes = (ImUserInfoEvent.ImEvtGetAddMeReqListRes) event;
                    // Code 42020 carries reqList as the only element.
                    dispatch(42020, new Object[]{ImEvtGetAddMeReqListRes.reqList});
                    break;
                case 30:
                    ImUserInfoEvent.ImEvtAddFolderRes ImEvtAddFolderRes = (ImUserInfoEvent.ImEvtAddFolderRes) event;

                    // Code 42022 has three elements: resCode, folderId and folderName.
                    dispatch(42022, new Object[]{ImEvtAddFolderRes.resCode, ImEvtAddFolderRes.folderId, ImEvtAddFolderRes.folderName});
                    break;
                case 31:
                    ImUserInfoEvent.ImEvtRemoveFolderRes ImEvtRemoveFolderRes = (ImUserInfoEvent.ImEvtRemoveFolderRes) event;

                    // Code 42023 has two elements, resCode and folderId.
                    dispatch(42023, new Object[]{ImEvtRemoveFolderRes.resCode, ImEvtRemoveFolderRes.folderId});
                    break;
                case 33:
                    ImUserInfoEvent.ImEvtDeleteBuddyRes ImEvtDeleteBuddyRes = (ImUserInfoEvent.ImEvtDeleteBuddyRes) event;

                    // Code 42024 has three elements: resCode, the converted peerUid at index 1,
                    // and folderId.
                    dispatch(42024, new Object[]{ImEvtDeleteBuddyRes.resCode, NumberUtils.toUnsignedLong(ImEvtDeleteBuddyRes.peerUid), ImEvtDeleteBuddyRes.folderId});
                    break;
                case 35:
                    ImUserInfoEvent.ImEvtAddBuddyRes ETImEvtAddBuddyRes = (ImUserInfoEvent.ImEvtAddBuddyRes) event;

                    // Code 42018 has five elements with no conversion. The id at index 1 is the
                    // peerId field, sent as stored.
                    dispatch(42018, new Object[]{ETImEvtAddBuddyRes.resCode, ETImEvtAddBuddyRes.peerId, ETImEvtAddBuddyRes.folderId, ETImEvtAddBuddyRes.verifyMsg, ETImEvtAddBuddyRes.extInfo});
                    break;
                case 36:
                    ImUserInfoEvent.ImEvtBuddyInfoChanged ImEvtBuddyInfoChanged = (ImUserInfoEvent.ImEvtBuddyInfoChanged) event;

                    // Code 42025 carries buddyInfo as the only element.
                    dispatch(42025, new Object[]{ImEvtBuddyInfoChanged.buddyInfo});
                    break;
                case 38:
                    ImUserInfoEvent.GetBuddiesAddMeResultlListRes GetBuddiesAddmeResultlListRes = (ImUserInfoEvent.GetBuddiesAddMeResultlListRes) event;

                    // Code 42019 carries resultList as the only element.
                    dispatch(42019, new Object[]{GetBuddiesAddmeResultlListRes.resultList});
                    break;
                case 44:
                    ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify ImEvtMoveBuddyToBackListNotify = (ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify) event;

                    // Code 42036 has two elements, the converted peerUid and resCode.
                    dispatch(42036, new Object[]{NumberUtils.toUnsignedLong(ImEvtMoveBuddyToBackListNotify.peerUid), ImEvtMoveBuddyToBackListNotify.resCode});
                    break;
                case 45:
                    ImChatEvent.ImEvtGetAllGroupMsgReadCntRes ImEvtGetAllGroupMsgReadCntRes = (ImChatEvent.ImEvtGetAllGroupMsgReadCntRes) event;
                    // Code 41015 carries readCntMap as the only element.
                    dispatch(41015, new Object[]{ImEvtGetAllGroupMsgReadCntRes.readCntMap});
                    break;
                case 46:
                    ImGroupEvent.ImEvtGetGroupByAlaisIdRes ImEvtGetGroupByAlaisIdRes = (ImGroupEvent.ImEvtGetGroupByAlaisIdRes) event;

                    // Six elements. Only index 3, ownerUid, is converted.
                    dispatch(43008, new Object[]{ImEvtGetGroupByAlaisIdRes.resCode, ImEvtGetGroupByAlaisIdRes.aliasId, ImEvtGetGroupByAlaisIdRes.groupId, NumberUtils.toUnsignedLong(ImEvtGetGroupByAlaisIdRes.ownerUid), ImEvtGetGroupByAlaisIdRes.groupName, ImEvtGetGroupByAlaisIdRes.logoUrl});
                    break;
                case 47:
                    ImChatEvent.ImEvtCheckTokenRes ImEvtCheckTokenRes = (ImChatEvent.ImEvtCheckTokenRes) event;
                    // Code 41014 carries resCode alone.
                    dispatch(41014, new Object[]{ImEvtCheckTokenRes.resCode});
                    break;
                case 48:
                    ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes ImEvtGetGrpChatUnreadMsgCntByTimestampRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes) event;

                    // Code 41011 has five elements: resCode, groupId, folderId, timestamp and
                    // unreadCnt. Nothing is converted here, while 41020 does convert its
                    // timestamp.
                    dispatch(41011, new Object[]{ImEvtGetGrpChatUnreadMsgCntByTimestampRes.resCode, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.groupId, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.folderId, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.timestamp, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.unreadCnt});
                    break;
                case 49:
                    ImChatEvent.ImEvtGetGrpChatHistoryMsgRes ImEvtGetGrpChatHistoryMsgRes = (ImChatEvent.ImEvtGetGrpChatHistoryMsgRes) event;

                    // Code 41035 has five elements: resCode, groupId, folderId, msgList and
                    // hasMore, none converted.
                    dispatch(41035, new Object[]{ImEvtGetGrpChatHistoryMsgRes.resCode, ImEvtGetGrpChatHistoryMsgRes.groupId, ImEvtGetGrpChatHistoryMsgRes.folderId, ImEvtGetGrpChatHistoryMsgRes.msgList, ImEvtGetGrpChatHistoryMsgRes.hasMore});
                    break;
                case 50:
                    ImChatEvent.ImEvtSendGChatMsgRes ImEvtSendGChatMsgRes = (ImChatEvent.ImEvtSendGChatMsgRes) event;

                    // Five elements. Only index 2, seqId, is converted.
                    dispatch(41004, new Object[]{ImEvtSendGChatMsgRes.groupId, ImEvtSendGChatMsgRes.folderId, NumberUtils.toUnsignedLong(ImEvtSendGChatMsgRes.seqId), ImEvtSendGChatMsgRes.resCode, ImEvtSendGChatMsgRes.sendTime});
                    break;
                case 51:
                    ImChatEvent.ImEvtGChatMutalLoginSyncMsg ImEvtGChatMutalLoginSyncMsg = (ImChatEvent.ImEvtGChatMutalLoginSyncMsg) event;

                    // This event sends two codes, 41003 first and 41038 second. 41003 leaves out
                    // seqId, so the arrays differ from index 2 on: senderUid is index 2 in 41003 and index
                    // 3 in 41038, and sendTime is index 4 in 41003 and index 5 in 41038. A handler that
                    // accepts both codes gets two messages for the one event.
                    dispatch(41003, new Object[]{ImEvtGChatMutalLoginSyncMsg.groupId, ImEvtGChatMutalLoginSyncMsg.folderId, ImEvtGChatMutalLoginSyncMsg.senderUid, ImEvtGChatMutalLoginSyncMsg.msgText, ImEvtGChatMutalLoginSyncMsg.sendTime});

                    dispatch(41038, new Object[]{ImEvtGChatMutalLoginSyncMsg.groupId, ImEvtGChatMutalLoginSyncMsg.folderId, ImEvtGChatMutalLoginSyncMsg.seqId, ImEvtGChatMutalLoginSyncMsg.senderUid, ImEvtGChatMutalLoginSyncMsg.msgText, ImEvtGChatMutalLoginSyncMsg.sendTime});
                    break;
                case 52:
                    ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes ImEvtGetGrpChatUnreadMsgByTimestampRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes) event;

                    // Code 41012 has four elements: resCode, groupId, folderId and msgList.
                    dispatch(41012, new Object[]{ImEvtGetGrpChatUnreadMsgByTimestampRes.resCode, ImEvtGetGrpChatUnreadMsgByTimestampRes.groupId, ImEvtGetGrpChatUnreadMsgByTimestampRes.folderId, ImEvtGetGrpChatUnreadMsgByTimestampRes.msgList});
                    break;
                case 53:
                    ImChatEvent.ImEvtRecvGChatMsg ImEvtRecvGChatMsg = (ImChatEvent.ImEvtRecvGChatMsg) event;

                    // This event also sends two codes, 41006 and then 41039. Both payloads read
                    // msgInfo.infoType, msgInfo.infoData and msgInfo.infoFlags, so msgInfo must not be null. If it is, the
                    // NullPointerException is thrown while the first array is built and neither
                    // message goes out. The first nine positions of both payloads match: index 0
                    // is the converted senderUid and indices 6 to 8 are the msgInfo fields.
                    dispatch(41006, new Object[]{NumberUtils.toUnsignedLong(ImEvtRecvGChatMsg.senderUid), ImEvtRecvGChatMsg.groupId, ImEvtRecvGChatMsg.folderId, ImEvtRecvGChatMsg.seqId, ImEvtRecvGChatMsg.sendTime, ImEvtRecvGChatMsg.msgText, ImEvtRecvGChatMsg.msgInfo.infoType, ImEvtRecvGChatMsg.msgInfo.infoData, ImEvtRecvGChatMsg.msgInfo.infoFlags});

                    // 41039 carries msgInfo.infoExt as a tenth element at index 9. A handler of 41039 can
                    // therefore read indices 0 to 8 exactly as a handler of 41006 does.
                    dispatch(41039, new Object[]{NumberUtils.toUnsignedLong(ImEvtRecvGChatMsg.senderUid), ImEvtRecvGChatMsg.groupId, ImEvtRecvGChatMsg.folderId, ImEvtRecvGChatMsg.seqId, ImEvtRecvGChatMsg.sendTime, ImEvtRecvGChatMsg.msgText, ImEvtRecvGChatMsg.msgInfo.infoType, ImEvtRecvGChatMsg.msgInfo.infoData, ImEvtRecvGChatMsg.msgInfo.infoFlags, ImEvtRecvGChatMsg.msgInfo.infoExt});
                    break;
                case 54:
                    ImChatEvent.ImEvtSendGChatMsgTimeout ImEvtSendGChatMsgTimeout = (ImChatEvent.ImEvtSendGChatMsgTimeout) event;

                    // Code 41005 has three elements with the converted seqId at index 2. This is
                    // the same position seqId holds in 41004, so its first three indices match
                    // 41004.
                    dispatch(41005, new Object[]{ImEvtSendGChatMsgTimeout.groupId, ImEvtSendGChatMsgTimeout.folderId, NumberUtils.toUnsignedLong(ImEvtSendGChatMsgTimeout.seqId)});
                    break;
                case 56:
                    ImChatEvent.ImEvtGrpChatMsgPopInfoRes ImEvtGrpChatMsgPopInfoRes = (ImChatEvent.ImEvtGrpChatMsgPopInfoRes) event;

                    // Code 41013 has four elements: resCode, groupId, folderId and popInfo.
                    dispatch(41013, new Object[]{ImEvtGrpChatMsgPopInfoRes.resCode, ImEvtGrpChatMsgPopInfoRes.groupId, ImEvtGrpChatMsgPopInfoRes.folderId, ImEvtGrpChatMsgPopInfoRes.popInfo});
                    break;
                case 57:
                    ImChatEvent.ImEvtGChatMsgAuthRes ImEvtGChatMsgAuthRes = (ImChatEvent.ImEvtGChatMsgAuthRes) event;

                    // Code 41016 has four elements: resCode, groupId, folderId and authType.
                    dispatch(41016, new Object[]{ImEvtGChatMsgAuthRes.resCode, ImEvtGChatMsgAuthRes.groupId, ImEvtGChatMsgAuthRes.folderId, ImEvtGChatMsgAuthRes.authType});
                    break;
                case 58:
                    ImChatEvent.ImEvtGChatMsgBanRes ImEvtGChatMsgBanRes = (ImChatEvent.ImEvtGChatMsgBanRes) event;

                    // Code 41017 has three elements: groupId, folderId and banType. There is no
                    // resCode, unlike 41016.
                    dispatch(41017, new Object[]{ImEvtGChatMsgBanRes.groupId, ImEvtGChatMsgBanRes.folderId, ImEvtGChatMsgBanRes.banType});
                    break;
                case 59:
                    ImGroupEvent.ImEvtGetGroupListTimeout ImEvtGetGroupListTimeout = (ImGroupEvent.ImEvtGetGroupListTimeout) event;

                    // Code 43017 carries taskId alone. 43075 from case 181 has the same
                    // one-element layout.
                    dispatch(43017, new Object[]{ImEvtGetGroupListTimeout.taskId});
                    break;
                case 60:
                    ImGroupEvent.ImEvtGetGroupListRes ImEvtGetGroupListRes = (ImGroupEvent.ImEvtGetGroupListRes) event;

                    // Code 43004 carries groupList alone. 43018 and 43074 also send a lone
                    // groupList, each under its own code.
                    dispatch(43004, new Object[]{ImEvtGetGroupListRes.groupList});
                    break;
                case 61:
                    ImGroupEvent.ImEvtAddGrpListRes ImEvtAddGrpListRes = (ImGroupEvent.ImEvtAddGrpListRes) event;
                    // Code 43018 carries groupList as the only element.
                    dispatch(43018, new Object[]{ImEvtAddGrpListRes.groupList});
                    break;
                case 62:
                    ImGroupEvent.ImEvtGetGroupAliasRes groupAliasRes = (ImGroupEvent.ImEvtGetGroupAliasRes) event;
                    // Code 43019 carries aliasMap as the only element.
                    dispatch(43019, new Object[]{groupAliasRes.aliasMap});
                    break;
                case 63:
                    ImGroupEvent.ImEvtSetGrpMsgRcvModeRes ImEvtSetGrpMsgRcvModeRes = (ImGroupEvent.ImEvtSetGrpMsgRcvModeRes) event;
                    // Code 43003 has four elements: resCode, groupId, folderId and rcvMode.
                    dispatch(43003, new Object[]{ImEvtSetGrpMsgRcvModeRes.resCode, ImEvtSetGrpMsgRcvModeRes.groupId, ImEvtSetGrpMsgRcvModeRes.folderId, ImEvtSetGrpMsgRcvModeRes.rcvMode});
                    break;
                case 64:
                    ImGroupEvent.ImEvtGetGroupSimplePropertyRes ImEvtGetGroupSimplePropertyRes = (ImGroupEvent.ImEvtGetGroupSimplePropertyRes) event;
                    // Code 43006 carries propMap alone, with no groupId, unlike the folder
                    // property codes 43005 and 43007.
                    dispatch(43006, new Object[]{ImEvtGetGroupSimplePropertyRes.propMap});
                    break;
                case 65:
                    ImGroupEvent.ImEvtGetGroupDetailPropertyRes ImEvtGetGroupDetailPropertyRes = (ImGroupEvent.ImEvtGetGroupDetailPropertyRes) event;
                    // The null check guards only the log loop. 43001 is still dispatched when propMap
                    // is null, with null at index 0.
                    if (ImEvtGetGroupDetailPropertyRes.propMap != null) {
                        // Each value is cast to ImGroupProtocol.GroupDetailProp for the log. A
                        // value of another class throws ClassCastException here, and then 43001 is
                        // never dispatched.
                        for (Map.Entry entry : ImEvtGetGroupDetailPropertyRes.propMap.entrySet()) {
                            // Logs one line per entry of propMap, before any handler receives it.
                            IMLogHelper.info("gid=%d, name=%s", new Object[]{entry.getKey(), ((ImGroupProtocol.GroupDetailProp) entry.getValue()).groupName});
                        }
                    }
                    dispatch(43001, new Object[]{ImEvtGetGroupDetailPropertyRes.propMap});
                    break;
                case 66:
                    ImGroupEvent.ImEvtGetGroupLogoUrlRes ImEvtGetGroupLogoUrlRes = (ImGroupEvent.ImEvtGetGroupLogoUrlRes) event;
                    // Code 43020 carries logoUrlMap as the only element.
                    dispatch(43020, new Object[]{ImEvtGetGroupLogoUrlRes.logoUrlMap});
                    break;
                case 67:
                    ImGroupEvent.ImEvtGetFolderSimplePropertyRes ImEvtGetFolderSimplePropertyRes = (ImGroupEvent.ImEvtGetFolderSimplePropertyRes) event;
                    // Code 43007 has two elements, groupId and propMap. 43005 and 43022 share this
                    // layout.
                    dispatch(43007, new Object[]{ImEvtGetFolderSimplePropertyRes.groupId, ImEvtGetFolderSimplePropertyRes.propMap});
                    break;
                case 68:
                    ImGroupEvent.ImEvtGetFolderDetailPropertyRes ImEvtGetFolderDetailPropertyRes = (ImGroupEvent.ImEvtGetFolderDetailPropertyRes) event;
                    // Code 43005 has two elements, groupId and propMap.
                    dispatch(43005, new Object[]{ImEvtGetFolderDetailPropertyRes.groupId, ImEvtGetFolderDetailPropertyRes.propMap});
                    break;
                case 69:
                    ImGroupEvent.ImEvtNewGroupDetialPropsRes ImEvtNewGroupDetialPropsRes = (ImGroupEvent.ImEvtNewGroupDetialPropsRes) event;
                    // Code 43021 carries propMap alone, like 43006.
                    dispatch(43021, new Object[]{ImEvtNewGroupDetialPropsRes.propMap});
                    break;
                case 70:
                    ImGroupEvent.ImEvtNewFolderSimplePropsRes ImEvtNewFolderSimplePropsRes = (ImGroupEvent.ImEvtNewFolderSimplePropsRes) event;
                    // Code 43022 has two elements, groupId and propMap.
                    dispatch(43022, new Object[]{ImEvtNewFolderSimplePropsRes.groupId, ImEvtNewFolderSimplePropsRes.propMap});
                    break;
                case 71:
                    ImGroupEvent.ImEvtJoinGroupOrFolderRes ImEvtJoinGroupOrFolderRes = (ImGroupEvent.ImEvtJoinGroupOrFolderRes) event;
                    // Six elements. Indices 1 and 4 are converted, uid and opUid.
                    dispatch(43002, new Object[]{ImEvtJoinGroupOrFolderRes.resCode, NumberUtils.toUnsignedLong(ImEvtJoinGroupOrFolderRes.uid), ImEvtJoinGroupOrFolderRes.groupId, ImEvtJoinGroupOrFolderRes.folderId, NumberUtils.toUnsignedLong(ImEvtJoinGroupOrFolderRes.opUid), ImEvtJoinGroupOrFolderRes.extInfo});
                    break;
                case 72:
                    ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes ImEvtJoinGroupWithVerifyNotifyRes = (ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes) event;
                    // Code 43014 has six elements: resCode, groupId, folderId, verifyType,
                    // verifyMsg and extInfo, none converted.
                    dispatch(43014, new Object[]{ImEvtJoinGroupWithVerifyNotifyRes.resCode, ImEvtJoinGroupWithVerifyNotifyRes.groupId, ImEvtJoinGroupWithVerifyNotifyRes.folderId, ImEvtJoinGroupWithVerifyNotifyRes.verifyType, ImEvtJoinGroupWithVerifyNotifyRes.verifyMsg, ImEvtJoinGroupWithVerifyNotifyRes.extInfo});
                    break;
                case 73:
                    ImChatEvent.ImEvtSendChatMsgRes ImEvtSendChatMsgRes = (ImChatEvent.ImEvtSendChatMsgRes) event;
                    // Seven elements. Indices 0, 1, 5 and 6 are converted; resCode, recvSeqId and errMsg sit in
                    // between at 2 to 4 as they are.
                    dispatch(41007, new Object[]{NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.peerUid), NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.seqId), ImEvtSendChatMsgRes.resCode, ImEvtSendChatMsgRes.recvSeqId, ImEvtSendChatMsgRes.errMsg, NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.sendTime), NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.msgId)});
                    break;
                case 74:
                    ImChatEvent.ImEvtNewMsgNotify ImEvtNewImMsgNotify = (ImChatEvent.ImEvtNewMsgNotify) event;
                    // Code 41008 has two elements, the converted peerUid and the converted seqId.
                    // 41007, 41009, 41010, 41018, 41021 to 41024 and 41030 all start with this
                    // same converted pair.
                    dispatch(41008, new Object[]{NumberUtils.toUnsignedLong(ImEvtNewImMsgNotify.peerUid), NumberUtils.toUnsignedLong(ImEvtNewImMsgNotify.seqId)});
                    break;
                case 75:
                    ImChatEvent.ImEvtPullChatMsgRes ImEvtPullImChatMsgRes = (ImChatEvent.ImEvtPullChatMsgRes) event;
                    // Code 41009 has three elements: the converted peerUid, the converted seqId
                    // and msgList. 41021 from case 197 has the identical layout.
                    dispatch(41009, new Object[]{NumberUtils.toUnsignedLong(ImEvtPullImChatMsgRes.peerUid), NumberUtils.toUnsignedLong(ImEvtPullImChatMsgRes.seqId), ImEvtPullImChatMsgRes.msgList});
                    break;
                case 76:
                    ImChatEvent.ImEvtLoginPullImChatMsgRes ImEvtLoginPullImChatMsgRes = (ImChatEvent.ImEvtLoginPullImChatMsgRes) event;
                    // Code 41010 has four elements: the converted peerUid and seqId, msgList, and
                    // readSeqs at index 3.
                    dispatch(41010, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgRes.peerUid), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgRes.seqId), ImEvtLoginPullImChatMsgRes.msgList, ImEvtLoginPullImChatMsgRes.readSeqs});
                    break;
                case 77:
                    ImChatEvent.ImEvtMutualLoginSyncReadInfo ImEvtMutualLoginSyncReadInfo = (ImChatEvent.ImEvtMutualLoginSyncReadInfo) event;
                    // A chat event that goes out on the user-info range code 42031. Both peerUid
                    // and readSeqId are converted.
                    dispatch(42031, new Object[]{NumberUtils.toUnsignedLong(ImEvtMutualLoginSyncReadInfo.peerUid), NumberUtils.toUnsignedLong(ImEvtMutualLoginSyncReadInfo.readSeqId)});
                    break;
                case 79:
                    ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify ImEvtRemoveBuddyFromBackListNotify = (ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify) event;

                    // Code 42049 has two elements, the converted peerUid and resCode.
                    dispatch(42049, new Object[]{NumberUtils.toUnsignedLong(ImEvtRemoveBuddyFromBackListNotify.peerUid), ImEvtRemoveBuddyFromBackListNotify.resCode});
                    break;
                case 80:
                    ImGroupEvent.ImEvtKickGrpOrFldMemberNotify ImKickGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickGrpOrFldMemberNotify) event;
                    // Nine elements. Only index 3, adminUid, is converted.
                    dispatch(43009, new Object[]{ImKickGrpOrFldMemberNotify.groupId, ImKickGrpOrFldMemberNotify.folderId, ImKickGrpOrFldMemberNotify.kickedUids, NumberUtils.toUnsignedLong(ImKickGrpOrFldMemberNotify.adminUid), ImKickGrpOrFldMemberNotify.reason, ImKickGrpOrFldMemberNotify.kickType, ImKickGrpOrFldMemberNotify.groupName, ImKickGrpOrFldMemberNotify.folderName, ImKickGrpOrFldMemberNotify.extInfo});
                    break;
                case 81:
                    ImGroupEvent.ImEvtDismissGrp ImEvtDismissGrp = (ImGroupEvent.ImEvtDismissGrp) event;
                    // Code 43010 has five elements with the converted adminUid at index 2. 43077
                    // from case 146 puts groupName at index 2 and adminUid at index 3, so the two
                    // dismiss codes cannot share a reader.
                    dispatch(43010, new Object[]{ImEvtDismissGrp.groupId, ImEvtDismissGrp.aliasId, NumberUtils.toUnsignedLong(ImEvtDismissGrp.adminUid), ImEvtDismissGrp.groupName, ImEvtDismissGrp.extInfo});
                    break;
                case 82:
                    ImGroupEvent.ImEvtRejectUserJoinGrpOrFld ImEvtRejectUserJoinGrpOrFld = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFld) event;
                    // Six elements. Indices 2 and 3 are converted, uid and adminUid.
                    dispatch(43011, new Object[]{ImEvtRejectUserJoinGrpOrFld.groupId, ImEvtRejectUserJoinGrpOrFld.folderId, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFld.uid), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFld.adminUid), ImEvtRejectUserJoinGrpOrFld.reason, ImEvtRejectUserJoinGrpOrFld.extInfo});
                    break;
                case 83:
                    ImGroupEvent.ImEvtDismissFld ImEvtDismissFld = (ImGroupEvent.ImEvtDismissFld) event;
                    // Code 43012 has five elements: groupId, folderId, folderName, the converted
                    // adminUid at index 3, and extInfo. 43098 from case 195 uses the same layout.
                    dispatch(43012, new Object[]{ImEvtDismissFld.groupId, ImEvtDismissFld.folderId, ImEvtDismissFld.folderName, NumberUtils.toUnsignedLong(ImEvtDismissFld.adminUid), ImEvtDismissFld.extInfo});
                    break;
                case 84:
                    ImGroupEvent.ImEvtQuitGroupOrFolderNotify IQuitGroupNotify = (ImGroupEvent.ImEvtQuitGroupOrFolderNotify) event;

                    // Code 43013 has five elements: groupId, folderId, quitUids as stored, the
                    // converted opUid at index 3, and extInfo. 43071 from case 143 matches it.
                    dispatch(43013, new Object[]{IQuitGroupNotify.groupId, IQuitGroupNotify.folderId, IQuitGroupNotify.quitUids, NumberUtils.toUnsignedLong(IQuitGroupNotify.opUid), IQuitGroupNotify.extInfo});
                    break;
                case 85:
                    ImGroupEvent.ImEvtGrpFldBanMe ImEvtGrpFldBanMe = (ImGroupEvent.ImEvtGrpFldBanMe) event;
                    // Code 43015 has five elements, led by the converted adminUid, then groupId,
                    // folderId, banTime and reason.
                    dispatch(43015, new Object[]{NumberUtils.toUnsignedLong(ImEvtGrpFldBanMe.adminUid), ImEvtGrpFldBanMe.groupId, ImEvtGrpFldBanMe.folderId, ImEvtGrpFldBanMe.banTime, ImEvtGrpFldBanMe.reason});
                    break;
                case 86:
                    ImGroupEvent.ImEvtGrpFldUnbanMe ImEvtGrpFldUnbanMe = (ImGroupEvent.ImEvtGrpFldUnbanMe) event;
                    // Code 43016 has three elements: the converted adminUid, groupId and folderId.
                    dispatch(43016, new Object[]{NumberUtils.toUnsignedLong(ImEvtGrpFldUnbanMe.adminUid), ImEvtGrpFldUnbanMe.groupId, ImEvtGrpFldUnbanMe.folderId});
                    break;
                case 87:
                    ImGroupEvent.ImEvtNewGroupNotify ImEvtNewGroupNotify = (ImGroupEvent.ImEvtNewGroupNotify) event;
                    // Code 43023 has four elements with the converted ownerUid last. 43058 from
                    // case 130 uses the same layout.
                    dispatch(43023, new Object[]{ImEvtNewGroupNotify.groupId, ImEvtNewGroupNotify.aliasId, ImEvtNewGroupNotify.groupName, NumberUtils.toUnsignedLong(ImEvtNewGroupNotify.ownerUid)});
                    break;
                case 88:
                    ImGroupEvent.ImEvtNewGroupFolderBroc ImEvtNewGroupFolderBroc = (ImGroupEvent.ImEvtNewGroupFolderBroc) event;

                    // Code 43024 has four elements: groupId, folderId, folderName and the
                    // converted ownerUid.
                    dispatch(43024, new Object[]{ImEvtNewGroupFolderBroc.groupId, ImEvtNewGroupFolderBroc.folderId, ImEvtNewGroupFolderBroc.folderName, NumberUtils.toUnsignedLong(ImEvtNewGroupFolderBroc.ownerUid)});
                    break;
                case 89:
                    ImGroupEvent.ImEvtNotifyNewFolder ImEvtNotifyNewFolder = (ImGroupEvent.ImEvtNotifyNewFolder) event;
                    // Code 43025 has two elements, groupId and folderId.
                    dispatch(43025, new Object[]{ImEvtNotifyNewFolder.groupId, ImEvtNotifyNewFolder.folderId});
                    break;
                case 90:
                    ImGroupEvent.ImEvtInviteUserToGroupOrFolder ImEvtInviteUserToGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToGroupOrFolder) event;
                    // Eight elements. Indices 2 and 3 are converted, inviterUid and inviteeUid.
                    dispatch(43026, new Object[]{ImEvtInviteUserToGroupOrFolder.groupId, ImEvtInviteUserToGroupOrFolder.folderId, NumberUtils.toUnsignedLong(ImEvtInviteUserToGroupOrFolder.inviterUid), NumberUtils.toUnsignedLong(ImEvtInviteUserToGroupOrFolder.inviteeUid), ImEvtInviteUserToGroupOrFolder.checkSum, ImEvtInviteUserToGroupOrFolder.inviteMsg, ImEvtInviteUserToGroupOrFolder.groupName, ImEvtInviteUserToGroupOrFolder.extInfo});
                    break;
                case 91:
                    ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify ImEvtAcceptedInvitationToGroupOrFolderNotify = (ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify) event;

                    // Seven elements. Indices 3 and 4 are converted, inviterUid and inviteeUid.
                    dispatch(43027, new Object[]{ImEvtAcceptedInvitationToGroupOrFolderNotify.groupId, ImEvtAcceptedInvitationToGroupOrFolderNotify.folderId, ImEvtAcceptedInvitationToGroupOrFolderNotify.resCode, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupOrFolderNotify.inviterUid), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupOrFolderNotify.inviteeUid), ImEvtAcceptedInvitationToGroupOrFolderNotify.groupName, ImEvtAcceptedInvitationToGroupOrFolderNotify.extInfo});
                    break;
                case 92:
                    ImChatEvent.ImEvtSyncGChatReadInfo ImEvtSyncGchatReadInfo = (ImChatEvent.ImEvtSyncGChatReadInfo) event;
                    // Code 41019 has two elements, groupId and readInfo.
                    dispatch(41019, new Object[]{ImEvtSyncGchatReadInfo.groupId, ImEvtSyncGchatReadInfo.readInfo});
                    break;
                case 93:
                    ImGroupEvent.ImEvtAddNewUserToGroupOrFolder ImAddNewUserToGroupFolder = (ImGroupEvent.ImEvtAddNewUserToGroupOrFolder) event;
                    // Seven elements. Indices 4 and 5 are converted, opUid and inviterUid.
                    dispatch(43028, new Object[]{ImAddNewUserToGroupFolder.groupId, ImAddNewUserToGroupFolder.folderId, ImAddNewUserToGroupFolder.newUids, ImAddNewUserToGroupFolder.joinType, NumberUtils.toUnsignedLong(ImAddNewUserToGroupFolder.opUid), NumberUtils.toUnsignedLong(ImAddNewUserToGroupFolder.inviterUid), ImAddNewUserToGroupFolder.extInfo});
                    break;
                case 94:
                    ImGroupEvent.ImEvtGetGrpFldChatBanListNotify ImEvtChatBanListNotify = (ImGroupEvent.ImEvtGetGrpFldChatBanListNotify) event;
                    // Code 43029 has two elements, groupId and banList.
                    dispatch(43029, new Object[]{ImEvtChatBanListNotify.groupId, ImEvtChatBanListNotify.banList});
                    break;
                case 95:
                    ImGroupEvent.ImEvtJoinGroupRequest ImEvtJoinGroupRequest = (ImGroupEvent.ImEvtJoinGroupRequest) event;
                    // Code 43030 has three elements: groupId, the converted uid and reqMsg. 43059
                    // has the same layout.
                    dispatch(43030, new Object[]{ImEvtJoinGroupRequest.groupId, NumberUtils.toUnsignedLong(ImEvtJoinGroupRequest.uid), ImEvtJoinGroupRequest.reqMsg});
                    break;
                case 96:
                    ImGroupEvent.ImEvtJoinFolderRequest ImEvtJoinFolderRequest = (ImGroupEvent.ImEvtJoinFolderRequest) event;
                    // Code 43031 adds folderId at index 1, so the converted uid moves to index 2.
                    // 43097 matches this layout.
                    dispatch(43031, new Object[]{ImEvtJoinFolderRequest.groupId, ImEvtJoinFolderRequest.folderId, NumberUtils.toUnsignedLong(ImEvtJoinFolderRequest.uid), ImEvtJoinFolderRequest.reqMsg});
                    break;
                case 97:
                    ImGroupEvent.ImEvtInviteToGroupFromChannel ImEvtInviteToGroupFromChannel = (ImGroupEvent.ImEvtInviteToGroupFromChannel) event;
                    // Six elements. Indices 1 and 2 are converted, inviterUid and channelId.
                    dispatch(43032, new Object[]{ImEvtInviteToGroupFromChannel.groupId, NumberUtils.toUnsignedLong(ImEvtInviteToGroupFromChannel.inviterUid), NumberUtils.toUnsignedLong(ImEvtInviteToGroupFromChannel.channelId), ImEvtInviteToGroupFromChannel.groupName, ImEvtInviteToGroupFromChannel.inviteMsg, ImEvtInviteToGroupFromChannel.extInfo});
                    break;
                case 98:
                    ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify ImEvtAcceptedInvitationToGroupFromChannelNotify = (ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify) event;

                    // Code 43033 has four elements: groupId, resCode, and the converted inviterUid
                    // and inviteeUid at indices 2 and 3. 43065 is identical.
                    dispatch(43033, new Object[]{ImEvtAcceptedInvitationToGroupFromChannelNotify.groupId, ImEvtAcceptedInvitationToGroupFromChannelNotify.resCode, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupFromChannelNotify.inviterUid), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupFromChannelNotify.inviteeUid)});
                    break;
                case 99:
                    ImGroupEvent.ImEvtSetGroupAliasRes ImEvtSetGroupAliasRes = (ImGroupEvent.ImEvtSetGroupAliasRes) event;
                    // Code 43034 has three elements: resCode, groupId and aliasId.
                    dispatch(43034, new Object[]{ImEvtSetGroupAliasRes.resCode, ImEvtSetGroupAliasRes.groupId, ImEvtSetGroupAliasRes.aliasId});
                    break;
                case 100:
                    ImGroupEvent.ImEvtUpdateGroupPropsRes ImEvtUpdateGroupPropsRes = (ImGroupEvent.ImEvtUpdateGroupPropsRes) event;
                    // Code 43035 has three elements: resCode, groupId and folderId.
                    dispatch(43035, new Object[]{ImEvtUpdateGroupPropsRes.resCode, ImEvtUpdateGroupPropsRes.groupId, ImEvtUpdateGroupPropsRes.folderId});
                    break;
                case 101:
                    ImGroupEvent.ImEvtNotifyGroupPropsChange ImEvtNotifyGroupPropsChange = (ImGroupEvent.ImEvtNotifyGroupPropsChange) event;
                    // Code 43036 has three elements: groupId, the converted opUid at index 1, and
                    // props.
                    dispatch(43036, new Object[]{ImEvtNotifyGroupPropsChange.groupId, NumberUtils.toUnsignedLong(ImEvtNotifyGroupPropsChange.opUid), ImEvtNotifyGroupPropsChange.props});
                    break;
                case 103:
                    ImGroupEvent.ImEvtSetGMemberInfoRes ImEvtSetGMemberInfoRes = (ImGroupEvent.ImEvtSetGMemberInfoRes) event;
                    // Ten elements. Only index 2, memberUid, is converted.
                    dispatch(43037, new Object[]{ImEvtSetGMemberInfoRes.resCode, ImEvtSetGMemberInfoRes.groupId, NumberUtils.toUnsignedLong(ImEvtSetGMemberInfoRes.memberUid), ImEvtSetGMemberInfoRes.memberName, ImEvtSetGMemberInfoRes.memberGender, ImEvtSetGMemberInfoRes.memberTel, ImEvtSetGMemberInfoRes.memberMail, ImEvtSetGMemberInfoRes.memberRemark, ImEvtSetGMemberInfoRes.memberAddr, ImEvtSetGMemberInfoRes.memberExt});
                    break;
                case 104:
                    ImGroupEvent.ImEvtGMemberInfoChange ImEvtGMemberInfoChange = (ImGroupEvent.ImEvtGMemberInfoChange) event;
                    // Nine elements. Only index 1, memberUid, is converted.
                    dispatch(43038, new Object[]{ImEvtGMemberInfoChange.groupId, NumberUtils.toUnsignedLong(ImEvtGMemberInfoChange.memberUid), ImEvtGMemberInfoChange.memberName, ImEvtGMemberInfoChange.memberGender, ImEvtGMemberInfoChange.memberTel, ImEvtGMemberInfoChange.memberMail, ImEvtGMemberInfoChange.memberRemark, ImEvtGMemberInfoChange.memberAddr, ImEvtGMemberInfoChange.memberExt});
                    break;
                case 105:
                    ImGroupEvent.ImEvtGetGMemberDetailInfoRes ImEvtGetGMemberDetailInfoRes = (ImGroupEvent.ImEvtGetGMemberDetailInfoRes) event;
                    // Code 43039 has two elements, groupId and memberInfos.
                    dispatch(43039, new Object[]{ImEvtGetGMemberDetailInfoRes.groupId, ImEvtGetGMemberDetailInfoRes.memberInfos});
                    break;
                case 106:
                    ImGroupEvent.ImEvtNewDiscussionGroupNotify ImEvtNewDiscussionGroupNotify = (ImGroupEvent.ImEvtNewDiscussionGroupNotify) event;
                    // Code 43040 has four elements. ownerUid at index 2 is sent as stored, while
                    // 43023 converts its ownerUid.
                    dispatch(43040, new Object[]{ImEvtNewDiscussionGroupNotify.groupId, ImEvtNewDiscussionGroupNotify.groupName, ImEvtNewDiscussionGroupNotify.ownerUid, ImEvtNewDiscussionGroupNotify.memberUids});
                    break;
                case 107:
                    ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify ImEvtInviteJoinDiscussionGroupNotify = (ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify) event;
                    // Code 43041 has four elements: groupId, groupName, inviterUid as stored, and
                    // memberUids.
                    dispatch(43041, new Object[]{ImEvtInviteJoinDiscussionGroupNotify.groupId, ImEvtInviteJoinDiscussionGroupNotify.groupName, ImEvtInviteJoinDiscussionGroupNotify.inviterUid, ImEvtInviteJoinDiscussionGroupNotify.memberUids});
                    break;
                case 108:
                    ImGroupEvent.ImEvtQuitDiscussionGroupNotify ImEvtQuitDiscussionGroupNotify = (ImGroupEvent.ImEvtQuitDiscussionGroupNotify) event;
                    // Code 43042 has three elements with the converted quitUid last. 43083 has the
                    // same layout.
                    dispatch(43042, new Object[]{ImEvtQuitDiscussionGroupNotify.groupId, ImEvtQuitDiscussionGroupNotify.groupName, NumberUtils.toUnsignedLong(ImEvtQuitDiscussionGroupNotify.quitUid)});
                    break;
                case 109:
                    ImGroupEvent.ImEvtAddGrpOrFldAdminRes ImEvtAddGrpOrFldAdminRes = (ImGroupEvent.ImEvtAddGrpOrFldAdminRes) event;
                    // The array order is not the order of the field names: resCode comes first, then
                    // groupId and folderId. Handlers of 43043 depend on this order, so sorting the list
                    // would change which value they read at each index. Indices 3 and 4 are the
                    // converted adminUid and opUid.
                    dispatch(43043, new Object[]{ImEvtAddGrpOrFldAdminRes.resCode, ImEvtAddGrpOrFldAdminRes.groupId, ImEvtAddGrpOrFldAdminRes.folderId, NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminRes.adminUid), NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminRes.opUid)});
                    break;
                case 110:
                    ImGroupEvent.ImEvtAddGrpOrFldAdminNotify ImEvtAddGrpOrFldAdminNotify = (ImGroupEvent.ImEvtAddGrpOrFldAdminNotify) event;
                    // roleType leads, ahead of groupId and folderId. Indices 3 and 4 are the converted adminUid and
                    // opUid.
                    dispatch(43044, new Object[]{ImEvtAddGrpOrFldAdminNotify.roleType, ImEvtAddGrpOrFldAdminNotify.groupId, ImEvtAddGrpOrFldAdminNotify.folderId, NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminNotify.adminUid), NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminNotify.opUid)});
                    break;
                case 111:
                    ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes ImEvtRevokeGrpOrFldAdminRes = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes) event;
                    // resCode leads, ahead of groupId and folderId. Indices 3 and 4 are the converted adminUid and
                    // opUid.
                    dispatch(43045, new Object[]{ImEvtRevokeGrpOrFldAdminRes.resCode, ImEvtRevokeGrpOrFldAdminRes.groupId, ImEvtRevokeGrpOrFldAdminRes.folderId, NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminRes.adminUid), NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminRes.opUid)});
                    break;
                case 112:
                    ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify ImEvtRevokeGrpOrFldAdminNotify = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify) event;
                    // roleType leads, ahead of groupId and folderId. Indices 3 and 4 are the converted adminUid and
                    // opUid.
                    dispatch(43046, new Object[]{ImEvtRevokeGrpOrFldAdminNotify.roleType, ImEvtRevokeGrpOrFldAdminNotify.groupId, ImEvtRevokeGrpOrFldAdminNotify.folderId, NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminNotify.adminUid), NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminNotify.opUid)});
                    break;
                case 113:
                    ImGroupEvent.ImEvtGetGrpOrFldRolelist ImEvtGetGrpOrFldRolelist = (ImGroupEvent.ImEvtGetGrpOrFldRolelist) event;
                    // Code 43047 has three elements: groupId, folderId and roleList.
                    dispatch(43047, new Object[]{ImEvtGetGrpOrFldRolelist.groupId, ImEvtGetGrpOrFldRolelist.folderId, ImEvtGetGrpOrFldRolelist.roleList});
                    break;
                case 114:
                    ImGroupEvent.ImEvtKickGrpOrFldMemberRes ImEvtKickGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickGrpOrFldMemberRes) event;
                    // The order is resCode, groupId, folderId, kickedUids, then groupName and folderName ahead of reason, kickType and extInfo.
                    // That gives nine elements, none converted. Handlers of 43048 read them in
                    // exactly this sequence.
                    dispatch(43048, new Object[]{ImEvtKickGrpOrFldMemberRes.resCode, ImEvtKickGrpOrFldMemberRes.groupId, ImEvtKickGrpOrFldMemberRes.folderId, ImEvtKickGrpOrFldMemberRes.kickedUids, ImEvtKickGrpOrFldMemberRes.groupName, ImEvtKickGrpOrFldMemberRes.folderName, ImEvtKickGrpOrFldMemberRes.reason, ImEvtKickGrpOrFldMemberRes.kickType, ImEvtKickGrpOrFldMemberRes.extInfo});
                    break;
                case 115:
                    ImGroupEvent.ImEvtBindGroupWithChannelRes ImEvtBindGroupWithChannelRes = (ImGroupEvent.ImEvtBindGroupWithChannelRes) event;
                    // Code 43049 has four elements: resCode, groupId, bindType, and the converted
                    // channelId at index 3.
                    dispatch(43049, new Object[]{ImEvtBindGroupWithChannelRes.resCode, ImEvtBindGroupWithChannelRes.groupId, ImEvtBindGroupWithChannelRes.bindType, NumberUtils.toUnsignedLong(ImEvtBindGroupWithChannelRes.channelId)});
                    break;
                case 116:
                    ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes ImEvtGetBindGroupWithChannelInfoRes = (ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes) event;
                    // Code 43050 carries bindInfos as the only element.
                    dispatch(43050, new Object[]{ImEvtGetBindGroupWithChannelInfoRes.bindInfos});
                    break;
                case 117:
                    ImGroupEvent.ImEvtGetGroupMemberPagesRes ImEvtGetGroupMemberPagesRes = (ImGroupEvent.ImEvtGetGroupMemberPagesRes) event;
                    // Code 43051 has four elements: resCode, groupId, folderId and pageCnt.
                    dispatch(43051, new Object[]{ImEvtGetGroupMemberPagesRes.resCode, ImEvtGetGroupMemberPagesRes.groupId, ImEvtGetGroupMemberPagesRes.folderId, ImEvtGetGroupMemberPagesRes.pageCnt});
                    break;
                case 118:
                    ImGroupEvent.ImEvtGetGroupPageMembersRes ImEvtGetGroupPageMembersRes = (ImGroupEvent.ImEvtGetGroupPageMembersRes) event;
                    // Code 43052 has four elements: resCode, groupId, pageIndex and memberList.
                    // There is no folderId, unlike 43051.
                    dispatch(43052, new Object[]{ImEvtGetGroupPageMembersRes.resCode, ImEvtGetGroupPageMembersRes.groupId, ImEvtGetGroupPageMembersRes.pageIndex, ImEvtGetGroupPageMembersRes.memberList});
                    break;
                case 119:
                    ImGroupEvent.ImEvtGetImportChannelTimesRes ImEvtGetImportChannelTimesRes = (ImGroupEvent.ImEvtGetImportChannelTimesRes) event;
                    // Code 43053 has two elements, resCode and importTimes.
                    dispatch(43053, new Object[]{ImEvtGetImportChannelTimesRes.resCode, ImEvtGetImportChannelTimesRes.importTimes});
                    break;
                case 120:
                    ImGroupEvent.ImEvtImportChannelRes ImEvtImportChannelRes = (ImGroupEvent.ImEvtImportChannelRes) event;
                    // Seven elements. Only index 3, channelId, is converted.
                    dispatch(43054, new Object[]{ImEvtImportChannelRes.resCode, ImEvtImportChannelRes.groupId, ImEvtImportChannelRes.folderId, NumberUtils.toUnsignedLong(ImEvtImportChannelRes.channelId), ImEvtImportChannelRes.subChannelId, ImEvtImportChannelRes.folderName, ImEvtImportChannelRes.extInfo});
                    break;
                case 121:
                    ImGroupEvent.ImEvtImportChannelBroc ImEvtImportChannelBroc = (ImGroupEvent.ImEvtImportChannelBroc) event;
                    // Seven elements. Only index 3, channelId, is converted. This is the same layout as
                    // 43054.
                    dispatch(43055, new Object[]{ImEvtImportChannelBroc.groupId, ImEvtImportChannelBroc.folderId, ImEvtImportChannelBroc.folderName, NumberUtils.toUnsignedLong(ImEvtImportChannelBroc.channelId), ImEvtImportChannelBroc.subChannelId, ImEvtImportChannelBroc.importType, ImEvtImportChannelBroc.extInfo});
                    break;
                case 122:
                    ImGroupEvent.ImEvtInviteJoinGrpOrFldRes ImEvtInviteJoinGrpOrFldRes = (ImGroupEvent.ImEvtInviteJoinGrpOrFldRes) event;
                    // Code 43056 has five elements: resCode, groupId, folderId, inviteeUids and
                    // extInfo, none converted. 43068 matches it.
                    dispatch(43056, new Object[]{ImEvtInviteJoinGrpOrFldRes.resCode, ImEvtInviteJoinGrpOrFldRes.groupId, ImEvtInviteJoinGrpOrFldRes.folderId, ImEvtInviteJoinGrpOrFldRes.inviteeUids, ImEvtInviteJoinGrpOrFldRes.extInfo});
                    break;
                case 123:
                    ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes ImEvtRejectUserJoinGrpOrFldRes = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes) event;
                    // Code 43057 has four elements, with the converted uid and opUid at indices 2
                    // and 3. 43062 has the same layout.
                    dispatch(43057, new Object[]{ImEvtRejectUserJoinGrpOrFldRes.groupId, ImEvtRejectUserJoinGrpOrFldRes.folderId, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldRes.uid), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldRes.opUid)});
                    break;
                case 130:
                    ImGroupEvent.ImEvtNewAppGroupNotify ImEvtNewAppGroupNotify = (ImGroupEvent.ImEvtNewAppGroupNotify) event;
                    // Code 43058 uses the 43023 layout, with the converted ownerUid at index 3.
                    dispatch(43058, new Object[]{ImEvtNewAppGroupNotify.groupId, ImEvtNewAppGroupNotify.aliasId, ImEvtNewAppGroupNotify.groupName, NumberUtils.toUnsignedLong(ImEvtNewAppGroupNotify.ownerUid)});
                    break;
                case 131:
                    ImGroupEvent.ImEvtJoinAppGroupRequest ImEvtJoinAppGroupRequest = (ImGroupEvent.ImEvtJoinAppGroupRequest) event;
                    // Code 43059 uses the 43030 layout: groupId, the converted uid and reqMsg.
                    dispatch(43059, new Object[]{ImEvtJoinAppGroupRequest.groupId, NumberUtils.toUnsignedLong(ImEvtJoinAppGroupRequest.uid), ImEvtJoinAppGroupRequest.reqMsg});
                    break;
                case 132:
                    ImGroupEvent.ImEvtJoinAppGroupOrFolderRes ImEvtJoinAppGroupOrFolderRes = (ImGroupEvent.ImEvtJoinAppGroupOrFolderRes) event;
                    // Code 43060 matches 43002 position for position, with uid and opUid converted
                    // at indices 1 and 4.
                    dispatch(43060, new Object[]{ImEvtJoinAppGroupOrFolderRes.resCode, NumberUtils.toUnsignedLong(ImEvtJoinAppGroupOrFolderRes.uid), ImEvtJoinAppGroupOrFolderRes.groupId, ImEvtJoinAppGroupOrFolderRes.folderId, NumberUtils.toUnsignedLong(ImEvtJoinAppGroupOrFolderRes.opUid), ImEvtJoinAppGroupOrFolderRes.extInfo});
                    break;
                case 133:
                    ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder ImEvtAddNewUserToAppGroupOrFolder = (ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder) event;
                    // Code 43061 matches 43028, with opUid and inviterUid converted at indices 4
                    // and 5.
                    dispatch(43061, new Object[]{ImEvtAddNewUserToAppGroupOrFolder.groupId, ImEvtAddNewUserToAppGroupOrFolder.folderId, ImEvtAddNewUserToAppGroupOrFolder.newUids, ImEvtAddNewUserToAppGroupOrFolder.joinType, NumberUtils.toUnsignedLong(ImEvtAddNewUserToAppGroupOrFolder.opUid), NumberUtils.toUnsignedLong(ImEvtAddNewUserToAppGroupOrFolder.inviterUid), ImEvtAddNewUserToAppGroupOrFolder.extInfo});
                    break;
                case 134:
                    ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes ImEvtRejectUserJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes) event;
                    // Code 43062 uses the 43057 layout, with uid and opUid converted.
                    dispatch(43062, new Object[]{ImEvtRejectUserJoinAppGrpOrFldRes.groupId, ImEvtRejectUserJoinAppGrpOrFldRes.folderId, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldRes.uid), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldRes.opUid)});
                    break;
                case 135:
                    ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld ImEvtRejectUserJoinAppGrpOrFld = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld) event;
                    // Six elements. Indices 2 and 3 are converted, uid and adminUid.
                    dispatch(43063, new Object[]{ImEvtRejectUserJoinAppGrpOrFld.groupId, ImEvtRejectUserJoinAppGrpOrFld.folderId, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFld.uid), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFld.adminUid), ImEvtRejectUserJoinAppGrpOrFld.reason, ImEvtRejectUserJoinAppGrpOrFld.extInfo});
                    break;
                case 136:
                    ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify ImEvtAcceptedInvitationToAppGroupOrFolderNotify = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify) event;
                    // Seven elements. Indices 3 and 4 are converted, inviterUid and inviteeUid.
                    dispatch(43064, new Object[]{ImEvtAcceptedInvitationToAppGroupOrFolderNotify.groupId, ImEvtAcceptedInvitationToAppGroupOrFolderNotify.folderId, ImEvtAcceptedInvitationToAppGroupOrFolderNotify.resCode, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupOrFolderNotify.inviterUid), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupOrFolderNotify.inviteeUid), ImEvtAcceptedInvitationToAppGroupOrFolderNotify.groupName, ImEvtAcceptedInvitationToAppGroupOrFolderNotify.extInfo});
                    break;
                case 137:
                    ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify ImEvtAcceptedInvitationToAppGroupFromChannelNotify = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify) event;
                    // Code 43065 uses the 43033 layout, with inviterUid and inviteeUid converted
                    // at indices 2 and 3.
                    dispatch(43065, new Object[]{ImEvtAcceptedInvitationToAppGroupFromChannelNotify.groupId, ImEvtAcceptedInvitationToAppGroupFromChannelNotify.resCode, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupFromChannelNotify.inviterUid), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupFromChannelNotify.inviteeUid)});
                    break;
                case 138:
                    ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes ImEvtKickAppGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes) event;
                    // The order is resCode, groupId, folderId, kickedUids, then groupName and folderName ahead of reason, kickType and extInfo.
                    // That gives nine elements, none converted.
                    dispatch(43066, new Object[]{ImEvtKickAppGrpOrFldMemberRes.resCode, ImEvtKickAppGrpOrFldMemberRes.groupId, ImEvtKickAppGrpOrFldMemberRes.folderId, ImEvtKickAppGrpOrFldMemberRes.kickedUids, ImEvtKickAppGrpOrFldMemberRes.groupName, ImEvtKickAppGrpOrFldMemberRes.folderName, ImEvtKickAppGrpOrFldMemberRes.reason, ImEvtKickAppGrpOrFldMemberRes.kickType, ImEvtKickAppGrpOrFldMemberRes.extInfo});
                    break;
                case 139:
                    ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify ImEvtKickAppGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify) event;
                    // Code 43067 follows the field order of 43009, but adminUid at index 3 goes
                    // out as stored, without toUnsignedLong. A reader shared with 43009 would see
                    // a different value there.
                    dispatch(43067, new Object[]{ImEvtKickAppGrpOrFldMemberNotify.groupId, ImEvtKickAppGrpOrFldMemberNotify.folderId, ImEvtKickAppGrpOrFldMemberNotify.kickedUids, ImEvtKickAppGrpOrFldMemberNotify.adminUid, ImEvtKickAppGrpOrFldMemberNotify.reason, ImEvtKickAppGrpOrFldMemberNotify.kickType, ImEvtKickAppGrpOrFldMemberNotify.groupName, ImEvtKickAppGrpOrFldMemberNotify.folderName, ImEvtKickAppGrpOrFldMemberNotify.extInfo});
                    break;
                case 140:
                    ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes ImEvtInviteJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes) event;
                    // Code 43068 uses the five-element 43056 layout with nothing converted.
                    dispatch(43068, new Object[]{ImEvtInviteJoinAppGrpOrFldRes.resCode, ImEvtInviteJoinAppGrpOrFldRes.groupId, ImEvtInviteJoinAppGrpOrFldRes.folderId, ImEvtInviteJoinAppGrpOrFldRes.inviteeUids, ImEvtInviteJoinAppGrpOrFldRes.extInfo});
                    break;
                case 141:
                    ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder ImEvtInviteUserToAppGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder) event;
                    // Eight elements. Indices 2 and 3 are converted, inviterUid and inviteeUid.
                    dispatch(43069, new Object[]{ImEvtInviteUserToAppGroupOrFolder.groupId, ImEvtInviteUserToAppGroupOrFolder.folderId, NumberUtils.toUnsignedLong(ImEvtInviteUserToAppGroupOrFolder.inviterUid), NumberUtils.toUnsignedLong(ImEvtInviteUserToAppGroupOrFolder.inviteeUid), ImEvtInviteUserToAppGroupOrFolder.checkSum, ImEvtInviteUserToAppGroupOrFolder.inviteMsg, ImEvtInviteUserToAppGroupOrFolder.groupName, ImEvtInviteUserToAppGroupOrFolder.extInfo});
                    break;
                case 142:
                    ImGroupEvent.ImEvtInviteToAppGroupFromChannel ImEvtInviteToAppGroupFromChannel = (ImGroupEvent.ImEvtInviteToAppGroupFromChannel) event;
                    // Six elements. Indices 1 and 2 are converted, inviterUid and channelId.
                    dispatch(43070, new Object[]{ImEvtInviteToAppGroupFromChannel.groupId, NumberUtils.toUnsignedLong(ImEvtInviteToAppGroupFromChannel.inviterUid), NumberUtils.toUnsignedLong(ImEvtInviteToAppGroupFromChannel.channelId), ImEvtInviteToAppGroupFromChannel.groupName, ImEvtInviteToAppGroupFromChannel.inviteMsg, ImEvtInviteToAppGroupFromChannel.extInfo});
                    break;
                case 143:
                    ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify ImEvtQuitAppGroupOrFolderNotify = (ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify) event;
                    // Code 43071 uses the 43013 layout, with opUid converted at index 3.
                    dispatch(43071, new Object[]{ImEvtQuitAppGroupOrFolderNotify.groupId, ImEvtQuitAppGroupOrFolderNotify.folderId, ImEvtQuitAppGroupOrFolderNotify.quitUids, NumberUtils.toUnsignedLong(ImEvtQuitAppGroupOrFolderNotify.opUid), ImEvtQuitAppGroupOrFolderNotify.extInfo});
                    break;
                case 144:
                    ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc ImEvtRejectUserJoinGrpOrFldBroc = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc) event;
                    // Code 43072 has five elements: groupId, folderId, the converted uid and
                    // adminUid, and reason. It is 43011 without the trailing extInfo. 43073 is
                    // identical.
                    dispatch(43072, new Object[]{ImEvtRejectUserJoinGrpOrFldBroc.groupId, ImEvtRejectUserJoinGrpOrFldBroc.folderId, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldBroc.uid), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldBroc.adminUid), ImEvtRejectUserJoinGrpOrFldBroc.reason});
                    break;
                case 145:
                    ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc ImEvtRejectUserJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc) event;
                    // Code 43073 uses the same five-element layout as 43072.
                    dispatch(43073, new Object[]{ImEvtRejectUserJoinAppGrpOrFldBroc.groupId, ImEvtRejectUserJoinAppGrpOrFldBroc.folderId, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldBroc.uid), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldBroc.adminUid), ImEvtRejectUserJoinAppGrpOrFldBroc.reason});
                    break;
                case 180:
                    ImGroupEvent.ImEvtGetAppGroupListRes ImEvtGetAppGroupListRes = (ImGroupEvent.ImEvtGetAppGroupListRes) event;
                    // Code 43074 carries groupList as the only element.
                    dispatch(43074, new Object[]{ImEvtGetAppGroupListRes.groupList});
                    break;
                case 181:
                    ImGroupEvent.ImEvtGetAppGroupListTimeout ImEvtGetAppGroupListTimeout = (ImGroupEvent.ImEvtGetAppGroupListTimeout) event;
                    // Code 43075 carries taskId as the only element.
                    dispatch(43075, new Object[]{ImEvtGetAppGroupListTimeout.taskId});
                    break;
                case 182:
                    ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc ImEvtGroupLogoUrlUpdateBroc = (ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc) event;
                    // Code 43076 has five elements: groupId, folderId, the converted opUid at
                    // index 2, logoIndex and logoUrl.
                    dispatch(43076, new Object[]{ImEvtGroupLogoUrlUpdateBroc.groupId, ImEvtGroupLogoUrlUpdateBroc.folderId, NumberUtils.toUnsignedLong(ImEvtGroupLogoUrlUpdateBroc.opUid), ImEvtGroupLogoUrlUpdateBroc.logoIndex, ImEvtGroupLogoUrlUpdateBroc.logoUrl});
                    break;
                case 183:
                    ImGroupEvent.ImEvtGetAppPrivateGroupListRes ImEvtGetAppPrivateGroupListRes = (ImGroupEvent.ImEvtGetAppPrivateGroupListRes) event;
                    // Code 43085 carries groupList alone. Cases 180 to 183 appear before case 146
                    // in the source, which does not change matching.
                    dispatch(43085, new Object[]{ImEvtGetAppPrivateGroupListRes.groupList});
                    break;
                case 146:
                    ImGroupEvent.ImEvtDismissAppGrp ImEvtDismissAppGrp = (ImGroupEvent.ImEvtDismissAppGrp) event;
                    // Code 43077 has five elements with the converted adminUid at index 3, after
                    // groupName.
                    dispatch(43077, new Object[]{ImEvtDismissAppGrp.groupId, ImEvtDismissAppGrp.aliasId, ImEvtDismissAppGrp.groupName, NumberUtils.toUnsignedLong(ImEvtDismissAppGrp.adminUid), ImEvtDismissAppGrp.extInfo});
                    break;
                case 147:
                    ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes ImEvtAddAppGrpOrFldAdminRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes) event;
                    // resCode leads, ahead of groupId and folderId. Indices 3 and 4 are the converted adminUid and
                    // opUid.
                    dispatch(43078, new Object[]{ImEvtAddAppGrpOrFldAdminRes.resCode, ImEvtAddAppGrpOrFldAdminRes.groupId, ImEvtAddAppGrpOrFldAdminRes.folderId, NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminRes.adminUid), NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminRes.opUid)});
                    break;
                case 148:
                    ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify ImEvtAddAppGrpOrFldAdminNotify = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify) event;
                    // roleType leads, ahead of groupId and folderId. Indices 3 and 4 are the converted adminUid and
                    // opUid.
                    dispatch(43079, new Object[]{ImEvtAddAppGrpOrFldAdminNotify.roleType, ImEvtAddAppGrpOrFldAdminNotify.groupId, ImEvtAddAppGrpOrFldAdminNotify.folderId, NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminNotify.adminUid), NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminNotify.opUid)});
                    break;
                case 149:
                    ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes ImRevokeAppGrpOrFldAdminRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes) event;
                    // resCode leads, ahead of groupId and folderId. Indices 3 and 4 are the converted adminUid and
                    // opUid.
                    dispatch(43080, new Object[]{ImRevokeAppGrpOrFldAdminRes.resCode, ImRevokeAppGrpOrFldAdminRes.groupId, ImRevokeAppGrpOrFldAdminRes.folderId, NumberUtils.toUnsignedLong(ImRevokeAppGrpOrFldAdminRes.adminUid), NumberUtils.toUnsignedLong(ImRevokeAppGrpOrFldAdminRes.opUid)});
                    break;
                case 150:
                    ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify ImEvtRevokeAppGrpOrFldAdminNotify = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify) event;
                    // roleType leads, ahead of groupId and folderId. Indices 3 and 4 are the converted adminUid and
                    // opUid.
                    dispatch(43081, new Object[]{ImEvtRevokeAppGrpOrFldAdminNotify.roleType, ImEvtRevokeAppGrpOrFldAdminNotify.groupId, ImEvtRevokeAppGrpOrFldAdminNotify.folderId, NumberUtils.toUnsignedLong(ImEvtRevokeAppGrpOrFldAdminNotify.adminUid), NumberUtils.toUnsignedLong(ImEvtRevokeAppGrpOrFldAdminNotify.opUid)});
                    break;
                case 151:
                    ImGroupEvent.ImEvtGetGroupMemberSumRes ImEvtGetGroupMemberSumRes = (ImGroupEvent.ImEvtGetGroupMemberSumRes) event;
                    // Code 43100 has three elements: resCode, groupId and memberSum.
                    dispatch(43100, new Object[]{ImEvtGetGroupMemberSumRes.resCode, ImEvtGetGroupMemberSumRes.groupId, ImEvtGetGroupMemberSumRes.memberSum});
                    break;
                case 160:
                    ImGroupEvent.ImEvtNewAppPrivateGroupNotify ImEvtNewAppPrivateGroupNotify = (ImGroupEvent.ImEvtNewAppPrivateGroupNotify) event;
                    // Code 43082 has five elements. ownerUid at index 2 is sent as stored.
                    dispatch(43082, new Object[]{ImEvtNewAppPrivateGroupNotify.groupId, ImEvtNewAppPrivateGroupNotify.groupName, ImEvtNewAppPrivateGroupNotify.ownerUid, ImEvtNewAppPrivateGroupNotify.memberUids, ImEvtNewAppPrivateGroupNotify.extInfo});
                    break;
                case 161:
                    ImGroupEvent.ImEvtQuitAppPrivateGroupNotify ImEvtQuitAppPrivateGroupNotify = (ImGroupEvent.ImEvtQuitAppPrivateGroupNotify) event;
                    // Code 43083 uses the 43042 layout, with the converted quitUid at index 2.
                    dispatch(43083, new Object[]{ImEvtQuitAppPrivateGroupNotify.groupId, ImEvtQuitAppPrivateGroupNotify.groupName, NumberUtils.toUnsignedLong(ImEvtQuitAppPrivateGroupNotify.quitUid)});
                    break;
                case 162:
                    ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify ImEvtInviteToAppPrivateGroupNotify = (ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify) event;
                    // Code 43084 has six elements. inviterUid at index 2 is not converted.
                    dispatch(43084, new Object[]{ImEvtInviteToAppPrivateGroupNotify.groupId, ImEvtInviteToAppPrivateGroupNotify.groupName, ImEvtInviteToAppPrivateGroupNotify.inviterUid, ImEvtInviteToAppPrivateGroupNotify.memberUids, ImEvtInviteToAppPrivateGroupNotify.inviteMsg, ImEvtInviteToAppPrivateGroupNotify.extInfo});
                    break;
                case 163:
                    ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify ImEvtKickOutofAppPrivateGroupNotify = (ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify) event;
                    // Code 43086 has five elements, with adminUid as stored at index 2 and
                    // kickedUids at index 3.
                    dispatch(43086, new Object[]{ImEvtKickOutofAppPrivateGroupNotify.groupId, ImEvtKickOutofAppPrivateGroupNotify.groupName, ImEvtKickOutofAppPrivateGroupNotify.adminUid, ImEvtKickOutofAppPrivateGroupNotify.kickedUids, ImEvtKickOutofAppPrivateGroupNotify.extInfo});
                    break;
                case 184:
                    ImGroupEvent.ImEvtGetGroupFolderListRes ImEvtGetGroupFolderListRes = (ImGroupEvent.ImEvtGetGroupFolderListRes) event;
                    // Code 43087 has three elements: resCode, groupId and folderList.
                    dispatch(43087, new Object[]{ImEvtGetGroupFolderListRes.resCode, ImEvtGetGroupFolderListRes.groupId, ImEvtGetGroupFolderListRes.folderList});
                    break;
                case 185:
                    ImGroupEvent.ImEvtCopyGroupFolderMembersNotify ImEvtCopyGroupFolderMembersNotify = (ImGroupEvent.ImEvtCopyGroupFolderMembersNotify) event;
                    // Code 43088 has six elements: resCode, the source groupId and folderId, the
                    // destination groupId and folderId, and memberUids.
                    dispatch(43088, new Object[]{ImEvtCopyGroupFolderMembersNotify.resCode, ImEvtCopyGroupFolderMembersNotify.srcGroupId, ImEvtCopyGroupFolderMembersNotify.srcFolderId, ImEvtCopyGroupFolderMembersNotify.dstGroupId, ImEvtCopyGroupFolderMembersNotify.dstFolderId, ImEvtCopyGroupFolderMembersNotify.memberUids});
                    break;
                case 186:
                    ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes ImEvtAddAppGrpOrFldAdminBatchRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes) event;
                    // resCode leads, ahead of groupId, folderId and adminUids, and opUid closes the array. No element
                    // is converted.
                    dispatch(43089, new Object[]{ImEvtAddAppGrpOrFldAdminBatchRes.resCode, ImEvtAddAppGrpOrFldAdminBatchRes.groupId, ImEvtAddAppGrpOrFldAdminBatchRes.folderId, ImEvtAddAppGrpOrFldAdminBatchRes.adminUids, ImEvtAddAppGrpOrFldAdminBatchRes.opUid});
                    break;
                case 187:
                    ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes ImEvtRevokeAppGrpOrFldAdminBatchRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes) event;
                    // resCode leads, ahead of groupId, folderId and adminUids, and opUid closes the array. No element
                    // is converted.
                    dispatch(43090, new Object[]{ImEvtRevokeAppGrpOrFldAdminBatchRes.resCode, ImEvtRevokeAppGrpOrFldAdminBatchRes.groupId, ImEvtRevokeAppGrpOrFldAdminBatchRes.folderId, ImEvtRevokeAppGrpOrFldAdminBatchRes.adminUids, ImEvtRevokeAppGrpOrFldAdminBatchRes.opUid});
                    break;
                case 188:
                    ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes ImEvtPullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes) event;
                    // Code 43091 has five elements: resCode, groupId, folderId, memberUids and
                    // extInfo.
                    dispatch(43091, new Object[]{ImEvtPullJoinAppGrpOrFldRes.resCode, ImEvtPullJoinAppGrpOrFldRes.groupId, ImEvtPullJoinAppGrpOrFldRes.folderId, ImEvtPullJoinAppGrpOrFldRes.memberUids, ImEvtPullJoinAppGrpOrFldRes.extInfo});
                    break;
                case 189:
                    ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc ImEvtPullJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc) event;
                    // Code 43092 has eight elements, none converted. opUid at index 2 is sent as
                    // stored.
                    dispatch(43092, new Object[]{ImEvtPullJoinAppGrpOrFldBroc.groupId, ImEvtPullJoinAppGrpOrFldBroc.folderId, ImEvtPullJoinAppGrpOrFldBroc.opUid, ImEvtPullJoinAppGrpOrFldBroc.memberUids, ImEvtPullJoinAppGrpOrFldBroc.groupName, ImEvtPullJoinAppGrpOrFldBroc.folderName, ImEvtPullJoinAppGrpOrFldBroc.joinType, ImEvtPullJoinAppGrpOrFldBroc.extInfo});
                    break;
                case 190:
                    ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin ImEvtPullJoinAppGrpOrFldRequestToAdmin = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin) event;
                    // Code 43093 matches 43092 in its first six positions but has no joinType, so
                    // extInfo sits at index 6.
                    dispatch(43093, new Object[]{ImEvtPullJoinAppGrpOrFldRequestToAdmin.groupId, ImEvtPullJoinAppGrpOrFldRequestToAdmin.folderId, ImEvtPullJoinAppGrpOrFldRequestToAdmin.opUid, ImEvtPullJoinAppGrpOrFldRequestToAdmin.memberUids, ImEvtPullJoinAppGrpOrFldRequestToAdmin.groupName, ImEvtPullJoinAppGrpOrFldRequestToAdmin.folderName, ImEvtPullJoinAppGrpOrFldRequestToAdmin.extInfo});
                    break;
                case 191:
                    ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes ImEvtApprovePullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes) event;
                    // Code 43094 leads with resCode, which shifts the 43093 fields up by one:
                    // opUid at index 3 and extInfo at index 7.
                    dispatch(43094, new Object[]{ImEvtApprovePullJoinAppGrpOrFldRes.resCode, ImEvtApprovePullJoinAppGrpOrFldRes.groupId, ImEvtApprovePullJoinAppGrpOrFldRes.folderId, ImEvtApprovePullJoinAppGrpOrFldRes.opUid, ImEvtApprovePullJoinAppGrpOrFldRes.memberUids, ImEvtApprovePullJoinAppGrpOrFldRes.groupName, ImEvtApprovePullJoinAppGrpOrFldRes.folderName, ImEvtApprovePullJoinAppGrpOrFldRes.extInfo});
                    break;
                case 192:
                    ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes ImEvtRejectPullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes) event;
                    // Five elements. Indices 2 and 4 are converted, opUid and adminUid, while memberUids at
                    // index 3 is not.
                    dispatch(43095, new Object[]{ImEvtRejectPullJoinAppGrpOrFldRes.groupId, ImEvtRejectPullJoinAppGrpOrFldRes.folderId, NumberUtils.toUnsignedLong(ImEvtRejectPullJoinAppGrpOrFldRes.opUid), ImEvtRejectPullJoinAppGrpOrFldRes.memberUids, NumberUtils.toUnsignedLong(ImEvtRejectPullJoinAppGrpOrFldRes.adminUid)});
                    break;
                case 193:
                    ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc ImEvtRejectPullJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc) event;
                    // Code 43096 has seven elements with nothing converted, while 43095 just above
                    // converts opUid and adminUid.
                    dispatch(43096, new Object[]{ImEvtRejectPullJoinAppGrpOrFldBroc.groupId, ImEvtRejectPullJoinAppGrpOrFldBroc.folderId, ImEvtRejectPullJoinAppGrpOrFldBroc.opUid, ImEvtRejectPullJoinAppGrpOrFldBroc.memberUids, ImEvtRejectPullJoinAppGrpOrFldBroc.adminUid, ImEvtRejectPullJoinAppGrpOrFldBroc.reason, ImEvtRejectPullJoinAppGrpOrFldBroc.extInfo});
                    break;
                case 194:
                    ImGroupEvent.ImEvtJoinAppFolderRequest ImEvtJoinAppFolderRequest = (ImGroupEvent.ImEvtJoinAppFolderRequest) event;
                    // Code 43097 uses the 43031 layout, with the converted uid at index 2.
                    dispatch(43097, new Object[]{ImEvtJoinAppFolderRequest.groupId, ImEvtJoinAppFolderRequest.folderId, NumberUtils.toUnsignedLong(ImEvtJoinAppFolderRequest.uid), ImEvtJoinAppFolderRequest.reqMsg});
                    break;
                case 195:
                    ImGroupEvent.ImEvtDismissAppFld ImEvtDismissAppFld = (ImGroupEvent.ImEvtDismissAppFld) event;
                    // Code 43098 uses the 43012 layout, with the converted adminUid at index 3.
                    dispatch(43098, new Object[]{ImEvtDismissAppFld.groupId, ImEvtDismissAppFld.folderId, ImEvtDismissAppFld.folderName, NumberUtils.toUnsignedLong(ImEvtDismissAppFld.adminUid), ImEvtDismissAppFld.extInfo});
                    break;
                case 196:
                    ImChatEvent.ImEvtLoginPullImChatAppMsgRes ImEvtLoginPullImChatAppMsgRes = (ImChatEvent.ImEvtLoginPullImChatAppMsgRes) event;

                    // Code 41022 has four elements: the converted peerUid and seqId, msgList, and
                    // hasMore. 41023 and 41024 use the same layout.
                    dispatch(41022, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgRes.peerUid), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgRes.seqId), ImEvtLoginPullImChatAppMsgRes.msgList, ImEvtLoginPullImChatAppMsgRes.hasMore});
                    break;
                case 197:
                    ImChatEvent.ImEvtPullChatAppMsgRes ImEvtPullChatAppMsgRes = (ImChatEvent.ImEvtPullChatAppMsgRes) event;

                    // Code 41021 uses the three-element 41009 layout.
                    dispatch(41021, new Object[]{NumberUtils.toUnsignedLong(ImEvtPullChatAppMsgRes.peerUid), NumberUtils.toUnsignedLong(ImEvtPullChatAppMsgRes.seqId), ImEvtPullChatAppMsgRes.msgList});
                    break;
                case 202:
                    ImUserInfoEvent.ImEvtBuddyImidList ImEvtBuddyUnifiedList = (ImUserInfoEvent.ImEvtBuddyImidList) event;

                    // Cases 202 to 205 each send a two-element array, with the list at index 0 and
                    // context at index 1, on codes 42032 to 42035.
                    dispatch(42032, new Object[]{ImEvtBuddyUnifiedList.buddyImIds, ImEvtBuddyUnifiedList.context});
                    break;
                case 203:
                    ImUserInfoEvent.ImEvtBuddySimpleInfoList ImEvtBuddyUnifiedSimpleInfoList = (ImUserInfoEvent.ImEvtBuddySimpleInfoList) event;

                    // Code 42033 has simpleInfos at index 0 and context at index 1.
                    dispatch(42033, new Object[]{ImEvtBuddyUnifiedSimpleInfoList.simpleInfos, ImEvtBuddyUnifiedSimpleInfoList.context});
                    break;
                case 204:
                    ImUserInfoEvent.ImEvtBuddyPhotoInfoList ImEvtBuddyUnifiedPhotoInfoList = (ImUserInfoEvent.ImEvtBuddyPhotoInfoList) event;

                    // Code 42034 has photoInfos at index 0 and context at index 1.
                    dispatch(42034, new Object[]{ImEvtBuddyUnifiedPhotoInfoList.photoInfos, ImEvtBuddyUnifiedPhotoInfoList.context});
                    break;
                case 205:
                    ImUserInfoEvent.ImEvtBuddyOnlineStatusList ImEvtBuddyUnifiedOnlineStatusList = (ImUserInfoEvent.ImEvtBuddyOnlineStatusList) event;

                    // Code 42035 has onlineStatuses at index 0 and context at index 1.
                    dispatch(42035, new Object[]{ImEvtBuddyUnifiedOnlineStatusList.onlineStatuses, ImEvtBuddyUnifiedOnlineStatusList.context});
                    break;
                case 210:
                    ImChatEvent.ImEvtLoginPullImChatMsgResV2 ImEvtLoginPullImChatMsgResV2 = (ImChatEvent.ImEvtLoginPullImChatMsgResV2) event;

                    // Code 41023 uses the four-element layout of 41022.
                    dispatch(41023, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgResV2.peerUid), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgResV2.seqId), ImEvtLoginPullImChatMsgResV2.msgList, ImEvtLoginPullImChatMsgResV2.hasMore});
                    break;
                case 211:
                    ImChatEvent.ImEvtLoginPullImChatAppMsgResV2 ImEvtLoginPullImChatAppMsgResV2 = (ImChatEvent.ImEvtLoginPullImChatAppMsgResV2) event;

                    // Code 41024 uses the four-element layout of 41022.
                    dispatch(41024, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgResV2.peerUid), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgResV2.seqId), ImEvtLoginPullImChatAppMsgResV2.msgList, ImEvtLoginPullImChatAppMsgResV2.hasMore});
                    break;
                case 212:
                    ImChatEvent.ImEvtPullImChatHistoryMsgRes ImEvtPullImChatHistoryMsgRes = (ImChatEvent.ImEvtPullImChatHistoryMsgRes) event;

                    // Code 41025 has three elements: resCode, peerUid as stored, and msgList.
                    dispatch(41025, new Object[]{ImEvtPullImChatHistoryMsgRes.resCode, ImEvtPullImChatHistoryMsgRes.peerUid, ImEvtPullImChatHistoryMsgRes.msgList});
                    break;
                case 250:
                    ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes ImEvtGetSmsVerifyCodeRes = (ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes) event;
                    // Code 42046 has two elements, resCode and extInfo.
                    dispatch(42046, new Object[]{ImEvtGetSmsVerifyCodeRes.resCode, ImEvtGetSmsVerifyCodeRes.extInfo});
                    break;
                case 251:
                    ImUserInfoEvent.ImEvtGetBlackListBatchRes ImEvtGetBlackListBatchRes = (ImUserInfoEvent.ImEvtGetBlackListBatchRes) event;
                    // Code 42047 has three elements: resCode, blackList and extInfo.
                    dispatch(42047, new Object[]{ImEvtGetBlackListBatchRes.resCode, ImEvtGetBlackListBatchRes.blackList, ImEvtGetBlackListBatchRes.extInfo});
                    break;
                case 252:
                    ImUserInfoEvent.ImEvtDelBlackListBatchRes ImEvtDelBlackListBatchRes = (ImUserInfoEvent.ImEvtDelBlackListBatchRes) event;
                    // Code 42048 has two elements, resCode and uids.
                    dispatch(42048, new Object[]{ImEvtDelBlackListBatchRes.resCode, ImEvtDelBlackListBatchRes.uids});
                    break;
                case 253:
                    ImUserInfoEvent.ImEvtIsInBlackListRes ImEvtIsInBlackListRes = (ImUserInfoEvent.ImEvtIsInBlackListRes) event;
                    // Code 42050 has four elements: resCode, peerUid as stored, isInBlackList and
                    // extInfo.
                    dispatch(42050, new Object[]{ImEvtIsInBlackListRes.resCode, ImEvtIsInBlackListRes.peerUid, ImEvtIsInBlackListRes.isInBlackList, ImEvtIsInBlackListRes.extInfo});
                    break;
                case 254:
                    ImUserInfoEvent.ImEvtDelMyLocationRes ImEvtDelMyLocationRes = (ImUserInfoEvent.ImEvtDelMyLocationRes) event;
                    // Code 42051 carries resCode alone.
                    dispatch(42051, new Object[]{ImEvtDelMyLocationRes.resCode});
                    break;
                case 255:
                    ImUserInfoEvent.ImEvtGetNearbyUserRes ImEvtGetNearbyUserRes = (ImUserInfoEvent.ImEvtGetNearbyUserRes) event;
                    // Code 42052 has four elements: resCode, userList, pageIndex and hasMore.
                    dispatch(42052, new Object[]{ImEvtGetNearbyUserRes.resCode, ImEvtGetNearbyUserRes.userList, ImEvtGetNearbyUserRes.pageIndex, ImEvtGetNearbyUserRes.hasMore});
                    break;
                case 256:
                    ImUserInfoEvent.ImEvtGetUserLocationRes ImEvtGetUserLocationRes = (ImUserInfoEvent.ImEvtGetUserLocationRes) event;
                    // Code 42053 has two elements, resCode and locationMap.
                    dispatch(42053, new Object[]{ImEvtGetUserLocationRes.resCode, ImEvtGetUserLocationRes.locationMap});
                    break;
                case 257:
                    ImUserInfoEvent.ImEvtGetUserLinkStateRes ImEvtGetUserLinkStateRes = (ImUserInfoEvent.ImEvtGetUserLinkStateRes) event;
                    // Code 42054 has three elements: resCode, peerUid as stored, and linkState.
                    // 42055 below drops resCode, so peerUid moves to index 0.
                    dispatch(42054, new Object[]{ImEvtGetUserLinkStateRes.resCode, ImEvtGetUserLinkStateRes.peerUid, ImEvtGetUserLinkStateRes.linkState});
                    break;
                case 258:
                    ImUserInfoEvent.ImEvtUserLinkStateNotify ImEvtUserLinkStateNotify = (ImUserInfoEvent.ImEvtUserLinkStateNotify) event;
                    // Code 42055 has two elements, peerUid and linkState.
                    dispatch(42055, new Object[]{ImEvtUserLinkStateNotify.peerUid, ImEvtUserLinkStateNotify.linkState});
                    break;
                case 259:
                    ImUserInfoEvent.ImEvtGetUserMsgSettingsRes ImEvtGetImMsgSettingsRes = (ImUserInfoEvent.ImEvtGetUserMsgSettingsRes) event;
                    // resCode comes before peerUid here, so index 0 is resCode and index 1 is peerUid.
                    dispatch(42056, new Object[]{ImEvtGetImMsgSettingsRes.resCode, ImEvtGetImMsgSettingsRes.peerUid, ImEvtGetImMsgSettingsRes.settings, ImEvtGetImMsgSettingsRes.extInfo});
                    break;
                case 260:
                    ImUserInfoEvent.ImEvtSetMyMsgSettingsRes ImEvtSetMyMsgSettingsRes = (ImUserInfoEvent.ImEvtSetMyMsgSettingsRes) event;
                    // resCode comes before settings here, so index 0 is resCode and index 1 is settings.
                    dispatch(42057, new Object[]{ImEvtSetMyMsgSettingsRes.resCode, ImEvtSetMyMsgSettingsRes.settings, ImEvtSetMyMsgSettingsRes.extInfo});
                    break;
                case 261:
                    ImChatEvent.ImEvtGetImChatRecentMsgRes ImEvtGetRecentMsgRes = (ImChatEvent.ImEvtGetImChatRecentMsgRes) event;
                    // Code 41026 has two elements, resCode and msgList.
                    dispatch(41026, new Object[]{ImEvtGetRecentMsgRes.resCode, ImEvtGetRecentMsgRes.msgList});
                    break;
                case 262:
                    ImChatEvent.ImEvtGetStrangerTextTypeRes ImEvtGetStrangerTextTypeRes = (ImChatEvent.ImEvtGetStrangerTextTypeRes) event;
                    // Code 41027 carries textType alone, with no resCode.
                    dispatch(41027, new Object[]{ImEvtGetStrangerTextTypeRes.textType});
                    break;
                case 263:
                    ImChatEvent.ImEvtResetStrangerTextTypeRes ImEvtSetStrangerTextTypeRes = (ImChatEvent.ImEvtResetStrangerTextTypeRes) event;
                    // Code 41028 carries resCode alone.
                    dispatch(41028, new Object[]{ImEvtSetStrangerTextTypeRes.resCode});
                    break;
                case 264:
                    ImChatEvent.ImEvtImAnalyzerMsgAlert ImEvtImAnalyzerMsgAlert = (ImChatEvent.ImEvtImAnalyzerMsgAlert) event;
                    // Code 41029 has eight elements, none converted, including two seqId and
                    // seqIdEx style pairs at indices 2 and 3 and at indices 6 and 7.
                    dispatch(41029, new Object[]{ImEvtImAnalyzerMsgAlert.resType, ImEvtImAnalyzerMsgAlert.fromId, ImEvtImAnalyzerMsgAlert.seqId, ImEvtImAnalyzerMsgAlert.seqIdEx, ImEvtImAnalyzerMsgAlert.sendTime, ImEvtImAnalyzerMsgAlert.alertWord, ImEvtImAnalyzerMsgAlert.globSeqId, ImEvtImAnalyzerMsgAlert.globSeqIdEx});
                    break;
                case 265:
                    ImChatEvent.ImEvtStrangerChatMsgRes ImEvtStrangerChatMsgRes = (ImChatEvent.ImEvtStrangerChatMsgRes) event;
                    // Code 41030 has three elements: the converted peerUid and seqId, then resCode
                    // last.
                    dispatch(41030, new Object[]{NumberUtils.toUnsignedLong(ImEvtStrangerChatMsgRes.peerUid), NumberUtils.toUnsignedLong(ImEvtStrangerChatMsgRes.seqId), ImEvtStrangerChatMsgRes.resCode});
                    break;
                case 267:
                    ImChatEvent.ImEvtMsgVerifyCaRes ImEvtMsgVerifyCaRes = (ImChatEvent.ImEvtMsgVerifyCaRes) event;
                    // Code 41031 has three elements: resCode, caType and caData.
                    dispatch(41031, new Object[]{ImEvtMsgVerifyCaRes.resCode, ImEvtMsgVerifyCaRes.caType, ImEvtMsgVerifyCaRes.caData});
                    break;
                case 268:
                    ImChatEvent.ImEvtGetLatestContactRes ImEvtGetLatestContactRes = (ImChatEvent.ImEvtGetLatestContactRes) event;
                    break;
                case 269:
                    ImUserInfoEvent.ImEvtIsInBlackListBatchRes ImEvtIsInBlackListBatchRes = (ImUserInfoEvent.ImEvtIsInBlackListBatchRes) event;
                    // Code 42058 has three elements: resCode, resultMap and extInfo.
                    dispatch(42058, new Object[]{ImEvtIsInBlackListBatchRes.resCode, ImEvtIsInBlackListBatchRes.resultMap, ImEvtIsInBlackListBatchRes.extInfo});
                    break;
                case 270:
                    ImChatEvent.ImEvtAppForwardStatus ImEvtAppForwardStatus = (ImChatEvent.ImEvtAppForwardStatus) event;
                    // Code 41033 has three elements. peerUid and seqId go out as stored here,
                    // while 41030 converts both.
                    dispatch(41033, new Object[]{ImEvtAppForwardStatus.peerUid, ImEvtAppForwardStatus.seqId, ImEvtAppForwardStatus.status});
                    break;
                case 271:
                    ImChatEvent.ImEvtGetKeFuStatus ImEvtGetKeFuStatus = (ImChatEvent.ImEvtGetKeFuStatus) event;
                    // Code 41034 has four elements: resCode, kefuUid, status and extInfo.
                    dispatch(41034, new Object[]{ImEvtGetKeFuStatus.resCode, ImEvtGetKeFuStatus.kefuUid, ImEvtGetKeFuStatus.status, ImEvtGetKeFuStatus.extInfo});
                    break;
                case 272:
                    ImGroupEvent.ImEvtDiscussionGroupListRes ImEvtDiscussionGroupListRes = (ImGroupEvent.ImEvtDiscussionGroupListRes) event;
                    // A group event sent as 43099, with two elements, resCode and groupList.
                    dispatch(43099, new Object[]{ImEvtDiscussionGroupListRes.resCode, ImEvtDiscussionGroupListRes.groupList});
                    break;
                case 273:
                    ImChatEvent.ImEvtRevertImMsgRes ImEvtRevertImMsgRes = (ImChatEvent.ImEvtRevertImMsgRes) event;
                    // Code 41036 has four elements, resCode, peerUid, seqId and seqIdEx, none
                    // converted.
                    dispatch(41036, new Object[]{ImEvtRevertImMsgRes.resCode, ImEvtRevertImMsgRes.peerUid, ImEvtRevertImMsgRes.seqId, ImEvtRevertImMsgRes.seqIdEx});
                    break;
                case 274:
                    ImChatEvent.ImEvtRevertGrpMsgRes ImEvtRevertGrpMsgRes = (ImChatEvent.ImEvtRevertGrpMsgRes) event;
                    // Code 41037 has five elements: resCode, groupId, folderId, seqId and seqIdEx.
                    dispatch(41037, new Object[]{ImEvtRevertGrpMsgRes.resCode, ImEvtRevertGrpMsgRes.groupId, ImEvtRevertGrpMsgRes.folderId, ImEvtRevertGrpMsgRes.seqId, ImEvtRevertGrpMsgRes.seqIdEx});
                    break;
                case 275:
                    ImChatEvent.ImEvtRevertImMsgNotify ImEvtRevertImMsgNotify = (ImChatEvent.ImEvtRevertImMsgNotify) event;
                    // Code 41040 has four elements: peerUid, seqId, seqIdEx and sendTime, with no
                    // resCode.
                    dispatch(41040, new Object[]{ImEvtRevertImMsgNotify.peerUid, ImEvtRevertImMsgNotify.seqId, ImEvtRevertImMsgNotify.seqIdEx, ImEvtRevertImMsgNotify.sendTime});
                    break;
                case 276:
                    ImChatEvent.ImEvtRevertGrpMsgNotify ImEvtRevertGrpMsgNotify = (ImChatEvent.ImEvtRevertGrpMsgNotify) event;
                    // Code 41041 has five elements: groupId, folderId, senderUid, seqId and
                    // seqIdEx.
                    dispatch(41041, new Object[]{ImEvtRevertGrpMsgNotify.groupId, ImEvtRevertGrpMsgNotify.folderId, ImEvtRevertGrpMsgNotify.senderUid, ImEvtRevertGrpMsgNotify.seqId, ImEvtRevertGrpMsgNotify.seqIdEx});
                    break;
                case 300:
                    ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes ImEvtUpdateMyImPresenceForGameChannelRes = (ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes) event;
                    // Code 42037 has four elements with the converted uid at index 0. channelId at
                    // index 2 is sent as stored, unlike 42039, which converts it.
                    dispatch(42037, new Object[]{NumberUtils.toUnsignedLong(ImEvtUpdateMyImPresenceForGameChannelRes.uid), ImEvtUpdateMyImPresenceForGameChannelRes.resCode, ImEvtUpdateMyImPresenceForGameChannelRes.channelId, ImEvtUpdateMyImPresenceForGameChannelRes.presence});
                    break;
                case 301:
                    ImUserInfoEvent.ImEvtBuddyChannelList ImEvtGetBuddyChannelListRes = (ImUserInfoEvent.ImEvtBuddyChannelList) event;
                    // Code 42038 has two elements, resCode and channelList.
                    dispatch(42038, new Object[]{ImEvtGetBuddyChannelListRes.resCode, ImEvtGetBuddyChannelListRes.channelList});
                    break;
                case 302:
                    ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate ImEvtBuddyChannelInfoUpdate = (ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate) event;
                    // A channelId of -1 is checked before any conversion and is passed on as -1L; any
                    // other value goes through toUnsignedLong. Converting first would send the
                    // converted value in place of -1L. The conditional expression has type long,
                    // so index 1 reaches handlers as a Long in both branches. The payload has five
                    // elements, with the converted buddyUid at index 0.
                    dispatch(42039, new Object[]{NumberUtils.toUnsignedLong(ImEvtBuddyChannelInfoUpdate.buddyUid), ImEvtBuddyChannelInfoUpdate.channelId == -1 ? -1L : NumberUtils.toUnsignedLong(ImEvtBuddyChannelInfoUpdate.channelId), ImEvtBuddyChannelInfoUpdate.subChannelId, ImEvtBuddyChannelInfoUpdate.channelName, ImEvtBuddyChannelInfoUpdate.extInfo});
                    break;
                case 303:
                    ImUserInfoEvent.ImEvtBuddyRemarkList ImEvtBuddyRemarkList = (ImUserInfoEvent.ImEvtBuddyRemarkList) event;
                    // Code 42040 carries remarkList alone. 42042 has the same one-element layout.
                    dispatch(42040, new Object[]{ImEvtBuddyRemarkList.remarkList});
                    break;
                case 304:
                    ImUserInfoEvent.ImEvtRemarkUpdate ImEvtRemarkUpdate = (ImUserInfoEvent.ImEvtRemarkUpdate) event;
                    // Code 42041 has four elements: resCode, the converted peerUid at index 1,
                    // remark and extInfo.
                    dispatch(42041, new Object[]{ImEvtRemarkUpdate.resCode, NumberUtils.toUnsignedLong(ImEvtRemarkUpdate.peerUid), ImEvtRemarkUpdate.remark, ImEvtRemarkUpdate.extInfo});
                    break;
                case 305:
                    ImUserInfoEvent.ImEvtBuddyRemarkListByUids ImEvtBuddyRemarkListByUids = (ImUserInfoEvent.ImEvtBuddyRemarkListByUids) event;
                    // Code 42042 carries remarkList as the only element.
                    dispatch(42042, new Object[]{ImEvtBuddyRemarkListByUids.remarkList});
                    break;
                case 306:
                    ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes ImEvtSetBuddyTacticsRes = (ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes) event;
                    // Code 42043 has six elements: resCode, tactics, question, answer, score and
                    // extInfo. 42044 is identical.
                    dispatch(42043, new Object[]{ImEvtSetBuddyTacticsRes.resCode, ImEvtSetBuddyTacticsRes.tactics, ImEvtSetBuddyTacticsRes.question, ImEvtSetBuddyTacticsRes.answer, ImEvtSetBuddyTacticsRes.score, ImEvtSetBuddyTacticsRes.extInfo});
                    break;
                case 307:
                    ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes ImEvtGetBuddyTacticsRes = (ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes) event;
                    // Code 42044 uses the six-element 42043 layout.
                    dispatch(42044, new Object[]{ImEvtGetBuddyTacticsRes.resCode, ImEvtGetBuddyTacticsRes.tactics, ImEvtGetBuddyTacticsRes.question, ImEvtGetBuddyTacticsRes.answer, ImEvtGetBuddyTacticsRes.score, ImEvtGetBuddyTacticsRes.extInfo});
                    break;
                case 401:
                    ImSysMsgEvent.ImEvtRecvSysMsgV2 ImEvtRecvSysMsgV2 = (ImSysMsgEvent.ImEvtRecvSysMsgV2) event;
                    // Code 44001 has five elements: sysMsgCode, three parameters in A, B, C order,
                    // and sysMsgText.
                    dispatch(44001, new Object[]{ImEvtRecvSysMsgV2.sysMsgCode, ImEvtRecvSysMsgV2.sysMsgParamA, ImEvtRecvSysMsgV2.sysMsgParamB, ImEvtRecvSysMsgV2.sysMsgParamC, ImEvtRecvSysMsgV2.sysMsgText});
                    break;
                case 501:
                    ImAppChannelEvent.ImEvtGetMphonePhotoRes ImEvtGetMphonePhotoRes = (ImAppChannelEvent.ImEvtGetMphonePhotoRes) event;
                    // Code 45001 carries mphonePhotos as the only element.
                    dispatch(45001, new Object[]{ImEvtGetMphonePhotoRes.mphonePhotos});
                    break;
                case 601:
                    ImUserInfoEvent.ImEvtGetMyImIdRes ImEvtGetMyChannelUidRes = (ImUserInfoEvent.ImEvtGetMyImIdRes) event;
                    // Code 42045 carries the converted imid alone.
                    dispatch(42045, new Object[]{NumberUtils.toUnsignedLong(ImEvtGetMyChannelUidRes.imid)});
                    break;
                // Any other eventType under modType 100 falls here and is dropped without a log
                // line.
                default:
            }

        } else if (event.modType() == 3) {
            // modType 3 handles only eventType 2, and nothing in this branch reaches the handlers.
            switch (event.eventType()) {
                case 2:
                    ImReportEvent.ImEvtReportWriteLog ImEvtReportWriteLog = (ImReportEvent.ImEvtReportWriteLog) event;
                    // The event's logText is written at debug level under the ImModule tag.
                    IMLog.debug("ImModule", ImEvtReportWriteLog.logText);
                    break;
            }
        }
    }
}
