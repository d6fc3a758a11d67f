package com.yy.peiwan.discover;

import com.yy.core.discover.bean.DiscoverBannerBeanRes;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.peiwan.baseui.mvp.PresenterView;

import java.util.Map;

/**
 * 发现接口
 */
public interface IDiscoverView extends PresenterView {

    /**
     * 更新频道数据
     */
    void showChannels(Map<String, DiscoverChannelBean> channelMap);

    /**
     * 显示banner
     */
    void showBanner(DiscoverBannerBeanRes.DiscoverBannerBean data);

    /**
     * 活动入口数据
     */
    void showActivity(DiscoverBannerBeanRes.DiscoverActivityBean data);

}
