/*
 * Image descriptor holding width, height and two URLs, read from the JSON keys w, h, url and url_s
 * through Gson annotations. It can travel through an Android Parcel or through Java serialization.
 */
package com.garvato.core.moment.msgParser.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class ImgInfo implements Parcelable, Serializable {
    @SerializedName(value = "w")
    public int w;
    @SerializedName(value = "h")
    public int h;
    @SerializedName(value = "url")
    public String url;
    @SerializedName(value = "url_s")
    public String url_s;

    public ImgInfo() {
    }

    /**
     * Copies all four fields; the strings are shared references. A null argument throws
     * NullPointerException.
     */
    public ImgInfo(ImgInfo imgInfo) {
        this.w = imgInfo.w;
        this.h = imgInfo.h;
        this.url = imgInfo.url;
        this.url_s = imgInfo.url_s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and then two strings. This order must match the private Parcel constructor
     * exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeString(this.url);
        dest.writeString(this.url_s);
    }

    /**
     * Reads in the same order writeToParcel writes. Changing the order on either side would swap
     * width and height, or the two URLs.
     */
    private ImgInfo(Parcel in) {
        this.w = in.readInt();
        this.h = in.readInt();
        this.url = in.readString();
        this.url_s = in.readString();
    }

    /**
     * Static creator the Android framework requires to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ImgInfo> CREATOR = new Parcelable.Creator<ImgInfo>() {
        @Override
        public ImgInfo createFromParcel(Parcel source) {
            return new ImgInfo(source);
        }

        @Override
        public ImgInfo[] newArray(int size) {
            return new ImgInfo[size];
        }
    };
}
