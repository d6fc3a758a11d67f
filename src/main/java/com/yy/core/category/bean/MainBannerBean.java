/*
 * One main-page banner item, as returned in the list from ICategoryApi.getMainBanners: a numeric
 * id, a key, a link and a picture address.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class MainBannerBean {
    public int bannerId;
    public String bannerKey;
    public String bannerLink;
    public String bannerPic;

    @Override
    public String toString() {
        return "MainBannerBean{" +
                "bannerId=" + bannerId +
                ", bannerKey='" + bannerKey + '\'' +
                ", bannerLink='" + bannerLink + '\'' +
                ", bannerPic='" + bannerPic + '\'' +
                '}';
    }
}
