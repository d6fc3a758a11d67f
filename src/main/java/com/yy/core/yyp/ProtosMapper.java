/*
 * Registers protocol classes by their max/min type pair so a message's pair can be mapped back to
 * the class that decodes it. All registrations go into one static two-level table (max, then min,
 * to class) shared by every instance, so the per-ServiceApp mappers from getInstance all see the
 * same entries. registerServer creates the app's core through EntCoreManager and its mapper;
 * registration is first-wins, so a second class with the same pair is logged and ignored rather
 * than replacing the first.
 */
package com.yy.core.yyp;

import android.util.SparseArray;

import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.mobile.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议注册类
 */
public class ProtosMapper {

    private static final String TAG = "ProtosMapper"; //LOG标签名

    //max -> (min -> 具体的协议类)
    private static SparseArray<SparseArray<Class<? extends IEntProtocol>>> protocolTable = new SparseArray<>();
    private static Map<ServiceApp, ProtosMapper> appMappers = new HashMap<>();
    /**
     * Synchronized on the class so concurrent first calls for one app end up with a single mapper.
     */
    public static synchronized ProtosMapper getInstance() {
        return getInstance(MobileServers.DEFAULT_APP);
    }

    public static synchronized ProtosMapper getInstance(ServiceApp app) {
        ProtosMapper mapper = appMappers.get(app);
        if (null == mapper) {
            mapper = new ProtosMapper();
            appMappers.put(app, mapper);
        }
        return mapper;
    }

    private ProtosMapper() {
    }

    /**
     * Makes sure the channel to the app's server is set up (its core created and subscribed), so
     * the protocols registered next can be sent and received.
     */
    public static void registerServer(ServiceApp app) {
        if (app != null) {
            EntCoreManager.getInstance().getCore(app);
            getInstance(app);
        }
    }

    //注册一组协议
    public static void registerProtocols(Class<? extends IEntProtocol>... protocols) {
        if (protocols == null) return;
        for (Class<? extends IEntProtocol> p : protocols) {
            try {
                // Each class needs an accessible no-arg constructor; one that lacks it throws, is
                // logged, and the loop moves on to the next class.
                IEntProtocol protocol = p.newInstance();
                if (protocol != null) {
                    int max = protocol.getMaxType().intValue();
                    int min = protocol.getMinType().intValue();
                    SparseArray<Class<? extends IEntProtocol>> table = getOrCreateTable(max);
                    Class<? extends IEntProtocol> tmp = table.get(min);
                    // First registration wins: registering A then B, both with max 3 and min 1,
                    // keeps A and logs a warning naming B and A.
                    if (tmp == null) {
                        table.put(min, p);
                    } else {
                        LogUtil.warn(TAG, "%s add fail, %s[max:%d min:%d] has added to the mapper", p, tmp, max, min);
                    }
                    
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "add error.", e);
            }
        }
    }

    //注册单个协议
    public static void registerProtocol(IEntProtocol protocol) {
        if (protocol != null) {
            try {
                int max = protocol.getMaxType().intValue();
                int min = protocol.getMinType().intValue();
                SparseArray<Class<? extends IEntProtocol>> table = getOrCreateTable(max);
                Class<? extends IEntProtocol> tmp = table.get(min);
                if (tmp == null) {
                    table.put(min, protocol.getClass());
                } else {
                    LogUtil.warn(TAG, "%s add fail, %s[max:%d min:%d] has added to the mapper", protocol.getClass(), tmp, max, min);
                }

            } catch (Exception e) {
                LogUtil.error(TAG, "add error.", e);
            }
        }
    }

    //移除一组协议
    public void unregisterProtocols(Class<? extends IEntProtocol>... protocols) {
        if (protocols == null) return;
        for (Class<? extends IEntProtocol> p : protocols) {
            try {
                IEntProtocol protocol = p.newInstance();
                if (protocol != null) {
                    int max = protocol.getMaxType().intValue();
                    int min = protocol.getMinType().intValue();
                    LogUtil.info(TAG, "remove " + p.getName() + ", max = " + max + ", min = " + min);
                    // Removes whatever class is stored under the pair this instance reports, and
                    // creates an empty table for max if none existed.
                    getOrCreateTable(max).remove(min);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "remove error.", e);
            }
        }
    }

    /**
     * Returns null when nothing is registered for the pair; looking up an unknown max also adds an
     * empty table for it.
     */
    public Class<? extends  IEntProtocol> getProtocolClass(int max, int min) {
        return getOrCreateTable(max).get(min);
    }

    /**
     * Creates the inner table on first use so callers never get a null table.
     */
    private static SparseArray<Class<? extends IEntProtocol>> getOrCreateTable(int max) {
        SparseArray<Class<? extends IEntProtocol>> table = protocolTable.get(max);
        if (table == null) {
            table = new SparseArray<>();
            protocolTable.put(max, table);
        }
        return table;
    }

}
