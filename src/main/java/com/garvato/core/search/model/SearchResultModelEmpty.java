/*
 * Carries no fields of its own, only the inherited type and flags.
 */
package com.garvato.core.search.model;

public class SearchResultModelEmpty extends BaseSearchResultModel {
}
