/*
 * Home-screen tab model that adds a drawable icon, two network image URLs and an argument Bundle
 * to the inherited tab fields. Identity rests on the tab id string alone: equals and hashCode
 * compare mTabId.getId(), and parceling writes only that id and resolves it back through
 * HomeTabId, then SubTabId. Gson builds instances through TabDeserializer.
 */
package com.yy.mobile.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.google.gson.annotations.JsonAdapter;

/**
 * 增加首页需要的跟tab无关的信息
 */
@JsonAdapter(TabDeserializer.class)
public class HomeTabInfo extends FragmentTabInfo {

    private Drawable icon;
    /**
     * Index 0 holds the normal thumbnail URL and index 1 the selected-state URL; either setter
     * creates the two-slot array on first use.
     */
    private String[] netBitmapUrls;
    private Bundle bundle;

    @Override
    public Bundle getBundle() {
        // With no Bundle set, a new empty one is returned on each call and not kept, so edits to
        // it only persist if it is passed to setBundle.
        return bundle == null ? new Bundle() : bundle;
    }

    @Override
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * The fragment class comes from the tab id, so a tab id must be set before calling this.
     */
    public Class<? extends Fragment> getFragmentClz() {
        return mTabId.getFragment();
    }

    @Override
    public ITabId getTabId() {
        return mTabId;
    }

    @Override
    public void setTabId(ITabId tabId) {
        this.mTabId = tabId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the id string goes into the parcel; title, location, icon, URLs and bundle are not
        // carried across.
        parcel.writeString(this.mTabId.getId());
    }

    public HomeTabInfo() {

    }

    /**
     * Reads back what writeToParcel wrote: the id is looked up in HomeTabId first, then in
     * SubTabId, and mTabId stays null if neither knows it.
     */
    public HomeTabInfo(Parcel in) {
        this();
        String tabId = in.readString();
        mTabId = HomeTabId.getTabId(tabId);
        if (mTabId == null) {
            mTabId = SubTabId.getTabId(tabId);
        }
    }

    @Override
    public int getLocation() {
        return mLocation;
    }

    @Override
    public void setLocation(int location) {
        this.mLocation = location;
    }

    public String getThumb() {
        return netBitmapUrls[0];
    }

    public void setThumb(String thumb) {
        if (netBitmapUrls == null)
            netBitmapUrls = new String[2];
        netBitmapUrls[0] = thumb;
    }

    public String getSelectThumb() {
        return netBitmapUrls[1];
    }

    public void setSelectThumb(String selectThumb) {
        if (netBitmapUrls == null)
            netBitmapUrls = new String[2];
        netBitmapUrls[1] = selectThumb;
    }

    public String[] getNetBitmapUrls() {
        return netBitmapUrls;
    }

    public static final Parcelable.Creator<HomeTabInfo> CREATOR = new Creator<HomeTabInfo>() {
        @Override
        public HomeTabInfo createFromParcel(Parcel in) {
            return new HomeTabInfo(in);
        }

        @Override
        public HomeTabInfo[] newArray(int size) {
            return new HomeTabInfo[size];
        }
    };

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public String getFragmentName() {
        return mTabId.getFragment().getName();
    }


    @Override
    public int hashCode() {
        // Consistent with equals, which also compares only the id string.
        return mTabId.getId().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Tabs with a null mTabId or null id compare unequal unless they are the same instance.
        boolean result = false;

        HomeTabInfo that = (HomeTabInfo) o;

        if ((this.mTabId != null && this.mTabId.getId() != null) &&
                (that.mTabId != null && that.mTabId.getId() != null)) {
            result = this.mTabId.getId().equals(that.mTabId.getId());
        }

        return result;
    }

    @Override
    public String toString() {
        // Prints inherited fields; the tab id object itself is not included.
        return "HomeTabInfo = {id = " + id + ", mTitle = " + mTitle + ", mLocation = "
                + mLocation + ", alias = " + alias + ", selected = "
                + selected + ", url = " + url + "}";
    }
}
