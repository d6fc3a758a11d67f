/*
 * Plain holder for one banner: numeric id, key, picture and link, with a toString that prints all
 * four for logging.
 */
package com.yy.peiwan.home.module;

public class BannerItemData {

    public long bannerId;
    public String bannerKey;
    public String bannerPic;
    public String bannerLink;


    @Override
    public String toString() {
        return "BannerItemData{" +
                "bannerId=" + bannerId +
                ", bannerKey='" + bannerKey + '\'' +
                ", bannerPic='" + bannerPic + '\'' +
                ", bannerLink='" + bannerLink + '\'' +
                '}';
    }
}
