/*
 * Wraps one BabyAverageStar under data; toString embeds that object's own toString, or prints null
 * when data is unset.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class BabyAverageStarModel {
    public BabyAverageStar data;

    @Override
    public String toString() {
        return "BabyAverageStarModel{" +
                "data=" + data +
                '}';
    }
}
