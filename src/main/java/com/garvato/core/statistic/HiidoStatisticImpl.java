/*
 * Every report ends in the shared sender() singleton. The many reportEvent overloads fill in the
 * current user id, a label or a parameter map, then funnel into three calls: plain, Property and
 * Map. Meta-data lookups read the app manifest through a given or stored context, and the device
 * id is cached once found. reportResume and reportPause share one synchronized record of the open
 * page, so a pause reports time only for the page last resumed.
 */
package com.garvato.core.statistic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.hiido.HiidoStatisticHelper;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the events on to the Hiido statistics core that the second app's core already has, so both
 * apps report through one sender.
 */
public class HiidoStatisticImpl extends AbstractBaseCore implements IHiidoStatisticCore {

    private static final String TAG = "HiidoStatisticImpl";
    /**
     * Event ids used by reportLoginEvent and reportPause.
     */
    static final String LOGIN_EVENT_ID = "login";
    static final String PAGE_EVENT_ID = "pageview";

    /**
     * The application context from init, or null; metaData uses it when no context is passed.
     */
    private Context context;
    private String hdid;
    /**
     * The one open page, its user and when it opened, guarded by this object's lock.
     */
    private String resumedPage;
    private long resumedUid;
    private long resumedAt;

    private static com.yy.core.hiido.IHiidoStatisticCore sender() {
        // Looked up on every call instead of being kept in a field.
        return HiidoStatisticCore.getInstance();
    }

    @Override
    public void init(Context context) {
        // The application context outlives the one passed in, so holding it keeps no short-lived
        // component alive.
        this.context = context == null ? null : context.getApplicationContext();
        sender().init();
    }

    @Override
    public String getHiidoAppKey(Context context) {
        return metaData(context, "HIIDO_APPKEY");
    }

    @Override
    public String getHiidoAppId(Context context) {
        return metaData(context, "HIIDO_APPID");
    }

    private String metaData(Context context, String name) {
        // A passed context wins over the stored one; with neither, the answer is "".
        Context ctx = context != null ? context : this.context;
        if (ctx == null) {
            return "";
        }
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            // A missing bundle or key gives ""; a number stored in meta-data comes back as its
            // text, so 12345 gives "12345".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(TAG, "no meta-data " + name, e);
            return "";
        }
    }

    @Override
    public String getHdid() {
        // Asks the SDK again on each call until it yields a non-empty id, then keeps that id.
        if (hdid == null || hdid.length() == 0) {
            try {
                hdid = HiidoStatisticHelper.getSdkId();
            } catch (Throwable e) {
                // Any Throwable, not only exceptions, is logged and leaves the id empty.
                Logger2.error(TAG, "getHdid", e);
            }
        }
        return hdid == null ? "" : hdid;
    }

    @Override
    public void reportEvent(long uid, String eventId, String label) {
        sender().reportStringValueForUid(uid, eventId, label);
    }

    @Override
    public void reportEvent(long uid, String eventId, String label, Property property) {
        // A null Property falls back to the plain string report instead of being passed on; the
        // Map overload below does the same for a null map.
        if (property == null) {
            reportEvent(uid, eventId, label);
        } else {
            sender().reportPropertyValue(uid, eventId, label, property);
        }
    }

    @Override
    public void reportEvent(long uid, String eventId, String label, Map<String, ?> params) {
        if (params == null) {
            reportEvent(uid, eventId, label);
        } else {
            sender().reportPropertyMap(uid, eventId, label, params);
        }
    }

    @Override
    public void reportEvent(String eventId, String label) {
        // Uses whoever is logged in at call time.
        reportEvent(LoginUtil.getCurrentUserId(), eventId, label);
    }

    @Override
    public void reportEvent(int statId, String action, long elapsedMs, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("elapsed", elapsedMs);
        params.put("value", value);
        // The stat id becomes the event id as text, and the action becomes the label. For example,
        // statId 7, action "load" and 350 ms give event "7" and label "load", with action, elapsed
        // 350 and value as params.
        reportEvent(LoginUtil.getCurrentUserId(), String.valueOf(statId), action, params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reportEventWithExtra(long uid, String eventId, String label, Serializable extra) {
        // Property is checked before Map, and null or any other Serializable is reported without
        // extras; the Map cast does not check key types.
        if (extra instanceof Property) {
            reportEvent(uid, eventId, label, (Property) extra);
        } else if (extra instanceof Map) {
            reportEvent(uid, eventId, label, (Map<String, ?>) extra);
        } else {
            reportEvent(uid, eventId, label);
        }
    }

    @Override
    public void reportSimpleEvent(String eventId) {
        // The label is left empty.
        reportEvent(LoginUtil.getCurrentUserId(), eventId, "");
    }

    @Override
    public void reportLoginEvent(long uid, int type, String ip, String port) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // A null ip or port is left out of the map rather than stored as null.
        if (ip != null) {
            params.put("ip", ip);
        }
        if (port != null) {
            params.put("port", port);
        }
        // The login type serves both as the label and as the type parameter.
        reportEvent(uid, LOGIN_EVENT_ID, String.valueOf(type), params);
    }

    @Override
    public void sendStatistic(String act, Object content) {
        // Null content is dropped without a report.
        if (content != null) {
            sender().reportContent(act, content);
        }
    }

    @Override
    public synchronized void reportResume(long uid, String pageName) {
        // Overwrites any page still open, so only the latest resume is tracked.
        resumedPage = pageName;
        resumedUid = uid;
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void reportPause(String pageName) {
        long uid;
        long duration;
        synchronized (this) {
            // A pause for another page reports nothing, and so does a second pause, because the
            // page is cleared below.
            if (resumedPage == null || !resumedPage.equals(pageName)) {
                return;
            }
            uid = resumedUid;
            // elapsedRealtime is monotonic and counts sleep, so wall-clock changes cannot distort
            // it; a resume at 10,000 and a pause at 13,500 give 3,500 ms.
            duration = SystemClock.elapsedRealtime() - resumedAt;
            // Cleared so the same pause cannot report twice.
            resumedPage = null;
        }
        // Reported outside the lock, so the sender is never called while this object's lock is
        // held.
        Map<String, Object> params = new HashMap<>();
        params.put("duration", duration);
        reportEvent(uid, PAGE_EVENT_ID, pageName, params);
    }
}
