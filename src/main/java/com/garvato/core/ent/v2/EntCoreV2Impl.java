/*
 * Sends request protocols for one service app and pairs each response with its request through a
 * map of contexts keyed by the appData string in the packet head. A send first checks the network
 * and the svc connection state. buildPacket then fills the head, marshals the body and calls
 * saveContext, which stores the context and schedules a delayed timeout message on a main-thread
 * handler. Incoming data reaches onSvcDataNotify and is unpacked on a background executor by
 * UnpackSvcDataV2, which cancels the context and notifies clients. If the timeout message fires
 * first, the handler removes the context and asks the retry policy to either resend or report an
 * error. The context map is a ConcurrentHashMap because both the main thread and the executor
 * change it.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.ServiceApp;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.sdkwrapper.yylive.utils.YyLiveUtils;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.core.yyp.error.EntError;
import com.yy.core.yyp.error.EntNoConnectionError;
import com.yy.core.yyp.retry.EntNoRetryPolicy;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.error.EntTimeoutError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.ent.IEntCoreEx;
import com.garvato.core.ent.ISvcDataClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.protos.PMobcli;
import com.garvato.core.jsonp.EntJSONPManager;
import com.garvato.core.jsonp.IEntJSONPCore;
import com.garvato.core.jsonp.ISupportJSONPProtocol;
import com.garvato.core.qos.QosManager;
import com.garvato.core.utils.IHandlerCore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntCoreV2Impl implements IEntCoreV2 {
    private static final String TAG = "EntCoreV2Impl";
    /**
     * Enables extra debug logging on top of Logger2's own checks. It starts false and nothing here
     * changes it.
     */
    private static boolean verboseLog = false;
    /**
     * Replaced in the constructor and by onSvcChannelState. A request is built and sent only while
     * this is STATE_READY.
     */
    protected IEntClient.SvcConnectState svcConnectState = IEntClient.SvcConnectState.STATE_UNKNOW_ERROR;
    protected ServiceApp app;
    /** Sent in the head of every request once set; see setSessionToken. */
    private volatile String sessionToken;
    /**
     * Created lazily and then reused for every no-network error, so the warning below is logged
     * only on the first failure.
     */
    private EntNoConnectionError noConnectionError;
    /**
     * Entries are added by saveContext and removed either by the timeout handler or by
     * cancelContext. Whichever removes an entry first decides whether the request counts as
     * answered or as timed out.
     */
    protected Map<String, EntContextV2> contexts = new ConcurrentHashMap<>();

    /**
     * 任务提交到handler，超时时收到消息并检查是否超时
     */
    private Handler timeoutHandler = new MainThreadHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                EntContextV2 ctx = (EntContextV2) msg.obj;
                PMobcli.MobPacket mobPacket = ctx.getPacket();
                EntRetryPolicy entRetryPolicy = ctx.getRetryPolicy();
                IEntProtocol entProtocol = ctx.getProtocol();
                // A null result means the response path already removed this context, so the
                // timeout is ignored. cancelContext normally removes the message too, but the
                // response is unpacked on another thread and can still race with this message.
                EntContextV2 v2 = contexts.remove(mobPacket.head.getAppData());
                if (v2 == null) {
                    if (!Logger2.isLogDisabled()) {
                        Logger2.debug(TAG, "Can't find EntContextV2, maybe receive data before.");
                    }
                } else {
                    ctx.setReceiveTimeMillis(System.currentTimeMillis());
                    // Passes true here and false on the response path, so the QoS record can tell
                    // a timeout from a reply.
                    QosManager.getInstance().recordYypQos(ctx, true);
                    EntTimeoutError timeoutError = new EntTimeoutError();
                    // Read before handleTimeout runs, so the log below shows the timeout that just
                    // expired rather than any value the policy sets for the next try.
                    int currentTimeout = entRetryPolicy.getTimeoutMillis();
                    try {
                        if (verboseLog) {
                            int max = entProtocol.getMaxType().intValue();
                            int min = entProtocol.getMinType().intValue();
                            if (!Logger2.isLogDisabled()) {
                                Logger2.debug(TAG, "Req max.min=%d.%d timeout,retry=%d", max, min, entRetryPolicy.getRetryCount());
                            }
                        }
                        // The policy signals that no retry remains by throwing EntError. Clients
                        // then get onError with the timeout error created above, not the thrown
                        // one. A normal return falls through to a resend.
                        retryOnTimeout(entRetryPolicy, timeoutError);
                    } catch (EntError entError) {
                        if (!Logger2.isLogDisabled()) {
                            Logger2.debug(TAG, "Ent protocol max.min=%d.%d recv %dms timeout, retry=%d context:%s,entProtocol: %s",
                                    entProtocol.getMaxType().intValue(), entProtocol.getMinType().intValue(), currentTimeout,
                                    entRetryPolicy.getRetryCount(), mobPacket.head.getAppData(), entProtocol);
                        }
                        CoreManager.notifyClients(IEntClient.class, "onError", entProtocol, timeoutError);
                        return;
                    }
                    // The resend goes through sendProtocol, so it carries no extras, gets a fresh
                    // not-ready retry budget of 3, and builds a new packet and context.
                    sendProtocol(entProtocol, entRetryPolicy);
                }
            } catch (Throwable t) {
                // Catching Throwable stops a failure in one timeout from propagating out of the
                // main-thread handler.
                Logger2.error(TAG, "Handler timeout msg error.", t);
            }
        }

    };

    EntCoreV2Impl(ServiceApp app) {
        this.app = app;
        // Starts from IEntCore's current connection state so that sends made before the first
        // state event are not all treated as not ready. The cast requires that core to implement
        // IEntCoreEx.
        svcConnectState = ((IEntCoreEx) CoreManager.getCore(IEntCore.class)).getSvcConnectState();
        // Registering as a client is what delivers the @CoreEvent callbacks below. unregisterCore
        // reverses it.
        CoreManager.addClient(this);
    }

    @CoreEvent(value = ISvcDataClient.class)
    public void onSvcDataNotify(int appId, byte[] data) {
        // Data for other app ids is ignored. Unpacking runs on the executor with no delay, keeping
        // the caller's thread free.
        if (appId == app.getCurrentAppId()) {
            AsyncTaskExecutor.getInstance().execute(new UnpackSvcDataV2(this, data), 0);
        }
    }

    @CoreEvent(value = ISvcDataClient.class)
    public void onSvcChannelState(int state) {
        Logger2.info(TAG, "SvcEvent.ETSvcChannelState=" + state);
        // Clients are notified on every state event, even when the state has not changed.
        IEntClient.SvcConnectState connectState = IEntClient.SvcConnectState.toSvcConnectState(state);
        svcConnectState = connectState;
        CoreManager.notifyClients(IEntClient.class, "onSvcConnectChange", svcConnectState);
    }


    /**
     * Null or empty appData is ignored. Otherwise the pending timeout message is dropped by its
     * context token before the map entry is removed, so a late timeout finds nothing to act on.
     */
    private void cancelContext(String appData) {
        if (appData != null && appData.length() > 0) {
            EntContextV2 context = contexts.get(appData);
            if (context != null) {
                timeoutHandler.removeCallbacksAndMessages(context);
                if (!Logger2.isLogDisabled()) {
                    Logger2.debug(TAG, "remove timeout check msg from handler,appData=%s", appData);
                }
            }
            EntContextV2 removed = contexts.remove(appData);
            if (verboseLog && !Logger2.isLogDisabled()) {
                Logger2.debug(TAG, "EntContext removed from map?(%b), appData=%s", removed != null, appData);
            }
        }
    }

    @Override
    public String sendProtocolNoRetry(IEntProtocol entProtocol) {
        // Uses a policy that does not retry on timeout; not-ready retries still apply through
        // sendProtocolInternal.
        EntNoRetryPolicy entNoRetryPolicy = new EntNoRetryPolicy();
        return sendProtocolWithParams(entProtocol, entNoRetryPolicy, null);
    }

    @Override
    public String sendProtocol(IEntProtocol entProtocol, EntRetryPolicy retryPolicy) {
        return sendProtocolWithParams(entProtocol, retryPolicy, null);
    }

    @Override
    public String sendProtocolWithParams(IEntProtocol entProtocol, EntRetryPolicy retryPolicy, Map<Uint16, String> extras) {
        // 3 is the number of extra attempts allowed while the svc connection is not ready, not a
        // timeout retry count.
        return sendProtocolInternal(entProtocol, retryPolicy, extras, 3);
    }

    /**
     * Returns the request's appData only when a packet was actually sent. With no network, with
     * the connection not ready (even if a retry was queued) or on an exception it returns null, so
     * a delayed retry's appData never reaches the caller.
     */
    public String sendProtocolInternal(IEntProtocol protocol, EntRetryPolicy retryPolicy, Map<Uint16, String> extras, final int maxRetry) {
        try {
            String appData = null;
            // 如果检测到没有网络，则直接返回错误
            if (!NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getContext())) {
                if (!Logger2.isLogDisabled())
                    Logger2.debug(TAG, "EntCore send message,network not available!");
                if (noConnectionError == null) {
                    noConnectionError = new EntNoConnectionError("network not available");
                    Logger2.warn(this, "Svc network not available");
                }
                CoreManager.notifyClients(IEntClient.class, "onError", protocol, noConnectionError);
            } else {
                if (verboseLog && !Logger2.isLogDisabled()) {
                    Logger2.debug(TAG, "send Ent ProReq,max.min=%d.%d, retry=%d,currtimeout=%d",
                            protocol.getMaxType().intValue(), protocol.getMinType().intValue(),
                            retryPolicy.getRetryCount(), retryPolicy.getTimeoutMillis());
                }
                if (svcConnectState != IEntClient.SvcConnectState.STATE_READY) {
                    Logger2.warn(TAG, "SvcConnect not ready,state=%d, uri=%d.%d", svcConnectState.ordinal(), protocol.getMaxType().intValue(), protocol.getMinType().intValue());
                    // Each not-ready attempt queues another one 3000 ms later with maxRetry
                    // reduced by one. From sendProtocol that gives attempts at 0, 3, 6 and 9
                    // seconds, after which the request is dropped with only the warning logged.
                    if (maxRetry > 0) {
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (verboseLog) {
                                    Logger2.info(TAG, "SvcConnect not ready, retry req(maxRetry=%d),max.min=%d.%d", maxRetry, protocol.getMaxType().intValue(), protocol.getMinType().intValue());
                                }
                                sendProtocolInternal(protocol, retryPolicy, extras, maxRetry - 1);
                            }
                        }, 3000L);
                    }
                } else {
                    ProtoBuffer buffer = new ProtoBuffer();
                    // The sub channel id goes into the packet head and the top channel id is
                    // passed to sendEntRequest. Both are 0 when no channel is linked.
                    long sid = EntChannelInfoUtilCoreImp.getInstance().getSubSid();
                    // buildPacket stores the context and arms its timeout before sendEntRequest
                    // runs, so even a very fast response finds its context.
                    appData = buildPacket(protocol, buffer, extras, sid, false, retryPolicy);
                    // The result code is only logged. A send failure reported here is still
                    // detected only through the timeout.
                    int resultCode = YyLiveUtils.sendEntRequest(buffer.toByteArray(), app.getCurrentAppId(), EntChannelInfoUtilCoreImp.getInstance().getTopSid());
                    Logger2.info(TAG, "EntReq send max.min=%d.%d, state=%d, appDataLength=%d", protocol.getMaxType().intValue(), protocol.getMinType().intValue(), resultCode, appData != null ? appData.length() : 0);
                }

            }
            return appData;
        } catch (Throwable throwable) {
            Logger2.error(TAG, "Send ent protocol error, max.min=%d.%d", throwable, protocol.getMaxType().intValue(), protocol.getMinType().intValue());
        }
        return null;
    }

    /**
     * Static nested class that keeps an explicit reference to the core and the raw bytes, and runs
     * on the executor thread.
     */
    static class UnpackSvcDataV2 implements Runnable {
        private EntCoreV2Impl core;
        private byte[] mSvcData;

        public UnpackSvcDataV2(EntCoreV2Impl entCore, byte[] svcData) {
            core = entCore;
            mSvcData = svcData;
        }

        @Override
        public void run() {
            try {
                PMobcli.MobPacket mobPacket = new PMobcli.MobPacket();
                ProtoBuffer protoBuffer = new ProtoBuffer(mSvcData);
                mobPacket.unmarshall2(protoBuffer);
                // Only the body bytes are wrapped again, because the protocol object unmarshalls
                // its own fields from them.
                ProtoBuffer b = new ProtoBuffer(mobPacket.body);
                int max = mobPacket.head.serviceId.intValue();
                int min = mobPacket.head.commandId.intValue();
                String appData = mobPacket.head.getAppData();

                // appData is logged only in debuggable builds.
                if (AppConfig.getInstance().isDebuggable()) {
                    Logger2.debug(TAG, "recv Resp,max.min=%d.%d,appData=%s", max, min, appData);
                } else {
                    Logger2.debug(TAG, "recv Resp,max.min=%d.%d", max, min);
                }

                EntContextV2 context = null;
                // With a context, the response belongs to a pending request. Without one, it
                // already timed out or was never sent from here, and it is dropped unless the head
                // marks appData as persistent. Null appData skips the check and the packet is
                // always dispatched.
                if (appData != null) {
                    context = core.getContexts().get(appData);
                    if (context != null) {
                        context.setReceiveTimeMillis(System.currentTimeMillis());
                        QosManager.getInstance().recordYypQos(context, false);
                        if (verboseLog && !Logger2.isLogDisabled()) {
                            Logger2.debug(TAG, "Resp OK,max.min=%d.%d,appData=%s", max, min, appData);
                        }
                    } else {
                        if (verboseLog && !Logger2.isLogDisabled()) {
                            Logger2.debug(TAG, "Resp Timeout,max.min=%d.%d,appData=%s", max, min, appData);
                        }
                        if (!mobPacket.head.isAppDataPersistent()) {
                            if (!Logger2.isVerboseDisabled())
                                Logger2.verbose(TAG, "Drop timeout message max=%d,min=%d,appdata=%s", max, min, appData);
                            return;
                        }
                    }
                } else if (verboseLog) {
                    Logger2.warn(TAG, "recv Resp,max.min=%d.%d,appData=null", max, min);
                }
                // The protocol class is looked up by (max, min) for this app. newInstance needs an
                // accessible no-arg constructor on that class.
                ProtosMapperV2 mapper = ProtosMapperV2.getInstance(core.app);
                Class<?> protocolClass = mapper.getProtocol(max, min);
                if (protocolClass == null) {
                    Logger2.warn(TAG, "OnSvcData ProtosMapper can't not find max %d min %d appdata %s", max, min, appData);
                } else {
                    IEntProtocol entProtocol = (IEntProtocol) protocolClass.newInstance();
                    entProtocol.unmarshall(b);
                    // The context is cancelled only after the body unmarshalled. A parse failure
                    // jumps to the catch, and the context and its timeout stay armed.
                    core.cancelContext(appData);
                    // JSONP-capable commands go only to the JSONP core. All others go to
                    // onReceive, and then to onReceiveWithContext when a matching context was
                    // found.
                    if (EntJSONPManager.getInstance().isSupportJSONP(max, min) && entProtocol instanceof ISupportJSONPProtocol) {
                        ISupportJSONPProtocol jsonpProtocol = (ISupportJSONPProtocol) entProtocol;
                        IEntJSONPCore entJSONPCore = CoreManager.getCore(IEntJSONPCore.class);
                        entJSONPCore.handleJsonpProtocol(jsonpProtocol);
                    } else {
                        IHandlerCore handlerCore = CoreManager.getCore(IHandlerCore.class);
                        handlerCore.notifyClientsInMainThread(IEntClient.class, "onReceive", entProtocol);
                        if (context != null) {
                            handlerCore.notifyClientsInMainThread(IEntClient.class, "onReceiveWithContext", entProtocol, context);
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure, whether in parsing, reflection or client lookup, is logged here and
                // ends handling of this packet.
                Logger2.error(TAG, "onSvcData error", t);
            }
        }
    }

    @Override
    public IEntClient.SvcConnectState getSvcConnectState() {
        return svcConnectState;
    }


    /**
     * 编组协议包
     */
    private String buildPacket(IEntProtocol protocol, ProtoBuffer buffer, Map<Uint16, String> extras, long sid, boolean isEchoApp, EntRetryPolicy retryPolicy) {
        PMobcli.MobPacket mobPacket = new PMobcli.MobPacket();
        mobPacket.head.serviceId = new Uint16(protocol.getMaxType().intValue());
        mobPacket.head.commandId = new Uint16(protocol.getMinType().intValue());
        mobPacket.head.setSubcid(sid);
        mobPacket.head.fillUid();
        mobPacket.head.setAppData(false);
        // The head carries how many times the policy has retried so far.
        mobPacket.head.setRetry(retryPolicy.getRetryCount());
        mobPacket.head.setVersion();
        mobPacket.head.setPlatformAndroid();
        mobPacket.head.fillTimestamp();

        // The token is added only once it is set, and only to packets built after that.
        if (sessionToken != null) {
            mobPacket.head.putValue(PMobcli.MobHead.KeyEnum.SessionToken_Key.getValue(), sessionToken);
        }
        if (!StringUtils2.isEmpty(extras)) {
            mobPacket.head.params.putAll(extras);
        }
        if (isEchoApp) {
            mobPacket.head.putIntValue(PMobcli.MobHead.KeyEnum.EchoApp_Key.getValue(), 1);
        }
        ProtoBuffer b = new ProtoBuffer();
        protocol.marshall(b);

        mobPacket.body = b.toByteArray();
        mobPacket.marshall2(buffer);

        // Saving happens here, after marshalling and before the caller sends, so the stored packet
        // is the one that goes out.
        saveContext(protocol, retryPolicy, mobPacket);

        long max = protocol.getMaxType().longValue();
        long min = protocol.getMinType().longValue();
        String appData = mobPacket.head.getAppData();
        if (!Logger2.isVerboseDisabled())
            Logger2.verbose(TAG, "Send entProtocol max=%d,min=%d,appData=%s,entProtocol=%s,sid=%d", max, min, appData, protocol.getClass().getSimpleName(), sid);
        return mobPacket.head.getAppData();
    }

    private void saveContext(IEntProtocol protocol, EntRetryPolicy retryPolicy, PMobcli.MobPacket mobPacket) {
        // A null policy falls back to DefaultEntRetryPolicy for the stored context and the timeout
        // delay.
        if (retryPolicy == null)
            retryPolicy = new DefaultEntRetryPolicy();
        //保存context到关联表，超时检查，超时消息发到MainHandler中
        Message message = Message.obtain();
        EntContextV2 context = new EntContextV2(app, mobPacket, retryPolicy, protocol);
        context.recordSendTime();
        message.obj = context;
        if (verboseLog && retryPolicy.getTimeoutMillis() > 5000) {
            if (!Logger2.isLogDisabled())
                Logger2.debug(TAG, "save max.min=%d.%d to timeout handler, currretry=%d, currentTimeout=%d", protocol.getMaxType().longValue(), protocol.getMinType().longValue(), retryPolicy.getRetryCount(), retryPolicy.getTimeoutMillis());
        }
        // The message fires after the policy's current timeout. It is removed when cancelContext
        // finds the context first.
        timeoutHandler.sendMessageDelayed(message, retryPolicy.getTimeoutMillis());
        contexts.put(mobPacket.head.getAppData(), context);
    }

    /**
     * Returns normally when the policy allows another attempt, and lets the policy's EntError
     * propagate when it does not. The verbose log then shows the timeout the policy now holds.
     */
    protected void retryOnTimeout(EntRetryPolicy entRetryPolicy, EntError error) throws EntError {
        try {
            entRetryPolicy.handleTimeout(error);
        } catch (EntError e) {
            throw e;
        }
        if (!Logger2.isVerboseDisabled())
            Logger2.verbose(TAG, "Retry timeout " + entRetryPolicy.getTimeoutMillis());
    }

    public boolean isDevOrTestEnv() {
        // True for the Dev or Test svc setting and false for any other.
        return Env.getInstance().getSvcSetting() == BaseEnv.SvcSetting.Dev ||
                Env.getInstance().getSvcSetting() == BaseEnv.SvcSetting.Test;
    }

    /**
     * Gives UnpackSvcDataV2 read access to the map from its static nested context.
     */
    private Map<String, EntContextV2> getContexts() {
        return contexts;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        // Affects packets built after this call. Passing null stops adding the token.
        this.sessionToken = sessionToken;
    }

    @Override
    public void removeContext(String appData) {
        // Public entry to cancelContext, so callers can stop the timeout and drop the context for
        // an appData they received from a send.
        cancelContext(appData);
    }


    @Override
    public void unregisterCore() {
        // Only stops event delivery. Entries in contexts and queued timeout messages are left as
        // they are.
        CoreManager.removeClient(this);
    }
}
