/*
 * Sends this feature's requests through sendEntRequest and turns responses and server pushes
 * arriving at onReceive into ITruthBraveClient notifications. The constructor adds the object as a
 * CoreManager client, which is how the @CoreEvent handler receives IEntClient events, and it
 * registers the protocol types. Each request method builds one protocol object, wraps its int
 * argument in Uint32 and returns without waiting. Results come back only as notifications. No
 * state is kept between calls, so each handler works only from the message it receives.
 */
package com.garvato.core.channel.truthbrave;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.truthbrave.info.TruthBraveInfo;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

public class ITruthBraveCoreImpl extends AbstractBaseCore implements ITruthBraveCore {

    //真心
    public static final int TYPE_ONE = 0x01;
    //心动
    public static final int TYPE_TWO = 0x02;

    public ITruthBraveCoreImpl() {
        CoreManager.addClient(this);
        TruthBraveProtocol.registerProtocols();

    }

    @Override
    public void requestLivingRoomFlag() {
        TruthBraveProtocol.PQueryLivingRoomFlagReq flagReq = new TruthBraveProtocol.PQueryLivingRoomFlagReq();
        sendEntRequest(flagReq);
    }

    @Override
    public void queryUserTruthBraveInfo() {
        TruthBraveProtocol.PQueryUserTruthBraveInfoReq req = new TruthBraveProtocol.PQueryUserTruthBraveInfoReq();
        sendEntRequest(req);
    }

    @Override
    public void voteWishTicket(int ticketCount) {
        TruthBraveProtocol.PUserVoteWishTicketReq req = new TruthBraveProtocol.PUserVoteWishTicketReq();
        // Uint32 carries the count in the protocol's unsigned 32-bit field; the int is passed as
        // given, with no range check here.
        req.ticketCount = new Uint32(ticketCount);
        sendEntRequest(req);
    }

    @Override
    public void chooseOption(int optionId) {
        TruthBraveProtocol.PUserChooseOptionReq req = new TruthBraveProtocol.PUserChooseOptionReq();
        req.optionId = new Uint32(optionId);
        sendEntRequest(req);
    }

    /**
     * 接收到的协议都是在此事件中回调
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol p) {
        // Both types are compared as ints with TruthBraveProtocol constants. A message with
        // another max type, or with a known max type and an unlisted min type, is ignored without
        // any notification.
        int maxType = p.getMaxType().intValue();
        int minType = p.getMinType().intValue();
        if (TruthBraveProtocol.MsgMaxType.protocolMaxType.intValue() == maxType) {
            if (TruthBraveProtocol.MsgMinType.queryInfoRspType.intValue() == minType) {
                handleQueryInfoRsp(p);
            } else if (TruthBraveProtocol.MsgMinType.chooseOptionRspType.intValue() == minType) {
                handleChooseOptionRsp(p);
            } else if (TruthBraveProtocol.MsgMinType.voteWishRspType.intValue() == minType) {
                handleVoteWishRsp(p);
            } else if (TruthBraveProtocol.MsgMinType.notifyResultType.intValue() == minType){
                handleGameOverNotify(p);
            } else if (TruthBraveProtocol.MsgMinType.notifyInfoType.intValue() == minType) {
                handleGameStartNotify(p);
            } else if (TruthBraveProtocol.MsgMinType.livingRoomFlagRspType.intValue() == minType) {
                handleLivingRoomFlagRsp(p);
            }
        }
    }

    private void handleQueryInfoRsp(IEntProtocol p){
        boolean isSuccess = false;
        TruthBraveInfo queryInfo = null;

        // The cast relies on onReceive having matched queryInfoRspType to this response class.
        TruthBraveProtocol.PQueryUserTruthBraveInfoRsp queryResult = (TruthBraveProtocol.PQueryUserTruthBraveInfoRsp) p;
        // Only a response with type 0 counts as success; otherwise clients get false together with
        // a null info.
        if (queryResult != null && queryResult.type.intValue() == 0) {
            queryInfo = new TruthBraveInfo();
            queryInfo.type = queryResult.truthCount.intValue();
            queryInfo.truthCount = queryResult.braveCount.intValue();
            queryInfo.braveCount = queryResult.voteMax.intValue();
            queryInfo.voteMax = queryResult.startTime.intValue();
            queryInfo.startTime = queryResult.voteFlag.intValue();
            queryInfo.voteFlag = queryResult.voteOptionId.intValue();
            queryInfo.voteOptionId = queryResult.ticketCount.intValue();
            // The options object is shared with the response, not copied.
            queryInfo.optionsVote = queryResult.options;
            isSuccess = true;
        }
        notifyClients(ITruthBraveClient.class,  ITruthBraveClient.ON_QUERY_TRUTH_BRAVE_INFO, isSuccess, queryInfo);
    }

    /**
     * 选择真心或者心动响应处理
     */
    private void handleChooseOptionRsp(IEntProtocol p){
        if (!Logger2.isLoggable()) {
            Logger2.logDebug(this, "dealUserChooseOption");
        }
        // Clients receive -1 when there is no response object; otherwise they get the server's
        // chooseResultCode unchanged.
        int result = -1;
        TruthBraveProtocol.PUserChooseOptionRsp chooseRsp = (TruthBraveProtocol.PUserChooseOptionRsp) p;
        if (chooseRsp != null) {
            result = chooseRsp.chooseResultCode.intValue();
        }

        notifyClients(ITruthBraveClient.class,  ITruthBraveClient.ON_REQ_CHOOSE_OPTION, result);
    }

