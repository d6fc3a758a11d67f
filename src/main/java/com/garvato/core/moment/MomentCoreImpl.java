/*
 * Moment feature core: it turns caller calls into moment protocol requests sent through the ent
 * core, and turns the replies and send failures that reach its two IEntClient event handlers into
 * IMomentClient notifications. Incoming messages of the moment max type are dispatched on their
 * min type. List payloads arrive as lists of string-to-bytes maps and pass through the parse
 * methods, which decode UTF-8 fields, inflate compressed content with inflateContent and hand the
 * text to MsgParserManager. A few values are kept in memory (red dot flag, unread count, live
 * status, last live message), while the live-notify flag and the last update timestamp are stored
 * in preferences.
 */
package com.garvato.core.moment;

import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.moment.MomentProtocol.AddLikeMomentReq;
import com.garvato.core.moment.MomentProtocol.AddLikeMomentRsp;
import com.garvato.core.moment.MomentProtocol.CommentMomentReq;
import com.garvato.core.moment.MomentProtocol.CommentMomentRsp;
import com.garvato.core.moment.MomentProtocol.DeleteMomentReq;
import com.garvato.core.moment.MomentProtocol.DeleteMomentRsp;
import com.garvato.core.moment.MomentProtocol.MomentCountByUidReq;
import com.garvato.core.moment.MomentProtocol.MomentCountByUidRsp;
import com.garvato.core.moment.MomentProtocol.MomentDetailListReq;
import com.garvato.core.moment.MomentProtocol.MomentDetailListRsp;
import com.garvato.core.moment.MomentProtocol.MomentNotifyReq;
import com.garvato.core.moment.MomentProtocol.MomentNotifyRsp;
import com.garvato.core.moment.MomentProtocol.MsgMaxType;
import com.garvato.core.moment.MomentProtocol.PublishMomentReq;
import com.garvato.core.moment.MomentProtocol.PublishMomentRsp;
import com.garvato.core.moment.MomentProtocol.QueryMomentReq;
import com.garvato.core.moment.MomentProtocol.QueryMomentRsp;
import com.garvato.core.moment.MomentProtocol.QueryMomentsListReq;
import com.garvato.core.moment.MomentProtocol.QueryMomentsListRsp;
import com.garvato.core.moment.MomentProtocol.QueryMyMomentsListReq;
import com.garvato.core.moment.MomentProtocol.QueryMyMomentsListRsp;
import com.garvato.core.moment.msgParser.MsgParserManager;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.LiveMsg;
import com.garvato.core.moment.msgParser.msg.Msg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Request outcomes reach callers only as IMomentClient notifications named by string, so the
 * method name and argument order in each notifyClients call must match the listener methods. The
 * only return value from a request is the one generateMomentId passes back from sendEntRequest.
 */
public class MomentCoreImpl extends AbstractBaseCore implements IMomentCore {
    /**
     * Preference key for the live-notify flag. It is written by setLiveNotify and read by
     * isLiveNotify, and onReceiveWithContext also sets it to true when a MomentNotifyRsp reports
     * result 0.
     */
    public static final String RED_STATUS_KEY = "moment_red_status";
    /**
     * Preference key written by setTopicId and read back by getTopicId, which falls back to 0 when
     * nothing has been stored.
     */
    public static final String LAST_UPDATE_TIME_KEY = "PERFS_MOMENTS_LAST_UPDATE_TIME";

    /**
     * 我的放首页红点状态
     */
    private boolean redDotShown = false;
    /**
     * 我的放未读消息
     */
    private int currentPage = 1;
    /**
     * 最后话题时间戳
     */
    private long lastUpdateTimeStamp = 0;

    private long timeStamp = 0;

    /**
     * Backing value for setLiveStatus and getLiveStatus. It is held in memory only and starts at
     * 0.
     */
    private int pendingCount;

    /**
     * Last LiveMsg handed to sendLiveMsg, or null until the first call. getLiveMsg returns this
     * same reference.
     */
    private LiveMsg lastLiveMsg;

    private MomentInfo momentInfo;

    public MomentCoreImpl() {
        CoreManager.addClient(this);
        MomentProtocol.registerMomentProtocols();
    }

