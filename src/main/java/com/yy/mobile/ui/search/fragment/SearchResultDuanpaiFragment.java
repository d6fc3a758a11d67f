/*
 * Lists results for search type -5 in a pull-to-refresh list with endless paging. It works like
 * the anchor tab but reports statistics under its own event group. The presenter and searchType
 * are set in onCreate, and both listeners in onCreateView read them. Paging state comes from the
 * search core's page-info entry under key -5. Refreshing deletes that entry, so no further pages
 * load until a new entry appears.
 */
package com.yy.mobile.ui.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.search.adapter.BaseSearchResultAdapter;
import com.yy.mobile.ui.search.presenter.SearchResultPresenterCompl;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.List;

public class SearchResultDuanpaiFragment extends AbstractSearchResultFragment {

    public static SearchResultDuanpaiFragment newInstance() {
        return new SearchResultDuanpaiFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchType -5 must match the key hardcoded in shouldLoadData and onRefresh below, or
        // paging and refresh would act on another tab's state.
        presenter = new SearchResultPresenterCompl(this);
        searchType = -5;
    }

    @Override
    protected void handleSearchResult(int searchType, String key, List<BaseSearchResultModel> list) {
        super.handleSearchResult(searchType, key, list);
        // Only results for this type and the current search key are counted. Others pass to the
        // base class without a report.
        if(searchType == this.searchType && key.equals(getSearchKey())) {
            // Empty or null results send the no-result code, and non-empty ones the other code,
            // within this tab's group.
            if(StringUtils2.isNullOrEmpty(list)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0607","0003");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0607","0002");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible re-reports the last outcome: status 2 maps to the empty code and 1 to
        // the non-empty code.
        if(isVisibleToUser) {
            if(resultStatus == 2)
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0607","0003");
            if(resultStatus == 1)
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0607","0002");
        }
    }

    /**
     * A plain subclass of BaseSearchResultAdapter with no extra behaviour.
     */
    public class DuanpaiAdapter extends BaseSearchResultAdapter {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getContext());
        View rootView = localInflater.inflate(R.layout.fragment_search_result, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_search_result);
        // setPresenter returns the same adapter, and it is then set on the list.
        adapter = new DuanpaiAdapter().setPresenter(presenter);
        listView.setAdapter(adapter);
        endlessScrollListener = new EndlessListScrollListener((StatusLayout)rootView.findViewById(R.id.sub_page_container));
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                // The next page starts one pageSize past the stored offset. For example, offset 20
                // with size 20 sends "40" and "20".
                if(presenter != null)
                    presenter.doSearchMorePage(getSearchKey(), searchType, "" + (pageOffset + pageSize), "" + pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // Reads page info fresh on each check, and SparseArray.get returns null for a
                // missing key. Example: offset 0, size 20, total 15 gives 20 < 15, which is false,
                // so nothing more loads.
                tabPageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
                boolean result = tabPageInfos.size() > 0 && tabPageInfos.get(-5) != null;
                if(result) {
                    pageOffset = tabPageInfos.get(-5).tabPageId;
                    totalCount = tabPageInfos.get(-5).tabPageSize;
                    result = pageOffset + pageSize < totalCount;
                    // load more only below an offset of 1000
                    result = result && pageOffset < 1000L;
                }
                return result;
            }
        });
        endlessScrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears cached -5 results and resets the type before removing its page info. The
                // search then starts over.
                clearResultsForType(-5);
                setSearchType(-5);
                removeTabPageInfo(searchType);
                if(presenter != null)
                    presenter.doSearch();
            }
        });
        showLoading(rootView);
        return rootView;
    }
}
