/*
 * Implements the one-to-one chat core. A main-looper handler receives IM SDK callbacks, incoming
 * batches become Im1v1MsgInfo records that are saved through dbCore, and results go out to
 * IIm1v1MsgClient observers. currentSeq holds a pair of global sequence numbers that marks how far
 * messages have been pulled. It is loaded from the database, advanced as messages arrive,
 * persisted with saveMaxSeq and used as the start of each pull request. Outgoing text, image and
 * voice messages are created and saved locally, then handed to the MsgTransport queue, which a
 * scheduled task drains one message per second toward ImChat.sendMessage. Database answers arrive
 * as events: a method registers a one-shot observer with NotificationCenter, calls dbCore, and the
 * observer forwards the result and unregisters itself.
 */
package com.yy.core.im.core;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;

import com.im.outlet.ImModule;
import com.im.outlet.SeqHelper;
import com.im.outlet.imchat.ImChat;
import com.im.outlet.user.ImUser;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.base.ImUserInfo;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.http.HttpFileDownloader;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.platform.Optional;
import com.yy.common.richtext.media.ImCacheSetting;
import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.common.util.FP;
import com.yy.common.util.MD5Utils;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.beardb.DbManager;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.MaxSeqInfo;
import com.garvato.core.CoreError;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.ImAuthCore;
import com.yy.core.im.ImBean;
import com.yy.core.im.ImTipsManager;
import com.yy.core.im.nofity.IImAuthNotify;
import com.yy.core.morning.MorningManager;
import com.yy.core.uploadmedia.UploadMediaUtils;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.UserInfo;
import com.yy.mobile.YYHandler;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.ResponseBody;

import retrofit2.Response;

@DartsRegister(dependent = {IIm1v1Core.class})
public class Im1v1CoreImpl implements IIm1v1Core {
    private static final String TAG = "Im1v1CoreImpl";
    // Messages pulled with no stored position start this many sequence numbers below the server's
    // reported seqId, clamped at 0; a server seqId of 120 gives a start of 100.
    private static final int SEQ_OFFSET = 20;
    // Prefixes of per-buddy CommonPref flag keys; readedCountKey and firstUnreadKey append the
    // buddy uid so each buddy gets its own flag.
    private static final String FIRST_UNREAD_KEY = "bug_fix_readed_state_first_unread";
    // Own IM id delivered by the 42045 handler. MsgTransport uses it as the sender id when no
    // current UserInfo is cached, and logout or an account switch sets it back to 0.
    private static long myImId = 0L;
    // Counter for local message seqIds. createMsgInfo seeds it on first use and post-increments
    // it, syncMultipleDevicesMsgState sends its current value, and logout or an account switch
    // resets it to 0.
    public static long localSeqId = 0L;
    private static final String READED_COUNT_KEY = "bug_fix_readed_state_count";

    private IImDbCore dbCore;
    // Held only in memory by the getters and setters below; nothing in this class persists or
    // resets these two values.
    private long cachedValue;
    private long cachedExtraValue;

    public static IIm1v1Core getInstance() {
        return Holder.instance;
    }

    // Field initializers such as handler run before this body, so the handler passed to
    // ImModule.addHandler is already built even though it is declared further down.
    public Im1v1CoreImpl() {
        NotificationCenter.INSTANCE.addObserver(this);
        dbCore = DbManager.getImDb();
        ImModule.addHandler(handler);
        DbManager.init();
    }

    @Override
    public long getLastReadTime() {
        return cachedValue;
    }

    @Override
    public long getLastSyncTime() {
        return cachedExtraValue;
    }

    @Override
    public void setLastSyncTime(long cachedExtraValue) {
        this.cachedExtraValue = cachedExtraValue;
    }

    @Override
    public void setLastReadTime(long cachedValue) {
        this.cachedValue = cachedValue;
    }

    // Returns the live per-buddy set from buddyMsgIds, creating an empty one on first access, so
    // anything a caller adds changes the stored set. onQueryFriendMsgBySeqID adds message seqIds
    // to it and reset() clears all sets.
    @Override
    public HashSet<Long> getBlockedUids(long buddyUid) {
        if (!buddyMsgIds.containsKey(buddyUid)) {
            buddyMsgIds.put(buddyUid, new HashSet<>());
        }
        return buddyMsgIds.get(buddyUid);
    }

    // Lazy holder: the single instance, together with the constructor's observer and handler
    // registration, is created on the first getInstance call.
    public static class Holder {
        public static IIm1v1Core instance = new Im1v1CoreImpl();
    }

    // Holds the subscriptions of the max-seq queries. onImLogout and resetIm dispose it, and
    // resetIm installs a fresh one, because a disposed CompositeDisposable immediately disposes
    // anything added to it later.
    private CompositeDisposable disposables = new CompositeDisposable();
    // Highest (maxSeq1, maxSeq2) global pair known locally, compared by maxSeq1 first and by
    // maxSeq2 only on a tie. It is null until loaded or rebuilt, and set back to null on logout or
    // an account switch.
    private MaxSeqInfo currentSeq;
    // Per-buddy highest pair of the last successfully saved batch, filled in handleMsgs and read
    // by deleteConversation to tell the server how far that buddy's messages were handled.
    private Map<Long, Pair<Long, Long>> buddySeqPairs = new HashMap<>();
    // Receives IM SDK messages on the main looper; each annotated method handles the numeric
    // message code given in its annotation.
    private YYHandler handler = new YYHandler(Looper.getMainLooper()) {
        // Advances and persists currentSeq with the global pair carried by the alert, then asks
        // the database for the friend's message with seqIdEx. The answer comes back in
        // onQueryFriendMsgBySeqID, which attaches alertWord to that message or parks it in
        // antiBeanInfos.
        @MessageHandler(message = 41029)
        public void onImAnalyzerMsgAlert(byte resType, long fromId, long seqId, long seqIdEx
                , int sendTime, String alertWord, long globSeqID, long globSeqIdex) {
            MLog.info(this, "queryFriendMsgBySeqID id=16842960 mFromId =" + fromId
                    + " mResType=" + resType + " mAlertWords="
                    + alertWord + "seqId ==" + globSeqID + "seqIdEx ==" + globSeqIdex);

            // updateMaxSeq runs right away and mutates currentSeq. The filter lets the save run
            // only when the pair really advanced, so an older or equal alert writes nothing.
            Single.just(updateMaxSeq(currentSeq, globSeqID, globSeqIdex))
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(@NonNull Boolean aBoolean) throws Exception {
                            return aBoolean;
                        }
                    }).flatMap(new Function<Boolean, Maybe<MaxSeqInfo>>() {
                @Override
                public Maybe<MaxSeqInfo> apply(
                        @NonNull Boolean aBoolean) throws Exception {
                    return dbCore.saveMaxSeq(currentSeq);
                }
            }).subscribe(new Consumer<MaxSeqInfo>() {
                @Override
                public void accept(@NonNull MaxSeqInfo info) throws Exception {
                    MLog.debug(TAG, "save MaxSeqInfo seq1 :" + info.maxSeq1 + " seq2 :" + info.maxSeq2);
                }
            }, Functions.ERROR_CONSUMER);

