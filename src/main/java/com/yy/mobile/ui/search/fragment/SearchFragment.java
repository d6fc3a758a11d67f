/*
 * Drives a search screen that shows one of three areas at a time: recent and trending search tags,
 * a suggestion list while the user types, and a tabbed pager of search results. Typing runs
 * through the text watcher, which normalizes the input into the shared keyword, filters the cached
 * channel lists at once and schedules a suggestion request for 500 ms after the last keystroke.
 * Replies from the search, channel and link cores arrive through the methods marked with
 * CoreEvent, and these fill the tag views, the suggestion list and the result tabs. Submitting
 * from the button, the keyboard's search key or a tag ends in goSearch, which saves the word,
 * switches to the result area and configures the search core. Area changes go through showArea,
 * which posts its work to the fragment's handler, so they take effect after the current callback
 * returns.
 */
package com.yy.mobile.ui.search.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.search.SearchActivity;
import com.yy.mobile.ui.search.adapter.BaseSearchResultAdapter;
import com.yy.mobile.ui.search.adapter.MatchAdapter;
import com.yy.mobile.ui.search.adapter.SearchHistoryAdapter;
import com.yy.mobile.ui.search.adapter.SearchMatchAdapter;
import com.yy.mobile.ui.search.model.SearchData;
import com.yy.mobile.ui.search.model.SearchDataMatch;
import com.yy.mobile.ui.search.presenter.ISearchPresenter;
import com.yy.mobile.ui.search.presenter.SearchPresenterCompl;
import com.yy.mobile.ui.search.view.ISearchView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.SwipeMenuListView;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.ui.widget.tagview.OnTagClickListener;
import com.yy.mobile.ui.widget.tagview.Tag;
import com.yy.mobile.ui.widget.tagview.TagView;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.profile.LatestAccessPref;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.search.ISearchClient;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchAssocResultText;
import com.garvato.core.search.model.SearchResultModelGameTag;
import com.garvato.core.search.model.SearchResultModelSeparator;
import com.garvato.core.search.model.TagRecommend;
import com.garvato.core.search.model.gson.SearchResultTabInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.StatisticUtil;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 搜索列表页
 */
public class SearchFragment extends BaseFragment implements ISearchView{

    /**
     * The three STATE_ values are the cases showArea switches on; any other value makes the posted
     * runnable do nothing.
     */
    public static final int STATE_HISTORY = 0;
    public static final int STATE_MATCH = 1;
    public static final int STATE_RESULT = 2;

    /**
     * Preference key for the one-time channel-entry hint. showMatchHint reads it with a default of
     * true and writes false once the toast is shown, so the hint appears at most once while the
     * stored preference lasts.
     */
    public static final String MATCH_SHOW_HINT_KEY = "SEARCH_MATCH_SHOW_HINT";

    // 默认全部则用-65535
    public static final int SEARCH_TYPE_ALL = -65535;
    // 普通文字搜索结果
    public static final int SEARCH_MODE_TEXT = 0;
    // Tag结果页
    public static final int SEARCH_MODE_TAG = 1;
    // 频道搜索结果
    public static final int SEARCH_MODE_CHANNEL = 2;
    // 游戏搜索结果
    public static final int SEARCH_MODE_GAME = 3;

    /** 用于统计页面加载时长的Sampling */
    public static final String PAGE_LOAD_TIMECOST_KEY = "search_page_load_timecost";

    // 标题栏
    private SimpleTitleBar titleBar;
    private View backButton;
    private EasyClearEditText searchInput;
    private View searchButton;

    // 搜索历史以及热门词汇
    private SearchListView searchListView;
    private HistoryAdapter historyAdapter;
    private TagView historyTagView;
    private TagView hotTagView;
    private ImageView clearHistoryButton;
    private BaseSearchResultAdapter resultListAdapter;
    View historyHeaderView;
    View hotHeaderView;
    private String hotTagHint;  // 推新的提示词

    // 搜索提示列表
    private LinearLayout matchContainer;
    private ListView matchListView;
    private MatchAdapter matchAdapter;
    View matchChannelHeader;
    View matchLiveHeader;
    View matchAsidHeader;
    private TextView matchChannelText;
    private TextView matchLiveText;
    private TextView matchAsidText;

    // 搜索结果
    private SwipeMenuListView swipeListView;
    SelectedViewPager resultPager;
    ResultAdapter resultAdapter;
    PagerSlidingTabStrip resultTabs;  // 分类

    // 我的频道以及历史频道数据
    private List<SearchMatchAdapter.SearchMatchResult> channelMatchResults = new ArrayList<>();
    private List<SearchMatchAdapter.SearchMatchResult> historyMatchResults = new ArrayList<>();
    /**
     * Holds the models from the latest association reply whose key equals the current keyword.
     * addAssocItems reads them each time the match list is rebuilt, so older entries stay until
     * the next accepted reply replaces them.
     */
    private List<BaseSearchResultModel> assocResults = new ArrayList<>();

    List<SearchData> searchDataList = new ArrayList<>();

    // 频道匹配提示
    private Toast matchHintToast;

    private DialogManager dialogManager;

    // 记录当前状态
    private String keyword;
    private long searchStartTime;
    /**
     * Channel ID that onJoinChannelSuccess compares against the joined channel's top IDs; it is
     * reset to 0 after a match so the word is saved once.
     */
    private long pendingChannelId;

    // 创建presenter
    ISearchPresenter presenter;

    private View historyArea;
    private View matchArea;
    private View resultArea;

    /**
     * Starts true and is false only while onQueryMyChannel rebuilds channelMatchResults, so a
     * reply that checks it during that window is ignored instead of interleaving with the rebuild.
     */
    private AtomicBoolean queryingMyChannel = new AtomicBoolean(true);

    /**
     * 创建实例
     *
     * @return the instance
     */
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false: the container supplies only layout params,
        // and the fragment framework attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(com.yy.mobile.plugin.main.R.layout.fragment_search, container, false);

        dialogManager = getDialogManager2();

