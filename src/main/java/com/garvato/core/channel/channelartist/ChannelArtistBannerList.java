/*
 * Holds the banner entries of the channel artist config and sends them through a Parcel as one
 * typed list of BannerInfo; equality and hash depend only on that list's contents.
 */
package com.garvato.core.channel.channelartist;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvato.core.live.gson.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道主播bannerlist数据
 */
public class ChannelArtistBannerList extends ChannelAristInfo {
    /**
     * Set when declared and again in the constructor, so it is non-null for instances built
     * through either constructor.
     */
    public List<BannerInfo> banners = new ArrayList<>();

    public ChannelArtistBannerList() {
        this.banners = new ArrayList<>();
    }

    public ChannelArtistBannerList(Parcel in) {
        // this() supplies the empty list that readTypedList fills, in the order writeToParcel
        // wrote it.
        this();

        in.readTypedList(banners, BannerInfo.CREATOR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelArtistBannerList bannerList = (ChannelArtistBannerList) o;

        // True when both lists are null or when they are equal element by element.
        return !(banners != null ? !banners.equals(bannerList.banners) : bannerList.banners != null);

    }

    @Override
    public int hashCode() {
        return banners != null ? banners.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(banners);
    }

    public static final Parcelable.Creator<ChannelArtistBannerList> CREATOR = new Parcelable.Creator<ChannelArtistBannerList>() {
        @Override
        public ChannelArtistBannerList createFromParcel(Parcel in) {
            return new ChannelArtistBannerList(in);
        }

        @Override
        public ChannelArtistBannerList[] newArray(int size) {
            return new ChannelArtistBannerList[size];
        }
    };
}
