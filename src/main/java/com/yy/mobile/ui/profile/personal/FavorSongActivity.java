/*
 * Shows a paged list of one user's favourite songs, with pull-down refresh and load-more on
 * scroll. The user id comes from the "uid" intent extra. Each load goes through loadFavorSongs.
 * Online, it asks the song core for one page and arms a six-second timeout; the reply arrives
 * through the onQueryShenquFavorList event, which cancels the timeout and passes the rows to
 * fillList. Offline, it replays the list last stored in FavorSongCache. Callers set pageNo and
 * isRefresh before a load, and fillList then advances pageNo and records endReached from each
 * reply.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.List;

/**
 * 用户收藏的神曲
 */
public class FavorSongActivity extends BaseActivity {

    private PullToRefreshListView listView;

    private MyFavorSongAdapter adapter;

    /**
     * Next page to request, starting at 1. fillList moves it forward after each reply that is not
     * the last page, and every refresh path sets it back to 1.
     */
    private int pageNo = 1;

    private int pageSize = 20;
    /**
     * Holds the isEnd flag of the latest reply; while it is true, shouldLoadData refuses further
     * load-more requests.
     */
    private boolean endReached = false;
    /**
     * When true, the next reply replaces the rows instead of being appended. Pull-down, reload,
     * login and favourite changes set it; load-more clears it.
     */
    private boolean isRefresh = true;

    private EndlessListScrollListener scrollListener;

