/*
 * Models a navigation setup as an id plus two lists of tab nodes, where each node can hold child
 * nodes of its own type, and carries the whole tree across Android Parcels. Writing and reading
 * recurse through SharpItemInfo, so every level keeps the same field order on both sides. equals
 * and hashCode give value semantics over the id and both lists, and they reach down the tree
 * through List.equals and List.hashCode on the nodes.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SharpTabsInfo implements Parcelable{
    public List<SharpItemInfo> tabs = new ArrayList<SharpItemInfo>();
    public List<SharpItemInfo> specTabs = new ArrayList<SharpItemInfo>();
    public int navId;

    public SharpTabsInfo() {
        tabs = new ArrayList<SharpItemInfo>();
        specTabs = new ArrayList<SharpItemInfo>();
    }

    /**
     * Reads navId and then the two typed lists, in the order writeToParcel writes them; this()
     * supplies the empty lists that readTypedList fills.
     */
    public SharpTabsInfo(Parcel source) {
        this();
        navId = source.readInt();
        source.readTypedList(tabs, SharpItemInfo.CREATOR);
        source.readTypedList(specTabs, SharpItemInfo.CREATOR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SharpTabsInfo tabsInfo = (SharpTabsInfo) o;
        // The lists compare element by element through SharpItemInfo.equals, so the same navId and
        // the same tabs in the same order make two infos equal; two null lists also match.
        return navId == tabsInfo.navId
                && !(specTabs != null ? !specTabs.equals(tabsInfo.specTabs) : tabsInfo.specTabs != null)
                && !(tabs != null ? !tabs.equals(tabsInfo.tabs) : tabsInfo.tabs != null);
    }

    @Override
    public int hashCode() {
        // Mixes navId, tabs and specTabs with the usual 31 multiplier, the same fields equals
        // compares, so equal objects hash alike.
        int result = navId;
        result = 31 * result + (tabs != null ? tabs.hashCode() : 0);
        result = 31 * result + (specTabs != null ? specTabs.hashCode() : 0);
        return result;
    }

    /**
     * One tab node; subTabs holds children of the same type, so a tab tree can nest to any depth
     * and parcels recursively.
     */
    public static class SharpItemInfo implements Parcelable {

        public int tabId;
        public String tabName;
        public String actionUrl;

        public List<SharpItemInfo> subTabs = new ArrayList<SharpItemInfo>();

        public boolean defaultOpen;

        public SharpItemInfo() {
            subTabs = new ArrayList<SharpItemInfo>();
        }

        public SharpItemInfo(Parcel in) {
            this();
            tabId = in.readInt();
            tabName = in.readString();
            actionUrl = in.readString();
            defaultOpen = (in.readInt() != 0);
            // CREATOR here is SharpItemInfo's own, so each child is read by this same constructor,
            // walking the tree depth-first in the order writeTypedList wrote it.
            in.readTypedList(subTabs, CREATOR);
        }

        @Override
        public String toString() {
            // defaultOpen is not printed; subTabs prints through each child's toString.
            return "[ tabId = " + tabId + ", tabName = " + tabName + ", actionUrl = " + actionUrl + ", subTabs = " + subTabs + "]" ;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tabId);
            dest.writeString(tabName);
            dest.writeString(actionUrl);
            dest.writeInt(defaultOpen?1:0);
            dest.writeTypedList(subTabs);
        }

        public static final Creator<SharpItemInfo> CREATOR = new Creator<SharpItemInfo>() {

            @Override
            public SharpItemInfo createFromParcel(Parcel source) {
                return new SharpItemInfo(source);
            }

            @Override
            public SharpItemInfo[] newArray(int size) {
                return new SharpItemInfo[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SharpItemInfo itemInfo = (SharpItemInfo) o;
            // defaultOpen is left out, so items that differ only in that flag are equal; the
            // subTabs check recurses through the children.
            return tabId == itemInfo.tabId
                    && !(actionUrl != null ? !actionUrl.equals(itemInfo.actionUrl) : itemInfo.actionUrl != null)
                    && !(subTabs != null ? !subTabs.equals(itemInfo.subTabs) : itemInfo.subTabs != null)
                    && !(tabName != null ? !tabName.equals(itemInfo.tabName) : itemInfo.tabName != null);
        }

        @Override
        public int hashCode() {
            // Covers tabId, tabName, actionUrl and subTabs, the same set equals checks, which
            // keeps hashing consistent with equality.
            int result = tabId;
            result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
            result = 31 * result + (actionUrl != null ? actionUrl.hashCode() : 0);
            result = 31 * result + (subTabs != null ? subTabs.hashCode() : 0);
            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // navId goes first, then tabs, then specTabs; the Parcel constructor depends on this
        // order.
        dest.writeInt(navId);
        dest.writeTypedList(tabs);
        dest.writeTypedList(specTabs);
    }

    public static final Creator<SharpTabsInfo> CREATOR = new Creator<SharpTabsInfo>() {

        @Override
        public SharpTabsInfo createFromParcel(Parcel source) {
            return new SharpTabsInfo(source);
        }

        @Override
        public SharpTabsInfo[] newArray(int size) {
            return new SharpTabsInfo[size];
        }
    };

    @Override
    public String toString() {
        return "[ navId = " + navId + ", tabs = " + tabs + ",specTabs = " + specTabs + " ]";
    }
}
