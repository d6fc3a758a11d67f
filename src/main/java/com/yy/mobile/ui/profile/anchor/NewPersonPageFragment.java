/*
 * Shows one user's profile page: a header with avatar, name, signature, counts, live status, noble
 * and medal badges and a photo grid, a tab pager of page fragments, and a bottom bar with follow,
 * sign-in and message actions. onViewCreated reads the uid and flags from the arguments or the
 * saved state, builds the views, then sends many core queries. Their answers come back through the
 * @CoreEvent methods and two EventBus subscriptions, and most of them are filtered to the shown
 * uid. Flags such as follow, friend and blacklist, and the follower counts, live in fields and in
 * the view holder, where the click handlers and the "more" menu read them. onResume repeats
 * several queries, onPause marks the medals for a refresh, and onDestroy undoes the registrations
 * made in onCreate and onViewCreated.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventBus;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.imageloader.transform.Transformation;
import com.yy.mobile.imageloader.transform.RoundTransform;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.sendheart.LevelHelp;
import com.yy.mobile.ui.channelhear.IChannelHeartBaseClient;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveNewPersonPageComponentBehavior;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.profile.personal.EditProfileActivity;
import com.yy.mobile.ui.profile.user.FansActivity;
import com.yy.mobile.ui.profile.user.UserCareActivity;
import com.yy.mobile.ui.report.utils.ReportScreenShot;
import com.yy.mobile.ui.utils.EntIdentityIconSet;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.UserUtils;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.CustomHeightViewPager;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.NewCustomScrollView;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.Proxy.ILivePluginProxy;
import com.garvato.core.UriProvider;
import com.garvato.core.artist.AnchorTabInfo;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.artist.IsSignin2EntValue;
import com.garvato.core.artistname.ArtistNameInfo;
import com.garvato.core.artistname.IArtistNameClient;
import com.garvato.core.artistname.IArtistNameCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.blackList.IImBlackListClient;
import com.garvato.core.blackList.IImBlackListCore;
import com.garvato.core.cavalier.ICavalierClient;
import com.garvato.core.foundation.ICommonConcernClient;
import com.garvato.core.foundation.ICommonConcernCore;
import com.garvato.core.foundation.IDirectSeedingRoomStatusCore;
import com.garvato.core.foundation.LbsTime;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.module.PersonPagePhotoInfo;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.TaskIDUtil;
import com.garvato.core.im.event.AddFriendEventArgs;
import com.garvato.core.im.event.DeleteFriendEventArgs;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.subscribe.SubscribedNotifyOpenPushPermissionManager;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.Gender;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Profile page fragment. It keeps the shown uid and the viewer's relation to it, and redraws the
 * header and the bottom bar as core callbacks arrive.
 */