    /**
     * Handles every incoming ent protocol message and ignores those outside the moment max type.
     * Within the moment family it compares the min type against each response constant in turn,
     * casts to the matching response class and forwards the result code plus the decoded payload
     * to listeners. The first matching branch wins, and an unmatched min type produces no
     * notification.
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceiveWithContext(IEntProtocol msg, EntContextV2 context) {
        if (msg.getMaxType().equals(MsgMaxType.msgMaxType)) {
            // The debug check runs first so that the msg string concatenation is only built when
            // debug logging is on.
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "onReceive: " + msg, new Object[0]);
            }
            // The min type is read once and then compared against each response class's constant
            // in the chain below.
            final Uint32 minType = msg.getMinType();
            if (minType.equals(PublishMomentRsp.publishMomentRspMinType)) {
                PublishMomentRsp rsp = (PublishMomentRsp) msg;
                Logger2.info(this, "onReceive: onPublishMomentResult rsp.result = " + rsp.result.longValue(), new Object[0]);
                // A publish success carries the new moment's mid and the errmsg entry from the
                // response's extendInfo.
                notifyClients(IMomentClient.class, "onPublishMomentResult", rsp.result.longValue(), rsp.mid, rsp.extendInfo.get("errmsg"));
            } else if (minType.equals(QueryMomentsListRsp.queryMomentsListRspMinType)) {
                QueryMomentsListRsp rsp = (QueryMomentsListRsp) msg;
                // livingCount comes from extendInfo rather than from the moment list, and it is
                // passed to listeners beside the parsed list.
                int liveCount = StringUtils3.safeParseInt(rsp.extendInfo.get("livingCount"));
                Logger2.info(this, "onReceive: onQueryMomentsListRsp rsp.result = " + rsp.result +" livingCount= "+liveCount, new Object[0]);
                // parseMomentList returns null for a null or empty mList, so listeners can receive
                // a success result with a null list.
                notifyClients(IMomentClient.class, "onQueryMomentsListRsp", rsp.result.longValue(), parseMomentList(rsp.mList),liveCount);
            } else if (minType.equals(QueryMomentRsp.queryMomentRspMinType)) {
                QueryMomentRsp rsp = (QueryMomentRsp) msg;
                // The single moment is wrapped in a one-element list so that the shared list
                // parser can be reused. If rsp.moment is null, the parser skips it and listeners
                // get an empty list rather than null; a parse exception also leaves the list
                // empty.
                List<Map<String, byte[]>> momentList = new ArrayList<Map<String, byte[]>>();
                momentList.add(rsp.moment);
                notifyClients(IMomentClient.class, "onQueryMomentRsp", rsp.result.intValue(), parseMomentList(momentList));
            } else if (minType.equals(QueryMyMomentsListRsp.queryMyMomentsListRspMinType)) {
                QueryMyMomentsListRsp rsp = (QueryMyMomentsListRsp) msg;
                // identity defaults to 0 and is only parsed when the extendInfo entry is
                // non-empty. parseMyMomentList then stamps this one value on every item instead of
                // reading a per-item identity.
                int identity = 0;
                if (!ValidUtils.isStringEmpty(rsp.extendInfo.get("identity"))) {
                    identity = StringUtils3.safeParseInt(rsp.extendInfo.get("identity"));
                }
                notifyClients(IMomentClient.class, "onQueryMyMomentsListRsp", rsp.result.longValue(), rsp.uid.longValue(), parseMyMomentList(rsp.mList, identity));
            } else if (minType.equals(AddLikeMomentRsp.addLikeMomentRspMinType)) {
                AddLikeMomentRsp rsp = (AddLikeMomentRsp) msg;
                notifyClients(IMomentClient.class, "onAddLikeMomentRsp", rsp.result.intValue(), rsp.mid);
            } else if (minType.equals(DeleteMomentRsp.deleteMomentRspMinType)) {
                DeleteMomentRsp rsp = (DeleteMomentRsp) msg;
                notifyClients(IMomentClient.class, "onDeleteMomentRsp", rsp.result.longValue());
            } else if (minType.equals(MomentDetailListRsp.momentDetailListRspMinType)) {
                MomentDetailListRsp rsp = (MomentDetailListRsp) msg;
                // A type of 0 selects full-content parsing, where compressed content is inflated;
                // any other type makes the parser read the content bytes directly as text. The
                // packet header's app data comes from the context, which is why this handler takes
                // EntContextV2, and it travels to listeners with the result.
                notifyClients(IMomentClient.class, "onQueryMomentDetailListRsp", rsp.result.intValue(), rsp.type.intValue(), parseMomentListWithContent(rsp.mList, rsp.type.intValue() == 0), context.getPacket().head.getAppData());
            } else if (minType.equals(DeleteMomentRsp.deleteMomentRspMinType)) {
            } else if (minType.equals(MomentNotifyRsp.momentNotifyRspMinType)) {
                MomentNotifyRsp rsp = (MomentNotifyRsp) msg;
                Logger2.info(this, "refreshMeRedDot--MomentNotifyRsp = " + rsp.toString(), new Object[0]);

                // Only result 0 sets the persisted live-notify flag to true. A non-zero result
                // leaves the stored flag unchanged rather than clearing it, and listeners are
                // notified in both cases.
                if(rsp.result.longValue() == 0) {
                    setLiveNotify(true);
                }

                notifyClients(IMomentClient.class, "onMomentNotify", rsp.result.longValue());
            } else if (minType.equals(CommentMomentRsp.commentMomentRspMinType)) {
                CommentMomentRsp rsp = (CommentMomentRsp) msg;
                Logger2.info(this, "onReceive: CommentMomentRsp  = " + rsp.toString(), new Object[0]);
                notifyClients(IMomentClient.class, "onCommentNotify", rsp.result.intValue(), rsp.extendInfo.get("errmsg"));
            } else if (minType.equals(MomentCountByUidRsp.countByUidRspMinType)) {
                MomentCountByUidRsp rsp = (MomentCountByUidRsp) msg;
                Logger2.info(this,"onReceive: MomentCountByUidRsp  = "+ rsp.toString(),new Object[0]);
                // A negative count is reported as 0; for example, an intValue of -1 reaches
                // listeners as 0, while 5 is passed through unchanged.
                notifyClients(IMomentClient.class, "onQueryMomentCountByUidRsp", rsp.result.intValue(), rsp.queryUid.longValue(), (rsp.count.intValue() >= 0) ? rsp.count.intValue() : 0);
            }
        }
    }

    /**
     * Failure counterpart of onReceiveWithContext. It matches on request min types rather than
     * response ones and usually calls the same listener method as the success path, with
     * PublishMomentReq.publishMomentReqMinusOne as the result and null or empty payloads.
     * MomentDetailListReq failures instead go to MomentDetailListReqError with the EntError
     * itself. MomentNotifyReq has no branch here, so its failures produce no notification.
     */
    @CoreEvent(value = IEntClient.class)
    public void onError(IEntProtocol msg, EntError err) {
        if (msg.getMaxType().equals(MsgMaxType.msgMaxType)) {
            final Uint32 minType = msg.getMinType();
            if (minType.equals(PublishMomentReq.publishMomentReqMinType)) {
                PublishMomentReq req = (PublishMomentReq) msg;
                Logger2.info(this, "onError: publishMomentReq  = " + req.toString(), new Object[0]);
                // The mid is an empty string, and errmsg is taken from the request's own
                // extendInfo, not from any server reply.
                notifyClients(IMomentClient.class, "onPublishMomentResult", PublishMomentReq.publishMomentReqMinusOne.longValue(), "", req.extendInfo.get("errmsg"));
            } else if (minType.equals(QueryMomentsListReq.queryMomentsListReqMinType)) {
                QueryMomentsListReq req = (QueryMomentsListReq) msg;
                Logger2.info(this, "onError: QueryMomentsListReq  = "+ req.toString(),new Object[0]);
                Logger2.info(this, "onError: QueryMomentsListReq  = "+err,new Object[0]);
                // The list is null and the live count is 0, so listeners cannot tell the list
                // apart from an empty success except by the result code.
                notifyClients(IMomentClient.class, "onQueryMomentsListRsp", PublishMomentReq.publishMomentReqMinusOne.longValue(), null,0);
            } else if (minType.equals(QueryMomentReq.queryMomentReqMinType)) {
                QueryMomentReq req = (QueryMomentReq) msg;
                Logger2.info(this, "onError: QueryMomentReq  = " + req.toString(), new Object[0]);
                notifyClients(IMomentClient.class, "onQueryMomentRsp", PublishMomentReq.publishMomentReqMinusOne.longValue(), null);
            } else if (minType.equals(QueryMyMomentsListReq.queryMyMomentsListReqMinType)) {
                QueryMyMomentsListReq req = (QueryMyMomentsListReq) msg;
                Logger2.info(this, "onError: QueryMyMomentsListReq  = " + req.toString(), new Object[0]);
                // The request's uid is echoed so listeners know which user's list failed; the list
                // itself is null.
                notifyClients(IMomentClient.class, "onQueryMyMomentsListRsp", PublishMomentReq.publishMomentReqMinusOne.longValue(), req.uid.longValue(), null);
            } else if (minType.equals(AddLikeMomentReq.addLikeMomentReqMinType)) {
                AddLikeMomentReq req = (AddLikeMomentReq) msg;
                Logger2.info(this, "onError: AddLikeMomentRsp  = " + req.toString(), new Object[0]);
                notifyClients(IMomentClient.class, "onAddLikeMomentRsp", PublishMomentReq.publishMomentReqMinusOne.longValue(), null);
            } else if (minType.equals(DeleteMomentReq.deleteMomentReqMinType)) {
                DeleteMomentReq req = (DeleteMomentReq) msg;
                Logger2.info(this, "onError: DeleteMomentRsp  = " + req.toString(), new Object[0]);
                notifyClients(IMomentClient.class, "onDeleteMomentRsp",  PublishMomentReq.publishMomentReqMinusOne.longValue());
            } else if (minType.equals(MomentDetailListReq.momentDetailListReqMinType)) {
                MomentDetailListReq req = (MomentDetailListReq) msg;
                Logger2.info(this, "onError: MomentDetailListReq  = " + req.toString(), new Object[0]);
                // This failure is the one case that hands listeners the EntError object instead of
                // a result code.
                notifyClients(IMomentClient.class, "MomentDetailListReqError", err);
            } else if (minType.equals(CommentMomentReq.commentMomentReqMinType)) {
                CommentMomentReq req = (CommentMomentReq) msg;
                Logger2.info(this, "onError: CommentMomentReq  = " + req.toString(), new Object[0]);
                // The result is passed as an int here, in line with the int result that the
                // success branch sends to onCommentNotify.
                notifyClients(IMomentClient.class, "onCommentNotify", PublishMomentReq.publishMomentReqMinusOne.intValue(), req.extendInfo.get("errmsg"));
            } else if (minType.equals(MomentCountByUidReq.countByUidReqMinType)) {
                MomentCountByUidReq req = (MomentCountByUidReq) msg;
                Logger2.info(this,"onError: MomentCountByUidReq  = "+ req.toString(),new Object[0]);
                // Listeners receive only the code, under a method name that differs from the
                // success notification, and no uid or count is included.
                notifyClients(IMomentClient.class, "onQueryMomentCountByUidReq", PublishMomentReq.publishMomentReqMinusOne.longValue());
            }
        }
    }

