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
 * Turns protocol events into messages for registered YYHandler listeners. onEvent maps each
 * (modType, eventType) pair to a numeric message code and an Object[] payload. dispatch then hands
 * that pair to every registered handler that accepts the code. The element order of each payload
 * is the contract with the handlers, which read fields by array index. Reordering, inserting or
 * dropping an element here therefore shifts every later index on the receiving side for that code.
 */
public class ImHandlerMgr
        implements IWatcher {
    /**
     * A CopyOnWriteArraySet lets dispatch iterate over a snapshot. A handler registered or
     * unregistered while a dispatch is running causes no ConcurrentModificationException, and the
     * change takes effect from the next dispatch. Adding a handler already present by equals has
     * no effect, so a handler gets at most one Message per dispatch.
     */
    private CopyOnWriteArraySet<YYHandler> handlers = new CopyOnWriteArraySet<>();
    private static ImHandlerMgr instance;

    private ImHandlerMgr() {
    }

    /**
     * The first call creates the shared instance, and every later call returns that same object.
     * Registrations are held on it for as long as it lives.
     */
    protected static ImHandlerMgr getInstance() {
        if (instance == null) {
            instance = new ImHandlerMgr();
        }
        return instance;
    }

    /**
     * A handler stays registered until unregisterHandler is called with an equal object. Nothing
     * else in this class removes it.
     */
    protected void registerHandler(YYHandler handler) {
        this.handlers.add(handler);
    }

    /**
     * Removing a handler that was never registered has no effect.
     */
    protected void unregisterHandler(YYHandler handler) {
        this.handlers.remove(handler);
    }

    /**
     * The cast makes the varargs parameter itself null, rather than a one-element array holding
     * null. Handlers of codes sent this way get msg.obj == null and must not cast it to Object[]
     * and index into it.
     */
    public boolean dispatchEmpty(int what) {
        return dispatch(what, (Object[]) null);
    }

    /**
     * Each call site passes an explicit Object[], which Java uses as the varargs array itself. So
     * msg.obj is that Object[] even when it holds a single value, and handlers read element 0. The
     * same array instance goes to every accepting handler, so a handler that writes into it
     * changes what the other handlers read. The method is synchronized, so the handler loops of
     * two dispatch calls never interleave. The lock is held only for one call, though, so an event
     * that sends two codes can have another thread's dispatch land between them. The result is
     * always true, whether or not any handler accepted the code.
     */
    public synchronized boolean dispatch(int what, Object... obj) {
        // The loop runs over the snapshot taken when iteration starts. Handlers added during the
        // loop are not reached in this pass.
        for (YYHandler handler : this.handlers) {
            // Only handlers that accept the code get a message. A code that no handler accepts is
            // dropped with no log.
            if (handler.canHandleMessage(what)) {
                // The test log is written once per accepting handler, so one dispatch can log the
                // same code several times.
                if (ImModule.isTestLogEnabled()) {
                    IMLog.info("ImModuleTestLog", "message=%d", new Object[]{Integer.valueOf(what)});
                }
                // Each accepting handler needs its own Message. An android.os.Message that has
                // been sent cannot be sent a second time, so one instance cannot be shared across
                // the loop.
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        }
        return true;
    }

    /**
     * Entry point for protocol events. modType selects the family and eventType the event within
     * it. Any other modType is ignored without a log, and so is any eventType that has no case.
     * Each case casts event to the class it expects for that eventType. If the number and the
     * class ever disagree, the ClassCastException propagates out of onEvent and nothing is
     * dispatched for that event. Event numbers repeat across families: eventType 100 is
     * ImEvtSyncServerTime under modType 0 and ImEvtUpdateGroupPropsRes under modType 100.
     */
    @Override
    public void onEvent(ProtoEvent event) {
        // A null event is logged and dropped, and no handler hears of it.
        if (event == null) {
            IMLog.error("ImModule", "onEvent ProtoEvent = null");
            return;
        }
        // The three families are tested with else-if, so an event enters at most one branch. This
        // branch handles the ImLoginEvent types, whose codes lie in 30001 to 30008.
        if (event.modType() == 0) {
            switch (event.eventType()) {
                case 1:
                    ImLoginEvent.ImEvtLoginRes evtLoginRes = (ImLoginEvent.ImEvtLoginRes) event;

                    dispatch(30001, new Object[]{evtLoginRes.dzb});
                    break;
                case 2:
                    // Sent with no payload, so handlers of 30004 get msg.obj == null.
                    dispatchEmpty(30004);
                    break;
                case 3:
                    ImLoginEvent.ImEvtUauthUpdate evtUauthUpdate = (ImLoginEvent.ImEvtUauthUpdate) event;
                    String sid = new String(evtUauthUpdate.dzj);
                    String ssid = new String(evtUauthUpdate.dzk);
                    break;
                case 8:
                    ImLoginEvent.ImEvtOnlineStatChange evtOnlineStatChange = (ImLoginEvent.ImEvtOnlineStatChange) event;

                    dispatch(30002, new Object[]{evtOnlineStatChange.dzc});
                    break;
                case 11:
                    ImLoginEvent.ImEvtUploadLogReq2 evtUploadLogReq2 = (ImLoginEvent.ImEvtUploadLogReq2) event;

                    // Eight fields travel in this fixed order, dzo at index 0 through dzv at index
                    // 7. Handlers of 30007 read them by position.
                    dispatch(30007, new Object[]{evtUploadLogReq2.dzo, evtUploadLogReq2.dzp, evtUploadLogReq2.dzq, evtUploadLogReq2.dzr, evtUploadLogReq2.dzs, evtUploadLogReq2.dzt, evtUploadLogReq2.dzu, evtUploadLogReq2.dzv});
                    break;
                case 12:
                    ImLoginEvent.ImEvtReportMetrics evtReportMetrics = (ImLoginEvent.ImEvtReportMetrics) event;
                    // Metrics go straight to ImStatisticHttpMgr and never reach the handlers.
                    ImStatisticHttpMgr.reportMetrics(evtReportMetrics.dze);
                    break;
                case 9:
                    ImLoginEvent.ImEvtUploadLogReq evtUploadLogReq = (ImLoginEvent.ImEvtUploadLogReq) event;

                    // Two elements: dzm at index 0 and dzn at index 1.
                    dispatch(30005, new Object[]{evtUploadLogReq.dzm, evtUploadLogReq.dzn});
                    break;
                case 100:
                    ImLoginEvent.ImEvtSyncServerTime evtSyncServerTime = (ImLoginEvent.ImEvtSyncServerTime) event;

                    // NumberUtils.toUnsignedLong is applied only to chosen fields, here and in
                    // every case below. Handlers read a converted position as the boxed converted
                    // value and every other position as the field's own boxed type. Adding or
                    // removing a conversion changes the type a handler must cast that element to.
                    dispatch(30003, new Object[]{NumberUtils.toUnsignedLong(evtSyncServerTime.dzh)});
                    break;
                case 101:
                    // Sent with no payload, so handlers of 30006 get msg.obj == null.
                    dispatchEmpty(30006);
                    break;
                case 102:
                    ImLoginEvent.ImEvtTerminalInfoChanged evtTerminalInfoChanged = (ImLoginEvent.ImEvtTerminalInfoChanged) event;

                    // 30008 is also sent for eventType 103 below. Handlers receive both events
                    // under one code and cannot tell them apart by what alone.
                    dispatch(30008, new Object[]{evtTerminalInfoChanged.dzi});
                    break;
                // This is the last case in the switch, so it ends without a break. A case added
                // after it would be entered from here too unless a break is placed at this point.
                case 103:
                    ImLoginEvent.ImEvtGetMyTerminalInfoRes evtGetMyTerminalInfoRes = (ImLoginEvent.ImEvtGetMyTerminalInfoRes) event;

                    dispatch(30008, new Object[]{evtGetMyTerminalInfoRes.dza});
            }

        } else if (event.modType() == 100) {
            // This branch handles the chat, user-info, group, system-message and app-channel event
            // classes. The codes follow the event class: ImChannelEvent and ImChatEvent map to
            // 41xxx, ImUserInfoEvent to 42xxx and ImGroupEvent to 43xxx. ImSysMsgEvent maps to
            // 44001 and ImAppChannelEvent to 45001. eventType 77 is the one ImChatEvent that uses
            // a 42xxx code. Cases are not in numeric order. That does no harm, because each case
            // ends in break, and a new case can go anywhere provided it ends in break too.
            switch (event.eventType()) {
                case 0:
                    ImChannelEvent.ImEvtChatText evtChatText = (ImChannelEvent.ImEvtChatText) event;

                    dispatch(41001, new Object[]{evtChatText.bin, evtChatText.bio});
                    break;
                case 34:
                    ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged evtBuddyOnlineStatusChagned = (ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged) event;

                    dispatch(42010, new Object[]{NumberUtils.toUnsignedLong(evtBuddyOnlineStatusChagned.dnv), evtBuddyOnlineStatusChagned.dnw});
                    break;
                case 1:
                    ImChannelEvent.ImEvtOfflineMsg evtOfflineMsg = (ImChannelEvent.ImEvtOfflineMsg) event;

                    dispatch(41002, new Object[]{evtOfflineMsg.bir, evtOfflineMsg.bis});
                    break;
                case 4:
                    ImUserInfoEvent.ImEvtBatchUserSimpleInfo evtBatchUserSimpleInfo = (ImUserInfoEvent.ImEvtBatchUserSimpleInfo) event;

                    dispatch(42003, new Object[]{evtBatchUserSimpleInfo.dni, evtBatchUserSimpleInfo.dnj, evtBatchUserSimpleInfo.dnk});
                    break;
                case 3:
                    ImUserInfoEvent.ImEvtUserDetailInfo evtUserDetailInfo = (ImUserInfoEvent.ImEvtUserDetailInfo) event;

                    dispatch(42001, new Object[]{evtUserDetailInfo.dst, evtUserDetailInfo.dsu});
                    break;
                case 5:
                    ImUserInfoEvent.ImEvtAddMeReq evtAddMeReq = (ImUserInfoEvent.ImEvtAddMeReq) event;

                    dispatch(42007, new Object[]{NumberUtils.toUnsignedLong(evtAddMeReq.dnc), evtAddMeReq.dnd, evtAddMeReq.dne, evtAddMeReq.dnf});
                    break;
                case 7:
                    ImUserInfoEvent.ImEvtSearchBuddyRes ImEvtSearchBuddyRes = (ImUserInfoEvent.ImEvtSearchBuddyRes) event;

                    dispatch(42005, new Object[]{ImEvtSearchBuddyRes.dsc, NumberUtils.toUnsignedLong(ImEvtSearchBuddyRes.dsd), ImEvtSearchBuddyRes.dse, ImEvtSearchBuddyRes.dsf});
                    break;
                case 8:
                    ImUserInfoEvent.ImEvtAddBuddyPeerRes ImEvtAddBuddyPeerRes = (ImUserInfoEvent.ImEvtAddBuddyPeerRes) event;

                    dispatch(42009, new Object[]{NumberUtils.toUnsignedLong(ImEvtAddBuddyPeerRes.dmr), ImEvtAddBuddyPeerRes.dms, ImEvtAddBuddyPeerRes.dmt});
                    break;
                case 9:
                    ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes ImEvtGetBuddyTacticsVerify = (ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes) event;

                    // Six elements. Only index 0, dpn, is converted.
                    dispatch(42011, new Object[]{NumberUtils.toUnsignedLong(ImEvtGetBuddyTacticsVerify.dpn), ImEvtGetBuddyTacticsVerify.dpo, ImEvtGetBuddyTacticsVerify.dpp, ImEvtGetBuddyTacticsVerify.dpq, ImEvtGetBuddyTacticsVerify.dpr, ImEvtGetBuddyTacticsVerify.dps});
                    break;
                case 10:
                    ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes ImEvtPeerAddBuddyVerifyRes = (ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes) event;

                    // Seven elements. Only index 1, drw, is converted.
                    dispatch(42027, new Object[]{ImEvtPeerAddBuddyVerifyRes.drv, NumberUtils.toUnsignedLong(ImEvtPeerAddBuddyVerifyRes.drw), ImEvtPeerAddBuddyVerifyRes.drx, ImEvtPeerAddBuddyVerifyRes.dry, ImEvtPeerAddBuddyVerifyRes.drz, ImEvtPeerAddBuddyVerifyRes.dsa, ImEvtPeerAddBuddyVerifyRes.dsb});
                    break;
                case 11:
                    ImUserInfoEvent.ETImSearchBuddyResVer2 ETImSearchBuddyResVer2 = (ImUserInfoEvent.ETImSearchBuddyResVer2) event;

                    // Six elements. Only index 1, dml, is converted.
                    dispatch(42016, new Object[]{ETImSearchBuddyResVer2.dmk, NumberUtils.toUnsignedLong(ETImSearchBuddyResVer2.dml), ETImSearchBuddyResVer2.dmm, ETImSearchBuddyResVer2.dmn, ETImSearchBuddyResVer2.dmo, ETImSearchBuddyResVer2.dmp});
                    break;
                case 13:
                    ImUserInfoEvent.ImEvtGetBuddyCeLueRes ImEvtGetBuddyCeLueRes = (ImUserInfoEvent.ImEvtGetBuddyCeLueRes) event;

                    dispatch(42008, new Object[]{NumberUtils.toUnsignedLong(ImEvtGetBuddyCeLueRes.dpf), ImEvtGetBuddyCeLueRes.dpg, ImEvtGetBuddyCeLueRes.dph, ImEvtGetBuddyCeLueRes.dpi});
                    break;
                case 14:
                    ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes ImEvtReqAddBuddyByJifenRes = (ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes) event;

                    dispatch(42030, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByJifenRes.drb), ImEvtReqAddBuddyByJifenRes.drc, ImEvtReqAddBuddyByJifenRes.drd});
                    break;
                case 15:
                    ImUserInfoEvent.ImEvtReqAddBuddyByOpRes ImEvtReqAddBuddyByOpRes = (ImUserInfoEvent.ImEvtReqAddBuddyByOpRes) event;

                    dispatch(42012, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByOpRes.dre), ImEvtReqAddBuddyByOpRes.drf});
                    break;
                case 16:
                    ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes ImEvtReqAddBuddyByQuestionRes = (ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes) event;

                    dispatch(42029, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByQuestionRes.drg), ImEvtReqAddBuddyByQuestionRes.drh, ImEvtReqAddBuddyByQuestionRes.dri, ImEvtReqAddBuddyByQuestionRes.drj, ImEvtReqAddBuddyByQuestionRes.drk});
                    break;
                case 17:
                    ImUserInfoEvent.ImEvtGetBuddyListRes ImEvtGetBuddyListRes = (ImUserInfoEvent.ImEvtGetBuddyListRes) event;

                    dispatch(42006, new Object[]{ImEvtGetBuddyListRes.dpj, ImEvtGetBuddyListRes.dpk, ImEvtGetBuddyListRes.dpl, ImEvtGetBuddyListRes.dpm});
                    break;
                case 18:
                    ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes ImEvtCheckScoreBeforeAddBuddyRes = (ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes) event;

                    dispatch(42013, new Object[]{NumberUtils.toUnsignedLong(ImEvtCheckScoreBeforeAddBuddyRes.dom), ImEvtCheckScoreBeforeAddBuddyRes.don, ImEvtCheckScoreBeforeAddBuddyRes.doo});
                    break;
                case 19:
                    ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes ImEvtReqAddBuddyByScoreVerifyRes = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes) event;

                    dispatch(42014, new Object[]{ImEvtReqAddBuddyByScoreVerifyRes.dro, NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByScoreVerifyRes.drp), ImEvtReqAddBuddyByScoreVerifyRes.drq, ImEvtReqAddBuddyByScoreVerifyRes.drr});
                    break;
                case 20:
                    ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes ImEvtReqAddBuddyByScoreRes = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes) event;

                    dispatch(42015, new Object[]{NumberUtils.toUnsignedLong(ImEvtReqAddBuddyByScoreRes.drl), ImEvtReqAddBuddyByScoreRes.drm, ImEvtReqAddBuddyByScoreRes.drn});
                    break;
                case 21:
                    ImUserInfoEvent.ImEvtAnswerByQuestionRes ImEvtAnswerByQuestionRes = (ImUserInfoEvent.ImEvtAnswerByQuestionRes) event;

                    dispatch(42017, new Object[]{NumberUtils.toUnsignedLong(ImEvtAnswerByQuestionRes.dng), ImEvtAnswerByQuestionRes.dnh});
                    break;
                case 22:
                    ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes ImEvtCheckAnswreBeforeAddBuddyRes = (ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes) event;

                    dispatch(42028, new Object[]{NumberUtils.toUnsignedLong(ImEvtCheckAnswreBeforeAddBuddyRes.doh), ImEvtCheckAnswreBeforeAddBuddyRes.doi, ImEvtCheckAnswreBeforeAddBuddyRes.doj, ImEvtCheckAnswreBeforeAddBuddyRes.dok, ImEvtCheckAnswreBeforeAddBuddyRes.dol});
                    break;
                case 23:
                    ImChatEvent.ImEvtSendImChatTimeout ImEvtSendChatTimeout = (ImChatEvent.ImEvtSendImChatTimeout) event;

                    // The first two elements are converted and cck follows unchanged at index 2.
                    dispatch(41018, new Object[]{NumberUtils.toUnsignedLong(ImEvtSendChatTimeout.cci), NumberUtils.toUnsignedLong(ImEvtSendChatTimeout.ccj), ImEvtSendChatTimeout.cck});
                    break;
                case 24:
                    ImChatEvent.ImEvtNewMsgAndReadInfoNotify ImEvtNewMsgAndReadInfoNotify = (ImChatEvent.ImEvtNewMsgAndReadInfoNotify) event;

                    // All four elements are converted, cae to cah in order.
                    dispatch(41020, new Object[]{NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.cae), NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.caf), NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.cag), NumberUtils.toUnsignedLong(ImEvtNewMsgAndReadInfoNotify.cah)});
                    break;
                case 28:
                    ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes ImEvtGetPeerHandleMyAddFriendReqRes = (ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes) event;

                    dispatch(42021, new Object[]{ImEvtGetPeerHandleMyAddFriendReqRes.dpy});
                    break;
                case 29:
                    ImUserInfoEvent.ImEvtGetAddMeReqListRes ImEvtGetAddMeReqListRes = (ImUserInfoEvent.ImEvtGetAddMeReqListRes) event;
                    dispatch(42020, new Object[]{ImEvtGetAddMeReqListRes.dpb});
                    break;
                case 30:
                    ImUserInfoEvent.ImEvtAddFolderRes ImEvtAddFolderRes = (ImUserInfoEvent.ImEvtAddFolderRes) event;

                    dispatch(42022, new Object[]{ImEvtAddFolderRes.dmz, ImEvtAddFolderRes.dna, ImEvtAddFolderRes.dnb});
                    break;
                case 31:
                    ImUserInfoEvent.ImEvtRemoveFolderRes ImEvtRemoveFolderRes = (ImUserInfoEvent.ImEvtRemoveFolderRes) event;

                    dispatch(42023, new Object[]{ImEvtRemoveFolderRes.dqz, ImEvtRemoveFolderRes.dra});
                    break;
                case 33:
                    ImUserInfoEvent.ImEvtDeleteBuddyRes ImEvtDeleteBuddyRes = (ImUserInfoEvent.ImEvtDeleteBuddyRes) event;

                    dispatch(42024, new Object[]{ImEvtDeleteBuddyRes.dos, NumberUtils.toUnsignedLong(ImEvtDeleteBuddyRes.dot), ImEvtDeleteBuddyRes.dou});
                    break;
                case 35:
                    ImUserInfoEvent.ImEvtAddBuddyRes ETImEvtAddBuddyRes = (ImUserInfoEvent.ImEvtAddBuddyRes) event;

                    dispatch(42018, new Object[]{ETImEvtAddBuddyRes.dmu, ETImEvtAddBuddyRes.dmv, ETImEvtAddBuddyRes.dmw, ETImEvtAddBuddyRes.dmx, ETImEvtAddBuddyRes.dmy});
                    break;
                case 36:
                    ImUserInfoEvent.ImEvtBuddyInfoChanged ImEvtBuddyInfoChanged = (ImUserInfoEvent.ImEvtBuddyInfoChanged) event;

                    dispatch(42025, new Object[]{ImEvtBuddyInfoChanged.dnu});
                    break;
                case 38:
                    ImUserInfoEvent.GetBuddiesAddMeResultlListRes GetBuddiesAddmeResultlListRes = (ImUserInfoEvent.GetBuddiesAddMeResultlListRes) event;

                    dispatch(42019, new Object[]{GetBuddiesAddmeResultlListRes.dmq});
                    break;
                case 44:
                    ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify ImEvtMoveBuddyToBackListNotify = (ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify) event;

                    dispatch(42036, new Object[]{NumberUtils.toUnsignedLong(ImEvtMoveBuddyToBackListNotify.dqr), ImEvtMoveBuddyToBackListNotify.dqs});
                    break;
                case 45:
                    ImChatEvent.ImEvtGetAllGroupMsgReadCntRes ImEvtGetAllGroupMsgReadCntRes = (ImChatEvent.ImEvtGetAllGroupMsgReadCntRes) event;
                    dispatch(41015, new Object[]{ImEvtGetAllGroupMsgReadCntRes.bxy});
                    break;
                case 46:
                    ImGroupEvent.ImEvtGetGroupByAlaisIdRes ImEvtGetGroupByAlaisIdRes = (ImGroupEvent.ImEvtGetGroupByAlaisIdRes) event;

                    // Six elements. Only index 3, cmd, is converted.
                    dispatch(43008, new Object[]{ImEvtGetGroupByAlaisIdRes.cma, ImEvtGetGroupByAlaisIdRes.cmb, ImEvtGetGroupByAlaisIdRes.cmc, NumberUtils.toUnsignedLong(ImEvtGetGroupByAlaisIdRes.cmd), ImEvtGetGroupByAlaisIdRes.cme, ImEvtGetGroupByAlaisIdRes.cmf});
                    break;
                case 47:
                    ImChatEvent.ImEvtCheckTokenRes ImEvtCheckTokenRes = (ImChatEvent.ImEvtCheckTokenRes) event;
                    dispatch(41014, new Object[]{ImEvtCheckTokenRes.bxk});
                    break;
                case 48:
                    ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes ImEvtGetGrpChatUnreadMsgCntByTimestampRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes) event;

                    dispatch(41011, new Object[]{ImEvtGetGrpChatUnreadMsgCntByTimestampRes.byi, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.byj, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.byk, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.byl, ImEvtGetGrpChatUnreadMsgCntByTimestampRes.bym});
                    break;
                case 49:
                    ImChatEvent.ImEvtGetGrpChatHistoryMsgRes ImEvtGetGrpChatHistoryMsgRes = (ImChatEvent.ImEvtGetGrpChatHistoryMsgRes) event;

                    dispatch(41035, new Object[]{ImEvtGetGrpChatHistoryMsgRes.bxz, ImEvtGetGrpChatHistoryMsgRes.bya, ImEvtGetGrpChatHistoryMsgRes.byb, ImEvtGetGrpChatHistoryMsgRes.byc, ImEvtGetGrpChatHistoryMsgRes.byd});
                    break;
                case 50:
                    ImChatEvent.ImEvtSendGChatMsgRes ImEvtSendGChatMsgRes = (ImChatEvent.ImEvtSendGChatMsgRes) event;

                    // Five elements. Only index 2, ccc, is converted.
                    dispatch(41004, new Object[]{ImEvtSendGChatMsgRes.cca, ImEvtSendGChatMsgRes.ccb, NumberUtils.toUnsignedLong(ImEvtSendGChatMsgRes.ccc), ImEvtSendGChatMsgRes.ccd, ImEvtSendGChatMsgRes.cce});
                    break;
                case 51:
                    ImChatEvent.ImEvtGChatMutalLoginSyncMsg ImEvtGChatMutalLoginSyncMsg = (ImChatEvent.ImEvtGChatMutalLoginSyncMsg) event;

                    // This event sends two codes, 41003 first and 41038 second. 41003 leaves out
                    // bxu, so the arrays differ from index 2 on: bxv is index 2 in 41003 and index
                    // 3 in 41038, and bxx is index 4 in 41003 and index 5 in 41038. A handler that
                    // accepts both codes gets two messages for the one event.
                    dispatch(41003, new Object[]{ImEvtGChatMutalLoginSyncMsg.bxs, ImEvtGChatMutalLoginSyncMsg.bxt, ImEvtGChatMutalLoginSyncMsg.bxv, ImEvtGChatMutalLoginSyncMsg.bxw, ImEvtGChatMutalLoginSyncMsg.bxx});

                    dispatch(41038, new Object[]{ImEvtGChatMutalLoginSyncMsg.bxs, ImEvtGChatMutalLoginSyncMsg.bxt, ImEvtGChatMutalLoginSyncMsg.bxu, ImEvtGChatMutalLoginSyncMsg.bxv, ImEvtGChatMutalLoginSyncMsg.bxw, ImEvtGChatMutalLoginSyncMsg.bxx});
                    break;
                case 52:
                    ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes ImEvtGetGrpChatUnreadMsgByTimestampRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes) event;

                    dispatch(41012, new Object[]{ImEvtGetGrpChatUnreadMsgByTimestampRes.bye, ImEvtGetGrpChatUnreadMsgByTimestampRes.byf, ImEvtGetGrpChatUnreadMsgByTimestampRes.byg, ImEvtGetGrpChatUnreadMsgByTimestampRes.byh});
                    break;
                case 53:
                    ImChatEvent.ImEvtRecvGChatMsg ImEvtRecvGChatMsg = (ImChatEvent.ImEvtRecvGChatMsg) event;

                    // This event also sends two codes, 41006 and then 41039. Both payloads read
                    // caz.aox, caz.aoy and caz.aoz, so caz must not be null. If it is, the
                    // NullPointerException is thrown while the first array is built and neither
                    // message goes out. The first nine positions of both payloads match: index 0
                    // is the converted cat and indices 6 to 8 are the caz fields.
                    dispatch(41006, new Object[]{NumberUtils.toUnsignedLong(ImEvtRecvGChatMsg.cat), ImEvtRecvGChatMsg.cau, ImEvtRecvGChatMsg.cav, ImEvtRecvGChatMsg.caw, ImEvtRecvGChatMsg.cax, ImEvtRecvGChatMsg.cay, ImEvtRecvGChatMsg.caz.aox, ImEvtRecvGChatMsg.caz.aoy, ImEvtRecvGChatMsg.caz.aoz});

                    // 41039 carries caz.apa as a tenth element at index 9. A handler of 41039 can
                    // therefore read indices 0 to 8 exactly as a handler of 41006 does.
                    dispatch(41039, new Object[]{NumberUtils.toUnsignedLong(ImEvtRecvGChatMsg.cat), ImEvtRecvGChatMsg.cau, ImEvtRecvGChatMsg.cav, ImEvtRecvGChatMsg.caw, ImEvtRecvGChatMsg.cax, ImEvtRecvGChatMsg.cay, ImEvtRecvGChatMsg.caz.aox, ImEvtRecvGChatMsg.caz.aoy, ImEvtRecvGChatMsg.caz.aoz, ImEvtRecvGChatMsg.caz.apa});
                    break;
                case 54:
                    ImChatEvent.ImEvtSendGChatMsgTimeout ImEvtSendGChatMsgTimeout = (ImChatEvent.ImEvtSendGChatMsgTimeout) event;

                    dispatch(41005, new Object[]{ImEvtSendGChatMsgTimeout.ccf, ImEvtSendGChatMsgTimeout.ccg, NumberUtils.toUnsignedLong(ImEvtSendGChatMsgTimeout.cch)});
                    break;
                case 56:
                    ImChatEvent.ImEvtGrpChatMsgPopInfoRes ImEvtGrpChatMsgPopInfoRes = (ImChatEvent.ImEvtGrpChatMsgPopInfoRes) event;

                    dispatch(41013, new Object[]{ImEvtGrpChatMsgPopInfoRes.byw, ImEvtGrpChatMsgPopInfoRes.byx, ImEvtGrpChatMsgPopInfoRes.byy, ImEvtGrpChatMsgPopInfoRes.byz});
                    break;
                case 57:
                    ImChatEvent.ImEvtGChatMsgAuthRes ImEvtGChatMsgAuthRes = (ImChatEvent.ImEvtGChatMsgAuthRes) event;

                    dispatch(41016, new Object[]{ImEvtGChatMsgAuthRes.bxl, ImEvtGChatMsgAuthRes.bxm, ImEvtGChatMsgAuthRes.bxn, ImEvtGChatMsgAuthRes.bxo});
                    break;
                case 58:
                    ImChatEvent.ImEvtGChatMsgBanRes ImEvtGChatMsgBanRes = (ImChatEvent.ImEvtGChatMsgBanRes) event;

                    dispatch(41017, new Object[]{ImEvtGChatMsgBanRes.bxp, ImEvtGChatMsgBanRes.bxq, ImEvtGChatMsgBanRes.bxr});
                    break;
                case 59:
                    ImGroupEvent.ImEvtGetGroupListTimeout ImEvtGetGroupListTimeout = (ImGroupEvent.ImEvtGetGroupListTimeout) event;

                    dispatch(43017, new Object[]{ImEvtGetGroupListTimeout.cml});
                    break;
                case 60:
                    ImGroupEvent.ImEvtGetGroupListRes ImEvtGetGroupListRes = (ImGroupEvent.ImEvtGetGroupListRes) event;

                    dispatch(43004, new Object[]{ImEvtGetGroupListRes.cmk});
                    break;
                case 61:
                    ImGroupEvent.ImEvtAddGrpListRes ImEvtAddGrpListRes = (ImGroupEvent.ImEvtAddGrpListRes) event;
                    dispatch(43018, new Object[]{ImEvtAddGrpListRes.cit});
                    break;
                case 62:
                    ImGroupEvent.ImEvtGetGroupAliasRes groupAliasRes = (ImGroupEvent.ImEvtGetGroupAliasRes) event;
                    dispatch(43019, new Object[]{groupAliasRes.clz});
                    break;
                case 63:
                    ImGroupEvent.ImEvtSetGrpMsgRcvModeRes ImEvtSetGrpMsgRcvModeRes = (ImGroupEvent.ImEvtSetGrpMsgRcvModeRes) event;
                    dispatch(43003, new Object[]{ImEvtSetGrpMsgRcvModeRes.cyq, ImEvtSetGrpMsgRcvModeRes.cyr, ImEvtSetGrpMsgRcvModeRes.cys, ImEvtSetGrpMsgRcvModeRes.cyt});
                    break;
                case 64:
                    ImGroupEvent.ImEvtGetGroupSimplePropertyRes ImEvtGetGroupSimplePropertyRes = (ImGroupEvent.ImEvtGetGroupSimplePropertyRes) event;
                    dispatch(43006, new Object[]{ImEvtGetGroupSimplePropertyRes.cmy});
                    break;
                case 65:
                    ImGroupEvent.ImEvtGetGroupDetailPropertyRes ImEvtGetGroupDetailPropertyRes = (ImGroupEvent.ImEvtGetGroupDetailPropertyRes) event;
                    // The null check guards only the log loop. 43001 is still dispatched when cmg
                    // is null, with null at index 0.
                    if (ImEvtGetGroupDetailPropertyRes.cmg != null) {
                        // The loop runs before dispatch. A value that is null or not a
                        // GroupDetailProp throws here, and 43001 is then never sent. The entry is
                        // a raw Map.Entry, so the cast is the only type check on the values.
                        for (Map.Entry entry : ImEvtGetGroupDetailPropertyRes.cmg.entrySet()) {
                            // Logs one line per entry of cmg, before any handler receives it.
                            IMLogHelper.info("gid=%d, name=%s", new Object[]{entry.getKey(), ((ImGroupProtocol.GroupDetailProp) entry.getValue()).name});
                        }
                    }
                    dispatch(43001, new Object[]{ImEvtGetGroupDetailPropertyRes.cmg});
                    break;
                case 66:
                    ImGroupEvent.ImEvtGetGroupLogoUrlRes ImEvtGetGroupLogoUrlRes = (ImGroupEvent.ImEvtGetGroupLogoUrlRes) event;
                    dispatch(43020, new Object[]{ImEvtGetGroupLogoUrlRes.cmm});
                    break;
                case 67:
                    ImGroupEvent.ImEvtGetFolderSimplePropertyRes ImEvtGetFolderSimplePropertyRes = (ImGroupEvent.ImEvtGetFolderSimplePropertyRes) event;
                    dispatch(43007, new Object[]{ImEvtGetFolderSimplePropertyRes.clv, ImEvtGetFolderSimplePropertyRes.clw});
                    break;
                case 68:
                    ImGroupEvent.ImEvtGetFolderDetailPropertyRes ImEvtGetFolderDetailPropertyRes = (ImGroupEvent.ImEvtGetFolderDetailPropertyRes) event;
                    dispatch(43005, new Object[]{ImEvtGetFolderDetailPropertyRes.clt, ImEvtGetFolderDetailPropertyRes.clu});
                    break;
                case 69:
                    ImGroupEvent.ImEvtNewGroupDetialPropsRes ImEvtNewGroupDetialPropsRes = (ImGroupEvent.ImEvtNewGroupDetialPropsRes) event;
                    dispatch(43021, new Object[]{ImEvtNewGroupDetialPropsRes.ctq});
                    break;
                case 70:
                    ImGroupEvent.ImEvtNewFolderSimplePropsRes ImEvtNewFolderSimplePropsRes = (ImGroupEvent.ImEvtNewFolderSimplePropsRes) event;
                    dispatch(43022, new Object[]{ImEvtNewFolderSimplePropsRes.cto, ImEvtNewFolderSimplePropsRes.ctp});
                    break;
                case 71:
                    ImGroupEvent.ImEvtJoinGroupOrFolderRes ImEvtJoinGroupOrFolderRes = (ImGroupEvent.ImEvtJoinGroupOrFolderRes) event;
                    // Six elements. Indices 1 and 4 are converted, cqw and cqz.
                    dispatch(43002, new Object[]{ImEvtJoinGroupOrFolderRes.cqv, NumberUtils.toUnsignedLong(ImEvtJoinGroupOrFolderRes.cqw), ImEvtJoinGroupOrFolderRes.cqx, ImEvtJoinGroupOrFolderRes.cqy, NumberUtils.toUnsignedLong(ImEvtJoinGroupOrFolderRes.cqz), ImEvtJoinGroupOrFolderRes.cra});
                    break;
                case 72:
                    ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes ImEvtJoinGroupWithVerifyNotifyRes = (ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes) event;
                    dispatch(43014, new Object[]{ImEvtJoinGroupWithVerifyNotifyRes.cre, ImEvtJoinGroupWithVerifyNotifyRes.crf, ImEvtJoinGroupWithVerifyNotifyRes.crg, ImEvtJoinGroupWithVerifyNotifyRes.crh, ImEvtJoinGroupWithVerifyNotifyRes.cri, ImEvtJoinGroupWithVerifyNotifyRes.crj});
                    break;
                case 73:
                    ImChatEvent.ImEvtSendChatMsgRes ImEvtSendChatMsgRes = (ImChatEvent.ImEvtSendChatMsgRes) event;
                    // Seven elements. Indices 0, 1, 5 and 6 are converted; cbv, cbw and cbx sit in
                    // between at 2 to 4 as they are.
                    dispatch(41007, new Object[]{NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.cbt), NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.cbu), ImEvtSendChatMsgRes.cbv, ImEvtSendChatMsgRes.cbw, ImEvtSendChatMsgRes.cbx, NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.cby), NumberUtils.toUnsignedLong(ImEvtSendChatMsgRes.cbz)});
                    break;
                case 74:
                    ImChatEvent.ImEvtNewMsgNotify ImEvtNewImMsgNotify = (ImChatEvent.ImEvtNewMsgNotify) event;
                    dispatch(41008, new Object[]{NumberUtils.toUnsignedLong(ImEvtNewImMsgNotify.cai), NumberUtils.toUnsignedLong(ImEvtNewImMsgNotify.caj)});
                    break;
                case 75:
                    ImChatEvent.ImEvtPullChatMsgRes ImEvtPullImChatMsgRes = (ImChatEvent.ImEvtPullChatMsgRes) event;
                    dispatch(41009, new Object[]{NumberUtils.toUnsignedLong(ImEvtPullImChatMsgRes.can), NumberUtils.toUnsignedLong(ImEvtPullImChatMsgRes.cao), ImEvtPullImChatMsgRes.cap});
                    break;
                case 76:
                    ImChatEvent.ImEvtLoginPullImChatMsgRes ImEvtLoginPullImChatMsgRes = (ImChatEvent.ImEvtLoginPullImChatMsgRes) event;
                    dispatch(41010, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgRes.bzq), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgRes.bzr), ImEvtLoginPullImChatMsgRes.bzs, ImEvtLoginPullImChatMsgRes.bzt});
                    break;
                case 77:
                    ImChatEvent.ImEvtMutualLoginSyncReadInfo ImEvtMutualLoginSyncReadInfo = (ImChatEvent.ImEvtMutualLoginSyncReadInfo) event;
                    // This event comes from ImChatEvent but is sent as 42031, inside the range the
                    // user-info events use. Both elements are converted.
                    dispatch(42031, new Object[]{NumberUtils.toUnsignedLong(ImEvtMutualLoginSyncReadInfo.cac), NumberUtils.toUnsignedLong(ImEvtMutualLoginSyncReadInfo.cad)});
                    break;
                case 79:
                    ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify ImEvtRemoveBuddyFromBackListNotify = (ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify) event;

                    dispatch(42049, new Object[]{NumberUtils.toUnsignedLong(ImEvtRemoveBuddyFromBackListNotify.dqx), ImEvtRemoveBuddyFromBackListNotify.dqy});
                    break;
                case 80:
                    ImGroupEvent.ImEvtKickGrpOrFldMemberNotify ImKickGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickGrpOrFldMemberNotify) event;
                    // Nine elements. Only index 3, csg, is converted.
                    dispatch(43009, new Object[]{ImKickGrpOrFldMemberNotify.csd, ImKickGrpOrFldMemberNotify.cse, ImKickGrpOrFldMemberNotify.csf, NumberUtils.toUnsignedLong(ImKickGrpOrFldMemberNotify.csg), ImKickGrpOrFldMemberNotify.csh, ImKickGrpOrFldMemberNotify.csi, ImKickGrpOrFldMemberNotify.csj, ImKickGrpOrFldMemberNotify.csk, ImKickGrpOrFldMemberNotify.csl});
                    break;
                case 81:
                    ImGroupEvent.ImEvtDismissGrp ImEvtDismissGrp = (ImGroupEvent.ImEvtDismissGrp) event;
                    dispatch(43010, new Object[]{ImEvtDismissGrp.clb, ImEvtDismissGrp.clc, NumberUtils.toUnsignedLong(ImEvtDismissGrp.cld), ImEvtDismissGrp.cle, ImEvtDismissGrp.clf});
                    break;
                case 82:
                    ImGroupEvent.ImEvtRejectUserJoinGrpOrFld ImEvtRejectUserJoinGrpOrFld = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFld) event;
                    // Six elements. Indices 2 and 3 are converted, cwr and cws.
                    dispatch(43011, new Object[]{ImEvtRejectUserJoinGrpOrFld.cwp, ImEvtRejectUserJoinGrpOrFld.cwq, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFld.cwr), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFld.cws), ImEvtRejectUserJoinGrpOrFld.cwt, ImEvtRejectUserJoinGrpOrFld.cwu});
                    break;
                case 83:
                    ImGroupEvent.ImEvtDismissFld ImEvtDismissFld = (ImGroupEvent.ImEvtDismissFld) event;
                    dispatch(43012, new Object[]{ImEvtDismissFld.ckw, ImEvtDismissFld.ckx, ImEvtDismissFld.cky, NumberUtils.toUnsignedLong(ImEvtDismissFld.ckz), ImEvtDismissFld.cla});
                    break;
                case 84:
                    ImGroupEvent.ImEvtQuitGroupOrFolderNotify IQuitGroupNotify = (ImGroupEvent.ImEvtQuitGroupOrFolderNotify) event;

                    dispatch(43013, new Object[]{IQuitGroupNotify.cvj, IQuitGroupNotify.cvk, IQuitGroupNotify.cvl, NumberUtils.toUnsignedLong(IQuitGroupNotify.cvm), IQuitGroupNotify.cvn});
                    break;
                case 85:
                    ImGroupEvent.ImEvtGrpFldBanMe ImEvtGrpFldBanMe = (ImGroupEvent.ImEvtGrpFldBanMe) event;
                    dispatch(43015, new Object[]{NumberUtils.toUnsignedLong(ImEvtGrpFldBanMe.cnm), ImEvtGrpFldBanMe.cnn, ImEvtGrpFldBanMe.cno, ImEvtGrpFldBanMe.cnp, ImEvtGrpFldBanMe.cnq});
                    break;
                case 86:
                    ImGroupEvent.ImEvtGrpFldUnbanMe ImEvtGrpFldUnbanMe = (ImGroupEvent.ImEvtGrpFldUnbanMe) event;
                    dispatch(43016, new Object[]{NumberUtils.toUnsignedLong(ImEvtGrpFldUnbanMe.cnr), ImEvtGrpFldUnbanMe.cns, ImEvtGrpFldUnbanMe.cnt});
                    break;
                case 87:
                    ImGroupEvent.ImEvtNewGroupNotify ImEvtNewGroupNotify = (ImGroupEvent.ImEvtNewGroupNotify) event;
                    dispatch(43023, new Object[]{ImEvtNewGroupNotify.ctv, ImEvtNewGroupNotify.ctw, ImEvtNewGroupNotify.ctx, NumberUtils.toUnsignedLong(ImEvtNewGroupNotify.cty)});
                    break;
                case 88:
                    ImGroupEvent.ImEvtNewGroupFolderBroc ImEvtNewGroupFolderBroc = (ImGroupEvent.ImEvtNewGroupFolderBroc) event;

                    dispatch(43024, new Object[]{ImEvtNewGroupFolderBroc.ctr, ImEvtNewGroupFolderBroc.cts, ImEvtNewGroupFolderBroc.ctt, NumberUtils.toUnsignedLong(ImEvtNewGroupFolderBroc.ctu)});
                    break;
                case 89:
                    ImGroupEvent.ImEvtNotifyNewFolder ImEvtNotifyNewFolder = (ImGroupEvent.ImEvtNotifyNewFolder) event;
                    dispatch(43025, new Object[]{ImEvtNotifyNewFolder.cuc, ImEvtNotifyNewFolder.cud});
                    break;
                case 90:
                    ImGroupEvent.ImEvtInviteUserToGroupOrFolder ImEvtInviteUserToGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToGroupOrFolder) event;
                    // Eight elements. Indices 2 and 3 are converted, cpy and cpz.
                    dispatch(43026, new Object[]{ImEvtInviteUserToGroupOrFolder.cpw, ImEvtInviteUserToGroupOrFolder.cpx, NumberUtils.toUnsignedLong(ImEvtInviteUserToGroupOrFolder.cpy), NumberUtils.toUnsignedLong(ImEvtInviteUserToGroupOrFolder.cpz), ImEvtInviteUserToGroupOrFolder.cqa, ImEvtInviteUserToGroupOrFolder.cqb, ImEvtInviteUserToGroupOrFolder.cqc, ImEvtInviteUserToGroupOrFolder.cqd});
                    break;
                case 91:
                    ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify ImEvtAcceptedInvitationToGroupOrFolderNotify = (ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify) event;

                    // Seven elements. Indices 3 and 4 are converted, cia and cib.
                    dispatch(43027, new Object[]{ImEvtAcceptedInvitationToGroupOrFolderNotify.chx, ImEvtAcceptedInvitationToGroupOrFolderNotify.chy, ImEvtAcceptedInvitationToGroupOrFolderNotify.chz, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupOrFolderNotify.cia), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupOrFolderNotify.cib), ImEvtAcceptedInvitationToGroupOrFolderNotify.cic, ImEvtAcceptedInvitationToGroupOrFolderNotify.cid});
                    break;
                case 92:
                    ImChatEvent.ImEvtSyncGChatReadInfo ImEvtSyncGchatReadInfo = (ImChatEvent.ImEvtSyncGChatReadInfo) event;
                    dispatch(41019, new Object[]{ImEvtSyncGchatReadInfo.cco, ImEvtSyncGchatReadInfo.ccp});
                    break;
                case 93:
                    ImGroupEvent.ImEvtAddNewUserToGroupOrFolder ImAddNewUserToGroupFolder = (ImGroupEvent.ImEvtAddNewUserToGroupOrFolder) event;
                    // Seven elements. Indices 4 and 5 are converted, cjp and cjq.
                    dispatch(43028, new Object[]{ImAddNewUserToGroupFolder.cjl, ImAddNewUserToGroupFolder.cjm, ImAddNewUserToGroupFolder.cjn, ImAddNewUserToGroupFolder.cjo, NumberUtils.toUnsignedLong(ImAddNewUserToGroupFolder.cjp), NumberUtils.toUnsignedLong(ImAddNewUserToGroupFolder.cjq), ImAddNewUserToGroupFolder.cjr});
                    break;
                case 94:
                    ImGroupEvent.ImEvtGetGrpFldChatBanListNotify ImEvtChatBanListNotify = (ImGroupEvent.ImEvtGetGrpFldChatBanListNotify) event;
                    dispatch(43029, new Object[]{ImEvtChatBanListNotify.cmz, ImEvtChatBanListNotify.cna});
                    break;
                case 95:
                    ImGroupEvent.ImEvtJoinGroupRequest ImEvtJoinGroupRequest = (ImGroupEvent.ImEvtJoinGroupRequest) event;
                    dispatch(43030, new Object[]{ImEvtJoinGroupRequest.crb, NumberUtils.toUnsignedLong(ImEvtJoinGroupRequest.crc), ImEvtJoinGroupRequest.crd});
                    break;
                case 96:
                    ImGroupEvent.ImEvtJoinFolderRequest ImEvtJoinFolderRequest = (ImGroupEvent.ImEvtJoinFolderRequest) event;
                    dispatch(43031, new Object[]{ImEvtJoinFolderRequest.cqr, ImEvtJoinFolderRequest.cqs, NumberUtils.toUnsignedLong(ImEvtJoinFolderRequest.cqt), ImEvtJoinFolderRequest.cqu});
                    break;
                case 97:
                    ImGroupEvent.ImEvtInviteToGroupFromChannel ImEvtInviteToGroupFromChannel = (ImGroupEvent.ImEvtInviteToGroupFromChannel) event;
                    // Six elements. Indices 1 and 2 are converted, cpj and cpk.
                    dispatch(43032, new Object[]{ImEvtInviteToGroupFromChannel.cpi, NumberUtils.toUnsignedLong(ImEvtInviteToGroupFromChannel.cpj), NumberUtils.toUnsignedLong(ImEvtInviteToGroupFromChannel.cpk), ImEvtInviteToGroupFromChannel.cpl, ImEvtInviteToGroupFromChannel.cpm, ImEvtInviteToGroupFromChannel.cpn});
                    break;
                case 98:
                    ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify ImEvtAcceptedInvitationToGroupFromChannelNotify = (ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify) event;

                    dispatch(43033, new Object[]{ImEvtAcceptedInvitationToGroupFromChannelNotify.cht, ImEvtAcceptedInvitationToGroupFromChannelNotify.chu, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupFromChannelNotify.chv), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToGroupFromChannelNotify.chw)});
                    break;
                case 99:
                    ImGroupEvent.ImEvtSetGroupAliasRes ImEvtSetGroupAliasRes = (ImGroupEvent.ImEvtSetGroupAliasRes) event;
                    dispatch(43034, new Object[]{ImEvtSetGroupAliasRes.cyn, ImEvtSetGroupAliasRes.cyo, ImEvtSetGroupAliasRes.cyp});
                    break;
                case 100:
                    ImGroupEvent.ImEvtUpdateGroupPropsRes ImEvtUpdateGroupPropsRes = (ImGroupEvent.ImEvtUpdateGroupPropsRes) event;
                    dispatch(43035, new Object[]{ImEvtUpdateGroupPropsRes.cyu, ImEvtUpdateGroupPropsRes.cyv, ImEvtUpdateGroupPropsRes.cyw});
                    break;
                case 101:
                    ImGroupEvent.ImEvtNotifyGroupPropsChange ImEvtNotifyGroupPropsChange = (ImGroupEvent.ImEvtNotifyGroupPropsChange) event;
                    dispatch(43036, new Object[]{ImEvtNotifyGroupPropsChange.ctz, NumberUtils.toUnsignedLong(ImEvtNotifyGroupPropsChange.cua), ImEvtNotifyGroupPropsChange.cub});
                    break;
                case 103:
                    ImGroupEvent.ImEvtSetGMemberInfoRes ImEvtSetGMemberInfoRes = (ImGroupEvent.ImEvtSetGMemberInfoRes) event;
                    // Ten elements. Only index 2, cyf, is converted.
                    dispatch(43037, new Object[]{ImEvtSetGMemberInfoRes.cyd, ImEvtSetGMemberInfoRes.cye, NumberUtils.toUnsignedLong(ImEvtSetGMemberInfoRes.cyf), ImEvtSetGMemberInfoRes.cyg, ImEvtSetGMemberInfoRes.cyh, ImEvtSetGMemberInfoRes.cyi, ImEvtSetGMemberInfoRes.cyj, ImEvtSetGMemberInfoRes.cyk, ImEvtSetGMemberInfoRes.cyl, ImEvtSetGMemberInfoRes.cym});
                    break;
                case 104:
                    ImGroupEvent.ImEvtGMemberInfoChange ImEvtGMemberInfoChange = (ImGroupEvent.ImEvtGMemberInfoChange) event;
                    // Nine elements. Only index 1, clh, is converted.
                    dispatch(43038, new Object[]{ImEvtGMemberInfoChange.clg, NumberUtils.toUnsignedLong(ImEvtGMemberInfoChange.clh), ImEvtGMemberInfoChange.cli, ImEvtGMemberInfoChange.clj, ImEvtGMemberInfoChange.clk, ImEvtGMemberInfoChange.cll, ImEvtGMemberInfoChange.clm, ImEvtGMemberInfoChange.cln, ImEvtGMemberInfoChange.clo});
                    break;
                case 105:
                    ImGroupEvent.ImEvtGetGMemberDetailInfoRes ImEvtGetGMemberDetailInfoRes = (ImGroupEvent.ImEvtGetGMemberDetailInfoRes) event;
                    dispatch(43039, new Object[]{ImEvtGetGMemberDetailInfoRes.clx, ImEvtGetGMemberDetailInfoRes.cly});
                    break;
                case 106:
                    ImGroupEvent.ImEvtNewDiscussionGroupNotify ImEvtNewDiscussionGroupNotify = (ImGroupEvent.ImEvtNewDiscussionGroupNotify) event;
                    dispatch(43040, new Object[]{ImEvtNewDiscussionGroupNotify.ctk, ImEvtNewDiscussionGroupNotify.ctl, ImEvtNewDiscussionGroupNotify.ctm, ImEvtNewDiscussionGroupNotify.ctn});
                    break;
                case 107:
                    ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify ImEvtInviteJoinDiscussionGroupNotify = (ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify) event;
                    dispatch(43041, new Object[]{ImEvtInviteJoinDiscussionGroupNotify.con, ImEvtInviteJoinDiscussionGroupNotify.coo, ImEvtInviteJoinDiscussionGroupNotify.cop, ImEvtInviteJoinDiscussionGroupNotify.coq});
                    break;
                case 108:
                    ImGroupEvent.ImEvtQuitDiscussionGroupNotify ImEvtQuitDiscussionGroupNotify = (ImGroupEvent.ImEvtQuitDiscussionGroupNotify) event;
                    dispatch(43042, new Object[]{ImEvtQuitDiscussionGroupNotify.cvg, ImEvtQuitDiscussionGroupNotify.cvh, NumberUtils.toUnsignedLong(ImEvtQuitDiscussionGroupNotify.cvi)});
                    break;
                case 109:
                    ImGroupEvent.ImEvtAddGrpOrFldAdminRes ImEvtAddGrpOrFldAdminRes = (ImGroupEvent.ImEvtAddGrpOrFldAdminRes) event;
                    // The array order is not the order of the field names: cjc comes first, then
                    // ciz and cja. Handlers of 43043 depend on this order, so sorting the list
                    // would change which value they read at each index. Indices 3 and 4 are the
                    // converted cjb and cjd.
                    dispatch(43043, new Object[]{ImEvtAddGrpOrFldAdminRes.cjc, ImEvtAddGrpOrFldAdminRes.ciz, ImEvtAddGrpOrFldAdminRes.cja, NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminRes.cjb), NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminRes.cjd)});
                    break;
                case 110:
                    ImGroupEvent.ImEvtAddGrpOrFldAdminNotify ImEvtAddGrpOrFldAdminNotify = (ImGroupEvent.ImEvtAddGrpOrFldAdminNotify) event;
                    // cix leads, ahead of ciu and civ. Indices 3 and 4 are the converted ciw and
                    // ciy.
                    dispatch(43044, new Object[]{ImEvtAddGrpOrFldAdminNotify.cix, ImEvtAddGrpOrFldAdminNotify.ciu, ImEvtAddGrpOrFldAdminNotify.civ, NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminNotify.ciw), NumberUtils.toUnsignedLong(ImEvtAddGrpOrFldAdminNotify.ciy)});
                    break;
                case 111:
                    ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes ImEvtRevokeGrpOrFldAdminRes = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes) event;
                    // cyb leads, ahead of cxy and cxz. Indices 3 and 4 are the converted cya and
                    // cyc.
                    dispatch(43045, new Object[]{ImEvtRevokeGrpOrFldAdminRes.cyb, ImEvtRevokeGrpOrFldAdminRes.cxy, ImEvtRevokeGrpOrFldAdminRes.cxz, NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminRes.cya), NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminRes.cyc)});
                    break;
                case 112:
                    ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify ImEvtRevokeGrpOrFldAdminNotify = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify) event;
                    // cxw leads, ahead of cxt and cxu. Indices 3 and 4 are the converted cxv and
                    // cxx.
                    dispatch(43046, new Object[]{ImEvtRevokeGrpOrFldAdminNotify.cxw, ImEvtRevokeGrpOrFldAdminNotify.cxt, ImEvtRevokeGrpOrFldAdminNotify.cxu, NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminNotify.cxv), NumberUtils.toUnsignedLong(ImEvtRevokeGrpOrFldAdminNotify.cxx)});
                    break;
                case 113:
                    ImGroupEvent.ImEvtGetGrpOrFldRolelist ImEvtGetGrpOrFldRolelist = (ImGroupEvent.ImEvtGetGrpOrFldRolelist) event;
                    dispatch(43047, new Object[]{ImEvtGetGrpOrFldRolelist.cnb, ImEvtGetGrpOrFldRolelist.cnc, ImEvtGetGrpOrFldRolelist.cnd});
                    break;
                case 114:
                    ImGroupEvent.ImEvtKickGrpOrFldMemberRes ImEvtKickGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickGrpOrFldMemberRes) event;
                    // The order is csp, csm, csn, cso, then csu and csv ahead of csr, css and cst.
                    // That gives nine elements, none converted. Handlers of 43048 read them in
                    // exactly this sequence.
                    dispatch(43048, new Object[]{ImEvtKickGrpOrFldMemberRes.csp, ImEvtKickGrpOrFldMemberRes.csm, ImEvtKickGrpOrFldMemberRes.csn, ImEvtKickGrpOrFldMemberRes.cso, ImEvtKickGrpOrFldMemberRes.csu, ImEvtKickGrpOrFldMemberRes.csv, ImEvtKickGrpOrFldMemberRes.csr, ImEvtKickGrpOrFldMemberRes.css, ImEvtKickGrpOrFldMemberRes.cst});
                    break;
                case 115:
                    ImGroupEvent.ImEvtBindGroupWithChannelRes ImEvtBindGroupWithChannelRes = (ImGroupEvent.ImEvtBindGroupWithChannelRes) event;
                    dispatch(43049, new Object[]{ImEvtBindGroupWithChannelRes.cka, ImEvtBindGroupWithChannelRes.ckb, ImEvtBindGroupWithChannelRes.ckc, NumberUtils.toUnsignedLong(ImEvtBindGroupWithChannelRes.ckd)});
                    break;
                case 116:
                    ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes ImEvtGetBindGroupWithChannelInfoRes = (ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes) event;
                    dispatch(43050, new Object[]{ImEvtGetBindGroupWithChannelInfoRes.cls});
                    break;
                case 117:
                    ImGroupEvent.ImEvtGetGroupMemberPagesRes ImEvtGetGroupMemberPagesRes = (ImGroupEvent.ImEvtGetGroupMemberPagesRes) event;
                    dispatch(43051, new Object[]{ImEvtGetGroupMemberPagesRes.cmn, ImEvtGetGroupMemberPagesRes.cmo, ImEvtGetGroupMemberPagesRes.cmp, ImEvtGetGroupMemberPagesRes.cmq});
                    break;
                case 118:
                    ImGroupEvent.ImEvtGetGroupPageMembersRes ImEvtGetGroupPageMembersRes = (ImGroupEvent.ImEvtGetGroupPageMembersRes) event;
                    dispatch(43052, new Object[]{ImEvtGetGroupPageMembersRes.cmu, ImEvtGetGroupPageMembersRes.cmv, ImEvtGetGroupPageMembersRes.cmw, ImEvtGetGroupPageMembersRes.cmx});
                    break;
                case 119:
                    ImGroupEvent.ImEvtGetImportChannelTimesRes ImEvtGetImportChannelTimesRes = (ImGroupEvent.ImEvtGetImportChannelTimesRes) event;
                    dispatch(43053, new Object[]{ImEvtGetImportChannelTimesRes.cne, ImEvtGetImportChannelTimesRes.cng});
                    break;
                case 120:
                    ImGroupEvent.ImEvtImportChannelRes ImEvtImportChannelRes = (ImGroupEvent.ImEvtImportChannelRes) event;
                    // Seven elements. Only index 3, coe, is converted.
                    dispatch(43054, new Object[]{ImEvtImportChannelRes.cob, ImEvtImportChannelRes.coc, ImEvtImportChannelRes.cod, NumberUtils.toUnsignedLong(ImEvtImportChannelRes.coe), ImEvtImportChannelRes.cof, ImEvtImportChannelRes.cog, ImEvtImportChannelRes.coh});
                    break;
                case 121:
                    ImGroupEvent.ImEvtImportChannelBroc ImEvtImportChannelBroc = (ImGroupEvent.ImEvtImportChannelBroc) event;
                    // Seven elements. Only index 3, cnx, is converted. This is the same layout as
                    // 43054.
                    dispatch(43055, new Object[]{ImEvtImportChannelBroc.cnu, ImEvtImportChannelBroc.cnv, ImEvtImportChannelBroc.cnw, NumberUtils.toUnsignedLong(ImEvtImportChannelBroc.cnx), ImEvtImportChannelBroc.cny, ImEvtImportChannelBroc.cnz, ImEvtImportChannelBroc.coa});
                    break;
                case 122:
                    ImGroupEvent.ImEvtInviteJoinGrpOrFldRes ImEvtInviteJoinGrpOrFldRes = (ImGroupEvent.ImEvtInviteJoinGrpOrFldRes) event;
                    dispatch(43056, new Object[]{ImEvtInviteJoinGrpOrFldRes.cor, ImEvtInviteJoinGrpOrFldRes.cos, ImEvtInviteJoinGrpOrFldRes.cot, ImEvtInviteJoinGrpOrFldRes.cou, ImEvtInviteJoinGrpOrFldRes.cov});
                    break;
                case 123:
                    ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes ImEvtRejectUserJoinGrpOrFldRes = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes) event;
                    dispatch(43057, new Object[]{ImEvtRejectUserJoinGrpOrFldRes.cxa, ImEvtRejectUserJoinGrpOrFldRes.cxb, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldRes.cxc), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldRes.cxd)});
                    break;
                case 130:
                    ImGroupEvent.ImEvtNewAppGroupNotify ImEvtNewAppGroupNotify = (ImGroupEvent.ImEvtNewAppGroupNotify) event;
                    dispatch(43058, new Object[]{ImEvtNewAppGroupNotify.ctb, ImEvtNewAppGroupNotify.ctc, ImEvtNewAppGroupNotify.ctd, NumberUtils.toUnsignedLong(ImEvtNewAppGroupNotify.cte)});
                    break;
                case 131:
                    ImGroupEvent.ImEvtJoinAppGroupRequest ImEvtJoinAppGroupRequest = (ImGroupEvent.ImEvtJoinAppGroupRequest) event;
                    dispatch(43059, new Object[]{ImEvtJoinAppGroupRequest.cqo, NumberUtils.toUnsignedLong(ImEvtJoinAppGroupRequest.cqp), ImEvtJoinAppGroupRequest.cqq});
                    break;
                case 132:
                    ImGroupEvent.ImEvtJoinAppGroupOrFolderRes ImEvtJoinAppGroupOrFolderRes = (ImGroupEvent.ImEvtJoinAppGroupOrFolderRes) event;
                    // Six elements, with the converted values at indices 1 and 4. This is the same
                    // layout as 43002.
                    dispatch(43060, new Object[]{ImEvtJoinAppGroupOrFolderRes.cqi, NumberUtils.toUnsignedLong(ImEvtJoinAppGroupOrFolderRes.cqj), ImEvtJoinAppGroupOrFolderRes.cqk, ImEvtJoinAppGroupOrFolderRes.cql, NumberUtils.toUnsignedLong(ImEvtJoinAppGroupOrFolderRes.cqm), ImEvtJoinAppGroupOrFolderRes.cqn});
                    break;
                case 133:
                    ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder ImEvtAddNewUserToAppGroupOrFolder = (ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder) event;
                    dispatch(43061, new Object[]{ImEvtAddNewUserToAppGroupOrFolder.cje, ImEvtAddNewUserToAppGroupOrFolder.cjf, ImEvtAddNewUserToAppGroupOrFolder.cjg, ImEvtAddNewUserToAppGroupOrFolder.cjh, NumberUtils.toUnsignedLong(ImEvtAddNewUserToAppGroupOrFolder.cji), NumberUtils.toUnsignedLong(ImEvtAddNewUserToAppGroupOrFolder.cjj), ImEvtAddNewUserToAppGroupOrFolder.cjk});
                    break;
                case 134:
                    ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes ImEvtRejectUserJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes) event;
                    dispatch(43062, new Object[]{ImEvtRejectUserJoinAppGrpOrFldRes.cwl, ImEvtRejectUserJoinAppGrpOrFldRes.cwm, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldRes.cwn), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldRes.cwo)});
                    break;
                case 135:
                    ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld ImEvtRejectUserJoinAppGrpOrFld = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld) event;
                    // Six elements. Indices 2 and 3 are converted, cwc and cwd.
                    dispatch(43063, new Object[]{ImEvtRejectUserJoinAppGrpOrFld.cwa, ImEvtRejectUserJoinAppGrpOrFld.cwb, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFld.cwc), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFld.cwd), ImEvtRejectUserJoinAppGrpOrFld.cwe, ImEvtRejectUserJoinAppGrpOrFld.cwf});
                    break;
                case 136:
                    ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify ImEvtAcceptedInvitationToAppGroupOrFolderNotify = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify) event;
                    // Seven elements. Indices 3 and 4 are converted, chp and chq.
                    dispatch(43064, new Object[]{ImEvtAcceptedInvitationToAppGroupOrFolderNotify.chm, ImEvtAcceptedInvitationToAppGroupOrFolderNotify.chn, ImEvtAcceptedInvitationToAppGroupOrFolderNotify.cho, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupOrFolderNotify.chp), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupOrFolderNotify.chq), ImEvtAcceptedInvitationToAppGroupOrFolderNotify.chr, ImEvtAcceptedInvitationToAppGroupOrFolderNotify.chs});
                    break;
                case 137:
                    ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify ImEvtAcceptedInvitationToAppGroupFromChannelNotify = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify) event;
                    dispatch(43065, new Object[]{ImEvtAcceptedInvitationToAppGroupFromChannelNotify.chi, ImEvtAcceptedInvitationToAppGroupFromChannelNotify.chj, NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupFromChannelNotify.chk), NumberUtils.toUnsignedLong(ImEvtAcceptedInvitationToAppGroupFromChannelNotify.chl)});
                    break;
                case 138:
                    ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes ImEvtKickAppGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes) event;
                    // The order is crw, crt, cru, crv, then csb and csc ahead of cry, crz and csa.
                    // That gives nine elements, none converted.
                    dispatch(43066, new Object[]{ImEvtKickAppGrpOrFldMemberRes.crw, ImEvtKickAppGrpOrFldMemberRes.crt, ImEvtKickAppGrpOrFldMemberRes.cru, ImEvtKickAppGrpOrFldMemberRes.crv, ImEvtKickAppGrpOrFldMemberRes.csb, ImEvtKickAppGrpOrFldMemberRes.csc, ImEvtKickAppGrpOrFldMemberRes.cry, ImEvtKickAppGrpOrFldMemberRes.crz, ImEvtKickAppGrpOrFldMemberRes.csa});
                    break;
                case 139:
                    ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify ImEvtKickAppGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify) event;
                    dispatch(43067, new Object[]{ImEvtKickAppGrpOrFldMemberNotify.crk, ImEvtKickAppGrpOrFldMemberNotify.crl, ImEvtKickAppGrpOrFldMemberNotify.crm, ImEvtKickAppGrpOrFldMemberNotify.crn, ImEvtKickAppGrpOrFldMemberNotify.cro, ImEvtKickAppGrpOrFldMemberNotify.crp, ImEvtKickAppGrpOrFldMemberNotify.crq, ImEvtKickAppGrpOrFldMemberNotify.crr, ImEvtKickAppGrpOrFldMemberNotify.crs});
                    break;
                case 140:
                    ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes ImEvtInviteJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes) event;
                    dispatch(43068, new Object[]{ImEvtInviteJoinAppGrpOrFldRes.coi, ImEvtInviteJoinAppGrpOrFldRes.coj, ImEvtInviteJoinAppGrpOrFldRes.cok, ImEvtInviteJoinAppGrpOrFldRes.col, ImEvtInviteJoinAppGrpOrFldRes.com});
                    break;
                case 141:
                    ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder ImEvtInviteUserToAppGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder) event;
                    // Eight elements. Indices 2 and 3 are converted, cpq and cpr.
                    dispatch(43069, new Object[]{ImEvtInviteUserToAppGroupOrFolder.cpo, ImEvtInviteUserToAppGroupOrFolder.cpp, NumberUtils.toUnsignedLong(ImEvtInviteUserToAppGroupOrFolder.cpq), NumberUtils.toUnsignedLong(ImEvtInviteUserToAppGroupOrFolder.cpr), ImEvtInviteUserToAppGroupOrFolder.cps, ImEvtInviteUserToAppGroupOrFolder.cpt, ImEvtInviteUserToAppGroupOrFolder.cpu, ImEvtInviteUserToAppGroupOrFolder.cpv});
                    break;
                case 142:
                    ImGroupEvent.ImEvtInviteToAppGroupFromChannel ImEvtInviteToAppGroupFromChannel = (ImGroupEvent.ImEvtInviteToAppGroupFromChannel) event;
                    // Six elements. Indices 1 and 2 are converted, cox and coy.
                    dispatch(43070, new Object[]{ImEvtInviteToAppGroupFromChannel.cow, NumberUtils.toUnsignedLong(ImEvtInviteToAppGroupFromChannel.cox), NumberUtils.toUnsignedLong(ImEvtInviteToAppGroupFromChannel.coy), ImEvtInviteToAppGroupFromChannel.coz, ImEvtInviteToAppGroupFromChannel.cpa, ImEvtInviteToAppGroupFromChannel.cpb});
                    break;
                case 143:
                    ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify ImEvtQuitAppGroupOrFolderNotify = (ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify) event;
                    dispatch(43071, new Object[]{ImEvtQuitAppGroupOrFolderNotify.cuy, ImEvtQuitAppGroupOrFolderNotify.cuz, ImEvtQuitAppGroupOrFolderNotify.cva, NumberUtils.toUnsignedLong(ImEvtQuitAppGroupOrFolderNotify.cvb), ImEvtQuitAppGroupOrFolderNotify.cvc});
                    break;
                case 144:
                    ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc ImEvtRejectUserJoinGrpOrFldBroc = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc) event;
                    dispatch(43072, new Object[]{ImEvtRejectUserJoinGrpOrFldBroc.cwv, ImEvtRejectUserJoinGrpOrFldBroc.cww, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldBroc.cwx), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinGrpOrFldBroc.cwy), ImEvtRejectUserJoinGrpOrFldBroc.cwz});
                    break;
                case 145:
                    ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc ImEvtRejectUserJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc) event;
                    dispatch(43073, new Object[]{ImEvtRejectUserJoinAppGrpOrFldBroc.cwg, ImEvtRejectUserJoinAppGrpOrFldBroc.cwh, NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldBroc.cwi), NumberUtils.toUnsignedLong(ImEvtRejectUserJoinAppGrpOrFldBroc.cwj), ImEvtRejectUserJoinAppGrpOrFldBroc.cwk});
                    break;
                case 180:
                    ImGroupEvent.ImEvtGetAppGroupListRes ImEvtGetAppGroupListRes = (ImGroupEvent.ImEvtGetAppGroupListRes) event;
                    dispatch(43074, new Object[]{ImEvtGetAppGroupListRes.clp});
                    break;
                case 181:
                    ImGroupEvent.ImEvtGetAppGroupListTimeout ImEvtGetAppGroupListTimeout = (ImGroupEvent.ImEvtGetAppGroupListTimeout) event;
                    dispatch(43075, new Object[]{ImEvtGetAppGroupListTimeout.clq});
                    break;
                case 182:
                    ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc ImEvtGroupLogoUrlUpdateBroc = (ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc) event;
                    dispatch(43076, new Object[]{ImEvtGroupLogoUrlUpdateBroc.cnh, ImEvtGroupLogoUrlUpdateBroc.cni, NumberUtils.toUnsignedLong(ImEvtGroupLogoUrlUpdateBroc.cnj), ImEvtGroupLogoUrlUpdateBroc.cnk, ImEvtGroupLogoUrlUpdateBroc.cnl});
                    break;
                case 183:
                    ImGroupEvent.ImEvtGetAppPrivateGroupListRes ImEvtGetAppPrivateGroupListRes = (ImGroupEvent.ImEvtGetAppPrivateGroupListRes) event;
                    dispatch(43085, new Object[]{ImEvtGetAppPrivateGroupListRes.clr});
                    break;
                case 146:
                    ImGroupEvent.ImEvtDismissAppGrp ImEvtDismissAppGrp = (ImGroupEvent.ImEvtDismissAppGrp) event;
                    dispatch(43077, new Object[]{ImEvtDismissAppGrp.ckr, ImEvtDismissAppGrp.cks, ImEvtDismissAppGrp.ckt, NumberUtils.toUnsignedLong(ImEvtDismissAppGrp.cku), ImEvtDismissAppGrp.ckv});
                    break;
                case 147:
                    ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes ImEvtAddAppGrpOrFldAdminRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes) event;
                    // cir leads, ahead of cio and cip. Indices 3 and 4 are the converted ciq and
                    // cis.
                    dispatch(43078, new Object[]{ImEvtAddAppGrpOrFldAdminRes.cir, ImEvtAddAppGrpOrFldAdminRes.cio, ImEvtAddAppGrpOrFldAdminRes.cip, NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminRes.ciq), NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminRes.cis)});
                    break;
                case 148:
                    ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify ImEvtAddAppGrpOrFldAdminNotify = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify) event;
                    // cim leads, ahead of cij and cik. Indices 3 and 4 are the converted cil and
                    // cin.
                    dispatch(43079, new Object[]{ImEvtAddAppGrpOrFldAdminNotify.cim, ImEvtAddAppGrpOrFldAdminNotify.cij, ImEvtAddAppGrpOrFldAdminNotify.cik, NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminNotify.cil), NumberUtils.toUnsignedLong(ImEvtAddAppGrpOrFldAdminNotify.cin)});
                    break;
                case 149:
                    ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes ImRevokeAppGrpOrFldAdminRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes) event;
                    // cxr leads, ahead of cxo and cxp. Indices 3 and 4 are the converted cxq and
                    // cxs.
                    dispatch(43080, new Object[]{ImRevokeAppGrpOrFldAdminRes.cxr, ImRevokeAppGrpOrFldAdminRes.cxo, ImRevokeAppGrpOrFldAdminRes.cxp, NumberUtils.toUnsignedLong(ImRevokeAppGrpOrFldAdminRes.cxq), NumberUtils.toUnsignedLong(ImRevokeAppGrpOrFldAdminRes.cxs)});
                    break;
                case 150:
                    ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify ImEvtRevokeAppGrpOrFldAdminNotify = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify) event;
                    // cxm leads, ahead of cxj and cxk. Indices 3 and 4 are the converted cxl and
                    // cxn.
                    dispatch(43081, new Object[]{ImEvtRevokeAppGrpOrFldAdminNotify.cxm, ImEvtRevokeAppGrpOrFldAdminNotify.cxj, ImEvtRevokeAppGrpOrFldAdminNotify.cxk, NumberUtils.toUnsignedLong(ImEvtRevokeAppGrpOrFldAdminNotify.cxl), NumberUtils.toUnsignedLong(ImEvtRevokeAppGrpOrFldAdminNotify.cxn)});
                    break;
                case 151:
                    ImGroupEvent.ImEvtGetGroupMemberSumRes ImEvtGetGroupMemberSumRes = (ImGroupEvent.ImEvtGetGroupMemberSumRes) event;
                    dispatch(43100, new Object[]{ImEvtGetGroupMemberSumRes.cmr, ImEvtGetGroupMemberSumRes.cms, ImEvtGetGroupMemberSumRes.cmt});
                    break;
                case 160:
                    ImGroupEvent.ImEvtNewAppPrivateGroupNotify ImEvtNewAppPrivateGroupNotify = (ImGroupEvent.ImEvtNewAppPrivateGroupNotify) event;
                    dispatch(43082, new Object[]{ImEvtNewAppPrivateGroupNotify.ctf, ImEvtNewAppPrivateGroupNotify.ctg, ImEvtNewAppPrivateGroupNotify.cth, ImEvtNewAppPrivateGroupNotify.cti, ImEvtNewAppPrivateGroupNotify.ctj});
                    break;
                case 161:
                    ImGroupEvent.ImEvtQuitAppPrivateGroupNotify ImEvtQuitAppPrivateGroupNotify = (ImGroupEvent.ImEvtQuitAppPrivateGroupNotify) event;
                    dispatch(43083, new Object[]{ImEvtQuitAppPrivateGroupNotify.cvd, ImEvtQuitAppPrivateGroupNotify.cve, NumberUtils.toUnsignedLong(ImEvtQuitAppPrivateGroupNotify.cvf)});
                    break;
                case 162:
                    ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify ImEvtInviteToAppPrivateGroupNotify = (ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify) event;
                    dispatch(43084, new Object[]{ImEvtInviteToAppPrivateGroupNotify.cpc, ImEvtInviteToAppPrivateGroupNotify.cpd, ImEvtInviteToAppPrivateGroupNotify.cpe, ImEvtInviteToAppPrivateGroupNotify.cpf, ImEvtInviteToAppPrivateGroupNotify.cpg, ImEvtInviteToAppPrivateGroupNotify.cph});
                    break;
                case 163:
                    ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify ImEvtKickOutofAppPrivateGroupNotify = (ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify) event;
                    dispatch(43086, new Object[]{ImEvtKickOutofAppPrivateGroupNotify.csy, ImEvtKickOutofAppPrivateGroupNotify.csw, ImEvtKickOutofAppPrivateGroupNotify.csx, ImEvtKickOutofAppPrivateGroupNotify.csz, ImEvtKickOutofAppPrivateGroupNotify.cta});
                    break;
                case 184:
                    ImGroupEvent.ImEvtGetGroupFolderListRes ImEvtGetGroupFolderListRes = (ImGroupEvent.ImEvtGetGroupFolderListRes) event;
                    dispatch(43087, new Object[]{ImEvtGetGroupFolderListRes.cmh, ImEvtGetGroupFolderListRes.cmi, ImEvtGetGroupFolderListRes.cmj});
                    break;
                case 185:
                    ImGroupEvent.ImEvtCopyGroupFolderMembersNotify ImEvtCopyGroupFolderMembersNotify = (ImGroupEvent.ImEvtCopyGroupFolderMembersNotify) event;
                    dispatch(43088, new Object[]{ImEvtCopyGroupFolderMembersNotify.cke, ImEvtCopyGroupFolderMembersNotify.ckf, ImEvtCopyGroupFolderMembersNotify.ckg, ImEvtCopyGroupFolderMembersNotify.ckh, ImEvtCopyGroupFolderMembersNotify.cki, ImEvtCopyGroupFolderMembersNotify.ckj});
                    break;
                case 186:
                    ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes ImEvtAddAppGrpOrFldAdminBatchRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes) event;
                    // cih leads, ahead of cie, cif and cig, and cii closes the array. No element
                    // is converted.
                    dispatch(43089, new Object[]{ImEvtAddAppGrpOrFldAdminBatchRes.cih, ImEvtAddAppGrpOrFldAdminBatchRes.cie, ImEvtAddAppGrpOrFldAdminBatchRes.cif, ImEvtAddAppGrpOrFldAdminBatchRes.cig, ImEvtAddAppGrpOrFldAdminBatchRes.cii});
                    break;
                case 187:
                    ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes ImEvtRevokeAppGrpOrFldAdminBatchRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes) event;
                    // cxh leads, ahead of cxe, cxf and cxg, and cxi closes the array. No element
                    // is converted.
                    dispatch(43090, new Object[]{ImEvtRevokeAppGrpOrFldAdminBatchRes.cxh, ImEvtRevokeAppGrpOrFldAdminBatchRes.cxe, ImEvtRevokeAppGrpOrFldAdminBatchRes.cxf, ImEvtRevokeAppGrpOrFldAdminBatchRes.cxg, ImEvtRevokeAppGrpOrFldAdminBatchRes.cxi});
                    break;
                case 188:
                    ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes ImEvtPullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes) event;
                    dispatch(43091, new Object[]{ImEvtPullJoinAppGrpOrFldRes.cut, ImEvtPullJoinAppGrpOrFldRes.cuu, ImEvtPullJoinAppGrpOrFldRes.cuv, ImEvtPullJoinAppGrpOrFldRes.cuw, ImEvtPullJoinAppGrpOrFldRes.cux});
                    break;
                case 189:
                    ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc ImEvtPullJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc) event;
                    dispatch(43092, new Object[]{ImEvtPullJoinAppGrpOrFldBroc.cue, ImEvtPullJoinAppGrpOrFldBroc.cuf, ImEvtPullJoinAppGrpOrFldBroc.cug, ImEvtPullJoinAppGrpOrFldBroc.cuh, ImEvtPullJoinAppGrpOrFldBroc.cui, ImEvtPullJoinAppGrpOrFldBroc.cuj, ImEvtPullJoinAppGrpOrFldBroc.cuk, ImEvtPullJoinAppGrpOrFldBroc.cul});
                    break;
                case 190:
                    ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin ImEvtPullJoinAppGrpOrFldRequestToAdmin = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin) event;
                    dispatch(43093, new Object[]{ImEvtPullJoinAppGrpOrFldRequestToAdmin.cum, ImEvtPullJoinAppGrpOrFldRequestToAdmin.cun, ImEvtPullJoinAppGrpOrFldRequestToAdmin.cuo, ImEvtPullJoinAppGrpOrFldRequestToAdmin.cup, ImEvtPullJoinAppGrpOrFldRequestToAdmin.cuq, ImEvtPullJoinAppGrpOrFldRequestToAdmin.cur, ImEvtPullJoinAppGrpOrFldRequestToAdmin.cus});
                    break;
                case 191:
                    ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes ImEvtApprovePullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes) event;
                    dispatch(43094, new Object[]{ImEvtApprovePullJoinAppGrpOrFldRes.cjs, ImEvtApprovePullJoinAppGrpOrFldRes.cjt, ImEvtApprovePullJoinAppGrpOrFldRes.cju, ImEvtApprovePullJoinAppGrpOrFldRes.cjv, ImEvtApprovePullJoinAppGrpOrFldRes.cjw, ImEvtApprovePullJoinAppGrpOrFldRes.cjx, ImEvtApprovePullJoinAppGrpOrFldRes.cjy, ImEvtApprovePullJoinAppGrpOrFldRes.cjz});
                    break;
                case 192:
                    ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes ImEvtRejectPullJoinAppGrpOrFldRes = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes) event;
                    // Five elements. Indices 2 and 4 are converted, cvx and cvz, while cvy at
                    // index 3 is not.
                    dispatch(43095, new Object[]{ImEvtRejectPullJoinAppGrpOrFldRes.cvv, ImEvtRejectPullJoinAppGrpOrFldRes.cvw, NumberUtils.toUnsignedLong(ImEvtRejectPullJoinAppGrpOrFldRes.cvx), ImEvtRejectPullJoinAppGrpOrFldRes.cvy, NumberUtils.toUnsignedLong(ImEvtRejectPullJoinAppGrpOrFldRes.cvz)});
                    break;
                case 193:
                    ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc ImEvtRejectPullJoinAppGrpOrFldBroc = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc) event;
                    dispatch(43096, new Object[]{ImEvtRejectPullJoinAppGrpOrFldBroc.cvo, ImEvtRejectPullJoinAppGrpOrFldBroc.cvp, ImEvtRejectPullJoinAppGrpOrFldBroc.cvq, ImEvtRejectPullJoinAppGrpOrFldBroc.cvr, ImEvtRejectPullJoinAppGrpOrFldBroc.cvs, ImEvtRejectPullJoinAppGrpOrFldBroc.cvt, ImEvtRejectPullJoinAppGrpOrFldBroc.cvu});
                    break;
                case 194:
                    ImGroupEvent.ImEvtJoinAppFolderRequest ImEvtJoinAppFolderRequest = (ImGroupEvent.ImEvtJoinAppFolderRequest) event;
                    dispatch(43097, new Object[]{ImEvtJoinAppFolderRequest.cqe, ImEvtJoinAppFolderRequest.cqf, NumberUtils.toUnsignedLong(ImEvtJoinAppFolderRequest.cqg), ImEvtJoinAppFolderRequest.cqh});
                    break;
                case 195:
                    ImGroupEvent.ImEvtDismissAppFld ImEvtDismissAppFld = (ImGroupEvent.ImEvtDismissAppFld) event;
                    dispatch(43098, new Object[]{ImEvtDismissAppFld.ckm, ImEvtDismissAppFld.ckn, ImEvtDismissAppFld.cko, NumberUtils.toUnsignedLong(ImEvtDismissAppFld.ckp), ImEvtDismissAppFld.ckq});
                    break;
                case 196:
                    ImChatEvent.ImEvtLoginPullImChatAppMsgRes ImEvtLoginPullImChatAppMsgRes = (ImChatEvent.ImEvtLoginPullImChatAppMsgRes) event;

                    dispatch(41022, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgRes.bzi), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgRes.bzj), ImEvtLoginPullImChatAppMsgRes.bzk, ImEvtLoginPullImChatAppMsgRes.bzl});
                    break;
                case 197:
                    ImChatEvent.ImEvtPullChatAppMsgRes ImEvtPullChatAppMsgRes = (ImChatEvent.ImEvtPullChatAppMsgRes) event;

                    dispatch(41021, new Object[]{NumberUtils.toUnsignedLong(ImEvtPullChatAppMsgRes.cak), NumberUtils.toUnsignedLong(ImEvtPullChatAppMsgRes.cal), ImEvtPullChatAppMsgRes.cam});
                    break;
                case 202:
                    ImUserInfoEvent.ImEvtBuddyImidList ImEvtBuddyUnifiedList = (ImUserInfoEvent.ImEvtBuddyImidList) event;

                    dispatch(42032, new Object[]{ImEvtBuddyUnifiedList.dns, ImEvtBuddyUnifiedList.dnt});
                    break;
                case 203:
                    ImUserInfoEvent.ImEvtBuddySimpleInfoList ImEvtBuddyUnifiedSimpleInfoList = (ImUserInfoEvent.ImEvtBuddySimpleInfoList) event;

                    dispatch(42033, new Object[]{ImEvtBuddyUnifiedSimpleInfoList.dof, ImEvtBuddyUnifiedSimpleInfoList.dog});
                    break;
                case 204:
                    ImUserInfoEvent.ImEvtBuddyPhotoInfoList ImEvtBuddyUnifiedPhotoInfoList = (ImUserInfoEvent.ImEvtBuddyPhotoInfoList) event;

                    dispatch(42034, new Object[]{ImEvtBuddyUnifiedPhotoInfoList.dob, ImEvtBuddyUnifiedPhotoInfoList.doc});
                    break;
                case 205:
                    ImUserInfoEvent.ImEvtBuddyOnlineStatusList ImEvtBuddyUnifiedOnlineStatusList = (ImUserInfoEvent.ImEvtBuddyOnlineStatusList) event;

                    dispatch(42035, new Object[]{ImEvtBuddyUnifiedOnlineStatusList.dny, ImEvtBuddyUnifiedOnlineStatusList.doa});
                    break;
                case 210:
                    ImChatEvent.ImEvtLoginPullImChatMsgResV2 ImEvtLoginPullImChatMsgResV2 = (ImChatEvent.ImEvtLoginPullImChatMsgResV2) event;

                    dispatch(41023, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgResV2.bzu), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatMsgResV2.bzv), ImEvtLoginPullImChatMsgResV2.bzw, ImEvtLoginPullImChatMsgResV2.bzx});
                    break;
                case 211:
                    ImChatEvent.ImEvtLoginPullImChatAppMsgResV2 ImEvtLoginPullImChatAppMsgResV2 = (ImChatEvent.ImEvtLoginPullImChatAppMsgResV2) event;

                    dispatch(41024, new Object[]{NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgResV2.bzm), NumberUtils.toUnsignedLong(ImEvtLoginPullImChatAppMsgResV2.bzn), ImEvtLoginPullImChatAppMsgResV2.bzo, ImEvtLoginPullImChatAppMsgResV2.bzp});
                    break;
                case 212:
                    ImChatEvent.ImEvtPullImChatHistoryMsgRes ImEvtPullImChatHistoryMsgRes = (ImChatEvent.ImEvtPullImChatHistoryMsgRes) event;

                    dispatch(41025, new Object[]{ImEvtPullImChatHistoryMsgRes.caq, ImEvtPullImChatHistoryMsgRes.car, ImEvtPullImChatHistoryMsgRes.cas});
                    break;
                case 250:
                    ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes ImEvtGetSmsVerifyCodeRes = (ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes) event;
                    dispatch(42046, new Object[]{ImEvtGetSmsVerifyCodeRes.dpz, ImEvtGetSmsVerifyCodeRes.dqa});
                    break;
                case 251:
                    ImUserInfoEvent.ImEvtGetBlackListBatchRes ImEvtGetBlackListBatchRes = (ImUserInfoEvent.ImEvtGetBlackListBatchRes) event;
                    dispatch(42047, new Object[]{ImEvtGetBlackListBatchRes.dpc, ImEvtGetBlackListBatchRes.dpd, ImEvtGetBlackListBatchRes.dpe});
                    break;
                case 252:
                    ImUserInfoEvent.ImEvtDelBlackListBatchRes ImEvtDelBlackListBatchRes = (ImUserInfoEvent.ImEvtDelBlackListBatchRes) event;
                    dispatch(42048, new Object[]{ImEvtDelBlackListBatchRes.dop, ImEvtDelBlackListBatchRes.doq});
                    break;
                case 253:
                    ImUserInfoEvent.ImEvtIsInBlackListRes ImEvtIsInBlackListRes = (ImUserInfoEvent.ImEvtIsInBlackListRes) event;
                    dispatch(42050, new Object[]{ImEvtIsInBlackListRes.dqn, ImEvtIsInBlackListRes.dqo, ImEvtIsInBlackListRes.dqp, ImEvtIsInBlackListRes.dqq});
                    break;
                case 254:
                    ImUserInfoEvent.ImEvtDelMyLocationRes ImEvtDelMyLocationRes = (ImUserInfoEvent.ImEvtDelMyLocationRes) event;
                    dispatch(42051, new Object[]{ImEvtDelMyLocationRes.dor});
                    break;
                case 255:
                    ImUserInfoEvent.ImEvtGetNearbyUserRes ImEvtGetNearbyUserRes = (ImUserInfoEvent.ImEvtGetNearbyUserRes) event;
                    dispatch(42052, new Object[]{ImEvtGetNearbyUserRes.dpu, ImEvtGetNearbyUserRes.dpv, ImEvtGetNearbyUserRes.dpw, ImEvtGetNearbyUserRes.dpx});
                    break;
                case 256:
                    ImUserInfoEvent.ImEvtGetUserLocationRes ImEvtGetUserLocationRes = (ImUserInfoEvent.ImEvtGetUserLocationRes) event;
                    dispatch(42053, new Object[]{ImEvtGetUserLocationRes.dqe, ImEvtGetUserLocationRes.dqf});
                    break;
                case 257:
                    ImUserInfoEvent.ImEvtGetUserLinkStateRes ImEvtGetUserLinkStateRes = (ImUserInfoEvent.ImEvtGetUserLinkStateRes) event;
                    dispatch(42054, new Object[]{ImEvtGetUserLinkStateRes.dqb, ImEvtGetUserLinkStateRes.dqc, ImEvtGetUserLinkStateRes.dqd});
                    break;
                case 258:
                    ImUserInfoEvent.ImEvtUserLinkStateNotify ImEvtUserLinkStateNotify = (ImUserInfoEvent.ImEvtUserLinkStateNotify) event;
                    dispatch(42055, new Object[]{ImEvtUserLinkStateNotify.dsw, ImEvtUserLinkStateNotify.dsx});
                    break;
                case 259:
                    ImUserInfoEvent.ImEvtGetUserMsgSettingsRes ImEvtGetImMsgSettingsRes = (ImUserInfoEvent.ImEvtGetUserMsgSettingsRes) event;
                    // dqh comes before dqg here, so index 0 is dqh and index 1 is dqg.
                    dispatch(42056, new Object[]{ImEvtGetImMsgSettingsRes.dqh, ImEvtGetImMsgSettingsRes.dqg, ImEvtGetImMsgSettingsRes.dqi, ImEvtGetImMsgSettingsRes.dqj});
                    break;
                case 260:
                    ImUserInfoEvent.ImEvtSetMyMsgSettingsRes ImEvtSetMyMsgSettingsRes = (ImUserInfoEvent.ImEvtSetMyMsgSettingsRes) event;
                    // dsn comes before dsm here, so index 0 is dsn and index 1 is dsm.
                    dispatch(42057, new Object[]{ImEvtSetMyMsgSettingsRes.dsn, ImEvtSetMyMsgSettingsRes.dsm, ImEvtSetMyMsgSettingsRes.dso});
                    break;
                case 261:
                    ImChatEvent.ImEvtGetImChatRecentMsgRes ImEvtGetRecentMsgRes = (ImChatEvent.ImEvtGetImChatRecentMsgRes) event;
                    dispatch(41026, new Object[]{ImEvtGetRecentMsgRes.byn, ImEvtGetRecentMsgRes.byo});
                    break;
                case 262:
                    ImChatEvent.ImEvtGetStrangerTextTypeRes ImEvtGetStrangerTextTypeRes = (ImChatEvent.ImEvtGetStrangerTextTypeRes) event;
                    dispatch(41027, new Object[]{ImEvtGetStrangerTextTypeRes.byv});
                    break;
                case 263:
                    ImChatEvent.ImEvtResetStrangerTextTypeRes ImEvtSetStrangerTextTypeRes = (ImChatEvent.ImEvtResetStrangerTextTypeRes) event;
                    dispatch(41028, new Object[]{ImEvtSetStrangerTextTypeRes.cba});
                    break;
                case 264:
                    ImChatEvent.ImEvtImAnalyzerMsgAlert ImEvtImAnalyzerMsgAlert = (ImChatEvent.ImEvtImAnalyzerMsgAlert) event;
                    dispatch(41029, new Object[]{ImEvtImAnalyzerMsgAlert.bza, ImEvtImAnalyzerMsgAlert.bzb, ImEvtImAnalyzerMsgAlert.bzc, ImEvtImAnalyzerMsgAlert.bzd, ImEvtImAnalyzerMsgAlert.bze, ImEvtImAnalyzerMsgAlert.bzf, ImEvtImAnalyzerMsgAlert.bzg, ImEvtImAnalyzerMsgAlert.bzh});
                    break;
                case 265:
                    ImChatEvent.ImEvtStrangerChatMsgRes ImEvtStrangerChatMsgRes = (ImChatEvent.ImEvtStrangerChatMsgRes) event;
                    dispatch(41030, new Object[]{NumberUtils.toUnsignedLong(ImEvtStrangerChatMsgRes.ccl), NumberUtils.toUnsignedLong(ImEvtStrangerChatMsgRes.ccm), ImEvtStrangerChatMsgRes.ccn});
                    break;
                case 267:
                    ImChatEvent.ImEvtMsgVerifyCaRes ImEvtMsgVerifyCaRes = (ImChatEvent.ImEvtMsgVerifyCaRes) event;
                    dispatch(41031, new Object[]{ImEvtMsgVerifyCaRes.bzy, ImEvtMsgVerifyCaRes.bzz, ImEvtMsgVerifyCaRes.caa});
                    break;
                case 268:
                    ImChatEvent.ImEvtGetLatestContactRes ImEvtGetLatestContactRes = (ImChatEvent.ImEvtGetLatestContactRes) event;
                    break;
                case 269:
                    ImUserInfoEvent.ImEvtIsInBlackListBatchRes ImEvtIsInBlackListBatchRes = (ImUserInfoEvent.ImEvtIsInBlackListBatchRes) event;
                    dispatch(42058, new Object[]{ImEvtIsInBlackListBatchRes.dqk, ImEvtIsInBlackListBatchRes.dql, ImEvtIsInBlackListBatchRes.dqm});
                    break;
                case 270:
                    ImChatEvent.ImEvtAppForwardStatus ImEvtAppForwardStatus = (ImChatEvent.ImEvtAppForwardStatus) event;
                    dispatch(41033, new Object[]{ImEvtAppForwardStatus.bxh, ImEvtAppForwardStatus.bxi, ImEvtAppForwardStatus.bxj});
                    break;
                case 271:
                    ImChatEvent.ImEvtGetKeFuStatus ImEvtGetKeFuStatus = (ImChatEvent.ImEvtGetKeFuStatus) event;
                    dispatch(41034, new Object[]{ImEvtGetKeFuStatus.byp, ImEvtGetKeFuStatus.byq, ImEvtGetKeFuStatus.byr, ImEvtGetKeFuStatus.bys});
                    break;
                case 272:
                    ImGroupEvent.ImEvtDiscussionGroupListRes ImEvtDiscussionGroupListRes = (ImGroupEvent.ImEvtDiscussionGroupListRes) event;
                    dispatch(43099, new Object[]{ImEvtDiscussionGroupListRes.ckk, ImEvtDiscussionGroupListRes.ckl});
                    break;
                case 273:
                    ImChatEvent.ImEvtRevertImMsgRes ImEvtRevertImMsgRes = (ImChatEvent.ImEvtRevertImMsgRes) event;
                    dispatch(41036, new Object[]{ImEvtRevertImMsgRes.cbp, ImEvtRevertImMsgRes.cbq, ImEvtRevertImMsgRes.cbr, ImEvtRevertImMsgRes.cbs});
                    break;
                case 274:
                    ImChatEvent.ImEvtRevertGrpMsgRes ImEvtRevertGrpMsgRes = (ImChatEvent.ImEvtRevertGrpMsgRes) event;
                    dispatch(41037, new Object[]{ImEvtRevertGrpMsgRes.cbg, ImEvtRevertGrpMsgRes.cbh, ImEvtRevertGrpMsgRes.cbi, ImEvtRevertGrpMsgRes.cbj, ImEvtRevertGrpMsgRes.cbk});
                    break;
                case 275:
                    ImChatEvent.ImEvtRevertImMsgNotify ImEvtRevertImMsgNotify = (ImChatEvent.ImEvtRevertImMsgNotify) event;
                    dispatch(41040, new Object[]{ImEvtRevertImMsgNotify.cbl, ImEvtRevertImMsgNotify.cbm, ImEvtRevertImMsgNotify.cbn, ImEvtRevertImMsgNotify.cbo});
                    break;
                case 276:
                    ImChatEvent.ImEvtRevertGrpMsgNotify ImEvtRevertGrpMsgNotify = (ImChatEvent.ImEvtRevertGrpMsgNotify) event;
                    dispatch(41041, new Object[]{ImEvtRevertGrpMsgNotify.cbb, ImEvtRevertGrpMsgNotify.cbc, ImEvtRevertGrpMsgNotify.cbd, ImEvtRevertGrpMsgNotify.cbe, ImEvtRevertGrpMsgNotify.cbf});
                    break;
                case 300:
                    ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes ImEvtUpdateMyImPresenceForGameChannelRes = (ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes) event;
                    dispatch(42037, new Object[]{NumberUtils.toUnsignedLong(ImEvtUpdateMyImPresenceForGameChannelRes.dsp), ImEvtUpdateMyImPresenceForGameChannelRes.dsq, ImEvtUpdateMyImPresenceForGameChannelRes.dsr, ImEvtUpdateMyImPresenceForGameChannelRes.dss});
                    break;
                case 301:
                    ImUserInfoEvent.ImEvtBuddyChannelList ImEvtGetBuddyChannelListRes = (ImUserInfoEvent.ImEvtBuddyChannelList) event;
                    dispatch(42038, new Object[]{ImEvtGetBuddyChannelListRes.dnq, ImEvtGetBuddyChannelListRes.dnr});
                    break;
                case 302:
                    ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate ImEvtBuddyChannelInfoUpdate = (ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate) event;
                    // A dnm of -1 is checked before any conversion and is passed on as -1L; any
                    // other value goes through toUnsignedLong. Converting first would send the
                    // converted value in place of -1L. The conditional expression has type long,
                    // so index 1 reaches handlers as a Long in both branches. The payload has five
                    // elements, with the converted dnl at index 0.
                    dispatch(42039, new Object[]{NumberUtils.toUnsignedLong(ImEvtBuddyChannelInfoUpdate.dnl), ImEvtBuddyChannelInfoUpdate.dnm == -1 ? -1L : NumberUtils.toUnsignedLong(ImEvtBuddyChannelInfoUpdate.dnm), ImEvtBuddyChannelInfoUpdate.dnn, ImEvtBuddyChannelInfoUpdate.dno, ImEvtBuddyChannelInfoUpdate.dnp});
                    break;
                case 303:
                    ImUserInfoEvent.ImEvtBuddyRemarkList ImEvtBuddyRemarkList = (ImUserInfoEvent.ImEvtBuddyRemarkList) event;
                    dispatch(42040, new Object[]{ImEvtBuddyRemarkList.dod});
                    break;
                case 304:
                    ImUserInfoEvent.ImEvtRemarkUpdate ImEvtRemarkUpdate = (ImUserInfoEvent.ImEvtRemarkUpdate) event;
                    dispatch(42041, new Object[]{ImEvtRemarkUpdate.dqt, NumberUtils.toUnsignedLong(ImEvtRemarkUpdate.dqu), ImEvtRemarkUpdate.dqv, ImEvtRemarkUpdate.dqw});
                    break;
                case 305:
                    ImUserInfoEvent.ImEvtBuddyRemarkListByUids ImEvtBuddyRemarkListByUids = (ImUserInfoEvent.ImEvtBuddyRemarkListByUids) event;
                    dispatch(42042, new Object[]{ImEvtBuddyRemarkListByUids.doe});
                    break;
                case 306:
                    ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes ImEvtSetBuddyTacticsRes = (ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes) event;
                    dispatch(42043, new Object[]{ImEvtSetBuddyTacticsRes.dsg, ImEvtSetBuddyTacticsRes.dsh, ImEvtSetBuddyTacticsRes.dsi, ImEvtSetBuddyTacticsRes.dsj, ImEvtSetBuddyTacticsRes.dsk, ImEvtSetBuddyTacticsRes.dsl});
                    break;
                case 307:
                    ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes ImEvtGetBuddyTacticsRes = (ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes) event;
                    dispatch(42044, new Object[]{ImEvtGetBuddyTacticsRes.dov, ImEvtGetBuddyTacticsRes.dow, ImEvtGetBuddyTacticsRes.dox, ImEvtGetBuddyTacticsRes.doy, ImEvtGetBuddyTacticsRes.doz, ImEvtGetBuddyTacticsRes.dpa});
                    break;
                case 401:
                    ImSysMsgEvent.ImEvtRecvSysMsgV2 ImEvtRecvSysMsgV2 = (ImSysMsgEvent.ImEvtRecvSysMsgV2) event;
                    // The five system-message fields go in this order, code first and text last.
                    dispatch(44001, new Object[]{ImEvtRecvSysMsgV2.sysMsgCode, ImEvtRecvSysMsgV2.sysMsgParamA, ImEvtRecvSysMsgV2.sysMsgParamB, ImEvtRecvSysMsgV2.sysMsgParamC, ImEvtRecvSysMsgV2.sysMsgText});
                    break;
                case 501:
                    ImAppChannelEvent.ImEvtGetMphonePhotoRes ImEvtGetMphonePhotoRes = (ImAppChannelEvent.ImEvtGetMphonePhotoRes) event;
                    dispatch(45001, new Object[]{ImEvtGetMphonePhotoRes.mphonePhotos});
                    break;
                case 601:
                    ImUserInfoEvent.ImEvtGetMyImIdRes ImEvtGetMyChannelUidRes = (ImUserInfoEvent.ImEvtGetMyImIdRes) event;
                    dispatch(42045, new Object[]{NumberUtils.toUnsignedLong(ImEvtGetMyChannelUidRes.dpt)});
                    break;
                // Any other eventType in this family is ignored without a log.
                default:
            }

        } else if (event.modType() == 3) {
            // In this family only eventType 2 is handled. It writes ecx to the debug log and sends
            // nothing to the handlers.
            switch (event.eventType()) {
                case 2:
                    ImReportEvent.ImEvtReportWriteLog ImEvtReportWriteLog = (ImReportEvent.ImEvtReportWriteLog) event;
                    IMLog.debug("ImModule", ImEvtReportWriteLog.ecx);
                    break;
            }
        }
    }
}
