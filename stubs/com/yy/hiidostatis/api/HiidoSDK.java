// Stands in for the Hiido statistics SDK's HiidoSDK: keeps the events and records it is given (the last ones, in memory) and sends nothing.
package com.yy.hiidostatis.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class HiidoSDK {

    /** When a page that is paused is reported. */
    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME,
        DO_NOT_REPORT_ON_FUTURE_RESUME
    }

    /** The SDK's settings. */
    public static class Options {
        /** The host the statistics would be sent to (a test host may be set by the app). */
        public String statisticsHost = "";
    }

    private static final int MAX_KEPT = 500;
    private static final String PREFS = "hiido_sdk_stub";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private final Options options = new Options();
    private final LinkedList<String> kept = new LinkedList<String>();
    private String deviceId;
    private long loginUid;
    private String currentPage;

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public static HiidoSDK getInstance() {
        return INSTANCE;
    }



    public Options getOptions() {
        return options;
    }


    /** An id for this install, made once and kept in the app's preferences. */
    public synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SharedPreferences prefs = context == null ? null
                    : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceId = prefs == null ? null : prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
                }
            }
        }
        return deviceId;
    }



    /** No phone identity is read: the install's id stands for it. */
    public String getImei(Context context) {
        return getDeviceId(context);
    }

    public void reportLogin(long uid) {
        synchronized (this) {
            loginUid = uid;
        }
        keep("login uid=" + uid);
    }


    public synchronized long getLoginUid() {
        return loginUid;
    }

    public void onResume(long uid, Activity activity) {
        String page = activity == null ? null : activity.getClass().getName();
        synchronized (this) {
            currentPage = page;
        }
        keep("resume uid=" + uid + " page=" + page);
    }


    public void onPause(Activity activity, PageActionReportOption option) {
        String page = activity == null ? null : activity.getClass().getName();
        synchronized (this) {
            if (page != null && page.equals(currentPage)) {
                currentPage = null;
            }
        }
        keep("pause page=" + page + " option=" + option);
    }


    public void reportTimesEvent(long uid, String eventId, String label) {
        keep("event uid=" + uid + " id=" + eventId + " label=" + label);
    }


    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
        keep("event uid=" + uid + " id=" + eventId + " label=" + label + " property=" + property);
    }


    public void reportEvent(long uid, String eventId, String label, Property property) {
        reportTimesEvent(uid, eventId, label, property);
    }

    public void reportStatisticContent(String act, StatisContent content) {
        keep("content act=" + act + " " + content);
    }


    public void reportContent(String act, StatisContent content) {
        reportStatisticContent(act, content);
    }

    /** A call's return code and time taken. */
    public void reportReturnCode(int scode, String uri, long timeConsumption, String code) {
        keep("code scode=" + scode + " uri=" + uri + " time=" + timeConsumption + " code=" + code);
    }


    /** What was given to the SDK, oldest first (the last few hundred entries). */
    public synchronized List<String> getKept() {
        return new ArrayList<String>(kept);
    }

    private synchronized void keep(String entry) {
        kept.add(entry);
        if (kept.size() > MAX_KEPT) {
            kept.removeFirst();
        }
    }
}
