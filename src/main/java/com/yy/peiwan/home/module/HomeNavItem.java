/*
 * One navigation tab: a numeric id and a display name. The sample ids are not consecutive, for
 * example 4 is followed by 120.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class HomeNavItem {

    /**
     *"topList":[{"id":1,"categoryName":"热门"},
     *          {"id":2,"categoryName":"新人"},
     *          {"id":3,"categoryName":"狼人杀"},
     *          {"id":4,"categoryName":"王者荣耀"},
     *          {"id":120,"categoryName":"战队训练赛"},
     *          {"id":121,"categoryName":"绝地求生"},
     *          {"id":400,"categoryName":"全民炫技"},
     *          {"id":113,"categoryName":"明星访谈陪"},{"id":114,"categoryName":"专属客服"}],
     *
     *          */

    public int id;    //栏目的ID
    /**
     * Tab label exactly as sent, such as the first sample entry for id 1.
     */
    public String categoryName;


    @Override
    public String toString() {
        return "HomeNavItem{" +
                "id=" + id +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
