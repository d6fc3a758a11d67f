/*
 * Holds a list of SpeItemInfo entries and a last-page flag, and moves them through Android
 * Parcels.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpeListInfo implements Parcelable {

    public static final Creator<SpeListInfo> CREATOR = new Creator<SpeListInfo>() {

        public SpeListInfo createFromParcel(Parcel source) {
            return new SpeListInfo(source);
        }

        public SpeListInfo[] newArray(int size) {
            return new SpeListInfo[size];
        }
    };
    public int isLastPage;
    public ArrayList<SpeItemInfo> data = new ArrayList<SpeItemInfo>();

    public SpeListInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, isLastPage then the typed list, into
     * the list created by the field initializer.
     */
    public SpeListInfo(Parcel in) {
        isLastPage = in.readInt();
        in.readTypedList(data, SpeItemInfo.CREATOR);
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(isLastPage);
        parcel.writeTypedList(data);
    }

    public int describeContents() {
        return 0;
    }
}
