/*
 * Serializable pair of an int total and a String impression, used as one element of the list that
 * TopnImpressions holds.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

/**
 * 主页标签数据
 */
@DontProguardClass
public class Impression implements Serializable {
    public int total;
    public String impression;

    @Override
    public String toString() {
        return "Impression{" +
                "total=" + total +
                ", impression='" + impression + '\'' +
                '}';
    }
}
