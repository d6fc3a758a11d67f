/*
 * Plain data holder for a grade entry: an int id, two Uint32 values that start at zero, a name
 * that starts empty, and a string map of extra fields, with toString printing all five.
 */
package com.garvato.core.weekstar;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

public class DanGradeInfo {
    /**
     * 等级ID
     */
    public int kLevel = 0;
    /**
     * 等级
     */
    public Uint32 level = new Uint32(0);
    /**
     * 积分
     */
    public Uint32 energValue=new Uint32(0);
    /**
     * 等级名称
     */
    public String name="";

    /**
     * Starts as an empty mutable HashMap, so callers can put entries without a null check.
     */
    public Map<String, String> extend = new HashMap<String, String>();


    @Override
    public String toString() {
        return "DanGradeInfo{" +
                "kLevel=" + kLevel +
                ", level=" + level +
                ", energValue=" + energValue +
                ", name='" + name + '\'' +
                ", extend=" + extend +
                '}';
    }
}
