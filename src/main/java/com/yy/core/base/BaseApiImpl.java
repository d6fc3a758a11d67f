/*
 * Base for API classes that register themselves as notification observers when constructed and
 * send protocols through the core that EntCoreManager returns for a service app. The helpers
 * without an app argument use PeiwanServers.DEFAULT_APP, and the policy variants pass their retry
 * policy on to that core.
 */
package com.yy.core.base;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.impl.EntCoreManager;

public abstract class BaseApiImpl {

    public BaseApiImpl() {
        // Registration runs in the base constructor, so subclass fields are not yet initialised
        // when the instance is added as an observer.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    protected void sendProtocol(IEntProtocol protocol) {
        sendProtocolToApp(protocol, PeiwanServers.DEFAULT_APP);
    }

    protected String sendProtocolWithPolicy(IEntProtocol protocol, EntRetryPolicy policy) {
        return sendProtocolToAppWithPolicy(protocol, PeiwanServers.DEFAULT_APP,policy);
    }

    protected String sendProtocolToApp(IEntProtocol protocol, ServiceApp app) {
        return EntCoreManager.getInstance().getCore(app).sendProtocol(protocol);
    }

    protected String sendProtocolToAppWithPolicy(IEntProtocol protocol, ServiceApp app, EntRetryPolicy retryPolicy) {
        return EntCoreManager.getInstance().getCore(app).sendProtocolWithRetry(protocol, retryPolicy);
    }
}
