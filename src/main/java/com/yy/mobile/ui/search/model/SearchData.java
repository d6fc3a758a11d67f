package com.yy.mobile.ui.search.model;

/**
 * One row of the search page's list: a title, a match, a recommended or related item ...
 */
public interface SearchData {
}