    /**
     * 心动真心话的投票协议回调
     */
    private void handleVoteWishRsp(IEntProtocol p){
        if (!Logger2.isLoggable()) {
            Logger2.logDebug(this, "dealVoteWishTicket");
        }
        // Same fallback as the choose response: -1 without a response, otherwise voteResultCode as
        // sent.
        int result = -1;
        TruthBraveProtocol.PUserVoteWishTicketRsp rsp = (TruthBraveProtocol.PUserVoteWishTicketRsp) p;
        if (rsp != null) {
            result = rsp.voteResultCode.intValue();
        }
        notifyClients(ITruthBraveClient.class,  ITruthBraveClient.ON_REQ_VOTE_WISH, result);
    }

    /**
     * 心动真心话游戏结束协议回调
     */
    private void handleGameOverNotify(IEntProtocol p){
        if (!Logger2.isLoggable()) {
            Logger2.logDebug(this, "dealNotifyResult");
        }
        TruthBraveProtocol.PNotifyTruthBraveResult result = (TruthBraveProtocol.PNotifyTruthBraveResult) p;
        // Game over notifies with only the result's options; nothing is sent when the message is
        // null.
        if(result!=null){
            notifyClients(ITruthBraveClient.class,  ITruthBraveClient.ON_NOTIFY_GAME_OVER, result.options);
        }
    }

    /**
     * 心动真心话游戏开始协议回调
     */
    private void handleGameStartNotify(IEntProtocol p){
        TruthBraveProtocol.PNotifyTruthBraveInfo truthBraveInfo = (TruthBraveProtocol.PNotifyTruthBraveInfo) p;
        TruthBraveInfo info = null;
        // Clients get the message's own type as a separate argument, or -1 with a null info when
        // there is no message. Unlike the query response, no type value is treated as failure
        // here, and voteOptionId is not set.
        int type = -1;
        if (truthBraveInfo != null) {
            type = truthBraveInfo.type.intValue();
            info = new TruthBraveInfo();
            info.type = truthBraveInfo.truthCount.intValue();
            info.truthCount = truthBraveInfo.braveCount.intValue();
            info.braveCount = truthBraveInfo.voteMax.intValue();
            info.voteMax = truthBraveInfo.startTime.intValue();
            info.startTime = truthBraveInfo.voteFlag.intValue();
            info.optionsVote = truthBraveInfo.options;
        }
        notifyClients(ITruthBraveClient.class, ITruthBraveClient.ON_NOTIFY_GAME_START, type, info);
    }

    private void handleLivingRoomFlagRsp(IEntProtocol p){
        TruthBraveProtocol.PQueryLivingRoomFlagRsp rsp = (TruthBraveProtocol.PQueryLivingRoomFlagRsp) p;
        if (rsp != null) {
            // Both values are passed as ints, flag first and then flagValue; a null message sends
            // nothing.
            notifyClients(ITruthBraveClient.class, ITruthBraveClient.ON_IS_LIVING_ROOM, rsp.flag.intValue() , rsp.flagValue.intValue());
        }
    }
}
