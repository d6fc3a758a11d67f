/*
 * Maps search-result tab ids to their fragment classes and keeps the fixed list of named tabs. The
 * static block fills tabInfos and then builds tabIds from it, so isKnownTab only recognises ids
 * present at class load. Any unrecognised id, or a null tab, falls back to the all-results
 * fragment.
 */
package com.yy.mobile.ui.search.fragment;

import com.garvato.core.search.model.gson.SearchResultTabInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchResultFragmentFactory {

    /**
     * Tab order here is the order returned by getTabInfos: ids 1, 2, 3, 9, 6.
     */
    static List<SearchResultTabInfo> tabInfos = new ArrayList<SearchResultTabInfo>();

    /**
     * A set built once from tabInfos so isKnownTab can test membership directly.
     */
    static HashSet<Integer> tabIds = null;

    static {
        SearchResultTabInfo tabInfo = new SearchResultTabInfo();
        tabInfo.name = "全部";
        tabInfo.id = 1;
        tabInfos.add(tabInfo);
        tabInfo = new SearchResultTabInfo();
        tabInfo.name = "主播";
        tabInfo.id = 2;
        tabInfos.add(tabInfo);
        tabInfo = new SearchResultTabInfo();
        tabInfo.name = "短拍";
        tabInfo.id = 3;
        tabInfos.add(tabInfo);
        tabInfo = new SearchResultTabInfo();
        tabInfo.name = "直播";
        tabInfo.id = 9;
        tabInfos.add(tabInfo);
        tabInfo = new SearchResultTabInfo();
        tabInfo.name = "作品";
        tabInfo.id = 6;
        tabInfos.add(tabInfo);
        tabIds = new HashSet<Integer>();
        for(int i = 0; i < tabInfos.size(); i++) {
            tabIds.add(tabInfos.get(i).id);
        }
    }

    /**
     * The index is used as a tab id, not a list position. Index 4 is not an id, so it gives the
     * all-results fragment.
     */
    public static AbstractSearchResultFragment createFragment(int index) {
        return createFragmentById(index);
    }

    public static AbstractSearchResultFragment createFragmentForTab(SearchResultTabInfo tabInfo) {
        if(tabInfo == null)
            return SearchResultAllFragment.newInstance();
        else return createFragmentById(tabInfo.id);
    }

    /**
     * Five ids have dedicated fragments. Every other id, including negative ones, goes to
     * SearchResultAllFragment.
     */
    private static AbstractSearchResultFragment createFragmentById(int id) {
        AbstractSearchResultFragment abstractSearchResultFragment = null;
        switch (id) {
            case 1:
                abstractSearchResultFragment = SearchResultAllFragment.newInstance();
                break;
            case 2:
                abstractSearchResultFragment = SearchResultAnchorFragment.newInstance();
                break;
            case 3:
                abstractSearchResultFragment = SearchResultDuanpaiFragment.newInstance();
                break;
            case 6:
                abstractSearchResultFragment = SearchResultShenquFragment.newInstance();
                break;
            case 9:
                abstractSearchResultFragment = SearchResultLiveFragment.newInstance();
                break;
            default:
                abstractSearchResultFragment = SearchResultAllFragment.newInstance();
                break;
        }
        return abstractSearchResultFragment;
    }

    /**
     * Returns the shared static list itself. Changes made by a caller are seen by everyone but do
     * not update tabIds.
     */
    public static List<SearchResultTabInfo> getTabInfos() {
        return tabInfos;
    }

    public static boolean isKnownTab(int tabId) {
        return tabIds.contains(tabId);
    }

    public static boolean isAllTab(int tabId) {
        return tabId == 1;
    }
}
