/*
 * Groups the discovery data into a list of banners, one project promotion and one works promotion.
 * The core fills it from JSON through JsonUtils, and it crosses components as a Parcelable that
 * nests the three entity types.
 */
package com.garvato.core.discoveryidol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryIdolEntity implements Parcelable {
    /**
     * banner 数组 由DiscoveryIdolBanner构成
     */
    public List<DiscoveryIdolBanner> banners = new ArrayList<DiscoveryIdolBanner>();
    /**
     * 舞会 包括 bannerId, bannerDesc, curMoney, fansNum, imageUrl, forwardUrl, name, remainTime,
     * totalMoney
     */
    public DiscoveryIdolProjectPromotion projectPromotion;
    /**
     * 作品榜 包括 bannerId, bannerDesc, imageUrl, forwardUrl, name
     */
    public DiscoveryIdolWorksPromotion worksPromotion;

    public static final Parcelable.Creator<DiscoveryIdolEntity> CREATOR = new Parcelable.Creator<DiscoveryIdolEntity>() {
        @Override
        public DiscoveryIdolEntity[] newArray(int size) {
            return new DiscoveryIdolEntity[size];
        }

        @Override
        public DiscoveryIdolEntity createFromParcel(Parcel source) {
            return new DiscoveryIdolEntity(source);
        }
    };

    @SuppressWarnings("unchecked")
    public DiscoveryIdolEntity(Parcel in) {
        // The read order here (banners, then project promotion, then works promotion) must match
        // writeToParcel exactly.
        in.readTypedList(banners, DiscoveryIdolBanner.CREATOR);
        // readParcelable needs the stored type's class loader. A null that writeParcelable wrote
        // comes back as null.
        projectPromotion = in.readParcelable(DiscoveryIdolProjectPromotion.class.getClassLoader());
        worksPromotion = in.readParcelable(DiscoveryIdolWorksPromotion.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(banners);
        dest.writeParcelable(projectPromotion, flags);
        dest.writeParcelable(worksPromotion, flags);
    }
}
