/*
 * Shows the search results for the tab whose search type is 110 as a pull-to-refresh list, and
 * reports a statistics event that depends on whether any results came back. onCreate fixes the
 * presenter and the type. onCreateView builds the list with an endless-scroll listener, which
 * checks this tab's paging info in the search core before requesting the next page, and a refresh
 * listener, which clears this type's results and paging info and searches again. Events are
 * reported when matching results arrive and again from the inherited resultStatus each time the
 * tab becomes visible.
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
import com.yy.mobile.util.CollectionUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.List;

public class SearchResultShenquFragment extends AbstractSearchResultFragment {

    public SearchResultShenquFragment() {
    }

    public static SearchResultShenquFragment newInstance() {
        return new SearchResultShenquFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchResultPresenterCompl(this);
        // The value 110 is repeated in the tabPageInfos lookups and the refresh handler, and all
        // three must agree.
        searchType = 110;
    }

    @Override
    protected void handleSearchResult(int searchType, String searchKey, List<BaseSearchResultModel> resultModels) {
        // Only a result whose type and key match this tab's current search is reported:
        // "50307"/"0001" for an empty list, "0609"/"0002" otherwise.
        super.handleSearchResult(searchType, searchKey, resultModels);
        if (searchType == this.searchType && searchKey.equals(getSearchKey())) {
            if (CollectionUtils.isEmpty(resultModels)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50307", "0001");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0609", "0002");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // resultStatus 2 and 1 map to the same two events as in handleSearchResult, and any other
        // value reports nothing.
        if (isVisibleToUser) {
            // 2: last search returned nothing, 1: last search returned results
            if (resultStatus == 2) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50307", "0001");
            }
            if (resultStatus == 1) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0609", "0002");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_result, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_search_result);
        adapter = new ShenquAdapter().setPresenter(presenter);
        listView.setAdapter(adapter);
        StatusLayout statusLayout = (StatusLayout) view.findViewById(R.id.sub_page_container);
        endlessScrollListener = new EndlessListScrollListener(statusLayout);
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                boolean result = false;
                // The paging info is reloaded on each check. For example, with pageSize 10,
                // tabPageId 30 and tabPageSize 45, 40 < 45 allows a load; at tabPageId 40, 50 < 45
                // fails. Any offset of 1000 or more also stops paging.
                tabPageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
                if (tabPageInfos.size() > 0 && tabPageInfos.get(110) != null) {
                    pageOffset = tabPageInfos.get(110).tabPageId;
                    totalCount = tabPageInfos.get(110).tabPageSize;
                    if (pageOffset + pageSize < totalCount && pageOffset < 1000) {
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public void onLoadData() {
                if (presenter != null) {
                    // The request offset comes from the pageOffset left by the last shouldLoadData
                    // call, plus pageSize.
                    presenter.doSearchMorePage(getSearchKey(), searchType, String.valueOf(pageOffset + pageSize), pageSize + "");
                }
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
        // The endless listener only receives scroll events wrapped in PauseOnScrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The saved page info for searchType is removed before doSearch, so paging after a
                // refresh does not resume from the previous search's offset.
                clearResultsForType(110);
                setSearchType(110);
                removeTabPageInfo(searchType);
                if (presenter != null) {
                    presenter.doSearch();
                }
            }
        });
        showLoading(view);
        return view;
    }

    /**
     * Rendering is entirely inherited from BaseSearchResultAdapter.
     */
    public class ShenquAdapter extends BaseSearchResultAdapter{
    }
}
