/*
 * Data holder for a related short-video item; all fields are public Strings, counts and duration
 * included.
 */
package com.yy.mobile.ui.search.model;

/**
 * 相关短拍
 */
public class SearchDataDuanpaiRelative implements SearchData {
    public String title, coverUrl, duration, playUrl;
    public String authorName, authorAvatar, viewCount, videoUrl, shareUrl;
}