    /**
     * Owner of the list; it stays 0 when the intent or its "uid" extra is missing.
     */
    private long userId = 0;
    /**
     * Created by scheduleTimeout and set back to null when a reply arrives, so it is non-null only
     * while a request is waiting for its answer.
     */
    private Handler handler;
    private Runnable timeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_song);
        //获取userId
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("uid", 0);
        }
        Logger2.info(this,"zg, get uid = " + userId);
        initTitleBar();
        // The list views must exist before refreshData, because the load path and its callbacks
        // use listView and scrollListener.
        initListView();
        refreshData();
    }

    private void initTitleBar() {
        final SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitlte("收藏的神曲");
    }

    private void initListView() {
        listView = ((PullToRefreshListView) findViewById(R.id.favorSonglist));
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new MyFavorSongAdapter(getContext(),userId);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new PauseOnScrollListener(true, true, scrollListener));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without network no request is sent, and the pull is ended after 500 ms so the
                // spinner does not stay open.
                if (!checkNetToast()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                    checkNetToast();
                    return;
                }
                // A pull always restarts from page 1 and replaces the existing rows.
                isRefresh = true;
                pageNo = 1;
                loadFavorSongs(pageNo, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        scrollListener = new EndlessListScrollListener((StatusLayout) findViewById(R.id.status_container));
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                // Load-more appends, using the pageNo that the last reply already advanced.
                isRefresh = false;
                FavorSongActivity.this.loadFavorSongs(pageNo, pageSize);
            }

            @Override
            public boolean shouldLoadData() {
                // Asked before each load-more; when the answer is no, the footer's loading state
                // is cleared after 500 ms.
                if (!endReached && isNetworkAvailable()) {
                    return true;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
            }
        });
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Sends one page request, or falls back to cached data when there is no network. The
     * parameters shadow the pageNo and pageSize fields.
     */
    private void loadFavorSongs(int pageNo, int pageSize) {
        if (isNetworkAvailable()) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this,"reqQuerySongFavor mPageNo=%d,mPageSize=%d",pageNo,pageSize);
            }
            IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
            if (shenquCore != null) {
                shenquCore.requestShenquVideos(userId,pageNo,pageSize);
                // The timeout is armed or re-armed only after a request was actually sent.
                scheduleTimeout();
            }
        } else {
            boolean loaded = false;
            // Offline, both the pull spinner and the load-more footer are ended after 500 ms,
            // whether or not a cache exists.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollListener.onLoadComplete();
                    listView.onRefreshComplete();
                }
            }, 500);
            // 无网络时使用缓存的收藏列表
            if (FavorSongCache.getInstance().getSongs() != null) {
                // Cached songs go through the normal event path as a fresh first page, with result
                // 0 and isEnd false, so fillList replaces the rows and advances pageNo.
                isRefresh = true;
                onQueryShenquFavorList(0, FavorSongCache.getInstance().getSongs(), false);
                loaded = true;
            } else {
                loaded = false;
                showReload(com.ixnofen.R.drawable.icon_error, com.ixnofen.R.string.click_screen_reload);
            }
            if (loaded) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideStatus();
                    }
                }, 500);
            }
        }
    }

    /**
     * Merges one reply into the adapter: on refresh it clears the rows first, then appends the new
     * ones and ends both loading indicators. Example: with pageNo 1, isRefresh false and isEnd
     * false, the rows are appended and pageNo becomes 2. With isEnd true, pageNo stays 1 and
     * endReached blocks further load-more.
     */
    private synchronized void fillList(List<ShenquDetailMarshall> list ,boolean isEnd) {
        if (isRefresh) {
            adapter.getItems().clear();
        }

        //更新缓存信息
        FavorSongCache.getInstance().setSongs(list);

        endReached = isEnd;
        pageNo = endReached ? pageNo : pageNo + 1;

        adapter.getItems().addAll(list);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        scrollListener.onLoadComplete();
    }

    @CoreEvent(value = IShenquClient.class)
    public void onQueryShenquFavorList(int uid , List<ShenquDetailMarshall> vos, boolean isEnd) {
        Logger2.debug(this,"onQueryShenquFavorList result=%d,list=%s,isEnd=%s",uid,vos,isEnd);
        hideStatus();

        // Cancels the pending timeout so it cannot later show an error over data that did arrive.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler = null;
            timeoutRunnable = null;
        }

        if (uid != 0) {
            listView.onRefreshComplete();
            scrollListener.onLoadComplete();
            showLoadError();
        } else {
            fillList(vos, isEnd);
            // The empty tip depends on whether the list belongs to the logged-in user or to
            // someone else.
            if (ValidUtils.isNullOrEmpty(adapter.getItems())) {
                if (userId == LoginUtil.getCurrentUserId()) {
                    showNoData(0,R.string.str_shenqu__favor_empty_tip);
                } else {
                    showNoData(0,R.string.str_shenqu__favor_ta_empty_tip);
                }
            }
        }
    }

    private void showLoadError() {
        showReload();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the reload view starts again from page 1 and replaces the rows.
                pageNo = 1;
                isRefresh = true;
                refreshData();
            }
        };
    }

    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);

        // After login the list is reloaded from the first page.
        pageNo = 1;
        isRefresh = true;
        refreshData();
    }


    /**
     * Keeps a single timeout per activity. The first call creates the handler and runnable; later
     * calls remove the pending runnable before posting it again, so only the newest request's six
     * seconds count.
     */
    private void scheduleTimeout() {

        if (handler == null) {
            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    hideStatus();
                    scrollListener.onLoadComplete();
                    listView.onRefreshComplete();
                    // On timeout the error view appears only when no rows are shown; rows already
                    // loaded stay visible.
                    if (adapter.getItems().isEmpty()) {
                        showLoadError();
                    }
                }
            };
        } else {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler.postDelayed(timeoutRunnable, 6000);
    }

    /**
     * 添加至收藏列表
     */
    @CoreEvent(value = IShenquClient.class)
    public void onAddShenquFavor(int result ,long songId) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this,"onAddShenquFavor");
        }
        // Result 0 means the add succeeded, and the whole list is then reloaded from page 1.
        if (result == 0) {
            //刷新
            pageNo = 1;
            isRefresh = true;
            refreshData();
        }
    }

    /**
     * 移除收藏列表
     */
    @CoreEvent(value = IShenquClient.class)
    public void onCancelShenquFavor(int result ,long songId) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this,"onCancelShenquFavor");
        }
        // On a successful removal the list is reloaded from page 1, so the removed song
        // disappears.
        if (result == 0) {
            //刷新
            pageNo = 1;
            isRefresh = true;
            refreshData();
        }
    }

    /**
     * Shows the loading view, then loads the current pageNo, so callers must set pageNo and
     * isRefresh first.
     */
    private void refreshData(){
        showLoading();
        loadFavorSongs(pageNo, pageSize);
    }

}
