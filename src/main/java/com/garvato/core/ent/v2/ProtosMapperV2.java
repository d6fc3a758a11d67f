/*
 * Maps a protocol's max and min type to the IEntProtocol class that carries it, with one mapper
 * per ServiceApp handed out by getInstance. Register and unregister each instantiate every given
 * class only to read its type pair. They then edit the nested SparseArrays through getMinTypeMap,
 * the same helper getProtocol uses for lookups.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.ServiceApp;
import android.util.SparseArray;

import com.yy.mobile.util.log.Logger2;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * description: IEntProtocol和相关类Class的映射,可以通过协议的Max(Uint32)和Min(Uint32)返回对应
 * IEntProtocol的子类Class，每个ServiceApp各有一份映射
 */
public class ProtosMapperV2 {
    private static final String TAG = "ProtosMapperV2";
    /**
     * Keyed by the ServiceApp object; entries are added on first request and never removed.
     */
    private static Map<ServiceApp, ProtosMapperV2> instances = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls for one app cannot create two mappers.
     */
    public static synchronized ProtosMapperV2 getInstance(ServiceApp app) {
        ProtosMapperV2 instance = instances.get(app);
        if (instance == null) {
            instance = new ProtosMapperV2();
            instances.put(app, instance);
        }
        return instance;
    }

    private ProtosMapperV2() {
    }

    //key为protocol的Max,value为SparseArray,这个value的key为protocol的Min,value对应protosclass
    private SparseArray<SparseArray<Class<? extends IEntProtocol>>> protocolsByType = new SparseArray<SparseArray<Class<? extends IEntProtocol>>>();

    /**
     * 增加协议,这个方法支持传入多个协议类型
     */
    public void registerProtocols(Class<? extends IEntProtocol>... classes) {
        // A null array is ignored. If a class cannot be built with its no-argument constructor, or
        // any other exception occurs, it is logged and the loop moves on to the next class.
        if (classes != null) {
            for (Class<? extends IEntProtocol> clazz : classes) {
                try {
                    IEntProtocol prt = clazz.newInstance();
                    if (prt != null) {
                        int max = prt.getMaxType().intValue();
                        int min = prt.getMinType().intValue();
                        SparseArray<Class<? extends IEntProtocol>> minTypeMap = getMinTypeMap(max);
                        Class<? extends IEntProtocol> mappedClass = minTypeMap.get(min);
                        // The first registration wins: if max 9983, min 2 already maps to a class,
                        // a later class with that pair is only logged as a warning and the stored
                        // class stays.
                        if (mappedClass == null) {
                            minTypeMap.put(min, clazz);
                        } else {
                            Logger2.warn(TAG, "%s add fail, %s[max:%d min:%d] has added to the mapper",
                                    clazz, mappedClass, max, min);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "add error.", e);
                }
            }
        }
    }

    /**
     * 移除协议,这个方法支持多个协议类型
     */
    public void unregisterProtocols(Class<? extends IEntProtocol>... classes) {
        if (classes != null) {
            for (Class<? extends IEntProtocol> clazz : classes) {
                try {
                    IEntProtocol prt = clazz.newInstance();
                    if (prt != null) {
                        int max = prt.getMaxType().intValue();
                        int min = prt.getMinType().intValue();
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug(TAG, "remove " + clazz.getName() + ", max = " + max + ", min = " + min);
                        }
                        // Removes whatever sits at this pair, even a different class from the one
                        // passed in, since only the type pair is compared.
                        getMinTypeMap(max).remove(min);
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, "remove error.", e);
                }
            }
        }
    }

    /**
     * 返回协议对应的class
     * @param max
     * @param min
     */
    public Class<? extends IEntProtocol> getProtocol(int max, int min) {
        // Returns null for an unregistered pair, and as a side effect creates an empty inner table
        // for a max type not seen before.
        return getMinTypeMap(max).get(min);
    }

    private SparseArray<Class<? extends IEntProtocol>> getMinTypeMap(int type) {
        SparseArray<Class<? extends IEntProtocol>> subMinTypeMap = protocolsByType.get(type);
        if (subMinTypeMap == null) {
            subMinTypeMap = new SparseArray<Class<? extends IEntProtocol>>();
            protocolsByType.put(type, subMinTypeMap);
        }
        return subMinTypeMap;
    }

}