        searchButton = view.findViewById(com.yy.mobile.plugin.main.R.id.search_img);
        // The click and editor listeners below read searchInput and matchArea, which are assigned
        // further down in this method; this works because they only run on user input after
        // onCreateView has returned.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This statistics event is reported only when the suggestion area is showing, that
                // is, when the user submits while suggestions are visible.
                if (matchArea.getVisibility() == View.VISIBLE) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0602", "0001");
                }
                goSearch(searchInput.getText().toString(), SearchActivity.DEFAULT_SEARCH_TAB);
            }
        });

        searchInput = (EasyClearEditText) view.findViewById(com.yy.mobile.plugin.main.R.id.search_input);
        searchInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived_new);
        searchInput.addTextChangedListener(textWatcher);
        // 监听回车
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch(searchInput.getText().toString(), SearchActivity.DEFAULT_SEARCH_TAB);
                }
                // Returning false lets the text view continue its default handling of the editor
                // action after the search has started.
                return false;
            }
        });

        backButton = view.findViewById(com.yy.mobile.plugin.main.R.id.search_back_img);
        // Hides the keyboard first and then finishes the host activity; no search state is saved
        // on this path.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                getActivity().finish();
            }
        });

        historyArea = view.findViewById(com.yy.mobile.plugin.main.R.id.history_area);
        matchArea = view.findViewById(com.yy.mobile.plugin.main.R.id.match_area);
        resultArea = view.findViewById(com.yy.mobile.plugin.main.R.id.result_area);

        // The reply methods write into the adapters, tag views and headers that these three calls
        // create, so the calls have to run before any core request is made below.
        initHistoryList(view);
        initMatchList(view);
        initResultPager(view);

        // Starts timing the page load; OnRecommendContentRsp finishes the same sampling key when
        // recommended content arrives.
        StatisticUtil.getInstance().getCostSampling(PAGE_LOAD_TIMECOST_KEY).startCostSampling();
        CoreManager.getCore(ISearchCore.class).refreshSearch();
        CoreManager.getCore(ISearchCore.class).cancelSearch();
        CoreManager.getCore(ISearchCore.class).requestNextPage();

        // Fills historyMatchResults from the locally stored recently accessed channels and, when
        // online and logged in, asks for the user's own channels; that reply lands in
        // onQueryMyChannel.
        loadMatchData();
        CoreManager.getCore(ISearchCore.class).selectTab(0);
        CoreManager.getCore(ISearchCore.class).clearResults();

        // The screen starts in the history area; showArea also hides the other two areas and
        // cancels any hint toast.
        showArea(STATE_HISTORY);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSearchHistory();
    }

    /**
     * 设置标题
     *
     * @param titleBar 标题栏
     * @return the instance
     */
    public SearchFragment setTitleBar(SimpleTitleBar titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    public void onTabHidden() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void loadSearchHistory() {
        CoreManager.getCore(ISearchCore.class).clearSearchHistory();
    }

    /**
     * 清除历史搜索
     */
    public void clearSearchHistory() {
        CoreManager.getCore(ISearchCore.class).requestHotWords();
    }

    /**
     * 弹出输入键盘
     */
    private void showInputMethod() {
        if (searchInput != null) {
            searchInput.requestFocus();
            KeyboardUtils.showSoftInput(getActivity(), searchInput, 500L);
        }
    }

    /**
     * 获取搜索类型
     *
     * @return 搜索类型
     */
    @Override
    public int onGetSearchType() {
        return SEARCH_TYPE_ALL;
    }

    /**
     * 设置输入框文本
     *
     * @param text 文本
     */
    public void setInputText(String text) {
        // setText fires the text watcher, so non-empty text switches to the suggestion area and
        // schedules a suggestion request. When goSearch is called right after and accepts the
        // query, it cancels that request and posts the result area later, so the result area wins.
        searchInput.setText(text);
        // Puts the caret after the last character; for example, after setting "game" the caret
        // sits at index 4.
        searchInput.setSelection(text.length());
    }

    /**
     * 清除历史记录
     */
    public void onClearHistory() {
        clearSearchHistory();
        // Only the header's inner container is hidden; the header stays in the list, so
        // showHistory or OnGetHisSearchKeys can make it visible again.
        historyHeaderView.findViewById(R.id.layout_container).setVisibility(View.GONE);
    }

    /**
     * 显示历史记录
     *
     * @param history the history list
     */
    public void showHistory(List<String> history) {
        // setKeys keeps the given list by reference and recalculates the list height; setMaxLines
        // then caps the visible rows at two.
        historyAdapter.setKeys(history);
        historyAdapter.setMaxLines(2);
        historyHeaderView.findViewById(R.id.layout_container).setVisibility(View.VISIBLE);
    }


    // Event handlers

    /**
     * 加入频道成功
     *
     * @param channelInfo 频道信息
     */
    @CoreEvent(value = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            // The pending ID may match either top identifier of the joined channel; on a match it
            // is saved as a search word in decimal form and cleared.
            if (pendingChannelId == channelInfo.topASid || pendingChannelId == channelInfo.topSid) {
                CoreManager.getCore(ISearchCore.class).saveSearchWord("" + pendingChannelId);
                pendingChannelId = 0L;
            }
        }
    }

    /**
     * 我的频道数据查询返回
     *
     * @param resultCode  返回码
     * @param userId      用户ID
     * @param channelList 频道列表
     * @param fromNet     是否来源于网络
     */
    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryMyChannel(int resultCode, long userId, List<MyChannelInfo> channelList, boolean fromNet) {
        if (!Logger2.isDebugDisabled()) Logger2.debug("[nova-iris]", "onQueryMyChannel 我的频道数据");
        // Five conditions must hold: result code 0, a non-null and non-empty list, a reply for the
        // logged-in user, and no rebuild in progress. Otherwise the previous channelMatchResults
        // stay as they are.
        if (resultCode == 0 && channelList != null && channelList.size() > 0 && LoginUtil.getCurrentUserId() == userId && queryingMyChannel.get()) {
            queryingMyChannel.set(false);
            Logger2.info(this, "onQueryMyChannel:" + channelList.size());
            // The list is cleared and refilled, not merged. The suggestion list only shows the new
            // entries the next time refreshMatchList runs, on the next keystroke or accepted
            // association reply.
            channelMatchResults.clear();
            try {
                for (int i = 0; i < channelList.size(); i++) {
                    SearchMatchAdapter.SearchMatchResult item = new SearchMatchAdapter.SearchMatchResult();
                    item.icon = channelList.get(i).getChannelLogo();
                    item.title = channelList.get(i).getChannelName();
                    item.topCid = channelList.get(i).getTopSid();
                    item.subCid = channelList.get(i).getSubSid();
                    item.topAsid = channelList.get(i).getTopAsid();
                    item.isLiving = channelList.get(i).isLiving();
                    item.onlineCount = channelList.get(i).getOnlineCount();
                    Logger2.info(this, "onQueryMyChannel topCid = " + item.topCid + " subCid = " + item.subCid);
                    channelMatchResults.add(item);
                }
            } catch (Throwable e) {
                // A failure while copying is logged and keeps whatever entries were added before
                // it; the flag is still restored below.
                Logger2.logThrowable(this, e);
            }

            // Restored after the rebuild so the next qualifying reply is accepted.
            queryingMyChannel.set(true);
        }
    }

    @CoreEvent(value = ISearchClient.class)
    public void OnHotTagSerachKeyRsp(List<TagRecommend> tagRsp) {
        Logger2.info("[nova-iris]", "OnHotTagSerachKeyRsp");

        if (tagRsp != null && tagRsp.size() > 0) {

            // The first recommended word becomes hotTagHint, which onGetResultTabData then prefers
            // as the input hint over the tab names.
            hotTagHint = tagRsp.get(0).name;
            // clear old tags
            hotTagView.removeAllTags();

            // Caps the tags shown: a reply with 14 entries shows the first 10, and a reply with 6
            // shows all 6.
            int i = tagRsp.size() < 10 ? tagRsp.size() : 10;  // 最多显示10个热词
            for (int j = 0; j < i; j++) {
                TagRecommend item = tagRsp.get(j);
                Tag tag = new Tag(item.name);
                tag.extraInfo = item.url;
                tag.timestamp = item.source;

                if (!Logger2.isDebugDisabled()) Logger2.debug(this, "[iris] OnHotTagSerachKeyRsp item.type=" + item.type);

                // The type string sets flags on each tag, and a value outside "1" to "7" leaves
                // every flag at its default. Four of the flags (featured, short video, tieba and
                // channel) choose the result tab in the hot tag click handler, so type "4" later
                // searches on tab 3.
                if (item.type.equals("1")) {
                    tag.isHot = true;
                } else if (item.type.equals("2")) {
                    tag.isEvent = true;
                    tag.isTopTag = true;
                } else if (item.type.equals("3")) {
                    tag.isFeatured = true;
                } else if (item.type.equals("4")) {
                    tag.isShortVideo = true;
                } else if (item.type.equals("5")) {
                    tag.isLiving = true;
                } else if (item.type.equals("6")) {
                    tag.isTieba = true;
                } else if (item.type.equals("7")) {
                    tag.isChannel = true;
                }
                hotTagView.addTag(tag);
            }
            // The hot header container is revealed only when the reply has at least one tag; an
            // empty or null reply leaves the earlier tags and visibility unchanged.
            hotHeaderView.findViewById(R.id.layout_container).setVisibility(View.VISIBLE);
        }
    }

    @CoreEvent(value = ISearchClient.class)
    public void OnGetHotSearchKeys(List<String> historyKeys) {
        Logger2.info(this, "OnGetHotSearchKeys");
    }

    @CoreEvent(value = ISearchClient.class)
    public void OnGetHisSearchKeys(List<String> historyKeys) {
        Logger2.info(this, "OnGetHisSearchKeys");
        // The keys are shown in reverse of the reply's order: a reply of [a, b, c] produces the
        // tags c, b, a.
        if (historyKeys != null && !historyKeys.isEmpty()) {
            // 有历史数据
            int size = historyKeys.size();
            ArrayList<String> list = new ArrayList<>();
            for (int j = 0; j < size; ++j) {
                list.add(historyKeys.get(size - 1 - j));
            }

            historyTagView.removeAllTags();
            for (String historyKey : list) {
                // Empty keys are skipped, so the tag count can be smaller than the reply size.
                if (!TextUtils.isEmpty(historyKey)) {
                    Tag tag = new Tag(historyKey);
                    historyTagView.addTag(tag);
                }
            }
            historyHeaderView.findViewById(R.id.layout_container).setVisibility(View.VISIBLE);
        } else {
            // A null or empty reply leaves the existing history tags untouched.
            Logger2.info(this, "OnGetHisSearchKeys empty", historyKeys);
        }
    }

    /**
     * 搜索联想回调
     * @param key 搜索关键字
     * @param searchResults 联想结果
     */
    @CoreEvent(value = ISearchClient.class)
    public void OnGetAssocSearchV5Rsp(String key, List<BaseSearchResultModel> searchResults) {
            Logger2.info("[nova-iris]", "OnGetAssocSearchRsp key=" + key + "size=" + searchResults.size());
        // Replies for an older keyword are dropped, because the user may have kept typing during
        // the 500 ms delay and the request round trip. Only a reply whose key matches the current
        // keyword replaces assocResults and rebuilds the list.
        if (key.equals(this.keyword)) {
            assocResults = searchResults;
            refreshMatchList();
        }
    }

    @CoreEvent(value = ISearchClient.class)
    public void OnRecommendContentRsp(List<BaseSearchResultModel> contentRecommends) {
        Logger2.info("[pro]", "OnRecommendContentRsp contentRecommends = " + contentRecommends);
        if (!StringUtils2.isEmpty(contentRecommends)) {
            List<BaseSearchResultModel> recommendList = new ArrayList<>();
            // A separator model is put in front of the recommended items before they replace the
            // history adapter's results; an empty or null reply leaves the previous results in
            // place.
            recommendList.add(0, new SearchResultModelSeparator());
            recommendList.addAll(contentRecommends);

            resultListAdapter.setResults(recommendList);
        }
        // Runs whether or not the reply had content, ending the load timing started in
        // onCreateView.
        StatisticUtil.getInstance().getCostSampling(PAGE_LOAD_TIMECOST_KEY).finishCostSampling();
    }

    @CoreEvent(value = ISearchClient.class)
    public void onGetResultTabData(List<SearchResultTabInfo> tabs) {
        // Tabs whose ID the factory does not know, or whose name is empty, are removed from the
        // passed list itself. Removing through the iterator avoids a
        // ConcurrentModificationException while iterating.
        Iterator<SearchResultTabInfo> itr = tabs.iterator();
        while (itr.hasNext()) {
            SearchResultTabInfo tab = itr.next();
            if (!SearchResultFragmentFactory.isKnownTab(tab.id) || StringUtils2.isEmptyString(tab.name)) {
                itr.remove();
            }
        }
        // If filtering leaves no tabs, the pager and the input hint stay unchanged.
        if (!StringUtils2.isEmpty(tabs) && tabs.get(0).name != null) {

            resultAdapter.setTabs(tabs);
            StringBuilder sb = new StringBuilder("");
            for (SearchResultTabInfo tabData : tabs) {
                // The hint lists each kept tab name except the tab with ID 1, each followed by a
                // space: tabs 1 "All", 2 "Live" and 3 "Video" give the hint "Live Video ".
                if (tabData.id != 0x1) {
                    sb.append(tabData.name + " ");
                }
            }

            // A hot word from OnHotTagSerachKeyRsp takes precedence; the tab names are used only
            // when no hot word has arrived yet.
            if (!TextUtils.isEmpty(hotTagHint)) {
                searchInput.setHint(hotTagHint);
            } else if (sb.length() > 0) {
                searchInput.setHint(sb);
            }
        }
    }

    @CoreEvent(value = ISearchClient.class)
    public void onGoToTab(int tabIndex) {
        if (!Logger2.isDebugDisabled()) Logger2.debug("[iris]", "onGoToTab");
        // Negative indexes and indexes above the adapter's page count are ignored; accepted ones
        // move the pager directly.
        if (tabIndex >= 0 && tabIndex <= resultAdapter.getCount()) {
            resultPager.setCurrentItem(tabIndex);
        }
    }

    // Main logic

    /**
     * Initialize history list UI
     *
     * @param parentView the parent view
     */
    private void initHistoryList(View parentView) {
        searchListView = (SearchListView) parentView.findViewById(com.yy.mobile.plugin.main.R.id.list_search_living);
        searchListView.setDivider(null);

        // The presenter is created here and handed to the history adapter, so initHistoryList has
        // to run before anything else that uses presenter.
        presenter = new SearchPresenterCompl(this);
        resultListAdapter = new SearchHistoryAdapter().setPresenter(presenter);

        historyHeaderView = LayoutInflater.from(getActivity()).inflate(com.yy.mobile.plugin.main.R.layout.item_search_header_history_1, null, false);
        clearHistoryButton = (ImageView) historyHeaderView.findViewById(com.yy.mobile.plugin.main.R.id.clear_search_history);
        historyTagView = (TagView) historyHeaderView.findViewById(com.yy.mobile.plugin.main.R.id.tagview_search_history);
        // Tapping a history tag fills the input and searches on tab index 1. setInputText briefly
        // switches to suggestions, which goSearch's later posted area change replaces when the
        // query is accepted.
        historyTagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                setInputText(tag.text);
                goSearch(tag.text, 1);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0601", "0011");
            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearHistory();
            }
        });

        hotHeaderView = LayoutInflater.from(getActivity()).inflate(com.yy.mobile.plugin.main.R.layout.item_search_header_hot, null, false);
        hotTagView = (TagView) hotHeaderView.findViewById(com.yy.mobile.plugin.main.R.id.tagview_search);
        hotTagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // A tag carrying a URL opens it instead of searching. The statistics code depends
                // on whether the URL contains Channel or Web; a URL with neither reports no extra
                // event here.
                if (!StringUtils3.isBlank(tag.extraInfo)) {
                    if (tag.extraInfo.contains("Channel")) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50304", "0002");
                    } else if (tag.extraInfo.contains("Web")) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50304", "0003");
                    }
                    NavigationUtils.openRestUrlWithData(getActivity(), tag.extraInfo, false);
                } else {
                    setInputText(tag.text);
                    // The tab index follows the flags: featured gives 6, short video 3, tieba 4,
                    // channel 5, and any other tag 1.
                    if (tag.isFeatured) {
                        goSearch(tag.text, 6);
                    } else if (tag.isShortVideo) {
                        goSearch(tag.text, 3);
                    } else if (tag.isTieba) {
                        goSearch(tag.text, 4);
                    } else if (tag.isChannel) {
                        goSearch(tag.text, 5);
                    } else {
                        goSearch(tag.text, 1);
                    }

                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50304", "0001");
                }
                // The event code is the one-based position padded to four digits: position 0
                // reports 0001, and position 11 reports 0012. This event and the property event
                // below fire for URL tags and search tags alike.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0601", String.format("%04d",position+1));

                Property property = new Property();
                property.putString("key1", tag.text);
                property.putString("key2", String.valueOf(tag.timestamp));
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50304", "0009", property);
            }
        });

        // Both headers are added before setAdapter, the order older ListView versions require, and
        // are marked not selectable.
        searchListView.addHeaderView(historyHeaderView, null, false);
        searchListView.addHeaderView(hotHeaderView, null, false);
        // The header containers start hidden and are revealed by the reply handlers once tags
        // arrive.
        historyHeaderView.findViewById(R.id.layout_container).setVisibility(View.GONE);
        hotHeaderView.findViewById(R.id.layout_container).setVisibility(View.GONE);

        searchListView.setAdapter(resultListAdapter);
    }

    private void initMatchList(View parentView) {
        matchContainer = (LinearLayout) parentView.findViewById(com.yy.mobile.plugin.main.R.id.match_area);
        matchListView = (ListView) parentView.findViewById(com.yy.mobile.plugin.main.R.id.match_list);
        matchListView.setDivider(null);

        // The match adapter is given the fragment itself and later receives the keyword and rows
        // from refreshMatchList.
        matchAdapter = new MatchAdapter(this);

        // header search
        matchChannelHeader = LayoutInflater.from(getContext()).inflate(com.yy.mobile.plugin.main.R.layout.item_search_match_header, null, false);
        matchChannelText = (TextView) matchChannelHeader.findViewById(com.yy.mobile.plugin.main.R.id.tv_item_search_match_header);
        // The header's text view carries the typed keyword in its tag, set by updateMatchHeaders.
        // A click saves it, reports it and asks the live plugin to join that channel, skipping the
        // join when no live plugin core is present.
        matchChannelHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = (String) matchChannelText.getTag();
                CoreManager.getCore(ISearchCore.class).saveSearchWord(word);

                Property property = new Property();
                property.putString("key1", word);
                property.putString("key2", "");
                property.putString("key3", "");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0602", "0002", property);

                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    HashMap<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("src", "2"); // 标记直播间搜索字符
                    // Request jump to live channel
                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(getActivity(), word, null, "search", extendInfo);
                }
            }
        });
        matchListView.addHeaderView(matchChannelHeader);
        // Only the header's inner layout is hidden, so the header row stays in the list but shows
        // nothing until updateMatchHeaders reveals it for numeric input.
        matchChannelHeader.findViewById(com.yy.mobile.plugin.main.R.id.layout_header).setVisibility(View.GONE);

        // 手机直播入口由配置开关控制
        if (PreferenceManager2.getInstance().getBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", false)) {
            // matchLiveHeader exists only when this preference was true at this point.
            // updateMatchHeaders re-reads the same preference before showing it and null-checks it
            // before hiding it.
            matchLiveHeader = LayoutInflater.from(getContext()).inflate(com.yy.mobile.plugin.main.R.layout.item_search_match_header, null, false);
            matchLiveText = (TextView) matchLiveHeader.findViewById(com.yy.mobile.plugin.main.R.id.tv_item_search_match_header);
            matchLiveHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String word = (String) matchLiveText.getTag();
                    NavigationUtils.toLiveGuest(getContext(), StringUtils3.toLong(word));
                }
            });
            matchListView.addHeaderView(matchLiveHeader);
            matchLiveHeader.findViewById(com.yy.mobile.plugin.main.R.id.layout_header).setVisibility(View.GONE);
        }

        // Third header: the value in its text view's tag is prefixed with M both when it is saved
        // as a search word and when it is passed to joinChannel, so a tag of 123 becomes M123.
        matchAsidHeader = LayoutInflater.from(getContext()).inflate(com.yy.mobile.plugin.main.R.layout.item_search_match_header, null, false);
        matchAsidText = (TextView) matchAsidHeader.findViewById(com.yy.mobile.plugin.main.R.id.tv_item_search_match_header);
        matchAsidHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String asid = (String) matchAsidText.getTag();
                CoreManager.getCore(ISearchCore.class).saveSearchWord("M" + asid);

                Property property = new Property();
                property.putString("key1", ("M" + asid));
                property.putString("key2", "");
                property.putString("key3", "");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0602", "0004", property);

                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    HashMap<String, String> extendInfo = new HashMap<>();
                    extendInfo.put("src", "2"); // 标记直播间搜索字符
                    // Request jump to live channel
                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(getActivity(), "M" + asid, null, "search", extendInfo);
                }
            }
        });
        matchListView.addHeaderView(matchAsidHeader);
        matchAsidHeader.findViewById(com.yy.mobile.plugin.main.R.id.layout_header).setVisibility(View.GONE);

        matchListView.setAdapter(matchAdapter);

        matchContainer.setVisibility(View.GONE);
    }

    /**
     * 更新搜索结果的header
     *
     * @param asId 输入是否为频道号
     */
    private void updateMatchHeaders(boolean asId) {
        // Called from the text watcher with whether the trimmed input is numeric. Numeric input
        // reveals the channel header and, when enabled, the live header; both show the keyword
        // highlighted in yellow and store it as their click target.
        if (asId) {
            matchChannelHeader.findViewById(com.yy.mobile.plugin.main.R.id.layout_header).setVisibility(View.VISIBLE);

            String word = String.format("进入频道：“%s”", this.keyword);
            matchChannelText.setText(StringUtils3.highlight(word, this.keyword, Color.parseColor("#fac200")));
            matchChannelText.setTag(this.keyword);

            // 手机直播入口由配置开关控制
            if (PreferenceManager2.getInstance().getBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", false)) {
                matchLiveHeader.findViewById(com.yy.mobile.plugin.main.R.id.layout_header).setVisibility(View.VISIBLE);

                word = String.format("进入手机直播：“%s”", this.keyword);
                matchLiveText.setText(StringUtils3.highlight(word, this.keyword, Color.parseColor("#fac200")));
                matchLiveText.setTag(this.keyword);
            }

            // Numeric input can also trigger the one-time floating hint.
            this.showMatchHint();
        } else {
            matchChannelHeader.findViewById(com.yy.mobile.plugin.main.R.id.layout_header).setVisibility(View.GONE);
            if (matchLiveHeader != null) {
                matchLiveHeader.findViewById(com.yy.mobile.plugin.main.R.id.layout_header).setVisibility(View.GONE);
            }
        }
    }

    private void showMatchHint() {
        // Two guards apply. The stored flag means the toast appears once across launches, and the
        // field means a fragment never builds a second toast. showArea cancels the toast when it
        // moves to history or results.
        if (PreferenceManager2.getInstance().getBoolean(MATCH_SHOW_HINT_KEY, true) && this.matchHintToast == null) {
            this.matchHintToast = new Toast(this.getContext());
            View view = LayoutInflater.from(this.getContext()).inflate(com.yy.mobile.plugin.main.R.layout.layout_search_match_plane_hint, null, false);
            if (view != null) {
                this.matchHintToast.setView(view);

                // 计算X,Y坐标
                int X = ScreenUtil.getScreenWidth(this.getContext()) / 5;
                // The X offset is one fifth of the screen width, for example 216 px on a 1080 px
                // wide screen. The Y offset is 73.5 converted with ScreenUtil.dipToPx. Both
                // offsets count from the top gravity.
                float density = 73.5f;
                int Y = ScreenUtil.dipToPx(density, this.getContext());
                this.matchHintToast.setGravity(Gravity.TOP, X, Y);

                this.matchHintToast.setDuration(Toast.LENGTH_LONG);
                this.matchHintToast.show();

                // Written only after the toast is shown. If inflation returned null, the flag
                // stays true, but because the field is already set, this fragment does not try
                // again.
                PreferenceManager2.getInstance().putBoolean(MATCH_SHOW_HINT_KEY, false);
            }
        }
    }

    /**
     * 初始化搜索结果页面
     *
     * @param parentView the parent view
     */
    void initResultPager(View parentView) {
        resultPager = (SelectedViewPager) parentView.findViewById(com.yy.mobile.plugin.main.R.id.pager_search_result);
        resultAdapter = new ResultAdapter(getActivity().getSupportFragmentManager());
        resultPager.setAdapter(resultAdapter);
        // Keeps up to six pages on each side of the current one alive, so moving between result
        // tabs does not rebuild their fragments.
        resultPager.setOffscreenPageLimit(6);

        resultTabs = (PagerSlidingTabStrip) parentView.findViewById(com.yy.mobile.plugin.main.R.id.tabs_search);
        resultTabs.setViewPager(resultPager);

        resultTabs.setOnPageChangeListener(new PagerSlidingTabStrip.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position, int selectPosition) {
                // The statistics lookup uses the factory's tab list and selectPosition, not the
                // adapter's list and position; the size check guards against positions past the
                // end of that list.
                List<SearchResultTabInfo> tabInfos = SearchResultFragmentFactory.getTabInfos();
                if (tabInfos != null && tabInfos.size() > selectPosition) {
                    try {
                        // Tab IDs 2 to 6, 8 and 9 each report their own event; other IDs report
                        // nothing.
                        switch (tabInfos.get(selectPosition).id) {
                            case 2:
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0606", "0001");
                                break;
                            case 3:
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0607", "0001");
                                break;
                            case 4:
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0608", "0001");
                                break;
                            case 5:
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0610", "0001");
                                break;
                            case 6:
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0609", "0001");
                                break;
                            case 8:
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0611", "0001");
                                break;
                            case 9:
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0001");
                                break;
                            default:
                        }
                    } catch (IndexOutOfBoundsException e) {
                        Logger2.warn(this, "SelectedViewPager viewpager error happens, e = " + e);
                    }
                }
            }
        });
    }

    /**
     * 执行搜索动作
     *
     * @param query 关键字
     * @param tabIndex tabindex
     */
    public void goSearch(String query, int tabIndex) {
        // The keyboard is hidden before the checks, so it closes even when the query is rejected
        // for no network or a null or empty value.
        KeyboardUtils.hideSoftInput(getActivity());
        Logger2.info(this, "goSearch:" + query);
        if (!checkNetToast() || query == null || query.isEmpty()) {
            return;
        }
        String searchKey = query.trim();  // 去掉左右空格

        // 去掉左右全角空格
        try {
            // String.trim only strips characters up to U+0020, so these loops remove the
            // ideographic space U+3000, calling trim after each step for mixed runs. For example,
            // a leading U+3000, a space, abc and a trailing U+3000 end as abc.
            while (searchKey.startsWith("　")) {
                searchKey = searchKey.substring(1, searchKey.length()).trim();
            }
            while (searchKey.endsWith("　")) {
                searchKey = searchKey.substring(0, searchKey.length() - 1).trim();

            }
        } catch (Exception e) {
            Logger2.error("[nova-iris]", "数据越界异常: ", e);
        }

        // Input made only of spaces ends here without changing keyword or the area.
        if (searchKey.length() <= 0) {
            return;
        }

        // keyword holds the normalized text, while saveSearchWord below stores the query exactly
        // as the caller passed it.
        keyword = searchKey;

        Logger2.info(this, "network is good, goSearch:" + searchKey);
        // Cancels a pending suggestion request from the text watcher so that no suggestions are
        // fetched after submitting.
        getHandler().removeCallbacks(assocSearchRunnable);
        CoreManager.getCore(ISearchCore.class).saveSearchWord(query);
        showArea(STATE_RESULT);

        // After 500 ms, the core's getResultCount for the requested tab index is passed to
        // onGoToTab, which moves the pager only if that value is within range.
        getHandler().postDelayed(new Runnable(){
            @Override
            public void run() {
                onGoToTab(CoreManager.getCore(ISearchCore.class).getResultCount(tabIndex));
            }
        }, 500L);
        // After the area change is posted, the core is given the normalized keyword, a loading
        // state and sort type 0.
        CoreManager.getCore(ISearchCore.class).setSearchKey(keyword);
        CoreManager.getCore(ISearchCore.class).setLoading(true);
        CoreManager.getCore(ISearchCore.class).setSortType(0);

        searchStartTime = System.currentTimeMillis();
    }

    private void showArea(final int state) {

        // Posted with zero delay, so the visibility change runs after the current callback.
        // Several calls in one callback apply in order, and the last one wins.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case STATE_HISTORY:
                        loadSearchHistory();

                        historyArea.setVisibility(View.VISIBLE);
                        matchArea.setVisibility(View.GONE);
                        resultArea.setVisibility(View.GONE);

                        if (matchHintToast != null) {
                            matchHintToast.cancel();
                        }

                        break;
                    case STATE_MATCH:
                        historyArea.setVisibility(View.GONE);
                        matchArea.setVisibility(View.VISIBLE);

                        break;
                    case STATE_RESULT:
                        historyArea.setVisibility(View.GONE);
                        matchArea.setVisibility(View.GONE);
                        resultArea.setVisibility(View.VISIBLE);

                        if (matchHintToast != null) {
                            matchHintToast.cancel();
                        }
                        break;
                    default:
                }
            }
        }, 0);

    }

    private void loadMatchData() {
        if (!Logger2.isDebugDisabled()) Logger2.debug("[nova-iris]", "getSearchMatchData 历史频道数据");
        // Rebuilt from scratch on each call; a null access list leaves it empty.
        historyMatchResults.clear();
        List<MyChannelInfo> historyChannels = LatestAccessPref.getInstance().getAccessList();
        if (historyChannels != null) {
            for (int i = 0; i < historyChannels.size(); i++) {
                SearchMatchAdapter.SearchMatchResult item = new SearchMatchAdapter.SearchMatchResult();
                item.icon = historyChannels.get(i).getChannelLogo();
                item.title = historyChannels.get(i).getChannelName();
                item.topCid = historyChannels.get(i).getTopSid();
                item.subCid = historyChannels.get(i).getSubSid();
                item.topAsid = historyChannels.get(i).getTopAsid();
                item.onlineCount = historyChannels.get(i).getOnlineCount();
                item.isLiving = historyChannels.get(i).isLiving();
                historyMatchResults.add(item);
            }
        }

        // The request for the user's own channels is sent only when online and logged in;
        // otherwise channelMatchResults keeps its earlier contents.
        if (this.isNetworkAvailable() && LoginUtil.isLoggedIn()) {
            // 请求channel信息
            CoreManager.getCore(IChannelOutCore.class).reqChannelListById2(LoginUtil.getCurrentUserId());
        }
    }

    private void refreshMatchList() {
                List<SearchDataMatch> items = new ArrayList<>();
                List<SearchDataMatch> matchItems = new ArrayList<>();
                // A channel matches when its title contains the keyword ignoring case, or when its
                // top ASID digits contain the keyword; for example, keyword "12" matches ASID
                // 31245. A null title or a null keyword never matches.
                for (SearchMatchAdapter.SearchMatchResult item : channelMatchResults) {
                    if (item.title != null && keyword != null &&
                            (item.title.toLowerCase().contains(keyword.toLowerCase()) || String.valueOf(item.topAsid).contains(keyword))) {
                        // The row reuses general-purpose fields: offset holds topCid, totalCount
                        // subCid, timestamp topAsid, sourceName the icon, matchType the online
                        // count, hasMore the live flag, and pageIndex 1 marks a channel row.
                        SearchDataMatch searchData = new SearchDataMatch();
                        searchData.keyword = item.title;
                        searchData.offset = item.topCid;
                        searchData.totalCount = item.subCid;
                        searchData.timestamp = item.topAsid;
                        searchData.sourceName = item.icon;
                        searchData.matchType = item.onlineCount;  // 当前主播在线人数
                        searchData.hasMore = item.isLiving;  // 是否正在直播
                        searchData.pageIndex = 1;  // 频道
                        matchItems.add(searchData);
                    }
                }

                for (SearchMatchAdapter.SearchMatchResult item : historyMatchResults) {
                    if (item.title != null && keyword != null &&
                            (item.title.toLowerCase().contains(keyword.toLowerCase()) || String.valueOf(item.topAsid).contains(keyword))) {

                        // A recent channel is dropped when any of the user's own channels has the
                        // same title, whether or not that own channel matched the keyword, so a
                        // channel is not listed twice.
                        Boolean contains = true;
                        for (SearchMatchAdapter.SearchMatchResult matchItem : channelMatchResults) {
                            if (matchItem.title.equals(item.title)) {
                                contains = false;
                            }
                        }

                        if (contains) {
                            SearchDataMatch searchData = new SearchDataMatch();
                            searchData.keyword = item.title;
                            searchData.offset = item.topCid;
                            searchData.totalCount = item.subCid;
                            searchData.sourceName = item.icon;
                            searchData.timestamp = item.topAsid;
                            searchData.matchType = item.onlineCount;  // 当前主播在线人数
                            searchData.hasMore = item.isLiving;  // 是否正在直播
                            searchData.pageIndex = 1;  // 频道
                            matchItems.add(searchData);
                        }
                    }
                }

                // With at most two channel rows, they come first and the suggestions follow. With
                // three or more, the suggestions come first: up to two game rows, a separator, the
                // text suggestions, then the channels.
                if (matchItems.size() <= 2) {
                    items.addAll(matchItems);
                    addAssocItems(items);
                } else {
                    addAssocItems(items);
                    items.addAll(matchItems);
                }
                matchAdapter.setData(keyword, items);

    }

    private void addAssocItems(List<SearchDataMatch> items) {
        // pageIndex marks the row kind: 0 is a plain suggestion, 1 a channel, 2 a game and 3 a
        // separator. A leading separator is added only when rows already exist.
        if (!StringUtils2.isEmpty(assocResults)) {
            if (items.size() > 0) {
                SearchDataMatch searchRowSeparator = new SearchDataMatch();
                searchRowSeparator.pageIndex = 3;
                items.add(searchRowSeparator);
            }

            int old_games_max = 2;
            // Only the first two association models are examined, not the first two games: the
            // models [text, game, game] add just the game at index 1.
            int old_games_count = assocResults.size() > old_games_max ? old_games_max : assocResults.size();
            for (int i = 0; i < old_games_count; i++) {
                BaseSearchResultModel item = assocResults.get(i);
                if (item instanceof SearchResultModelGameTag) {
                    SearchDataMatch searchData = new SearchDataMatch();
                    SearchResultModelGameTag result = (SearchResultModelGameTag) item;
                    searchData.keyword = result.word;
                    searchData.pageSize = result.type;
                    searchData.queryId = result.filteWord;
                    searchData.pageIndex = 2;  // game
                    searchData.requestId = result.url;
                    items.add(searchData);
                }
            }
        }

        // 非游戏词汇联想
        if (assocResults.size() > 0) {
            // This separator is added whenever there is any association model, even if none of
            // them is a text suggestion.
            SearchDataMatch searchRowSeparator = new SearchDataMatch();
            searchRowSeparator.pageIndex = 3;
            items.add(searchRowSeparator);
        }
        for (BaseSearchResultModel item : assocResults) {
            if (item instanceof SearchAssocResultText) {
                SearchDataMatch searchData = new SearchDataMatch();
                searchData.keyword = ((SearchAssocResultText) item).key;
                searchData.pageIndex = 0;  // 默认
                items.add(searchData);
            }
        }
    }


    /**
     * Shows at most maxLines history keys and sizes its list view to exactly the rows it shows.
     */
    public class HistoryAdapter extends BaseAdapter {

        ListView listView;
        /**
         * The default of two rows is the same value that showHistory sets.
         */
        int maxLines = 2;

        public HistoryAdapter(ListView listView) {
            this.listView = listView;
        }

        @Override
        public Object getItem(int position) {
            return getKey(position);
        }

        /**
         * 历史搜索Key
         */
        public List<String> historyKeys = new ArrayList<>();

        /**
         * 设置历史搜索Key
         *
         * @param historyKeys 历史搜索Key
         */
        public void setKeys(List<String> historyKeys) {
            // The previous list object is emptied before the new one is kept by reference. A
            // caller still holding the old list sees it empty, and later changes to the new list
            // show up here.
            this.historyKeys.clear();
            this.historyKeys = historyKeys;
            notifyDataSetChanged();
            updateListHeight();
        }

        public void updateListHeight() {
            // The height is the row count times the pixel value of 49 dp. Five keys with maxLines
            // 2 give two rows, twice that pixel value; zero keys collapse the list to height 0.
            int lines = this.historyKeys.size() <= this.maxLines ? this.historyKeys.size() : this.maxLines;
            ViewGroup.LayoutParams params = this.listView.getLayoutParams();
            // 每条搜索结果高度为49dp
            params.height = lines * ScreenUtil.dipToPx(49.0f, SearchFragment.this.getContext());
            this.listView.setLayoutParams(params);
            notifyDataSetChanged();
        }


        /**
         * 设置默认可见行数
         *
         * @param lines 行数
         */
        public void setMaxLines(int lines) {
            if (!Logger2.isDebugDisabled()) Logger2.debug("[nova-iris]", "setMaxLine line=" + lines);
            this.maxLines = lines;
            this.updateListHeight();
        }

        @Override
        public int getCount() {
            // Uses the same cap as updateListHeight, so the adapter never reports more rows than
            // the view has room for.
            return historyKeys.size() > maxLines ? maxLines : historyKeys.size();
        }

        public String getKey(int position) {
            return historyKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final String key = getKey(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.yy.mobile.plugin.main.R.layout.item_search_history, parent, false);
                holder.titleView = (TextView) convertView.findViewById(com.yy.mobile.plugin.main.R.id.tv_item_search_history);
                holder.planeView = (TextView) convertView.findViewById(com.yy.mobile.plugin.main.R.id.tv_item_search_history_plane);
                holder.planeLayout = convertView.findViewById(com.yy.mobile.plugin.main.R.id.layout_search_history_plane);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each bind sets the title and the channel entry's visibility, because a recycled view
            // may carry another key's state.
            holder.titleView.setText(key);

            // 增加单个飞入频道的入口
            if (StringUtils3.isNumeric(key)) {
                // Keys that are all digits get a channel entry. Its click saves the key, reports
                // it and joins the channel through the live plugin when one is present. A new
                // listener is set on each bind, so it always uses this row's key.
                holder.planeLayout.setVisibility(View.VISIBLE);
                holder.planeView.setText("进入频道");
                holder.planeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CoreManager.getCore(ISearchCore.class).saveSearchWord(key);
                        Property property = new Property();
                        property.putString("key1", key);
                        property.putString("key2", "");
                        property.putString("key3", "");
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0601", "0014", property);
                        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                            HashMap<String, String> extendInfo = new HashMap<>();
                            extendInfo.put("src", "2"); // 标记直播间搜索字符
                            // Request jump to live channel
                            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(getActivity(), key, null, "search", extendInfo);
                        }
                    }
                });
            } else {
                holder.planeLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView planeView;
            View planeLayout;
        }
    }


    /**
     * A pending request is reposted by the text watcher 500 ms after each change and removed by
     * goSearch. It reads keyword when it runs, not when it was posted, so it asks for the latest
     * text.
     */
    private Runnable assocSearchRunnable = new Runnable() {
        @Override
        public void run() {
            if (keyword != null && keyword.length() > 0) {
                CoreManager.getCore(ISearchCore.class).requestUserSearch(keyword);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same normalization as goSearch: trim, then strip ideographic spaces at both ends.
            keyword = s.toString().trim();

            // 去掉左右全角空格
            try {
                while (keyword.startsWith("　")) {
                    keyword = keyword.substring(1, keyword.length()).trim();
                }
                while (keyword.endsWith("　")) {
                    keyword = keyword.substring(0, keyword.length() - 1).trim();

                }
            } catch (Exception e) {
                Logger2.error("[nova-iris]", "数据越界异常: ", e);
            }

            if (keyword != null && keyword.length() > 0) {
                searchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived_new);

                backButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);

                // Numeric input shows the channel-entry headers; anything else hides them.
                if (StringUtils3.isNumeric(keyword)) {
                    updateMatchHeaders(true);
                } else {
                    updateMatchHeaders(false);
                }

                if (!Logger2.isDebugDisabled()) Logger2.debug(this, "[nova-iris] 输入框文本改变");

                // 显示菜单
                refreshMatchList();
                showArea(STATE_MATCH);

                // Removing before posting restarts the 500 ms wait, so typing abc quickly sends
                // one request, for abc.
                getHandler().removeCallbacks(assocSearchRunnable);
                getHandler().postDelayed(assocSearchRunnable, 500L);  // 延迟500ms请求
            } else {
                // Empty or whitespace-only input returns to the history area and puts the back
                // button back in place of the search button.
                searchInput.setBackgroundResource(R.drawable.bg_search_top_btn_unactived_new);
                showArea(STATE_HISTORY);
                searchButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Pages are built from tabInfos by SearchResultFragmentFactory; tab changes from
     * onGetResultTabData arrive through setTabs.
     */
    public class ResultAdapter extends FixedFragmentStatePagerAdapter {
        @Override
        public Fragment getItem(int location) {
            return createPage(location);
        }


        public ResultAdapter(FragmentManager fm) {
            super(fm);
            // Java runs field initializers after super(fm) and before this line, so this
            // assignment replaces the empty list declared below.
            tabInfos = SearchResultFragmentFactory.getTabInfos();
        }

        /**
         * Tab列表
         */
        List<SearchResultTabInfo> tabInfos = new ArrayList<>();

        /**
         * 设置Tab
         *
         * @param tabs the table list
         */
        public void setTabs(List<SearchResultTabInfo> tabs) {
            // A null argument keeps the current tabs but still refreshes the pager and the tab
            // strip.
            if (tabs != null) {
                tabInfos.clear();
                tabInfos.addAll(tabs);
            }
            notifyDataSetChanged();
            resultTabs.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a changed tab list gets fresh fragments.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos.get(position).name;
        }


        public PagerFragment createPage(int location) {
            // location indexes tabInfos directly, so it must be below getCount.
            return SearchResultFragmentFactory.createFragmentForTab(tabInfos.get(location));
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }
    }



    /**
     * When the suggestion or result area is showing, this requests the history area and reports
     * the back press as handled. When history already shows, it returns false so the caller
     * handles the press. Because showArea is posted, the visibility still reads the old state
     * right after this returns.
     */
    public Boolean handleBackPressed() {
        boolean handled;

        if (historyArea.getVisibility() != View.VISIBLE) {
            showArea(STATE_HISTORY);

            if (!Logger2.isDebugDisabled()) Logger2.debug("[nova-iris]", "return true");
            handled = true;
        } else {
            if (!Logger2.isDebugDisabled()) Logger2.debug("[nova-iris]", "return false");
            handled = false;
        }

        return handled;
    }

}
