/*
 * Serializable result with an int result code, a msg and a topimpress_list of Impression entries;
 * ImpressModel wraps it as its data field.
 */
package com.yy.peiwan.skill.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 根据后台协议
 */

public class TopnImpressions implements Serializable {
    public int result;
    public String msg;
    public List<Impression> topimpress_list;

    @Override
    public String toString() {
        return "TopnImpressions{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", topimpress_list=" + topimpress_list +
                '}';
    }
}