    /**
     * Builds a PublishMomentReq with announcement in context and name in referId. Unlike the other
     * senders, it goes out through sendWithPolicy with its own DefaultEntRetryPolicy. Its outcome
     * comes back as onPublishMomentResult from either handler.
     */
    @Override
    public void setMomentDescription(String announcement, String name) {
        PublishMomentReq publishMomentReq = new PublishMomentReq();
        publishMomentReq.context = announcement;
        publishMomentReq.referId = name;
        DefaultEntRetryPolicy retry = new DefaultEntRetryPolicy(10000, 2, 0.5F, false);
        CoreManager.getEntCore().sendWithPolicy(publishMomentReq, retry);
        // The request is logged after it has been handed to the ent core.
        Logger2.info(this, "publishMomentReq: req = " + publishMomentReq.toString(), new Object[0]);
    }

    /**
     * Sends a CommentMomentReq whose content field takes the first argument and whose mid field
     * takes the second. The reply, or a send failure, surfaces as onCommentNotify.
     */
    @Override
    public void saveMomentDraft(String momentId, String content) {
        CommentMomentReq commentMomentReq = new CommentMomentReq();
        commentMomentReq.content = momentId;
        commentMomentReq.mid = content;
        sendEntRequest(commentMomentReq);
        Logger2.info(this, "commentMomentReq: req = " + commentMomentReq.toString(), new Object[0]);
    }

