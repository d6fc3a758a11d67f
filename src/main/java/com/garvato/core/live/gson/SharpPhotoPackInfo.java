/*
 * Holds a pack of photos along with its counters and flags, and carries it across Android Parcels.
 * The Parcel constructor reads the fields in the same order writeToParcel writes them, ending with
 * the typed photo list, so a change to one must be made in the other too. Both constructors are
 * package-private, so code outside this package gets instances through CREATOR.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SharpPhotoPackInfo implements Parcelable {

    public int defaultPhoto;

    public ArrayList<SharpPhotoInfo> photos = new ArrayList<SharpPhotoInfo>();
    public String id;
    public String anchorid;
    public int typeid;
    public String callback;
    public int love;
    public boolean hasLoved;

    public int comment;

    SharpPhotoPackInfo() {
        photos = new ArrayList<SharpPhotoInfo>();
    }

    /**
     * this() runs first so photos is a non-null list before readTypedList fills it.
     */
    SharpPhotoPackInfo(Parcel source) {
        this();
        defaultPhoto = source.readInt();
        id = source.readString();
        anchorid = source.readString();
        typeid = source.readInt();
        callback = source.readString();
        love = source.readInt();
        comment = source.readInt();
        // hasLoved travels as an int: writeToParcel writes 1 or 0, and any positive value reads
        // back as true.
        hasLoved = source.readInt() > 0;
        // The photo list comes last, matching writeTypedList at the end of writeToParcel, and each
        // element is rebuilt through SharpPhotoInfo.CREATOR.
        source.readTypedList(photos, SharpPhotoInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defaultPhoto);
        dest.writeString(id);
        dest.writeString(anchorid);
        dest.writeInt(typeid);
        dest.writeString(callback);
        dest.writeInt(love);
        dest.writeInt(comment);
        dest.writeInt(hasLoved?1:0);
        dest.writeTypedList(photos);
    }

    public static final Creator<SharpPhotoPackInfo> CREATOR = new Creator<SharpPhotoPackInfo>() {

        @Override
        public SharpPhotoPackInfo createFromParcel(Parcel source) {
            return new SharpPhotoPackInfo(source);
        }

        @Override
        public SharpPhotoPackInfo[] newArray(int size) {
            return new SharpPhotoPackInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out photos, id and defaultPhoto.
        return "love = " + love + ", comment = " + comment + ", anchorid = " + anchorid +
                "callback = " + callback + ", typeid = " + typeid + ", hasLoved = " + hasLoved;
    }
}
