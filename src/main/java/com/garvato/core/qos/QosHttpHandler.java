/*
 * Aggregates per-request HTTP measurements into one statistics entry per target, on the looper it
 * is given. Each message carries a QosEntity, and the handler parses its url. The key is the
 * scheme plus host when the host is not in QosManager.whiteListDomains, or the full url without
 * its query when it is. The outcome then decides whether the entry counts a success or a timeout,
 * and timeouts on host-level keys also record the exact failing url. Callers read the cache with
 * getPlayloadCache and empty it with clearPlayloadCache; the map has no synchronization of its
 * own.
 */
package com.garvato.core.qos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.http.NoConnectionError;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.TimeoutError;
import com.yy.mobile.util.log.Logger2;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理HTTP QOS.
 */
class QosHttpHandler extends Handler {

    private static final String TAG = QosHttpHandler.class.getSimpleName();

    private Map<String, PlayloadEntity> playloadCache = new HashMap<String, PlayloadEntity>();

    /**
     * One measured request: its url, its response time, and the error if it failed, or null on
     * success.
     */
    static class QosEntity {

        String url;
        long respTime;
        RequestError error;

        public QosEntity(String url, long respTime, RequestError error) {
            this.url = url;
            this.respTime = respTime;
            this.error = error;
        }
    }

    QosHttpHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        QosManager.getInstance().waitForReport(TAG);
        String domain = null;
        boolean isDomain = false;
        String uri = null;
        final QosHttpHandler.QosEntity entity = (QosHttpHandler.QosEntity) msg.obj;
        try {
            URI u = new URI(entity.url);
            domain = u.getHost();
            // Despite its name, uri holds the scheme here, which becomes the first part of a
            // host-level key.
            uri = u.getScheme();
        } catch (Throwable e) {
            Logger2.error(TAG, e);
            // A url that does not parse is logged and not counted.
            return;
        }
        isDomain = !QosManager.whiteListDomains.contains(domain);

        String key = null;
        String uriType;
        if (isDomain) {
            uriType = PlayloadEntity.URI_TYPE_DOMAIN;
            key = uri + "://" + domain;
        } else {
            uriType = PlayloadEntity.URI_TYPE_ORIGINAL;
            // Whitelisted hosts keep their path detail; only the query string is cut.
            key = stripQuery(entity.url);
        }
        if (entity.error == null) {
            recordResult(entity, isDomain, key, uriType, false);
        } else if (entity.error instanceof TimeoutError) { //超时
            recordResult(entity, isDomain, key, uriType, true);
        } else if (!(entity.error instanceof NoConnectionError)) {
            // Errors other than a timeout or a missing connection count as a timeout for
            // host-level keys and as a success for whitelisted keys.
            recordResult(entity, isDomain, key, uriType, isDomain);
        } else {
            // NoConnectionError results are only logged and never recorded.
            Logger2.warn(TAG, "QOSHttpHandler uri=%s , error:%s", new Object[]{entity.url, entity.error});
        }
    }

    /**
     * The uri parameter is the cache key built in handleMessage, not the request url. A new entry
     * is created with protocol 1 and gets the measurement before it is cached, while an existing
     * entry just adds the measurement.
     */
    private void recordResult(QosHttpHandler.QosEntity entity, boolean isDomain, String uri, String uriType, boolean isTimeout) {
        PlayloadEntity playload = playloadCache.get(uri);
        if (playload == null) {
            playload = new PlayloadEntity(1, uri, uriType); //protocol=1 for HTTP
            playload.add(entity.respTime, isTimeout);
            playloadCache.put(uri, playload);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "cache new HTTP QOS,uri=%s ,uritype=%s,timeout=%b,respTime=%d", new Object[]{uri, uriType, isTimeout, entity.respTime});
            }
            if (isTimeout && isDomain) {
                // The full url, query included, is stored so that the most frequently failing urls
                // can be listed under the host entry.
                playload.addAttachErrorUri(entity.url);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(TAG, "cache new bad domain uri=%s", new Object[]{entity.url});
                }
            }
        } else {
            playload.add(entity.respTime, isTimeout);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "add HTTP QOS,timeout=%b. [uri=%s ,uritype=%s,succnum=%d,timeoutnum=%d]",
                        new Object[]{isTimeout, playload.uri, playload.uritype, playload.succnum, playload.timeoutnum});
            }
            if (isTimeout && isDomain) {
                playload.addAttachErrorUri(entity.url);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(TAG, "add bad domain uri=%s", new Object[]{entity.url});
                }
            }
        }
    }

    //去掉Query
    static String stripQuery(String url) {
        // A url splits only at a "?" after its first character, so "a/b?x=1" becomes "a/b", while
        // a url with no "?" or one that starts with "?" is returned whole.
        int start = url.indexOf("?");
        return start > 0 ? url.substring(0, start) : url;
    }

    /**
     * Returns the live map rather than a copy, so the caller sees later additions and clears.
     */
    public Map<String, PlayloadEntity> getPlayloadCache() {
        return playloadCache;
    }

    public void clearPlayloadCache() {
        playloadCache.clear();
    }
}
