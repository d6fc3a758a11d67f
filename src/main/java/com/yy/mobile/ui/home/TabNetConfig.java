/*
 * Gson model of the tab config response: the inherited data field holds a TabNetData with the
 * discoverTabs and tabs lists, and both getters return null when data is absent.
 */
package com.yy.mobile.ui.home;

import com.google.gson.annotations.SerializedName;
import com.garvato.core.BaseNetResponse;

import java.util.List;

public class TabNetConfig extends BaseNetResponse<TabNetConfig.TabNetData> {

    class TabNetData {
        @SerializedName("discoverTabs")
        private List<HomeTabInfo> discoverTabs;

        @SerializedName("tabs")
        private List<HomeTabInfo> tabs;
    }

    public List<HomeTabInfo> getDiscoverTabs() {
        return data != null ? data.discoverTabs : null;
    }

    public List<HomeTabInfo> getTabs() {
        return data != null ? data.tabs : null;
    }
}
