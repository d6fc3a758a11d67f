/*
 * Base fragment for one search-result tab. It sends first-page and later-page requests through
 * ISearchCore.searchWithFilter using the presenter's keyword and the current searchType. It
 * receives answers in onGetV3SearchResult, which appends each page to a per-tab cache in
 * resultsByType and pushes a copy to the adapter. Two handler runnables act after 15 s: one shows
 * a reload view, the other ends loading indicators. handleSearchResult removes both when a
 * matching result arrives. Subclasses must set searchType, presenter, listView and adapter, and
 * type -21 is cached under -20.
 */
package com.yy.mobile.ui.search.fragment;

import android.util.SparseArray;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.search.adapter.BaseSearchResultAdapter;
import com.yy.mobile.ui.search.presenter.ISearchResultPresenter;
import com.yy.mobile.ui.search.view.ISearchResultView;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.ISearchResultClient;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.gson.SearchResultTabPageInfo;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果基类Fragment
 */
public abstract class AbstractSearchResultFragment extends PagerFragment
        implements ISearchResultView, ISearchResultClient {

    /** 状态：空闲 */
    public static final int STATUS_IDLE = 0;
    /** 状态：搜索结果有数据 */
    public static final int STATUS_HAS_DATA = 1;
    /** 状态：搜索结果为空 */
    public static final int STATUS_EMPTY = 2;

    /**
     * Upper limit on page offsets; the composite tab stops endless loading once pageOffset reaches
     * it.
     */
    protected static final int MAX_OFFSET = 1000;
    /** 超时搜索时间限制(毫秒) */
    public static final int SEARCH_TIMEOUT_MS = 15 * 1000;
    /**
     * Marks a fragment with no tab type yet; onDoSearch refuses to search while searchType holds
     * it.
     */
    public static final int SEARCH_TYPE_NONE = -65535;

    PullToRefreshListView listView;

    BaseSearchResultAdapter adapter;

    ISearchResultPresenter presenter;

    // 当前搜索到的结果列表
    private List<BaseSearchResultModel> currentModels;

    /** 上滑加载的ScrollListener */
    protected EndlessListScrollListener endlessScrollListener;
    /**
     * Per-tab paging info, re-read from the search core before each use.
     */
    protected SparseArray<SearchResultTabPageInfo> tabPageInfos;
    /** list按类型归类的结果 map:key=tab类型 */
    protected Map<Integer, List<BaseSearchResultModel>> resultsByType;
    /** 分页请求offset */
    protected long pageOffset;
    /** 搜索总数 */
    protected long totalCount;
    /** 每页加载条数 */
    protected int pageSize = 20;
    /** 搜索来源标记 */
    protected String searchSourceFlag;

    /** 最后一次有效搜索关键字 */
    String lastSearchKey = "";
    /**
     * Results are accepted only when their type equals this value.
     */
    int searchType = SEARCH_TYPE_NONE;
    /** 搜索结果状态 */
    int resultStatus = STATUS_IDLE;

    /** 点击重试按钮 */
    View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Serves as the retry action returned by getLoadListener: show loading, then search
            // again through the presenter.
            showLoading();
            presenter.doSearch();
        }
    };

    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // While the tab is hidden the runnable reposts itself every 15 s, so the timeout error
            // only appears on a visible tab. It keeps cycling until a matching result removes it.
            if (getUserVisibleHint()) {
                showReload(R.drawable.icon_error, com.yy.mobile.plugin.main.R.string.str_search_timeout);
            } else {
                getHandler().postDelayed(this, SEARCH_TIMEOUT_MS);
            }
        }
    };

    // 上滑加载超时显示
    Runnable endlessLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends whichever indicator is running: the endless footer when this tab already has
            // cached rows, otherwise the pull-to-refresh header.
            if (hasCachedResults()) {//有缓存的数据
                if(endlessScrollListener != null) {
                    endlessScrollListener.onLoadComplete();
                }
            } else if (listView != null) {
                listView.onRefreshComplete();
            }
        }
    };

    public String getLastSearchKey() {
        return lastSearchKey;
    }

    public void setLastSearchKey(String key) {
        // Empty keys are ignored, so lastSearchKey keeps the last non-empty key searched.
        if (!StringUtils2.isEmptyString(key)) {
            lastSearchKey = key;
        } else {
            Logger2.info(this, "[nelo][searchv3] setLastSearchKey lastSearchKey = " + key);
        }
    }

    void setSearchKey(String key) {
        if (presenter != null) {
            presenter.setKeyword(key);
        } else {
            Logger2.info(this, "[nelo][searchv3] setSearchKey presenter = null");
        }
    }

    String getSearchKey() {
        if (presenter != null) {
            return presenter.getKeyword();
        } else {
            Logger2.info(this, "[nelo][searchv3] getSearchKey presenter = null");

            // Without a presenter the key reads as empty.
            return "";
        }
    }

    @Override
    public void onDoSearch() {
        // A tab with no type does nothing, so no timeout is posted and no request is sent.
        if (searchType == SEARCH_TYPE_NONE) {
            Logger2.info(this, "[nelo][searchv3] onDoSearch useless searchType!");
            return;
        }
        // Resets status and offset before the request, so a new search always starts at page 0.
        // Recording the key makes isSearchKeyChanged false until the keyword changes again.
        resultStatus = STATUS_IDLE;
        pageOffset = 0;
        setLastSearchKey(getSearchKey());
        showLoadingBeforeSearch();
        updateSearchSourceFlag();
        Logger2.info(this, "[nelo][searchv3] onDoSearch searchType = " + searchType + " searchKey = " + getSearchKey());
        // Sends offset "0" and limit "20" with the default pageSize, plus the source flag computed
        // just before.
        CoreManager.getCore(ISearchCore.class).searchWithFilter(getSearchKey(), searchType, String.valueOf(pageOffset), "" + pageSize, searchSourceFlag);
    }

    @Override
    public void onDoSearchMorePage(String key, int tabId, String offset, String limit) {
        // Adopts the page's tab id so the reply's type passes the filter in handleSearchResult.
        // The endless timeout is restarted before the request goes out.
        searchType = tabId;
        hideEndlessLoading();
        Logger2.info(this, "onDoSearchMorePage searchType = " + searchType + " searchKey = " + getSearchKey());
        CoreManager.getCore(ISearchCore.class).searchWithFilter(getSearchKey(), tabId, offset, "" + limit, searchSourceFlag);
    }


    Boolean isSearchKeyChanged() {
        Logger2.info(this, "lastKey = " + getLastSearchKey() + "  key = " + getSearchKey());
        // With no presenter the key reads "", so any non-empty last key counts as changed.
        return !getLastSearchKey().equals(getSearchKey());
    }

    @Override
    public void showLoading() {
        super.showLoading();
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
                // Cache and paging info are dropped first so the new search cannot append to rows
                // from the previous query.
                clearAllResults();
                clearTabPageInfos();
                presenter.doSearch();
            } else {
                Logger2.info(this, "[nelo][searchv3]onResearch presenter = null");
            }
        }
    }

    public void showLoadingBeforeSearch() {
        Logger2.debug("[pro]", "SearchResultFragment showLoading..");
        // Removing before posting keeps at most one pending timeout and restarts the 15 s window
        // on each search.
        getHandler().removeCallbacks(timeoutRunnable);
        getHandler().postDelayed(timeoutRunnable, SEARCH_TIMEOUT_MS);
    }

    public void hideEndlessLoading() {
        Logger2.info(this, "SearchResultFragment hideEndlessLoading..");
        // Does not hide anything at once; it restarts the 15 s endless-loading timeout so
        // indicators end if no page arrives.
        getHandler().removeCallbacks(endlessLoadingRunnable);
        getHandler().postDelayed(endlessLoadingRunnable, SEARCH_TIMEOUT_MS);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return reloadClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a tab becoming visible with a keyword different from the one it last searched
        // clears its cached rows and searches again.
        if (isVisibleToUser && isSearchKeyChanged()) {
            Logger2.info(this, "setUserVisibleHint");
            clearResultsForType(normalizeSearchType(searchType));
            if (presenter != null) {
                presenter.doSearch();
            }
        }
    }

    @Override
    public void onGetV3SearchResult(int type, String searchKey, List<BaseSearchResultModel> models) {
        if (currentModels == null) {
            currentModels = new ArrayList<>();
        } else {
            currentModels.clear();
        }
        if (resultsByType == null) {
            resultsByType = new HashMap<>();
        }
        Logger2.info(this, "listModeMap size ==== " + resultsByType.size());
        // A fresh composite (-20) result wipes the -20 cache so it replaces earlier rows. Page
        // results typed -21 skip this and are appended to the same -20 list.
        if (type == -20 && resultsByType.containsKey(type)) {
            if (!StringUtils2.isEmptyList(resultsByType.get(type))) {
                resultsByType.get(type).clear();
            }

        }
        // Checks the current searchType, not the incoming type. With cached rows the footer
        // finishes; otherwise the list scrolls to the top and the pull-to-refresh ends.
        if (hasCachedResults()) {
            currentModels = resultsByType.get(normalizeSearchType(type));
            if (endlessScrollListener != null) {
                endlessScrollListener.onLoadComplete();
            }
        } else {
            if (listView != null) {
                listView.getRefreshableView().setSelection(0);
                listView.onRefreshComplete();
            }
        }
        handleSearchResult(type, searchKey, models);
    }

    protected void handleSearchResult(int type, String searchKey, List<BaseSearchResultModel> models) {
        // Results for another tab or an older keyword change nothing, and leave both timeouts
        // posted.
        if (type == searchType && searchKey.equals(getSearchKey())) {
            Logger2.info(this, "[pro] handlerSearchResult searchType = " + searchType + " searchKey = " + searchKey + " resultModels = " + models.toString());
            getHandler().removeCallbacks(timeoutRunnable);
            getHandler().removeCallbacks(endlessLoadingRunnable);
            hideStatus();
            // Empty status needs both an empty new page and no accumulated rows. An empty further
            // page on a filled tab still counts as having data.
            if (StringUtils2.isEmptyList(models) && currentModels.size() <= 0) {
                resultStatus = STATUS_EMPTY;
                if (presenter != null) {
                    presenter.showEmptyView();
                }
            } else {
                resultStatus = STATUS_HAS_DATA;
                // 设置新的list数据到adapter
                if (adapter != null) {
                    // A fresh copy becomes both the cache entry and the adapter's data, so later
                    // clearing of currentModels does not empty what is displayed.
                    List<BaseSearchResultModel> temp = new ArrayList<>();
                    if (currentModels.size() > 0) {
                        currentModels.addAll(models);
                        temp.addAll(currentModels);
                    } else {
                        temp.addAll(models);
                    }
                    resultsByType.put(normalizeSearchType(type), temp);
                    adapter.setResults(temp);

                    if (listView != null) {
                    }

                }
            }
        }

    }

    @Override
    public void onShowEmptyView() {
        final View content = getView().findViewById(R.id.status_layout);
        // The empty view is only placed when the status container exists with a positive id. It
        // replaces that container's child fragment, and commitAllowingStateLoss lets the commit go
        // through even after state is saved.
        if (content != null && content.getId() > 0) {
            adapter.clearResults();
            SearchResultEmptyFragment fragment = SearchResultEmptyFragment.newInstanceWithQuery(getSearchKey());
            getChildFragmentManager().beginTransaction().replace(content.getId(), fragment, "STATUS_TAG")
                    .commitAllowingStateLoss();
        } else
            Logger2.warn(this, "[nelo][searchv3]onResearch tabId=");
    }

    @Override
    public int onGetSearchType() {
        return searchType;
    }

    /**
     * 修正搜索search type为综合tab
     * @param type int type = -21 归为综合tab(-20)
     * @return returnType
     */
    private int normalizeSearchType(int type) {
        // Folds -21 into the composite tab: -21 gives -20, and any other type passes through
        // unchanged.
        int returnType = type == -21
                ? -20
                : type;
        return returnType;
    }

    /**
     * 清空tab结果
     *
     * @param type tab类型
     */
    protected void clearResultsForType(int type) {
        // Empties the tab's list in place and keeps its key, so hasCachedResults becomes false for
        // that tab.
        if (resultsByType != null && resultsByType.containsKey(type)
                && resultsByType.size() > 0) {
            resultsByType.get(type).clear();
        }
    }

    protected void clearAllResults(){
        if(resultsByType != null && resultsByType.size() > 0){
            resultsByType.clear();
        }
        // Each clearing step also resets paging to offset 0.
        pageOffset = 0;
    }


    protected void removeTabPageInfo(int tabType){
        // Drops one tab's entry from the array the core returns and restarts paging.
        tabPageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
        if(!StringUtils2.isEmptySparseArray(tabPageInfos)) {
            tabPageInfos.remove(tabType);
        }
        pageOffset = 0;
    }
    protected void clearTabPageInfos(){
        tabPageInfos = CoreManager.getCore(ISearchCore.class).getTabPageInfos();
        if(!StringUtils2.isEmptySparseArray(tabPageInfos)) {
            tabPageInfos.clear();
        }
        pageOffset = 0;
    }

    /**
     * 设置当前的type
     *
     * @param type 搜索类型
     */
    void setSearchType(int type) {
        if (searchType != type) {
            searchType = type;
        }
    }

    /**
     *
     * @return true 返回true说明有缓存的数据直接展示，否则刷新数据
     */
    private boolean hasCachedResults() {
        int searchTypeTemp = normalizeSearchType(searchType);
        // Looks only at the current tab after folding -21 into -20. A missing, null or empty list
        // means nothing is cached.
        return resultsByType.containsKey(searchTypeTemp)
                && resultsByType.get(searchTypeTemp) != null
                && resultsByType.get(searchTypeTemp).size() > 0;
    }

    protected void updateSearchSourceFlag() {
        // "1" while the core reports a load in progress, else "0"; onDoSearch sends it as the last
        // search argument.
        if (CoreManager.getCore(ISearchCore.class).isLoading()) {
            searchSourceFlag = "1";
        } else {
            searchSourceFlag = "0";
        }
    }
}
