/*
 * Adds banner display fields to a home item and builds on BaseHomeInfo for equality and the Parcel
 * layout. equals and hashCode first defer to the base class and then take in all seven banner
 * fields. In the Parcel the base block comes first, then title, thumb, pic, tag, dataType,
 * dataText and dataColor, an order that differs from the declaration order and that the
 * constructor and writeToParcel must both keep.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;

public class BannerItemInfo extends BaseHomeInfo {
    public int tag = 0;
    public String pic;
    public String title;
    public String thumb;
    public String dataText;
    public String dataColor;
    public int dataType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base check covers only id, uid, type, scale and pid, so sid, ssid, biz, tpl and url
        // never affect whether two banners are equal.
        if (!super.equals(o)) return false;

        BannerItemInfo that = (BannerItemInfo) o;

        if (tag != that.tag) return false;
        if (dataType != that.dataType) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (thumb != null ? !thumb.equals(that.thumb) : that.thumb != null) return false;
        if (pic != null ? !pic.equals(that.pic) : that.pic != null) return false;
        if (dataText != null ? !dataText.equals(that.dataText) : that.dataText != null)
            return false;
        return !(dataColor != null ? !dataColor.equals(that.dataColor) : that.dataColor != null);

    }

    @Override
    public int hashCode() {
        // Starts from the base hash so the fields that equals inherits are mixed in as well.
        int result = super.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (thumb != null ? thumb.hashCode() : 0);
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + tag;
        result = 31 * result + dataType;
        result = 31 * result + (dataText != null ? dataText.hashCode() : 0);
        result = 31 * result + (dataColor != null ? dataColor.hashCode() : 0);
        return result;
    }

    public BannerItemInfo() {
    }

    public BannerItemInfo(Parcel in) {
        // super(in) consumes the base fields first, so the reads below start exactly where
        // BaseHomeInfo stopped.
        super(in);
        title = in.readString();
        thumb = in.readString();
        pic = in.readString();
        tag = in.readInt();
        dataType = in.readInt();
        dataText = in.readString();
        dataColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base block is written first; the writes below mirror the Parcel constructor field by
        // field.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(pic);
        dest.writeInt(tag);
        dest.writeInt(dataType);
        dest.writeString(dataText);
        dest.writeString(dataColor);
    }

    public static final Creator<BannerItemInfo> CREATOR = new Creator<BannerItemInfo>() {

        @Override
        public BannerItemInfo createFromParcel(Parcel source) {
            return new BannerItemInfo(source);
        }

        @Override
        public BannerItemInfo[] newArray(int size) {
            return new BannerItemInfo[size];
        }
    };

}
