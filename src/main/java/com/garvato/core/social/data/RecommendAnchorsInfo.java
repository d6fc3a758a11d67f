/*
 * Gson-mapped city recommendation block. buildItemData wraps it as list item type 240 and appends
 * one SlipChannelInfo per live item to the caller's list, keeping the order of liveItems.
 */
package com.garvato.core.social.data;

import com.google.gson.annotations.SerializedName;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;

import java.util.List;

public class RecommendAnchorsInfo {
    @SerializedName("city")
    public String cityName;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("data")
    public List<LiveItemInfo> liveItems;

    public ItemTypeData<RecommendAnchorsInfo> buildItemData(List<SlipChannelInfo> slipChannelList) {
        ItemTypeData<RecommendAnchorsInfo> entryItemData =
                new ItemTypeData<>(240, ParseData.itemTypeOrder.indexOf(240) + 1);
        entryItemData.extraData = this;

        // liveItems must be non-null, and new channels are added after whatever slipChannelList
        // already holds.
        for (LiveItemInfo liveItem : liveItems) {
            SlipChannelInfo channelInfo = new SlipChannelInfo(liveItem.uid, liveItem.sid, liveItem.ssid, liveItem.tpl);
            slipChannelList.add(channelInfo);
        }
        return entryItemData;
    }
}
