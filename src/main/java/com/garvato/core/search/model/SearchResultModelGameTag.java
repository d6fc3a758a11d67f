package com.garvato.core.search.model;

public class SearchResultModelGameTag {
    public String displayItems;
    public int type;
    public String filteWord;
    public String url;
    public String word;
    public String docs;
    public String img;
    public boolean isFromChannelLive;
    public boolean isFromMixTab;

    public void copyCommonFieldsToSubItem() {
    }

    public String getDisplayItems() {
        return displayItems;
    }
}
