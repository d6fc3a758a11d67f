/*
 * Parcelable value for one photo: thumbnail and image paths plus a selection flag, with a copy
 * constructor that yields a separate object holding the same three values.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable {
    public String thumb;
    public boolean selected;
    public String image;

    public PhotoInfo() {
    }

    /**
     * Copies field by field. The strings are shared, which String's immutability allows, while
     * changing selected on the copy leaves the source untouched.
     */
    public PhotoInfo(PhotoInfo another) {
        this.thumb = another.thumb;
        this.selected = another.selected;
        this.image = another.image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        // selected is stored as the int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(selected ? 1 : 0);
        dest.writeString(image);
    }

    private PhotoInfo(Parcel src) {
        thumb = src.readString();
        selected = src.readInt() == 1 ? true : false;
        image = src.readString();
    }

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
