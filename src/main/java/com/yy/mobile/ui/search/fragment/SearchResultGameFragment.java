/*
 * Shows paged search results for one tab chosen by setTabId, using a presenter picked from that
 * id. onCreateView starts the first search at offset 0. The endless-scroll listener requests the
 * next page while the core's page info shows more rows. Pull-to-refresh and onDestroy both clear
 * this tab's cached results and page info. Core events deliver each page to onGetSearchGameResult,
 * which rebuilds results from the per-tab cache. It then lets the presenter combine the new page
 * and push the final list back through showGameResults.
 */
package com.yy.mobile.ui.search.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.search.adapter.SearchGameResultAdapter;
import com.yy.mobile.ui.search.presenter.ISearchGamePresenter;
import com.yy.mobile.ui.search.presenter.SearchAnchorTagPresenter;
import com.yy.mobile.ui.search.presenter.SearchGamePresenter;
import com.yy.mobile.ui.search.view.ISearchGameView;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchClient;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultModelFooter;
import com.garvato.core.search.model.gson.SearchResultTabPageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultGameFragment extends BaseFragment implements ISearchGameView {

    private PullToRefreshListView resultListView;

    private SearchGameResultAdapter adapter;

    private ISearchGamePresenter presenter;

    /**
     * Caches accumulated rows per tab id. It is created on the first result, so the clear helpers
     * must handle null.
     */
    protected Map<Integer, List<BaseSearchResultModel>> resultsByTab;

    /**
     * A working copy that is refilled from the cache for this tab on each result before the
     * presenter sees it.
     */
    private List<BaseSearchResultModel> results;

    public static SearchResultGameFragment newInstance() {
        return new SearchResultGameFragment();
    }

    private SparseArray<SearchResultTabPageInfo> pageInfos;

    private long currentOffset;

    private final int PAGE_SIZE = 20;

    private EndlessListScrollListener endlessScrollListener;

    private long totalCount;

    /**
     * Must be set before onCreateView runs. Only -23 and -25 create a presenter; any other id
     * leaves it null, so no search starts.
     */
    private int tabId = -1;

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_game_fragment, container, false);
        resultListView = (PullToRefreshListView) view.findViewById(R.id.search_game_listview);
        initAdapter();
        showLoading(view);
        initLoadMore(view);
        initRefresh();
        if (tabId==-23)
        {
            presenter = new SearchGamePresenter(this);
        }
        else  if(tabId== -25)
        {
            presenter = new SearchAnchorTagPresenter(this);
        }

        if (presenter != null)
        {
            // The first page always starts at offset "0" with PAGE_SIZE rows.
            presenter.search(CoreManager.getCore(ISearchCore.class).getSearchKey(), tabId, "0", PAGE_SIZE+"");
        }

        return view;
    }

    private void initAdapter() {
        adapter = new SearchGameResultAdapter(getActivity());
        resultListView.setAdapter(adapter);
    }

    private void initLoadMore(View view) {
        endlessScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.search_result_game_container));
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (presenter != null)
                    presenter.search(CoreManager.getCore(ISearchCore.class).getSearchKey(), tabId,String.valueOf(currentOffset + PAGE_SIZE),PAGE_SIZE+"");
            }

            @Override
            public boolean shouldLoadData() {
                // Refreshes currentOffset and totalCount from the core's entry for this tab.
                // Example: offset 40, size 20, total 70 gives 60 < 70, so it loads; with a total
                // of 60 it stops. A missing entry returns false.
                pageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
                boolean result = pageInfos.size() > 0 && pageInfos.get(tabId) != null;
                if (result) {
                    currentOffset = pageInfos.get(tabId).tabPageId;
                    totalCount = pageInfos.get(tabId).tabPageSize;
                    result = currentOffset + PAGE_SIZE < totalCount;
                }
                return result;
            }
        });

        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initRefresh() {
        resultListView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));
        resultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears cached rows and drops page info before searching from 0, so stale pages
                // are not merged in and paging waits for new info.
                clearCachedResults(tabId);
                removeCachedPageInfo();
                if (presenter != null)
                    presenter.search(CoreManager.getCore(ISearchCore.class).getSearchKey(), tabId, "0",PAGE_SIZE+"");
            }
        });
    }

    /**
     * Called for every tab's result, and the tabId check discards events meant for other
     * fragments.
     */
    @CoreEvent(value = ISearchClient.class)
    public void onGetSearchGameResult(int tabId, String key, List<BaseSearchResultModel> list) {
        if (tabId == this.tabId) {
            // Ends the loading status, the pull-to-refresh spinner and any pending load-more
            // before the data is checked, so an empty result leaves none of them running.
            hideStatus();
            resultListView.onRefreshComplete();
            endlessScrollListener.onLoadComplete();
            if(results == null)
                results = new ArrayList<>();
            if(resultsByTab == null)
                resultsByTab = new HashMap<Integer, List<BaseSearchResultModel>>();
            // Rebuilt from the cache each time rather than appended to, so repeated events do not
            // duplicate rows.
            results.clear();
            if (resultsByTab.containsKey(tabId) && !StringUtils2.isNullOrEmpty(resultsByTab.get(tabId))) {
                results.addAll(resultsByTab.get(tabId));
            }

            if (this.tabId==-23)
            {
                // && binds tighter than ||. list.get(1) is reached only when the cache is empty
                // and the list has exactly 2 items. So "no data" means at most one item, or two
                // items where the second is a footer.
                if (results.size() <= 0 && list.size() <= 1 || results.size() <= 0 && list.size() <= 2 && list.get(1) instanceof SearchResultModelFooter) {
                    showNoData(com.ixnofen.R.drawable.icon_no_anchors, R.string.str_no_anchor_mesaage);
                    return;
                }
            }
            else   if(this.tabId== -25)
            {
                // For -25 only, an empty cache with at most one new item counts as no data.
                if (results.size() <= 0 && (list.size() <= 1)) {
                    showNoData(com.ixnofen.R.drawable.icon_no_anchors, R.string.str_no_anchor_mesaage);
                    return;
                }
            }


            // The presenter receives the new page, the cached copy and the cache map. What gets
            // shown and cached from there is up to the presenter.
            if (presenter != null)
                presenter.showResults(list, results, resultsByTab, tabId);

        }
    }

    @Override
    public void showGameResults(List<BaseSearchResultModel> list) {
        adapter.setModels(list);
    }

    private void clearCachedResults(int tabId) {
        if (resultsByTab == null || resultsByTab.size() <= 0)
            return;
        if (resultsByTab.containsKey(tabId)) {
            // Empties the list in place and keeps the key mapped to an empty list.
            resultsByTab.get(tabId).clear();
        }
    }

    private void removeCachedPageInfo() {
        SparseArray<SearchResultTabPageInfo> pageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
        // Removes this tab's entry from the core's shared page info, which stops shouldLoadData
        // until a new entry exists.
        if (!StringUtils2.isEmptyArray(pageInfos))
            pageInfos.remove(this.tabId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs on destroy, so a new fragment for the same tab does not start from this
        // one's cached rows or offset.
        clearCachedResults(tabId);
        removeCachedPageInfo();

    }
}
