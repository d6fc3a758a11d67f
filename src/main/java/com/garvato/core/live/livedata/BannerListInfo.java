/*
 * A home-page list block that holds banner items and turns them into display rows. Parceling
 * writes the base list fields and then the item list. Convert yields one row carrying the whole
 * list, or no rows when the list is empty; ConvertData returns null.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;

import com.yy.mobile.util.CollectionUtil;
import com.yy.mobile.util.log.YLog;

import java.util.ArrayList;
import java.util.List;

public class BannerListInfo extends BaseHomeListInfo {

    public List<BannerItemInfo> data = new ArrayList<BannerItemInfo>();

    public BannerListInfo(Parcel in) {
        super(in);
        // Field initializers run after super(in), so data is already an empty list here; elements
        // are resolved with BannerItemInfo's class loader to match writeList in writeToParcel.
        in.readList(data, BannerItemInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(data);
    }

    public static final Creator<BannerListInfo> CREATOR = new Creator<BannerListInfo>() {

        @Override
        public BannerListInfo createFromParcel(Parcel source) {
            return new BannerListInfo(source);
        }

        @Override
        public BannerListInfo[] newArray(int size) {
            return new BannerListInfo[size];
        }
    };

    @Override
    public List<LineData> Convert() {
        List<LineData> lineDatas = new ArrayList<LineData>();
        // With no items the method only logs type and name and returns the empty list, not null.
        if (CollectionUtil.isEmpty(data)) {
            YLog.info(this, "[Convert].[data is null].type=" + type + ",name=" + name, new Object[0]);
        } else {
            // The third argument is the position of type in DataParser.SUPPORTED_TYPES plus one. Index 0
            // gives 1, and a type absent from SUPPORTED_TYPES gives 0.
            LineData lineData = new LineData(this.id, this.type, DataParser.SUPPORTED_TYPES.indexOf(Integer.valueOf(type)) + 1);
            // The single row carries the whole banner list as its data, and sort copies this
            // block's position.
            lineData.data = data;
            lineData.sort = this.sort;
            lineDatas.add(lineData);
        }
        return lineDatas;
    }

    @Override
    public List<LineData> ConvertData() {
        return null;
    }

}
