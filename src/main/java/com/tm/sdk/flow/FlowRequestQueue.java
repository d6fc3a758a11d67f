/*
 * Queues flow requests in static state and submits at most one of them per call to flushPending.
 * enqueue adds an entry and calls flushPending only when nothing has been sent yet or the last
 * sent entry is over 15000 ms old. flushPending takes the oldest entry, stamps its send time,
 * makes it the current entry and submits it through IpFlow, using the result-returning call for
 * type 1. Entries that arrive inside the window stay queued until a later enqueue passes the time
 * check.
 */
package com.tm.sdk.flow;

import android.content.Context;

import com.tm.sdk.model.FlowEntry;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.BusinessUtil;
import com.unicom.xiaowo.IpFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 流量请求队列：距上一次发送超过 15 秒时才发送下一个
 * 
 */
public final class FlowRequestQueue {
    private static List<FlowEntry> pendingEntries = null;
    private static FlowEntry currentEntry;

    private static void ensureQueueInitialized() {
        if (pendingEntries == null) {
            pendingEntries = new ArrayList<>();
        }
    }

    public static void flushPending(Context context) {
        try {
            if (pendingEntries != null) {
                // Clearing the current entry first means an empty queue leaves it null, so the
                // next enqueue submits at once.
                currentEntry = null;
                Iterator<FlowEntry> entryIterator = pendingEntries.iterator();
                if (entryIterator.hasNext()) {
                    currentEntry = entryIterator.next();
                    entryIterator.remove();
                    currentEntry.setLastRequestTime(System.currentTimeMillis());
                    if (currentEntry.getType() == 1) {
                        IpFlow.getInstance().submitWithResult(context, currentEntry.getPhysicalNumber(), currentEntry.getOrderId(), currentEntry.getChannelId(), Proxy.getXiaowoSdkResult());
                    } else {
                        IpFlow.getInstance().submit(context, currentEntry.getAccountId(), currentEntry.getRequestCode(), currentEntry.getAuthCode(), currentEntry.getToken());
                        // The status is reset only on this branch, after a non-type-1 submit.
                        BusinessUtil.getPreferences().setStatus(0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void enqueue(Context context, int packageType, int accountId, int requestCode, String authCode,
            String token, String physicalNumber) {
        if (pendingEntries == null) {
            pendingEntries = new ArrayList<>();
        }
        FlowEntry flowEntry = new FlowEntry(packageType, accountId, requestCode, authCode, token, physicalNumber);
        pendingEntries.add(flowEntry);
        // Example: an entry is sent at t=0, and a new one enqueued at t=10000 only waits; a
        // further enqueue at t=16000 sends the oldest waiting entry, the one from t=10000.
        if (currentEntry == null || System.currentTimeMillis() - currentEntry.getLastRequestTime() > 15000) {
            flushPending(context);
        }
    }
}
