/*
 * Holds one promotion card: banner id, description, image and forward URLs, a name, a fan count, a
 * remaining time, and a current and a total money amount. Both money amounts are kept as strings.
 * The class is read-only through getters and is parcelled field by field in one fixed order.
 */
package com.garvato.core.discoveryidol.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryIdolProjectPromotion implements Parcelable {

    /**
     * banner id
     */
    private String bannerId;
    /**
     * banner description，banner描述
     */
    private String bannerDesc;
    /**
     * current money
     */
    private String curMoney;
    /**
     * 粉丝数量
     */
    private int fansNum;
    /**
     * banner 图片url
     */
    private String imageUrl;
    /**
     * 跳转url
     */
    private String forwardUrl;
    /**
     * idol name
     */
    private String name;
    /**
     * time remaining
     */
    private long remainTime;
    /**
     * total money
     */
    private String totalMoney;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getCurMoney() {
        return curMoney;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getName() {
        return name;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * Android finds this creator by the name CREATOR when DiscoveryIdolEntity calls readParcelable
     * with this class's loader.
     */
    public static final Parcelable.Creator<DiscoveryIdolProjectPromotion> CREATOR = new Parcelable.Creator<DiscoveryIdolProjectPromotion>() {
        @Override
        public DiscoveryIdolProjectPromotion[] newArray(int size) {
            return new DiscoveryIdolProjectPromotion[size];
        }

        @Override
        public DiscoveryIdolProjectPromotion createFromParcel(Parcel source) {
            return new DiscoveryIdolProjectPromotion(source);
        }
    };

    /**
     * The read order must mirror writeToParcel. The int fan count in fourth place and the long
     * remaining time in eighth place mean a mismatch would misread values, not just swap strings.
     */
    public DiscoveryIdolProjectPromotion(Parcel in) {
        bannerId = in.readString();
        bannerDesc = in.readString();
        curMoney = in.readString();
        fansNum = in.readInt();
        imageUrl = in.readString();
        forwardUrl = in.readString();
        name = in.readString();
        // This must pair with writeLong, because an int read here would leave the rest of the
        // parcel out of step.
        remainTime = in.readLong();
        totalMoney = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerId);
        dest.writeString(bannerDesc);
        dest.writeString(curMoney);
        dest.writeInt(fansNum);
        dest.writeString(imageUrl);
        dest.writeString(forwardUrl);
        dest.writeString(name);
        dest.writeLong(remainTime);
        dest.writeString(totalMoney);
    }
}
