/*
 * Runs a once-per-second tick on a main-looper Handler that moves ITimeElapse messages from a
 * waiting queue into a showing list capped at maxShowSize. Each tick calls setRemainTime(duration)
 * on every item and drops items whose remain time falls below zero. It then fills free showing
 * slots in arrival order, notifies every UpdateListener, and reports expired showing items to the
 * TimeListener. The loop stops itself when both lists are empty, and add restarts it.
 */
package com.garvato.core.playtogether.anchor.timeelapse;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.CollectionUtil;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 管理某一显示队列的类
 * <br>这里采用单个list 对正在显示的元素做copy，每个View只关心自己如何展示，自己如何做动画
 */
public enum TimeElapseMessageManager {
    INSTANCE;
    /**
     * Waiting items are ticked too, so one can expire before ever being shown.
     */
    private List<ITimeElapse> mWaitingData = new LinkedList<>();
    private List<ITimeElapse> mShowingData = new LinkedList<>();
    /**
     * Holds positions, in the showing list as it stood before this tick's removals, of items
     * removed this tick.
     */
    private List<Integer> mDelIndex = new ArrayList<>();
    private List<ITimeElapse> mDelData = new ArrayList<>();
    /**
     * When set, the next tick does nothing at all, with no time update and no callbacks, and then
     * the flag clears.
     */
    private boolean mUiInTransition = false;
    /**
     * Adding with an existing key replaces that listener.
     */
    private Map<Integer, UpdateListener> mUpdateListenerHashMap = new HashMap<>();
    private int maxShowSize = 2;

    TimeListener mTimeListener;
    private final int duration = 1; // 触发时间间隔（秒）
    private boolean mStarted = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void addUpdateListener(int num, UpdateListener updateListener) {
        mUpdateListenerHashMap.put(num, updateListener);
    }

    public void removeUpdateListener(int num) {
        mUpdateListenerHashMap.remove(num);
    }

    public void setTimeListener(TimeListener timeListener) {
        this.mTimeListener = timeListener;
    }

    public void setMaxShowSize(int maxShowSize) {
        this.maxShowSize = maxShowSize;
    }

    public void add(ITimeElapse item) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "push data ack:" + item.toString());
        }
        // An item equal to one already waiting or showing is ignored and does not restart the
        // loop.
        if (!mWaitingData.contains(item) && !mShowingData.contains(item)) {
            mWaitingData.add(item);
            start();
        }
    }

    @Override
    public String toString() {
        return "waiting list size:" + mWaitingData.size() + ", showing list size:" + mShowingData.size();
    }

    public void remove(ITimeElapse item) {
        // The item stays listed until a tick finds its remain time below zero. The updateTask
        // posted below runs that tick now rather than after the current second.
        item.setRemainTime(item.getRemainTime() * 2);
        mHandler.removeCallbacks(updateTask);
        mHandler.post(updateTask);
    }

    /**
     * Only the first match in each list changes, and a tick runs even when nothing matches.
     */
    public void remove(long id) {
        for (ITimeElapse item: mShowingData) {
            if (item.getMessageId() == id) {
                item.setRemainTime(item.getRemainTime() * 2);
                break;
            }
        }
        for (ITimeElapse item: mWaitingData) {
            if (item.getMessageId() == id) {
                item.setRemainTime(item.getRemainTime() * 2);
                break;
            }
        }
        // Removing first leaves a single pending updateTask, so the one-second chain is not
        // doubled.
        mHandler.removeCallbacks(updateTask);
        mHandler.post(updateTask);
    }

    public void clear() {
        mShowingData.clear();
        mWaitingData.clear();

        for (UpdateListener updateListener: mUpdateListenerHashMap.values()) {
            updateListener.onClear();
        }
    }

    public void uiTransition() {
        mUiInTransition = true;
    }

    public void start() {
        // Repeated add calls therefore post only one tick chain.
        if (!mStarted) {
            mStarted = true;
            mHandler.post(updateTask);
        }
    }

    public void stop() {
        mStarted = false;
        // Every UpdateListener is dropped here and must be added again.
        mUpdateListenerHashMap.clear();
    }

    Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop, and mStarted false lets start post again.
            if (mWaitingData.isEmpty() && mShowingData.isEmpty()) {
                mStarted = false;
            } else {
                mStarted = true;
                timeElapse();
                mHandler.postDelayed(this, duration * 1000);
            }
        }
    };

    private void timeElapse() {
        if (mUiInTransition) {
            mUiInTransition = false;
            return;
        }

        // 队列更新
        Iterator<ITimeElapse> iterator = mWaitingData.iterator();
        while (iterator.hasNext()) {
            ITimeElapse item = iterator.next();
            item.setRemainTime(duration);
            if (item.getRemainTime() < 0) {
                iterator.remove();
            }
        }

        mDelIndex.clear();
        mDelData.clear();
        // 显示队列更新
        int i = 0;

        Iterator<ITimeElapse> showingIterator = mShowingData.iterator();
        while (showingIterator.hasNext()) {
            ITimeElapse item = showingIterator.next();
            item.setRemainTime(duration);
            if (item.getRemainTime() < 0) {  // 超时需要删除
                mDelData.add(item);
                showingIterator.remove();
                // i also counts removed items, so indices are old positions. For example, with [A,
                // B, C] and only B expiring, mDelIndex is [1] and the list becomes [A, C].
                mDelIndex.add(i);          // 删除的元素索引
            }
            i++;
        }

        int insertCount = 0;
        // New items are appended, so the last insertCount entries are the new ones.
        while (mShowingData.size() < maxShowSize && !mWaitingData.isEmpty()) {
            mShowingData.add(mWaitingData.remove(0));
            insertCount++;
        }
        for (UpdateListener updateListener: mUpdateListenerHashMap.values()) {
            // Listeners receive the manager's own lists, not copies.
            updateListener.onUpdate(mDelIndex, mShowingData, insertCount);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "push view update");
            }
        }

        // Items that expire while still waiting never reach the TimeListener.
        if (mTimeListener != null && !CollectionUtil.isEmpty(mDelData)) {
            mTimeListener.onTimeOut(mDelData);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "push view time out");
            }
        }
    }

    /**
     * 视图更新接口
     */
    public interface UpdateListener {
        void onUpdate(List<Integer> delIndex, List<ITimeElapse> showingData, int insertCount);
        void onClear();
    }

    /**
     * 超时视图消失
     */
    public interface TimeListener {
        void onTimeOut(List<ITimeElapse> delItem);
    }
}
