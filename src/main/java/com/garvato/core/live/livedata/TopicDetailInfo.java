/*
 * Carries one page of topic items plus a banner URL, name, description, page number and last-page
 * flag, and copies them through Android Parcels.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailInfo implements Parcelable {
    public int isLastPage;
    public List<HomeItemInfo> dataList;
    public int page;
    public String bannerUrl;
    public String topicName;
    public String topicDesc;

    public TopicDetailInfo() {
        dataList = new ArrayList<>();
    }

    /**
     * this() creates dataList first, so readTypedList has a list to fill. The read order must
     * match writeToParcel field for field, or values land in the wrong fields.
     */
    public TopicDetailInfo(Parcel in) {
        this();
        isLastPage = in.readInt();
        bannerUrl = in.readString();
        topicName = in.readString();
        topicDesc = in.readString();
        page = in.readInt();
        in.readTypedList(dataList, HomeItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLastPage);
        dest.writeString(bannerUrl);
        dest.writeString(topicName);
        dest.writeString(topicDesc);
        dest.writeInt(page);
        dest.writeTypedList(dataList);
    }

    public static final Creator<TopicDetailInfo> CREATOR = new Creator<TopicDetailInfo>() {

        @Override
        public TopicDetailInfo createFromParcel(Parcel in) {
            return new TopicDetailInfo(in);
        }

        @Override
        public TopicDetailInfo[] newArray(int size) {
            return new TopicDetailInfo[size];
        }
    };

    @Override
    public String toString() {
        return "[ isLastPage = " + isLastPage + ", liveList = " + dataList + ", page = " + page + ", bannerUrl = " + bannerUrl +
                ", topicName = " + topicName + ", topicDesc = " + topicDesc + " ]";
    }

    /**
     * Pages count from 1, so page 1 is the first.
     */
    public boolean isFirstPage() {
        return page == 1;
    }

    /**
     * Only the value 1 of the isLastPage field counts as the last page.
     */
    public boolean isLastPage() {
        return isLastPage == 1;
    }
}
