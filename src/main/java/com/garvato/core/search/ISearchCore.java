package com.garvato.core.search;

import android.util.SparseArray;

import com.garvato.core.IBaseCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.gson.SearchResultTabPageInfo;

import java.util.List;

/**
 * 搜索核心接口
 */

public interface ISearchCore extends IBaseCore {
    /**
     * Tab ids for the int tab parameters, such as setCurrentTab, selectTab and getResultCount.
     */
    int TAB_HOT = 0;    //默认TAB参数
    int TAB_USER = 1;
    int TAB_CHANNEL = 2; // 频道
    /**
     * Sort ids for setSortType.
     */
    int SORT_DEFAULT = 0;   //默认排序参数
    int SORT_TIME = 1;

    /*-------------------------------------- 下面为搜索页面方法 --------------------------------------*/
    /**
     * 请求搜索TABs
     */
    void requestSearchTabs();

    /**
     * 搜索
     *
     * @param key 搜索关键字
     */
    void searchKeyword(String key,int type);

    /**
     * 清除搜索记录
     */
    void clearSearchHistory();

    /**
     * 拉取热词
     */
    void requestHotWords();

    /**
     * 联想提示词
     *
     * @param input 用户输入内容
     */
    void requestSuggestions(String input);


    /**
     * 保存搜索词
     *
     * @param searchWord 搜索关键字
     */
    void saveSearchWord(String searchWord);

    /**
     * 删除搜索词
     *
     * @param searchWord 搜索关键字
     */
    void removeSearchWord(String searchWord);
    /**
     * 请求所有搜索结果
     * @param searchKey 搜索关键字
     */
    void requestSearchResult(String searchKey);
    /**
     * 请求用户搜索
     * @param searchKey   搜索关键字
     */
    void requestUserSearch(String searchKey);
    /**
     * 分页请求搜索
     * @param searchKey    搜索关键字
     * @param number    分页的pageNo
     * @param type     一页返回的条数
     */
    void requestPagedSearch(String searchKey, int number, int type);
    /**
     * 取消搜索请求
     */
    void cancelSearch();
    /**
     * 请求下一页数据
     */
    void requestNextPage();
    /**
     * 刷新数据
     */
    void refreshSearch();

    /**
     * 分页搜索
     *
     * @param key      搜索key
     * @param pageNum  当前页
     * @param pageSize 每页个数
     */
    void searchWithPage(String key, int pageNum, int pageSize);

    void setCurrentTab(int tab);

    void setSearchKey(String key);

    String getSearchKey();

    void setSortType(int type);

    void selectTab(int tab);

    /**
     * 搜索带参数
     *
     * @param key      搜索key
     * @param type     选项卡
     * @param resource 选择资源
     * @param gender   选择性别
     * @param group    选择组别
     */
    void searchWithFilter(String key, int type, String resource, String gender, String group);

    SparseArray<SearchResultTabPageInfo> getTabPageInfos();

    void clearResults();

    List<BaseSearchResultModel> getResultModels();

    int getResultCount(int tab);

    /**
     * Here the tab is passed as a String, unlike the int tab parameters elsewhere.
     */
    void saveResult(String tab, String jsonStr);

    /**
     * Same arguments as searchWithFilter without the group.
     */
    void searchWithParams(String key, int type, String resource, String gender);

    void setLoading(boolean b);

    /**
     * Returns a boxed Boolean, so callers that unbox it need a non-null value.
     */
    Boolean isLoading();
}
