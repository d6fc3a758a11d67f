/*
 * Holds only the word text, which Gson fills from the doc's key field.
 */
package com.garvato.core.search.model;

/**
 * A word the search offers while the user types (an association): searched when tapped.
 */
public class SearchAssocResultText extends BaseSearchResultModel {
    public String key;
}
