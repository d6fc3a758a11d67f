/*
 * Wraps a list of program preview items so the whole list can travel in one Parcel. writeToParcel
 * writes data as a typed list, and the Parcel constructor reads it back into the already created
 * list through ProgramPreItemInfo.CREATOR. CREATOR calls that constructor.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProgramPreListInfo implements Parcelable  {
    public ArrayList<ProgramPreItemInfo> data = new ArrayList<ProgramPreItemInfo>();

    public ProgramPreListInfo(Parcel source) {
        // Fills data, which the field initializer has already created, so a rebuilt list is never
        // null and each element comes from the item constructor.
        source.readTypedList(data, ProgramPreItemInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ProgramPreListInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return parseList(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newListArray(size);
        }

        public ProgramPreListInfo parseList(Parcel source) {
            return new ProgramPreListInfo(source);
        }


        public ProgramPreListInfo[] newListArray(int size) {
            return new ProgramPreListInfo[size];
        }

    };
}