    /**
     * Sends a MomentDetailListReq. timeStamp goes to lastMid, momentId to extraId, content to
     * beginTime, beginTime to queryCount and viewType to uid, with each number converted by
     * Uint32.toUInt. Replies arrive as onQueryMomentDetailListRsp.
     */
    @Override
    public String generateMomentId(String timeStamp, String momentId, long content, int beginTime, int viewType) {
        MomentDetailListReq momentDetailListReq = new MomentDetailListReq();

        momentDetailListReq.lastMid = timeStamp;
        momentDetailListReq.extraId = momentId;
        momentDetailListReq.beginTime = Uint32.toUInt(content);
        momentDetailListReq.queryCount = Uint32.toUInt(beginTime);
        momentDetailListReq.uid  = Uint32.toUInt(viewType);

        return sendEntRequest(momentDetailListReq);
    }

    /**
     * Sends a QueryMomentsListReq. lastMomentId fills lastMid, timeStamp fills lastTimeStamp, type
     * fills size, lastTimestamp fills logined and orderMomentId fills firstLogin. Replies arrive
     * as onQueryMomentsListRsp together with the livingCount.
     */
    @Override
    public void publishMoment(String lastMomentId, long timeStamp, int type, int lastTimestamp, int orderMomentId) {
        QueryMomentsListReq qMomentListReq = new QueryMomentsListReq();
        qMomentListReq.lastMid = lastMomentId;
        qMomentListReq.lastTimeStamp = Uint32.toUInt(timeStamp);
        qMomentListReq.size = Uint32.toUInt(type);
        qMomentListReq.logined = Uint32.toUInt(lastTimestamp);
        qMomentListReq.firstLogin = Uint32.toUInt(orderMomentId);
        sendEntRequest(qMomentListReq);
        Logger2.info(this, "moment--QueryMomentsListReq: req = " + qMomentListReq.toString(), new Object[0]);
    }

    /**
     * No request is sent here: the flag and the ImgMsg are relayed straight to listeners as
     * onMomentUpLoadPhotoResult.
     */
    @Override
    public void sendImageMsg(boolean position, ImgMsg imgMsg) {
        notifyClients(IMomentClient.class, "onMomentUpLoadPhotoResult", position, imgMsg);
    }

    /**
     * Sends a QueryMomentReq for the given mid. The single-moment answer arrives as
     * onQueryMomentRsp.
     */
    @Override
    public void deleteMoment(String mid) {
        QueryMomentReq queryMomentReq = new QueryMomentReq();
        queryMomentReq.mid = mid;
        sendEntRequest(queryMomentReq);
        Logger2.info(this, "QueryMomentReq: req = " + queryMomentReq.toString(), new Object[0]);
    }

    /**
     * Sends a QueryMyMomentsListReq. lastTimeStampMe becomes uid, order becomes lastMid, timeStamp
     * becomes beginTime and lastTimestamp becomes queryCount. The reply is onQueryMyMomentsListRsp
     * with that uid echoed back.
     */
    @Override
    public void addComment(long lastTimeStampMe, String order, long timeStamp, int lastTimestamp) {
        QueryMyMomentsListReq qMyMomentListReq = new QueryMyMomentsListReq();
        qMyMomentListReq.lastMid = order;
        qMyMomentListReq.uid = Uint32.toUInt(lastTimeStampMe);
        qMyMomentListReq.queryCount = Uint32.toUInt(lastTimestamp);
        qMyMomentListReq.beginTime = Uint32.toUInt(timeStamp);
        sendEntRequest(qMyMomentListReq);
        Logger2.info(this, "moment--QueryMyMomentsListReq: req = " + qMyMomentListReq.toString(), new Object[0]);
    }

    /**
     * Sends an AddLikeMomentReq carrying likeType and the moment id. The reply is
     * onAddLikeMomentRsp with the mid.
     */
    @Override
    public void setStatusText(int likeType, String id) {
        AddLikeMomentReq addLikeMomentReq = new AddLikeMomentReq();
        addLikeMomentReq.likeType = Uint32.toUInt(likeType);
        addLikeMomentReq.mid = id;
        sendEntRequest(addLikeMomentReq);
        Logger2.info(this, "addLikeMomentReq: req = " + addLikeMomentReq.toString(), new Object[0]);
    }


    /**
     * Sends a DeleteMomentReq for mid. Listeners get onDeleteMomentRsp with only a result code.
     */
    @Override
    public void reportMoment(String mid) {
        DeleteMomentReq deleteMomentReq = new DeleteMomentReq();
        deleteMomentReq.mid = mid;
        sendEntRequest(deleteMomentReq);
        Logger2.info(this, "deleteMomentReq: req = " + deleteMomentReq.toString(), new Object[0]);
    }



    /**
     * Returns the in-memory flag, which starts false and is not persisted, so a new instance
     * starts false again.
     */
    @Override
    public boolean isMomentOpen() {
        return this.redDotShown;
    }
    @Override
    public void setMomentOpen(boolean isShow) {
        redDotShown = isShow;
    }
    /**
     * Returns the value kept in currentPage, which starts at 1 rather than 0 until setUnreadCount
     * is called.
     */
    @Override
    public int getUnreadCount() {
        return this.currentPage;
    }
    @Override
    public void setUnreadCount(int unreadCount) {
        currentPage = unreadCount;
    }

