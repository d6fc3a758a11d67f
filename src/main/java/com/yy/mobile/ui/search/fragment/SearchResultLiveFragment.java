/*
 * Shows the search results for the tab whose search type is -9 as a pull-to-refresh list, and
 * reports a statistics event that depends on whether any results came back. onCreate fixes the
 * presenter and the type. onCreateView builds the list and wires two listeners: an endless-scroll
 * listener that reads this tab's paging info from the search core before asking the presenter for
 * the next page, and a refresh listener that clears this type's results and paging info before
 * starting a fresh search. handleSearchResult reports the event pair when results arrive, and
 * setUserVisibleHint reports it again, from the inherited resultStatus, each time the tab becomes
 * visible.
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

public class SearchResultLiveFragment extends AbstractSearchResultFragment {
    public SearchResultLiveFragment() {
    }

    public static SearchResultLiveFragment newInstance() {
        return new SearchResultLiveFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchResultPresenterCompl(this);
        // The value -9 must stay equal to the key used in the tabPageInfos lookups and in the
        // refresh handler below; if one changes without the others, paging and refresh act on
        // another tab's data.
        searchType = -9;
    }

    @Override
    protected void handleSearchResult(int searchType, String searchKey, List<BaseSearchResultModel> resultModels) {
        // The base class handles the result first; the event is reported only when both type and
        // key match this tab's current search, so results for other tabs or an older key report
        // nothing.
        super.handleSearchResult(searchType, searchKey, resultModels);
        if (searchType == this.searchType && searchKey.equals(getSearchKey())) {
            if (CollectionUtils.isEmpty(resultModels)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50306", "0001");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0002");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any resultStatus other than 1 or 2 reports nothing, and every switch back to the tab
        // reports again.
        if (isVisibleToUser) {
            // 2: last search returned nothing, 1: last search returned results
            if (resultStatus == 2){
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50306", "0001");
            }
            if (resultStatus == 1){
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0002");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_result, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_search_result);
        adapter = new MobileLivingAdapter().setPresenter(presenter);
        listView.setAdapter(adapter);
        StatusLayout statusLayout = (StatusLayout) view.findViewById(R.id.sub_page_container);
        endlessScrollListener = new EndlessListScrollListener(statusLayout);
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public boolean shouldLoadData() {
                boolean result = false;
                // The paging info is fetched again on each check, so pageOffset and totalCount
                // follow the latest page the search core stored for key -9. With pageSize 20,
                // tabPageId 20 and tabPageSize 50, 40 < 50 loads more; at tabPageId 40, 60 < 50
                // fails and loading stops, and any offset of 1000 or more stops it too.
                tabPageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
                if (tabPageInfos.size() > 0 && tabPageInfos.get(-9) != null) {
                    pageOffset = tabPageInfos.get(-9).tabPageId;
                    totalCount = tabPageInfos.get(-9).tabPageSize;
                    if (pageOffset + pageSize < totalCount && pageOffset < 1000) {
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public void onLoadData() {
                if (presenter != null) {
                    // The next page starts at pageOffset + pageSize, so this relies on the
                    // pageOffset stored by the latest shouldLoadData call; both numbers are sent
                    // as strings.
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
        // The list's scroll events reach the endless listener only through this
        // PauseOnScrollListener wrapper.
        listView.setOnScrollListener(new PauseOnScrollListener(true,true,endlessScrollListener));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Results are cleared and the saved page info for searchType is dropped before
                // searching, so a later shouldLoadData cannot continue from the old offset.
                clearResultsForType(-9);
                setSearchType(-9);
                removeTabPageInfo(searchType);
                if (presenter != null) {
                    presenter.doSearch();
                }
            }
        });
        // The loading state stays on screen until a result or status change replaces it.
        showLoading(view);
        return view;
    }

    /**
     * An empty subclass: all row rendering comes from BaseSearchResultAdapter.
     */
    public class MobileLivingAdapter extends BaseSearchResultAdapter {
    }
}
