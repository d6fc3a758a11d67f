/*
 * Parcelable list of banners, with id and templateId inherited from HomeBaseInfo. Parceling writes
 * id, templateId and then the typed banner list, and reading follows the same order. Equality and
 * hashing look only at the banner list.
 */
package com.garvato.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图列表
 */
public class BannerList extends HomeBaseInfo {

	public List<BannerInfo> dataList = new ArrayList<>();
    public BannerList() {
    	dataList = new ArrayList<>();
    }
    
    public BannerList(Parcel src) {
    	// Calling this() first guarantees dataList is a non-null empty list before readTypedList
    	// fills it.
    	this();
        id = src.readInt();
        templateId = src.readInt();
        src.readTypedList(dataList, BannerInfo.CREATOR);
    }
    

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BannerList that = (BannerList) o;

        // id and templateId are ignored, so two lists with the same banners in the same order are
        // equal even when their ids differ.
        return !(dataList != null ? !dataList.equals(that.dataList) : that.dataList != null);

    }

    @Override
    public int hashCode() {
        int result = dataList != null ? dataList.hashCode() : 0;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(templateId);
        dest.writeTypedList(dataList);
    }

    public static final Parcelable.Creator<BannerList> CREATOR = new Parcelable.Creator<BannerList>() {
        public BannerList createFromParcel(Parcel src) {
            return new BannerList(src);
        }

        public BannerList[] newArray(int size) {
            return new BannerList[size];
        }
    };
}
