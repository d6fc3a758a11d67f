/*
 * Maps the name of a leaked object to an owner by matching it against key substrings, falling back
 * to a default owner.
 */
package com.yy.mobile.leakcanary;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AssigneeName
 * 检测内存泄漏对象和其归属人的映射
 */
public class AssigneeName {

    private static Map<String, String> assignees = new LinkedHashMap<>();

    /**
     * 默认归属人，如果key未查到，则返回默认值
     */
    private static String defaultAssignee = "default_owner";

    private static void initAssignees(){
    }

    /**
     * 根据泄漏的内存对象的name值来在assignees中进行匹配，如果包含则返回当前key
     * 对应的value值，否则返回默认归属人
     */
    public static String getAssignee(String refKey) {
        // Reinitialises on every call while the map is still empty.
        if(assignees.size() <= 0){
            assignees.clear();
            initAssignees();
        }
        Iterator<String> iter = assignees.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next().toString();
            // This is substring matching, and the map keeps insertion order, so the first key
            // found inside refKey decides the owner.
            if(refKey.contains(key)){
                return String.valueOf(assignees.get(key));
            }
        }
        // Returned when no key matches, including when the map is empty.
        return defaultAssignee;
    }
}
