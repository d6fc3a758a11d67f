/*
 * Groups a channel, a second-level category item, a tab name, a module id and a label so they can
 * travel together through a Parcel, with reads and writes kept in the same order.
 */
package com.garvato.core.live.livenav;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelNavInfo implements Parcelable {
    public LiveNavInfo liveNavInfo; //频道数据
    public SubLiveNavItem subLiveNavItem; //二级分类的数据
    public String tabName;
    public String from; // 数据来源
    public int moduleId; // 模块id
    public String label; // 标签名
    public LabelNavInfo(){

    }

    /**
     * Reads liveNavInfo, subLiveNavItem, tabName, moduleId and label in exactly writeToParcel's
     * order. The class loaders of the field types let readParcelable find their CREATORs.
     */
    protected LabelNavInfo(Parcel in) {
        liveNavInfo = in.readParcelable(LiveNavInfo.class.getClassLoader());
        subLiveNavItem = in.readParcelable(SubLiveNavItem.class.getClassLoader());
        tabName = in.readString();
        moduleId = in.readInt();
        label = in.readString();
    }

    public static final Creator<LabelNavInfo> CREATOR = new Creator<LabelNavInfo>() {
        @Override
        public LabelNavInfo createFromParcel(Parcel source) {
            return new LabelNavInfo(source);
        }

        @Override
        public LabelNavInfo[] newArray(int size) {
            return new LabelNavInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveNavInfo, flags);
        dest.writeParcelable(subLiveNavItem, flags);
        dest.writeString(tabName);
        dest.writeInt(moduleId);
        dest.writeString(label);
    }
}
