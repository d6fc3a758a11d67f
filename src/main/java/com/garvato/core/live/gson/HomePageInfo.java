/*
 * One home-page recommendation module: a named list of live items plus the id and templateId
 * inherited from HomeBaseInfo. The module and its nested LiveItemInfo both parcel themselves field
 * by field. The Parcel constructor reads fields in the same order writeToParcel writes them.
 * LiveItemInfo handles its base class's fields first through super, then its own. Equality and
 * hashing use only moduleName and the item list, so modules with the same items and name compare
 * equal whatever their ids.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐接口模块
 */
public class HomePageInfo extends HomeBaseInfo {

    public List<LiveItemInfo> dataList = new ArrayList<>();

    public String moduleName;

    public HomePageInfo() {

    }

    /**
     * Order is id, moduleName, templateId, then the items, matching writeToParcel; dataList is
     * already an empty list to read into.
     */
    public HomePageInfo(Parcel src) {
        this();
        id = src.readInt();
        moduleName = src.readString();
        templateId = src.readInt();
        src.readTypedList(dataList, LiveItemInfo.CREATOR);
    }

    public static class LiveItemInfo extends BaseLiveItemInfo {
        public long id;
        public String actionUrl;
        public String code;
        public int displayPosition;
        public long sid;

        /**
         * super(src) consumes the base-class fields first, mirroring super.writeToParcel below, so
         * the own fields follow in the stream. The constructor is package-private, and CREATOR
         * calls it.
         */
        LiveItemInfo(Parcel src) {
            super(src);
            id = src.readLong();
            actionUrl = src.readString();
            code = src.readString();
            displayPosition = src.readInt();
            sid = src.readLong();
        }

        public LiveItemInfo() {

        }

        public boolean isVideo() {
            // liveType is inherited; only the value 1 counts as video, and any other value returns
            // false.
            return liveType == 1;
        }

        @Override
        public String toString() {
            // Shows only liveName and code, which is what the recommendation log in HomeCoreImpl
            // prints per item.
            return "[liveName = " + liveName + " ]" + "code:" + code;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base-class fields must be written before the item's own five, in the same order the
            // Parcel constructor reads them.
            super.writeToParcel(dest, flags);
            dest.writeLong(id);
            dest.writeString(actionUrl);
            dest.writeString(code);
            dest.writeInt(displayPosition);
            dest.writeLong(sid);
        }

        public static final Parcelable.Creator<LiveItemInfo> CREATOR = new Parcelable.Creator<LiveItemInfo>() {
            public LiveItemInfo createFromParcel(Parcel src) {
                return new LiveItemInfo(src);
            }

            public LiveItemInfo[] newArray(int size) {
                return new LiveItemInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: id, moduleName, templateId, items.
        dest.writeInt(id);
        dest.writeString(moduleName);
        dest.writeInt(templateId);
        dest.writeTypedList(dataList);
    }

    public static final Parcelable.Creator<HomePageInfo> CREATOR = new Parcelable.Creator<HomePageInfo>() {
        public HomePageInfo createFromParcel(Parcel src) {
            return new HomePageInfo(src);
        }

        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };

    /**
     * moduleName may be null; equals and hashCode treat two null names as equal.
     * id and templateId are not compared. instanceof lets subclass instances compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomePageInfo)) return false;

        HomePageInfo that = (HomePageInfo) o;

        return dataList.equals(that.dataList)
                && (moduleName != null ? moduleName.equals(that.moduleName) : that.moduleName == null);

    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, with 0 for a null name, so equal modules hash
        // alike; for example, a null name with an empty list hashes to 31 * 0 + 1 = 1.
        int result = moduleName != null ? moduleName.hashCode() : 0;
        result = 31 * result + dataList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The list part uses each LiveItemInfo's toString, so items appear as their liveName and
        // code.
        return "HomePageInfo{" +
                "moduleName='" + moduleName + '\'' +
                (", dataList=" + dataList) +
                '}';
    }
}
