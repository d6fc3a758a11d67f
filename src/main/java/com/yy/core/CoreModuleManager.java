/*
 * Brings up the core module at startup by initializing the environment, registering the core
 * factory class and then creating a fixed list of singletons. These cover servers, connectivity,
 * the database, auth, IM, sensitive words, config and center orders.
 */
package com.yy.core;

import android.content.Context;

import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.DbManager;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.config.ConfigImpl;
import com.yy.core.consts.Env;
import com.yy.core.ent.peiwan.function.PwApiCore;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.im.ImAuthCore;
import com.yy.core.im.ImUserCore;
import com.yy.core.im.core.Im1v1CoreImpl;
import com.yy.core.im.core.ImFriendCoreImpl;
import com.yy.core.im.core.ImMineMessageCoreImpl;
import com.yy.core.im.core.MsgListCoreImpl;
import com.yy.core.network.ConnectivityCore;
import com.yy.core.sensitivewords.SensitiveWordsCoreImpl;
import com.yy.core.yyp.MobileServers;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.impl.EntCoreFactoryImpl;
import com.yy.core.yyp.impl.EntCoreManager;

public class CoreModuleManager {

    /**
     * Each getInstance or getCore call is made only to create its singleton, and the returned
     * values are discarded. DbManager.init is the only step that receives the context. The factory
     * is registered before the two getCore calls that look up cores for the default mobile and
     * peiwan server apps.
     */
    public static void init(Context context) {
        Env.getInstance().init();
        EntCoreManager.getInstance().initFactory(EntCoreFactoryImpl.class);
        EntCoreManager.getInstance().getCore(MobileServers.DEFAULT_APP);
        EntCoreManager.getInstance().getCore(PeiwanServers.DEFAULT_APP);
        PwApiCore.getInstance();
        PwServiceApiCore.getInstance();
        ConnectivityCore.getInstance();
        DbManager.init(context);
        AuthCore.getInstance();
        ImAuthCore.getInstance();
        ImUserCore.getInstance();
        MsgListCoreImpl.getInstance();
        Im1v1CoreImpl.getInstance();
        ImFriendCoreImpl.getInstance();
        ImMineMessageCoreImpl.getInstance();
        SensitiveWordsCoreImpl.getInstance();
        ConfigImpl.getInstance();
        CenterOrderCore.getInstance();
    }
}
