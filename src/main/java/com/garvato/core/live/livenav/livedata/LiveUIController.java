/*
 * Carries an item key and an integer switch value between Android components as a Parcelable, with
 * CREATOR rebuilding instances from a Parcel.
 */
package com.garvato.core.live.livenav.livedata;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveUIController implements Parcelable {
    public String itemKey;
    public int switchs;

    public int describeContents() {
        return 0;
    }

    public LiveUIController() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, string then int; changing the
     * order on one side only would misread the parcel.
     */
    public LiveUIController(Parcel source) {
        this.itemKey = source.readString();
        this.switchs = source.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemKey);
        dest.writeInt(this.switchs);
    }

    public String toString() {
        return "LiveUIController{itemKey='" + this.itemKey + '\'' + ", switchs='" + this.switchs + '\'' + '}';
    }

    public static final Creator<LiveUIController> CREATOR = new Creator<LiveUIController>() {
        public LiveUIController createFromParcel(Parcel source) {
            return new LiveUIController(source);
        }

        public LiveUIController[] newArray(int size) {
            return new LiveUIController[size];
        }
    };
}
