/*
 * Holds a second-level tab's fields and carries them through an Android Parcel. The Parcel
 * constructor reads serv, name, biz, selected and pos in the same order writeToParcel writes them,
 * and CREATOR rebuilds items or arrays. Three constructors set none, two, or all of the fields.
 */
package com.garvato.core.live.livenav;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A second-level tab of a live home channel (see {@link LiveNavInfo#navs}).
 */
public class SubLiveNavItem implements Parcelable {
    public int serv;
    public String name;
    public String biz;
    /** Whether this tab is the one selected when its channel opens (1) or not (0). */
    public int selected;
    public int pos;

    public SubLiveNavItem() {
    }

    /**
     * Sets only server and biz, so name stays null and selected stays 0, meaning not selected.
     */
    public SubLiveNavItem(int serv, String biz) {
        this.serv = serv;
        this.biz = biz;
    }

    public SubLiveNavItem(int serv, String name, String biz, int selected, int pos) {
        this.serv = serv;
        this.name = name;
        this.biz = biz;
        this.selected = selected;
        this.pos = pos;
    }

    /**
     * Reads in writeToParcel's order. Adding a field means adding it at the same place in both
     * methods, or every later field is misread.
     */
    protected SubLiveNavItem(Parcel in) {
        serv = in.readInt();
        name = in.readString();
        biz = in.readString();
        selected = in.readInt();
        pos = in.readInt();
    }

    public static final Creator<SubLiveNavItem> CREATOR = new Creator<SubLiveNavItem>() {
        @Override
        public SubLiveNavItem createFromParcel(Parcel source) {
            return new SubLiveNavItem(source);
        }

        @Override
        public SubLiveNavItem[] newArray(int size) {
            return new SubLiveNavItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serv);
        dest.writeString(name);
        dest.writeString(biz);
        dest.writeInt(selected);
        dest.writeInt(pos);
    }

    /**
     * Prints only serv, name and biz, so selected and pos do not show in logs.
     */
    @Override
    public String toString() {
        return "SubLiveNavItem{serv=" + serv + ", name=" + name + ", biz=" + biz + '}';
    }
}
