package com.garvato.core.search.model;

public class SearchResultModeKey {
    public String correctWord;
}
