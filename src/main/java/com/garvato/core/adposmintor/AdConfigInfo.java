/*
 * Ad position config record that JSON parsing fills and that can also travel through an Android
 * Parcel. The parcel form is three longs, two strings, an int and two more strings, and the Parcel
 * constructor reads them back in that same order, so both sides must change together. reportUrl
 * and isReport are not written, so a copy rebuilt from a parcel has them as null and false.
 */
package com.garvato.core.adposmintor;

import android.os.Parcel;
import android.os.Parcelable;

public class AdConfigInfo implements Parcelable {
    //广告开始时间戳
    public long reportStartTime;
    //广告结束时间戳
    public long reportEndTime;
    // 当前时间戳
    public long currentTime;
    // 广告ID
    public String adId;
    // 广告标题
    public String adTitle;
    // 广告平台
    public int platform;
    // 广告位置
    public String adPosition;
    // 广告自定义位置
    public String positionExt;
    // 第三方上报url
    public String reportUrl;
    // 是否已上报，仅内部使用
    public boolean isReport;

    /**
     * Builds each instance through the Parcel constructor below.
     */
    public static final Creator<AdConfigInfo> CREATOR = new Creator<AdConfigInfo>() {
        @Override
        public AdConfigInfo createFromParcel(Parcel source) {
            return new AdConfigInfo(source);
        }

        @Override
        public AdConfigInfo[] newArray(int size) {
            return new AdConfigInfo[size];
        }
    };

    /**
     * Reads must follow writeToParcel field for field; one field out of order shifts every value
     * after it.
     */
    public AdConfigInfo(Parcel parcel) {
        reportStartTime = parcel.readLong();
        reportEndTime = parcel.readLong();
        currentTime = parcel.readLong();
        adId = parcel.readString();
        adTitle = parcel.readString();
        platform = parcel.readInt();
        adPosition = parcel.readString();
        positionExt = parcel.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reportStartTime);
        dest.writeLong(reportEndTime);
        dest.writeLong(currentTime);
        dest.writeString(adId);
        dest.writeString(adTitle);
        dest.writeInt(platform);
        dest.writeString(adPosition);
        dest.writeString(positionExt);
    }

    @Override
    public String toString() {
        // Includes reportUrl but leaves out isReport.
        return "AdConfigInfo{" +
                "reportStartTime=" + reportStartTime +
                ", reportEndTime=" + reportEndTime +
                ", currentTime=" + currentTime +
                ", adId='" + adId + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", platform=" + platform +
                ", adPosition='" + adPosition + '\'' +
                ", positionExt='" + positionExt + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                '}';
    }
}
