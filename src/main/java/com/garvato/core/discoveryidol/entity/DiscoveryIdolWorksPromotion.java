/*
 * Holds a works promotion card: banner id, description, forward and image URLs, and a name. All
 * five fields are strings, exposed through getters and parcelled in one fixed order.
 */
package com.garvato.core.discoveryidol.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryIdolWorksPromotion implements Parcelable {
    /**
     * banner id
     */
    private String bannerId;
    /**
     * banner description，banner描述
     */
    private String bannerDesc;
    /**
     * forwardUrl
     */
    private String forwardUrl;
    /**
     * imageUrl
     */
    private String imageUrl;
    /**
     * name
     */
    private String name;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Android finds this creator by the name CREATOR when DiscoveryIdolEntity reads its
     * worksPromotion field.
     */
    public static final Parcelable.Creator<DiscoveryIdolWorksPromotion> CREATOR = new Parcelable.Creator<DiscoveryIdolWorksPromotion>() {
        @Override
        public DiscoveryIdolWorksPromotion[] newArray(int size) {
            return new DiscoveryIdolWorksPromotion[size];
        }

        @Override
        public DiscoveryIdolWorksPromotion createFromParcel(Parcel source) {
            return new DiscoveryIdolWorksPromotion(source);
        }
    };

    /**
     * All fields are strings, so a read order that differs from writeToParcel would raise no error
     * and would quietly swap values between fields.
     */
    public DiscoveryIdolWorksPromotion(Parcel in) {
        bannerId = in.readString();
        bannerDesc = in.readString();
        forwardUrl = in.readString();
        imageUrl = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (bannerId, bannerDesc, forwardUrl, imageUrl, name) is what the parcel
        // constructor depends on.
        dest.writeString(bannerId);
        dest.writeString(bannerDesc);
        dest.writeString(forwardUrl);
        dest.writeString(imageUrl);
        dest.writeString(name);
    }
}
