/*
 * Serializable wrapper that holds one TopnImpressions under data and prints it through that
 * object's toString.
 */
package com.yy.peiwan.skill.bean;

import java.io.Serializable;

/**
 * 主页标签model
 */

public class ImpressModel implements Serializable {
    public TopnImpressions data;

    @Override
    public String toString() {
        return "ImpressModel{" +
                "data=" + data +
                '}';
    }
}
