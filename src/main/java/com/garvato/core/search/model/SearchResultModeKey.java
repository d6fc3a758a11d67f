/*
 * Holds a correctWord string read from the doc, on top of the inherited type and flags.
 */
package com.garvato.core.search.model;

public class SearchResultModeKey extends BaseSearchResultModel {
    public String correctWord;
}
