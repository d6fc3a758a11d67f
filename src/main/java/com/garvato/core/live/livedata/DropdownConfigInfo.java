/*
 * Holds the settings for a pull-down panel and moves them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the seven fields in one fixed order,
 * and CREATOR calls that constructor, so all three must change together.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DropdownConfigInfo implements Parcelable {
    /**
     * Kept as a plain int. Nothing in this class limits it to 0 or 1, and nothing here reads it.
     */
    public int canPull; // （0:不可下拉，1:可下拉）
    public String name; // 切换模块所展示的文字信息
    public String handleGif; // 模块顶部动画
    public String handleImg; // 模块顶部图片
    public String bgImg; // 背景图片
    public int hasIcon; // 预留字段，icon配置和提示（icon 和 比如蓝v字样）
    public String url; // 需要依赖后台给出的跳转链接的模板

    // {"canPull":0,"name":"测试","handleGif":"xxx","handleImg":"xxx","bgImg":"","hasIcon":0,"url":""}
    public DropdownConfigInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: an int, five strings, an int, then a string. The
        // Parcel constructor reads in exactly this sequence, so swapping two writes shifts every
        // later value.
        dest.writeInt(this.canPull);
        dest.writeString(this.name);
        dest.writeString(this.handleGif);
        dest.writeString(this.handleImg);
        dest.writeString(this.bgImg);
        dest.writeInt(this.hasIcon);
        dest.writeString(this.url);
    }

    /**
     * This constructor is protected, so outside code gets instances through CREATOR. Null strings
     * are written as null and come back as null.
     */
    protected DropdownConfigInfo(Parcel in) {
        this.canPull = in.readInt();
        this.name = in.readString();
        this.handleGif = in.readString();
        this.handleImg = in.readString();
        this.bgImg = in.readString();
        this.hasIcon = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<DropdownConfigInfo> CREATOR = new Parcelable.Creator<DropdownConfigInfo>() {
        @Override
        public DropdownConfigInfo createFromParcel(Parcel source) {
            return new DropdownConfigInfo(source);
        }

        @Override
        public DropdownConfigInfo[] newArray(int size) {
            return new DropdownConfigInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DropdownConfigInfo{" +
                "canPull=" + canPull +
                ", name='" + name + '\'' +
                ", handleGif='" + handleGif + '\'' +
                ", handleImg='" + handleImg + '\'' +
                ", bgImg='" + bgImg + '\'' +
                ", hasIcon=" + hasIcon +
                ", url='" + url + '\'' +
                '}';
    }
}
