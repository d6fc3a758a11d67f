/*
 * Shows the results of one search type in a pull-to-refresh list that fetches further pages as the
 * user nears the end. onCreateView connects the list, the adapter, the endless-scroll listener and
 * the refresh listener. On every paging check, the scroll check rereads the offset and total from
 * the search core's shared page info. A refresh removes that entry and then searches again.
 * Statistic events go out when a result arrives and when the tab becomes visible.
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

public class SearchResultAnchorFragment extends AbstractSearchResultFragment {

    public static SearchResultAnchorFragment newInstance() {
        return new SearchResultAnchorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view. The value 1 set next is also the key used
        // below for page-info lookups and for clearing results on refresh.
        presenter = new SearchResultPresenterCompl(this);
        searchType = 1;
    }

    @Override
    protected void handleSearchResult(int searchType, String key, List<BaseSearchResultModel> list) {
        super.handleSearchResult(searchType, key, list);
        // Results for another type, or for a key the user has since replaced, still reach the base
        // class but report nothing here.
        if(searchType == this.searchType && key.equals(getSearchKey())) {
            // A null or empty list reports the second code and any other list reports the first.
            // setUserVisibleHint reuses the same pair.
            if(StringUtils2.isNullOrEmpty(list)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0606","0003");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0606","0002");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports again each time the tab is shown: status 2 sends the empty-result code and
        // status 1 the non-empty one; any other status sends nothing.
        if(isVisibleToUser) {
            if(resultStatus == 2)
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0606","0003");
            if(resultStatus == 1)
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0606","0002");
        }
    }

    /**
     * Adds nothing to BaseSearchResultAdapter. Being an inner class, each instance holds this
     * fragment.
     */
    public class AnchorAdapter extends BaseSearchResultAdapter {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater passed in goes unused, and the view is not attached to container because
        // the fragment manager adds it.
        LayoutInflater localInflater = LayoutInflater.from(getContext());
        View rootView = localInflater.inflate(R.layout.fragment_search_result, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_search_result);
        // setPresenter returns the adapter, so the chained value is what the list receives.
        adapter = new AnchorAdapter().setPresenter(presenter);
        listView.setAdapter(adapter);
        endlessScrollListener = new EndlessListScrollListener((StatusLayout)rootView.findViewById(R.id.sub_page_container));
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                // Asks for the page after the current one. The offset is pageOffset plus pageSize,
                // and both values are sent as decimal strings.
                if(presenter != null)
                    presenter.doSearchMorePage(getSearchKey(), searchType, "" + (pageOffset + pageSize), "" + pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // Reloads pageOffset and totalCount from the entry under key 1. Example: offset
                // 40, page size 20, total 100 gives 60 < 100, so it loads; with a total of 60 it
                // stops. An offset of 1000 or more also stops it. If the entry is missing, it
                // returns false and leaves the fields unchanged.
                tabPageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
                boolean result = tabPageInfos.size() > 0 && tabPageInfos.get(1) != null;
                if(result) {
                    pageOffset = tabPageInfos.get(1).tabPageId;
                    totalCount = tabPageInfos.get(1).tabPageSize;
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
                // Resets the type before removing page info, so the removal uses that type and
                // paging stays off until the core holds an entry again.
                clearResultsForType(1);
                setSearchType(1);
                removeTabPageInfo(searchType);
                if(presenter != null)
                    presenter.doSearch();
            }
        });
        showLoading(rootView);
        return rootView;
    }
}
