/*
 * Holds a string key and an int switchs value, parcelled as the string first and then the int.
 * Equality and hashing look only at itemKey. For example, two items with key "a" and switchs 0 and
 * 1 are equal, so adding the second to a HashSet has no effect.
 */
package com.garvato.core.community.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoveryItemInfo implements Parcelable {
    public String itemKey;
    public int switchs;

    public DiscoveryItemInfo() {}

    @Override
    public String toString() {
        return "[ItemName = " + itemKey + "value = " + switchs + " ]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemKey);
        dest.writeInt(switchs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the order writeToParcel writes, string then int, or each value lands in the
     * wrong field.
     */
    DiscoveryItemInfo(Parcel in) {
        itemKey = in.readString();
        switchs = in.readInt();
    }

    public static final Creator<DiscoveryItemInfo> CREATOR = new Creator<DiscoveryItemInfo>() {

        @Override
        public DiscoveryItemInfo createFromParcel(Parcel source) {
            return new DiscoveryItemInfo(source);
        }

        @Override
        public DiscoveryItemInfo[] newArray(int size) {
            return new DiscoveryItemInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiscoveryItemInfo that = (DiscoveryItemInfo) o;

        // A null key equals only another null key; switchs is never compared.
        if (itemKey != null ? !itemKey.equals(that.itemKey) : that.itemKey != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return itemKey != null ? itemKey.hashCode() : 0;
    }

}
