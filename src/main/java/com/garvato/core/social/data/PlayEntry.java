/*
 * Gson-mapped play entry holding a list of Data items. buildItemData wraps the entry as list item
 * type 250 and sorts its items in place by descending sort value, so later readers of items see
 * the sorted order.
 */
package com.garvato.core.social.data;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;

import java.util.Collections;
import java.util.List;

public class PlayEntry {

    @SerializedName("id")
    private int entryId;

    @SerializedName("name")
    public String entryName;
    @SerializedName("biz")
    public String business;
    @SerializedName("type")
    private int entryType;
    @SerializedName("bgImg")
    public String backgroundImage;

    @SerializedName("data")
    public List<Data> items;


    public ItemTypeData<PlayEntry> buildItemData(List<SlipChannelInfo> slipChannelList) {
        // The second argument is the index of type 250 in ParseData.itemTypeOrder plus one; for
        // example, index 3 gives 4.
        ItemTypeData<PlayEntry> entryItemData =
                new ItemTypeData<>(250, ParseData.itemTypeOrder.indexOf(250) + 1);
        // The sort below reorders items in place and would fail if items were null.
        entryItemData.extraData = this;
        //按 sort 值从大到小排序
        Collections.sort(items);

        return entryItemData;
    }


    public class Data implements Comparable {

        @SerializedName("id")
        private int dataId;

        @SerializedName("name")
        public String dataName;

        @SerializedName("icon")
        public String icon;

        @SerializedName("url")
        public String url;

        @SerializedName("biz")
        public String business;

        @SerializedName("sort")
        private int sortOrder;

        @SerializedName("users")
        public int userCount;


        @Override
        public int compareTo(@NonNull Object o) {
            return compareBySortOrder((Data) o);
        }


        // sort 值大的排在前面
        public int compareBySortOrder(@NonNull Data o) {
            // For example, sortOrder 5 against 3 gives -1, so 5 comes first; equal values return 1
            // whichever side is compared, never 0.
            return this.sortOrder > o.sortOrder ? -1 : 1;
        }
    }


}
