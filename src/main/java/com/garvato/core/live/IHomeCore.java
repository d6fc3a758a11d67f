/*
 * Contract for the home-page core. The fetch methods return nothing, and their results arrive
 * later through client callbacks. Two flags track paging and refresh state, and DoubleItemInfo
 * entries are grouped into lists keyed by an int type.
 */
package com.garvato.core.live;

import com.garvato.core.IBaseCore;
import com.garvato.core.live.livedata.DoubleItemInfo;

import java.util.List;

public interface IHomeCore extends IBaseCore {

    /**
     * 首页在线直播主播推荐请求
     */
    public void getRecommendInfos(Boolean needCache);

    /**
     * 获取订阅列表
     */
    public void getSubscriptions(long uid, int page, int pageSize);

    /**
     * msgContext is handed back with the result so the caller can tell concurrent requests apart.
     */
    public void getAnchorInfo(long sid, long ssid, long aid, int msgContext);

    /**
     * 是否还有更多可加载
     */
    public boolean isLoadMoreEnabled();

    public void setLoadMoreEnabled(boolean loadMoreEnabled);

    /**
     * 用于判断不同页面的刷新
     */
    public boolean isRefreshing();

    public void setRefreshing(boolean refreshing);

    public void addDoubleItem(int type, DoubleItemInfo info);

    public boolean removeDoubleItem(int type, DoubleItemInfo info);

    public void clearDoubleItems(int type);

    public List<DoubleItemInfo> getDoubleItems(int type);

}
