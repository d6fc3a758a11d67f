/*
 * A game tag item whose docs list holds child tags. copyCommonFieldsToSubItem passes this item's
 * type and flags down to those children. getDisplayItems returns the list to show and never
 * returns null.
 */
package com.garvato.core.search.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A game tag of the search results: its word, picture and link; the tag model of a result holds
 * the tags found (docs), shown as rows of their own.
 */
public class SearchResultModelGameTag extends BaseSearchResultModel {
    public String word;
    public String filteWord;
    public String url;
    public String img;
    /**
     * Starts empty, but Gson or a caller may set it to null, and both methods check for that.
     */
    public List<SearchResultModelGameTag> docs = new ArrayList<>();

    /** Gives each tag of docs this model's type (when it has none) and flags. */
    public void copyCommonFieldsToSubItem() {
        if (docs == null) {
            return;
        }
        for (SearchResultModelGameTag doc : docs) {
            if (doc != null) {
                doc.copyFlagsFrom(this);
            }
        }
    }

    /** The tags shown as rows. */
    public List<SearchResultModelGameTag> getDisplayItems() {
        // A null list yields a new empty list, so adding to the returned list does not change this
        // item.
        return docs == null ? new ArrayList<SearchResultModelGameTag>() : docs;
    }
}
