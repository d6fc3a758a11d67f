/*
 * Forwards each pushed Intent unchanged to IPushClient clients through notifyClients, naming the
 * method onHandlePush.
 */
package com.garvato.core.push;

import android.content.Intent;

import com.garvato.core.AbstractBaseCore;

/**
 * 处理透传
 */
public class PushHandlerCoreImpl extends AbstractBaseCore implements IPushHandlerCore {
    @Override
    public void handlePush(Intent intent) {
        notifyClients(IPushClient.class, "onHandlePush", intent);
    }
}
