/*
 * Pairs a uid with a thumbnail string and makes the pair Parcelable, so HomeItemInfo can carry a
 * list of them. The only constructor reads from a Parcel (a long, then a string), matching
 * writeToParcel, so instances come from CREATOR or that constructor.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeTagCombineInfo implements Parcelable {
    public long uid;
    public String thumb;

    public HomeTagCombineInfo(Parcel in) {
        uid = in.readLong();
        thumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<HomeTagCombineInfo> CREATOR = new Creator<HomeTagCombineInfo>() {
        @Override
        public HomeTagCombineInfo createFromParcel(Parcel source) {
            return new HomeTagCombineInfo(source);
        }

        @Override
        public HomeTagCombineInfo[] newArray(int size) {
            return new HomeTagCombineInfo[size];
        }
    };
}
