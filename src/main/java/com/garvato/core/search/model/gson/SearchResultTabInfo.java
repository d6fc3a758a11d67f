package com.garvato.core.search.model.gson;

public class SearchResultTabInfo {
    public boolean id;
    public boolean name;
}
