package com.garvato.core.search.model;

public class SearchResultModelTitle {
    public boolean isShowMore;
    public String jsonObject;
    public String targetTab;
    public String title;
}
