/*
 * A result item that carries a single word, filled by name from its doc.
 */
package com.garvato.core.search.model;

public class SearchResultModeAnchorData extends BaseSearchResultModel {
    public String word;
}
