/*
 * Declares two reactive remote queries for the discover page: one for the contents of a set of
 * channels, and one for banner and activity data. Each argument is sent under the key named in its
 * SmartParam annotation, and each call emits the parsed response bean.
 */
package com.yy.core.discover;

import com.yy.core.discover.bean.ChatRoomRefreshBeanRes;
import com.yy.core.discover.bean.DiscoverBannerBeanRes;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import org.json.JSONArray;

public interface IDiscoverService {


    /**
     * 查询配置的频道内容
     *
     * @param channelId 频道id列表
     * @param version   版本
     */
    @SmartUri(max = 101, minReq = 364, minRsp = 365)
    Observable<ChatRoomRefreshBeanRes> queryChatRoomRefresh(@SmartParam("channelIds") JSONArray channelId, @SmartParam("version") String version);

    /**
     * 请求banner数据接口
     *
     * @param version 版本
     */
    @SmartUri(max = 101, minReq = 366, minRsp = 367)
    Observable<DiscoverBannerBeanRes> queryBanner(@SmartParam("version") String version);
}
