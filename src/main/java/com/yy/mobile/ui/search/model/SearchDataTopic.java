/*
 * Data holder for a search topic; the hot value is kept as a String.
 */
package com.yy.mobile.ui.search.model;

/**
 * 搜索话题
 */
public class SearchDataTopic implements SearchData {
    public String topicId, topicName, tag, jumpUrl, description, coverUrl, hotValue;
}
