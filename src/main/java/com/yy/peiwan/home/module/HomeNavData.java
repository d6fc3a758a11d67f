/*
 * Body of the navigation reply: message, result code and the ordered list of tabs. Each tab is a
 * HomeNavItem with an id and a name.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;

import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class HomeNavData {

    /**
     * {
     *     "data":{"msg":"成功",
     *     "topList":[{"id":1,"categoryName":"热门"},
     *          {"id":2,"categoryName":"新人"},
     *          {"id":3,"categoryName":"狼人杀"},
     *          {"id":4,"categoryName":"王者荣耀"},
     *          {"id":120,"categoryName":"战队训练赛"},
     *          {"id":121,"categoryName":"绝地求生"},
     *          {"id":400,"categoryName":"全民炫技"},
     *          {"id":113,"categoryName":"明星访谈陪"},{"id":114,"categoryName":"专属客服"}],
     *                  "result":0,"topList":null}
     * }
     */

    public String msg;
    /**
     * In the sample, result 0 goes with the success message.
     */
    public int result;

    /**
     * Starts as an empty list, so an object built by its constructor returns an empty list here
     * rather than null.
     */
    public List<HomeNavItem> topList = new ArrayList<>();

    @Override
    public String toString() {
        return "HomeNavData{" +
                "msg='" + msg + '\'' +
                ", result=" + result +
                ", topList=" + topList +
                '}';
    }
}
