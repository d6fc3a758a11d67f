package com.garvato.core.search.model;

public class SearchAssocResultText extends BaseSearchResultModel {
}
