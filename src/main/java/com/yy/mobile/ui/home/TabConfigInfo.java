/*
 * Gson model for one tab's configuration: each field is filled from the JSON key named in its
 * SerializedName annotation, and the getters and setters read and write the fields without checks.
 */
package com.yy.mobile.ui.home;

import com.google.gson.annotations.SerializedName;

public class TabConfigInfo {

    /**
     * The Java field names differ from the JSON keys, so renaming a field leaves the mapping
     * intact, while changing an annotation value changes which key is read.
     */
    @SerializedName(value = "id")
    private int tabId;

    @SerializedName(value = "name")
    private String tabName;

    @SerializedName(value = "alias")
    private String tabAlias;

    /**
     * Read from the JSON "selected" key as an int, not as a boolean.
     */
    @SerializedName(value = "selected")
    private int selectedFlag;

    /**
     * Gson leaves any field missing from the JSON at its default, null for strings and 0 for ints.
     */
    @SerializedName(value = "thumb")
    private String thumbUrl;
    // 用于存放选中态的thumb URL
    @SerializedName(value = "selectThumb")
    private String selectThumbUrl;

    // 用于存放tab对应的URL
    @SerializedName(value = "url")
    private String tabUrl;


    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabAlias() {
        return tabAlias;
    }

    public void setTabAlias(String tabAlias) {
        this.tabAlias = tabAlias;
    }

    public int getSelectedFlag() {
        return selectedFlag;
    }

    public void setSelectedFlag(int selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getSelectThumbUrl() {
        return selectThumbUrl;
    }

    public void setSelectThumbUrl(String selectThumbUrl) {
        this.selectThumbUrl = selectThumbUrl;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

}
