/*
 * One hall channel entry: owner uid, channel ids and flag, online count, image, channel and user
 * names, and the type codes given in the field comments. The constructor tags each entry uiType 3,
 * which sets it apart from its container DispatchData (1) and from BannerData (0).
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

/**
 *  根据需求重构首页模块
 *  可以理解为YY大厅频道, 即大厅列表里的单个的频道类
 *  首页大厅有两部分： 第一部分为接我的人、赠送我的人、正在关注人三类；第二部分为所有在线/开麦的人
 *  以上的就是第一部分的匹配字段做的后台，本质上是个关系表，如果只看第一部分的话，可以理解：
 *   channelid 对应uid
 *   channelcid 对应 subcid
 *   flag 有点废，有值，但无影响
 */
@DontProguardClass
public class DispatchItemData extends MainBaseData {
    public long uid;
    public long channelId;
    public long channelCid;
    public int channelFlag;
    /**
     * Stored as int here, while the matching field in HomeHollConfig.HollChannelItem is a long.
     */
    public int onlineNum;
    public String imgUrl;
    public String channelName;
    public String userName;
    public int channelType;   //0开麦 1在线
    public int type;   // 1为特权身份类型  2为赠送礼物类型  3为正在关注的身份
    /**
     * toString does not print this field, unlike the other fields above.
     */
    public int showPositon;

    /**
     * 首页的大厅频道部分
     */
    public DispatchItemData() {
        super();
        uiType = 3;
    }

    @Override
    public String toString() {
        return "DispatchItemData{" +
                "uid=" + uid +
                ", channelId=" + channelId +
                ", channalCid=" + channelCid +
                ", channelFlag=" + channelFlag +
                ", onlineNum=" + onlineNum +
                ", imgUrl='" + imgUrl + '\'' +
                ", channelName='" + channelName + '\'' +
                ", userName='" + userName + '\'' +
                ", channelType=" + channelType +
                ", type=" + type +
                '}';
    }

}
