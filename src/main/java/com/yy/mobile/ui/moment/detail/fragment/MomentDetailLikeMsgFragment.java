/*
 * Shows the paged list of likes for one moment (tab type 2), one row per entry with a portrait,
 * name, elapsed time and an optional verification badge. Pages are requested from the moment core
 * with the last item's id and timestamp as a cursor, and the returned request id is kept so only
 * the matching onQueryMomentDetailListRsp event is applied. The parent detail fragment's tab-data
 * callback drives endless loading: when the last row nears the screen bottom the next page is
 * queried, and hasMore blocks further requests until a response arrives. A successful like resets
 * the cursor and sets the core's moment-open flag so the refetched first page replaces the list.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.moment.detail.MomentDetailFragment;
import com.yy.mobile.ui.moment.msgParser.MomentLayoutManager;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

public class MomentDetailLikeMsgFragment extends PagerFragment {

    /**
     * Package-private so the listener in onCreateView and handleListResult can add and remove
     * footers on it.
     */
    ReMeasureListView commentList;
    private MomentCommentAdapter adapter;
    private boolean loaded = false;
    private boolean visible = false;
    /**
     * Id returned by the core for the latest page request; responses carrying any other id are
     * ignored.
     */
    private String requestId;
    /**
     * Paging cursor: timestamp of the last loaded item, 0 for the first page.
     */
    private long lastTimeStamp = 0;
    /**
     * Paging cursor: mid of the last loaded item, "0" for the first page.
     */
    private String lastId = "0";
    /**
     * Page size sent with every request; also the threshold for showing the loading footer and for
     * deciding a page was the last one.
     */
    private static final int pageSize = 20;
    private View footerView;
    private View headerView;
    private View contentView;
    private StatusLayout statusLayout;
    /**
     * Tab the detail screen currently shows, kept up to date by MomentBodyListTabPosition;
     * responses for other tabs are dropped unless refreshing.
     */
    private int tabPosition = 0;
    /**
     * True from a successful like until the next handled response, letting that response through
     * even when hidden or on another tab.
     */
    private boolean refreshing;
    protected MomentInfo momentInfo;
    private View loadingMoreView;
    private EndlessListScrollListener scrollListener;
    /**
     * Whether loadingMoreView is attached, so it is added at most once until handleListResult
     * swaps it for the end footer.
     */
    private boolean footerAdded = false;
    private MomentDetailFragment parentFragment;
    /**
     * Set true on every list response and false once a scroll-triggered request is sent, so only
     * one next-page request is pending at a time.
     */
    private boolean hasMore;

    public static MomentDetailLikeMsgFragment newInstance(Bundle bundle) {
        MomentDetailLikeMsgFragment fragment = new MomentDetailLikeMsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a MomentInfo under this key; its mid is read on the next
        // statement.
        momentInfo = (MomentInfo) getArguments().getSerializable("bundle_data_moment_info");
        // Taken from a static accessor and may be null, in which case no endless-loading listener
        // is registered.
        parentFragment = MomentDetailFragment.getInstance();
        // Broadcasts tab position 2 for this moment on the main thread; MomentBodyListTabPosition
        // handlers whose mid matches store it as tabPosition.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMomentClient.class, "MomentBodyListTabPosition",
                2, momentInfo.mid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_moment_comment, container, false);
        footerView = inflater.inflate(com.ixnofen.R.layout.item_home_footer, null, false);
        loadingMoreView = LayoutInflater.from(getContext()).inflate(R.layout.moment_layout_loading_more, null);
        initListView(contentView);
        if (!ValidUtils.isNull(momentInfo)) {
            // First page: cursor "0"/0, size 20, type 2, with the loading status shown until a
            // response arrives.
            queryMomentDetailList(momentInfo.mid, lastId, lastTimeStamp, pageSize, 2);
            showMomentTabLoading(contentView);
        } else {
            showReload();
        }
        // Full display height, used below as the screen bottom when measuring how far the last row
        // is from it.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        if (parentFragment != null) {
            parentFragment.setOnLoadTabDataListener(new MomentDetailFragment.OnLoadTabDataListener() {
                @Override
                public void loadTabData(String midStr, String lastIdStr, long lastTimeStampStr, int pageSizeInt, int typeInt) {
                    Logger2.info(this, "mid is " + midStr + "lastID is " + lastIdStr + "lastTimeStamp is" +
                                    " " + lastTimeStampStr + "size is" +
                                    " " + pageSizeInt + "type is " + typeInt,
                            new Object[0]);
                    // Skips the check until at least two items are loaded and the list has laid
                    // out a first child.
                    if (adapter == null || adapter.getCount() <= 1 || commentList == null || commentList.getChildAt(0) == null) {
                        return;
                    }
                    // The first visible row's height serves as the height of every row in the
                    // distance test below.
                    final int height = commentList.getChildAt(0).getHeight();
                    // The loading footer is added only when exactly one full page of 20 items is
                    // loaded.
                    if (adapter.getCount() == pageSize && hasMore && !footerAdded) {
                        commentList.addFooterView(loadingMoreView);
                        footerAdded = true;
                    }
                    final int[] lastItemLocation = new int[2];
                    // getChildAt indexes visible children, not adapter positions; if no child
                    // exists at that index the location stays {0, 0}.
                    if (commentList.getChildAt(adapter.getCount() - 1) != null) {
                        commentList.getChildAt(adapter.getCount() - 1).getLocationOnScreen(lastItemLocation);
                    }
                    final int lastItemTop = lastItemLocation[1];
                    // Request the next page once the last item comes close to the bottom of the screen
                    if ((metrics.heightPixels - lastItemTop >= height) && (metrics.heightPixels - lastItemTop < 2.5 * height) && hasMore) {
                        queryMomentDetailList(momentInfo.mid, lastId, lastTimeStamp, pageSize, 2);
                        // Cleared so repeated callbacks before the response arrives cannot send
                        // the same page again.
                        hasMore = false;
                    }
                }
            });
        }
        return contentView;
    }

    private void initListView(View view) {
        commentList = (ReMeasureListView) view.findViewById(R.id.comment_list);
        adapter = new MomentCommentAdapter(getActivity());
        // Adding a footer before setAdapter makes the list wrap the adapter with header/footer
        // support, so footers can be added and removed later; the footer itself is removed right
        // away.
        commentList.addFooterView(footerView);
        commentList.setAdapter(adapter);
        commentList.removeFooterView(footerView);
        adapter.notifyDataSetChanged();
    }

    public void queryMomentDetailList(String mid, String lastId, long timestamp, int pageSize, int tabCatogory) {
        // The core returns an id for the request; the page arrives later through
        // onQueryMomentDetailListRsp or MomentDetailListReqError.
        requestId = CoreManager.getCore(IMomentCore.class).generateMomentId(mid, lastId, timestamp, pageSize, tabCatogory);
    }

    @CoreEvent(value = IMomentClient.class)
    public void onAddLikeMomentRsp(int result, String uid) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "onAddLikeMomentRsp " + result, new Object[0]);
        }
        // On success the cursor is reset and the moment-open flag set before querying, so
        // handleListResult clears the list and reloads from the first page.
        if (result == 0 && momentInfo != null) {
            refreshing = true;
            lastTimeStamp = 0;
            lastId = "0";
            CoreManager.getCore(IMomentCore.class).setMomentOpen(true);
            queryMomentDetailList(momentInfo.mid, lastId, lastTimeStamp, pageSize, 2);
            CoreManager.getCore(IMomentCore.class).deleteMoment(momentInfo.mid);
        } else {
            refreshing = false;
        }
    }

    @CoreEvent(value = IMomentClient.class)
    public void MomentDetailListReqError(EntError entError) {
        Logger2.error(this, "==MomentDetailListReqError==", new Object[0]);
        // An error only falls back to the reload view when nothing is shown; loaded items stay
        // visible.
        refreshing = false;
        if (adapter.getCount() == 0) {
            Logger2.error(this, " == MomentDetailListReqError showDataLoadFail() == ", new Object[0]);
            showReload();
        }
    }

    @CoreEvent(value = IMomentClient.class)
    public void MomentBodyListTabPosition(int postion, String mid) {
        // momentInfo must be set here; events for other moments are ignored.
        if (mid != null && mid.equals(momentInfo.mid)) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "MomentBodyListTabPosition postion = " + postion, new Object[0]);
            }
            tabPosition = postion;
        }
    }

    @CoreEvent(value = IMomentClient.class)
    public void onQueryMomentDetailListRsp(int result, int type, List<MomentInfo> momentInfo, String reqId) {
        // Set before the request-id check, so any list response re-enables scroll-triggered
        // loading.
        hasMore = true;
        if (!ValidUtils.isBlank(requestId) && requestId.equals(reqId)) {
            Logger2.info(this, "onQueryMomentDetailListRsp result = " + result + " type = " + type + " mTabPosition = " + tabPosition + " momentInfo = " + momentInfo, new Object[0]);
            if (!ValidUtils.isEmpty(momentInfo)) {
                Logger2.info(this, "momentInfo.size = " + momentInfo.size(), new Object[0]);
            }
            // Hidden and on another tab, a response is applied only while refreshing;
            // handleListResult then clears refreshing, so the next condition fails and the list is
            // not handled twice.
            if (refreshing && isHidden() && tabPosition != type) {
                handleListResult(result, momentInfo);
            }
            // Otherwise a response is applied when this fragment is visible and its tab matches,
            // or whenever a refresh is pending.
            if ((!isHidden() || refreshing) && (tabPosition == type || refreshing)) {
                handleListResult(result, momentInfo);
            }
        }
    }

    private void handleListResult(int result, List<MomentInfo> momentInfo) {
        hideStatus();
        // Removes the end footer before deciding which footer the new result needs.
        if (footerView != null && commentList.getFooterViewsCount() > 0 && commentList.getAdapter() != null) {
            commentList.removeFooterView(footerView);
        }
        if (result == 0) {
            if (!ValidUtils.isEmpty(momentInfo)) {
                // The last item of the page becomes the cursor for the next request.
                lastTimeStamp = momentInfo.get(momentInfo.size() - 1).timeStamp;
                lastId = momentInfo.get(momentInfo.size() - 1).mid;
                // While the core's moment-open flag is set, this page replaces the current items
                // instead of being appended. The flag is then cleared for later pages.
                if (CoreManager.getCore(IMomentCore.class).isMomentOpen()) {
                    adapter.clearData();
                    CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
                }
                adapter.appendData(momentInfo);
                // Example: a page of 13 items is below 20, so the loading footer is replaced with
                // the end footer and no further page is expected.
                if (momentInfo.size() < pageSize && footerView != null) {
                    commentList.removeFooterView(loadingMoreView);
                    commentList.addFooterView(footerView);
                    footerAdded = false;
                }
            } else {
                // An empty successful page shows the no-data message if the list is empty,
                // otherwise marks the end of the list.
                if (adapter.getCount() == 0) {
                    showNoMomentTabData(getString(com.ixnofen.R.string.moment_tab_no_like_data));
                } else {
                    if (footerView != null) {
                        commentList.removeFooterView(loadingMoreView);
                        commentList.addFooterView(footerView);
                        footerAdded = false;
                    }
                }
            }
        } else {
            // Failed pages keep existing items and show the reload view only for an empty list.
            if (adapter.getCount() == 0) {
                showReload();
            }
        }
        // Cleared after every handled result, ending any refresh started by a like.
        refreshing = false;
    }

    public void showReload() {
        showMomentTabReload();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ValidUtils.isNull(momentInfo)) {
                    showMomentTabLoading(contentView);
                    queryMomentDetailList(momentInfo.mid, lastId, lastTimeStamp, pageSize, tabPosition);
                }
            }
        };
    }

    /**
     * Adapter over an in-memory list that only grows through appendData or is emptied by
     * clearData; both notify the list.
     */
    private class MomentCommentAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<MomentInfo> items = new ArrayList<>();
        private Context context;

        @Override
        public Object getItem(int i) {
            return getMomentInfo(i);
        }

        public MomentCommentAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void appendData(List<MomentInfo> allData) {
            this.items.addAll(allData);
            notifyDataSetChanged();
        }

        public void clearData() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public MomentInfo getMomentInfo(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, so they change when items are cleared or reordered.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            MomentInfo momentInfo = getMomentInfo(i);
            // New rows get a holder stored as the view tag; recycled rows reuse it and are rebound
            // with the current item.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_moment_like, null);
                MomentListItemmomentViewHolder momentListItemmomentViewHolder = new MomentListItemmomentViewHolder();
                momentListItemmomentViewHolder.itemLayout = convertView.findViewById(R.id.rl_moment_item);
                momentListItemmomentViewHolder.portrait = (CircleImageView) convertView.findViewById(R.id.moment_portrait);
                momentListItemmomentViewHolder.nameView = (TextView) convertView.findViewById(R.id.moment_name);
                momentListItemmomentViewHolder.timeView = (TextView) convertView.findViewById(R.id.moment_time);
                com.yy.mobile.image.ImageOptions options = ImageOptions.defaultOptions();

                ImageLoader.loadImage(momentInfo.icon,
                        momentListItemmomentViewHolder.portrait, options, com.ixnofen.R.drawable.default_portrait);
                momentListItemmomentViewHolder.nameView.setText(momentInfo.name);
                momentListItemmomentViewHolder.timeView.setText(MomentLayoutManager.formatTimeAgo(momentInfo.timeStamp));
                // Listeners capture this position's MomentInfo; a newly inflated row opens the
                // profile through NavigationUtils.toMeProfile.
                momentListItemmomentViewHolder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                                LoginUtil.getCurrentUserId(), "50501", "0013");
                        NavigationUtils.toMeProfile(getContext(), momentInfo.uid);
                    }
                });
                momentListItemmomentViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                                LoginUtil.getCurrentUserId(), "50501", "0013");
                        NavigationUtils.toMeProfile(getContext(), momentInfo.uid);
                    }
                });
                momentListItemmomentViewHolder.authIcon = (RecycleImageView) convertView.findViewById(R.id.img_auth_v_big);
                convertView.setTag(momentListItemmomentViewHolder);
            } else {
                MomentListItemmomentViewHolder holder = (MomentListItemmomentViewHolder) convertView.getTag();
                com.yy.mobile.image.ImageOptions options = ImageOptions.defaultOptions();
                ImageLoader.loadImage(momentInfo.icon,
                        holder.portrait, options, com.ixnofen.R.drawable.default_portrait);
                holder.nameView.setText(momentInfo.name);
                holder.timeView.setText(MomentLayoutManager.formatTimeAgo(momentInfo.timeStamp));
                // Recycled rows replace their listeners and open the profile through
                // openUserProfile instead.
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                                LoginUtil.getCurrentUserId(), "50501", "0013");
                        openUserProfile(momentInfo.uid);
                    }
                });
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                                LoginUtil.getCurrentUserId(), "50501", "0013");
                        openUserProfile(momentInfo.uid);
                    }
                });
            }

            // Identity 1 and 2 each load a different badge drawable; any other value hides the
            // badge, so recycled rows never keep a stale one.
            RecycleImageView authIcon = ((MomentListItemmomentViewHolder) convertView.getTag()).authIcon;
            if (momentInfo.identity == 1) {
                ImageLoader.loadImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_1, authIcon, ImageOptions.defaultOptions());
                authIcon.setVisibility(View.VISIBLE);
            } else if (momentInfo.identity == 2) {
                ImageLoader.loadImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_10, authIcon, ImageOptions.defaultOptions());
                authIcon.setVisibility(View.VISIBLE);
            } else {
                authIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        public void openUserProfile(long uid) {
            // The adapter's context must implement IDialogBaseActivity; the person page opens only
            // when the lookup returns a non-null user.
            ShenquPersonInfoHandler.newInstance().requestEntUserInfo((IDialogBaseActivity) context, false, uid, new ShenquPersonInfoHandlerApi.EntInfoListener() {

                @Override
                public void onRetrieve(EntUserInfo userInfo) {
                    if (userInfo != null) {
                        NavigationUtils.toPersonPage(getActivity(), userInfo.uid);
                    }
                }
            });
        }


        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        public class MomentListItemmomentViewHolder {
            public View itemLayout;
            public CircleImageView portrait;
            public TextView nameView;
            public TextView timeView;
            public RecycleImageView authIcon;
        }
    }
}
