package com.garvato.core.search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 搜索结果,包括直播数据等
 **/

public class SearchResult {
    // 直播搜索数据
    public List<SearchLiveResult> liveResults = new ArrayList<>();
    // 神曲搜索数据
    public List<SearchShenQuResult> shenQuResults = new ArrayList<>();
    // 直播频道搜索
    public List<ChannelResult> channelResults = new ArrayList<>();
    // 短拍搜索
    public List<SearchDuanpaiResult> duanpaiResults = new ArrayList<>();
    // 话题搜索结果
    public List<SearchTopicResult> topicResults = new ArrayList<>();

}
