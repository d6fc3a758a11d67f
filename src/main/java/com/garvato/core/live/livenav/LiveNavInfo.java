/*
 * Holds a navigation tab's fields and carries them through an Android Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds a tab or an array from a parcel. navs may be null in memory, but it is written as an
 * empty list, so a tab read back from a parcel always has a list.
 */
package com.garvato.core.live.livenav;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level tab of the live home (a channel of the navigation), parsed from the navigation
 * JSON: which server serves it (serv, see LivingCoreConstant.getServerBaseUrl), its biz name and
 * its second-level navs.
 */
public class LiveNavInfo implements Parcelable {
    public int id;
    public int serv;
    public String name;
    public int icon;
    public String pic;
    public String biz;
    public List<SubLiveNavItem> navs;

    public LiveNavInfo() {
    }

    /**
     * Sets only server and biz; name, pic and navs stay null until they are set.
     */
    public LiveNavInfo(int serv, String biz) {
        this.serv = serv;
        this.biz = biz;
    }

    /**
     * Must read in the same order writeToParcel writes. A new field has to be added at the same
     * place on both sides.
     */
    protected LiveNavInfo(Parcel in) {
        id = in.readInt();
        serv = in.readInt();
        name = in.readString();
        icon = in.readInt();
        pic = in.readString();
        biz = in.readString();
        navs = in.createTypedArrayList(SubLiveNavItem.CREATOR);
    }

    /**
     * Returns the field itself, not a copy, so changes made through it change this tab.
     */
    public List<SubLiveNavItem> getNavs() {
        return navs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public static final Creator<LiveNavInfo> CREATOR = new Creator<LiveNavInfo>() {
        @Override
        public LiveNavInfo createFromParcel(Parcel source) {
            return new LiveNavInfo(source);
        }

        @Override
        public LiveNavInfo[] newArray(int size) {
            return new LiveNavInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(serv);
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeString(pic);
        dest.writeString(biz);
        // A null navs is written as an empty list, so the copy made from the parcel gets an empty
        // list rather than null.
        dest.writeTypedList(navs == null ? new ArrayList<SubLiveNavItem>() : navs);
    }

    @Override
    public String toString() {
        // Leaves icon and pic out of the text.
        return "LiveNavInfo{id=" + id + ", serv=" + serv + ", name=" + name + ", biz=" + biz + ", navs=" + navs + '}';
    }
}