    /**
     * The value is kept only in memory, in pendingCount.
     */
    @Override
    public void setLiveStatus(int type) {
        this.pendingCount = type;
    }
    @Override
    public int getLiveStatus() {
        return pendingCount;
    }
    /**
     * The flag is stored through PreferenceManager2, so it outlives this instance. A successful
     * MomentNotifyRsp also sets it to true.
     */
    @Override
    public void setLiveNotify(boolean isLiving) {
        PreferenceManager2.instance().putBoolean(RED_STATUS_KEY, isLiving);
    }
    /**
     * Returns false when the flag has never been stored.
     */
    @Override
    public boolean isLiveNotify() {
        return PreferenceManager2.instance().getBoolean(RED_STATUS_KEY, false);
    }

    /**
     * Sends a MomentNotifyReq with beginTime taken from time. A reply with result 0 switches the
     * persisted live-notify flag on.
     */
    @Override
    public void setLastReadTime(long time) {
        MomentNotifyReq momentNotifyReq = new MomentNotifyReq();
        momentNotifyReq.beginTime = Uint32.toUInt(time);
        sendEntRequest(momentNotifyReq);
        Logger2.info(this, "QueryMomentNotify: req = " + momentNotifyReq.toString(), new Object[0]);
    }

    /**
     * The field and the preference are updated together so that getTopicId returns the same value
     * after a restart.
     */
    @Override
    public void setTopicId(long time) {
        Logger2.info(this, "setLastUpdateTimeStamp: time " + time, new Object[0]);
        lastUpdateTimeStamp = time;
        PreferenceManager2.instance().putLong(LAST_UPDATE_TIME_KEY, lastUpdateTimeStamp);
    }

    /**
     * Reloads the value from preferences on every call and overwrites the field, so the stored
     * preference is what callers see. It returns 0 if setTopicId was never called.
     */
    @Override
    public long getTopicId() {
        lastUpdateTimeStamp = PreferenceManager2.instance().getLong(LAST_UPDATE_TIME_KEY, 0L);
        Logger2.info(this, "getLastUpdateTimeStamp: time " + lastUpdateTimeStamp, new Object[0]);
        return lastUpdateTimeStamp;
    }

    /**
     * Only keeps the reference for getLiveMsg; no request is sent.
     */
    @Override
    public void sendLiveMsg(LiveMsg liveMsg) {
        this.lastLiveMsg = liveMsg;
    }

    @Override
    public LiveMsg getLiveMsg() {
        return lastLiveMsg;
    }

    /**
     * Sends a MomentCountByUidReq for uid. The reply is onQueryMomentCountByUidRsp with the
     * queried uid and a count that never goes below 0.
     */
    @Override
    public void setLiveId(long uid) {
        MomentCountByUidReq momentCountByUidReq = new MomentCountByUidReq();
        momentCountByUidReq.queryUid = Uint32.toUInt(uid);
        sendEntRequest(momentCountByUidReq);
        Logger2.info(this,"queryMomentCountByUid: req = "+momentCountByUidReq.toString(),new Object[0]);
    }

