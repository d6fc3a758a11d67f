/*
 * Composite search tab, type -20. It searches as soon as it is created. It pages through the
 * endless scroll listener, requesting pages as type -21, which the base class folds into the -20
 * cache so they are appended. Paging is allowed only while the core's -20 page info reports more
 * rows below MAX_OFFSET. Pull-to-refresh and onResearch clear cache and paging before searching
 * again. Statistic events are reported when matching results arrive and each time the tab becomes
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
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultModelEmpty;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.List;

/**
 * 综合搜索栏Fragment
 */
public class SearchResultAllFragment extends AbstractSearchResultFragment {

    public static SearchResultAllFragment newInstance() {
        return new SearchResultAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type has to be set before the first doSearch, since handleSearchResult only accepts
        // results whose type equals searchType.
        searchType = -20;
        presenter = new SearchResultPresenterCompl(this);
        presenter.doSearch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_result, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_search_result);
        adapter = new AllAdapter().setPresenter(presenter);
        listView.setAdapter(adapter);

        endlessScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.sub_page_container));
        // The endless listener is asked to load once the list is within 3 rows of its end.
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Switching to -21 keeps the reply from wiping the -20 cache in
                // onGetV3SearchResult, so the page is appended. With pageOffset 0 and pageSize 20,
                // the request asks for offset "20", limit "20".
                setSearchType(-21);
                if (presenter != null) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50305", "0005");
                    presenter.doSearchMorePage(getSearchKey(), searchType, String.valueOf(pageOffset + pageSize), "" + pageSize);
                }
            }

            @Override
            public boolean shouldLoadData() {
                boolean shouldLoadData;
                tabPageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
                // Paging continues only while the next offset stays below the total and the
                // current offset is under MAX_OFFSET. For offset 20 and total 45: 40 < 45, so it
                // loads; for total 40 it stops. Without -20 info nothing loads.
                if (tabPageInfos.size() > 0 && tabPageInfos.get(-20) != null) {
                    pageOffset = tabPageInfos.get(-20).tabPageId;
                    totalCount = tabPageInfos.get(-20).tabPageSize;
                    shouldLoadData = ((pageOffset + pageSize) < totalCount) && (pageOffset < MAX_OFFSET);
                } else {
                    shouldLoadData = false;
                }
                return shouldLoadData;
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
        // Image loads pause while scrolling, and scroll events still reach the endless listener.
        listView.setOnScrollListener(new PauseOnScrollListener(true, true, endlessScrollListener));

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh resets to the composite type and drops its cache and page info before
                // searching from offset 0.
                clearResultsForType(-20);
                setSearchType(-20);
                removeTabPageInfo(searchType);
                if (presenter != null) {
                    presenter.doSearch();
                }
            }
        });
        showLoading(view);
        return view;
    }


    @Override
    protected void handleSearchResult(int type, String searchKey, List<BaseSearchResultModel> models) {
        super.handleSearchResult(type, searchKey, models);

        // After the base handling, a matching result reports one event when the first model is a
        // real hit and another when the list is empty or starts with the empty marker.
        if (type == this.searchType && searchKey.equals(getSearchKey())) {
            if (!StringUtils2.isEmptyList(models) && !(models.get(0) instanceof SearchResultModelEmpty)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0012");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0604", "0001");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The parent runs first, so any re-search it triggers uses the current type before it is
        // reset to -20.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            setSearchType(-20);
        }

        if (isVisibleToUser) {
            // Reports the same events as result handling according to the last status. STATUS_IDLE
            // reports nothing.
            if (resultStatus == STATUS_EMPTY) { //搜索结果为空
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0604", "0001");
            }
            if (resultStatus == STATUS_HAS_DATA) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0012");
            }
        }
    }

    @Override
    public void onResearch(int typeId) {
        Logger2.info(this, "[nelo][searchv3]onResearch tabId=" + typeId);
        // 需要重新载入页面，则清空之前状态，避免出现不是预期之内的行为
        setLastSearchKey("!@#$%^&*()_+");
        showLoading();
        // 搜索结果页面需要载入内容
        if (getUserVisibleHint() ) {
            if (presenter != null) {
                // 只有前台页面才会做页面刷新
                Logger2.info(this, "onResearch");
                clearAllResults();
                clearTabPageInfos();
                // Beyond the parent's steps, a paging type left at -21 is turned back to -20 and
                // the list is scrolled to the top.
                resetToAllType(-21);
                presenter.doSearch();
                if (listView != null) {
                    listView.getRefreshableView().setSelection(0);
                }
            } else {
                Logger2.info(this, "[nelo][searchv3]onResearch presenter = null");
            }
        }
    }

    void resetToAllType(int type) {
        // Only -21 changes searchType; any other argument leaves it as it is.
        if (type == -21) {
            searchType = -20;
        }
    }

    /**
     * Adds nothing to BaseSearchResultAdapter.
     */
    public class AllAdapter extends BaseSearchResultAdapter {

    }
}
