/*
 * Holds one banner's id, forward link, image URL and position, which are exposed only through
 * getters. The class moves between Android components as a Parcelable, with its fields written and
 * read in one fixed order.
 */
package com.garvato.core.discoveryidol.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryIdolBanner implements Parcelable {
    /**
     * banner id
     */
    private String bannerId;
    /**
     * 跳转链接
     */
    private String forwardUrl;
    /**
     * banner 图片
     */
    private String imageUrl;
    /**
     * 位置
     */
    private int pos;

    public String getBannerId() {
        return bannerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Android looks up this static field by the name CREATOR. DiscoveryIdolEntity passes it to
     * readTypedList to rebuild each banner.
     */
    public static final Parcelable.Creator<DiscoveryIdolBanner> CREATOR = new Parcelable.Creator<DiscoveryIdolBanner>() {
        @Override
        public DiscoveryIdolBanner[] newArray(int size) {
            return new DiscoveryIdolBanner[size];
        }

        @Override
        public DiscoveryIdolBanner createFromParcel(Parcel source) {
            return new DiscoveryIdolBanner(source);
        }
    };

    /**
     * This constructor must read bannerId, forwardUrl, imageUrl and then pos, the same order that
     * writeToParcel writes them. Any change on one side shifts values into the wrong fields.
     */
    public DiscoveryIdolBanner(Parcel in) {
        bannerId = in.readString();
        forwardUrl = in.readString();
        imageUrl = in.readString();
        pos = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerId);
        dest.writeString(forwardUrl);
        dest.writeString(imageUrl);
        dest.writeInt(pos);
    }
}
