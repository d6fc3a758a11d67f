package com.garvato.core.search.model;

public class SearchResultModeAnchorData {
    public String word;
}
