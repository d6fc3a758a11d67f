/*
 * Describes one tag: a BaseHomeInfo plus a background flag, a font-size code and a name. It is
 * parcelled by writing the base part first and then these three fields, in the order the Parcel
 * constructor reads them.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签的数据信息
 */

public class HomeTagInfo extends BaseHomeInfo {
    public int hotSpot;
    /**
     * 标签对应字号 0为13号字，1为11号字
     */
    public int fontStyle;
    public String name;

    /**
     * Sets id, url and type, which come from BaseHomeInfo, together with this class's own three
     * fields.
     */
    public HomeTagInfo(int id, String url, int hotSpot, int fontStyle, String name, int type) {
        this.id = id;
        this.url = url;
        this.hotSpot = hotSpot;
        this.fontStyle = fontStyle;
        this.name = name;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.hotSpot);
        dest.writeInt(this.fontStyle);
        dest.writeString(this.name);
    }

    /**
     * super(in) must consume the base part before hotSpot, fontStyle and name are read in their
     * write order.
     */
    public HomeTagInfo(Parcel in) {
        super(in);
        this.hotSpot = in.readInt();
        this.fontStyle = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<HomeTagInfo> CREATOR = new Parcelable.Creator<HomeTagInfo>() {
        @Override
        public HomeTagInfo createFromParcel(Parcel source) {
            return new HomeTagInfo(source);
        }

        @Override
        public HomeTagInfo[] newArray(int size) {
            return new HomeTagInfo[size];
        }
    };
}
