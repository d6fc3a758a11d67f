/*
 * Reply for the hall channel list. data wraps result, endFlag, msg and the channel items. Both
 * nested classes are non-static inner classes, so their instances belong to an enclosing
 * HomeHollConfig.
 */
package com.yy.peiwan.home.module;

import java.util.List;

/**
 *
 * 首页的大厅频道数据结构
 */
public class HomeHollConfig {

    public DataWrapper data;

    /**
     * Callers outside cannot write new HollChannelItem() without an outer instance; this builds
     * one bound to this config.
     */
    public HollChannelItem newHollChannelItem() {
        return new HollChannelItem();
    }

    @Override
    public String toString() {
        return "HomeHollConfig{" +
                "data=" + data +
                '}';
    }

    public class DataWrapper {
        public int result;
        public int endFlag;
        public String msg;
        public List<HollChannelItem> channelList;

        @Override
        public String toString() {
            return "DataWrapper{" +
                    "result=" + result +
                    ", endFlag=" + endFlag +
                    ", msg='" + msg + '\'' +
                    ", channelList=" + channelList +
                    '}';
        }
    }

    /**
     * toString is not overridden here, so DataWrapper's output shows channel items only as default
     * object strings.
     */
    public class HollChannelItem {
        public long uid;
        public long channelId;
        public String imgUrl;
        public String channelName;
        /**
         * A long here, while DispatchItemData keeps its online count as an int.
         */
        public long onlineNum;
        public int channelType;   //0开麦 1在线
        public int channelFlag;
        public long channelCid;
        // 1为特权身份类型  2为赠送礼物类型  3为正在关注的身份
        public int type;
    }
}