            dbCore.queryFriendMsgBySeqId(fromId, seqIdEx, alertWord);
        }

        // Once the buddy list arrives, asks for the own IM id through release() and then starts
        // the offline pull, which reloads currentSeq from the database first.
        @MessageHandler(message = 42006)
        public void onImGetBuddyListRes(List<Integer> blockUid, List<Integer> blankUid, Map<Integer, ImUserInfo.ImUserBuddys> buddyList, Map<Integer, String> folderList) {
            MLog.debug(TAG, "onImGetBuddyListRes blockUid = " + blockUid
                    + ", blankUid = " + blankUid + ", buddyList = " + buddyList
                    + ", folderList = " + folderList);
            MLog.info("imcore", "Im1v1CoreImpl onImGetBuddyListRes sucess and requestMyYYId");
            release();
            pullOfflineMsgs();
        }

        // Result of a login pull. handleMsgs receives both the messages and the per-buddy read
        // positions, so read states are applied as well as messages saved.
        @MessageHandler(message = 41010)
        public void onPullLoginImMessage(long seqId, long seqIdEx, Map<Long, ImChatProtocol.ClientImChatMsgList> chatmsg, Map<Long, Pair<Long, Long>> readSrv) {
            MLog.info(TAG,
                    "onPullLoginImMessage seqSrv = " + seqId + ", seqSrvEx = " + seqIdEx + "   ChatMsg ,size="
                            + chatmsg.size() + "   ReadSrv.size=" + readSrv.size());
            handleMsgs(chatmsg, readSrv, false);

        }

        // With a usable local position, this handler reconciles it with the server's pair and then
        // asks the SDK to sync from currentSeq. With none (null, or both parts 0), it rebuilds the
        // position SEQ_OFFSET below the server seqId and pulls from there.
        @MessageHandler(message = 41008)
        public void onNewMsgNotify(long seqId, long seqIdEx) {
            Long myUid = AuthCore.getInstance().getUid();
            MLog.info(TAG, "onNewMsgNotify seqId = " + seqId + ", seqIdex = " + seqIdEx);
            // A position of (0, 0) counts as unknown, the same as null.
            if(currentSeq != null && (currentSeq != null && (currentSeq.maxSeq1 != 0 || currentSeq.maxSeq2 != 0))) {
                MLog.info(TAG, "onNewMsgNotify mCurrentSeq.maxSeq1 = " + currentSeq.maxSeq1
                        + ", mCurrentSeq.maxSeq2 = " + currentSeq.maxSeq2 + ", userid = " + myUid);
                syncMaxSeqIfNeeded(seqId, seqIdEx, new Runnable() {
                    @Override
                    public void run() {
                        // Reads currentSeq only when it runs, so it sends the replaced value
                        // whenever syncMaxSeqIfNeeded had to correct the position first.
                        ImChat.syncMaxSeq(currentSeq.maxSeq1, currentSeq.maxSeq2);
                    }
                });
            } else {
                MLog.info(TAG, "onNewMsgNotify current is NULL or mCurrentSeq = " + currentSeq);
                currentSeq = new MaxSeqInfo(1);
                // Example: seqId 125 gives 105; seqId 12 would go below zero, so the start becomes
                // 0.
                currentSeq.maxSeq1 = seqId - SEQ_OFFSET >= 0 ? (int) (seqId - SEQ_OFFSET) : 0;
                currentSeq.maxSeq2 = seqIdEx;
                MLog.info(TAG, "onNewMsgNotify currentseq null to pull seq = " + currentSeq.maxSeq1 +
                        ", seqex = " + currentSeq.maxSeq2 + ", userid = " + myUid);
                // Passes a null session list, whereas loginPullImMsg passes an empty one.
                loginPullImMsgFromServer(myUid, currentSeq.maxSeq1, currentSeq.maxSeq2, null);
            }
        }

        // Detects a local position that is ahead of the server's pair and corrects it before
        // running callback. With local (100, 5), a server pair of (101, 0) or (100, 7) needs
        // nothing and callback runs inside the filter. A server pair of (100, 3) or (99, 9)
        // triggers a reload from the database.
        private void syncMaxSeqIfNeeded(final long seqId, final long seqIdEx, Runnable callback) {
            boolean maxSeq1Greater = currentSeq.maxSeq1 > seqId;
            boolean maxSeq2Greater = currentSeq.maxSeq1 == seqId && currentSeq.maxSeq2 > seqIdEx;
            // 本地seq比服务器大时从数据库重新读取最大seq
            final boolean needFixCurrentSeq = maxSeq1Greater || maxSeq2Greater;
            disposables.add(
                    Single.just(needFixCurrentSeq)
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(@NonNull Boolean aBoolean) throws Exception {
                            // When no correction is needed, the callback runs here and the filter
                            // ends the chain empty, so the later doAfterSuccess does not run it a
                            // second time.
                            if(!aBoolean) {
                                if(callback != null) {
                                    callback.run();
                                }
                            }

                            return aBoolean;
                        }
                    })
                    .flatMap(new Function<Boolean, Maybe<Optional<MaxSeqInfo>>>() {
                        @Override
                        public Maybe<Optional<MaxSeqInfo>> apply(
                                @NonNull Boolean aBoolean) throws Exception {
                            return dbCore.queryMaxSeq(1);
                        }
                    }).map(new Function<Optional<MaxSeqInfo>, MaxSeqInfo>() {
                        @Override
                        public MaxSeqInfo apply(@NonNull final Optional<MaxSeqInfo> maxSeqInfo)
                            throws Exception {
                            // The stored pair is kept only when it is strictly behind the server's
                            // pair; otherwise, or when nothing is stored, the position drops to
                            // (0, 0). With a server pair of (100, 3), stored (90, 0) is kept and
                            // stored (100, 5) gives (0, 0).
                            boolean needFix = false;

                            if(maxSeqInfo.isPresent()) {
                                MaxSeqInfo dbMaxSeq = maxSeqInfo.get();
                                if(dbMaxSeq != null) {
                                    // 数据库中的seq小于服务器时使用数据库的seq，否则重置为0
                                    needFix = dbMaxSeq.maxSeq1 < seqId
                                            || dbMaxSeq.maxSeq1 == seqId && dbMaxSeq.maxSeq2 < seqIdEx;
                                }
                            }

                            // get() is reached only when needFix is true, and that requires a
                            // present value.
                            MaxSeqInfo fixSeq = needFix ? maxSeqInfo.get() :
                                    new MaxSeqInfo(1, 0, 0);

                            MLog.info(TAG, "fixLocalMaxSeq seq1 :" + fixSeq.maxSeq1 + " seq2 :" + fixSeq.maxSeq2);
                            return fixSeq;
                        }
                    })
                    .doAfterSuccess(new Consumer<MaxSeqInfo>() {
                        @Override
                        public void accept(@NonNull MaxSeqInfo maxSeqInfo) throws Exception {
                            // doAfterSuccess runs after the subscriber below has assigned
                            // currentSeq = fixSeq, so the callback already reads the corrected
                            // pair.
                            if(callback != null) {
                                callback.run();
                            }
                        }
                    })
                    .subscribe(new Consumer<MaxSeqInfo>() {
                        @Override
                        public void accept(
                                @NonNull MaxSeqInfo fixSeq) throws Exception {
                            currentSeq = fixSeq;
                        }
                    })
        );
        }

        // Result of a plain pull. No read positions come with it, so handleMsgs leaves read states
        // alone, and the batch is passed on as not a sync.
        @MessageHandler(message = 41009)
        public void onPullImChatMsgRes(long seqid, long seqidex,
                                       Map<Long, ImChatProtocol.ClientImChatMsgList> chatmsg) {
            MLog.info(TAG, "onPullImChatMsgRes seqId :" + seqid + " seqIdEx :" + seqidex);
            handleMsgs(chatmsg, null, false);
        }

        // Another device reported this friend as read, so the local history is cleared and
        // observers learn that every message from that friend is read; seqId is only logged.
        @MessageHandler(message = 42031)
        public void onMutualLoginSyncReadInfo(long friendId, long seqId) {
            dbCore.clearHistory(friendId);
            MLog.info(TAG, "onMutualLoginSyncReadInfo friednUid = " + friendId + ", seqId = " + seqId);
            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                    .onBuddyAllMsgReaded(friendId);
        }

        // The server acknowledged a sent message. The UI is told first, then the database row
        // keyed by receiver and local seqId gets the global pair, and MorningManager records a
        // reply at the current time.
        @MessageHandler(message = 41007)
        public void onSendChatMsgRes(long mReceiveUid, long mSeqId,
                                     byte mResType, int mRecvSeqID, String mErrMsg,
                                     long mLastestGlobSeqId, long ExGlobSeqID) {
            MLog.info(TAG, "onSendChatMsgRes receiveuid = " + mReceiveUid
                    + ", seqId = " + mSeqId + ", GlobSeqId = " + mLastestGlobSeqId);
            //发往前端进行显示
            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                    .onSendMsgResult(true, mReceiveUid, mSeqId);
            dbCore.updateSendResult(mReceiveUid, mSeqId, mLastestGlobSeqId, ExGlobSeqID);
            MorningManager.getInstance().doAfterReply(mReceiveUid, System.currentTimeMillis());
        }

        // Marks the timed-out message with send status 32, the same value the transport and upload
        // paths use for a failed send; msgSeqId is not used.
        @MessageHandler(message = 41018)
        public void onSendImChatTimeout(int peerUid, long localSeq, long msgSeqId) {
            MLog.info(TAG, "onSendImChatTimeout peerUid = " + peerUid + ", localSeqId = " + localSeq);
            dbCore.updateSendStatus(peerUid, localSeq, 32);
        }

        // Reloads currentSeq from the database, then decides whether a login pull is needed. It
        // does so by comparing the local position and the synced buddy's last-read message with
        // the notified values.
        @MessageHandler(message = 41020)
        public void onNewMsgAndReadInfoNotify(final long seqid, final long seqidex, final int lastestSyncBuddyUid,
                                              final long lastestSyncReadSeqId) {
            MLog.info(TAG, "onNewMsgAndReadInfoNotify seqid = " + seqid + ", seqidex = " + seqidex
                    + ", lastestSyncBuddyUid = " + lastestSyncBuddyUid + ", lastestSyncReadSeqId = " + lastestSyncReadSeqId);

            queryMaxSeqThen(new Runnable() {
                @Override
                public void run() {
                    Long myUid = AuthCore.getInstance().getUid();
                    if(currentSeq != null && (currentSeq != null && (currentSeq.maxSeq1 != 0 || currentSeq.maxSeq2 != 0))) {
                        // One-shot observer for the buddy's last-read query. Events for other
                        // buddies are ignored, and it unregisters as soon as the synced buddy's
                        // answer arrives, whether or not the query succeeded.
                        Object onQueryBuddyLastedReadedMsgSeq = new Object() {
                            @CoreEvent(value = IImDbClient.class)
                            public void onQueryBuddyLastedReadedMsgSeq(boolean success, int buddyUid, Im1v1MsgInfo info) {
                                MLog.info(TAG, "onNewMsgAndReadInfoNotify current is not NULL, buddy = " + buddyUid + ", info= " + info + ", success = " + success);
                                if(buddyUid == lastestSyncBuddyUid) {
                                    NotificationCenter.INSTANCE.removeObserver(this);
                                    if(success && info != null) {
                                        // The pull is skipped only when SeqHelper.compare puts the
                                        // local pair ahead of the notified pair and the stored
                                        // last-read seqId is greater than the synced one. Every
                                        // other case, including equal values, pulls again.
                                        if (SeqHelper.compare(currentSeq.maxSeq1, currentSeq.maxSeq2, seqid, seqidex) > 0
                                                && info.getSeqId() > lastestSyncReadSeqId) {
                                            MLog.info(TAG, "onNewMsgAndReadInfoNotify not login pull im msg, lastestSyncReadSeqId =  " + lastestSyncReadSeqId);
                                        } else {
                                            loginPullImMsg();
                                            MLog.info(TAG, "onNewMsgAndReadInfoNotify login pull im msg");
                                        }
                                    } else {
                                        MLog.error(TAG, "onQueryBuddyLastedReadedMsgSeq fail, buddyid = " + buddyUid);
                                    }
                                }
                            }
                        };
                        // Registered before the query runs, so the answer cannot arrive while
                        // nobody listens.
                        NotificationCenter.INSTANCE.addObserver(onQueryBuddyLastedReadedMsgSeq);
                        dbCore.queryBuddyLastReadedMsgSeq(lastestSyncBuddyUid);
                    } else {
                        MLog.info(TAG, "onNewMsgAndReadInfoNotify current is NULL or currentseq  = " + currentSeq);
                        // Same rebuild as in onNewMsgNotify: start SEQ_OFFSET below the notified
                        // seqid, clamped at 0.
                        currentSeq = new MaxSeqInfo(1);
                        currentSeq.maxSeq1 = seqid - SEQ_OFFSET >= 0 ? (int) (seqid - SEQ_OFFSET) : 0;
                        currentSeq.maxSeq2 = seqidex;
                        MLog.info(TAG, "onNewMsgAndReadInfoNotify currentseq null to pull seq = " + currentSeq.maxSeq1 +
                                ", seqex = " + currentSeq.maxSeq2 + ", userid = " + myUid);
                        loginPullImMsgFromServer(myUid, currentSeq.maxSeq1, currentSeq.maxSeq2, null);
                    }
                }
            });
        }

        // Stores the own IM id in the static myImId, which MsgTransport falls back on when no
        // UserInfo is cached.
        @MessageHandler(message = 42045)
        public void onGetMyImIdRes(long YYId) {
            myImId = YYId;
        }
    };


    // Advances current in place when (seq, exSeq) is greater, comparing seq first and exSeq only
    // on a tie, and returns whether it moved. With current (10, 4): (11, 0) and (10, 5) return
    // true and replace both parts; (10, 4) and (9, 99) return false. A null current logs and
    // returns false.
    private boolean updateMaxSeq(MaxSeqInfo current, long seq, long exSeq) {
        if(current != null) {
            if (seq > current.maxSeq1) {
                current.maxSeq1 = seq;
                current.maxSeq2 = exSeq;
                return true;
            } else if (seq == current.maxSeq1) {
                if (exSeq > current.maxSeq2) {
                    current.maxSeq1 = seq;
                    current.maxSeq2 = exSeq;
                    return true;
                }
            } else {
                MLog.info(TAG, "seqid = " + seq + ", exseqid = " + exSeq);
                MLog.info(TAG, "mCurrentSeq.maxSeq1 = " + current.maxSeq1
                        + ", mCurrentSeq.maxSeq2 = " + current.maxSeq2);
            }
        } else {
            MLog.error(TAG, "computeSequence error, current seq is NULL");
        }
        return false;
    }

    // Per-buddy state set by updateUnreadCount; hasUnread reads it, and handleMsgs passes it to
    // the converter.
    private Map<Long, Integer> buddyReadStates = new HashMap<>();
    // Every locally created message, listed by peer uid. Entries are appended in dispatchMsg and
    // handed to the converter with each incoming batch. They are cleared per buddy for state 16 in
    // updateUnreadCount, and fully on logout or an account switch.
    private Map<Long, List<Im1v1MsgInfo>> sendingMsgs = new HashMap<>();
    // Alert texts whose message was not stored yet. AntiBeanInfo.startTime holds the buddy uid,
    // endTime the message seqId and content the text; handleMsgs attaches them when the matching
    // message arrives.
    private ArrayList<AntiBeanInfo> antiBeanInfos = new ArrayList<>();
    // Per-buddy seqIds of stored messages that received alert text; getBlockedUids hands the sets
    // out and reset clears them.
    private HashMap<Long, HashSet<Long>> buddyMsgIds = new HashMap<>();
    // Main path for incoming batches. It converts the SDK map into per-buddy lists, advances and
    // persists currentSeq, applies server read positions and attaches parked alert texts. It then
    // saves each buddy's messages, moves read state up to the last message this account sent,
    // starts voice downloads and notifies observers. isSync is only passed through to
    // onReceiveMsg.
    private void handleMsgs(Map<Long, ImChatProtocol.ClientImChatMsgList> chatmsg, Map<Long, Pair<Long, Long>> readMaxSeq, final boolean isSync) {
        MLog.trace("handleIm1v1Msg");
        MLog.info(TAG, "handleIm1v1Msg chatmsg = " + chatmsg + ", readMaxSeq = " + readMaxSeq
                + ", mCurrentSeq = " + currentSeq);
        // A batch can arrive before any position was loaded; creating the object here gives
        // updateMaxSeq something to compare with instead of only logging an error.
        if (currentSeq == null) {
            currentSeq = new MaxSeqInfo(1);
            MLog.warn(TAG, "handleIm1v1Msg currentseq is NULL");
        }
        // An empty or null batch does nothing more, and read positions passed with it are not
        // applied either.
        if (FP.isEmpty(chatmsg)) {
            MLog.warn(TAG, "handleIm1v1Msg chatmsg is NULL");
        } else {
            Map<Long, ImChatProtocol.ClientImChatMsgList> map = new HashMap<>();
            for (long buddyUid : chatmsg.keySet()) {
                map.put(buddyUid, chatmsg.get(buddyUid));

                long currTimeMillis = System.currentTimeMillis();
                // Checks each sender against MorningManager. If a reply to them was recorded today
                // but the isPeiwanRepliedToday flag is not set yet, a statistic is reported and
                // the flag is set, so the report does not repeat while that flag stays set.
                if(MorningManager.getInstance().isRepliedToday(buddyUid, currTimeMillis)
                        && !MorningManager.getInstance().isPeiwanRepliedToday(buddyUid, currTimeMillis)) {
                    HiidoStatisticCore.getInstance().reportStringValueForUid(
                            AuthCore.getInstance().getUid(), "1203", "0003");
                    MorningManager.getInstance().setPeiwanRepliedToday(buddyUid, currTimeMillis, true);
                }
            }

            // Only the first part of the converter's result is used: for each buddy, a pair of
            // (all messages, unread messages). The converter also receives the read positions, the
            // stored read states and the locally sent messages.
            Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> convertMap = ImDataTypeConverter
                    .convertMsgMap(AuthCore.getInstance().getUid(), map, readMaxSeq, buddyReadStates, sendingMsgs).first;
            // first holds the batch-wide maximum pair, second the maximum pair per buddy.
            Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> messageMaxSeq =
                    getMessageMaxSeq(convertMap);

            // Persisted only when the batch moved currentSeq forward, so an older batch leaves the
            // stored position unchanged.
            Single.just(updateMaxSeq(currentSeq,
                    messageMaxSeq.first.first,
                    messageMaxSeq.first.second))
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(@NonNull Boolean aBoolean) throws Exception {
                            return aBoolean;
                        }
                    }).flatMap(new Function<Boolean, Maybe<MaxSeqInfo>>() {
                @Override
                public Maybe<MaxSeqInfo> apply(
                        @NonNull Boolean aBoolean) throws Exception {
                    return dbCore.saveMaxSeq(currentSeq);
                }
            }).subscribe(new Consumer<MaxSeqInfo>() {
                @Override
                public void accept(@NonNull MaxSeqInfo info) throws Exception {
                    MLog.debug(TAG, "save MaxSeqInfo seq1 :" + info.maxSeq1 + " seq2 :" + info.maxSeq2);
                }
            }, Functions.ERROR_CONSUMER);
            MLog.info(TAG, "handleIm1v1Msg readed mCurrentSeq = " + currentSeq + ", buddy size = " + convertMap.size()
                    + ", msgMaxSeq = { " + messageMaxSeq.first.first + " , " + messageMaxSeq.first.second + " } ");

            resetReadedState(readMaxSeq);

            // Walks backwards so that remove(i) only shifts entries already visited. A parked
            // alert matches on buddy uid (startTime) and message seqId (endTime); a match copies
            // its text into reverse3 before the save below and drops the entry, while unmatched
            // entries wait for a later batch.
            for (int i = antiBeanInfos.size() - 1; i >= 0; i--) {
                AntiBeanInfo dbMsgInfo = antiBeanInfos.get(i);
                List<Im1v1MsgInfo> msgs = convertMap.get(dbMsgInfo.startTime).first;
                for (int j = 0; j < msgs.size(); j++) {
                    Im1v1MsgInfo msgInfo = msgs.get(j);
                    if (msgInfo.getSeqId() == dbMsgInfo.endTime) {
                        msgInfo.reverse3 = dbMsgInfo.content;
                        antiBeanInfos.remove(i);
                        break;
                    }
                }
            }

            // For each buddy, the last message sent by this account, found by scanning from the
            // end, decides how far that buddy's read state is moved.
            for (final long buddyUid : convertMap.keySet()) {
                List<Im1v1MsgInfo> msgList = convertMap.get(buddyUid).first;
                List<Im1v1MsgInfo> unreadList = convertMap.get(buddyUid).second;
                Im1v1MsgInfo lastedMsg = null;
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    if (msgList.get(i).sendUid == AuthCore.getInstance().getUid()) {
                        lastedMsg = msgList.get(i);
                        break;
                    }
                }
                if (!FP.isEmpty(msgList)) {
                    for (Im1v1MsgInfo msgInfo : msgList) {
                        MLog.verbose(TAG, "handleIm1v1Msg recv msg = " + msgInfo);
                    }
                }

                MLog.info(TAG, "handleIm1v1Msg readed max seq = " + (readMaxSeq != null && readMaxSeq.get(buddyUid) != null?
                        readMaxSeq.get(buddyUid).first: "NULL"));
                // The save result arrives as an event. This observer is bound to buddyUid, records
                // the saved batch's highest pair in buddySeqPairs for deleteConversation, and
                // unregisters on success or error for this buddy.
                try {
                    Object onSave1v1MsgSuceess = new Object() {
                        @CoreEvent(value = IImDbClient.class)
                        public void onSave1v1MsgSuceess(long savedUid, List<Im1v1MsgInfo> saveList) {
                            if (savedUid == buddyUid) {
                                Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> map = new HashMap<>();
                                // Both halves of the pair are the saved list, since
                                // getMessageMaxSeq reads only the first half.
                                map.put(savedUid, new Pair<>(saveList, saveList));
                                Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> messageMaxSeq = getMessageMaxSeq(map);
                                // 更新最后一条消息的seq
                                // 用于和服务器同步消息状态
                                buddySeqPairs.put(savedUid, messageMaxSeq.second.get(savedUid));
                                NotificationCenter.INSTANCE.removeObserver(this);
                            }
                        }

                        @CoreEvent(value = IImDbClient.class)
                        public void onSave1v1MsgError(long savedUid, List<Im1v1MsgInfo> saveList) {
                            MLog.error(TAG, "save 1v1 msg error buddyId = " + savedUid
                                    + ", infolist size = " + (saveList == null ? 0 : saveList.size()));
                            if (savedUid == buddyUid) {
                                NotificationCenter.INSTANCE.removeObserver(this);
                            }
                        }
                    };

                    NotificationCenter.INSTANCE.addObserver(onSave1v1MsgSuceess);
                    MLog.info(TAG, "handleIm1v1Msg save1v1Msg buddy msg size = " + msgList.size() + ", buddid = " + buddyUid);
                    MLog.info(TAG, "handleIm1v1Msg save1v1Msg buddy unread msg size = " + unreadList.size() + ", buddid = " + buddyUid);
                    dbCore.saveMessages(buddyUid, msgList);

                    // Runs only when this account sent something in the batch. The read state
                    // moves up to that message's global pair, and observers receive the updated
                    // count on success.
                    if (lastedMsg != null) {
                        Object onUpdate1v1MsgReaded = new Object() {
                            @CoreEvent(value = IImDbClient.class)
                            public void onUpdate1v1MsgReaded(boolean success, long savedUid,
                                                             long updateSeqId, long updateMsgId, int updateCount) {
                                if (buddyUid == savedUid) {
                                    NotificationCenter.INSTANCE.removeObserver(this);
                                    if (success) {
                                        //如果本地更新未读消息成功，UI发onUpdateBuddyMsgReaded
                                        NotificationCenter.INSTANCE
                                                .getObserver(IIm1v1MsgClient.class)
                                                .onUpdateBuddyMsgReaded(savedUid, updateCount);

                                    } else {
                                        MLog.error(TAG, "updateBuddyMsgReaded friend readed state not success");
                                    }
                                }
                            }
                        };
                        NotificationCenter.INSTANCE.addObserver(onUpdate1v1MsgReaded);
                        dbCore.updateBuddyReadState(buddyUid, lastedMsg.globSeqid, lastedMsg.globSeqIdEx);
                    }
                } catch (SQLException e) {
                    MLog.error(TAG, "handleIm1v1Msg error happen, e = " + e);
                }
                // Sits outside the try, so voice downloads start for this buddy even when saving
                // threw SQLException.
                downloadVoiceMsgs(msgList, null, null);
            }
            // onGetNewMessage receives a shallow copy of the map (the same pairs and lists);
            // onReceiveMsg receives the original.
            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                    .onGetNewMessage(copyPairMap(convertMap), true);
            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                    .onReceiveMsg(convertMap, isSync);
        }
    }

    // True for a non-null message sent by uid whose msgType is 2.
    private boolean isVoiceMsgFromUid(Im1v1MsgInfo msg, long uid) {
        return msg != null && uid == msg.sendUid && msg.msgType == 2;
    }

    // Prefetches audio for each message whose text holds a voice tag. Messages with an invalid
    // media key count as locally recorded and are skipped. Morning messages that carry morning
    // audio download from mediaUrl and all others from mediaKey, each to the path
    // getVoiceCachePath gives for that source. handleMsgs passes null for both listeners.
    private void downloadVoiceMsgs(final List<Im1v1MsgInfo> msgList, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        if (FP.isEmpty(msgList)) {
            MLog.warn(TAG, "downloadVoiceMsg msg is empty");
        } else {
            for (Im1v1MsgInfo info : msgList) {
                if (ImVoiceFilter.containsVoice(info.msgText)) {
                    String voiceMedia = null;
                    boolean hasMorningAudio = false;
                    // reverse3 may carry a payload. When it parses, its morning audio source is
                    // handed to parseVoiceWithUrl; otherwise null is passed.
                    ImBean bean = ImTipsManager.parsePayload(info.reverse3);
                    if(bean != null) {
                        voiceMedia = bean.payload.morningAudio;
                        hasMorningAudio = bean.payload.isHasMorningAudio();
                    }
                    boolean isMorningMsg = info.isMorningMsg(info.reverse3);
                    ImVoiceFilter.ImVoiceInfo voiceMap = ImVoiceFilter.parseVoiceWithUrl(info.msgText, voiceMedia);
                    if (!ImVoiceFilter.isMediaKeyValid(voiceMap.mediaKey)) {
                        MLog.info(TAG, "info is local voice, info = " + info);
                    } else {
                        if (isMorningMsg && hasMorningAudio) {
                            HttpFileDownloader.getInstance().download(voiceMap.mediaUrl, getVoiceCachePath(voiceMap.mediaUrl, isMorningMsg),
                                    listener, errorListener, null);
                        } else {
                            HttpFileDownloader.getInstance().download(voiceMap.mediaKey, getVoiceCachePath(voiceMap.mediaKey, isMorningMsg),
                                    listener, errorListener, null);
                        }
                    }
                }
            }
        }
    }

    // Empty media gives "" and a missing voice directory gives null. Morning audio uses
    // ImCacheSetting's own file naming; anything else becomes <voice dir>/<md5 of media>.aud, so
    // the same media string always maps to the same file.
    public final static String getVoiceCachePath(final String media, boolean isMorningAudio) {
        if (FP.isEmpty(media)) {
            return "";
        }
        File dir = ImCacheSetting.getInstance().getVoiceDir();
        return dir == null ? null :
                (isMorningAudio ?
                        ImCacheSetting.getInstance().buildVoiceFilePath(dir, media) :
                        dir.getAbsolutePath() + File.separator + MD5Utils.md5(media) + ".aud");
    }

    // For each buddy in the server's read map, moves the local read state to the given pair. A
    // one-shot observer bound to that buddy forwards the updated count to the UI on success and
    // logs otherwise. A null or empty map only logs.
    private void resetReadedState(Map<Long, Pair<Long, Long>> readMaxSeq) {
        if (FP.isEmpty(readMaxSeq)) {
            MLog.info(TAG, "resetDBMsgReadedState no readed max seq");
        } else {
            for (final long buddyUid : readMaxSeq.keySet()) {
                Pair<Long, Long> pair = readMaxSeq.get(buddyUid);
                Object onUpdate1v1MsgReaded = new Object() {
                    @CoreEvent(value = IImDbClient.class)
                    public void onUpdate1v1MsgReaded(boolean success, long savedUid,
                                                     long updateSeqId, long updateMsgId, int updateCount) {
                        if (buddyUid == savedUid) {
                            NotificationCenter.INSTANCE.removeObserver(this);
                            if (success) {
                                //如果本地更新未读消息成功，UI发onUpdateBuddyMsgReaded
                                NotificationCenter.INSTANCE
                                        .getObserver(IIm1v1MsgClient.class)
                                        .onUpdateBuddyMsgReaded(savedUid, updateCount);

                            } else {
                                MLog.error(TAG, "updateBuddyMsgReaded friend readed state not success");
                            }
                        }
                    }
                };
                NotificationCenter.INSTANCE.addObserver(onUpdate1v1MsgReaded);
                dbCore.updateBuddyReadState(buddyUid, pair.first, pair.second);
            }
        }
    }

    // Copies only the map container; the Pair values and the lists inside them are the same
    // objects as in convertMap. A null or empty input gives an empty map.
    private Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> copyPairMap(Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> convertMap) {
        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> map = new HashMap<>();
        if (!FP.isEmpty(convertMap)) {
            for (long buddyUid : convertMap.keySet()) {
                map.put(buddyUid, convertMap.get(buddyUid));
            }
        }
        return map;
    }

    // Takes the maximum of globSeqid and the maximum of globSeqIdEx separately over the first list
    // of each buddy, both per buddy and across the whole map. Example: messages (5, 9) and (7, 2)
    // give (7, 9). A buddy with an empty list maps to (0, 0), and an empty input gives ((0, 0),
    // empty map).
    private Pair<Pair<Long, Long>, Map<Long, Pair<Long, Long>>> getMessageMaxSeq(Map<Long,
            Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> messageMap) {
        long maxSeqId = 0;
        long maxSeqIdEx = 0;
        Map<Long, Pair<Long, Long>> maxSeqMap = new HashMap<>();
        if (!FP.isEmpty(messageMap)) {
            for (long userId : messageMap.keySet()) {
                long seqId = 0;
                long seqIdEx = 0;
                List<Im1v1MsgInfo> msgList = messageMap.get(userId).first;
                if (!FP.isEmpty(msgList)) {
                    for (Im1v1MsgInfo msg : msgList) {
                        MLog.debug(TAG, "getMessageMaxSeq seqpair = [ " + msg.globSeqid + " , " + msg.globSeqIdEx
                                + " ], buddyId = " + userId);
                        maxSeqId = Math.max(msg.globSeqid, maxSeqId);
                        maxSeqIdEx = Math.max(msg.globSeqIdEx, maxSeqIdEx);
                        seqId = Math.max(msg.globSeqid, seqId);
                        seqIdEx = Math.max(msg.globSeqIdEx, seqIdEx);
                    }
                }
                MLog.info(TAG, "getMessageMaxSeq each user seqpair = [ " + seqId + " , " + seqIdEx
                        + " ] , buddyId = " + userId);
                maxSeqMap.put(userId, new Pair<>(seqId, seqIdEx));
            }
        }
        Pair<Long, Long> maxSeqPair = new Pair<>(maxSeqId, maxSeqIdEx);
        return new Pair<>(maxSeqPair, maxSeqMap);
    }

    // Only asks the SDK for the own IM id; the answer arrives in the 42045 handler and fills
    // myImId.
    @Override
    public void release() {
        MLog.info("imcore", "Im1v1CoreImpl.requestMyYYId call");
        ImUser.requestMyYYId();
    }

    // Queries uid's messages by time and count and forwards the result, together with duration, to
    // onQueryMsgByIndex; success means no CoreError. The observer ignores other buddies and
    // unregisters after its own buddy's answer.
    @Override
    public void saveSyncState(final long uid, final long time, final long count, final long duration) {
        Object onQueryIm1v1MsgInfoListByTime = new Object() {
            @CoreEvent(value = IImDbClient.class)
            public void onQueryIm1v1MsgInfoListByIndex(final long buddyUid, long index,
                                                       List<Im1v1MsgInfo> list, CoreError coreError) {
                if (uid == buddyUid) {
                    boolean success = coreError == null;
                    NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                            .onQueryMsgByIndex(success, buddyUid, index, list, duration);
                    NotificationCenter.INSTANCE.removeObserver(this);
                }
            }
        };
        NotificationCenter.INSTANCE.addObserver(onQueryIm1v1MsgInfoListByTime);
        dbCore.queryMsgByIndex(uid, time, count, duration);
    }

    @Override
    public void clearHistory(long uid) {
        dbCore.clearHistory(uid);
    }

    // Only tells the server the buddy's last saved pair; nothing is removed locally here. If
    // handleMsgs recorded no pair since the last logout or account switch, syncServerMsgState just
    // logs.
    @Override
    public void deleteConversation(long buddyUid) {
        syncServerMsgState(buddyUid, buddySeqPairs.get(buddyUid));
    }

    // Sends a one-entry read-state map to the server; a uid of 0 or less, or a null pair, only
    // logs a warning.
    private void syncServerMsgState(long buddyUid, final Pair<Long, Long> seqPair) {
        if (buddyUid <= 0 || seqPair == null) {
            MLog.warn(TAG, "syncServerMsgState buddyId = " + buddyUid + " or seqPair = " + seqPair);
        } else {
            Map<Long, Pair<Long, Long>> map = new HashMap<>();
            map.put(buddyUid, seqPair);
            MLog.info(TAG, "syncServerMsgState uid = " + buddyUid + ", seqPair = [ "
                    + seqPair.first + ", " + seqPair.second + " ]");
            ImChat.syncReadState(map);
        }
    }

    // Sends the current local seqId counter together with the given id; an id of 0 or less only
    // logs.
    public void syncMultipleDevicesMsgState(long yyId) {
        if (yyId <= 0) {
            MLog.warn(TAG, "syncMutipleDevicesMsgState uid is INVALID");
        } else {
            ImChat.syncMultipleDevices(yyId, localSeqId);
        }
    }

    // Stores the state first, so hasUnread reflects any value. State 17 clears the buddy's history
    // and reports all messages read. State 16 syncs read state to the server, sends the device
    // sync with buddyUid, forgets the buddy's pair and sending list, and stops voice playback.
    // Other values are only stored.
    @Override
    public void updateUnreadCount(long buddyUid, int state) {
        buddyReadStates.put(buddyUid, state);

        if (state == 17) {
            clearHistory(buddyUid);
            NotificationCenter.INSTANCE
                    .getObserver(IIm1v1MsgClient.class)
                    .onBuddyAllMsgReaded(buddyUid);
        } else if (state == 16) {
            // The buddy's pair must be read here, before buddySeqPairs.remove below drops it.
            deleteConversation(buddyUid);
            syncMultipleDevicesMsgState(buddyUid);
            buddySeqPairs.remove(buddyUid);
            sendingMsgs.remove(buddyUid);
            clearAll();
        }
    }

    // A buddy that never received a state counts as 16, so only an explicit 17 returns true.
    @Override
    public boolean hasUnread(long buddyUid) {
        int buddyState = buddyReadStates.containsKey(buddyUid) ? buddyReadStates.get(buddyUid) : 16;
        return buddyState == 17;
    }

    // Requires IM auth. The stored position is reloaded first, so the pull starts from the
    // database pair, or from (0, 0) when none is stored.
    private void pullOfflineMsgs() {
        if (!ImAuthCore.getInstance().isAuthSucceed()) {
            MLog.error(TAG, "try to pull offline msgs but not login");
        } else {
            MLog.info(TAG, "begin to queryOfflineMsgs");
            queryMaxSeqThen(new Runnable() {
                @Override
                public void run() {
                   loginPullImMsg();
                }
            });
        }
    }

    // Pulls from currentSeq with an empty session list; without a position it only warns.
    private void loginPullImMsg() {
        if (currentSeq != null) {
            Long myUid = AuthCore.getInstance().getUid();
            MLog.info(TAG, "loginPullImMsg seq = " + currentSeq.maxSeq1 + ", seqex = " + currentSeq.maxSeq2
                    + ", userid = " + myUid);
            loginPullImMsgFromServer(myUid, currentSeq.maxSeq1, currentSeq.maxSeq2, new ArrayList<Long>());
        } else {
            MLog.warn(TAG, "loginPullImMsg seq is NULL");
        }
    }

    // A (0, 0) start is logged as an error but still sent; only a reqUid of 0 or less stops the
    // request.
    private void loginPullImMsgFromServer(long reqUid, long seqid, long seqIdEx, List<Long> sessionList) {
        MLog.infoWithDepth("loginPullImMsgFromServer reqUid = " + reqUid
                + ", seqId = " + seqid + ", seqIdEx = " + seqIdEx + ", readFrienlist = " + sessionList, 3);
        if (seqid == 0 && seqIdEx == 0) {
            MLog.error(TAG, "loginPullImMsgFromServer seqId INVALID");
        }
        if (reqUid > 0) {
            ImChat.pullMsgs(reqUid, seqid, seqIdEx, sessionList);
        } else {
            MLog.error(TAG, "loginPullImMsgFromServer error reqUid");
        }
    }

    // Plain text with raw type 256 that is queued for the server, shown in the message tab and
    // saved.
    @Override
    public Im1v1MsgInfo getMessage(long buddyUid, String msg) {
        return getMessages(buddyUid, msg, 256, true);
    }

    // Like getMessage, but the key is stored in reverse3, which the transport sends as the extra
    // entry under 74.
    @Override
    public Im1v1MsgInfo getMessageByKey(long buddyId, String msgText, String key) {
        return dispatchMsg(
                createMsgInfo(buddyId, msgText, 256, 0, key),
                true,
                true,
                true,
                false
        );
    }

    // is1v1 fills the needReply slot of createMsg, so it decides whether the message is queued for
    // the server.
    @Override
    public Im1v1MsgInfo getMessages(long buddyUid, String text, int msgType, boolean is1v1) {
        return createMsg(buddyUid, text, msgType, is1v1, true, true, false);
    }

    // Same as getMessages, with msgSubType passed through to createMsgInfo.
    @Override
    public Im1v1MsgInfo getMessagePage(long buddyUid, String text, int msgType, int msgSubType, boolean is1v1) {
        return createMsgWithType(buddyUid, text, msgType, msgSubType, is1v1, true, true, false);
    }

    // Builds a system message that is saved and shown in the tab but never queued for sending,
    // then fires onReceiveSystemMsg. Null text returns null. Empty text passes this check, but
    // createMsg then returns null, which is what observers receive and what is returned.
    @Override
    public Im1v1MsgInfo getLatestMessage(long buddyUid, String text) {
        if (text != null) {
            Im1v1MsgInfo msg = createMsg(buddyUid, text, 256, false, true, true, true);
            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class).onReceiveSystemMsg(buddyUid, msg);
            return msg;
        }
        return null;
    }

    // needReply decides whether the message is queued for the server; the other flags control tab
    // notification, saving and system-message marking.
    private Im1v1MsgInfo createMsg(long uid, String msg,int msgType, boolean needReply,
                                   boolean notify1v1Tab, boolean isSave1v1, boolean isImBuildinMsg) {
        Im1v1MsgInfo msgInfo = createMsgInfo(uid, msg, msgType, 0, null);
        return dispatchMsg(msgInfo, needReply, notify1v1Tab, isSave1v1, isImBuildinMsg);
    }

    private Im1v1MsgInfo createMsgWithType(long uid, String msg, int msgType, int msgSubType, boolean needReply,
                                   boolean notify1v1Tab, boolean isSave1v1, boolean isImBuildinMsg) {
        Im1v1MsgInfo msgInfo = createMsgInfo(uid, msg, msgType, msgSubType,  null);
        return dispatchMsg(msgInfo, needReply, notify1v1Tab, isSave1v1, isImBuildinMsg);
    }

    // Returns null for a uid of 0 or less or for empty text. After a reset, the first seqId is
    // ImAuthCore.serverTime, or the current epoch second when that is not positive; each later
    // message takes the next value. Example: serverTime 1700 gives seqIds 1700, 1701, 1702.
    // sendUid stays unset without IM auth.
    private Im1v1MsgInfo createMsgInfo(long uid, String msg, int msgType, int msgSubType, String key) {
        Im1v1MsgInfo info = null;
        if (uid <= 0) {
            MLog.warn(TAG, "sendMessage uid is INVALID");
        } else if (FP.isEmpty(msg)) {
            MLog.warn(TAG, "sendMessage msg is INVALID");
        } else {
            if (localSeqId == 0) {
                localSeqId = ImAuthCore.serverTime;
            }
            if (localSeqId <= 0) {
                localSeqId = System.currentTimeMillis() / 1000;
            }
            long seqId = localSeqId++;
            info = new Im1v1MsgInfo();
            info.seqId = seqId;
            info.msgText = msg;
            info.msgType = msgSubType;
            if (ImAuthCore.getInstance().isAuthSucceed()) {
                info.sendUid = AuthCore.getInstance().getUid();
            }
            info.isSend = true;
            info.sendType = 34;
            info.readType = 17;
            info.msgRawType = msgType;
            info.peerUid = uid;
            if(!TextUtils.isEmpty(key)) {
                info.reverse3 = key;
            }
        }
        return info;
    }

    // Finishes a new message and routes it. msgType becomes 0 for friends and 10 otherwise, and
    // sendToImServer maps it back to isFriend. The timestamp subtracts ImAuthCore.timeDiff
    // seconds, so a timeDiff of 3 moves it 3000 ms earlier. Local-only messages are marked
    // SEND_TYPE_SENT before saving; queued ones keep 34 and are left for MsgTransport.
    private Im1v1MsgInfo dispatchMsg(Im1v1MsgInfo info, boolean isReplay, boolean isUpdate1v1Tab, boolean isSave1v1, boolean isImBuildinMsg) {
        if (info == null) {
            MLog.warn(TAG, "Im1v1MsgInfo is null");
            return null;
        }
        if (ImFriendCoreImpl.getInstance().isFriend(info.peerUid)) {
            info.msgType = 0;
        } else {
            info.msgType = 10;
        }
        info.sendType = 34;
        info.isSendToServer = isReplay;
        if (isImBuildinMsg) {
            info.setSystemMsg();
        }
        info.timeStamp = System.currentTimeMillis() - ImAuthCore.timeDiff * 1000L;
        MLog.debug(TAG, "send timeStamp :" + info.timeStamp);

        List<Im1v1MsgInfo> msgList = sendingMsgs.get(info.peerUid);
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        msgList.add(info);
        sendingMsgs.put(info.peerUid, msgList);
        if (isUpdate1v1Tab) {
            notifyMsgTabNewMsgs(info.peerUid, info);
        }
        if (!isReplay) {
            info.sendType = Im1v1MsgInfo.SEND_TYPE_SENT;
        }
        if (isSave1v1) {
            try {
                dbCore.saveMsg(info.peerUid, info);
            } catch (SQLException e) {
                MLog.error(TAG, "sendMsg save msg to db failed");
            }
        }

        if (isReplay) {
            MsgTransport.getInstance().enqueue(info);
        }

        return info;
    }

    // Outgoing queue shared by text, image and voice messages. Messages wait in a concurrent
    // queue. pumpTask, started by resetIm, takes one message per run and reschedules itself 1000
    // ms later, so five queued messages take about five seconds to go out. UI notifications are
    // posted to the main looper.
    private static class MsgTransport {
        private Queue<Im1v1MsgInfo> msgQueue;
        private Handler handler = new Handler(Looper.getMainLooper());
        private static MsgTransport instance;

        private MsgTransport() {
            msgQueue = new ConcurrentLinkedQueue<>();
        }

        /**
         * Drops queued messages, pending main-thread notifications and the scheduled pump; start
         * has to run again before anything else is sent.
         */
        public void clear() {
            msgQueue.clear();
            handler.removeCallbacksAndMessages(null);
            ScheduledTask.getInstance().cancel(pumpTask);
        }

        public void start() {
            ScheduledTask.getInstance().postDelayed(pumpTask, 0);
        }

        /**
         * Synchronized so that concurrent first calls cannot create two transports.
         */
        public synchronized static MsgTransport getInstance() {
            if(instance == null) {
                instance = new MsgTransport();
            }

            return instance;
        }

        /**
         * Only adds the message; sending waits for the next pump run.
         */
        public void enqueue(@android.support.annotation.NonNull Im1v1MsgInfo msg) {
            MLog.infoWithDepth("info peeruid = " + msg.peerUid + ", seqid = " + msg.seqId, 3);
            msgQueue.add(msg);
        }

        private Runnable pumpTask = new Runnable() {
            @Override
            public void run() {
                // When the queue is empty the run just reschedules, so the loop continues until
                // clear cancels it.
                Im1v1MsgInfo info = msgQueue.poll();
                if(info != null) {
                    dispatchToServer(info);
                }

                ScheduledTask.getInstance().postDelayed(pumpTask, 1000);
            }
        };
        
        private byte getMsgTypeByte(Im1v1MsgInfo info) {
            return info != null? (byte)info.msgType: 0;
        }

        /**
         * Returns null when reverse3 is empty; otherwise a one-entry map with reverse3 under key
         * 74.
         */
        private Map<Integer, String> buildExtraMap(String reverse3) {
            Map<Integer, String> extraMap = null;
            final boolean containsReverserve = !TextUtils.isEmpty(reverse3);
            if(containsReverserve) {
                extraMap = new ArrayMap<>();
                extraMap.put(74, reverse3);
            }

            return extraMap;
        }

        /**
         * Skips peers with a uid of 0 or less. isFriend is false only for msgType 10 and true for
         * 0 or any other value; msgType is also sent, narrowed to a byte, as the sub type.
         */
        private void sendToImServer(long myYYId, @android.support.annotation.NonNull final Im1v1MsgInfo msg) {
            if (msg.peerUid > 0) {
                // 是否是好友消息
                final boolean isFriend = (msg.msgType == 0)? true:
                        (msg.msgType == 10)? false:
                                true;

                // 附加信息
                Map<Integer, String> extraMap = buildExtraMap(msg.reverse3);
                byte userType = 0;
                byte msgSubType = getMsgTypeByte(msg); // 消息子类型

                ImChat.sendMessage(myYYId, msg.peerUid,
                        msg.seqId, 0, msg.msgText, isFriend, userType,
                        msgSubType, (byte)0, extraMap);
            }
        }

        /**
         * Picks the sender id: the cached current UserInfo first, then myImId, in which case fresh
         * user details are requested as well. If neither exists, or the myImId path finds no valid
         * peer, the message is marked 32. Without IM auth nothing is sent. Server-bound messages
         * then get onSendMsg; those marked 32 get a database status update and
         * onSendMsgResult(false), both posted to the main looper.
         */
        private void dispatchToServer(final Im1v1MsgInfo msg) {
            if (!ImAuthCore.getInstance().isAuthSucceed()) {
                MLog.error(TAG, "MsgTransport sendmsg not login");
            } else {
                if (msg.isSendToServer) {
                    UserInfo userInfo = UserCore.getInstance().getCurrentUserInfo();
                    if (userInfo != null) {
                        sendToImServer(userInfo.yyId, msg);
                        MLog.info(TAG, "getYYId from cache by CoreManager.getUserCore()" +
                                ".getCacheLoginUserInfo().yyId =  " + userInfo.yyId);
                    } else if (myImId != 0){
                        if (msg.peerUid > 0) {
                            MLog.info(TAG, "getYYId from SDK by requestMyYYId by ImUser.getMyImId() =  " + myImId);
                            sendToImServer(myImId, msg);

                            if (AuthCore.getInstance().getUid() > 0) {
                                MLog.info(TAG, "cache login user info is NULL, and retry to get from server by CoreManager.getCore(IUserCore.class).requestDetailUserInfo "
                                        + msg.peerUid);
                                UserCore.getInstance().requestDetailUserInfo(AuthCore.getInstance().getUid(), false);
                            }
                        } else {
                            msg.sendType = 32;
                        }
                    } else {
                        MLog.error(TAG, "cache login user info is NULL, not yyid used to ,set yyid = 0");
                        msg.sendType = 32;
                    }
                }

                if (UserCore.getInstance().getCurrentUserInfo() != null) {
                    msg.nickName = UserCore.getInstance().getCurrentUserInfo().nickName;
                }

                if (msg.isSendToServer) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                                    .onSendMsg(msg);
                        }
                    });
                }
            }

            if (msg.sendType == 32) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info(TAG, "send1v1Msg error ImMsgInfo.NOT_SENDED");
                        DbManager.getImDb().updateSendStatus(msg.peerUid, msg.seqId,
                                32);
                        //发往前端进行显示
                        NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                                .onSendMsgResult(false, msg.peerUid, msg.seqId);
                    }
                });
            }
        }
    }

    // Wraps one message in a single-entry sparse array keyed by uid, which is the shape
    // onNotifyMsgTabNewMsgs takes.
    private void notifyMsgTabNewMsgs(long uid, Im1v1MsgInfo msg) {
        LongSparseArray<List<Im1v1MsgInfo>> msgMap = new LongSparseArray<>();
        List<Im1v1MsgInfo> list = new ArrayList<>();
        list.add(msg);
        msgMap.put(uid, list);
        NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class).onNotifyMsgTabNewMsgs(msgMap);
    }

    // Creates one image message per non-empty path, in order, and starts each upload at once with
    // queueing on and the given sendToServer flag. The messages are appended to the buddy's queue
    // in imageQueues, which uploadImageMsg follows to send finished uploads in this order. Returns
    // the created messages; a uid of 0 or less or an empty path list returns null.
    @Override
    public List<Im1v1MsgInfo> getMessagesByIds(long buddyUid, List<String> imagePaths, boolean sendToServer) {
        if (buddyUid <= 0 || FP.isEmpty(imagePaths)) {
            MLog.error(TAG, "send1v1ImageMsgList buddy = " + buddyUid + ", path = " + imagePaths);
            return null;
        } else {
            BlockingQueue queue = new LinkedBlockingDeque();
            for (String imagePath : imagePaths) {
                if (FP.isEmpty(imagePath)) {
                    MLog.error(TAG, "send1v1ImageMsgList path is NULL");
                    continue;
                }
                Im1v1MsgInfo info = createImageMsg(buddyUid, imagePath, true, sendToServer);
                queue.offer(info);
            }
            if (imageQueues.containsKey(buddyUid)) {
                imageQueues.get(buddyUid).addAll(queue);
            } else {
                imageQueues.put(buddyUid, queue);
            }
            return new ArrayList<Im1v1MsgInfo>(queue);
        }
    }

    // Works from a per-buddy preference flag. The first call for a buddy only sets the flag and
    // queries nothing. Every later call queries the buddy's unread count for this account and
    // forwards it with onQueryCountOf1v1UnreadMessage. A uid of 0 or less only logs.
    @Override
    public void cancelSend(final long buddyUid) {
        if (buddyUid <= 0) {
            MLog.error(TAG, "queryCountOf1v1UnreadMsgs buddy = " + buddyUid);
        } else {
            boolean firstQuery = CommonPref.getInstance().getBoolean(readedCountKey(buddyUid), false);
            if(firstQuery) {
                Object onQueryCountOfUnreadMessage = new Object() {
                    @CoreEvent(value = IImDbClient.class)
                    public void onQueryCountOf1v1UnreadMsg(boolean success, final long savedUid, long updateCount) {
                        MLog.debug(TAG, "onQueryCountOf1v1UnreadMessage success = "
                                + success + ", buddyId = " + savedUid + ", count = " + updateCount);
                        if (buddyUid == savedUid) {
                            NotificationCenter.INSTANCE.removeObserver(this);
                            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                                    .onQueryCountOf1v1UnreadMessage(savedUid, updateCount);
                        }
                    }
                };
                NotificationCenter.INSTANCE.addObserver(onQueryCountOfUnreadMessage);
                dbCore.queryUnreadCount(buddyUid, AuthCore.getInstance().getUid());
            } else {
                CommonPref.getInstance().putBoolean(readedCountKey(buddyUid), true);
            }
        }
    }

    // Queries the buddy's image messages between startMs and endMs and forwards them with
    // onQueryIm1v1ImageMsgs, through a one-shot observer bound to that buddy.
    @Override
    public void syncMessages(long buddyUid, long startMs, long endMs) {
        if (buddyUid <= 0) {
            MLog.error(TAG, "query1v1ImageMsgs buddy = " + buddyUid);
        } else {
            Object onQueryIm1v1ImageMsgs = new Object() {
                @CoreEvent(value = IImDbClient.class)
                public void onQueryIm1v1ImageMsgs(long savedUid, List<Im1v1MsgInfo> infoList, CoreError coreError) {
                    if (buddyUid == savedUid) {
                        NotificationCenter.INSTANCE.removeObserver(this);
                        MLog.debug(TAG, "onQueryIm1v1ImageMsgs buddyid = " + savedUid + ", list = "
                                + FP.toStringSafe(infoList));
                        NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                                .onQueryIm1v1ImageMsgs(savedUid, infoList);
                    }
                }
            };
            NotificationCenter.INSTANCE.addObserver(onQueryIm1v1ImageMsgs);
            dbCore.queryImageMsgs(buddyUid, startMs, endMs);
        }
    }

    // Uses the same first-call pattern as cancelSend with its own flag. The first call only sets
    // the flag; later calls query the buddy's first unread message and forward it with
    // onQuery1v1FirstUnreadMsg. Nothing is deleted here.
    @Override
    public void deleteMessages(long buddyUid) {
        if (buddyUid <= 0) {
            MLog.error(TAG, "query1v1ImageMsgs buddy = " + buddyUid);
        } else {
            boolean firstQuery = CommonPref.getInstance()
                    .getBoolean(firstUnreadKey(buddyUid), false);
            if(firstQuery) {
                Object onQuery1v1FirstUnreadMessage = new Object() {
                    @CoreEvent(value = IImDbClient.class)
                    public void onQuery1v1FirstUnreadMsg(boolean success, long savedUid, Im1v1MsgInfo info) {
                        if (buddyUid == savedUid) {
                            NotificationCenter.INSTANCE.removeObserver(this);
                            MLog.debug(TAG, "query1v1FirstUnreadMsg buddyid = " + buddyUid + ", info = " + info);
                            NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                                    .onQuery1v1FirstUnreadMsg(buddyUid, info);
                        }
                    }
                };
                NotificationCenter.INSTANCE.addObserver(onQuery1v1FirstUnreadMessage);
                dbCore.queryFirstUnreadMsg(buddyUid);
            } else {
                CommonPref.getInstance().putBoolean(firstUnreadKey(buddyUid), true);
            }
        }
    }

    // Example: buddy 42 gives READED_COUNT_KEY followed by the digits 42.
    private String readedCountKey(long buddyUid) {
        return READED_COUNT_KEY +  String.valueOf(buddyUid);
    }

    private String firstUnreadKey(long buddyUid) {
        return FIRST_UNREAD_KEY + String.valueOf(buddyUid);
    }

    // A voice upload finished, so the message is saved under assistId and then queued for the
    // server by sendVoiceMsgToServer. This handler and the audio handlers below ignore events
    // whose message is not an Im1v1MsgInfo.
    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onUploadSuccess(AudioMessage audioMessage) {
        MLog.debug(TAG, "onUploadSuccess");
        if (audioMessage == null || !(audioMessage.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        try {
            dbCore.saveMsg(audioMessage.assistId, (Im1v1MsgInfo) audioMessage.msgInfo);
        } catch (SQLException e) {
            MLog.error(TAG, "internalUploadAndSendVoice save 1v1 msg error, e = " + e);
        }
        sendVoiceMsgToServer(audioMessage.assistId, (Im1v1MsgInfo) audioMessage.msgInfo);
    }

    // Marks the voice message failed with status 32, saves it and reports onSendVoiceError; the
    // message is not queued.
    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onUploadFailed(AudioMessage audioMessage) {
        MLog.debug(TAG, "onUploadFailed");
        if(audioMessage == null || !(audioMessage.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        ((Im1v1MsgInfo)audioMessage.msgInfo).sendType = 32;
        try {
            dbCore.saveMsg(audioMessage.assistId, (Im1v1MsgInfo)audioMessage.msgInfo);
        } catch (SQLException e) {
            MLog.error(TAG, "onUploadFailed SQLException", e);
        }
        NotificationCenter.INSTANCE
                .getObserver(IIm1v1MsgClient.class)
                .onSendVoiceError(audioMessage.assistId, (Im1v1MsgInfo)audioMessage.msgInfo);
    }

    // A recording that was too short removes the placeholder message that getPendingMessage saved,
    // then tells the UI; the cancel and failure handlers below do the same with their own
    // notification.
    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onRecordTimeShort(AudioMessage audioMessage) {
        MLog.debug(TAG, "onRecordTimeShort");
        if(audioMessage == null || !(audioMessage.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        Im1v1MsgInfo info = (Im1v1MsgInfo)audioMessage.msgInfo;
        dbCore.deleteMsg(audioMessage.assistId, info);
        NotificationCenter.INSTANCE
                .getObserver(IIm1v1MsgClient.class)
                .onRecordTooShort(audioMessage.assistId, (Im1v1MsgInfo)audioMessage.msgInfo);
    }

    // Deletes the placeholder saved by getPendingMessage before reporting the cancel.
    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onRecordCancel(AudioMessage audioMessage) {
        MLog.debug(TAG, "onRecordCancel");
        if(audioMessage == null || !(audioMessage.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        Im1v1MsgInfo info = (Im1v1MsgInfo)audioMessage.msgInfo;
        dbCore.deleteMsg(audioMessage.assistId, info);
        NotificationCenter.INSTANCE
                .getObserver(IIm1v1MsgClient.class)
                .onRecordCancel(audioMessage.assistId, info);
    }

    // Only filters the event; nothing else happens when a recording finishes.
    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onRecordFinish(AudioMessage audioMessage) {
        MLog.debug(TAG, "onRecordFinish");
        if(audioMessage == null || !(audioMessage.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
    }

    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onRecordFail(AudioMessage audioMessage) {
        MLog.debug(TAG, "onRecordFail");
        if(audioMessage == null || !(audioMessage.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        Im1v1MsgInfo info = (Im1v1MsgInfo)audioMessage.msgInfo;
        dbCore.deleteMsg(audioMessage.assistId, info);
        NotificationCenter.INSTANCE
                .getObserver(IIm1v1MsgClient.class)
                .onRecordError(audioMessage.assistId, info);
    }

    // Forwards playback stop, and in the next handler playback errors, to the UI together with
    // msgId.
    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onPlayVoiceStop(PlayingVoiceInfo playingVoiceInfo) {
        if(playingVoiceInfo == null || !(playingVoiceInfo.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        NotificationCenter.INSTANCE
                .getObserver(IIm1v1MsgClient.class)
                .onPlayVoiceStop(playingVoiceInfo.msgId, (Im1v1MsgInfo)playingVoiceInfo.msgInfo);
    }

    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onPlayVoiceError(PlayingVoiceInfo playingVoiceInfo) {
        if(playingVoiceInfo == null || !(playingVoiceInfo.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        NotificationCenter.INSTANCE
                .getObserver(IIm1v1MsgClient.class)
                .onPlayVoiceError(playingVoiceInfo.msgId, (Im1v1MsgInfo)playingVoiceInfo.msgInfo);
    }

    // Saves the played message again, passing playingVoiceInfo.msgId as the buddy key.
    @CoreEvent(value = AudioEngine.IAudioClient.class, threadMode = ThreadMode.UI)
    public void onPlayedAudio(PlayingVoiceInfo playingVoiceInfo) {
        if(playingVoiceInfo == null || !(playingVoiceInfo.msgInfo instanceof Im1v1MsgInfo)) {
            return;
        }
        try {
            dbCore.saveMsg(playingVoiceInfo.msgId, ((Im1v1MsgInfo)playingVoiceInfo.msgInfo));
        } catch (SQLException e) {
            MLog.error(TAG, "playVoice save1v1Msg failed");
        }
    }

    // Starts a voice recording for uid. A placeholder message with raw type 258 is created, its
    // text encoding an empty voice info, and handed to AudioEngine with the volume callback. It is
    // then saved locally without queuing or tab notification. onUploadSuccess queues it once the
    // audio engine reports the upload.
    @Override
    public Im1v1MsgInfo getPendingMessage(long uid, Runnable updateVolume) {
        ImVoiceFilter.ImVoiceInfo voiceInfo = new ImVoiceFilter.ImVoiceInfo(0, "", "", "");
        String msgText = ImVoiceFilter.toText(voiceInfo);
        Im1v1MsgInfo msgInfo = createMsgInfo(uid, msgText, 258, 0, null);
        AudioMessage audioMessage = AudioMessageFactory.create1v1Message(msgInfo, uid);
        AudioEngine.instance.startRecord2(audioMessage, updateVolume);
        dispatchMsg(msgInfo, false, false, true, false);
        return msgInfo;
    }

    // Stops the current recording; isUp goes straight to AudioEngine, and uid is unused.
    @Override
    public void setMuted(long uid, boolean isUp) {
        AudioEngine.instance.stopRecord(isUp);
    }

    @Override
    public void playVoice(long uid, Im1v1MsgInfo msgInfo, VoiceLoadListener listener) {
        AudioEngine.instance.playVoice(AudioMessageFactory.wrapMessage1v1(msgInfo, uid), listener);
    }

    // Only stops voice playback; updateUnreadCount calls it for state 16.
    @Override
    public void clearAll() {
        AudioEngine.instance.stopPlayVoice();
    }

    // Wraps the message and asks AudioEngine to upload it again; the upload handlers above then
    // save it and, on success, queue it.
    @Override
    public void resendMessage(final long uid, Im1v1MsgInfo msg) {
        AudioMessage audioMessage = AudioMessageFactory.wrapMessage1v1(msg, uid);
        AudioEngine.instance.uploadIfValid(audioMessage);
    }

    // Rejects null messages, a seqId of 0 or less and empty text. Otherwise it marks the message
    // for the server with status 34, queues it and shows it in the message tab.
    private void sendVoiceMsgToServer(final long buddyUid, Im1v1MsgInfo imMsgInfo) {
        if (imMsgInfo == null || imMsgInfo.seqId <= 0 || FP.isEmpty(imMsgInfo.msgText)) {
            MLog.warn(TAG, "send1v1VoiceImage info is INVALID, info = " + imMsgInfo);
        } else {
            imMsgInfo.isSendToServer = true;
            imMsgInfo.peerUid = buddyUid;
            imMsgInfo.sendType = 34;

            MsgTransport.getInstance().enqueue(imMsgInfo);
            notifyMsgTabNewMsgs(buddyUid, imMsgInfo);
        }
    }

    // Sends a single image outside any ordered queue: the message is created, saved and uploaded,
    // and it is queued for the server once its upload succeeds.
    @Override
    public Im1v1MsgInfo findMessage(long uid, final String imagePath) {
        return sendImageMsgInternal(uid, imagePath, false);
    }

    private Im1v1MsgInfo sendImageMsgInternal(long uid, String imagePath, boolean isQueued) {
        return createImageMsg(uid, imagePath, isQueued, false);
    }

    // Per-buddy send order of queued image messages, filled by getMessagesByIds.
    private Map<Long, BlockingQueue> imageQueues = new HashMap<>();
    // Per-buddy messages that finished uploading but still wait for the messages ahead of them in
    // imageQueues.
    private Map<Long, List> pendingImageMsgs = new HashMap<>();
    // Creates a local image message with raw type 257, saved but not queued, whose text is the cut
    // image tag for the path. It then stores the path and starts the upload; isQueued and
    // sendToServer decide how uploadImageMsg sends it.
    private Im1v1MsgInfo createImageMsg(final long uid, final String imagePath, final boolean isQueued, final boolean sendToServer) {
        if (uid <= 0 || FP.isEmpty(imagePath)) {
            MLog.error(TAG, "send1v1ImageMsg buddy = " + uid + ", path = " + imagePath);
            return null;
        }

        String text = ImageFilter.cutImageTag(imagePath, 0);
        Im1v1MsgInfo info = getMessages(uid, text, 257, false);
        info.path = imagePath;
        uploadImageMsg(uid, info, imagePath, isQueued, sendToServer);
        return info;
    }

    // Queues an already prepared message. It rejects null, a seqId of 0 or less and empty text;
    // otherwise it marks the message for the server with status 34 and enqueues it. The upload
    // paths call it once the image URL is in msgText.
    @Override
    public void updateMessage(long buddyUid, Im1v1MsgInfo msg) {
        if (msg == null || msg.seqId <= 0 || FP.isEmpty(msg.msgText)) {
            MLog.warn(TAG, "sendImageMsg info is INVALID, info = " + msg);
        } else {
            msg.isSendToServer = true;
            msg.peerUid = buddyUid;
            msg.sendType = 34;

            MsgTransport.getInstance().enqueue(msg);
        }
    }

    // Sends an existing image message again. Its text is reset to the image tag of imagePath, the
    // timestamp is refreshed with the server time offset, and the image is uploaded again outside
    // any ordered queue.
    @Override
    public void sendMessage(final long buddyUid, Im1v1MsgInfo msgInfo, String imagePath) {
        if (msgInfo == null || msgInfo.seqId <= 0 || FP.isEmpty(msgInfo.msgText)) {
            MLog.warn(TAG, "sendImageMsg info is INVALID, info = " + msgInfo);
        } else {
            if(FP.isEmpty(imagePath)) {
                MLog.error(TAG, "send1v1ImageMsg path is NULL");
            } else {
                msgInfo.msgText = ImageFilter.cutImageTag(imagePath, 0);
                msgInfo.peerUid = buddyUid;
                msgInfo.sendType = 34;

                msgInfo.timeStamp = System.currentTimeMillis() - ImAuthCore.timeDiff * 1000L;

                msgInfo.path = imagePath;
                uploadImageMsg(buddyUid, msgInfo, imagePath, false, false);
            }
        }

    }

    // Uploads the image. On success it replaces msgText with the stripped form of the returned
    // URL, saves the message and sends it. An unsuccessful response, an empty body or a read error
    // goes to handleFailure.
    private void uploadImageMsg(final long buddyUid, final Im1v1MsgInfo msgInfo, final String imagePath, final boolean isQueued, final boolean sendToServer) {
        UploadMediaUtils.uploadMedia(imagePath, UrlGenerator.MediaType.IMAGE,
                new HttpResponseCallback<Response<ResponseBody>>() {
                    @Override
                    public void onSuccess(final Response<ResponseBody> response) {
                        if (response != null && response.isSuccessful()) {
                            MLog.debug(this, "resposne :" + response);
                            ResponseBody body = response.body();
                            String url = "";
                            if (body != null) {
                                try {
                                    url = body.string();

                                } catch (IOException e) {
                                    MLog.error(TAG, "internalUploadAndSendImageMsg url exception ", e);
                                }
                            }
                            if (FP.isEmpty(url)) {
                                MLog.error(TAG, "response url is empty");
                                handleFailure();
                            } else {
                                MLog.info(TAG, "internalUploadAndSendImageMsg url = " + url);
                                msgInfo.msgText = ImageFilter.stripImageTags(url);
                                try {
                                    dbCore.saveMsg(buddyUid, msgInfo);
                                } catch (SQLException e) {
                                    MLog.error(TAG, "internalUploadAndSendImageMsg save1v1Msg", e);
                                }
                                // Ordered send: this message joins the buddy's uploaded list, then
                                // the queue head is sent for as long as it has finished. With
                                // queue [A, B, C], B finishing first waits; when A finishes, A and
                                // then B are sent, and C goes out when it finishes. Without
                                // isQueued, or with isQueued but no sendToServer, the message is
                                // sent directly.
                                if (isQueued && sendToServer) {
                                    BlockingQueue queue = imageQueues.get(buddyUid);
                                    if (!FP.isEmpty(queue)) {
                                        List imageMsgList = pendingImageMsgs.get(buddyUid);
                                        if (FP.isEmpty(imageMsgList)) {
                                            imageMsgList = new LinkedList();
                                            pendingImageMsgs.put(buddyUid, imageMsgList);
                                        }
                                        imageMsgList.add(msgInfo);

                                        // 按发送顺序发出已上传完成的图片
                                        while (!queue.isEmpty()) {
                                            Im1v1MsgInfo msg = (Im1v1MsgInfo) queue.peek();
                                            if (msg != null) {
                                                if (imageMsgList.contains(msg)) {
                                                    msg = (Im1v1MsgInfo) queue.poll();
                                                    imageMsgList.remove(msg);
                                                    updateMessage(buddyUid, msg);
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    updateMessage(buddyUid, msgInfo);
                                }
                            }
                        } else {
                            handleFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.error(TAG, "internalUploadAndSendImageMsg error = " + e.getMessage());
                        handleFailure();
                    }

                    // Marks the message failed with status 32 and the image tag built with -1,
                    // saves it and reports onSendImageError. A queued message is removed from the
                    // queue so it no longer holds back the ones behind it, and any finished
                    // messages now at the head are sent. Example: queue [A, B] with B uploaded; A
                    // fails, is removed, and B is sent.
                    private void handleFailure() {
                        msgInfo.msgText = ImageFilter.cutImageTag(imagePath, -1);
                        msgInfo.sendType = 32;
                        try {
                            dbCore.saveMsg(buddyUid, msgInfo);
                        } catch (SQLException e) {
                            MLog.error(TAG, "internalUploadAndSendImageMsg save1v1Msg", e);
                        }
                        NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class)
                                .onSendImageError(imagePath, msgInfo);

                        if (isQueued) {
                            BlockingQueue queue = imageQueues.get(buddyUid);
                            if (!FP.isEmpty(queue)) {
                                if (queue.contains(msgInfo)) {
                                    queue.remove(msgInfo);
                                }
                                List imageMsgList = pendingImageMsgs.get(buddyUid);
                                if (!FP.isEmpty(imageMsgList)) {
                                    while (!queue.isEmpty() && imageMsgList.contains(queue.peek())) {
                                        Im1v1MsgInfo msg = (Im1v1MsgInfo) queue.poll();
                                        imageMsgList.remove(msg);
                                        updateMessage(buddyUid, msg);
                                    }
                                }
                            }
                        }
                    }

                });
    }

    // Deletes msgInfo from uid's stored messages; a null message only logs.
    @Override
    public void saveMessage(long uid, Im1v1MsgInfo msgInfo) {
        if (msgInfo == null) {
            MLog.error(TAG, "deleteMsg uid is INVALID, info = " + msgInfo);
        } else {
            dbCore.deleteMsg(uid, msgInfo);
        }
    }

    @Override
    public void markAllRead(long buddyUid) {
        dbCore.markAllRead(buddyUid);
    }

    // Clears the state tied to the IM session: the send queue and pump, own id, sequence position,
    // local seqId counter, per-buddy pairs and sending lists, and the Rx subscriptions. resetIm
    // later restarts the pump and replaces the disposed container.
    @CoreEvent(value = IImAuthNotify.class, threadMode = ThreadMode.UI)
    public void onImLogout() {
        MLog.info(TAG, "onImLogout yyid :" + myImId);
        MsgTransport.getInstance().clear();
        myImId = 0L;
        currentSeq = null;
        localSeqId = 0L;
        buddySeqPairs.clear();
        sendingMsgs.clear();
        disposables.dispose();
    }

    // Account uid seen by the last resetIm; a different current uid counts as an account switch.
    private long uid;
    // All three database-ready events lead to the same reset.
    @CoreEvent(value = IImDbReadyClient.class, threadMode = ThreadMode.UI)
    public void onImLoginDbReady(String dbName) {
        resetIm();
    }

    @CoreEvent(value = IImDbReadyClient.class, threadMode = ThreadMode.UI)
    public void onAuthLoginDbReady(String dbName) {
        resetIm();
    }

    @CoreEvent(value = IImDbReadyClient.class, threadMode = ThreadMode.UI)
    public void onLastAccountDbReady(String dbName) {
        MLog.verbose(TAG, "onLastAccountDbReady dbName = " + dbName);
        resetIm();
    }

    // On an account switch, clears the same session state as onImLogout. In every case it installs
    // a new CompositeDisposable, since the old one may already be disposed, starts the transport
    // pump, and remembers the current uid for the next comparison.
    private void resetIm() {
        MLog.info(TAG, "resetIm uid:" + uid + " yyid :" + myImId);
        if(uid != AuthCore.getInstance().getUid()) {
            MsgTransport.getInstance().clear();
            myImId = 0L;
            currentSeq = null;
            localSeqId = 0L;
            buddySeqPairs.clear();
            sendingMsgs.clear();
            disposables.dispose();
        }

        disposables = new CompositeDisposable();
        disposables.clear();

        MsgTransport.getInstance().start();

        uid = AuthCore.getInstance().getUid();
    }
    // Loads the stored position into currentSeq, or (0, 0) when none is stored, and then runs
    // callback. doAfterSuccess runs after the subscriber, so the callback sees the loaded value.
    // If the query fails, the error goes to ERROR_CONSUMER and callback does not run.
    private void queryMaxSeqThen(Runnable callback) {
        disposables.add(
                dbCore.queryMaxSeq(1)
                        .doAfterSuccess(new Consumer<Optional<MaxSeqInfo>>() {
                            @Override
                            public void accept(
                                    @NonNull Optional<MaxSeqInfo> maxSeqInfoOptional)
                                    throws Exception {
                                if(callback != null) {
                                    callback.run();
                                }
                            }
                        })
                        .subscribe(new Consumer<Optional<MaxSeqInfo>>() {
                            @Override
                            public void accept(@NonNull Optional<MaxSeqInfo> info) throws Exception {
                                if(info.isPresent()) {
                                    currentSeq = info.get();
                                } else {
                                    currentSeq = new MaxSeqInfo(1,
                                            0, 0);
                                    MLog.warn(TAG, "requestMaxSeqInfo result is NULL");
                                }
                                MLog.info(TAG, "[onQueryMaxSeq] getImLatestContact mCurrentSeq=" + currentSeq);
                            }
                        }, Functions.ERROR_CONSUMER)
        );
    }
    // Account login and logout both drop the cached history seqIds and the per-buddy alert sets.
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long uid) {
        seqIdCache.clear();
        reset();
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLogout() {
        seqIdCache.clear();
        reset();
    }

    // Clears only buddyMsgIds.
    @Override
    public void reset() {
        if(buddyMsgIds != null) {
            buddyMsgIds.clear();
        }
    }

    // seqIds cached by buddy and three numeric parameters; queryHistory writes them, countMessages
    // reads them, and login and logout clear them.
    public Map<String, Long> seqIdCache = new HashMap<>();
    // Underscore-joined key; (42, 1000, 20, 1) gives "42_1000_20_1". queryHistory fills the slots
    // with startMs, count and limit, countMessages with msgId, count and type, so only equal
    // values meet.
    private String buildSeqKey(long friendYYId, long seqId, int groupId, int seqType) {
        return friendYYId + "_" + seqId + "_" + groupId + "_" + seqType;
    }

    // Returns the seqId that queryHistory stored for the same four values, or 0 when none is
    // cached.
    @Override
    public long countMessages(long buddyUid, long msgId, int count, int type) {
        String key = buildSeqKey(buddyUid, msgId, count, type);
        Long cacheSeqId = seqIdCache.get(key);
        return (cacheSeqId == null)? 0: cacheSeqId;
    }

    // Only stores seqId in seqIdCache, with no history query here; a repeated key overwrites the
    // earlier value.
    @Override
    public void queryHistory(long buddyUid, long startMs, int count, int limit, long seqId) {
        String key = buildSeqKey(buddyUid, startMs, count, limit);
        seqIdCache.put(key, seqId);
    }

    // Answer to the alert lookup started by the 41029 handler. If the message is not stored or the
    // lookup failed, the alert is parked in antiBeanInfos (buddy id in startTime, seqID in
    // endTime, text in content) for handleMsgs to attach later. Otherwise the text goes into
    // reverse3, the seqId joins the buddy's set from getBlockedUids, and the message is saved
    // again; any exception is logged.
    @CoreEvent(value = IImDbClient.class, threadMode = ThreadMode.UI)
    public void onQueryFriendMsgBySeqID(boolean flag, long id, long seqID, String num, Im1v1MsgInfo info) {
        MLog.info(this, "queryFriendMsgBySeqID id=" + id + " flag =" + flag +
                " seqID=" + seqID + " num=" + num);
        if (info == null || !flag) {
            AntiBeanInfo antiBean = new AntiBeanInfo();
            antiBean.startTime = id;
            antiBean.endTime = seqID;
            antiBean.content = num;
            antiBeanInfos.add(antiBean);
        } else {
            try {
                info.reverse3 = num;
                getBlockedUids(id).add(info.seqId);
                DbManager.getImDb().saveMsg(id, info);
            } catch (Exception e) {
                MLog.error(TAG, "queryFriendMsgBySeqID fail, buddyid = " + id + " seqID=" + seqID);
                MLog.error(TAG, "queryFriendMsgBySeqID fail,error" + e.toString());
            }
        }
    }

}
