/*
 * Shows a paged, pull-to-refresh list of upcoming live-show previews and lets a logged-in user
 * reserve, cancel or share each one. Requests go to ILiveCore with a ten-second timeout task, and
 * results come back through @CoreEvent callbacks: onPreviewInfo fills PreviewAdapter, then asks
 * the core for the user's reservation states. The core also holds the index of the one expanded
 * row, which getView reads on every bind and a row tap changes. A reservation tap disables its
 * button until onReservationProgramResult updates the item. Login, logout and kick-off events
 * re-query or clear the follow flags.
 */
package com.yy.mobile.ui.home.navto;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.mobilelive.ShareComponentConfig;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.SpeItemInfo;
import com.garvato.core.share.IShareInfoCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewFragment extends PagerFragment implements IRefreshToHead {

    /**
     * Bundle key under which newInstance stores the row to expand and onCreate reads it back.
     */
    public static final String expandIdKey = "key_expand_id";
    public static String defaultShareText = "这个YY直播有点意思！千万别点错！";
    /**
     * Fallback share text with three placeholders, used when the share-info core returns an empty
     * template. sharePreview fills them by plain string replacement.
     */
    private static String shareTemplate = "《${objectTitle}》将在${startTime}准时开播！${shareWord}";
    
    private PullToRefreshListView refreshListView;
    private EndlessListScrollListener endlessScrollListener;
    private PreviewAdapter previewAdapter;

    private boolean firstLoad;
    /**
     * One-based page counter. loadFirstPage resets it and loadNextPage increments it before each
     * request.
     */
    private int page = 1;
    private final int firstPage = 1;
    /**
     * Holds the event id of every preview loaded so far, across pages, and is cleared only when a
     * first-page result arrives. Reservation checks send this list, and reservation results are
     * ignored for events not in it.
     */
    private List<Integer> followedEventIds = new ArrayList<Integer>();
    private boolean hasMore = false;
    /**
     * Row index to expand after the first successful load. It stays -1 when no argument is given,
     * and -100 switches the fragment to the all-preview request.
     */
    private int expandId = -1;
    /**
     * Placeholder thumbnail height in pixels. computeThumbHeight overwrites it in onCreateView
     * before any row is created.
     */
    private int thumbHeight = 405;
    private SimpleDateFormat dateFormat = DateFormatUtil.getFormat("MM月dd日 H:mm");
    private boolean isAllPreview = false;
    /**
     * Set between onPause and onResume. Used only to suppress the push-permission dialog after a
     * reservation while the fragment is not in the foreground.
     */
    private boolean paused = false;

    /**
     * Builds the fragment with its expand index in the arguments Bundle so the value survives
     * fragment re-creation.
     */
    public static PreviewFragment newInstance(int id) {
        PreviewFragment previewFragment = new PreviewFragment();

        Bundle arg = new Bundle();
        arg.putInt(expandIdKey, id);
        previewFragment.setArguments(arg);

        return previewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the next successful result as the first, so onPreviewInfo applies expandId exactly
        // once.
        firstLoad = true;

        Bundle bundle = getArguments();
        if (bundle != null) {
            expandId = bundle.getInt(expandIdKey, -1);
            // With -100 every later request uses requestAllPreview instead of the paged request,
            // while the page counter still advances.
            isAllPreview = (expandId == -100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_living_preview, container, false);
        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.living_pre_list_view);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        // Must run before the adapter creates any row, because createViewHolder sizes each
        // thumbnail from thumbHeight.
        computeThumbHeight();
        previewAdapter = new PreviewAdapter(getActivity());
        refreshListView.setAdapter(previewAdapter);
        // Uses a transparent selector so tapping a row does not paint the default list highlight.
        refreshListView.getRefreshableView().setSelector(com.ixnofen.R.drawable.transparent);

        endlessScrollListener = new EndlessListScrollListener((StatusLayout)contentView.findViewById(R.id.living_pre_container));
        // Asks the endless listener to request more data when the user scrolls within three rows
        // of the end.
        endlessScrollListener.setLoadThreshold(3);
        endlessScrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // On a network failure the listener and pull indicator are reset at once, so the
                // list is not left in a loading state.
                if (checkNetToast()) {
                    loadNextPage();
                } else {
                    endlessScrollListener.reset();
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public boolean shouldLoadData() {
                return checkNetToast() && hasMore == false;
            }
        });
        refreshListView.setOnScrollListener(endlessScrollListener);

        // Shows the loading status, then sends the first request. onPreviewInfo or the timeout
        // task later replaces the status.
        showLoading(contentView);
        loadFirstPage();

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the pager settles on this page. An empty list is reloaded only when the network
     * is available, which covers a first load that failed while the page was off screen.
     */
    @Override
    public void onPageScrollComplete(int state) {
        super.onPageScrollComplete(state);
        if (previewAdapter != null && previewAdapter.getCount() == 0 && isNetworkAvailable()) {
            loadFirstPage();
        }
    }

    /**
     * Posts the timeout before sending, so a reply that never arrives still ends the loading UI
     * after ten seconds. Each call posts another copy, and removeCallbacks in onPreviewInfo clears
     * all pending copies.
     */
    private void requestPreviewList() {
        getHandler().postDelayed(loadTimeoutTask, 10000);
        if (isAllPreview)
            CoreFactory.getCore(ILiveCore.class).requestAllPreview();
        else
            CoreFactory.getCore(ILiveCore.class).requestPreviewInfo(page);
    }

    /**
     * The page is reset before the request so the result's cookie matches firstPage and
     * onPreviewInfo replaces the list instead of appending.
     */
    private void loadFirstPage() {
        page = firstPage;
        requestPreviewList();
    }

    private void loadNextPage() {
        page++;
        requestPreviewList();
    }

    /**
     * Null checks allow the timeout to fire even if the views were never created.
     */
    private void finishLoading() {
        if (refreshListView != null)
            refreshListView.onRefreshComplete();
        
        if (endlessScrollListener != null)
            endlessScrollListener.reset();
    }

    /**
     * Builds a ShareRequest from the preview and opens the share sheet. The title and body come
     * from texts that can be set through the share-info core, each with a built-in fallback, and
     * the link is the share URL prefix plus the preview id and the uploader uid.
     */
    public void sharePreview(final SpeItemInfo info) {
        final ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if (shareApi == null) {
            Logger2.error("share", "shareapi is null");
            return;
        }
        final String shareUrl = UriProvider.shareUrlPrefix + info.id + ".html?u=" + info.uid;
        final ShareRequest shareRequest = new ShareRequest();
        // An empty title gives a fixed title and the default share text, skipping the templates.
        final String objectTitle = info == null ? "" : info.title;
        //标题
        String title = CoreFactory.getCore(IShareInfoCore.class).getShareText(3, 1, 2);
        if (StringUtils2.isEmpty(title)) {
            // A blank configured title falls back to the bare placeholder, so the preview's own
            // title becomes the share title.
            title = "${objectTitle}";
        }
        if (StringUtils2.isEmpty(objectTitle)) {
            shareRequest.title = "吃瓜小视频";
        } else {
            shareRequest.title = title.replace("${objectTitle}", objectTitle);
        }
        //分享模板
        String share_template = CoreFactory.getCore(IShareInfoCore.class).getShareText(3, 1, 4);
        if (StringUtils2.isEmpty(share_template)) {
            share_template = shareTemplate;
        }

        String shareContent;
        if (StringUtils2.isEmpty(objectTitle)) {
            shareContent = defaultShareText;
        }else {
            //默认分享语
            String defaultShare = CoreFactory.getCore(IShareInfoCore.class).getShareText(3, 1, 0);
            if (StringUtils2.isEmpty(defaultShare)) {
                defaultShare = "吃瓜小视频，看跳舞，上吃瓜";
            }

            //开播时间
            String strStartTime = "";
            try {
                // The start time is formatted with the fragment's MM-dd H:mm pattern. Any failure
                // is logged and leaves an empty time in the text.
                strStartTime = info == null ? "" : dateFormat.format(info.timeStart);
            }catch (Throwable e){
                Logger2.error(this,"convert to date error e=" + e);
            }

            // Each placeholder is replaced in turn. For example, a template of "${objectTitle} at
            // ${startTime}" with title "Dance" becomes "Dance at " followed by the formatted time.
            shareContent = share_template.replace("${objectTitle}", objectTitle)
                    .replace("${shareWord}", defaultShare)
                    .replace("${startTime}", strStartTime);
        }

        // Captured in a final local so the platform callback below can reuse the built text.
        final String finalText = shareContent;
        shareRequest.text = shareContent;
        shareRequest.context = this.getContext();
        shareRequest.showText = true;
        shareRequest.imageUrl = info.thumb;
        shareRequest.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
        shareRequest.url = shareUrl;
        shareRequest.titleUrl = shareUrl;
        // With no thumbnail URL, a bundled logo bitmap is decoded and sent as image data instead.
        if (StringUtils2.isEmpty(shareRequest.imageUrl)) {
            Logger2.info(this, "no imageurl, use default.");
            shareRequest.imageData = BitmapFactory.decodeResource(this.getResources(), com.ixnofen.R.drawable.yy_bear_logo);
        }

        // Copying the link reports the copy channel code through the same share-click statistic
        // used for the platforms.
        shareRequest.copyClickListener = new BaseCopyClickListener(){
            @Override
            public String makeCopyText() {
                return shareUrl;
            }
            @Override
            public void onClick(View view){
                super.onClick(view);
                shareChannelCode = "06";
                ShareComponentConfig.reportShareClick(shareChannelCode, 11);
            }
        };
        
        // Runs per chosen platform. It rewrites the text for Sina Weibo, with a configurable
        // prefix and a trailing mention, and sets the title to the share text for WeChat Moments.
        // For each platform matched here it records a channel code in shareChannelCode before
        // reporting the click.
        final BaseShareContentCustomizeCallback shareCallback = new BaseShareContentCustomizeCallback() {
            @Override
            public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
                String platformName = "";
                if (platform.getName() != null) {
                    platformName = platform.getName();
                }
                Logger2.info(this, "platformName=" + platformName);
                // Platform names are compared with the names ShareApi reports for Weibo and
                // WeChat, and with literal strings for QZone and QQ. An unmatched name keeps the
                // previous channel code.
                if (platformName.equals(shareApi.getSinaWeiboName())) {
                    //新浪微博定制内容
                    String sina_template = CoreFactory.getCore(IShareInfoCore.class).getShareText(3, 1, 1);
                    if (StringUtils2.isEmpty(sina_template)) {
                        sina_template = "#吃瓜小视频#";
                    }
                    String sinaText = sina_template + finalText + " @YY直播";
                    paramsToShare.setText(sinaText);
                    shareChannelCode = "00";
                    
                }else if (platformName.equals(shareApi.getWechatMomentsName())) {
                    //微信朋友圈
                    paramsToShare.setTitle(finalText);
                    shareChannelCode = "02";
                } else if ("QZone".equals(platformName)) {
                    shareChannelCode = "05";
                } else if ("QQ".equals(platformName)) {
                    shareChannelCode = "04";
                } else if (platformName.equals(shareApi.getWechatName())) {
                    shareChannelCode = "01";
                }
                ShareComponentConfig.reportShareClick(shareChannelCode, 11);
                return false;
            }
        };

        //分享平台
        BasePlatformActionListener platformOption = new BasePlatformActionListener(){
            @Override
            public void onComplete(BasePlatform platform, int action, HashMap<String, Object> res) {
                // Success is reported with whatever channel code was last stored in the shared
                // field, which the onShare callback or the copy listener set for this share.
                ShareComponentConfig.reportShareSuccess(shareChannelCode, 11);
            }

            @Override
            public void onError(BasePlatform platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(BasePlatform platform, int action) {
            }
        };
        shareApi.showShare(getContext(), shareRequest, shareCallback, platformOption);
    }

    /**
     * Shared between the copy listener and both share callbacks, and kept across shares because it
     * is an instance field.
     */
    String shareChannelCode = "00";

    /**
     * Caches the child views of one detail row (view type 0) so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        View container;
        RelativeLayout topLayout;
        TextView followButton;
        TextView infoText;
        TextView titleText;
        TextView titleTagText;
        RelativeLayout thumbLayout;
        RecycleImageView thumbImage;
        RecycleImageView playImage;
        TextView descText;
        TextView cycleTipsText;
        RelativeLayout shareLayout;
        RecycleImageView shareImage;
    }

    /**
     * Backs the list with SpeItemInfo items. Type 0 items are previews, and type 1 is a
     * placeholder footer added when more pages exist.
     */
    private class PreviewAdapter extends BaseAdapter {

        private Context context;
        private List<SpeItemInfo> items = new ArrayList<SpeItemInfo>();
        /**
         * The follow button of the last reservation request. It stays disabled until
         * updateFollowState re-enables it.
         */
        private TextView pendingFollowButton;

        public PreviewAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemInfo(position);
        }

        public SpeItemInfo getItemInfo(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The view type is taken from the item itself, so the footer placeholder from addPreviews
         * maps to type 1.
         */
        @Override
        public int getItemViewType(int position) {
            SpeItemInfo itemInfo = getItemInfo(position);
            return itemInfo.viewType;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * Shows the reserved or unreserved text, color and background according to isFollow.
         * Called on every bind so recycled buttons never keep another item's look.
         */
        void updateFollowButton(ViewHolder holder, SpeItemInfo itemInfo) {
            if (itemInfo.isFollow) {
                holder.followButton.setText(getResources().getString(R.string.living_previewed));
                holder.followButton.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_four));
                holder.followButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_unsubcribed);
            } else {
                holder.followButton.setText(getResources().getString(R.string.living_preview));
                holder.followButton.setTextColor(getResources().getColor(com.ixnofen.R.color.txt_color_two));
                holder.followButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SpeItemInfo itemInfo = getItemInfo(position);
            // Only the row whose position equals the core's saved position is drawn expanded, so
            // at most one row is open at a time.
            final boolean isExpanded = CoreFactory.getCore(ILiveCore.class).getSavedPosition() == position;

            View view = convertView;

            // A footer is inflated fresh on each call without reusing convertView, so a detail
            // row's holder is never read from a footer view.
            switch (itemInfo.viewType) {
                case 0:
                    ViewHolder holder;
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(com.ixnofen.R.layout.item_mobile_live_preview_detail, parent, false);
                        holder = createViewHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (ViewHolder) view.getTag();
                    }
                    bindViewHolder(holder, isExpanded, itemInfo);

                    // The listener is set on every bind because the holder may be reused for
                    // another position.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isExpanded == false) {
                                // Tapping a collapsed row hands its index to the core, and the
                                // refresh redraws it expanded. The scroll target is one past the
                                // position, the same offset used with setSelection in the fragment
                                // callbacks.
                                CoreFactory.getCore(ILiveCore.class).setSpeItemIndex(position, false);
                                notifyDataSetChanged();
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1913", "0003");
                                scrollToPosition(position + 1);
                            }
                        }
                    });

                    break;

                case 1:
                    view = LayoutInflater.from(context).inflate(com.ixnofen.R.layout.item_mobile_broadcast_footer, parent, false);
                    break;
            }

            return view;
        }

        /**
         * With refresh set the list is cleared first. A footer item with view type 1 is appended
         * after the new items when hasMore is true. A null list changes nothing, and the caller
         * must call notifyDataSetChanged.
         */
        public void addPreviews(List<SpeItemInfo> previewInfos, boolean refresh, boolean hasMore) {
            if (previewInfos != null) {
                if (refresh == true) {
                    clearItems();
                }
                items.addAll(previewInfos);
                if (hasMore) {
                    SpeItemInfo itemInfo = new SpeItemInfo();
                    itemInfo.viewType = 1;
                    items.add(itemInfo);
                }
            }
        }

        /**
         * Used on logout and kick-off: clears every follow flag and redraws, since reservation
         * state belongs to the signed-in user.
         */
        public void resetFollowStatus() {
            if (!StringUtils2.isEmptyList(items)) {
                for (SpeItemInfo speItemInfo : items) {
                    speItemInfo.isFollow = false;
                }

                notifyDataSetChanged();
            }
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Updates the first item with a matching event id and moves its fan count by one, never
         * below zero. It then re-enables the pending button, but only when the list is not empty.
         */
        public void updateFollowState(int eventId, boolean isFollowed) {
            if (!StringUtils2.isEmptyList(items)) {
                for (SpeItemInfo itemInfo : items) {
                    if (itemInfo.eventId == eventId) {
                        itemInfo.isFollow = isFollowed;
                        if (isFollowed) {
                            itemInfo.fans++;
                        } else if (itemInfo.fans > 0) {
                            itemInfo.fans--;
                        }
                        break;
                    }
                }
                if(pendingFollowButton != null){
                    pendingFollowButton.setEnabled(true);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Applies the map from a reservation check to every item whose event id is a key. Items
         * not in the map keep their current flag.
         */
        public void updateReservationStates(Map<Integer, Boolean> states) {
            if (!StringUtils2.isEmptyList(items)) {
                if (!StringUtils2.isEmptyMap(states)) {
                    for (SpeItemInfo itemInfo : items) {
                        if (states.containsKey(itemInfo.eventId)) {
                            itemInfo.isFollow = states.get(itemInfo.eventId);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        ViewHolder createViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.container = convertView.findViewById(com.ixnofen.R.id.pre_container_d);
            holder.topLayout = (RelativeLayout) convertView.findViewById(com.ixnofen.R.id.rl_pre_top);
            holder.followButton = (TextView) convertView.findViewById(com.ixnofen.R.id.pre_follow_btn_d);
            holder.infoText = (TextView) convertView.findViewById(com.ixnofen.R.id.pre_info_d);
            holder.titleText = (TextView) convertView.findViewById(com.ixnofen.R.id.pre_title_d);
            holder.titleTagText = (TextView) convertView.findViewById(com.ixnofen.R.id.pre_title_tag_d);
            holder.thumbLayout = (RelativeLayout) convertView.findViewById(com.ixnofen.R.id.rl_pre_thumnb_d);
            holder.thumbImage = (RecycleImageView) convertView.findViewById(com.ixnofen.R.id.pre_thumb_d);
            // Gives each thumbnail full width and the computed 16:9 height before any image loads,
            // so expanding a row does not resize it later.
            holder.thumbImage.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, thumbHeight));
            holder.playImage = (RecycleImageView) convertView.findViewById(com.ixnofen.R.id.pre_play_d);
            holder.descText = (TextView) convertView.findViewById(com.ixnofen.R.id.pre_desc_d);
            holder.cycleTipsText = (TextView) convertView.findViewById(com.ixnofen.R.id.pre_cycle_tips_d);
            holder.shareLayout = (RelativeLayout) convertView.findViewById(com.ixnofen.R.id.rl_pre_share_d);
            holder.shareImage = (RecycleImageView) convertView.findViewById(com.ixnofen.R.id.pre_share_d);
            return holder;
        }

        void bindViewHolder(final ViewHolder holder, boolean expanded, final SpeItemInfo itemInfo) {
            // The fan count shown here is the one updateFollowState adjusts locally after a
            // reservation result.
            holder.infoText.setText(LivingClientConstant.formatLiveTime(itemInfo.timeStart) + "      " + String.valueOf(itemInfo.fans) + "人预订");
            holder.titleText.setText(itemInfo.title);
            final String categoryText = LivingClientConstant.getCategoryTitle(itemInfo.biz);
            holder.titleTagText.setText(categoryText);
            // The handler sends a login user to the login screen and shows a toast when the
            // preview's uploader is the current user. Otherwise it confirms and cancels an
            // existing reservation, or reserves directly. Before each request the button is
            // disabled and stored as pendingFollowButton.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                final SpeItemInfo info = itemInfo;
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isLoggedIn()) {
                        NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                    } else if (LoginUtil.getCurrentUserId() == info.uid) {
                        Toast.makeText(getContext(), context.getResources().getString(com.ixnofen.R.string.xianchang_follow_tips), Toast.LENGTH_SHORT).show();
                    } else {
                        if (info.isFollow) {
                            SubscribedNotify.getInstance().showCancelSubscribeDialog(context, SubscribedNotify.TYPE.Booking, new SubscribedNotify.cancelSubcribedCallback() {
                                @Override
                                public void onResult(boolean unsubscribed) {
                                    if (unsubscribed) {
                                        holder.followButton.setEnabled(false);
                                        pendingFollowButton = holder.followButton;
                                        CoreFactory.getCore(ILiveCore.class).sendReservationReq(info.eventId, ILiveCoreProtocol.PReservationProgramReq.CANCEL);
                                    }
                                }
                            });
                        } else {
                            Uint32 state = ILiveCoreProtocol.PReservationProgramReq.RESERVE;
                            holder.followButton.setEnabled(false);
                            pendingFollowButton = holder.followButton;
                            CoreFactory.getCore(ILiveCore.class).sendReservationReq(info.eventId, state);
                        }
                    }
                }
            });
            updateFollowButton(holder, itemInfo);

            // Expanded rows show the thumbnail, description, cycle tips and share area, and hide
            // the tips or description when their text is empty. Collapsed rows hide all of these.
            if (expanded) {
                holder.topLayout.setBackgroundColor(getResources().getColor(com.ixnofen.R.color.bg_preview_expand));
                holder.thumbLayout.setVisibility(View.VISIBLE);
                holder.descText.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.VISIBLE);

                if (StringUtils2.isEmpty(itemInfo.cycleTips)) {
                    holder.cycleTipsText.setVisibility(View.GONE);
                } else {
                    holder.cycleTipsText.setVisibility(View.VISIBLE);
                    holder.cycleTipsText.setText(itemInfo.cycleTips);
                }

                if (StringUtils2.isEmpty(itemInfo.desc)) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(itemInfo.desc);
                }

                holder.shareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePreview(itemInfo);
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1906" ,"0013");
                    }
                });

                ImageLoader.displayImage(itemInfo.thumb, holder.thumbImage, ImageOptions.getDefault(),
                        com.ixnofen.R.drawable.mobile_live_default_background);

                // Only previews with previewType 1 show a play button, which opens the item's
                // video.
                if (itemInfo.previewType == 1) {
                    holder.playImage.setVisibility(View.VISIBLE);
                    holder.playImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.toSharpGirlDisplay((Activity)context, itemInfo.video);
                        }
                    });
                } else {
                    holder.playImage.setVisibility(View.GONE);
                }

            } else {
                holder.topLayout.setBackgroundColor(getResources().getColor(R.color.bg_preview_shrink));
                holder.thumbLayout.setVisibility(View.GONE);
                holder.descText.setVisibility(View.GONE);
                holder.cycleTipsText.setVisibility(View.GONE);
                holder.shareLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted by requestPreviewList and removed when a result arrives. When it fires it stops the
     * refresh indicators, then keeps existing rows with a network toast, or shows the network
     * error screen when the list is empty.
     */
    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            finishLoading();
            if (previewAdapter != null && previewAdapter.getCount() > 0) {
                checkNetToast();
            } else {
                showNetworkErr();
            }
        }
    };

    /**
     * Both the load-error and no-data hooks return this listener, so either screen retries by
     * showing loading and reloading page one.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            loadFirstPage();
        }
    };

    @Override
    public View.OnClickListener getLoadListener() {
        return retryListener;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return retryListener;
    }

    /**
     * Handles a page of previews. The cookie is taken as the page that was requested, and next
     * equal to 1 means more pages exist. A null list or result -1 is treated as a failure. An
     * empty first page clears the list and shows the no-data screen, and an empty later page
     * changes nothing.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onPreviewInfo(int result, ArrayList<SpeItemInfo> programPreviews, int cookie, int next) {
        // The pending timeout is cancelled first, so it cannot show an error after this result has
        // been handled.
        getHandler().removeCallbacks(loadTimeoutTask);
        endlessScrollListener.reset();
        refreshListView.onRefreshComplete();
        hideStatus();

        if (programPreviews == null || result == -1) {
            if (previewAdapter!=null && previewAdapter.getCount()>0) {
                checkNetToast();
            } else {
                showNetworkErr();
            }
            return;
        }

        hasMore = (next == 1);
        int pageReturned = cookie;
        if (programPreviews.size() != 0) {
            // Page 1 replaces the adapter's items and restarts the event id list, and later pages
            // append to both.
            boolean refresh = pageReturned == firstPage ? true : false;
            previewAdapter.addPreviews(programPreviews, refresh, hasMore);
            // The first result expands the row from the arguments. Every later result resets the
            // expanded row to index 0.
            if (firstLoad) {
                CoreFactory.getCore(ILiveCore.class).setSpeItemIndex(expandId, true);
                firstLoad = false;
            } else {
                CoreFactory.getCore(ILiveCore.class).setSpeItemIndex(0, false);
            }
            if (refresh) {
                followedEventIds.clear();
            }
            for (SpeItemInfo itemInfo: programPreviews) {
                followedEventIds.add(itemInfo.eventId);
            }
            // When logged in, the selection is restored after the reservation-check reply in
            // onReservationProgramReq. Otherwise it is restored here at once.
            if(LoginUtil.isLoggedIn() && !StringUtils2.isEmptyList(followedEventIds)){
                CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(followedEventIds);
                previewAdapter.notifyDataSetChanged();
            } else {
                previewAdapter.notifyDataSetChanged();
                refreshListView.getRefreshableView().setSelection(CoreFactory.getCore(ILiveCore.class).getSavedPosition() + 1);
            }
        } else {
            if (pageReturned == firstPage) {
                previewAdapter.clearItems();
                showNoData(com.ixnofen.R.drawable.mobile_live_personal_replay_no_data, "暂无预告，请稍后再来");
            }
        }
    }

    /**
     * Reply to the reservation check: applies each returned state, then scrolls back to the
     * expanded row.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onReservationProgramReq(Map<Integer, Boolean> states) {
        previewAdapter.updateReservationStates(states);
        refreshListView.getRefreshableView().setSelection(CoreFactory.getCore(ILiveCore.class).getSavedPosition() + 1);
    }

    /**
     * After login the ids of all loaded previews are re-checked so the follow buttons reflect the
     * new user.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        if (!StringUtils2.isEmptyList(followedEventIds)) {
            CoreManager.getCore(ILiveCore.class).sendReservationCheckReq(followedEventIds);
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        previewAdapter.resetFollowStatus();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] reason, int returnCode){
        previewAdapter.resetFollowStatus();
    }

    /**
     * Handles the reply to a reserve or cancel request. It is ignored on failure or when the event
     * is not among the loaded previews.
     */
    @CoreEvent(value = ILiveCoreClient.class)
    public void onReservationProgramResult(boolean succ, int eventId, Uint32 state) {
        if (succ && !StringUtils2.isEmptyList(followedEventIds) && followedEventIds.contains(eventId)) {
            // The state is compared with the RESERVE constant: equal means reserved, anything else
            // means cancelled.
            boolean isFollowed = (state == ILiveCoreProtocol.PReservationProgramReq.RESERVE) ? true : false;
            previewAdapter.updateFollowState(eventId, isFollowed);
            if (isFollowed) {
                if(!paused) {
                    SubscribedNotify.getInstance().showPushPermissionDialog(getContext(), SubscribedNotify.TYPE.Booking);
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1913" ,"0001");
            } else {
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50012" ,"0001");
            }
        }
    }

    /**
     * Jumps to the top after a short delay and reloads page one at the same time. Nothing happens
     * before the view exists.
     */
    @Override
    public void refreshToHead() {
        if (refreshListView != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView.getRefreshableView().setSelection(0);
                }
            }, 10L);
            loadFirstPage();
        }
    }

    /**
     * Uses the screen width for a 16:9 thumbnail. For example, a width of 1080 gives 1080 * 9 / 16
     * = 607 with integer division.
     */
    private void computeThumbHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        thumbHeight = dm.widthPixels * 9 / 16;
    }

    /**
     * Nudges the list by one row when the target sits within two rows of the nearer visible edge.
     * For example, with rows 3 to 9 visible and a target of 4, upCount is 1 and downCount is 5, so
     * the list scrolls up by one. With a target of 5 (upCount 2), and whenever both distances are
     * equal, nothing moves.
     */
    private void scrollToPosition(int position) {
        if (refreshListView == null || refreshListView.getRefreshableView() == null)
            return;

        int upCount = position - refreshListView.getRefreshableView().getFirstVisiblePosition();
        int downCount = refreshListView.getRefreshableView().getLastVisiblePosition() - position;
        if (upCount < downCount) {
            if (upCount < 2) {
                refreshListView.getRefreshableView().smoothScrollByOffset(-1);
            }
        } else if (upCount > downCount) {
            if (downCount < 2) {
                refreshListView.getRefreshableView().smoothScrollByOffset(1);
            }
        }
    }

}