    /**
     * 解析话题列表
     */
    public List<MomentInfo> parseMomentList(List<Map<String, byte[]>> momentList) {

        // Returns null, not an empty list, when momentList is null or empty. Otherwise it returns
        // a new list that may be shorter than the input.
        List<MomentInfo> data = null;
        if (momentList != null && momentList.size() > 0) {
            MomentInfo momentInfo = null;
            Map<String, byte[]> momentMap = null;
            data = new ArrayList<MomentInfo>();
            // Each map is parsed in its own try block, so an exception logs the error and drops
            // only that item. Null maps are skipped without a log entry.
            for (int i = 0, len = momentList.size(); i < len; i++) {
                try {
                    momentInfo = new MomentInfo();
                    momentMap = momentList.get(i);
                    if(momentMap != null){
                        // Each field falls back to "", 0 or false when its bytes are missing or
                        // empty; otherwise the bytes are decoded as UTF-8 and numbers go through
                        // the safeParse helpers.
                        momentInfo.mid = ValidUtils.isEmpty(momentMap.get("mid")) ? "" : new String(momentMap.get("mid"), "UTF-8");
                        momentInfo.uid = ValidUtils.isEmpty(momentMap.get("uid")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("uid"), "UTF-8"));
                        momentInfo.name = ValidUtils.isEmpty(momentMap.get("name")) ? "" : new String(momentMap.get("name"), "UTF-8");
                        momentInfo.icon = ValidUtils.isEmpty(momentMap.get("icon")) ? "" : new String(momentMap.get("icon"), "UTF-8");
                        momentInfo.timeStamp = ValidUtils.isEmpty(momentMap.get("timeStamp")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("timeStamp"), "UTF-8"));
                        momentInfo.loveNum = ValidUtils.isEmpty(momentMap.get("loveNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("loveNum"), "UTF-8"));
                        momentInfo.commNum = ValidUtils.isEmpty(momentMap.get("commNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("commNum"), "UTF-8"));
                        momentInfo.shareNum = ValidUtils.isEmpty(momentMap.get("shareNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("shareNum"), "UTF-8"));
                        // isMyLove is true only when the value parses to exactly 1; for example
                        // "1" gives true, while "2" or "0" gives false.
                        momentInfo.isMyLove = ValidUtils.isEmpty(momentMap.get("isMyLove")) ? false : StringUtils3.safeParseInt(new String(momentMap.get("isMyLove"), "UTF-8")) == 1;
                        momentInfo.referMid = ValidUtils.isEmpty(momentMap.get("referMid")) ? "" : new String(momentMap.get("referMid"), "UTF-8");
                        momentInfo.referUid = ValidUtils.isEmpty(momentMap.get("referUid")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("referUid"), "UTF-8"));
                        momentInfo.referName = ValidUtils.isEmpty(momentMap.get("referName")) ? "" : new String(momentMap.get("referName"), "UTF-8");
                        momentInfo.referIcon = ValidUtils.isEmpty(momentMap.get("referIcon")) ? "" : new String(momentMap.get("referIcon"), "UTF-8");
                        momentInfo.referIsDelete = ValidUtils.isEmpty(momentMap.get("referIsDelete")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("referIsDelete"), "UTF-8"));
                        momentInfo.isDelete = ValidUtils.isEmpty(momentMap.get("isDelete")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("isDelete"), "UTF-8"));
                        // contentSL and referContentSL hold the uncompressed byte lengths that
                        // inflateContent reads up to. An absent or zero length means that content
                        // block is not parsed at all.
                        momentInfo.originContentLength = ValidUtils.isEmpty(momentMap.get("contentSL")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("contentSL"), "UTF-8"));
                        momentInfo.originReferContentLength = ValidUtils.isEmpty(momentMap.get("referContentSL")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("referContentSL"), "UTF-8"));
                        momentInfo.usercount = ValidUtils.isEmpty(momentMap.get("usercount")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("usercount"), "UTF-8"));
                        momentInfo.identity = ValidUtils.isEmpty(momentMap.get("identity")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("identity"), "UTF-8"));
                        String content = null;
                        // Main content goes through parseMomentMsgs, which also receives this
                        // MomentInfo, whereas refer content below uses parseMsgs only.
                        if (momentInfo.originContentLength > 0) {
                            byte[] bytes = momentMap.get("content");
                            // If the content bytes are missing while the length is positive,
                            // building the ByteArrayInputStream throws a NullPointerException,
                            // which the catch below turns into a dropped item.
                            byte[] outbytes = inflateContent(bytes, momentInfo.originContentLength);
                            // inflateContent can return fewer bytes than the declared length, and
                            // the string is built from whatever was inflated.
                            content = new String(outbytes, "UTF-8");
                            if (content != null && content.length() > 0) {
                                List<Msg> msgs = MsgParserManager.getInstance().parseMomentMsgs(content,momentInfo);
                                if (msgs != null && msgs.size() > 0) {
                                    // MsgList is left null when the parser yields no messages.
                                    momentInfo.MsgList = new ArrayList<Msg>();
                                    momentInfo.MsgList.addAll(msgs);
                                }
                            }
                        }
                        content = null;
                        if (momentInfo.originReferContentLength > 0) {
                            byte[] bytes = momentMap.get("referContent");
                            byte[] outbytes = inflateContent(bytes, momentInfo.originReferContentLength);
                            content = new String(outbytes, "UTF-8");
                            if (content != null && content.length() > 0) {
                                List<Msg> msgs = MsgParserManager.getInstance().parseMsgs(content);
                                if (msgs != null && msgs.size() > 0) {
                                    // referMsgList is created only when there are messages, so it
                                    // stays null for moments without refer content.
                                    if(momentInfo.referMsgList == null){
                                        momentInfo.referMsgList = new ArrayList<Msg>();
                                    }
                                    momentInfo.referMsgList.addAll(msgs);
                                }
                            }
                        }
                        if(!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug(this, "data=" + momentMap + " momentInfo=" + momentInfo, new Object[0]);
                        }
                        // An item is added only after both content blocks finish. An exception in
                        // decoding, inflating or message parsing discards the whole item.
                        data.add(momentInfo);
                    }
                } catch (Exception e) {
                    Logger2.error(this, e);
                }
            }
        }
        return data;
    }

    /**
     * Variant used for detail lists. When fullcontent is true, content with a positive declared
     * length is inflated; otherwise the content bytes are decoded directly as UTF-8 text. Both
     * content and refer content are parsed with parseMsgs, and usercount is not read.
     */
    public List<MomentInfo> parseMomentListWithContent(List<Map<String, byte[]>> momentList, boolean fullcontent) {

        // Returns null for a null or empty input, like the other list parsers.
        List<MomentInfo> data = null;
        if (momentList != null && momentList.size() > 0) {
            MomentInfo momentInfo = null;
            Map<String, byte[]> momentMap = null;
            data = new ArrayList<MomentInfo>();
            // A failure in one map is logged and that item is skipped; the remaining maps are
            // still parsed.
            for (int i = 0, len = momentList.size(); i < len; i++) {
                try {
                    momentInfo = new MomentInfo();
                    momentMap = momentList.get(i);
                    if(momentMap != null){
                        momentInfo.mid = ValidUtils.isEmpty(momentMap.get("mid")) ? "" : new String(momentMap.get("mid"), "UTF-8");
                        momentInfo.uid = ValidUtils.isEmpty(momentMap.get("uid")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("uid"), "UTF-8"));
                        momentInfo.name = ValidUtils.isEmpty(momentMap.get("name")) ? "" : new String(momentMap.get("name"), "UTF-8");
                        momentInfo.icon = ValidUtils.isEmpty(momentMap.get("icon")) ? "" : new String(momentMap.get("icon"), "UTF-8");
                        momentInfo.timeStamp = ValidUtils.isEmpty(momentMap.get("timeStamp")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("timeStamp"), "UTF-8"));
                        momentInfo.loveNum = ValidUtils.isEmpty(momentMap.get("loveNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("loveNum"), "UTF-8"));
                        momentInfo.commNum = ValidUtils.isEmpty(momentMap.get("commNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("commNum"), "UTF-8"));
                        momentInfo.shareNum = ValidUtils.isEmpty(momentMap.get("shareNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("shareNum"), "UTF-8"));
                        momentInfo.isMyLove = ValidUtils.isEmpty(momentMap.get("isMyLove")) ? false : StringUtils3.safeParseInt(new String(momentMap.get("isMyLove"), "UTF-8")) == 1;
                        momentInfo.referMid = ValidUtils.isEmpty(momentMap.get("referMid")) ? "" : new String(momentMap.get("referMid"), "UTF-8");
                        momentInfo.referUid = ValidUtils.isEmpty(momentMap.get("referUid")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("referUid"), "UTF-8"));
                        momentInfo.referName = ValidUtils.isEmpty(momentMap.get("referName")) ? "" : new String(momentMap.get("referName"), "UTF-8");
                        momentInfo.referIcon = ValidUtils.isEmpty(momentMap.get("referIcon")) ? "" : new String(momentMap.get("referIcon"), "UTF-8");
                        momentInfo.referIsDelete = ValidUtils.isEmpty(momentMap.get("referIsDelete")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("referIsDelete"), "UTF-8"));
                        momentInfo.isDelete = ValidUtils.isEmpty(momentMap.get("isDelete")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("isDelete"), "UTF-8"));
                        momentInfo.originContentLength = ValidUtils.isEmpty(momentMap.get("contentSL")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("contentSL"), "UTF-8"));
                        momentInfo.originReferContentLength = ValidUtils.isEmpty(momentMap.get("referContentSL")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("referContentSL"), "UTF-8"));
                        momentInfo.identity = ValidUtils.isEmpty(momentMap.get("identity")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("identity"), "UTF-8"));
                        String content = null;
                        // For example, with fullcontent true and contentSL 120, the bytes are
                        // inflated to up to 120 bytes before decoding. With fullcontent false, the
                        // same bytes are taken as text without inflating.
                        if (momentInfo.originContentLength > 0 && fullcontent) {
                            byte[] bytes = momentMap.get("content");
                            byte[] outbytes = inflateContent(bytes, momentInfo.originContentLength);
                            content = new String(outbytes, "UTF-8");
                        }else{
                            // This branch also covers a zero or absent contentSL in full mode,
                            // giving "" when there are no content bytes.
                            content = ValidUtils.isEmpty(momentMap.get("content")) ? "" : new String(momentMap.get("content"), "UTF-8");
                        }
                        // Parsing runs on the text from either branch, and MsgList stays null if
                        // nothing is parsed.
                        if (content != null && content.length() > 0) {
                            List<Msg> msgs = MsgParserManager.getInstance().parseMsgs(content);
                            if (msgs != null && msgs.size() > 0) {
                                momentInfo.MsgList = new ArrayList<Msg>();
                                momentInfo.MsgList.addAll(msgs);
                            }
                        }
                        content = null;
                        // Refer content follows the same choice between inflating and reading the
                        // raw bytes, keyed on referContentSL and fullcontent.
                        if (momentInfo.originReferContentLength > 0 && fullcontent) {
                            byte[] bytes = momentMap.get("referContent");
                            byte[] outbytes = inflateContent(bytes, momentInfo.originReferContentLength);
                            content = new String(outbytes, "UTF-8");
                        }else{
                            content = ValidUtils.isEmpty(momentMap.get("referContent")) ? "" : new String(momentMap.get("referContent"), "UTF-8");
                        }
                        if (content != null && content.length() > 0) {
                            List<Msg> msgs = MsgParserManager.getInstance().parseMsgs(content);
                            if (msgs != null && msgs.size() > 0) {
                                // Here referMsgList is always a fresh list when messages exist,
                                // rather than being created lazily.
                                momentInfo.referMsgList = new ArrayList<Msg>();
                                momentInfo.referMsgList.addAll(msgs);
                            }
                        }
                        if(!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug(this, "data=" + momentMap + " momentInfo=" + momentInfo, new Object[0]);
                        }
                        // The item is added only after both content blocks succeed.
                        data.add(momentInfo);
                    }
                } catch (Exception e) {
                    Logger2.error(this, e);
                }
            }
        }
        return data;
    }

    /**
     * 解析话题列表
     */
    public List<MomentInfo> parseMyMomentList(List<Map<String, byte[]>> momentList, int identity) {

        // Same field decoding as parseMomentList and returns null on a null or empty input. The
        // difference is that the identity argument is applied to every item instead of a per-item
        // identity field.
        List<MomentInfo> data = null;
        if (momentList != null && momentList.size() > 0) {
            MomentInfo momentInfo = null;
            Map<String, byte[]> momentMap = null;
            data = new ArrayList<MomentInfo>();
            for (int i = 0, len = momentList.size(); i < len; i++) {
                try {
                    momentInfo = new MomentInfo();
                    momentMap = momentList.get(i);
                    if(momentMap != null){
                        momentInfo.mid = ValidUtils.isEmpty(momentMap.get("mid")) ? "" : new String(momentMap.get("mid"), "UTF-8");
                        momentInfo.uid = ValidUtils.isEmpty(momentMap.get("uid")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("uid"), "UTF-8"));
                        momentInfo.name = ValidUtils.isEmpty(momentMap.get("name")) ? "" : new String(momentMap.get("name"), "UTF-8");
                        momentInfo.icon = ValidUtils.isEmpty(momentMap.get("icon")) ? "" : new String(momentMap.get("icon"), "UTF-8");
                        momentInfo.timeStamp = ValidUtils.isEmpty(momentMap.get("timeStamp")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("timeStamp"), "UTF-8"));
                        momentInfo.loveNum = ValidUtils.isEmpty(momentMap.get("loveNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("loveNum"), "UTF-8"));
                        momentInfo.commNum = ValidUtils.isEmpty(momentMap.get("commNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("commNum"), "UTF-8"));
                        momentInfo.shareNum = ValidUtils.isEmpty(momentMap.get("shareNum")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("shareNum"), "UTF-8"));
                        momentInfo.isMyLove = ValidUtils.isEmpty(momentMap.get("isMyLove")) ? false : StringUtils3.safeParseInt(new String(momentMap.get("isMyLove"), "UTF-8")) == 1;
                        momentInfo.referMid = ValidUtils.isEmpty(momentMap.get("referMid")) ? "" : new String(momentMap.get("referMid"), "UTF-8");
                        momentInfo.referUid = ValidUtils.isEmpty(momentMap.get("referUid")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("referUid"), "UTF-8"));
                        momentInfo.referName = ValidUtils.isEmpty(momentMap.get("referName")) ? "" : new String(momentMap.get("referName"), "UTF-8");
                        momentInfo.referIcon = ValidUtils.isEmpty(momentMap.get("referIcon")) ? "" : new String(momentMap.get("referIcon"), "UTF-8");
                        momentInfo.referIsDelete = ValidUtils.isEmpty(momentMap.get("referIsDelete")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("referIsDelete"), "UTF-8"));
                        momentInfo.isDelete = ValidUtils.isEmpty(momentMap.get("isDelete")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("isDelete"), "UTF-8"));
                        momentInfo.originContentLength = ValidUtils.isEmpty(momentMap.get("contentSL")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("contentSL"), "UTF-8"));
                        momentInfo.originReferContentLength = ValidUtils.isEmpty(momentMap.get("referContentSL")) ? 0 : StringUtils3.safeParseInt(new String(momentMap.get("referContentSL"), "UTF-8"));
                        momentInfo.usercount = ValidUtils.isEmpty(momentMap.get("usercount")) ? 0 : StringUtils3.safeParseLong(new String(momentMap.get("usercount"), "UTF-8"));
                        // Every item gets the identity value from the response's extendInfo, which
                        // defaults to 0.
                        momentInfo.identity = identity;
                        String content = null;
                        // Content is inflated only when contentSL is positive; a missing content
                        // entry then throws, which drops the item.
                        if (momentInfo.originContentLength > 0) {
                            byte[] bytes = momentMap.get("content");
                            byte[] outbytes = inflateContent(bytes, momentInfo.originContentLength);
                            content = new String(outbytes, "UTF-8");
                            if (content != null && content.length() > 0) {
                                List<Msg> msgs = MsgParserManager.getInstance().parseMomentMsgs(content, momentInfo);
                                if(msgs!=null&&msgs.size()>0){
                                    momentInfo.MsgList = new ArrayList<Msg>();
                                    momentInfo.MsgList.addAll(msgs);
                                }
                            }
                        }
                        content = null;
                        // Refer content is parsed with parseMsgs, and the list is created lazily
                        // as in parseMomentList.
                        if (momentInfo.originReferContentLength > 0) {
                            byte[] bytes = momentMap.get("referContent");
                            byte[] outbytes = inflateContent(bytes, momentInfo.originReferContentLength);
                            content = new String(outbytes, "UTF-8");
                            if (content != null && content.length() > 0) {
                                List<Msg> msgs = MsgParserManager.getInstance().parseMsgs(content);
                                if(msgs!=null && msgs.size()>0){
                                    if(momentInfo.referMsgList==null){
                                        momentInfo.referMsgList = new ArrayList<Msg>();
                                    }
                                    momentInfo.referMsgList.addAll(msgs);
                                }
                            }
                        }
                        if(!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug(this, "data=" + momentMap + " momentInfo=" + momentInfo, new Object[0]);
                        }
                        // Only fully parsed items reach the result list.
                        data.add(momentInfo);
                    }
                } catch (Exception e) {
                    Logger2.error(this, e);
                }
            }
        }
        return data;
    }

    // inflates compressed content back to its original size
    public byte[] inflateContent(byte[] data, int size) {

        // The read buffer is capped at 4096 bytes. For example, size 100 gives a 100-byte buffer,
        // while size 10000 gives a 4096-byte buffer filled over three reads of at most 4096, 4096
        // and 1808 bytes. The callers only invoke this with a positive size.
        byte[] chunk = new byte[Math.min(size, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The no-argument Inflater expects zlib-wrapped data with a header and checksum, not raw
        // deflate output.
        InflaterInputStream in = new InflaterInputStream(
                new ByteArrayInputStream(data), new Inflater());
        try {
            int total = 0;
            // Each read is limited to the bytes still missing, so the output never exceeds size
            // even when the stream holds more data.
            while (total < size) {
                try {
                    int n = in.read(chunk, 0, Math.min(chunk.length, size - total));
                    // End of stream before size is reached leaves a short result instead of
                    // failing.
                    if (n == -1) {
                        break;
                    }
                    out.write(chunk, 0, n);
                    total += n;
                } catch (Throwable t) {
                    Logger2.error(this, t);
                    break;
                }
            }
            // A length mismatch is only logged as a warning, so the returned array can be shorter
            // than size.
            if (total != size) {
                Logger2.warn(this, "GetTapeRsp diff size = " + size + ", read = " + total, new Object[0]);
            } else {
                if(!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "GetTapeRsp size = " + size, new Object[0]);
                }
            }
        } finally {
            try {
                // The stream is closed in finally, so it is closed even when the read loop ends
                // early.
                in.close();
            } catch (Throwable t) {
                Logger2.error(this, t);
            }
        }

        // Returns whatever was collected: size bytes on success, fewer after an early end or an
        // error.
        return out.toByteArray();
    }

}
