/*
 * A Serializable data holder describing one push or IM notification, carried in intents.
 * showNotification puts it under "info", and onNewUnreadMsgNotice under "payload". Apart from
 * toString, the code here touches only pushTitle, pushtext, imtype, skiplink and skiptype.
 */
package com.yy.peiwan.notify;

import java.io.Serializable;

public class NotifyInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4841596281548157467L;
    /**
     * 资讯类型
     */
    public int type = -1;
    /**
     * 资讯条目类型,SKIP_WEB、SKIP_CHANNEL
     */
    public int skiptype = -1;
    /**
     * 资讯描述
     */
    public String pushtext;
    /**
     * 通告开始时间，配置的新直播开始时间
     */
    public String starttime;
    /**
     * 资讯（开播）是否聚合的
     */
    public boolean isCombine;
    /**
     * 资讯（开播）聚合数
     */
    public int count = 0;
    public int notifyShowType;
    /**
     * 跳转的频道
     */
    public long topchid;
    public long subchid;
    public long anchorid;
    public String anchornick;
    /**
     * 头像地址
     */
    public String photourl;

    /**
     * IM消息类型
     */
    public static final String MSG_IM_TYPE = "yy3_0";

    public String imtype;
    public String skiplink;
    public String link;

    public int tooltip;

    /**
     * The constant groups share values: 0 is TOOLTIP_HIDE, SKIP_CHANNEL and MSG_LIVE at once, so a
     * number means something only together with the field it is stored in.
     */
    public static final int TOOLTIP_HIDE = 0;
    public static final int TOOLTIP_SHOW = 1;

    /**
     * skiptype defaults to -1, which matches neither of these constants.
     */
    public static final int SKIP_CHANNEL = 0;
    public static final int SKIP_WEB = 1;

    public static final int MSG_LIVE = 0;
    public static final int MSG_OFFICIAL = 1;
    public static final int MSG_GREET_GROUP = 2;
    public static final int MSG_STRANGER = 3;
    public static final int MSG_GREET = 4;
    /*
     * 资讯浮层显示时间
     * */
    public int showDuration;
    /*
     * 显示通知所在的模块
     * */
    public int module;

    public String largeThumbUrl;        //大图url
    public long pushId;                 //服务端下发的ID
    public String pushTitle;            //推送标题
    public int layout;
    public boolean pushFromThird;       //是否从三方下发


    @Override
    public String toString() {
        // String fields print in quotes, and a null one prints as 'null'; the static constants are
        // left out.
        return "NotifyInfo{" +
            "type=" + type +
            ", skiptype=" + skiptype +
            ", pushtext='" + pushtext + '\'' +
            ", starttime='" + starttime + '\'' +
            ", isCombine=" + isCombine +
            ", count=" + count +
            ", notifyShowType=" + notifyShowType +
            ", topchid=" + topchid +
            ", subchid=" + subchid +
            ", anchorid=" + anchorid +
            ", anchornick='" + anchornick + '\'' +
            ", photourl='" + photourl + '\'' +
            ", imtype='" + imtype + '\'' +
            ", skiplink='" + skiplink + '\'' +
            ", link='" + link + '\'' +
            ", tooltip=" + tooltip +
            ", showDuration=" + showDuration +
            ", module=" + module +
            ", largeThumbUrl='" + largeThumbUrl + '\'' +
            ", pushId=" + pushId +
            ", pushTitle='" + pushTitle + '\'' +
            ", layout=" + layout +
            ", pushFromThird=" + pushFromThird +
            '}';
    }
}
