/*
 * Shared fields of live items and their parcel code. A subclass that parcels more fields must read
 * them after super(src) and write them after calling writeToParcel here.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of a live item of the home: its name and whether it is a live channel (0) or a video (1).
 */
public abstract class BaseLiveItemInfo implements Parcelable {
    public String liveName;
    public int liveType;

    protected BaseLiveItemInfo() {
    }

    /**
     * Reads name, then type, the same order writeToParcel writes them; changing the order on only
     * one side misreads the parcel.
     */
    protected BaseLiveItemInfo(Parcel src) {
        liveName = src.readString();
        liveType = src.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveName);
        dest.writeInt(liveType);
    }
}
