package com.garvato.core.search.model;

public class SearchResultGameMode extends BaseSearchResultModel {
}
