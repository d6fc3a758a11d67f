package com.garvato.core.search.model;

public class SearchResultModelTieba {
    public int fansCount;
    public String tiebaName;
    public String url;
}
