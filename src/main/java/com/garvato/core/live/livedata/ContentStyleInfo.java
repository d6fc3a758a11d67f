/*
 * Carries a module's content background picture URL, background colour and text colour, and lets
 * Android pass them between components as a Parcelable.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 整体内容样式信息
 */
@SuppressWarnings("WeakerAccess")
public class ContentStyleInfo implements Parcelable{
    public ContentStyleInfo(String contentBgUrl, String bgColor, String textColor) {
        this.contentBgUrl = contentBgUrl;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public String contentBgUrl;//内容背景图片url
    public String bgColor;//内容背景颜色
    public String textColor;//文字颜色

    public ContentStyleInfo(){}

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray returns an array of
     * nulls.
     */
    public static final Creator<ContentStyleInfo> CREATOR = new Creator<ContentStyleInfo>() {
        @Override
        public ContentStyleInfo createFromParcel(Parcel in) {
            return new ContentStyleInfo(in);
        }

        @Override
        public ContentStyleInfo[] newArray(int size) {
            return new ContentStyleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three strings in the order the Parcel constructor reads them; changing one
        // order without the other swaps the fields.
        dest.writeString(this.contentBgUrl);
        dest.writeString(this.bgColor);
        dest.writeString(this.textColor);
    }

    protected ContentStyleInfo(Parcel in) {
        this.contentBgUrl = in.readString();
        this.bgColor = in.readString();
        this.textColor = in.readString();
    }
}
