/*
 * Runs the morning-greeting flow against the server and the local IM database through a lazily
 * created singleton. setMorningTime sends the chosen time and reports the outcome to one
 * registered listener on the main thread. fetchPeiUids caches a uid list that
 * MorningManager.doAfterReply checks before it calls markMorningReply. markMorningReply only
 * starts an IM database query. Its result comes back as an event to ImDbClientHandler, and if that
 * day holds a morning message the handler reports a statistic and calls pushCoupon. When
 * pushCoupon succeeds, MorningManager records the reply for today.
 */
package com.yy.core.morning;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.DbManager;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.garvato.core.CoreError;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.core.IImDbClient;
import com.yy.core.im.core.ImDb;
import com.yy.core.morning.bean.MorningTimeBeanRes;
import com.yy.core.morning.bean.MorningUidsRes;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MorningCoreImpl implements MorningCore {
    private static final String TAG = "MorningCoreImpl";
    /**
     * A single slot: setting a new listener replaces the old one. While it is null, results of
     * setMorningTime are dropped without notice.
     */
    private MorningTimeSetListener timeSetListener;
    /**
     * Filled on the first getInstance call and reused afterwards.
     */
    public static MorningCoreImpl instance = null;
    /**
     * Fetched once, when the singleton is constructed, and used for every markMorningReply query.
     */
    private ImDb imDb = DbManager.getImDb();
    /**
     * Null until fetchPeiUids gets a non-null response. doAfterReply treats null or an empty list
     * as no match.
     */
    private List<Long> peiUids;

    public List<Long> getPeiUids() {
        return this.peiUids;
    }

    public void setPeiUids(List<Long> peiUids) {
        this.peiUids = peiUids;
    }

    public void setTimeSetListener(MorningTimeSetListener timeSetListener) {
        this.timeSetListener = timeSetListener;
    }

    /**
     * Registering the handler here is what lets the results of markMorningReply queries reach
     * onQueryIm1v1OneDayMsgList. Without it, markMorningReply would trigger no coupon push.
     */
    private MorningCoreImpl() {
        NotificationCenter.INSTANCE.addObserver(new ImDbClientHandler());
    }

    public static MorningCoreImpl getInstance() {
        if (instance == null) {
            instance = new MorningCoreImpl();
        }
        return instance;
    }

    @Override
    public void setMorningTime(final String sendTime, final int sex) {
        // When auto login is disabled, no request is sent and the listener gets no callback at
        // all, neither success nor failure.
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            // Subscribes via Schedulers.io() and observes on the main thread, so listener
            // callbacks run on the UI thread.
            SmartFlyper.getInstance().createProxy(IMorningService.class).requestMorningTime(AuthCore.getInstance().getUid(), sendTime, sex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult() {
                @Override
                public void onNext(@io.reactivex.annotations.Nullable Object response) {
                    // The response is cast to MorningTimeBeanRes before it is handled.
                    handleTimeSetResult((MorningTimeBeanRes) response);
                }

                // A null bean and an unsuccessful bean both end in onTimeSetFailed. On success the
                // listener receives the sendTime that was requested, not a value read from the
                // response.
                public void handleTimeSetResult(@io.reactivex.annotations.Nullable final MorningTimeBeanRes bean) {
                    if (bean != null) {
                        MLog.info(MorningCoreImpl.TAG, "setMorningTime " + bean.result);
                        if (bean.isSuccess()) {
                            MorningCoreImpl.this.notifyTimeSet(sendTime);
                        } else {
                            MorningCoreImpl.this.notifyTimeSetFailed();
                        }
                    } else {
                        MorningCoreImpl.this.notifyTimeSetFailed();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The base handling runs first; then the listener is told of failure, so
                    // network errors look the same to it as a rejected result.
                    super.onError(e);
                    // Logs only e.getCause(), which is null for an exception created without a
                    // cause.
                    MLog.info(MorningCoreImpl.TAG, "setMorningTime e = " + e.getCause());
                    MorningCoreImpl.this.notifyTimeSetFailed();
                }
            });
        }
    }

    private void notifyTimeSet(String sendTime) {
        if (this.timeSetListener != null) {
            this.timeSetListener.onTimeSetSuccess(sendTime);
        }
    }

    private void notifyTimeSetFailed() {
        if (this.timeSetListener != null) {
            this.timeSetListener.onTimeSetFailed();
        }
    }

    @Override
    public void markMorningReply(long uid, long sendTime) {
        // Returns nothing. The query result arrives asynchronously through ImDbClientHandler,
        // which decides whether a coupon is pushed.
        this.imDb.queryIm1v1OneDayMsgList(uid, sendTime);
    }

    @Override
    public void fetchPeiUids() {
        MLog.info(TAG, "start getMorningPeiPeis");
        // Unlike setMorningTime and pushCoupon, no subscribeOn is applied here; only delivery of
        // the result is moved to the main thread.
        SmartFlyper.getInstance().createProxy(IMorningService.class).requestMorningUids().observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult() {
            @Override
            public void onNext(@Nullable Object response) {
                handleUidsResult((MorningUidsRes) response);
            }

            public void handleUidsResult(@Nullable MorningUidsRes bean) {
                if (bean != null) {
                    MLog.info(MorningCoreImpl.TAG, "getMorningPeiPeis bean:" + bean.uids.toString());
                    // Replaces any earlier list. On a null bean or an error, the previously cached
                    // list stays in place.
                    MorningCoreImpl.getInstance().setPeiUids(bean.uids);
                } else {
                    MLog.info(MorningCoreImpl.TAG, "getMorningPeiPeis bean is null");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MLog.info(MorningCoreImpl.TAG, "getMorningPeiPeis e = " + e.getCause());
            }
        });
    }

    @Override
    public void pushCoupon(final long uid, final long selfUid) {
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            // The device id is read from the app context and sent with the request.
            String uuid = TelephonyUtils.getDeviceId(AppContextHolder.getInstance().getContext());
            SmartFlyper.getInstance().createProxy(IMorningService.class).requestCouponPush(selfUid, uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult() {
                @Override
                public void onNext(@io.reactivex.annotations.Nullable Object response) {
                    handleCouponResult((BaseEntity) response);
                }

                public void handleCouponResult(@io.reactivex.annotations.Nullable BaseEntity bean) {
                    if (bean != null) {
                        MLog.info(MorningCoreImpl.TAG, "reqCouponPush bean:" + bean.result);
                        if (bean.isSuccess()) {
                            // Records the reply under the other party's uid and the current time
                            // rather than the message time. isRepliedToday is then true for that
                            // uid and day, and doAfterReply stops re-querying.
                            MorningManager.getInstance().setRepliedToday(uid, System.currentTimeMillis(), true);
                        }
                    } else {
                        MLog.info(MorningCoreImpl.TAG, "reqCouponPush bean is null");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    MLog.info(MorningCoreImpl.TAG, "reqCouponPush e = " + e.getCause());
                }
            });
        }
    }

    /**
     * Event receiver for IM database results; it runs the check that links a reply to a coupon
     * push.
     */
    private class ImDbClientHandler {
        @CoreEvent(IImDbClient.class)
        public void onQueryIm1v1OneDayMsgList(long otherUid, List<Im1v1MsgInfo> futileImMessages, CoreError error) {
            boolean isContainMorningMsg = MorningManager.getInstance().containsMorningMsg(futileImMessages);
            MLog.info(MorningCoreImpl.TAG, "onQueryIm1v1OneDayMsgList isContainMorningMsg : " + isContainMorningMsg);
            if (isContainMorningMsg) {
                // Reports a fixed statistic for the current user before the coupon is pushed.
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "1203", "0002");
                // The other party becomes pushCoupon's uid and the logged-in user its selfUid, so
                // success marks the other party as replied today.
                MorningCoreImpl.this.pushCoupon(otherUid, AuthCore.getInstance().getUid());
            }
        }
    }

    /**
     * Both callbacks are delivered on the main thread because of observeOn in setMorningTime.
     */
    public interface MorningTimeSetListener {
        void onTimeSetSuccess(String str);

        void onTimeSetFailed();
    }
}
