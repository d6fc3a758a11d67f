/*
 * Data holder for a related song item; every field is a public String.
 */
package com.yy.mobile.ui.search.model;

/**
 * 相关神曲
 */
public class SearchDataShenquRelative implements SearchData {
    public String imageUrl, description, title;
    public String authorAvatar;
    public String tag, jumpUrl, subtitle, authorName, extra;
}
