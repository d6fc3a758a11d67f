/*
 * Holds a name, a url and a fans count, all filled from its doc.
 */
package com.garvato.core.search.model;

public class SearchResultModelTieba extends BaseSearchResultModel {
    public int fansCount;
    public String tiebaName;
    public String url;
}
