/*
 * Parcelable record for a sharp-review photo: image ids and URLs, display names, per-photo
 * counters, and the ids and flags sent with love and comment actions. The Parcel constructor and
 * writeToParcel handle the same 21 fields in the same order. Because the order is positional,
 * adding, removing or reordering a field in one method without the other shifts every value after
 * it. The boolean hasLoved travels as an int. The class defines no equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 锐评相片
 */
public class SharpPhotoInfo implements Parcelable {
    public int imgId;
    public String thumbnail;
    public String imgUrl;
    public String imgName;
    public boolean hasLoved;
    public String loveAction;
    public int loveCount;
    public int shareCount;
    public int clickCount;
    public int downloadCount;
    public int commentCount;
    public String createTime;
    public String girlName;
    public String shareContent;
    public String mid;
    public String id;
    public String anchorid;
    public int typeid;
    public String callback;
    public int love;
    public int comment;

    @Override
    public String toString() {
        // Prints only a subset of fields; thumbnail, names, createTime, most counters, love and
        // comment are left out.
        return "[ imgId = " + imgId + ", imgUrl = " + imgUrl + ", hasLoved = " + hasLoved + ", loveAction = " + loveAction
                + ", loveCount = " + loveCount + ", mid = " + mid + ", id = " + id + ", anchorId = " + anchorid + ", typeId = " + typeid
                + ", callback = " + callback + " ]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default of 0, null or false until it is assigned.
     */
    public SharpPhotoInfo() {

    }

    public SharpPhotoInfo(Parcel src) {
        // Reads must follow writeToParcel field for field; for example, the int typeid sits
        // between the strings anchorid and callback in both methods.
        imgId = src.readInt();
        thumbnail = src.readString();
        imgUrl = src.readString();
        imgName = src.readString();
        // Any positive int reads as true; writeToParcel only ever writes 1 or 0.
        hasLoved = src.readInt() > 0;
        loveAction = src.readString();
        loveCount = src.readInt();
        shareCount = src.readInt();
        clickCount = src.readInt();
        downloadCount = src.readInt();
        commentCount = src.readInt();
        createTime = src.readString();
        girlName = src.readString();
        shareContent = src.readString();
        mid = src.readString();
        id = src.readString();
        anchorid = src.readString();
        typeid = src.readInt();
        callback = src.readString();
        love = src.readInt();
        comment = src.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgId);
        dest.writeString(thumbnail);
        dest.writeString(imgUrl);
        dest.writeString(imgName);
        // Parcel has no single-boolean write here, so the flag is stored as 1 for true and 0 for
        // false.
        dest.writeInt(hasLoved ? 1 : 0);
        dest.writeString(loveAction);
        dest.writeInt(loveCount);
        dest.writeInt(shareCount);
        dest.writeInt(clickCount);
        dest.writeInt(downloadCount);
        dest.writeInt(commentCount);
        dest.writeString(createTime);
        dest.writeString(girlName);
        dest.writeString(shareContent);
        dest.writeString(mid);
        dest.writeString(id);
        dest.writeString(anchorid);
        dest.writeInt(typeid);
        dest.writeString(callback);
        dest.writeInt(love);
        dest.writeInt(comment);
    }

    /**
     * Parcel readers use this to rebuild instances from the stream and to size typed arrays.
     */
    public static final Parcelable.Creator<SharpPhotoInfo> CREATOR = new Parcelable.Creator<SharpPhotoInfo>() {
        public SharpPhotoInfo createFromParcel(Parcel src) {
            return new SharpPhotoInfo(src);
        }

        public SharpPhotoInfo[] newArray(int size) {
            return new SharpPhotoInfo[size];
        }
    };
}
