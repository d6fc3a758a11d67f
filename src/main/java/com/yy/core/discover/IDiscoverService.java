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
    @SmartUri(serviceType = 101, reqUri = 364, rspUri = 365)
    Observable<ChatRoomRefreshBeanRes> queryChatRoomRefresh(@SmartParam(name = "channelIds") JSONArray channelId, @SmartParam(name = "version") String version);

    /**
     * 请求banner数据接口
     *
     * @param version 版本
     */
    @SmartUri(serviceType = 101, reqUri = 366, rspUri = 367)
    Observable<DiscoverBannerBeanRes> queryBanner(@SmartParam(name = "version") String version);
}
