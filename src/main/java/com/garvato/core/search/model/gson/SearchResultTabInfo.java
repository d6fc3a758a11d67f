/*
 * A result tab, given as an int id and the name shown.
 */
package com.garvato.core.search.model.gson;

public class SearchResultTabInfo {
    public int id;
    public String name;
}
