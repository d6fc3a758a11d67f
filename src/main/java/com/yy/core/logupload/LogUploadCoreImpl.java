/*
 * Answers the server's log collection requests. Creating the singleton registers the log protocols
 * and subscribes it to NotificationCenter, so init must run before any notify can be handled. Each
 * PMobLogCollectNotify is acknowledged, then a new LogUploadRequest on the main-looper handler
 * uploads that time span. reportUploadResult later sends the outcome, keyed by the same session
 * id.
 */
package com.yy.core.logupload;

import android.os.Handler;
import android.os.Looper;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.StringUtils;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;

/**
 * Log collection: when the server asks for the logs of a time span, the request is acknowledged
 * and a LogUploadRequest packs and uploads them; the upload's outcome goes back to the server.
 */
public class LogUploadCoreImpl {

    private static final String TAG = "LogUploadCoreImpl";
    private static LogUploadCoreImpl instance;

    /**
     * Every LogUploadRequest this core starts gets this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LogUploadCoreImpl getInstance() {
        if (instance == null) {
            instance = new LogUploadCoreImpl();
        }
        return instance;
    }

    /** Registers the log protocols and starts listening for collection requests. */
    public static void init() {
        // Only the first call builds the instance; later calls do nothing more, so protocol
        // registration and observer subscription happen once.
        getInstance();
    }

    private LogUploadCoreImpl() {
        LogUploadProtocol.registerProtocols();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol instanceof LogUploadProtocol.PMobLogCollectNotify) {
            LogUploadProtocol.PMobLogCollectNotify notify = (LogUploadProtocol.PMobLogCollectNotify) protocol;
            // The numeric id travels as a string through the ack and the upload, and
            // reportUploadResult parses it back to a long.
            String sessionId = String.valueOf(notify.sessionId);
            MLog.info(TAG, "log collect %s from %s to %s", sessionId, notify.start, notify.end);
            LogUploadProtocol.PMobLogCollectNotifyAckReq ack = new LogUploadProtocol.PMobLogCollectNotifyAckReq();
            ack.sessionId = sessionId;
            // The ack goes out before the upload starts, whether or not the upload later succeeds.
            send(ack);
            LogUploadRequest request = new LogUploadRequest(handler);
            request.setUploadInfo(new UploadRequestInfo(notify.start, notify.end, sessionId));
            request.startUpload();
        }
    }

    /** Tells the server how the upload of the session went: status "0" uploaded to url, else failed. */
    public void reportUploadResult(String sessionId, String url, String status) {
        LogUploadProtocol.PMobLogCollectUploadReq req = new LogUploadProtocol.PMobLogCollectUploadReq();
        req.sessionId = StringUtils.safeParseLong(sessionId);
        // With a null url, logUrl keeps whatever default value the request object has.
        if (url != null) {
            req.logUrl = url;
        }
        req.status = StringUtils.safeParseInt(status);
        send(req);
    }

    private void send(IEntProtocol protocol) {
        // The ack and the result report both go out under this same retry policy.
        EntCoreManager.getDefaultCore().sendProtocolWithRetry(protocol, new DefaultEntRetryPolicy(5000, 2, 0.5f));
    }
}
