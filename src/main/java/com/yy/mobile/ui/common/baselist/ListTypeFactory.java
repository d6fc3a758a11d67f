/*
 * Keeps one static registry that maps integer ids to IListTypeView classes, and builds a fresh
 * instance of the registered class on every lookup. A caller registers a class under an id first.
 * getListTypeView then calls the class's no-argument constructor by reflection, and returns null
 * when the id is null or unregistered or when construction throws. The backing map is a
 * ConcurrentHashMap, so registration and lookup may run on different threads. Registering a second
 * class under an existing id replaces the first.
 */
package com.yy.mobile.ui.common.baselist;

import com.yy.mobile.util.log.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IListTypeView 类型注册器
 */
public class ListTypeFactory {
    private static final String TAG = "ListTypeFactory";


    /**
     * ConcurrentHashMap rejects null keys and values. This is why registration checks both id and
     * cls before calling put.
     */
    private static final Map<Integer, Class<? extends IListTypeView>> listTypeViewClasses = new ConcurrentHashMap<Integer, Class<? extends IListTypeView>>();


    /**
     * 所有需要列表种类的添加到里面
     */
    public static void registerListTypeViewClass(Integer id, Class<? extends IListTypeView> cls) {
        if (listTypeViewClasses == null || cls == null || id == null) {
            Logger2.w(TAG, "registerListTypeViewClass class  listTypeViews == null || iListTypeView == null || id == null", new Object[0]);
            return;
        }
        listTypeViewClasses.put(id, cls);
        if (!Logger2.isDebug()) {
            Logger2.d(TAG, "registerListTypeViewClass class " + cls.getName(), new Object[0]);
        }
    }

    public static <T extends IListTypeView> T getListTypeView(Integer id) {
        if (id == null
                || listTypeViewClasses == null) {
            Logger2.w(TAG, "getListTypeView id == null || listTypeViews == null ", new Object[0]);
            return null;
        }

        try {
            final Class<? extends IListTypeView> sourceCls = listTypeViewClasses.get(id);
            if (sourceCls != null) {
                synchronized (ListTypeFactory.class) {
                    // newInstance needs an accessible no-argument constructor. Any reflective
                    // failure is caught below and turns into a null result. The cast to T is
                    // unchecked, so a class that does not match the caller's expected type fails
                    // only at the caller's assignment.
                    return (T) sourceCls.newInstance();
                }
            } else {
                Logger2.w(TAG, "No registerListTypeViewClass for: " + id, new Object[0]);
            }
        } catch (Throwable e) {
            Logger2.w(TAG, "getListTypeView error == " + e, new Object[0]);
        }
        return null;
    }

    /**
     * 删除所有的listTypeViews
     */
    private static void removeListTypeViews() {
        if (listTypeViewClasses != null) {
            listTypeViewClasses.clear();
            Logger2.i(TAG, "removeListTypeViews call", new Object[0]);
        }
    }

    /**
     * 按id删除
     */
    public static synchronized void removeListTypeViewById(Integer id) {
        if (listTypeViewClasses != null) {
            // The id must be non-null, because ConcurrentHashMap.remove throws
            // NullPointerException on a null key. Removing an id that was never registered leaves
            // the map unchanged.
            listTypeViewClasses.remove(id);
            Logger2.i(TAG, "removeTypeViewById call id ==" + id, new Object[0]);
        }
    }

    /**
     * Counts registered ids, not instances created.
     */
    public static int getListTypeViewCount() {
        return listTypeViewClasses.size();
    }

}
