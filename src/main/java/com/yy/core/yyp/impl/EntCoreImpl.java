/*
 * Sends marshalled protocol requests over the service channel and matches the responses back to
 * them. Each send wraps the protocol in a MobPacket whose app data string keys an EntContext in
 * contextMap, and posts a delayed timeout message carrying that context to a main-looper handler.
 * A response from the service data stream is decoded on a task thread, removes its context and
 * pending timeout, and reaches IEntClient observers on the main thread; if the timeout fires
 * first, the retry policy chooses between resending and reporting the timeout. Channel state
 * changes update svcConnectState, which gates every send.
 */
package com.yy.core.yyp.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.ent.peiwan.function.IPwProtoClient;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.MobileServers;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.SvcUtils;
import com.yy.core.yyp.SvcWatcher;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntCore;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.base.ISvcDataClient;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.error.EntError;
import com.yy.core.yyp.error.EntNoConnectionError;
import com.yy.core.yyp.error.EntTimeoutError;
import com.yy.core.yyp.protos.PMobcli;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.core.yyp.retry.EntNoRetryPolicy;
import com.yy.core.yyp.smart.SmartRsp;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.asynctask.TaskScheduler;
import com.yy.mobile.util.CollectionUtil;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.util.LooperHandler;
import com.yy.mobile.util.log.LogUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.RoomApi;
import com.yy.mobile.yyprotocol.core.PacketBuffer;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntCoreImpl implements IEntCore, ISvcDataClient {
    private static final String TAG = "EntCoreImpl";

    /**
     * Not reassigned in this class; it gates the per-request debug logging.
     */
    private static boolean logEnabled = true;

    /**
     * Pending requests keyed by packet app data; both the response task thread and the main-thread
     * timeout handler read and remove entries, hence the concurrent map.
     */
    protected Map<String, EntContext> contextMap = new ConcurrentHashMap<>();

    /**
     * Starts as STATE_UNKNOW_ERROR, so sends are deferred until onSvcChannelState reports
     * STATE_READY.
     */
    protected IEntClient.SvcConnectState svcConnectState = IEntClient.SvcConnectState.STATE_UNKNOW_ERROR;
    /**
     * Its current app ID filters incoming data and addresses outgoing sends.
     */
    protected ServiceApp serviceApp;

    // Receives a request's context once its timeout elapses: retries it or reports the timeout
    private Handler timeoutHandler = new LooperHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message aMsg) {
            super.handleMessage(aMsg);
            try {
                // Messages handled here carry the EntContext that enqueueRequest attached as obj.
                EntContext entContext = (EntContext) aMsg.obj;
                PMobcli.MobPacket packet = entContext.getPacket();
                EntRetryPolicy policy = entContext.getRetryPolicy();
                IEntProtocol entProtocol = entContext.getProtocol();
                // Removal is the claim step: if the response path already removed the context,
                // this timeout is stale and is dropped.
                EntContext context = contextMap.remove(packet.head.getAppData());
                if (context == null) {
                    LogUtil.debug(TAG, "Can't find EntContext, maybe receive data before.");
                    return;
                }
                entContext.setEndTime(System.currentTimeMillis());
                EntTimeoutError timeoutError = new EntTimeoutError();
                int timeoutMillis = policy.getTimeoutMillis();
                try {
                    if (logEnabled) {
                        int maxType = entProtocol.getMaxType().intValue();
                        int minType = entProtocol.getMinType().intValue();
                        LogUtil.debug(TAG, "Req max.min=%d.%d timeout,(%d)retry", maxType, minType, policy.getRetryCount());
                    }
                    // If handleTimeout throws EntError, retries are over and the timeout is
                    // reported to observers with the app data as context; if it returns normally,
                    // control falls through to a resend.
                    retryOnTimeout(policy, timeoutError);
                } catch (EntError e) {
                    LogUtil.debug(TAG, "Ent protocol max.min=%d.%d recv %dms timeout, context:%s,entProtocol: %s", entProtocol.getMaxType().intValue(), entProtocol.getMinType().intValue(), timeoutMillis, packet.head.getAppData(), entProtocol);
                    NotificationCenter.INSTANCE.getObserver(IEntClient.class).onError(entProtocol, timeoutError);
                    NotificationCenter.INSTANCE.getObserver(IEntClient.class).onErrorWithContext(entProtocol, timeoutError, packet.head.getAppData());
                    return;
                }
                // The resend runs the normal send path with the same policy object, building a new
                // packet and EntContext, including the up to three deferred attempts while the
                // connection is not ready.
                sendProtocolWithRetry(entProtocol, policy);
            } catch (Throwable e) {
                LogUtil.errorWithCause(TAG, "Handler timeout msg error.", e);
            }
        }
    };

    public EntCoreImpl(ServiceApp serviceApp) {
        // Sets up the shared SvcWatcher, then registers this core as an observer so it can receive
        // ISvcDataClient callbacks; destroy undoes the registration.
        SvcWatcher.getInstance().init();
        this.serviceApp = serviceApp;
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onSvcDataNotify(int appId, byte[] data) {
        // Only data for this core's current app ID is handled; everything else is ignored.
        if (appId != serviceApp.getCurrentAppId()) {
            return;
        }

        // The default mobile app's data goes raw to IPwProtoClient observers, while the peiwan
        // default app's data is decoded off the main thread by UnpackSvcDataV2; a matching app ID
        // that is neither is dropped.
        if (appId == MobileServers.DEFAULT_APP.getCurrentAppId()) {
            NotificationCenter.INSTANCE.getObserver(IPwProtoClient.class).onSvcData(data);
        } else if (appId == PeiwanServers.DEFAULT_APP.getCurrentAppId()) {
            TaskScheduler.getInstance().schedule(new UnpackSvcDataV2(this, data), 0);
        }
    }

    @Override
    public void onSvcChannelState(int state) {
        LogUtil.info(TAG, "SvcEvent.ETSvcChannelState=" + state);
        // Out-of-range values become STATE_UNKNOW_ERROR; sendProtocolInternal sends only when this
        // field is STATE_READY.
        svcConnectState = IEntClient.SvcConnectState.toSvcConnectState(state);
        NotificationCenter.INSTANCE.getObserver(IEntClient.class).onSvcConnectChange(svcConnectState);
    }

    /**
     * Decodes one response packet off the main thread, resolves its protocol class by max and min
     * type, and posts the result to observers on the main thread.
     */
    static class UnpackSvcDataV2 implements Runnable {

        private EntCoreImpl core;
        private byte[] data;

        public UnpackSvcDataV2(EntCoreImpl impl, byte[] data) {
            this.core = impl;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                PMobcli.MobPacket packet = new PMobcli.MobPacket();
                // The outer MobPacket is read from the raw bytes first; its body bytes are then
                // wrapped separately for the protocol's own unmarshall.
                packet.readFrom(new PacketBuffer(data));
                PacketBuffer body = new PacketBuffer(packet.body);
                int maxType = packet.head.maxType.intValue();
                int minType = packet.head.minType.intValue();
                String appData = packet.head.getAppData();
                if (logEnabled) {
                    LogUtil.debug(TAG, "recv Resp,max.min=%d.%d,appData=%s", maxType, minType, appData);
                }
                EntContext entContext = null;
                // A found context means the request is still pending, so its end time is stamped.
                // A missing context means the request was already removed, for example by its
                // timeout, and such a late response is dropped unless its head has retry enabled.
                // Null app data is still decoded and delivered, but without a context.
                if (appData != null) {
                    entContext = core.getContextMap().get(appData);
                    if (entContext != null) {
                        entContext.setEndTime(System.currentTimeMillis());
                        if (logEnabled) {
                            LogUtil.debug(TAG, "Resp OK,max.min=%d.%d,appData=%s", maxType, minType, appData);
                        }
                    } else {
                        if (logEnabled) {
                            LogUtil.debug(TAG, "Resp Timeout,max.min=%d.%d,appData=%s", maxType, minType, appData);
                        }
                        if (!packet.head.isRetryEnabled()) {
                            LogUtil.verbose(TAG, "Drop timeout message max=%d,min=%d,appdata=%s", maxType, minType, appData);
                            return;
                        }
                    }
                } else {
                    if (logEnabled) {
                        LogUtil.warn(TAG, "recv Resp,max.min=%d.%d,appData=null", maxType, minType);
                    }
                }
                // Unmapped type pairs are logged and dropped without removing the context, so the
                // request's timeout still fires later.
                Class entProtocolClass = ProtosMapper.getInstance(core.serviceApp).getProtocolClass(maxType, minType);
                if (entProtocolClass == null) {
                    LogUtil.warn(TAG, "OnSvcData ProtosMapper can't not find max %d min %d appdata %s", maxType, minType, appData);
                } else {
                    // Class.newInstance needs an accessible no-argument constructor; any failure
                    // lands in the catch below.
                    final IEntProtocol entProtocol = (IEntProtocol) entProtocolClass.newInstance();
                    // SmartRsp instances get the packet's max and min types set on them before the
                    // body is decoded.
                    if (entProtocol instanceof SmartRsp) {
                        SmartRsp smartRsp = (SmartRsp) entProtocol;
                        smartRsp.max = Uint32.toUInt(maxType);
                        smartRsp.min = Uint32.toUInt(minType);
                    }
                    entProtocol.unmarshall(body);
                    // Runs only after a successful unmarshall and also cancels the pending
                    // timeout; if unmarshall throws, the context stays and the timeout will still
                    // fire.
                    core.removeContextByAppData(appData);

                    // Observable.just(1) with observeOn(mainThread) only moves the callback onto
                    // the main thread. onReceive is posted for every decoded response;
                    // onReceiveWithContext is posted only when a context was found.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(@NonNull Integer i) throws Exception {
                            NotificationCenter.INSTANCE.getObserver(IEntClient.class).onReceive(entProtocol);
                        }
                    });
                    if (entContext != null) {
                        final EntContext finalEntContext = entContext;
                        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(@NonNull Integer i) throws Exception {
                                NotificationCenter.INSTANCE.getObserver(IEntClient.class).onReceiveWithContext(entProtocol, finalEntContext);
                            }
                        });
                    }
                }
            } catch (Throwable t) {
                LogUtil.errorWithCause(TAG, "onSvcData error", t);
            }
        }
    }

    private void removeContextByAppData(String appData) {
        // Null or empty app data cannot key a pending request, so nothing is done.
        if (appData == null || appData.length() <= 0) {
            return;
        }
        EntContext entContext = contextMap.get(appData);
        if (entContext != null) {
            // Passing the EntContext as the token removes the queued messages whose obj is that
            // context, which cancels the timeout posted by enqueueRequest.
            timeoutHandler.removeCallbacksAndMessages(entContext);
            LogUtil.debug(TAG, "remove timeout check msg from handler,appData=%s", appData);
        }
        // Removal is separate from the lookup, so the log shows whether this call actually took
        // the entry.
        entContext = contextMap.remove(appData);
        if (logEnabled) {
            LogUtil.debug(TAG, "EntContext removed from map?(%b), appData=%s", entContext != null, appData);
        }
    }

    @Override
    public String sendProtocol(IEntProtocol entProtocol) {
        // Uses a no-retry policy and no extra head params.
        return sendProtocolWithParams(entProtocol, new EntNoRetryPolicy(), null);
    }

    @Override
    public String sendProtocolWithRetry(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy) {
        return sendProtocolWithParams(entProtocol, entRetryPolicy, null);
    }

    @Override
    public String sendProtocolWithParams(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, Map<Uint16, String> params) {
        // Allows up to three deferred attempts while the service connection is not ready.
        return sendProtocolInternal(entProtocol, entRetryPolicy, params, 3);
    }

    /**
     * Returns the request's app data, or null if the network is down, sending throws, or the
     * connection is not ready. In that last case the call is re-posted every 3000 ms while
     * retryCount is above zero, so 3 gives attempts at 0, 3, 6 and 9 seconds; a deferred attempt's
     * app data never reaches the caller.
     */
    public String sendProtocolInternal(final IEntProtocol entProtocol, final EntRetryPolicy policy, final Map<Uint16, String> params, final int retryCount) {
        String appData = null;
        try {
            if (logEnabled) {
                LogUtil.debug(TAG, "send Ent ProReq,max.min=%d.%d", entProtocol.getMaxType().intValue(), entProtocol.getMinType().intValue());
            }

            // With no network the error goes straight to observers, with no retry and no context
            // entry.
            if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getInstance().getAppContext())) {
                LogUtil.debug(TAG, "EntCore send message,network not available!");
                NotificationCenter.INSTANCE.getObserver(IEntClient.class).onError(entProtocol, new EntNoConnectionError("network not available"));
                return null;
            } else {
                if (svcConnectState != IEntClient.SvcConnectState.STATE_READY) {
                    LogUtil.warn(TAG, "SvcConnect not ready,state=%d", svcConnectState.ordinal());
                    // When retryCount reaches 0 the request is dropped after the warning log.
                    if (retryCount > 0) {
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (logEnabled) {
                                    LogUtil.info(TAG, "SvcConnect not ready, retry req(maxRetry=%d),max.min=%d.%d", retryCount, entProtocol.getMaxType().intValue(), entProtocol.getMinType().intValue());
                                }
                                sendProtocolInternal(entProtocol, policy, params, retryCount - 1);
                            }
                        }, 3000);
                    }
                } else {
                    PacketBuffer stream = new PacketBuffer();
                    long timeout = CoreApiManager.getInstance().getApi(RoomApi.class).getTopSid();
                    // buildAndSendPacket fills the stream and registers the context and timeout
                    // before SvcUtils.sendData runs, so the context exists before any response can
                    // be processed.
                    appData = buildAndSendPacket(entProtocol, stream, params, CoreApiManager.getInstance().getApi(RoomApi.class).getSubSid(), false, policy);
                    // The send result is only logged; a failed send still leaves the context
                    // waiting for its timeout.
                    int result = SvcUtils.sendData(stream.toByteArray(), serviceApp.getCurrentAppId(), (int) timeout);
                    if (logEnabled) {
                        LogUtil.debug(TAG, "send Ent state=%d,max.min=%d.%d", result, entProtocol.getMaxType().intValue(), entProtocol.getMinType().intValue());
                    }
                }
            }
        } catch (Throwable tr) {
            LogUtil.errorWithCause(TAG, "Send ent protocol error", tr);
            appData = null;
        }
        return appData;
    }

    @Override
    public IEntClient.SvcConnectState getSvcConnectState() {
        return svcConnectState;
    }

    /**
     * Only serializes the packet into sendBuf and registers the request; the caller does the
     * actual send. The returned app data is the contextMap key that callers pass to removeContext.
     */
    private String buildAndSendPacket(IEntProtocol entProtocol, PacketBuffer sendBuf, Map<Uint16, String> params, long uSeq, boolean echo, EntRetryPolicy entRetryPolicy) {
        PMobcli.MobPacket packet = new PMobcli.MobPacket();
        packet.head.maxType = new Uint16(entProtocol.getMaxType().intValue());
        packet.head.minType = new Uint16(entProtocol.getMinType().intValue());
        packet.head.setSeq(uSeq);
        packet.head.setMobApp();
        packet.head.setMobPrior();
        // The response path reads this flag from the response head to decide whether to keep a
        // late response whose context is gone.
        packet.head.setRetryEnabled(entRetryPolicy.isRetryEnabled());
        // Must run before enqueueRequest, because the app data it fills keys contextMap.
        packet.head.fillAppData();
        packet.head.fillClientInfo();
        packet.head.fillVersionInfo();
        // A null or empty params map leaves the head params untouched.
        if (!CollectionUtil.isEmpty(params)) {
            packet.head.params.putAll(params);
        }

        // sendProtocolInternal passes false, so this extension is not added on that path.
        if (echo) {
            packet.head.putExtend("mobEchoApp", 1);
        }
        PacketBuffer bodyBuf = new PacketBuffer();
        entProtocol.marshall(bodyBuf);
        packet.body = bodyBuf.toByteArray();
        packet.writeTo(sendBuf);
        // Runs after writeTo, so the stored context holds the finished packet.
        enqueueRequest(entProtocol, entRetryPolicy, packet);

        // isDebugMode returns false here; a subclass can override it to log every send.
        if (isDebugMode()) {
            long maxType = entProtocol.getMaxType().longValue();
            long minType = entProtocol.getMinType().longValue();
            String appData = packet.head.getAppData();
            String proto = entProtocol.getClass().getSimpleName();
            LogUtil.verbose(TAG, "Send entProtocol max=%d,min=%d,appData=%s,entProtocol=%s", maxType, minType, appData, proto);
        }
        return packet.head.getAppData();
    }

    private void enqueueRequest(final IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, PMobcli.MobPacket packet) {
        // A null policy is replaced so that the timeout and the later retry decision still have a
        // policy to use.
        if (entRetryPolicy == null) {
            entRetryPolicy = new DefaultEntRetryPolicy();
        }
        Message msg = Message.obtain();
        EntContext entContext = new EntContext(serviceApp, packet, entRetryPolicy, entProtocol);
        entContext.markStartTime();
        msg.obj = entContext;
        // The context comes back to timeoutHandler after the policy's timeout, for example 10000
        // ms, unless removeContextByAppData cancels the message first.
        timeoutHandler.sendMessageDelayed(msg, entRetryPolicy.getTimeoutMillis());
        contextMap.put(packet.head.getAppData(), entContext);
    }

    /**
     * The policy makes the retry decision: a normal return from handleTimeout means retry, a
     * thrown EntError means give up. The catch only rethrows, and the method is protected so a
     * subclass can change the decision.
     */
    protected void retryOnTimeout(EntRetryPolicy policy, EntError timeoutError) throws EntError {
        try {
            policy.handleTimeout(timeoutError);
        } catch (EntError e) {
            throw e;
        }
        LogUtil.verbose(TAG, "Retry timeout " + policy.getTimeoutMillis());
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * Gives the static nested UnpackSvcDataV2 access to the pending-request map.
     */
    private Map<String, EntContext> getContextMap() {
        return contextMap;
    }

    @Override
    public void removeContext(String appData) {
        removeContextByAppData(appData);
    }

    @Override
    public void destroy() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }
}
