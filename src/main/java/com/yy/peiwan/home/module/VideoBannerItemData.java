/*
 * Carries a video banner entry's uid, online flag, video url, cover and category id; name starts
 * with a fixed default.
 */
package com.yy.peiwan.home.module;

import com.yy.core.home.MainBaseData;

public class VideoBannerItemData  extends MainBaseData{
    public long uid;
    public boolean isOnline;
    public String videoUrl;
    public long categoryId;
    public String name = "ccccccc";
    public String cover;
}
