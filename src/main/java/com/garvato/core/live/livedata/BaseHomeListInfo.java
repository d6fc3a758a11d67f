/*
 * Shared fields of a home-page list block, with Parcel support and the IDataConvert contract that
 * subclasses fill in. The SerializedName annotations map four JSON keys onto differently named
 * fields when Gson parses a block. The Parcel constructor reads all thirteen fields in the order
 * writeToParcel writes them, and subclasses append their own fields after super.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public abstract class BaseHomeListInfo implements Parcelable, IDataConvert {
    public int id;
    public int type;
    public String name;
    public int icon;
    public int head;
    public String url;
    public String thumb;
    public int sort;
    public int noDulication;
    /**
     * Gson fills nameBgUrl from the JSON key titleImg; the three annotated fields below map their
     * keys the same way.
     */
    @SerializedName("titleImg")
    public String nameBgUrl;
    @SerializedName("dataImg")
    public String contentBgUrl;
    @SerializedName("dataColor")
    public String bgColor;
    @SerializedName("titleColor")
    public String textColor;

    /**
     * protected, so it runs only as super(in) from a subclass Parcel constructor.
     */
    protected BaseHomeListInfo(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        icon = in.readInt();
        head = in.readInt();
        url = in.readString();
        thumb = in.readString();
        sort = in.readInt();
        noDulication=in.readInt();
        nameBgUrl = in.readString();
        contentBgUrl = in.readString();
        bgColor = in.readString();
        textColor = in.readString();
    }

    public BaseHomeListInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeInt(head);
        dest.writeString(url);
        dest.writeString(thumb);
        dest.writeInt(sort);
        dest.writeInt(noDulication);
        dest.writeString(nameBgUrl);
        dest.writeString(contentBgUrl);
        dest.writeString(bgColor);
        dest.writeString(textColor);
    }

}
