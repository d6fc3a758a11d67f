/*
 * Shows the fan ranking for one anchor in a pull-to-refresh list, with the viewer's own rank shown
 * above it when they are a fan. Pull-down and the endless-scroll listener both drive
 * requestFansList through the shared page, isRefresh and reachedEnd fields. Each request arms a
 * timeout that ends the loading indicators and offers a reload. Results come back as core events:
 * onAnchorFansList fills the adapter through applyFansList and cancels the timeout, while
 * onMyFansListInfo fills the rank panel.
 */
package com.yy.mobile.ui.profile.anchor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.channel.sendheart.LevelHelp;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.truelove.TrueLoveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnchorFansListActivity extends BaseActivity {
    /**
     * Extra and saved-state key for the anchor uid; 0 is used when the extra is absent.
     */
    public static final String anchorUidKey = "anchor_uid";

    private Bundle savedState;
    private PullToRefreshListView listView;
    private AnchorFansListAdapter adapter;
    private long anchorId = 0;
    /**
     * 1-based page number for the next queryFansList call; reset to 1 on pull-down and incremented
     * before each load-more.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set once a page comes back shorter than the page size, or empty after earlier rows; it then
     * stops further load-more requests until the next pull-down.
     */
    private boolean reachedEnd = false;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    private View positionLayout;
    private RecycleImageView levelIcon;
    private TextView intimacyText;
    private TextView rankText;
    private EndlessListScrollListener scrollListener;
    /**
     * True for the first page and for pull-down, false for load-more; applyFansList clears the
     * rows only when it is true.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        setContentView(R.layout.layout_anchor_fans_list);
        // A recreated activity takes the uid from its saved state, written by onSaveInstanceState,
        // rather than from the intent.
        if (savedState != null) {
            anchorId = savedState.getLong(anchorUidKey);
        } else {
            anchorId = getIntent().getLongExtra(anchorUidKey, 0);
        }
        if (!Logger2.isLoggable()) {
            Logger2.debug("zmk", "AnchorFansListActivity anchorId=" + anchorId);
        }
        positionLayout = this.findViewById(R.id.layout_position);
        levelIcon = (RecycleImageView) this.findViewById(R.id.my_qinmidu_lv);
        intimacyText = (TextView) this.findViewById(R.id.my_qinmidu);
        rankText = (TextView) this.findViewById(R.id.my_rank);


        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnchorFansListActivity.this.finish();
            }
        });
        titleBar.setTitlte("粉丝排行榜");
        listView = (PullToRefreshListView) findViewById(R.id.anchor_fans_list_view);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);

        ArrayList<Map<String, String>> fansList = new ArrayList<Map<String, String>>();
        adapter = new AnchorFansListAdapter(this, fansList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network nothing is requested, and the spinner is closed after 500 ms
                // instead.
                if (!checkNetToast()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 500);
                    return;
                }
                isRefresh = true;
                page = 1;
                reachedEnd = false;
                // A pull-down resets paging and refreshes both the viewer's own rank and the first
                // page.
                CoreManager.getCore(IArtistCore.class).requestMyFansListInfo(LoginUtil.getCurrentUserId(), anchorId);

                requestFansList();
            }

            // Left empty; the list mode only allows pulling from the start, and paging is handled
            // by the scroll listener.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        scrollListener = new EndlessListScrollListener((StatusLayout) findViewById(R.id.status_container));
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Moves to the next page and marks the load as an append, so applyFansList keeps
                // the existing rows.
                isRefresh = false;
                page++;
                requestFansList();
            }

            @Override
            public boolean shouldLoadData() {
                // At the end of the list or when offline no request is made, and the load
                // indicator is closed after 500 ms.
                if (reachedEnd || !isNetworkAvailable()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                }
                return true;
            }

        });
        listView.setOnScrollListener(scrollListener);

        // Initial load: the viewer's rank and page 1 of the fans list.
        CoreManager.getCore(IArtistCore.class).requestMyFansListInfo(LoginUtil.getCurrentUserId(), anchorId);
        requestFansList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(anchorUidKey, anchorId);
    }

    private void requestFansList() {
        CoreManager.getCore(IArtistCore.class).queryFansList(anchorId, page, pageSize);
        scheduleLoadTimeout();
    }

    // Shows a reload state if the fans list does not arrive in time
    private void scheduleLoadTimeout() {
        // The handler and runnable are built once and reused; a later call removes the pending run
        // before posting again, so only the latest request's timeout can fire.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    hideStatus();
                    scrollListener.onLoadComplete();
                    listView.onRefreshComplete();
                    if (adapter.getFansList().isEmpty()) {
                        // The fallback appears only when the adapter holds no rows; a login prompt
                        // replaces the error icon for an invalid account.
                        if (LoginUtil.isAccountValid()) {
                            showReload(com.ixnofen.R.drawable.icon_error, com.ixnofen.R.string.click_screen_reload);
                        } else {
                            showReload(com.ixnofen.R.drawable.icon_neirongkong, R.string.click_login);
                        }
                    }
                }
            };
        } else {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        // Logged-in users wait 6000 ms for a reply; otherwise the timeout runs at once, ending the
        // indicators and showing the empty state straight away.
        if (isLogined()) {
            timeoutHandler.postDelayed(timeoutRunnable, 6000);
        } else {
            timeoutRunnable.run();
        }
    }

    private synchronized void applyFansList(List<Map<String, String>> fansList) {
        // Pull-down and first-page replies replace the rows; load-more replies are appended after
        // them.
        if (isRefresh) {
            adapter.getFansList().clear();
        }

        adapter.setAnchorUid(anchorId);
        adapter.getFansList().addAll(fansList);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        scrollListener.onLoadComplete();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload tap shows the loading view only when a network exists, but still
                // sends the request so its timeout can restore the reload state.
                if (isLogined()) {
                    if (isNetworkAvailable()) {
                        showLoading();
                    }
                    requestFansList();
                } else {
                    showLoginDialog();
                }
            }
        };
    }

    @CoreEvent(IArtistClient.class)
    public void onMyFansListInfo(int result, long uid, long anchorUid, Map<String, String> myFansInfo, int totalCount) {
        if (!Logger2.isLoggable()) {
            Logger2.debug("zmk", "AnchorFansListActivity onMyFansListInfo result=" + result);
        }
        // The panel is shown only for a successful reply about the current viewer and this anchor,
        // when the viewer is not the anchor and isfans is "1"; any other reply hides it.
        if (LoginUtil.getCurrentUserId() == uid && anchorId == anchorUid && result == 0 && LoginUtil.getCurrentUserId() != anchorId
                && (myFansInfo.get("isfans") != null && myFansInfo.get("isfans").equals("1"))) {
            if (myFansInfo.get("lv") != null && levelIcon != null) {
                int level = Integer.parseInt(myFansInfo.get("lv").toString());
                // Fans with a true-love link to this anchor get the true-love level icon; others
                // get the intimacy level icon for the same level.
                if (TrueLoveInfo.MyTrueLoveInfo.hasTrueLove(new Uint32(anchorUid))) {
                    ImageLoader.load(LevelHelp.getTrueLoveLevelIcon(level), levelIcon, ImageOptions.getDefaultOptions());
                } else {
                    ImageLoader.load(LevelHelp.getQinmiduIcon(level), levelIcon, ImageOptions.getDefaultOptions());
                }
            }

            if (myFansInfo.get("qinmidu") != null && intimacyText != null) {
                intimacyText.setText(myFansInfo.get("qinmidu").toString());
            }
            if (!StringUtils3.isEmpty(myFansInfo.get("id")) && rankText != null) {
                // The id value is the viewer's rank. Negatives show as 0, and a rank above a
                // positive totalCount is capped, so id 150 with totalCount 100 shows "100+".
                int sort = Integer.parseInt(myFansInfo.get("id"));
                if (sort <= 0) {
                    sort = 0;
                }
                if (sort > totalCount && totalCount > 0) {
                    rankText.setText(totalCount + "+");
                } else {
                    rankText.setText(sort + "");
                }
            }

            positionLayout.setVisibility(View.VISIBLE);
        } else {
            positionLayout.setVisibility(View.GONE);
        }

    }

    @CoreEvent(IArtistClient.class)
    public void onAnchorFansList(int result, long anchorUid, List<Map<String, String>> fansList, int totalCount, int pageSize) {
        if (!Logger2.isLoggable()) {
            Logger2.debug("zmk", "AnchorFansListActivity onAnchorFansList result=" + result);
        }
        // Replies for a different anchor are ignored and leave the timeout running.
        if (anchorId != anchorUid) {
            return;
        }
        hideStatus();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            // Nulling both makes the next requestFansList create a fresh handler and runnable.
            timeoutHandler = null;
            timeoutRunnable = null;
        }
        // With the timeout gone, every reply ends the pull-down and load-more indicators itself.
        listView.onRefreshComplete();
        scrollListener.onLoadComplete();
        if (result == 0) {
            // An empty later page after rows were shown marks the end and keeps the rows. Any
            // other empty list shows the no-fans state.
            if (ValidUtils.isEmpty(fansList)) {
                if (!isRefresh && !adapter.getFansList().isEmpty()) {
                    reachedEnd = true;
                } else {
                    showNoData(0, R.string.str_no_fans);
                }
            } else {
                // pageSize here is the reply's value, not the field; for example, 13 rows against
                // a page size of 20 marks the last page.
                if (fansList.size() < pageSize) {
                    reachedEnd = true;
                }
                applyFansList(fansList);
            }
        } else {
            // A failed query shows the reload state regardless of how many rows are already
            // listed.
            showReload(com.ixnofen.R.drawable.icon_error, com.ixnofen.R.string.click_screen_reload);
        }
    }
}
