/*
 * Serializable response wrapper for the home navigation tabs. Its single data field holds the
 * message, the result code and the tab list, in the shape of the sample JSON below.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class HomeNavConfig implements Serializable {

    /**
     *{
     *"msg":"成功",
     * "result":0,
     * "topList":
     *      [{"id":1,"categoryName":"热门"},
     *      {"id":2,"categoryName":"新人"},
     *      {"id":3,"categoryName":"狼人杀"},
     *      {"id":4,"categoryName":"王者荣耀"},....!
     * ]
     *}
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
    public HomeNavData data;

    /**
     * Prints only the wrapper label; the inner content comes from HomeNavData.toString.
     */
    @Override
    public String toString() {
        return "HomeNavConfig{" +
                "data=" + data +
                '}';
    }
}
