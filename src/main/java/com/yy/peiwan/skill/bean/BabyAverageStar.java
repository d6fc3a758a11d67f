/*
 * Carries a float average_star together with an int result and a String msg, and toString prints
 * all three fields.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class BabyAverageStar {
    public float average_star;
    public int result;
    public String msg;

    @Override
    public String toString() {
        return "BabyAverageStar{" +
                "average_star=" + average_star +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
