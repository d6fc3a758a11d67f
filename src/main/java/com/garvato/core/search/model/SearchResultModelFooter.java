/*
 * A result row with no fields, told apart from other rows only by its class.
 */
package com.garvato.core.search.model;

public class SearchResultModelFooter extends BaseSearchResultModel {
}
