/*
 * A result row with no fields of its own, told apart from other rows by its class.
 */
package com.garvato.core.search.model;

public class SearchResultModelSeparator extends BaseSearchResultModel {
}
