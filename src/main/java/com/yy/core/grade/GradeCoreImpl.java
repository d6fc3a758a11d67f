/*
 * Keeps one process-wide instance that fetches a user's grade from the server through a
 * SmartFlyper proxy of IGradeApi. The call runs on the io scheduler and its answer is handled on
 * the Android main thread. A successful answer with data is stored in a concurrent map keyed by
 * uid and then broadcast to IGradeNotify observers as a one-entry map; any other answer is only
 * logged. Both lookup methods read that same map, so they return null until a request for that uid
 * has succeeded.
 */
package com.yy.core.grade;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.grade.bean.GradeInfo;
import com.yy.core.grade.bean.GradeInfoRes;
import com.yy.core.yyp.smart.SmartFlyper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The users' grades: requestGradeInfo asks the server, keeps the answer and hands it to
 * IGradeNotify.onBatchGradeInfo.
 */
public class GradeCoreImpl implements IGradeCore {

    private static final String TAG = "GradeCoreImpl";
    private static GradeCoreImpl instance;

    /**
     * Written from the main-thread callback and read from any caller's thread. A later successful
     * answer for the same uid overwrites the earlier one, and entries are never removed.
     */
    private final Map<Long, GradeInfo> grades = new ConcurrentHashMap<>();

    /**
     * Created lazily and synchronized, so two threads calling it first at the same moment cannot
     * create two instances with separate maps.
     */
    public static synchronized GradeCoreImpl getInstance() {
        if (instance == null) {
            instance = new GradeCoreImpl();
        }
        return instance;
    }

    @Override
    public void requestGradeInfo(final long uid) {
        // Each call starts a new request; two calls for the same uid both run, and whichever
        // answer arrives last stays in the map.
        SmartFlyper.getInstance().createProxy(IGradeApi.class).getGradeInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GradeInfoRes>() {
                    @Override
                    public void accept(GradeInfoRes res) {
                        // Stores and notifies only when the response exists, reports success and
                        // carries data; a success with null data falls into the warning branch.
                        if (res != null && res.isSuccess() && res.data != null) {
                            grades.put(uid, res.data);
                            // The grade is stored before observers are told, so an observer that
                            // calls getGradeInfo(uid) inside onBatchGradeInfo already sees the new
                            // value.
                            NotificationCenter.INSTANCE.getObserver(IGradeNotify.class)
                                    .onBatchGradeInfo(Collections.singletonMap(uid, res.data));
                        } else {
                            MLog.warn(TAG, "no grade for " + uid + ": " + res);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Network and parse errors end here: nothing is stored and no observer is
                        // told, so a screen waiting on onBatchGradeInfo hears nothing.
                        MLog.error(TAG, "requestGradeInfo " + uid, e);
                    }
                });
    }

    @Override
    public GradeInfo getGradeInfo(long uid) {
        return grades.get(uid);
    }

    /**
     * Reads the same map as getGradeInfo, so both methods always return the same value.
     */
    @Override
    public GradeInfo getCachedGradeInfo(long uid) {
        return grades.get(uid);
    }
}