public class NewPersonPageFragment extends BaseFragment{
    private static final String TAG = "NewPersonPageFragment";
    /**
     * Bundle keys used by both the arguments and the saved state; the tab id is read only from the
     * arguments and is never written by onSaveInstanceState.
     */
    private static final String EXTRA_ANCHOR_UID = "extra_anchor_uid";
    private static final String EXTRA_TAB_ID = "extra_tab_id";
    private static final String EXTRA_IS_SUBSCRIBED = "extra_is_subscribed";
    private static final String EXTRA_FROM_MOBILE_LIVE = "extra_from_mobile_live";
    /**
     * Set by TabPagerAdapter.getItem when the type 2 tab is created and null until then; it
     * receives the label report on page select and the location text from onReceiveLbsTimeResp.
     */
    AnchorDocumentFragment documentFragment;
    private NewCustomScrollView scrollView;
    /**
     * Pager position to page fragment; filled in instantiateItem and cleared in onDestroyView.
     */
    private SparseArray<ScrollablePersonPageListener> scrollListeners = new SparseArray<>();
    private View rootView;
    private SimpleTitleBar titleBar;
    private TextView titleText;
    private CustomHeightViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Created in onCreateView and set to null in onDestroyView, so view references and per-view
     * state such as isFollowed and fansCount live exactly as long as the view.
     */
    private AnchorInfoViewHolder infoHolder;
    /**
     * Uid of the profile being shown; a value of 0 or less makes onViewCreated finish the hosting
     * activity.
     */
    private long anchorUid;
    private UserInfo userInfo;
    private ArtistNameInfo artistNameInfo;
    private long signChannelUid = 0;   //签约频道uid
    private TabPagerAdapter tabAdapter;
    /**
     * Channel found by onGetChannelIdByUidRsp; reset to 0 in onResume and onDestroy, and used as
     * the last fallback target when the live status button is clicked.
     */
    private long liveChannelId;
    /**
     * Pager tab to open at start, from the arguments only; defaults to 0.
     */
    private int tabId;
    private boolean fromMobileLive;
    /**
     * True until onPause and again from onResume; the profile, sign, level and noble callbacks
     * ignore results while it is false.
     */
    private boolean isPageActive = true;
    private GridViewAdapter galleryAdapter;
    /**
     * Whether the viewer owns this profile; computed in onViewCreated and again after a login.
     */
    private boolean isMyself = false;
    /**
     * Task id of the last blacklist removal started from the menu, so onImDelBlackListBatchRes can
     * toast only for its own request.
     */
    private int delBlackListTaskId;
    /**
     * Set when blacklisting succeeds so the next delete-friend event shows no success toast; the
     * delete handler clears it after each event.
     */
    private boolean skipDeleteToast = false;
    /**
     * isFriend and isInBlackList decide which items showMoreOptions offers: add or delete friend,
     * block or unblock.
     */
    private boolean isFriend = false;
    private boolean isInBlackList = false;
    /**
     * Written only by updateLiveStatus; the live status click handler reads it to choose between
     * the current live room and the fallback channels.
     */
    private Boolean isLiveShowing = false;
    private MobileLiveInfo liveInfo;
    /**
     * Its key1 holds the current channel top sid, or 0 when there is no channel info, and is sent
     * with the sign-in stat event.
     */
    public final Property statProperty = new Property();
    /**
     * The follow count shown is subscribeCount plus attentionFriendCount; each one is filled by
     * its own callback.
     */
    private long subscribeCount = 0;
    private long attentionFriendCount = 0;
    /**
     * Preference order: artist name, then reserve1, then nickName. Also passed to the push
     * permission prompt after a follow.
     */
    private String displayName = "";
    /**
     * Toggles the signature between 1 and 5 visible lines.
     */
    private Boolean signatureExpanded = false;
    /**
     * Three reusable image views, one per medal slot; the array length also caps how many medals
     * are shown.
     */
    private RecycleImageView[] medalIcons = new RecycleImageView[3];
    private View medalLayout;
    private RecycleImageView medalIconOne;
    private RecycleImageView medalIconTwo;
    private RecycleImageView medalIconThree;
    /**
     * Set in onPause so that onResume sends the medal wall query again exactly once.
     */
    private boolean needMedalRefresh = false;
    private View medalWallEnterLayout;
    private String locationText;
    /**
     * EventBus subscriptions made in onCreate by bindFriendEvents; disposed and cleared in
     * onDestroy.
     */
    List<Disposable> disposables = new ArrayList<>();
    /**
     * When it is set and the page was opened from mobile live, the back button calls its onBack
     * instead of finishing the activity.
     */
    private MobileLiveNewPersonPageComponentBehavior componentBehavior;
    /**
     * Chooses between the opaque and the transparent title bar style each time the display name is
     * applied.
     */
    private boolean titleBarOpaque;
    private int pendingTabIndex;
    private List<Long> uidList;
    /**
     * Reports a stat event. A logged-in viewer gets a web URL built from the current channel's
     * template id, top sid and sub sid plus the viewer's uid, opened in a JS-capable web view when
     * the navigation API is available; otherwise login is requested.
     */
    private View.OnClickListener starTaskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51703", "0002");
            if (LoginUtil.isLoggedIn()) {
                String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.star_task_web,
                        ICoreManagerBase.getCore(IChannelLinkCore.class).getCurrentTemplateId(),
                        ICoreManagerBase.getCore(IChannelLinkCore.class).getChannelInfo().topSid,
                        ICoreManagerBase.getCore(IChannelLinkCore.class).getChannelInfo().subSid, LoginUtil.getCurrentUserId());
                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(getActivity(), url);
                }
            } else {
                requestLogin();
            }
        }
    };

    /**
     * Creates the fragment with no arguments, so onViewCreated can only get the uid from saved
     * state; without either it stays 0 and the activity finishes.
     */
    public static Fragment newInstance() {
        return new NewPersonPageFragment();
    }

    /**
     * A null bundle leaves the arguments unset, which takes the same path as newInstance.
     */
    public static Fragment newInstanceWithArguments(Bundle args) {
        NewPersonPageFragment fragment = new NewPersonPageFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Saves the uid, the follow flag and the mobile-live flag so a fragment without arguments can
     * restore them in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_ANCHOR_UID, anchorUid);
        // infoHolder only exists while the view does. Without it the flag is saved as false.
        outState.putBoolean(EXTRA_IS_SUBSCRIBED, infoHolder != null && infoHolder.isFollowed);
        outState.putBoolean(EXTRA_FROM_MOBILE_LIVE, fromMobileLive);
    }

    /**
     * IM is prepared here and released in onDestroy, and the friend subscriptions made here are
     * disposed there, so each pair stays balanced per fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(CoreManager.getCore(IImCore.class) != null){
            CoreManager.getCore(IImCore.class).prepareIm();
        }
        bindFriendEvents();
    }

    /**
     * A fresh view holder comes with each new view; onViewCreated then fills its follow flag and
     * initUserInfoHeader fills its views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_new_person_page, container, false);
        infoHolder = new AnchorInfoViewHolder();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to 0 when the channel link core or its channel info is missing.
        long cId = ICoreManagerBase.getChannelLinkCore() != null && ICoreManagerBase.getChannelLinkCore().getChannelInfo() != null ? ICoreManagerBase.getChannelLinkCore().getChannelInfo().topSid : 0;
        statProperty.putString("key1", String.valueOf(cId));
        // Arguments take precedence: because they survive recreation, savedInstanceState is read
        // only for a fragment that was created without arguments.
        if (getArguments() != null) {
            anchorUid = getArguments().getLong(EXTRA_ANCHOR_UID, 0l);
            tabId = getArguments().getInt(EXTRA_TAB_ID, 0);
            infoHolder.isFollowed = getArguments().getBoolean(EXTRA_IS_SUBSCRIBED, false);
            Logger2.info(this,"onViewCreated getArguments() isFollowed:"+ infoHolder.isFollowed);
            fromMobileLive = getArguments().getBoolean(EXTRA_FROM_MOBILE_LIVE, false);

        } else if (savedInstanceState != null) {
            anchorUid = savedInstanceState.getLong(EXTRA_ANCHOR_UID, 0l);
            infoHolder.isFollowed = savedInstanceState.getBoolean(EXTRA_IS_SUBSCRIBED, false);
            Logger2.info(this,"onViewCreated savedInstanceState isFollowed:"+ infoHolder.isFollowed);
            fromMobileLive = savedInstanceState.getBoolean(EXTRA_FROM_MOBILE_LIVE, false);
        }
        // finish() does not return here, so the rest of this method still runs with the invalid
        // uid.
        if (anchorUid <= 0) {
            getActivity().finish();
        }
        isMyself = anchorUid == LoginUtil.getCurrentUserId();
        // The cached info may be null; the header then shows the default background until
        // onRequestDetailUserInfo delivers data.
        userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(anchorUid);
        if(!isMyself){
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0001");
        }
        // initViews must run first: requestUserInfo writes to infoHolder.officialIcon, and
        // tabAdapter is created inside initViews.
        initViews();
        requestUserInfo(false);
        // selectTab ignores an index outside the tab list, so a stale tab id does nothing.
        if (tabId >= 0) {
            tabAdapter.selectTab(tabId);
        }
        // Registers the uid for room status queries; onDestroy removes the same registration.
        if (anchorUid > 0) {
            List<Long> uIDs = new ArrayList<Long>();
            uIDs.add(anchorUid);
            if (ICoreManagerBase.getCore(IDirectSeedingRoomStatusCore.class) != null) {
                CoreManager.getCore(IDirectSeedingRoomStatusCore.class).addRoomStatusQuery(uIDs);
            }
        }
        Logger2.info(this,"anchorUid:"+anchorUid + " isFollowed:"+ infoHolder.isFollowed+ " FromMobileLive:"+fromMobileLive);

        // The answer arrives in onOriginPQueryShowedMedalRsp.
        if (ICoreManagerBase.getCore(ILivePluginProxy.class) != null) {
            ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdQueryMedalWallInfo", anchorUid);
        }
    }

    /**
     * Finds the views, builds the tab pager, then the title bar and the header, and wires the
     * medal wall entry. The title bar must exist before the header because later updates read its
     * views.
     */
    private void initViews() {
        scrollView = (NewCustomScrollView) rootView.findViewById(R.id.document_scrollview);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs_anchor_info);
        viewPager = (CustomHeightViewPager) rootView.findViewById(R.id.pager_anchor_info_tab);
        // A limit of 2 keeps up to two pages on each side of the current one, so with the two
        // known tab types neither page fragment is rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // The adapter holds this list reference, and setTabInfos later refills that same list.
        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), CoreManager.getCore(IArtistCore.class).getAnchorTabs());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PagerSlidingTabStrip.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page 0 reports one event. Page 1 first asks the document fragment, if it exists yet,
            // to report its labels, then reports an owner event or a visitor event.
            @Override
            public void onPageSelected(int oldIndex, int index) {
                if (index == 0) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52508", "0002");
                } else if (index == 1) {
                    if(documentFragment!=null){
                        documentFragment.reportLabelsShown();
                    }

                    if(isLogined() && isMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0015");
                    } else {
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0012");
                    }

                }
            }
        });
        initTitleBar();
        initUserInfoHeader();

        medalLayout = rootView.findViewById(R.id.person_page_medal_layout);
        medalWallEnterLayout = rootView.findViewById(R.id.medal_wall_enter_layout);
        // Opens a fixed web page with "?uid=" and the shown uid appended, for example uid 42 gives
        // "...?uid=42".
        medalWallEnterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(anchorUid, "52510", "0001");
                String url = "https://web.example/wall-for-medal/index.html";
                url += "?";
                url += "uid=" + anchorUid;
                NavigationUtils.toWebPage(getActivity(), url);
            }
        });
    }

    /**
     * Only result 0 redraws the medals. The list for the shown uid is looked up with a Uint32
     * wrapping anchorUid, and each medal id is turned into an image URL by a live plugin query.
     * With five ids, icons fill slots 0 to 2 and the loop stops when count reaches 3.
     */
    @CoreEvent(value = ICavalierClient.class)
    public void onOriginPQueryShowedMedalRsp(int result, Map<Uint32, List<Uint32>> resultMap, Map<String, String> extendInfo) {
        if (result == 0) {
            ((LinearLayout)medalLayout).removeAllViews();
            Uint32 uid = new Uint32(anchorUid);
            int count = 0;

            if (resultMap.get(uid)!=null) {

                for (Uint32 medalId : resultMap.get(uid)) {
                    if (count >= medalIcons.length) {
                        break;
                    }
                    String url = ICoreManagerBase.getCore(ILivePluginProxy.class).queryLivePlugin("cmdGetMedalUrlByMedalId", medalId.intValue(), "mob_data_page");
                    addMedalIcon(count, url);
                    count++;
                }

            }
        }
    }

    /**
     * The caller must first empty medalLayout: the cached view for a slot is added again, and
     * Android rejects adding a view that still has a parent. Icons are 20dp squares with right
     * margins of 5dp, 5dp and 1dp for slots 0, 1 and 2.
     */
    private void addMedalIcon(int index, String url) {
        if (medalIcons[index] == null) {
            medalIcons[index] = new RecycleImageView(getContext());
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.getInstance().dp(20), DisplayUtils.getInstance().dp(20));
        if (index == 0) {
            lp.rightMargin = DisplayUtils.getInstance().dp(5);
        } else  if(index == 1) {
            lp.rightMargin = DisplayUtils.getInstance().dp(5);
        } else  if(index == 2) {
            lp.rightMargin = DisplayUtils.getInstance().dp(1);
        }
        ((ViewGroup)medalLayout).addView(medalIcons[index], lp);
        // The default medal drawable stands in while the URL loads.
        ImageLoader.display(url, medalIcons[index], ImageOptions.defaultOptions(), R.drawable.xunzhang_default_bitmap);
    }

    /**
     * A login may turn the viewer into the owner, so isMyself is recomputed and the data is
     * queried again; the edit icon is switched only when the viewer is now the owner.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        isMyself = anchorUid == LoginUtil.getCurrentUserId();
        requestUserInfo(false);
        if (isMyself) {
            updateEditIcon();
        }
    }

    /**
     * Syncs the album 1000 ms later on the fragment's handler; does nothing when the uid is 0 or
     * less.
     */
    public void loadGalleryDelayed() {
        if (anchorUid > 0) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ICoreManagerBase.getCore(IGalleryCore.class).syncAlbum(anchorUid);

                }
            }, 1000);
        }
    }

    /**
     * Runs on every return to the page and sends the queries whose answers may have changed
     * meanwhile: profile, live status, follow relation and artist sign state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared so a channel found before the pause is not used until a new
        // onGetChannelIdByUidRsp arrives.
        liveChannelId =0;
        CoreManager.getCore(IProfileCore.class).requestProfile(anchorUid);
        CoreManager.getCore(IMobileLiveCore.class).queryLiveStatus(anchorUid);
        ArrayList<Long> uids = new ArrayList<>();
        uids.add(anchorUid);
        // The answer goes to onQueryBookAnchorBatchResult, which updates the follow button.
        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(LoginUtil.getCurrentUserId(), uids);
        isPageActive = true;
        if (!isCurrentUser(anchorUid)) {
            Set<Uint32> queryArtistStateUserMap = new HashSet();
            queryArtistStateUserMap.add(Uint32.toUInt(anchorUid));
            CoreManager.getCore(IArtistCore.class).queryArtistSign(0, queryArtistStateUserMap, "", 1, 1, 1, 1);
        }
        // Only on the owner's page, and only once initUserInfoHeader has built an adapter, is the
        // gallery adapter replaced and the album synced again.
        if (anchorUid > 0 && galleryAdapter != null && isMyself) {
            galleryAdapter = new GridViewAdapter(getActivity(), anchorUid);
            infoHolder.galleryGrid.setAdapter(galleryAdapter);
            boolean isOfficialAccount = ICoreManagerBase.getCore(IImCore.class).isOfficialUser(anchorUid);
            infoHolder.officialIcon.setVisibility(isOfficialAccount ? View.VISIBLE : View.GONE);
            ICoreManagerBase.getCore(IGalleryCore.class).syncAlbum(anchorUid);
        }
        // Feeds the current cache through onRequestDetailUserInfo as local data so the header
        // shows it without waiting for the network.
        userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(anchorUid);
        if(CoreManager.getCore(IArtistNameCore.class).getArtistNameInfo(anchorUid) != null)
            artistNameInfo = CoreManager.getCore(IArtistNameCore.class).getArtistNameInfo(anchorUid);
        onRequestDetailUserInfo(anchorUid, userInfo, true, null);

        // Owners see no follow or message button; the bottom bar is recomputed by each setter.
        if (anchorUid == LoginUtil.getCurrentUserId()) {
            setSendMessageVisibility(View.GONE);
            setFollowVisibility(View.GONE);
        } else {
            setSendMessageVisibility(View.VISIBLE);
            setFollowVisibility(View.VISIBLE);
        }
        // Only the first resume after a pause queries the medals again; onViewCreated has already
        // sent the first query.
        if(needMedalRefresh && ICoreManagerBase.getCore(ILivePluginProxy.class) != null) {
            needMedalRefresh = false;
            ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdQueryMedalWallInfo", anchorUid);
        }
    }

    /**
     * Callbacks gated by isPageActive stop changing the page until the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPageActive = false;
        needMedalRefresh = true;
    }

    /**
     * Makes two EventBus subscriptions filtered to this fragment and stores both for disposal. The
     * add-friend events are not moved to another thread and only flip flags; the delete-friend
     * events are observed on the main thread because they may show toasts.
     */
    private void bindFriendEvents() {
        final Disposable addFriendDisposable = EventBus.getDefault().ofType(AddFriendEventArgs.class, this)
                .subscribe(new Consumer<AddFriendEventArgs>() {
                    @Override
                    public void accept(@NonNull AddFriendEventArgs addFriendEventArgs) throws Exception {
                        handleAddFriend(addFriendEventArgs);
                    }

                    public void handleAddFriend(@NonNull AddFriendEventArgs addFriendEventArgs) throws Exception {
                        Logger2.info("jdoe", "onAddFriendNotify NewPersonPageFragment");
                        // Adding the shown user as a friend also clears the local blacklist flag,
                        // so the menu then offers block again.
                        if (addFriendEventArgs.getBuddyId() == anchorUid) {
                            Logger2.info(this, "onAddFriendNotify isFriend:" + isFriend);
                            isFriend = true;
                            Logger2.info(this, "onAddFriendNotify isInBlackList:" + isInBlackList);
                            isInBlackList = false;
                        }
                    }
                });
        disposables.add(addFriendDisposable);

        final Disposable deleteFriendDisposable = EventBus.getDefault().ofType(DeleteFriendEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteFriendEventArgs>() {
                    @Override
                    public void accept(@NonNull DeleteFriendEventArgs args) throws Exception {
                        handleDeleteFriend(args);
                    }

                    public void handleDeleteFriend(@NonNull DeleteFriendEventArgs args) throws Exception {
                        Logger2.info(this, "asmith onDeleteFriendNotify buddyUid:" + args.getBuddyId() + " coreError:" + args.getError());
                        if (args.getBuddyId() == anchorUid) {
                            if (args.getError() == null) {
                                Logger2.info(this, "onDeleteFriendNotify  isFriend:" + isFriend);
                                isFriend = false;
                                // The success toast shows only while resumed and when the delete
                                // did not come right after blacklisting.
                                if (NewPersonPageFragment.this.isResumed() && !skipDeleteToast) {
                                    Toast.makeText(getActivity(), "删除好友成功", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                if (NewPersonPageFragment.this.isResumed()) {
                                    Toast.makeText(getActivity(), "删除好友失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Reset after every delete event, whatever its uid, so the suppression
                        // covers only one event.
                        skipDeleteToast = false;
                    }
                });
        disposables.add(deleteFriendDisposable);
    }

    /**
     * Disposes every live subscription and empties the list, so a second call does nothing.
     */
    private void disposeSubscriptions() {
        if (disposables != null) {
            for (Disposable subscription : disposables) {
                if (subscription != null && !subscription.isDisposed())
                    subscription.dispose();
            }
            disposables.clear();
        }
    }

    /**
     * Queries again only when the network goes from unavailable to any other state; other changes
     * are only logged.
     */
    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        Logger2.info(TAG, "onConnectivityChange previousState = " + previousState.name() + ", currentState = " + currentState.name());
        if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable && currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            requestUserInfo(false);
        }
    }

    private void requestUserInfo(boolean isReconnectRequesting) {
        if (CoreManager.getCore(IImBlackListCore.class) != null)
            CoreManager.getCore(IImBlackListCore.class).refreshBlackList(anchorUid);
        CoreManager.getCore(IAuthVCore.class).queryAuthV(anchorUid, null);
        CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
        Logger2.info(TAG, "requestDetailUserInfo anchorUid = " + anchorUid + " refresh = " + isReconnectRequesting);
        CoreManager.getCore(IProfileCore.class).requestProfile(anchorUid);
        CoreManager.getCore(IProfileCore.class).requestProfile(anchorUid);
        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorCount(anchorUid);
        CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendNum(anchorUid);
        // False when the IM core is missing.
        isFriend = CoreManager.getCore(IImCore.class) != null && CoreManager.getCore(IImCore.class).isFriend(anchorUid);
        if (!isCurrentUser(anchorUid)) {
            CoreManager.getCore(ISubscribeCore.class).queryCurrentUserBookStatus(anchorUid);
        }
        if (ICoreManagerBase.getCore(ILivePluginProxy.class) != null) {
            ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdQueryUserNobleInfo", anchorUid);
        }
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).queryLivePluginInfo(anchorUid);
        }

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.put("anchorUid", Long.toString(anchorUid));
        if (!isCurrentUser(anchorUid)) {
            Set<Uint32> queryArtistStateUserMap = new HashSet();
            queryArtistStateUserMap.add(Uint32.toUInt(anchorUid));
            CoreManager.getCore(IArtistCore.class).queryArtistSign(0, queryArtistStateUserMap, "", 1, 1, 1, 1);
        }
        // Album sync and the location request are skipped for uids of 0 or less; the location
        // answer goes to onReceiveLbsTimeResp.
        if (anchorUid > 0) {
            boolean isOfficialAccount = false;
            if (ICoreManagerBase.getCore(IImCore.class) != null) {
                isOfficialAccount = ICoreManagerBase.getCore(IImCore.class).isOfficialUser(anchorUid);
            }
            infoHolder.officialIcon.setVisibility(isOfficialAccount ? View.VISIBLE : View.GONE);
            ICoreManagerBase.getCore(IGalleryCore.class).syncAlbum(anchorUid);
            List<Long> uIDs = new ArrayList<Long>();
            uIDs.add(anchorUid);

            CoreManager.getCore(ICommonConcernCore.class).requestLbsTime(uIDs);
            Logger2.info(TAG, "requestInfo IDirectSeedingRoomStatusCore  uIDs= " + uIDs);
        }
        // The cached artist name is used when present; a missing or empty name starts a query
        // whose answer comes back in onQueryUserArtistNameInfo.
        artistNameInfo = CoreManager.getCore(IArtistNameCore.class).getArtistNameInfo(anchorUid);
        if (artistNameInfo == null || StringUtils2.isEmpty(artistNameInfo.artistName))
            CoreManager.getCore(IArtistNameCore.class).queryUserArtistNameInfo(null);
        CoreManager.getCore(IMobileLiveCore.class).queryLiveStatus(anchorUid);
        requestImUserInfo(anchorUid);
    }

    /**
     * Requests IM user details only when the IM core exists and has no cached entry for the uid.
     */
    private void requestImUserInfo(long uid) {
        if((CoreManager.getCore(IImCore.class)==null || !CoreManager.getCore(IImCore.class).isImUserInfoCached(uid)) && CoreManager.getCore(IImCore.class)!=null) {
            CoreManager.getCore(IImCore.class).requestImDetailUserInfo(uid);
        }
    }

    /**
     * The title text is set only for the owner, using isMyself as computed in onViewCreated.
     */
    private void initTitleBar() {
        titleText = (TextView)rootView.findViewById(R.id.page_title);
        if (isMyself) {
            titleText.setText("我的资料");
        }
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.sticky_title_bar);
        titleBar.setBottomLineVisibility(false);
        titleBar.setRightLayout(R.layout.layout_title_bar_right_anchor_info);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from mobile live with a behavior set, back goes to that behavior;
                // otherwise the hosting activity finishes.
                if (fromMobileLive && componentBehavior != null) {
                    componentBehavior.onBack();
                }else {
                    getActivity().finish();
                }
            }
        });
        updateEditIcon();
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_white);
        titleBar.findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in owner opens the profile editor; anyone else gets the "more" menu.
                if (isLogined() && isMyself) {
                    EditProfileActivity.start(getActivity(), anchorUid);
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0001");
                } else {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0013");
                    showMoreOptions(v.getContext());
                }
            }
        });
    }

    /**
     * Sets the label and the white icon for the transparent bar: edit for a logged-in owner, more
     * for everyone else. updateTitleBarStyle picks the matching icons for the opaque bar.
     */
    private void updateEditIcon() {
        ((TextView) titleBar.findViewById(R.id.tv_more)).setText(isLogined() && isMyself ? "编辑" : "更多");
        if (isLogined() && isMyself) {
            ((ImageView)titleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.btn_edit_white);
        } else {
            ((ImageView)titleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.bth_more_white);
        }
    }

    /**
     * Finds the header and bottom bar views and wires their clicks, then applies the cached
     * userInfo: background, follow labels and gender/age.
     */
    private void initUserInfoHeader() {
        infoHolder.headerLayout = (LinearLayout)rootView.findViewById(R.id.layout_user_info_header);
        // Radius 30, the same value as the holder's defaultHeaderRadius.
        infoHolder.roundTransform = new RoundTransform(30.0F);
        infoHolder.headerBg = (RecycleImageView)rootView.findViewById(R.id.iv_header_bg);

        infoHolder.signatureText = (TextView)rootView.findViewById(R.id.signature);
        infoHolder.signatureToggle = (Button)rootView.findViewById(R.id.btn_personal_page_signature);
        signatureExpanded = false;
        infoHolder.signatureToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureExpanded = !signatureExpanded;
                if (signatureExpanded) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52508", "0001");
                    infoHolder.signatureText.setMaxLines(5);
                    infoHolder.signatureToggle.setBackgroundResource(R.drawable.btn_personal_page_close_signature);
                } else {
                    infoHolder.signatureText.setMaxLines(1);
                    infoHolder.signatureToggle.setBackgroundResource(R.drawable.btn_personal_page_open_signature);
                }
            }
        });
        infoHolder.nickNameText = (TextView)rootView.findViewById(R.id.nickName);
        infoHolder.avatar = (CircleImageView)rootView.findViewById(R.id.head);
        // Opens the large photo only when the 640px URL was non-empty at the last info update and
        // info has been loaded.
        infoHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0901", "0001");
                if (infoHolder.avatarClickable && userInfo != null) {
                    NavigationUtils.toPhotoDisplay(getActivity(), userInfo.iconUrl_640_640);
                }
            }
        });

        infoHolder.officialIcon = (RecycleImageView)rootView.findViewById(R.id.official_icon);
        //主播级别
        infoHolder.anchorLevelIcon = (RecycleImageView)rootView.findViewById(R.id.zhubo_lv);
        infoHolder.liveStatusText = (TextView)rootView.findViewById(R.id.liveStatus);
        infoHolder.liveStatusLayout = (LinearLayout) rootView.findViewById(R.id.liveStatusLayout);
        // Works only when checkNetToast() returns true. Targets are tried in order: current live
        // (isLiving 1) by top and sub id; then roomIdLong; then signChLong; then liveChannelId.
        // The last three apply only when not live-showing, and a live-showing page opens the live
        // action by uid. Example: isLiving 0, roomIdLong 0, signChLong empty, liveChannelId 555
        // opens channel 555.
        infoHolder.liveStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entUserInfo != null && checkNetToast()) {
                    if (entUserInfo.isLiving == 1) {
                        if (isLogined() && isMyself) {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0005");
                        } else {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0004");
                        }
                        NavigationUtils.toLivePluginWithIds(getContext(), entUserInfo.topId,entUserInfo.subId, "12004", null);
                    } else if (entUserInfo.roomIdLong > 0 && !isLiveShowing) {
                        if (isLogined() && isMyself) {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0005");
                        } else {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0004");
                        }
                        NavigationUtils.toLivePluginWithIds(v.getContext(), entUserInfo.roomIdLong,entUserInfo.roomIdLong,"12004",null);
                    } else if (!StringUtils3.isEmpty(entUserInfo.signChLong) && !isLiveShowing) {
                        if (isLogined() && isMyself) {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0005");
                        } else {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0004");
                        }
                        // signChLong must hold a decimal number, since Long.parseLong throws
                        // NumberFormatException on anything else.
                        NavigationUtils.toLivePluginWithIds(v.getContext(), Long.parseLong(entUserInfo.signChLong),Long.parseLong(entUserInfo.signChLong),"12004",null);
                    } else if (liveChannelId > 0 && !isLiveShowing) {
                        if (isLogined() && isMyself) {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0005");
                        } else {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0004");
                        }
                        NavigationUtils.toLivePluginWithIds(v.getContext(), liveChannelId,liveChannelId,"12004",null);
                    } else if (isLiveShowing) {
                        NavigationUtils.toLivePluginAction(getActivity(), anchorUid, "", 0);
                    }
                }
            }
        });
        infoHolder.audioStreamIcon = (ImageView)rootView.findViewById(R.id.iv_audio_stream);
        infoHolder.fansNumText = (TextView)rootView.findViewById(R.id.fans_num);
        infoHolder.fansNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fans list only when the last known count is above 0.
                if ( infoHolder.fansCount >0) {
                    FansActivity.start(getActivity(), anchorUid);
                    if(isLogined() && isMyself){
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0003");
                    }else {
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0003");
                    }
                }
            }
        });

        infoHolder.bottomBar = (RelativeLayout)rootView.findViewById(R.id.person_page_bottom);
        infoHolder.followNumText = (TextView)rootView.findViewById(R.id.foucs_num);
        infoHolder.followText = (TextView)rootView.findViewById(R.id.tv_follow);
        infoHolder.followLayout = rootView.findViewById(R.id.layout_follow);
        infoHolder.followIcon = (ImageView) rootView.findViewById(R.id.follow_iv);
        if (anchorUid == LoginUtil.getCurrentUserId()) {
            setFollowVisibility(View.GONE);
        } else {
            setFollowVisibility(View.VISIBLE);
        }
        // The network is checked first. If already followed, an unfollow confirmation is shown.
        // Otherwise a logged-in viewer subscribes, and the blacklist flag is cleared at once
        // rather than when the answer arrives in onSubscribeResult.
        infoHolder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (infoHolder.isFollowed) {
                    Property property = new Property();
                    property.putString("key1", String.valueOf(anchorUid));
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0003", property);
                    showUnfollowConfirm();
                } else {
                    if (LoginUtil.isLoggedIn()) {
                        Property property = new Property();
                        property.putString("key1", String.valueOf(anchorUid));
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52506", "0001",property);
                        CoreManager.getCore(ISubscribeCore.class).subscribe(anchorUid);
                        Logger2.info(this,"click follow...isInBlackList:"+isInBlackList);
                        isInBlackList = false;
                    } else {
                        requestLogin();
                    }
                }
            }
        });

        infoHolder.signText = (TextView)rootView.findViewById(R.id.tv_sign);
        infoHolder.signLayout = rootView.findViewById(R.id.layout_sign);
        // The network is checked first. The owner opens the sign record page. For others: if not
        // yet signed, an artist sign request is sent; if signed, the sign page opens with
        // signChannelUid, which stays 0 until onArtistSignInfo sets it.
        infoHolder.signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (LoginUtil.isLoggedIn()) {
                    if (isCurrentUser(anchorUid)) {
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0901", "0009");
                        NavigationUtils.toWebPage(getActivity(), com.garvato.core.UriProvider.SIGN_RECORD_URL + "?owUid=" + LoginUtil.getCurrentUserId());
                    } else {
                        if (!infoHolder.isArtistSigned) {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52506", "0003");
                            CoreManager.getCore(IArtistCore.class).artistSign(LoginUtil.getCurrentUserId(), anchorUid, 1, 1, 1, 1, 1, "1");
                        } else {
                            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50601", "0003", statProperty);
                            NavigationUtils.toWebPage(getActivity(), com.garvato.core.UriProvider.ARTIST_SIGN_URL + "?owUid=" + signChannelUid);
                            if (TrueLoveInfo.MyTrueLoveInfo.hasTrueLove(Uint32.toUInt(anchorUid))) {
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1201", "0006");
                            }
                        }
                    }

                } else {
                    requestLogin();
                }
            }
        });
        //普通贵族标识
        infoHolder.nobleLayout = rootView.findViewById(R.id.noble_layout);
        infoHolder.nobleIcon = (RecycleImageView) rootView.findViewById(R.id.header_noble_icon);
        infoHolder.nobleLevelIcon = (RecycleImageView) rootView.findViewById(R.id.header_noble_level);
        infoHolder.galleryGrid = (GridView)rootView.findViewById(R.id.grallery);
        // The adapter's context is cleared in onDestroy, and onResume may replace the adapter on
        // the owner's page.
        galleryAdapter = new GridViewAdapter(getActivity(), anchorUid);
        infoHolder.galleryGrid.setAdapter(galleryAdapter);

        infoHolder.ageText = (TextView)rootView.findViewById(R.id.age);

        infoHolder.sendMessageLayout = rootView.findViewById(R.id.layout_send_message);
        // The message button is hidden on the viewer's own page.
        if (anchorUid == LoginUtil.getCurrentUserId()) {
            setSendMessageVisibility(View.GONE);
        } else {
            setSendMessageVisibility(View.VISIBLE);
        }
        infoHolder.sendMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isLogined()) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52506", "0002");
                    NavigationUtils.toPersonalChat(getActivity(), anchorUid);
                } else {
                    requestLogin();
                }
            }
        });

        // These three read userInfo and the holder views found above, so they must come last.
        loadHeaderBackground();
        updateFollowState();
        updateGenderAge();
    }

    /**
     * Hides or shows the left divider along with the follow button, then recomputes the bottom
     * bar.
     */
    private void setFollowVisibility(int visibility) {
        if (rootView != null && infoHolder.followLayout != null) {
            infoHolder.followLayout.setVisibility(visibility);
            rootView.findViewById(R.id.divider_left).setVisibility(visibility);
        }
        updateBottomBarVisibility();
    }

    /**
     * Driven by onRequestProfile, where userType 0 hides the sign button; the right divider
     * follows it.
     */
    private void setSignVisibility(int visibility) {
        if (rootView != null && infoHolder.signLayout != null) {
            infoHolder.signLayout.setVisibility(visibility);
            rootView.findViewById(R.id.divider_right).setVisibility(visibility);
        }
        updateBottomBarVisibility();
    }

    private void setSendMessageVisibility(int visibility) {
        if (rootView != null && infoHolder.sendMessageLayout != null) {
            infoHolder.sendMessageLayout.setVisibility(visibility);
        }
        updateBottomBarVisibility();
    }

    /**
     * Returns until all four views exist, so during initUserInfoHeader only the last setter call
     * takes effect. With follow, sign and message all gone, for example an owner whose userType is
     * 0, the bar is hidden and the scroll view's bottom margin is 0; otherwise a 45dp margin keeps
     * the content above the bar.
     */
    private void updateBottomBarVisibility() {
        if (infoHolder.followLayout == null || infoHolder.signLayout == null || infoHolder.sendMessageLayout == null || infoHolder.bottomBar == null) {
            return;
        }
        if (infoHolder.followLayout.getVisibility() == View.GONE &&
                infoHolder.signLayout.getVisibility() == View.GONE &&
                infoHolder.sendMessageLayout.getVisibility() == View.GONE) {
            FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(0, 0, 0, 0);
            scrollView.setLayoutParams(marginLayoutParams);
            infoHolder.bottomBar.setVisibility(View.GONE);
            if (viewPager != null) {
                viewPager.setBottomBarVisible(false);
            }
        } else {
            FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMargins(0, 0, 0, ScreenUtil.dipToPx(45f, getActivity()));
            scrollView.setLayoutParams(marginLayoutParams);
            infoHolder.bottomBar.setVisibility(View.VISIBLE);
            if (viewPager != null) {
                viewPager.setBottomBarVisible(true);
            }
        }
    }

    /**
     * Male and female get their own backgrounds and any other gender hides the view; the age text
     * from the birthday is then set whenever info is present.
     */
    private void updateGenderAge() {
        if (userInfo != null) {
            if (userInfo.gender == Gender.Male) {
                infoHolder.ageText.setVisibility(View.VISIBLE);
                infoHolder.ageText.setBackgroundResource(R.drawable.bg_personal_page_male);
            } else if (userInfo.gender == Gender.Female) {
                infoHolder.ageText.setVisibility(View.VISIBLE);
                infoHolder.ageText.setBackgroundResource(R.drawable.bg_personal_page_female);
            } else {
                infoHolder.ageText.setVisibility(View.GONE);
                infoHolder.ageText.setText("");
            }
            infoHolder.ageText.setText(UserUtils.getAge(userInfo.birthday));
        }
    }

    /**
     * The default background is used when info is missing or iconIndex is 10001 or 32767.
     * Otherwise the 100px face loads first, then the largest URL available: 640, else 144, else
     * 100. Example: 640 empty and 144 set gives the 144px face.
     */
    private void loadHeaderBackground() {
        if (userInfo == null || userInfo.iconIndex == 10001 || userInfo.iconIndex == 32767) {
            ImageLoader.displayResource(R.drawable.personal_page_header_bg, infoHolder.headerBg, ImageOptions.defaultOptions());
            rootView.findViewById(R.id.iv_header_bg_cover).setVisibility(View.GONE);
        } else {
            ImageLoader.loader.load(infoHolder.headerBg, FaceHelper.getFaceUrl(userInfo.iconUrl_100_100, userInfo.iconIndex), com.ixnofen.R.drawable.default_portrait_140_140)
                    .transform(new Transformation[]{infoHolder.roundTransform})
                    .show();
            String url = !TextUtils.isEmpty(userInfo.iconUrl_640_640) ? FaceHelper.getFaceUrl(userInfo.iconUrl_640_640, userInfo.iconIndex) :
                    (!TextUtils.isEmpty(userInfo.iconUrl_144_144) ? FaceHelper.getFaceUrl(userInfo.iconUrl_144_144, userInfo.iconIndex) :
                            FaceHelper.getFaceUrl(userInfo.iconUrl_100_100, userInfo.iconIndex));
            ImageLoader.loader.load(infoHolder.headerBg, url, R.drawable.personal_page_header_bg)
                    .transform(new Transformation[]{infoHolder.roundTransform})
                    .show();
            rootView.findViewById(R.id.iv_header_bg_cover).setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the owner's page the sign button shows the sign record label. For others, the follow
     * label and the plus icon reflect isFollowed.
     */
    private void updateFollowState() {
        if (isCurrentUser(anchorUid)) {
            infoHolder.signText.setText(R.string.str_sign_record);
            infoHolder.signText.setVisibility(View.VISIBLE);
        } else {
            if (infoHolder.isFollowed) {
                infoHolder.followIcon.setVisibility(View.GONE);
                infoHolder.followText.setText("取消关注");
            } else {
                infoHolder.followIcon.setVisibility(View.VISIBLE);
                infoHolder.followText.setText("关注");
            }
        }
    }

    /**
     * Unsubscribes only when the user confirms; the answer goes to onUnSubscribeResult.
     */
    private void showUnfollowConfirm() {
        DialogLinkManager manager = new DialogLinkManager(getContext());
        manager.showOkCancelGravityDialogSimple("确定不再关注吗？", "确定", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                CoreManager.getCore(ISubscribeCore.class).unSubscribe(anchorUid);
            }
        });
    }

    /**
     * 当前登录的用户与anchorUid是否是同一个
     */
    protected boolean isCurrentUser(long anchorUid) {
        // Login is checked first, so with nobody logged in this is false for every uid.
        return isLogined() && LoginUtil.getCurrentUserId()== anchorUid;
    }

    /**
     * Called by the user core and also directly by onResume with cached data. Only non-null info
     * for the shown uid is used. It refreshes gender and age, the signature, the display name and
     * title, the avatar and the header background.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean isLocalData, CoreError coreError) {
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(this, "onRequestDetailUserInfo userId="+uid+",isLocalData="+isLocalData);
        }
        if (anchorUid == uid && userInfo != null) {
            Logger2.info(this, "onRequestDetailUserInfo userId = " + uid + " info.nickName = " + userInfo.nickName + " info.reserve1 = " + userInfo.reserve1 + " isLocalData = " + isLocalData);
            String oldIconUrl = this.userInfo == null ? "" : this.userInfo.iconUrl_100_100;
            this.userInfo = userInfo;
            updateGenderAge();
            if (infoHolder.signatureText != null) {
                rootView.findViewById(R.id.signature_layout).setVisibility(View.VISIBLE);
                infoHolder.signatureText.setVisibility(View.VISIBLE);
                infoHolder.signatureToggle.setVisibility(View.GONE);
                // A description longer than 20 chars shows the expand toggle; for example 25 chars
                // shows it and 12 do not. An empty description shows placeholder text to the owner
                // and hides the line from others.
                if (!StringUtils2.isEmpty(userInfo.description)) {
                    infoHolder.signatureText.setText(userInfo.description);
                    if (userInfo.description.length() > 20) {
                        infoHolder.signatureToggle.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (isCurrentUser(uid)) {
                        infoHolder.signatureText.setText("你还没填写个人说明");
                    } else {
                        infoHolder.signatureText.setVisibility(View.GONE);
                    }
                }
            }
            // The artist name wins; otherwise reserve1 if it is non-empty, else nickName; if all
            // are empty the previous displayName stays.
            if (artistNameInfo != null && !TextUtils.isEmpty(artistNameInfo.artistName)) {
                displayName = artistNameInfo.artistName;
            } else if (this.userInfo != null && (!TextUtils.isEmpty(this.userInfo.nickName) || !TextUtils.isEmpty(this.userInfo.reserve1))) {
                displayName = !TextUtils.isEmpty(this.userInfo.reserve1) ? this.userInfo.reserve1 : this.userInfo.nickName;
            }
            if (!TextUtils.isEmpty(displayName)) {
                setNickName(displayName);
                titleBar.setTitlte(displayName);
                updateTitleBarStyle(titleBarOpaque);
            }
            if (oldIconUrl != null) {
                // Loads the 100px avatar with its face index, falling back to the default
                // portrait.
                FaceHelper.loadFaceImage(this.userInfo.iconUrl_100_100, this.userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, infoHolder.avatar, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
            }
            if (!StringUtils3.isEmpty(userInfo.iconUrl_640_640)) {
                infoHolder.avatarClickable = true;
            } else {
                infoHolder.avatarClickable = false;
            }

            //头像背景
            loadHeaderBackground();
        }
        if (coreError != null)
            Logger2.error(this, coreError.throwable);
    }

    /**
     * Applies only when the page is active, the result is 0 and the sign was made by the current
     * viewer. A positive todayFlag shows the run of days, capped at 999 (1200 shows 999) and marks
     * the user signed; otherwise the prompt label returns and the user is marked unsigned.
     */
    @CoreEvent(value = IArtistClient.class)
    public void onArtistSign(int result, int errorCode, long uid, long signUid, int todayFlag, int continueDays, int experience, int proCnt, int statNum, int giftId, int isProtected) {
        if (isPageActive && result == 0) {
            if (!Logger2.isReleaseBuild()) {
                Logger2.debug("kbt", "NewAnchorInfoActivity onArtistSign uid=" + uid + ";userExperience=" + experience);
            }
            if (LoginUtil.getCurrentUserId() == uid) {
                infoHolder.signLayout.setClickable(true);
                if (todayFlag > 0) {
                    if (continueDays > 999) {
                        continueDays = 999;
                    }
                    infoHolder.signText.setText("已连打" + continueDays + "天");
                    infoHolder.isArtistSigned = true;
                } else {
                    infoHolder.signText.setText(R.string.str_heart_artistsign);
                    infoHolder.isArtistSigned = false;
                }
            }
        }
    }

    /**
     * Answer to refreshBlackList in requestUserInfo; only the shown uid updates the flag the menu
     * reads.
     */
    @CoreEvent(value = IImBlackListClient.class)
    public void onIsInBlackListRes(int res, int resCode, long buddyUid, boolean bInBlackList) {
        Logger2.info(this,"onIsInBlackListRes bid = " + buddyUid + " anchorUid = " + anchorUid + " isBlack:" + bInBlackList);
        if (buddyUid == anchorUid) {
            isInBlackList = bInBlackList;
        }
    }

    /**
     * Starts as an empty instance so the live status click's null check passes before any profile
     * arrives; onRequestProfile replaces it.
     */
    private EntUserInfo entUserInfo = new EntUserInfo();

    /**
     * Used only while the page is active and the profile is for the shown uid. userType 0 hides
     * the sign button. The stored nickname is replaced by reserve1 when that is non-empty. This
     * path only turns live status on; onRequestLiveShowStatus can turn it off.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo entUserInfo) {
        if (isPageActive && entUserInfo != null && anchorUid == entUserInfo.uid) {
            if (entUserInfo.userType == 0) {
                setSignVisibility(View.GONE);
            } else {
                setSignVisibility(View.VISIBLE);
            }
            this.entUserInfo = entUserInfo;
            if (userInfo != null) {
                this.entUserInfo.nickName = TextUtils.isEmpty(userInfo.reserve1) ? entUserInfo.nickName : userInfo.reserve1;
            }
            if (!Logger2.isReleaseBuild()) {
                Logger2.debug(this, "liveStatusTv " + this.entUserInfo.isLiving + ",直播间：" + this.entUserInfo.roomId);
            }
            if (this.entUserInfo.isLiving == 1) {
                updateLiveStatus(true);
            }
        }
    }

    /**
     * With res 0 for the shown uid, builds an ArtistNameInfo from the fields and applies the
     * display name by the same priority as onRequestDetailUserInfo. Any throwable is logged rather
     * than thrown.
     */
    @CoreEvent(value = IArtistNameClient.class)
    public void onQueryUserArtistNameInfo(long res, long anchorid, String artistName, long artistNameDate, int artistStyle, Vector<String> styleList, String guild, Map<String, String> extendInfo) {
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(this, "onQueryUserArtistNameInfo anchorid" + anchorid + " artistName=" + artistName + " artistStyle=" + artistStyle + " guild" + guild);
        }
        try {
            if (anchorUid == anchorid && res == 0) {
                artistNameInfo = new ArtistNameInfo();
                artistNameInfo.uid = anchorid;
                artistNameInfo.artistName = artistName;
                artistNameInfo.artistNameDate = Uint32.toUInt(artistNameDate);
                artistNameInfo.artistStyle = String.valueOf(artistStyle);
                artistNameInfo.guild = guild;
                artistNameInfo.styleList = styleList;
                if (artistNameInfo != null && !TextUtils.isEmpty(artistNameInfo.artistName)) {
                    displayName = artistNameInfo.artistName;
                } else if (userInfo != null && (!TextUtils.isEmpty(userInfo.nickName) || !TextUtils.isEmpty(userInfo.reserve1))) {
                    displayName = !TextUtils.isEmpty(userInfo.reserve1) ? userInfo.reserve1 : userInfo.nickName;
                }
                if (!TextUtils.isEmpty(displayName)) {
                    setNickName(displayName);
                    titleBar.setTitlte(displayName);
                    updateTitleBarStyle(titleBarOpaque);
                }
            }

        } catch (Throwable e) {
            Logger2.error(this, e);
        }
    }

    /**
     * Used only while resumed and for the shown uid: result 0 means live, and any other result
     * shows the not-live state.
     */
    @CoreEvent(value = IMobileLiveClient.class)
    public void onRequestLiveShowStatus(int result, MobileLiveInfo liveInfo) {
        if (isResumed() && liveInfo.anchorUid == anchorUid) {
            Logger2.info(this, "onRequestLiveShowStatus result:" + result + ", info:" + liveInfo);
            if (result == 0) {
                updateLiveStatus(true);
            } else {
                updateLiveStatus(false);
            }
        }
    }

    /**
     * Negative counts and failed results are ignored. fansCount is the base that the follow,
     * unfollow and blacklist handlers adjust locally.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onQueryFansNum(int res, long uid, int fansnum) {
        if (anchorUid == uid && res == 0 && fansnum >= 0) {
            infoHolder.fansCount = fansnum;
            infoHolder.fansNumText.setText(fansnum + getString(R.string.str_fans_number));
        }
    }

    /**
     * Stores its half of the follow total and redraws: 3 subscriptions and 4 attention friends
     * show 7 and make the text clickable; a total of 0 shows 0 and removes the click.
     */
    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryAttentionFriendNumResult(long uid, long count) {
        Logger2.info(this,"onQueryAttentionFriendNumResult uid=" + uid + ", count=" + count);
        if (uid == anchorUid) {
            attentionFriendCount = count;
            if (subscribeCount + attentionFriendCount > 0) {
                infoHolder.followNumText.setText((subscribeCount + attentionFriendCount) + getString(R.string.str_foucs_number));
                infoHolder.followNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subscribeCount + attentionFriendCount > 0) {
                            UserCareActivity.start(getActivity(), anchorUid);
                            if (isLogined() && isMyself) {
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0002");
                            } else {
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0002");
                            }
                        }
                    }
                });
            } else {
                infoHolder.followNumText.setText("0" + getString(R.string.str_foucs_number));
                infoHolder.followNumText.setOnClickListener(null);
            }
        }
    }

    /**
     * Same redraw as onQueryAttentionFriendNumResult, for the subscription half; the first
     * parameter is compared with anchorUid.
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onQuerySubscribeNumResult(long res, long num) {
        if (anchorUid == res) {
            subscribeCount = num;
            if (subscribeCount + attentionFriendCount > 0) {
                infoHolder.followNumText.setText((subscribeCount + attentionFriendCount) + getString(R.string.str_foucs_number));
                infoHolder.followNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subscribeCount + attentionFriendCount > 0) {
                            UserCareActivity.start(getActivity(), anchorUid);
                            if (isLogined() && isMyself) {
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0002");
                            } else {
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0002");
                            }
                        }
                    }
                });
            } else {
                infoHolder.followNumText.setText("0" + getString(R.string.str_foucs_number));
                infoHolder.followNumText.setOnClickListener(null);
            }
        }
    }

    /**
     * Accepted only for the current viewer's batch query. isFollowed changes only when the map
     * contains the shown uid, but the follow button is redrawn in any case.
     */
    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(this, "onQueryBookAnchorBatchResult anchorUid="+uid+",friendList="+friendList);
        }
        if (uid == LoginUtil.getCurrentUserId()) {
            if (friendList != null && friendList.size() > 0 && friendList.containsKey(anchorUid)) {
                Logger2.info(this,"onQueryBookAnchorBatchResult isFollow:"+ infoHolder.isFollowed);
                infoHolder.isFollowed = friendList.get(anchorUid) ? true : false;
            }
            updateFollowState();
        }
    }

    /**
     * Not filtered by uid; while the page is active any result sets the anchor level icon.
     */
    @CoreEvent(value = IChannelHeartBaseClient.class)
    public void onQueryUserInfoSucceed(long seq, int level, int levelNum, int anchorLevel, int anchorLevelNum, int medal, int totalExp) {
        if (isPageActive) {
            Logger2.info(TAG, "mlee onQueryUserInfoSucceed zhubolevel=" + anchorLevel + ",totalExp=" + totalExp);
            infoHolder.anchorLevelIcon.setVisibility(View.VISIBLE);
            ImageLoader.displayResource(LevelHelp.getEuLevelIcon(anchorLevel), infoHolder.anchorLevelIcon, ImageOptions.defaultOptions());
        }
    }

    /**
     * Only when active, res is 0, the query owner is the current viewer and the set is not empty.
     * The first element of the set becomes signChannelUid; its entry with seq above 0 shows the
     * run of days capped at 999, and otherwise the prompt label returns.
     */
    @CoreEvent(value = IArtistClient.class)
    public void onArtistSignInfo(int res, int statNum, long owerParam, Set<Long> signedUids, String weekStartDay, int flag, int contCount, int proCount, int weekNum, int protectInfo, Map<Long, IsSignin2EntValue> isSigninInfo, String estRspCxt) {
        if (isPageActive) {
            if (res == 0) {
                if (!Logger2.isReleaseBuild()) {
                    Logger2.debug("kbt", "NewAnchorInfoActivity onArtistSignInfo isSigninInfo=" + isSigninInfo.toString());
                }
                //设置签约
                if (LoginUtil.getCurrentUserId() == owerParam && signedUids.iterator().hasNext()) {
                    signChannelUid = signedUids.iterator().next();
                    IsSignin2EntValue isSignin2EntValue = isSigninInfo.get(signChannelUid);
                    if (isSignin2EntValue != null) {
                        if (isSignin2EntValue.seq > 0) {
                            int continuousDays = isSignin2EntValue.contCount;
                            if (continuousDays > 999) {
                                continuousDays = 999;
                            }
                            infoHolder.signText.setText("已连打" + continuousDays + "天");
                            infoHolder.isArtistSigned = true;
                        } else {
                            infoHolder.signText.setText(R.string.str_heart_artistsign);
                            //未签约
                            infoHolder.isArtistSigned = false;
                        }
                    }

                }

            }
        }
    }

    @CoreEvent(value = com.garvato.core.noble.IEntIdentityClient.class)
    public void onNNobleInfoNotify(long uid, final int level, int qxslevel, Map<String, String> data) {
        // Notices are ignored while the fragment is hidden or paused, or when they are for another
        // user.
        if (!isHidden() && isPageActive && uid == anchorUid) {
            if (level > 0 && level < 1000) {
                infoHolder.nobleIcon.setVisibility(View.VISIBLE);
                infoHolder.nobleLevelIcon.setVisibility(View.GONE);
                ImageLoader.displayResource(getNobleBadgeRes(level), infoHolder.nobleIcon, ImageOptions.defaultOptions());
            } else if (level > 1000) {
                infoHolder.nobleIcon.setVisibility(View.VISIBLE);
                infoHolder.nobleLevelIcon.setVisibility(View.VISIBLE);
                ImageLoader.displayResource(getNobleBadgeRes(level), infoHolder.nobleIcon, ImageOptions.defaultOptions());
                ImageLoader.displayResource(getNobleLevelRes(qxslevel), infoHolder.nobleLevelIcon, ImageOptions.defaultOptions());
            } else {
                infoHolder.nobleLevelIcon.setVisibility(View.GONE);
                infoHolder.nobleIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 获取平民贵族的基准等级
     */
    private int getNobleBaseLevel() {
        int base_level;
        // 直播插件不可用或返回0时使用默认值1000
        if (ICoreManagerBase.getCore(ILivePluginProxy.class) != null) {
            // Queried again on every call, since getNobleBadgeRes calls this once per notice.
            String nobelBeseLevel = ICoreManagerBase.getCore(ILivePluginProxy.class).queryLivePlugin("cmdGetVulgarTag");
            base_level = StringUtils3.toInt(nobelBeseLevel);
            if (base_level == 0) {
                base_level = 1000;
            }
        }else{
            base_level = 1000;
        }
        return base_level;
    }

    /**
     * With base 1000: level 1001 gives the first fixed badge, 1002 the second, any level below
     * 1000 the size-120 icon from EntIdentityIconSet, and anything else, such as 1003, gives 0.
     * The string comparisons match plain integer equality.
     */
    private int getNobleBadgeRes(int level) {
        int base_level = getNobleBaseLevel();
        int qi_level = base_level + 2;

        int icon = 0;
        if (String.valueOf(level).equals(String.valueOf(base_level + 1))) {
            icon = com.ixnofen.R.drawable.icon_noble_fu_57;
        } else if (String.valueOf(level).equals(String.valueOf(qi_level))) {
            icon = com.ixnofen.R.drawable.icon_noble_qi_57;
        } else if (level < base_level) {
            icon = EntIdentityIconSet.getNobleIconForSize(level, 120);
        }

        return icon;
    }

    /**
     * Levels 1 to 4 map to their own drawables; every other value falls back to the level 1
     * drawable.
     */
    private int getNobleLevelRes(int level) {
        int icon = com.ixnofen.R.drawable.noble_1;
        if (level == 1) {
            icon = com.ixnofen.R.drawable.noble_1;
        } else if (level == 2) {
            icon = com.ixnofen.R.drawable.noble_2;
        } else if (level == 3) {
            icon = com.ixnofen.R.drawable.noble_3;
        } else if (level == 4) {
            icon = com.ixnofen.R.drawable.noble_4;
        }
        return icon;
    }

    /**
     * Keeps topSid only for code 0, when user info for the shown uid is loaded and topSid is
     * positive; any other answer clears the fallback channel.
     */
    @CoreEvent(value = IMobileLiveLinkClient.class)
    public void onGetChannelIdByUidRsp(int code, long topSid, long subSid) {
        if (code == 0 && userInfo != null && anchorUid == userInfo.userId && topSid > 0) {
            liveChannelId = topSid;
        } else {
            liveChannelId = 0;
        }
    }
    /*个人相册异步操作返回 0表示成功,-1 表示拉取失败*/

    @CoreEvent(value = IGalleryClient.class)
    public void onQueryPersonGalleryInfo(int res, PersonPagePhotoInfo personGalleryInfo, long uid) {

        // res 0 with photos shows the grid sized to one row of items and hands over the total and
        // the photos. An empty album shows an empty grid to the owner and hides it for others. res
        // -1 hides it, and other codes change nothing. Failures are logged.
        if (uid == anchorUid) {
            try {
                if (res == 0) {//个人相册图情况

                    if (galleryAdapter != null && personGalleryInfo != null && StringUtils2.sizeOf(personGalleryInfo.getPhotos()) > 0) {
                        if (infoHolder.galleryGrid != null) {
                            infoHolder.galleryGrid.setVisibility(View.VISIBLE);
                        }

                        if (infoHolder.galleryGrid != null) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoHolder.galleryGrid.getLayoutParams();
                            lp.height = galleryAdapter.getSpacedItemWidth();
                            lp.weight = galleryAdapter.getTotalGridWidth();
                            infoHolder.galleryGrid.setLayoutParams(lp);
                        }
                        galleryAdapter.setPhotos(personGalleryInfo.getTotalNum(), isMyself, personGalleryInfo.getPhotos());
                    } else {
                        if (isMyself && infoHolder.headerLayout != null) {//本人相册为空
                            if (infoHolder.galleryGrid != null) {
                                infoHolder.galleryGrid.setVisibility(View.VISIBLE);
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) infoHolder.galleryGrid.getLayoutParams();
                                lp.height = galleryAdapter.getSpacedItemWidth();
                                lp.weight = galleryAdapter.getTotalGridWidth();
                                infoHolder.galleryGrid.setLayoutParams(lp);
                            }
                            if (galleryAdapter != null)
                                galleryAdapter.setPhotos(0, isMyself, null);
                        } else if (infoHolder.headerLayout != null) {
                            if (infoHolder.galleryGrid != null) {
                                infoHolder.galleryGrid.setVisibility(View.GONE);
                            }
                            if (galleryAdapter != null)
                                galleryAdapter.setPhotos(0, false, null);
                        }
                    }
                } else if (res == -1) {
                    if (infoHolder.galleryGrid != null) {
                        infoHolder.galleryGrid.setVisibility(View.GONE);
                    }
                }
            } catch (Throwable e) {
                Logger2.error(TAG, e);
            }
        }
    }

    @CoreEvent(value = ICommonConcernClient.class)
    public void onReceiveLbsTimeResp(Map<Long, LbsTime> lbsTime) {

        // Used only while resumed. The owner gets a fixed text. Others get "distance • time" when
        // both exist, for example "1.2km • 5m", the distance alone when only it exists, and an
        // empty text when only the time exists. The result is pushed to the document fragment even
        // when not resumed.
        if (isResumed()) {
            if (lbsTime != null && lbsTime.get(anchorUid) != null) {
                if (lbsTime != null && lbsTime.get(anchorUid) != null) {
                    if (isMyself) {
                        locationText = "0.00km • 刚刚";
                    } else {
                        if (!TextUtils.isEmpty(lbsTime.get(anchorUid).distanceText) && !TextUtils.isEmpty(lbsTime.get(anchorUid).timeText)) {
                            locationText = lbsTime.get(anchorUid).distanceText + " • " + lbsTime.get(anchorUid).timeText;
                        } else if (!TextUtils.isEmpty(lbsTime.get(anchorUid).distanceText)) {
                            locationText = lbsTime.get(anchorUid).distanceText;
                        } else if (!TextUtils.isEmpty(lbsTime.get(anchorUid).timeText)) {
                            locationText = "";
                        }
                    }
                }
            } else {
                // A map without the shown uid gives the owner a fixed location-off text; others
                // keep the previous text.
                if (lbsTime != null) {
                    if (isMyself) {
                        locationText = "未开启系统定位 • 刚刚";
                    }
                }
            }
        }
        if (documentFragment != null) {
            documentFragment.setLocation(locationText);
        }
    }

    /**
     * Handles success for the shown uid: the button turns to unfollow and the blacklist flag
     * clears. fansCount grows only if it was not already followed, so a repeated success does not
     * count twice. Then the push permission prompt shows, and a toast while resumed. A failure
     * shows errorMsg while resumed.
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean success, String errorMsg) {
        if (!Logger2.isReleaseBuild()) {
            Logger2.debug(this, "asmith onSubscribeResult anchorUid: " + uid + " success: " + success);
        }
        if (uid == anchorUid) {
            if (success) {
                Logger2.info(this,"onSubscribeResult isFollow:"+ infoHolder.isFollowed);
                infoHolder.followText.setText("取消关注");
                Logger2.info(this,"onSubscribeResult isInBlackList:"+isInBlackList);
                isInBlackList = false;
                infoHolder.followIcon.setVisibility(View.GONE);
                if (!infoHolder.isFollowed) {
                    infoHolder.fansCount++;
                }
                infoHolder.fansNumText.setText((infoHolder.fansCount >= 0 ? infoHolder.fansCount : 0) + getString(R.string.str_fans_number));
                infoHolder.isFollowed = true;
                SubscribedNotifyOpenPushPermissionManager.showFromFragment(this, uid, displayName);
                if (isResumed()) {
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!Logger2.isReleaseBuild()) {
                    Logger2.debug(getActivity(), "asmith onSubscribeResult anchorUid: " + uid + " errorMsg: " + errorMsg);
                }
                if (isResumed()) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * fansCount drops only if the page believed the user was followed, and the shown value never
     * goes below 0: a count of 0 stays 0 even after the decrement.
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean success) {
        Logger2.info(this,"asmith onUnSubscribeResult anchorUid=" + uid + ",success=" + success);
        if (anchorUid == uid) {
            if (success) {
                Logger2.info(this,"onUnSubscribeResult isFollow:"+ infoHolder.isFollowed);
                if (infoHolder.isFollowed) {
                    infoHolder.fansCount--;
                }
                infoHolder.isFollowed = false;
                infoHolder.followText.setText("关注");
                infoHolder.followIcon.setVisibility(View.VISIBLE);
                infoHolder.fansNumText.setText((infoHolder.fansCount >= 0 ? infoHolder.fansCount : 0) + getString(R.string.str_fans_number));
                SubscribedNotifyOpenPushPermissionManager.onSubscribedUidChanged(uid);
                if (isResumed()) {
                    Toast.makeText(getActivity(), com.ixnofen.R.string.str_unsubscribe_succ, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (isResumed()) {
                    Toast.makeText(getActivity(), com.ixnofen.R.string.str_unsubscribe_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * resCode 200 means success for the shown uid. The page marks the user blacklisted and not a
     * friend, drops a follower if followed, suppresses the next delete-friend toast and shows the
     * follow button. After 2 s it queries both follow counts again.
     */
    @CoreEvent(value = IImBlackListClient.class)
    public void onMoveBuddyToBackListNotify(long buddyUid, int resCode) {
        Logger2.info(this,"asmith onMoveBuddyToBackListNotify buddyUid:" + buddyUid + " resCode:" + resCode);
        if (buddyUid == anchorUid) {
            if (resCode == 200) {
                Logger2.info(this,"onMoveBuddyToBackListNotify isInBlackList:"+isInBlackList);
                isInBlackList = true;
                isFriend = false;
                if (NewPersonPageFragment.this.isResumed()) {
                    Toast.makeText(getActivity(), "已添加到黑名单，可到设置页面管理", Toast.LENGTH_SHORT).show();
                }
                if (infoHolder.isFollowed) {
                    Logger2.info(this,"asmith onMoveBuddyToBackListNotify isFollow:"+ infoHolder.isFollowed+" fansNums:"+infoHolder.fansCount);
                    infoHolder.fansCount--;
                    infoHolder.fansNumText.setText((infoHolder.fansCount >= 0 ? infoHolder.fansCount : 0) + getString(R.string.str_fans_number));
                }
                skipDeleteToast = true;
                Logger2.info(this,"onMoveBuddyToBackListNotify isFollow:"+ infoHolder.isFollowed);
                infoHolder.isFollowed = false;
                updateFollowState();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CoreManager.getCore(ISubscribeCore.class).queryBookAnchorCount(anchorUid);
                        CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendNum(anchorUid);
                    }
                }, 2 * 1000);
            } else {
                if (isResumed()) {
                    Toast.makeText(getActivity(), "拉黑失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @CoreEvent(value = IImBlackListClient.class)
    public void onImDelBlackListBatchRes(List<Long> disBlackList, int taskId, int resCode) {
        Logger2.info(this,"asmith onImDelBlackListBatchRes buddyUid:" + disBlackList + " resCode:" + resCode);
        // Only the first uid of the list is compared. The blacklist flag clears for any task id,
        // but toasts show only for the task started from this page's menu.
        if (disBlackList.get(0) == anchorUid) {
            Logger2.info(this,"onImDelBlackListBatchRes isInBlackList:"+isInBlackList);
            isInBlackList = false;
            if (delBlackListTaskId == taskId) {
                if (resCode == 200) {
                    if (isResumed()) {
                        Toast.makeText(getActivity(), "移出黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isResumed())
                        Toast.makeText(getActivity(), "移出黑名单失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Ignored while the holder or its name view is missing, for example after onDestroyView. The
     * marquee starts only on API 19 and later.
     */
    private void setNickName(String nickName) {
        if(infoHolder == null || infoHolder.nickNameText == null)
            return;
        if (!TextUtils.isEmpty(nickName)) {
            infoHolder.nickNameText.setText(nickName);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MarqueeLayout marqueeLayout = (MarqueeLayout) rootView.findViewById(R.id.layout_marquee);
                marqueeLayout.startMarquee();
            }
        } else {
            infoHolder.nickNameText.setText("");
        }
    }

    /**
     * Assumes the audio stream view holds an AnimationDrawable. Live: yellow background, living
     * arrow, 6dp left padding, black text and a running animation. Not live: the icon is hidden,
     * the animation stops, and the background, arrow and grey text switch to the room style.
     */
    private void updateLiveStatus(Boolean isLiveShowStatus) {
        Logger2.info(TAG, "isLiveShowStatus = " + isLiveShowStatus);
        infoHolder.audioStreamIcon.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) infoHolder.audioStreamIcon.getDrawable();
        isLiveShowing = isLiveShowStatus;
        if (isLiveShowing) {
            infoHolder.liveStatusLayout.setBackgroundResource(R.drawable.btn_yellow_person_page_selector);
            Drawable d = getResources().getDrawable(R.drawable.page_icon_live_arrow_living);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            infoHolder.audioStreamIcon.setVisibility(View.VISIBLE);
            infoHolder.liveStatusText.setCompoundDrawables(null, null, d, null);
            infoHolder.liveStatusText.setPadding(ScreenUtil.dipToPx(6f, getContext()),0,0,0);
            infoHolder.liveStatusText.setText(getString(R.string.str_living));
            infoHolder.liveStatusText.setTextColor(0xFF000000);
            drawable.start();
        } else {
            infoHolder.audioStreamIcon.setVisibility(View.GONE);
            drawable.stop();
            infoHolder.liveStatusLayout.setBackgroundResource(R.drawable.btn_person_page_living_selector);
            Drawable d = getResources().getDrawable(R.drawable.page_icon_live_arrow_not_living);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            infoHolder.liveStatusText.setCompoundDrawables(null, null, d, null);
            infoHolder.liveStatusText.setText(getString(R.string.str_live_room));
            infoHolder.liveStatusText.setPadding(0,0,0,0);
            infoHolder.liveStatusText.setTextColor(0xFFdddddd);
        }
    }

    /**
     * true gives the opaque style: title shown, black text, white background, dark icons and a
     * bottom line. false gives the transparent style with white icons, matching updateEditIcon.
     */
    private void updateTitleBarStyle(boolean hasTextShown) {
        if (hasTextShown) {
            titleBar.getCenterTitleTextView().setVisibility(View.VISIBLE);
            titleBar.setClickable(true);
            titleBar.getCenterTitleTextView().setTextColor(Color.BLACK);
            titleBar.setBackgroundColor(getResources().getColor(com.ixnofen.R.color.white));
            if (isLogined() && isMyself) {
                ((ImageView)titleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.me_btn_edit_black);
            } else {
                ((ImageView)titleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.btn_more_black);
            }
            titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back);
            titleBar.setBottomLineVisibility(true);
        } else {
            titleBar.setClickable(false);
            titleBar.getCenterTitleTextView().setVisibility(View.GONE);
            titleBar.getCenterTitleTextView().setTextColor(Color.WHITE);
            titleBar.setBackgroundColor(getResources().getColor(com.ixnofen.R.color.transparent));
            if (isLogined() && isMyself) {
                ((ImageView)titleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.btn_edit_white);
            } else {
                ((ImageView)titleBar.findViewById(R.id.iv_more)).setImageResource(R.drawable.bth_more_white);
            }
            titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_white);
            titleBar.setBottomLineVisibility(false);
        }
    }

    /**
     * Builds every menu item, then offers three or two of them: delete or add friend by isFriend,
     * report only for others, and unblock or block by isInBlackList. Example: not a friend,
     * another user, not blocked gives add friend, report, block.
     */
    private void showMoreOptions(Context context) {
        ButtonItem reportItem = new ButtonItem("举报", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if(!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!LoginUtil.isLoggedIn()) {
                    requestLogin();
                    return;
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0002");
                Logger2.info(this, "[toImUserReportActivity] mUid=" + anchorUid);
                if(anchorUid > 0 && LoginUtil.getCurrentUserId() > 0) {
                    String tempFile = ReportScreenShot.captureScreen(getActivity());
                    NavigationUtils.toReport(LoginUtil.getCurrentUserId(), anchorUid, tempFile, getActivity());
                    Logger2.info(this, "toImUserReportActivity anchorUid = " + anchorUid);
                } else {
                    Logger2.info(TAG, "anchorUid = " + anchorUid + "UserId = " + LoginUtil.getCurrentUserId());
                }
            }
        });

        ButtonItem followItem = new ButtonItem("关注", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if(!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!LoginUtil.isLoggedIn()) {
                    requestLogin();
                    return;
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52506", "0001");
                CoreManager.getCore(ISubscribeCore.class).subscribe(anchorUid);
                Logger2.info(this, "IImBlackListCore subscribe anchorUid = " + anchorUid);
            }
        });

        ButtonItem blackListItem = new ButtonItem("拉黑", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if(!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!LoginUtil.isLoggedIn()) {
                    requestLogin();
                    return;
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0001");
                DialogLinkManager manager = new DialogLinkManager(getContext());
                // The block request is sent only after confirmation; the answer goes to
                // onMoveBuddyToBackListNotify.
                manager.showOkCancelGravityDialogSimple("拉黑后，你将不再收到对方消息，且对方无法关注你", "确定", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        if (CoreManager.getCore(IImBlackListCore.class) != null)
                            CoreManager.getCore(IImBlackListCore.class).addToBlackList(anchorUid);
                        Logger2.info(this, "addtoBlackList anchorUid = " + anchorUid);
                    }
                });

            }
        });

        ButtonItem cancelBlackList = new ButtonItem("取消拉黑", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if(!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0004");
                List<Long> uids = new ArrayList<>();
                uids.add(anchorUid);
                // The task id is stored before the request so onImDelBlackListBatchRes can tell
                // this request's answer from others.
                delBlackListTaskId = (int) TaskIDUtil.getInstance().nextTaskId();
                if(CoreManager.getCore(IImBlackListCore.class) != null)
                    CoreManager.getCore(IImBlackListCore.class).removeFromBlackList(uids, delBlackListTaskId);
            }
        });

        ButtonItem addFriendItem = new ButtonItem("添加好友", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if(!isNetworkAvailable()) {
                    ToastHelper.showToast("网络不可用");
                    return;
                }
                if(!LoginUtil.isLoggedIn()) {
                    requestLogin();
                    return;
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0005");
                if (CoreManager.getCore(IImCore.class) != null)
                    CoreManager.getCore(IImCore.class).requestAddFriend(getActivity(), anchorUid);
                Logger2.info(this, "requestAddFriendStrategy anchorUid = " + anchorUid);
            }
        });

        // Fetched once when the menu is built and used when delete friend is confirmed.
        final DialogLinkManager dialogManager2 = getLinkDialogManager();
        ButtonItem deleteFriendItem = new ButtonItem("删除好友", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if(!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0006");

                dialogManager2.showCustomDialog(new OkCancelDialog(getString(R.string.str_delete_friend_title), true, new OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        // The result comes back as a DeleteFriendEventArgs event handled in
                        // bindFriendEvents.
                        if (CoreManager.getCore(IImCore.class) != null)
                            CoreManager.getCore(IImCore.class).deleteFriend(anchorUid);
                        Logger2.info(this, "deleteFriend anchorUid = " + anchorUid);
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
            }
        });

        ButtonItem unFocusItem = new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {

                if (!isNetworkAvailable()) {
                    Toast.makeText(getContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                getDialogManager2().setCancelable(true);
                getDialogManager2().setCanceledOnTouchOutside(true);
                getLinkDialogManager().showCustomDialog(new OkCancelDialog("确认不再关注吗？", "确定", "取消", true, new OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        CoreManager.getCore(ISubscribeCore.class).unSubscribe(anchorUid);
                        Logger2.info(this, "unSubscribe anchorUid = " + anchorUid);
                    }

                    @Override
                    public void onCancel() {

                    }
                }));

            }
        });

        final List<ButtonItem> buttons = new ArrayList<>();
        if (isFriend) {
            buttons.add(deleteFriendItem);
        } else {
            buttons.add(addFriendItem);
        }
        if (!isMyself) {
            buttons.add(reportItem);
        }
        if (isInBlackList) {
            buttons.add(cancelBlackList);
        } else {
            buttons.add(blackListItem);
        }
        Logger2.info(this, "isFriend = " + isFriend + " mIsMyself = " + isMyself + " isInBlackList = " + isInBlackList);
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogFull("更多选项", buttons, "取消", true, true);
    }

    /**
     * Undoes the registrations from onCreate and onViewCreated: the room status query, the
     * marquee, the gallery adapter's context, the IM session and the EventBus subscriptions.
     * Pending photo watch counts are flushed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        liveChannelId = 0;
        if (anchorUid > 0) {
            List<Long> uIDs = new ArrayList<Long>();
            uIDs.add(anchorUid);
            if (ICoreManagerBase.getCore(IDirectSeedingRoomStatusCore.class) != null) {
                CoreManager.getCore(IDirectSeedingRoomStatusCore.class).removeRoomStatusQuery(uIDs);
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && rootView != null) {
            MarqueeLayout marqueeLayout  = (MarqueeLayout) rootView.findViewById(R.id.layout_marquee);
            if(marqueeLayout != null)
                marqueeLayout.stopMarquee();
        }
        if(galleryAdapter != null) {
            galleryAdapter.context = null;
            galleryAdapter = null;
        }

        CoreManager.getCore(IPhotoWatchCountCore.class).flushWatchCounts();

        if(CoreManager.getCore(IImCore.class) != null) {
            CoreManager.getCore(IImCore.class).releaseIm();
        }

        disposeSubscriptions();
    }

    /**
     * Holds the header and bottom bar views plus per-view state: follow flag, local fans count,
     * signed flag and avatar clickability.
     */
    public class AnchorInfoViewHolder {
        private final int defaultHeaderRadius = 30;
        private Transformation roundTransform;
        private LinearLayout headerLayout;  //用户信息区域
        private RecycleImageView headerBg;  //header背景图片
        private CircleImageView avatar;     //用户头像
        private RecycleImageView officialIcon;
        private RecycleImageView anchorLevelIcon;
        private TextView nickNameText;      //用户昵称
        private LinearLayout liveStatusLayout;      //用户直播状态
        private TextView liveStatusText;      //用户直播状态
        private ImageView audioStreamIcon;  //用户直播状态
        private TextView signatureText;     //用户签名
        private Button signatureToggle;     //展开签名按钮
        private TextView fansNumText;       //粉丝数
        private View followLayout;
        private ImageView followIcon;
        private TextView followText;        //关注
        private View signLayout;
        private TextView signText;          //签到
        private TextView ageText;            //年龄
        private View sendMessageLayout;
        private GridView galleryGrid;
        private TextView followNumText;
        /**
         * Adjusted locally by the subscribe, unsubscribe and blacklist handlers between server
         * counts; displays clamp it at 0.
         */
        private int fansCount;
        /**
         * Filled from the arguments or saved state, then corrected by onQueryBookAnchorBatchResult
         * and the subscribe callbacks.
         */
        private boolean isFollowed = false;
        private boolean isArtistSigned = false;
        private boolean avatarClickable = false;
        private TextView extraText;
        private RecycleImageView extraIcon;
        private int pendingIndex = -1;
        private int pendingCount = 0;
        private boolean pendingFlag = false;
        private View nobleLayout;
        private RecycleImageView nobleIcon;
        private RecycleImageView nobleLevelIcon;
        private RelativeLayout bottomBar;

        public AnchorInfoViewHolder() {
        }
    }

    /**
     * Must be set before the back button is pressed for a page opened from mobile live to go back
     * through the behavior.
     */
    public void setComponentBehavior(MobileLiveNewPersonPageComponentBehavior componentBehavior) {
        this.componentBehavior = componentBehavior;
    }

    /**
     * One page per AnchorTabInfo: type 1 creates a works fragment tied to the outer scroll view,
     * type 2 creates the document fragment and remembers it.
     */
    public class TabPagerAdapter extends FixedFragmentStatePagerAdapter {

        private List<AnchorTabInfo> tabInfos = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, List<AnchorTabInfo> infos) {
            super(fm);
            // Holds the caller's list itself, so setTabInfos edits that same list.
            tabInfos = infos;
        }

        /**
         * A null list is ignored; otherwise the held list is emptied and refilled in place.
         */
        public void setTabInfos(List<AnchorTabInfo> tabInfos) {
            if (tabInfos != null) {
                this.tabInfos.clear();
                this.tabInfos.addAll(tabInfos);
            }
        }

        public List<AnchorTabInfo> getTabInfos() {
            return tabInfos;
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only types 1 and 2 produce a fragment; any other type returns null.
            BaseFragment fragment = null;
            int type = tabInfos.get(position).type;
            switch (type) {
                case 1:
                    fragment = AnchorWorksFragment.newInstance(anchorUid);
                    ((AnchorWorksFragment) fragment).setScrollChildListener(scrollView);
                    break;
                case 2:
                    documentFragment = AnchorDocumentFragment.newInstance(anchorUid);
                    fragment = documentFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Every page must implement ScrollableListener or an IllegalStateException is thrown;
            // the page is stored as a ScrollablePersonPageListener.
            if (obj instanceof ScrollableListener) {
                scrollListeners.put(position, (ScrollablePersonPageListener)obj);
            }else{
                throw new IllegalStateException("Fragment must implements ScrollableListener.");
            }
            return obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos.get(position).title;
        }

        /**
         * Ignored for an empty list, a missing pager, or an index that is negative or not below
         * the size; with 2 tabs, index 2 does nothing.
         */
        public void selectTab(int index) {
            if (tabInfos != null && (!StringUtils2.isListEmpty(tabInfos))) {
                if (index >= 0 && index < tabInfos.size() && viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
            }
        }
    }

    /**
     * Drops the view references so they are not held past the view; infoHolder is null until the
     * next onCreateView.
     */
    @Override
    public void onDestroyView() {
        scrollView = null;
        if(infoHolder!=null) {
            infoHolder.roundTransform = null;
        }
        infoHolder = null;
        scrollListeners.clear();
        super.onDestroyView();
    }


}
