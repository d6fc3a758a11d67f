/*
 * A Parcelable bean with public fields for the server's settings and accessors for the rest;
 * getFragmentName derives the fragment class name from the tab id.
 */
package com.yy.mobile.ui.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of a tab row: which tab it is, its title and place, and the server's settings for it
 * (id, alias for the statistics, whether it starts selected, the page it opens).
 */
public class FragmentTabInfo implements Parcelable {

    public int id;
    public String alias;
    public boolean selected;
    public Uri url;

    protected String mTitle;
    protected ITabId mTabId;
    protected int mLocation;
    /**
     * Extra arguments kept with the tab; set and read only through the accessors.
     */
    private Bundle mBundle;

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public ITabId getTabId() {
        return mTabId;
    }

    public void setTabId(ITabId tabId) {
        this.mTabId = tabId;
    }

    public int getLocation() {
        return mLocation;
    }

    public void setLocation(int location) {
        this.mLocation = location;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Null when there is no tab id or the tab has no fragment class; otherwise the fully qualified
     * class name.
     */
    public String getFragmentName() {
        return mTabId != null && mTabId.getFragment() != null ? mTabId.getFragment().getName() : null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mTabId != null ? mTabId.getId() : null);
    }
}
