/*
 * Data holder for a recommended song item; selected is a boxed Boolean defaulting to false.
 */
package com.yy.mobile.ui.search.model;

/**
 * 神曲推荐
 */
public class SearchDataShenquRecommend implements SearchData {
    public String coverUrl, title, anchorAvatar, anchorName, jumpUrl;
    public long uid;
    public Boolean selected = false;
}
