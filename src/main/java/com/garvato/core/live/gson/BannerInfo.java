/*
 * Parcelable value for one carousel banner, holding an id, a link and an image address. Equality
 * and hashing cover all three fields and treat null strings as equal to null. The Parcel
 * constructor and writeToParcel must keep the same field order (int, string, string); if they
 * differ, every later value is read into the wrong field. The public key-name constants are not
 * read by this class.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图的数据结构
 */
public class BannerInfo implements Parcelable {
    public static final String ACTIONURL = "actionUrl";
    public static final String THUMB = "thumb";

    public static final String SID = "sid";
    public static final String SSID = "ssid";
    public static final String TYPE = "type";
    public static final String UICODE = "uicode";

    /** 广告序号 */
    public int id;
    /** 跳转链接 */
    public String actionUrl;
    /** 广告图片地址 */
    public String thumb;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerInfo that = (BannerInfo) o;

        // String comparisons are null-safe: two null actionUrl or thumb values count as equal, and
        // null never equals a non-null string.
        if (id != that.id) return false;
        if (actionUrl != null ? !actionUrl.equals(that.actionUrl) : that.actionUrl != null) return false;
        return !(thumb != null ? !thumb.equals(that.thumb) : that.thumb != null);

    }

    @Override
    public int hashCode() {
        int result = id;
        // Uses the same three fields as equals, with 0 for null, so equal banners always hash
        // alike.
        result = 31 * result + (actionUrl != null ? actionUrl.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Starts with Object's class-and-hash text before the field values.
        return super.toString() + ", BannerInfo : [ id = " + id + ", actionUrl = " + actionUrl + ", thumb = " + thumb + "] ";
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public BannerInfo() {
    	
    }
    
    public BannerInfo(Parcel src) {
        // Reads id, actionUrl and thumb in exactly the order writeToParcel writes them.
        id = src.readInt();
        actionUrl = src.readString();
        thumb = src.readString();
    }
    


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(actionUrl);
        dest.writeString(thumb);
    }
    
    /**
     * Parcel readers such as readTypedList in BannerList use this to rebuild banners.
     */
    public static final Parcelable.Creator<BannerInfo> CREATOR = new Parcelable.Creator<BannerInfo>() {
        public BannerInfo createFromParcel(Parcel src) {
            return new BannerInfo(src);
        }

        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };
}
