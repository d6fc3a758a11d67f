/*
 * Acts as the app-level protocol core. Sends, cancellations, session tokens and connect-state
 * queries are delegated to the SERVICE_APP core held by EntCoreManagerV2. Incoming service data
 * and channel-state changes from SvcService arrive through the listener callbacks and are
 * rebroadcast to client interfaces. The constructor stores itself as the static instance and
 * registers as a SvcService listener.
 */
package com.garvato.core.ent;

import com.yy.core.yyp.retry.EntNoRetryPolicy;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.mobile.sdkwrapper.servicespi.OnDataReceiveListener;
import com.yy.mobile.sdkwrapper.servicespi.SvcService;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.MobileServers;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.EntCoreManagerV2;

import java.util.Map;

/**
 * A default implementation of <code>IEntCore</code>.
 */
public class EntCoreImpl extends AbstractBaseCore implements OnDataReceiveListener, IEntCoreEx
{
    /**
     * The last state reported through onSvcStateChanged; it reads as unknown error until the first
     * callback arrives.
     */
    private IEntClient.SvcConnectState connectState = IEntClient.SvcConnectState.STATE_UNKNOW_ERROR;

    private static EntCoreImpl instance;

    /**
     * When no instance exists yet, this triggers core initialization and then returns the field as
     * it stands afterwards.
     */
    public static EntCoreImpl getInstance() {
        if (instance == null) {
            ICoreManagerBase.initCores();
        }
        return instance;
    }


    /**
     * Each construction overwrites the static instance and registers one more data listener with
     * SvcService.
     */
    public EntCoreImpl() {
        instance = this;
        SvcService.Companion.getInstance().initialize();
        SvcService.Companion.getInstance().initEventHandler();
        SvcService.Companion.getInstance().addOnDataReceiveListener(this);
    }
	
    /**
     * Sends without retries and without extra headers; the returned string comes from the
     * SERVICE_APP core.
     */
    @Override
    public String send(IEntProtocol protocol)
    {
    	return sendWithPolicyAndHeaders(protocol, new EntNoRetryPolicy(), null);

    }
    
    @Override
    public String sendWithPolicy(IEntProtocol protocol, EntRetryPolicy retryPolicy)
    {
    	return sendWithPolicyAndHeaders(protocol, retryPolicy, null);
    }
	
    /**
     * All send variants end here, and a null headers map is passed on unchanged to the SERVICE_APP
     * core.
     */
    @Override
    public String sendWithPolicyAndHeaders(IEntProtocol protocol, EntRetryPolicy retryPolicy, Map<Uint16, String> headers)
    {
        return EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP)
                .sendProtocolWithParams(protocol, retryPolicy, headers);
    }

    /**
     * Asks the SERVICE_APP core for its own state, which is separate from the connectState field
     * returned by getSvcConnectState.
     */
    @Override
    public IEntClient.SvcConnectState queryConnectState()
    {
        return EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP)
                .getSvcConnectState();
    }

    /**
     * appData names the request context to drop in the SERVICE_APP core.
     */
    @Override
    public void cancelRequest(String appData) {
        EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP)
                .removeContext(appData);
    }

    @Override
    public void setSessionToken(String sessionToken) {
        EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP)
                .setSessionToken(sessionToken);
    }

    @Override
    public void onSvcDataReceived(int svcType, byte[] data) {
        // Non-negative service types go to ISvcDataClient listeners as onSvcDataNotify, and
        // negative ones go to IEntClient listeners as onReceiveSvcData; both receive the raw
        // bytes.
        if (svcType >= 0) {
            ICoreManagerBase.notifyClients(ISvcDataClient.class, "onSvcDataNotify", svcType, data);
        } else {
            ICoreManagerBase.notifyClients(IEntClient.class, "onReceiveSvcData", svcType, data);
        }
    }

    @Override
    public void onSvcStateChanged(int state) {
        // Out-of-range codes become STATE_UNKNOW_ERROR locally, while clients still receive the
        // raw int state.
        connectState = IEntClient.SvcConnectState.toSvcConnectState(state);
        ICoreManagerBase.notifyClients(ISvcDataClient.class, "onSvcChannelState", state);
    }

    @Override
    public IEntClient.SvcConnectState getSvcConnectState() {
        return connectState;
    }

}
