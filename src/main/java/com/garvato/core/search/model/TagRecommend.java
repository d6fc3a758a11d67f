package com.garvato.core.search.model;

public class TagRecommend {
    public boolean name;
    public String source;
    public String type;
    public String url;
}
