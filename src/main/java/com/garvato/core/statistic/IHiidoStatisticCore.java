/*
 * Declares how the app reports statistics: one setup call with a Context, reads of the service's
 * keys and device id, and several report forms. The forms differ in whose event it is and what
 * extra data goes with it. The uid forms name the user outright, while the shorter forms stand for
 * the logged-in user. Every report call returns nothing, so a caller never learns the outcome.
 */
package com.garvato.core.statistic;

import android.content.Context;

import com.yy.hiidostatis.defs.obj.Property;
import com.garvato.core.IBaseCore;

import java.io.Serializable;
import java.util.Map;

/**
 * The statistics core of the main plug-in: events (an event id and a label, for a user) go to the
 * Hiido statistics service.
 */
public interface IHiidoStatisticCore extends IBaseCore {

    void init(Context context);

    /** The app key of the statistics service, from the application's meta-data HIIDO_APPKEY. */
    String getHiidoAppKey(Context context);

    /** The app id of the statistics service, from the application's meta-data HIIDO_APPID. */
    String getHiidoAppId(Context context);

    /** The device id the statistics service gives this device. */
    String getHdid();

    /**
     * The three uid forms carry no extra data, a Property, or a Map whose values may be of any
     * type.
     */
    void reportEvent(long uid, String eventId, String label);

    void reportEvent(long uid, String eventId, String label, Property property);

    void reportEvent(long uid, String eventId, String label, Map<String, ?> params);

    /** An event of the logged-in user. */
    void reportEvent(String eventId, String label);

    /** A timed action: how long it took and what it gave. */
    void reportEvent(int statId, String action, long elapsedMs, String value);

    /** The extra is a Property or a Map of values; anything else is reported without it. */
    void reportEventWithExtra(long uid, String eventId, String label, Serializable extra);

    /** An event with no label, for the logged-in user. */
    void reportSimpleEvent(String eventId);

    /** A login step (type) and the server it went to. */
    void reportLoginEvent(long uid, int type, String ip, String port);

    /** A block of values (the statistics service's content) under the given act. */
    void sendStatistic(String act, Object content);

    void reportResume(long uid, String pageName);

    /**
     * Carries only the page name; unlike reportResume, no uid is passed.
     */
    void reportPause(String pageName);
}
