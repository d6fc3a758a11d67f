/*
 * Builds an anchor's profile page: the baike text or the plain profile fields, impression labels,
 * room id, level and credits, noble and entertainment level icons, one channel card, a true-love
 * entry and the friend remark. The fragment is created through newInstance. initView runs from
 * onCreateView; it reads anchorUid from the arguments, then sends requests to several cores and
 * one HTTP baike query. Replies come back through @CoreEvent methods and EventBus consumers, and
 * most of them check the uid against anchorUid before writing to views under rootView.
 * currentTopAsid holds the room id from the replies, and it decides which channel the card shows.
 * channelInfos holds the shown channel for living-status updates and clicks.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.common.template.component.PopupComponent;
import com.yy.mobile.ui.channel.sendheart.LevelHelp;
import com.yy.mobile.ui.channelhear.IChannelHeartBaseClient;
import com.yy.mobile.ui.truelove.ITreasureNewMainEntrance;
import com.yy.mobile.ui.utils.BindYYAccountUtils;
import com.yy.mobile.ui.utils.EntIdentityIconSet;
import com.yy.mobile.ui.utils.HiidoStatisticUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.UserGradeDrawer;
import com.yy.mobile.ui.widget.InputTextActivity;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.ui.widget.headerviewpager.HeaderScrollDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.anchortag.IAnchorTagClient;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.bind.IBindStateClient;
import com.garvato.core.auth.bind.IBindStateCore;
import com.garvato.core.blackList.IImBlackListClient;
import com.yy.core.channel.ChannelState;
import com.garvato.core.channel.model.ChannelKey;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.event.AddFriendEventArgs;
import com.garvato.core.im.event.DeleteFriendEventArgs;
import com.garvato.core.im.event.QueryBuddyRemarkEventArgs;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.Gender;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as a ScrollablePersonPageListener, so a host pager can read its inner ScrollView
 * through getViewDelegate and getDelegateView.
 */
public class AnchorDocumentFragment extends BaseFragment implements ScrollablePersonPageListener<ScrollView> {

    /**
     * Bundle key under which newInstance stores the anchor uid. initView and setUserVisibleHint
     * read it back.
     */
    public static final String EXTRA_ANCHOR_UID = "extra_anchor_uid";
    private TextView baikeText;
    private View loveLayout;
    /**
     * 主页Layout
     */
    private View profileLayout;
    /**
     * 百科view
     */
    private View baikeLayout;
    /**
     * 关注标签
     */
    private View markLayout;
    /**
     * 粉丝数
     */
    private TextView loveNum;
    /**
     * Pull-to-refresh wrapper whose refresh mode initView turns off. getScrollView and
     * isSlidingTop use the ScrollView inside it.
     */
    private PullToRefreshScrollView scrollView;
    /**
     * The arrow, renewal layout, renewal date and tips views are shown or hidden only by
     * refreshLoveState and onLogout.
     */
    private View loveArrow;
    private View loveXufeiLayout;
    private TextView loveXufeiDate;
    private TextView loveTips;

    /**
     * 频道布局
     */
    private ViewGroup channelLayout;

    /**
     * 标签recyclerView
     */
    private RecyclerView labelRecyclerView;
    /**
     * 标签adapter
     */
    private LabelRecyclerViewAdapter labelAdapter;
    /**
     * 用户等级绘制工具
     */
    private UserGradeDrawer userGradeDrawer;

    /**
     * Inflated in onCreateView. Every later view lookup goes through it, so it is null before the
     * view exists.
     */
    private View rootView;
    /**
     * Set by onRequestDetailUserInfo. The baike link uses its yyId, and bindChannelItem uses its
     * gender to pick the role icon.
     */
    private UserInfo detailUserInfo;
    private EntUserInfo entUserInfo;
    /**
     * 备注
     */
    private TextView remarkText;
    /**
     * Holds at most seven labels from the last non-empty label reply. reportLabelsShown sends
     * these labels.
     */
    private ArrayList<String> anchorLabels;

    /**
     * Stays 0 until read from the arguments. Almost every reply handler compares its uid with this
     * field.
     */
    private long anchorUid = 0;
    /**
     * Set on each baike reply, even when that reply is for another uid.
     */
    private boolean baikeFlag = false;
    private HeaderScrollDelegate scrollDelegate;

    /**
     * Set to true in the constructor and onStart, and to false in onStop. Profile and detail-user
     * replies are dropped while it is false.
     */
    private boolean isStarted;

    /**
     * True when the page belongs to the logged-in user. It decides which statistics are sent and
     * which own-page controls are shown.
     */
    private boolean isSelf = false;

    /**
     * After updateChannelSection it holds exactly one entry, and that entry can be null.
     */
    private List<MyChannelInfo> channelInfos = new ArrayList<>();

    /**
     * Fragment tag under which showTreasureCard finds or shows the true-love popup in the child
     * fragment manager.
     */
    private final String trueLoveTag = "truelove_tag";

    /**
     * Room id taken from the channel-id reply or the profile reply. updateChannelSection prefers
     * the channel whose topAsid equals it, and bindChannelItem marks that channel as bound.
     */
    private long currentTopAsid = 0;

    /**
     * Set to true in initView and to false in the first onPause. From then on, each onResume
     * requests the detail user info again.
     */
    private boolean shouldRefreshOnResume;

    /**
     * Makes sure setUserVisibleHint requests the channel list only the first time the page becomes
     * visible.
     */
    private boolean hasLoadedOnVisible;

    /**
     * Subscriptions made in subscribeEvents. unsubscribeEvents disposes of them in onDestroy.
     */
    List<Disposable> disposables = new ArrayList<>();

    /**
     * isStarted begins as true, so replies that arrive before the first onStart are still
     * accepted.
     */
    public AnchorDocumentFragment() {
        scrollDelegate = new HeaderScrollDelegate();
        isStarted = true;
    }

    @Override
    public ScrollDelegate<ScrollView> getViewDelegate() {
        // The delegate is cast through the raw ScrollDelegate type to match the ScrollView-typed
        // return.
        return (ScrollDelegate) scrollDelegate;
    }

    @Override
    public View getDelegateView() {
        return getScrollView();
    }

    /**
     * Works only after onCreateView has run initView, because scrollView is assigned there.
     */
    public ScrollView getScrollView() {
        return scrollView.getRefreshableView();
    }

    /**
     * Stores the uid in the arguments bundle rather than in a field, so that initView and
     * setUserVisibleHint can read it back later.
     */
    public static AnchorDocumentFragment newInstance(long anchorUid) {
        AnchorDocumentFragment fragment = new AnchorDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_ANCHOR_UID, anchorUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot set to false, because the fragment manager
        // attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_anchor_document, container, false);
        if (rootView != null) {
            initView();
        }
        return rootView;
    }

    /**
     * Order matters here. anchorUid must be read before isSelf is computed, before initLabelList
     * and before any request, because all of them use it.
     */
    private void initView() {

        if (getArguments() != null) {
            anchorUid = getArguments().getLong(EXTRA_ANCHOR_UID);
        }
        shouldRefreshOnResume = true;
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "anchorUid==" + anchorUid);
        }
        // The own-page test compares anchorUid with the logged-in uid at this moment only. It is
        // not recomputed after a login or logout.
        isSelf = (anchorUid == LoginUtil.getCurrentUserId());
        if (isSelf) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "50207");
        }
        loveNum = rootView.findViewById(R.id.loveNum);
        loveLayout = rootView.findViewById(R.id.love_layout);
        markLayout = rootView.findViewById(R.id.layout_mark);
        loveArrow = rootView.findViewById(R.id.love_arrow);
        profileLayout = rootView.findViewById(R.id.profile_layout);
        baikeLayout = rootView.findViewById(R.id.baike_layout);
        baikeText = rootView.findViewById(R.id.baike_txt);
        scrollView = rootView.findViewById(R.id.document_scrollview);
        // Pull-to-refresh is turned off, so the wrapper acts as a plain scroll container.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        channelLayout = rootView.findViewById(R.id.channel_layout);

        initLabelList();

        // The remark row shows only when another anchor is an IM friend. The remark text itself is
        // fetched here and arrives in the QueryBuddyRemarkEventArgs consumer.
        if (!isSelf) {
            if (CoreManager.getCore(IImCore.class) != null &&
                    CoreManager.getCore(IImCore.class).isFriend(anchorUid)) {
                markLayout.setVisibility(View.VISIBLE);
                if (CoreManager.getCore(IImCore.class) != null) {
                    CoreManager.getCore(IImCore.class).queryBuddyRemark(anchorUid);
                }
            } else {
                markLayout.setVisibility(View.GONE);
            }
        } else {
            markLayout.setVisibility(View.GONE);
        }

        // One channel card is inflated with the tag "channel_item" and hidden. bindChannelItem
        // fills it and shows it once a channel list arrives.
        View channelItem = createChannelItemView(channelLayout, "channel_item");
        channelItem.setOnClickListener(channelItemClickListener);
        channelItem.setVisibility(View.GONE);
        rootView.findViewById(R.id.baike_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetToast()) {
                    if (isSelf) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0016");
                    } else {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52505", "0002");
                    }
                    // Until onRequestDetailUserInfo has stored the user, tapping this does
                    // nothing, because the baike URL needs the yyId.
                    if (null != detailUserInfo) {
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug("pqr", "baikeUrl=" + UriProvider.BAIKE_PAGE_URL + detailUserInfo.yyId);
                        }
                        NavigationUtils.toWebViewWithTitle(getActivity(), UriProvider.BAIKE_PAGE_URL + detailUserInfo.yyId, "  ");
                    }
                }
            }
        });
        // After the network check passes, opens the full channel list for this anchor. A statistic
        // is sent only on other anchors' pages.
        rootView.findViewById(R.id.channel_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetToast()) {
                    if (!isSelf) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52505", "0005");
                    }
                    NavigationUtils.toChannelList(getContext(), anchorUid);
                }
            }
        });
        // Sends three requests. Their replies arrive in onGetChannelIdByUidRsp, onRequestProfile
        // and onRequestDetailUserInfo.
        CoreManager.getCore(IMobileLiveCore.class).requestChannelIdByUid(anchorUid);
        CoreFactory.getCore(IProfileCore.class).requestProfile(anchorUid);
        CoreManager.getUserCore().requestDetailUserInfo(anchorUid, true);

        requestBaike();
        // queryUsers takes a Vector of Uint32, so the single uid is wrapped in that form.
        Vector<Uint32> uids = new Vector<>();
        uids.add(Uint32.toUInt(anchorUid));
        ICoreManagerBase.getCore(ILivePluginCore.class).queryUsers(uids, 0, 0);

        // These views must be found before the refreshLoveState call below, because that method
        // changes their visibility.
        loveXufeiLayout = rootView.findViewById(R.id.love_xufei_layout);
        loveXufeiDate = rootView.findViewById(R.id.love_xufei_date);
        loveTips = rootView.findViewById(R.id.love_tips);
        // The love entry starts hidden. onResume shows it only when this anchor owns the current
        // channel and is not the user.
        loveLayout.setVisibility(View.GONE);
        loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetToast()) {
                    if (isLogined()) {
                        if (!isSelf) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52505", "0001");
                        }
                        if (anchorUid != LoginUtil.getCurrentUserId()) {
                            showTreasureCard();
                        }
                    } else {
                        requestLogin();
                    }
                }
            }
        });
        // Sets the first love-section state. onResume, onHiddenChanged and onLoginSucceed call it
        // again.
        refreshLoveState();

        remarkText = rootView.findViewById(R.id.tv_mark_text);
        // Opens InputTextActivity with request code 0. The current remark is passed in as the
        // starting text, with a single line and at most 20 characters. The edited text comes back
        // through onActivityResult.
        rootView.findViewById(R.id.tv_mark_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("key_set_title", getString(R.string.str_title_remak));
                intent.putExtra("key_set_single_line", true);
                intent.putExtra("key_set_max_text_num", 20);
                intent.putExtra("key_set_lines", 1);
                intent.putExtra("key_set_text", remarkText.getText().toString());
                intent.putExtra("key_set_only_sign", "ADDREMARKS");
                intent.putExtra("key_set_hint", getString(R.string.str_remark_edit_prompt));
                intent.putExtra("key_anchor_uid", anchorUid);
                intent.setClass(getActivity(), InputTextActivity.class);
                AnchorDocumentFragment.this.startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 with the "result_input_text" extra updates the remark. A null intent
        // or any other code leaves the remark unchanged.
        if (data != null) {
            switch (resultCode) {
                case 5:
                    String strContent = data.getStringExtra("result_input_text");
                    remarkText.setText(strContent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the uid again here because this callback can run before onCreateView has read it. The
     * channel list is then requested once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!hasLoadedOnVisible && isVisibleToUser) {
            if (getArguments() != null) {
                anchorUid = getArguments().getLong(EXTRA_ANCHOR_UID);
            }
            requestChannelList();
            hasLoadedOnVisible = true;
        }
    }

    /**
     * Called from onCreate. Each subscription moves delivery to the main thread with observeOn, so
     * the consumers can touch views.
     */
    private void subscribeEvents() {
        Disposable addFriendSub = EventBus.getDefault().registerWithOwner(AddFriendEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddFriendEventArgs>() {
                    @Override
                    public void accept(@NonNull AddFriendEventArgs event) throws Exception {
                        onAddFriendEvent(event);
                    }

                    public void onAddFriendEvent(@NonNull AddFriendEventArgs args) throws Exception {
                        // Any friend-added event rechecks friendship with this anchor, whichever
                        // buddy was added.
                        if (CoreManager.getCore(IImCore.class) != null &&
                                CoreManager.getCore(IImCore.class).isFriend(anchorUid)) {
                            markLayout.setVisibility(View.VISIBLE);
                        } else {
                            markLayout.setVisibility(View.GONE);
                        }
                    }
                });
        disposables.add(addFriendSub);
        Disposable deleteFriendSub = EventBus.getDefault().registerWithOwner(DeleteFriendEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteFriendEventArgs>() {
                    @Override
                    public void accept(@NonNull DeleteFriendEventArgs event) throws Exception {
                        onDeleteFriendEvent(event);
                    }

                    public void onDeleteFriendEvent(@NonNull DeleteFriendEventArgs args) throws Exception {
                        // A delete event hides the remark row only when the deleted buddy is this
                        // anchor.
                        if (args.getBuddyId() == anchorUid) {
                            markLayout.setVisibility(View.GONE);
                        }
                    }
                });
        disposables.add(deleteFriendSub);
        // This subscription is registered without an owner, unlike the two above. It is disposed
        // of only through the disposables list.
        Disposable remarkSub = EventBus.getDefault().register(QueryBuddyRemarkEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryBuddyRemarkEventArgs>() {
                    @Override
                    public void accept(@NonNull QueryBuddyRemarkEventArgs event) throws Exception {
                        onQueryBuddyRemark(event);
                    }

                    public void onQueryBuddyRemark(@NonNull QueryBuddyRemarkEventArgs args) throws Exception {
                        // Looks up this anchor's entry in the remark map. If the map has no entry,
                        // TextView treats the null text as an empty string.
                        if (!StringUtils2.isEmpty(args.getRemarks())) {
                            String remark;
                            Map<Long, String> reArray = args.getRemarks();
                            remark = reArray.get(anchorUid);
                            remarkText.setText(remark);
                        }
                    }
                });
        disposables.add(remarkSub);
    }

    /**
     * Disposes of each live subscription and then clears the list, so a second call does nothing.
     */
    private void unsubscribeEvents() {
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }

    /**
     * When the label editor closes, hides the keyboard if the activity is still valid. Labels are
     * then fetched again, and the reply arrives in onAnchorLabelResponse.
     */
    @CoreEvent(value = IAnchorTagClient.class)
    public void onAnchorImpressionComponentDismiss(List<String> labels) {
        if (checkActivityValid()) {
            KeyboardUtils.hideIME(getActivity());
        }
        ICoreManagerBase.getCore(IAnchorTagCore.class).requestAnchorLabel(anchorUid);
    }

    /**
     * Shows the entertainment level icon for euLevel, but only when the reply is for this anchor.
     */
    @CoreEvent(value = IChannelHeartBaseClient.class)
    public void onQueryUserInfoSucceed(long uid, int sex, int hiddenBanner, int euLevel,
                                       int showLevelFlag, int nobleLevel, int vipLevel) {
        if (anchorUid == uid) {
            ImageView imageView = rootView.findViewById(R.id.ent_level);
            imageView.setImageResource(LevelHelp.getEuLevelIcon(euLevel));
        }
    }

    /**
     * Acts only on a successful reply for this anchor. On one's own page an empty list shows the
     * no-label hint. Any non-empty list shows at most the first seven labels: a list of ten fills
     * indices 0 to 6. An empty list on another anchor's page leaves the views unchanged.
     */
    @CoreEvent(value = IAnchorTagClient.class)
    public void onAnchorLabelResponse(int errorCode, long uid, JSONArray labels) {
        if (errorCode == 0 && uid == anchorUid) {
            if (isSelf && labels.length() == 0) {
                labelRecyclerView.setVisibility(View.GONE);
                rootView.findViewById(R.id.no_label_tv).setVisibility(View.VISIBLE);
            }
            if (labels != null && labels.length() > 0) {
                labelRecyclerView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.no_label_tv).setVisibility(View.GONE);
                anchorLabels = new ArrayList<>();
                for (int i = 0; i < labels.length() && i < 7; i++) {
                    anchorLabels.add(labels.optString(i));
                }
                labelAdapter.setLabels(anchorLabels);
            }
        }
    }

    /**
     * Replies that arrive while the fragment is not resumed are dropped. A positive topSid becomes
     * currentTopAsid and is shown as the room id.
     */
    @CoreEvent(value = IMobileLiveLinkClient.class)
    public void onGetChannelIdByUidRsp(int result, long topSid, long subSid) {
        if (isResumed()) {
            Logger2.info(this, "onGetChannelIdByUidRsp");
            if (topSid > 0) {
                currentTopAsid = topSid;
                TextView textView = rootView.findViewById(R.id.room_id);
                rootView.findViewById(R.id.room_id_layout).setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(topSid));
            }
        }
    }

    /**
     * On one's own page, asks for the fan count and hides the arrow, tips and renewal row. On
     * another anchor's page it picks one state: the renewal row when the user holds true love with
     * at most 7 days left (7 shows renewal, 8 shows "已开通"), the "已开通" tip when more days remain,
     * or "为Ta开通" when there is no true love or the user is not logged in.
     */
    private void refreshLoveState() {
        if (anchorUid == LoginUtil.getCurrentUserId()) {
            CoreManager.getCore(ITrueLoveCore.class).queryAnchorFansNum(anchorUid);
            loveArrow.setVisibility(View.GONE);
            loveTips.setVisibility(View.GONE);
            loveXufeiLayout.setVisibility(View.GONE);
        }
        else {
            loveNum.setVisibility(View.GONE);
            loveArrow.setVisibility(View.VISIBLE);
            loveXufeiLayout.setVisibility(View.GONE);
            if (isLogined()) {
                if (TrueLoveInfo.MyTrueLoveInfo.hasTrueLove(Uint32.toUInt(anchorUid))) {
                    TrueLoveInfo.TrueLoveUserData userData = TrueLoveInfo.MyTrueLoveInfo.trueLoveMap.get(Uint32.toUInt(anchorUid));
                    if (userData != null && userData.leftDay.intValue() <= 7) {
                        loveTips.setVisibility(View.GONE);
                        loveXufeiLayout.setVisibility(View.VISIBLE);
                        // The renewal date comes from the "expire_date" entry of extendInfo. If it
                        // is empty, the date view keeps its earlier text.
                        String date = userData.extendInfo.get("expire_date");
                        if (!StringUtils3.isNullOrEmpty(date)) {
                            loveXufeiDate.setText(date + "到期，");
                        }
                    } else {
                        loveTips.setVisibility(View.VISIBLE);
                        loveTips.setText("已开通");
                    }
                } else {
                    loveTips.setVisibility(View.VISIBLE);
                    loveTips.setText("为Ta开通");
                }
            } else {
                loveTips.setVisibility(View.VISIBLE);
                loveTips.setText("为Ta开通");
            }
        }
    }

    /**
     * The reply arrives in onQueryChannelListById.
     */
    private void requestChannelList() {
        CoreManager.getCore(IChannelOutCore.class).reqChannelListById2(anchorUid);
    }

    /**
     * Refreshes the channel section first, whatever the result. Then, on success with a non-empty
     * list, it builds one ChannelKey per channel from the top and sub sid and asks for their
     * living status. That reply arrives in onQueryChannelLivingStatusRsp.
     */
    public void handleChannelList(int result, List<MyChannelInfo> list) {
        updateChannelSection(list);
        if (result == 0) {
            if (!ValidUtils.isNullOrEmpty(list)) {
                List<ChannelKey> idList = new ArrayList<>();
                for (MyChannelInfo item : list) {
                    ChannelKey id = new ChannelKey();
                    id.setTopSid(item.getTopSid());
                    id.setSubSid(item.getSubSid());
                    idList.add(id);
                }
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "onQueryChannelList idList.size=" + idList.size());
                }
                CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(idList);
            }
        }
    }

    /**
     * A null list changes nothing. Otherwise the count text is updated and one channel is chosen:
     * the one whose topAsid equals currentTopAsid, or else the one with the highest role. Ties
     * keep the earlier entry, so roles [2,5,5] pick index 1. An empty list yields null.
     */
    private void updateChannelSection(List<MyChannelInfo> list) {
        if (list != null) {
            if (rootView != null) {
                if (list.size() != 0) {
                    TextView channelNum = rootView.findViewById(R.id.channel_num);
                    channelNum.setText(list.size() + "个频道");
                } else {
                    if (isSelf) {
                        TextView channelNum = rootView.findViewById(R.id.channel_num);
                        channelNum.setText("0个频道");
                    } else {
                        TextView channelNum = rootView.findViewById(R.id.channel_num);
                        channelNum.setText("TA还没有频道哦");
                    }
                }
            }

            // A fresh object stands for "no match". The check below treats a topAsid of 0 as not
            // found.
            MyChannelInfo myChannelInfo = new MyChannelInfo();
            if (currentTopAsid > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getTopAsid() == currentTopAsid) {
                        myChannelInfo = list.get(i);
                        break;
                    }
                }
            }

            // Falls back to the highest-role channel when there is no room id or no channel
            // matched it.
            if (currentTopAsid <= 0 || myChannelInfo.getTopAsid() == 0) {
                if (!list.isEmpty()) {
                    myChannelInfo = list.get(0);
                    for (int i = 0; i < list.size(); ++i) {
                        if (list.get(i).getRole() > myChannelInfo.getRole()) {
                            myChannelInfo = list.get(i);
                        }
                    }
                } else {
                    myChannelInfo = null;
                }
            }
            // Replaces the list with the single chosen entry, which may be null, before binding
            // the card.
            channelInfos.clear();
            channelInfos.add(myChannelInfo);
            hideChannelItems();
            bindChannelItem(myChannelInfo, "channel_item");
        }
    }

    /**
     * Only replies for this anchor are passed on to handleChannelList.
     */
    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryChannelListById(int result, long uid, List<MyChannelInfo> list) {
        if (anchorUid == uid) {
            handleChannelList(result, list);
        }
    }

    /**
     * Used only on one's own page and only for successful replies.
     */
    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryMyChannel(int result, long uid, List<MyChannelInfo> list, boolean more) {
        if (result == 0 && anchorUid == LoginUtil.getCurrentUserId()) {
            handleChannelList(result, list);
        }
    }

    /**
     * A failed reply is logged but does not change the card.
     */
    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> chanelLiveStatus) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "onQueryChannelLivingStatusRsp result=" + result + ",chanelLiveStatus=" + chanelLiveStatus);
        }
        if (result == 0) {
            updateLivingStatus(chanelLiveStatus);
        }
    }

    /**
     * Parses the JSON reply. For this anchor, a result of 0 with a true flag shows the baike text.
     * Any other reply for this anchor, or any parse failure, requests the detail user info, shows
     * the profile layout and hides the baike layout.
     */
    private ResponseListener<String> baikeCallback = new ResponseListener<String>() {
        @Override
        public void onResponse(String response) {
            handleBaikeResponse(response);
        }

        public void handleBaikeResponse(String baikeRsp) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("pqr", "AnchorDocumentFragment baikeRsp: " + baikeRsp);
            }

            try {
                JSONObject jo = new JSONObject(baikeRsp);
                int result = jo.optInt("result");
                long uid = jo.optLong("uid");
                String baike = jo.optString("baike");
                baikeFlag = jo.optBoolean("flag");
                if (anchorUid == uid) {
                    if (result == 0 && baikeFlag) {
                        if (baikeText != null && baike != null) {
                            // The text gets eight leading spaces so that it looks like an indented
                            // paragraph.
                            baikeText.setText("        " + baike);
                        }
                        baikeLayout.setVisibility(View.VISIBLE);
                    } else {
                        CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
                        profileLayout.setVisibility(View.VISIBLE);
                        baikeLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Throwable e) {
                Logger2.error("pqr", "AnchorDocumentFragment response error, e = " + e);
                CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
                profileLayout.setVisibility(View.VISIBLE);
                baikeLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A transport error only hides the baike layout. Unlike a bad reply, it does not show the
     * profile layout or request user info.
     */
    private ErrorListener baikeErrorCallback = new ErrorListener() {
        @Override
        public void onErrorResponse(RequestError requestError) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("pqr", "AnchorDocumentFragment baikeErr: " + requestError.toString());
            }
            if (baikeLayout != null) {
                baikeLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The anchor uid is sent as a decimal string under "anchorUid". The reply goes to
     * baikeCallback, and transport errors go to baikeErrorCallback.
     */
    private void requestBaike() {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("pqr", "requestBaike anchorUid=" + anchorUid);
        }
        RequestConfig params = new RequestConfig();
        params.put("anchorUid", Long.toString(anchorUid));
        sendBaikeRequest(UriProvider.BAIKE_QUERY_URL, params, baikeCallback, baikeErrorCallback);
    }

    /**
     * The string request goes through the shared HttpManager instance.
     */
    private void sendBaikeRequest(String url, RequestParams params, ResponseListener<String> callback, ErrorListener errorListener) {
        HttpManager.getInstance().submitStringRequest(url, params, callback, errorListener);
    }


    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    /**
     * After the first pause, each resume requests the detail user info again. The love entry shows
     * only when the current channel owner is this anchor and the anchor is not the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!shouldRefreshOnResume) {
            CoreManager.getUserCore().requestDetailUserInfo(anchorUid, false);
        }
        refreshLoveState();
        if ((ICoreManagerBase.getChannelLinkCore().getOwnerUid() == anchorUid) && (anchorUid != LoginUtil.getCurrentUserId())) {
            loveLayout.setVisibility(View.VISIBLE);
        } else {
            loveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this flag makes later resumes request the user info again.
        shouldRefreshOnResume = false;
    }

    @Override
    public void onStop() {
        // Cleared before super.onStop, so replies that arrive during shutdown are already ignored.
        isStarted = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baikeErrorCallback = null;
        // Subscriptions made in onCreate are disposed of here, which pairs with the
        // subscribeEvents call.
        unsubscribeEvents();
    }


    /**
     * The love state is refreshed only when the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        if (!hidden) {
            refreshLoveState();
        }
    }

    /**
     * Puts the love section into the same state that refreshLoveState gives a logged-out viewer on
     * another anchor's page.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        loveNum.setVisibility(View.GONE);
        loveArrow.setVisibility(View.VISIBLE);
        loveTips.setVisibility(View.VISIBLE);
        loveXufeiLayout.setVisibility(View.GONE);
        loveTips.setText("为Ta开通");
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        refreshLoveState();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Subscribes here, before any view exists. The matching dispose is in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribeEvents();
    }

    /**
     * Ignores null replies, replies for other uids, and replies that arrive while stopped. A
     * userType of 0 hides the label section. roomId is preferred over roomIdLong: roomId 0 with
     * roomIdLong 123 gives 123. A positive value becomes currentTopAsid, which later decides the
     * channel choice.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo entUserInfo) {
        if (entUserInfo == null || entUserInfo.uid != anchorUid || !isStarted) {
            return;
        }
        this.entUserInfo = entUserInfo;
        if (rootView != null) {
            if (this.entUserInfo.userType == 0) {
                rootView.findViewById(R.id.label_layout).setVisibility(View.GONE);
            }

            long topSid = 0;
            if (entUserInfo.roomId > 0L) {
                topSid = entUserInfo.roomId;
            } else if (entUserInfo.roomIdLong > 0L) {
                topSid = entUserInfo.roomIdLong;
            }
            if (topSid > 0) {
                currentTopAsid = topSid;
                TextView textView = rootView.findViewById(R.id.room_id);
                rootView.findViewById(R.id.room_id_layout).setVisibility(View.VISIBLE);
                if (topSid > 0) {
                    textView.setText(String.valueOf(topSid));
                } else {
                    textView.setText("暂无");
                }
            }

            // An empty signed channel hides its row. Otherwise the row keeps its layout visibility
            // and shows the text.
            if (StringUtils3.isNullOrEmpty(entUserInfo.signCh)) {
                rootView.findViewById(R.id.sign_channel_layout).setVisibility(View.GONE);
            } else {
                TextView textView = rootView.findViewById(R.id.sign_channel);
                textView.setText(entUserInfo.signCh);
            }
        }
    }

    /**
     * Ignores null users, replies for other uids, and replies that arrive while stopped. On one's
     * own page it also asks for the third-party bind state, which arrives in onQueryBindState. It
     * then fills the nickname, the artist name, yyId, level, grade bitmap and credits.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean fromCache, CoreError coreError) {
        if (userInfo == null || !isStarted || anchorUid != uid) {
            return;
        }
        detailUserInfo = userInfo;
        if (detailUserInfo != null && rootView != null && getContext() != null) {
            if (isSelf) {
                CoreManager.getCore(IBindStateCore.class).requestBindState(uid, Integer.parseInt(BindYYAccountUtils.getThirdPartyAppId()));
            }
            if (!StringUtils3.isNullOrEmpty(userInfo.nickName)) {
                TextView nickNameTxt = rootView.findViewById(R.id.nick_name_tv);
                nickNameTxt.setText(userInfo.nickName);
            }
            // A blank reserve1 hides the artist-name row. Otherwise reserve1 is shown as the
            // artist name.
            if (StringUtils3.isBlank(userInfo.reserve1)) {
                rootView.findViewById(R.id.artist_name_layout).setVisibility(View.GONE);
            } else {
                TextView textView = rootView.findViewById(R.id.artist_name_tv);
                textView.setText(detailUserInfo.reserve1);
            }

            // A new drawer is created on every reply and then used for the grade bitmap.
            userGradeDrawer = new UserGradeDrawer();

            ((TextView) rootView.findViewById(R.id.yyId)).setText("" + detailUserInfo.yyId);
            ((TextView) rootView.findViewById(R.id.third_party_login)).setText(Html.fromHtml("<u><font color=#FAC200>第三方登录，请设置密码</font></u>"));
            ((TextView) rootView.findViewById(R.id.level)).setText(String.valueOf(UserGradeDrawer.computeLevel(userInfo.credits)) + "级");
            ((ImageView) rootView.findViewById(R.id.level_img)).setImageBitmap(userGradeDrawer.getGradeBitmap(userInfo.credits, true));
            ((TextView) rootView.findViewById(R.id.score)).setText("" + userInfo.credits);
            // The upgrade hint and its explanation dialog appear only on one's own page.
            if (isSelf) {
                ((TextView) rootView.findViewById(R.id.up_grade_time)).setText(" (升级还需" + getHoursToUpgrade(userInfo.credits) + "小时)");
                ((TextView) rootView.findViewById(R.id.up_grade_time)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getLinkDialogManager().showOkDialogWithTitle("积分提醒", getString(R.string.jifen_tips), true, true, null);
                    }
                });
            }
        }
    }


    /**
     * Reads only the first map of the list. If its uid entry is this anchor, a positive noble
     * level sets the noble icon. Other anchors and empty lists leave the icon unchanged.
     */
    @CoreEvent(value = IEntIdentityClient.class)
    public void onNobleInfoRsp(int result, List<Map<Uint32, String>> nobleInfoList) {
        if (result == 0) {
            if (0 < nobleInfoList.size()) {
                String UidFromEntMap = nobleInfoList.get(0).get(NobleProtocol.NobleInfoRsp.NOBLE_UID_KEY);
                if (UidFromEntMap != null && !UidFromEntMap.equals("")) {
                    long uid = Long.parseLong(UidFromEntMap);
                    // 是否是当前主播
                    if (uid == anchorUid) {
                        int ent_level = StringUtils3.safeParseInt(nobleInfoList.get(0).get(NobleProtocol.NobleInfoRsp.KEY_NOBLE_LEVEL));
                        if (ent_level > 0) {
                            ImageView imageView = rootView.findViewById(R.id.noble);
                            imageView.setImageResource(EntIdentityIconSet.getNobleIcon(ent_level));
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty location hides the location row. Otherwise the row is shown with the text.
     */
    public void setLocation(String location) {
        if (location == null || location.equals("")) {
            rootView.findViewById(R.id.location_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.location_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.location_text)).setText(location);
        }
    }

    /**
     * Hides the remark row after a blacklist notification for this anchor with code 200.
     */
    @CoreEvent(value = IImBlackListClient.class)
    public void onMoveBuddyToBackListNotify(long buddyId, int resCode) {
        Logger2.info(this, "[onMoveBuddyToBackListNotify] buddyId=" + buddyId + ", resCode=" + resCode);
        if (anchorUid == buddyId) {
            if (resCode == 200) {
                markLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a successful query, the third-party login prompt shows and becomes clickable only when a
     * third-party subsystem is named and the account is not bound. Otherwise the prompt is hidden
     * and its listener removed.
     */
    @CoreEvent(value = IBindStateClient.class)
    public void onQueryBindState(int result, boolean bind, String thirdSubSys) {
        Logger2.info(this, "bind--onQueryBindState result = " + result + " bind = " + bind + " thirdSubSys = " + thirdSubSys);
        if (result == 0) {
            if (!StringUtils3.isNullOrEmpty(thirdSubSys) && !bind) {
                ((TextView) rootView.findViewById(R.id.third_party_login)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.third_party_login)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.toBindYyAccount(getContext(), 546);
                    }
                });
            } else {
                ((TextView) rootView.findViewById(R.id.third_party_login)).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.third_party_login)).setOnClickListener(null);
            }

        }

    }

    /**
     * Shows the fan count in parentheses, so 12 becomes "(12)". Only successful replies for this
     * anchor are used.
     */
    @CoreEvent(value = ITrueLoveClient.class)
    public void onAnchorFansNum(Uint32 result, long uid, long fansNum, Map<String, String> extern) {
        if (result.intValue() == 0 && uid == anchorUid) {
            loveNum.setText("(" + fansNum + ")");
            loveNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The card is inflated with no parent, so the LayoutParams are set explicitly, with a height
     * of 60dp, before it is added. The tag lets bindChannelItem find the card with
     * findViewWithTag.
     */
    private View createChannelItemView(ViewGroup parent, String tag) {
        View channelItem = getActivity().getLayoutInflater().inflate(R.layout.layout_channel_list_item, null);
        channelItem.setTag(tag);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(60, getContext()));
        channelItem.setLayoutParams(layoutParams);
        parent.addView(channelItem);
        return channelItem;

    }

    /**
     * A non-null info fills the "has channel" part of the card. A null info hides the card on
     * another anchor's page, and shows a go-live prompt on one's own page.
     */
    private void bindChannelItem(MyChannelInfo info, String tag) {
        View channelView = channelLayout.findViewWithTag(tag);
        if (channelView == null) {
            Logger2.error("AnchorDocumentFragment", "can not find %s in channelLayout", tag);
            return;
        }
        if (info != null) {
            channelView.findViewById(R.id.ll_has_channel).setVisibility(View.VISIBLE);
            channelView.findViewById(R.id.ll_no_channel).setVisibility(View.GONE);
            //已经有频道
            TextView TxChannelId = channelView.findViewById(R.id.TxChannelId);
            TextView TxChannelName = channelView.findViewById(R.id.TxChannelName);
            TextView TxChannelCount = channelView.findViewById(R.id.TxChannelCount);
            RecycleImageView iv_logo = channelView.findViewById(R.id.iv_logo);
            ImageView livingIcon = channelView.findViewById(R.id.livingIcon);
            RecycleImageView roleView = channelView.findViewById(R.id.role);
            TextView bind = channelView.findViewById(R.id.bind);

            //标示出当前主播的频道
            if (info.getTopAsid() == currentTopAsid) {
                bind.setVisibility(View.VISIBLE);
            } else {
                bind.setVisibility(View.GONE);
            }

            if (!StringUtils3.isNullOrEmpty(info.getChannelLogo())) {
                ImageLoader.loadImage(info.getChannelLogo(), iv_logo,
                        ImageOptions.defaultOptions(), com.ixnofen.R.drawable.channel_icon_default);
            } else {
                iv_logo.setImageResource(com.ixnofen.R.drawable.channel_icon_default);
            }
            TxChannelName.setText(info.getChannelName());
            TxChannelId.setText(String.valueOf(info.getTopAsid()));

            // Uses INVISIBLE rather than GONE, so the icon's space stays reserved and the layout
            // does not shift.
            if (info.isLiving()) {
                livingIcon.setVisibility(View.VISIBLE);
            } else {
                livingIcon.setVisibility(View.INVISIBLE);
            }

            TxChannelCount.setText(String.valueOf(info.getOnlineCount()));
            // The gender defaults to male until the detail user info has arrived.
            boolean hasChannel = detailUserInfo != null;
            boolean male = true;
            if (hasChannel) {
                male = detailUserInfo.gender == Gender.Male;
            }

            // A resource id of 0, or a missing live plugin core, hides the role icon.
            int resId = 0;
            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                resId = ICoreManagerBase.getCore(ILivePluginCore.class).getRoleIcon(info.getRole(), male);

            }
            if (resId != 0) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setImageResource(resId);
            } else {
                roleView.setVisibility(View.GONE);
            }
        } else {
            if (!isSelf) {
                channelView.setVisibility(View.GONE);
                return;
            }
            channelView.findViewById(R.id.ll_has_channel).setVisibility(View.GONE);
            channelView.findViewById(R.id.ll_no_channel).setVisibility(View.VISIBLE);
            //创建频道
            TextView TvCreateChannel = channelView.findViewById(R.id.tv_create_channel);
            TvCreateChannel.setText("去开播");
            TvCreateChannel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            TvCreateChannel.getPaint().setAntiAlias(true);

            TvCreateChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkNetToast()) {
                        return;
                    }
                    if (!LoginUtil.isLoggedIn()) {
                        NavigationUtils.toLoginWithTag(getContext(), "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE");
                    } else {
                        HiidoStatisticUtils.reportStatistic("52505", "0008", null);
                        // Leaves any joined media channel before opening the camera preview.
                        if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                            CoreManager.getChannelLinkCore().leaveMediaChannel();
                        }
                        NavigationUtils.toCameraPreviewFrom(getContext(), "live_entrance", "4");
                    }
                }
            });
        }
        // Reached in every branch except another anchor with no channel, which returns early.
        channelView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides views tagged "channel_item_0" through "channel_item_2" if any are found in
     * channelLayout.
     */
    private void hideChannelItems() {
        for (int i = 0; i < 3; ++i) {
            View view = channelLayout.findViewWithTag("channel_item_" + i);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keys in the status map are top sids written as decimal strings. Matching entries update the
     * living flag, and then at most the first channel is bound again.
     */
    private void updateLivingStatus(Map<String, Boolean> chanelLiveStatus) {
        if (channelInfos == null || chanelLiveStatus == null || chanelLiveStatus.isEmpty()) {
            return;
        }

        for (MyChannelInfo channelInfo : channelInfos) {
            if (channelInfo == null) {
                continue;
            }
            String key = String.valueOf(channelInfo.getTopSid());
            if (chanelLiveStatus.containsKey(key)) {
                channelInfo.setLiving(chanelLiveStatus.get(key));
            }
        }
        // Caps the loop at one, because only one channel card exists.
        int len = channelInfos.size();
        if (len > 1) {
            len = 1;
        }
        for (int i = 0; i < len; ++i) {
            if (channelInfos.get(i) != null) {
                bindChannelItem(channelInfos.get(i), "channel_item");
            }
        }
    }

    /**
     * Sends a statistic, checks the network, then opens the live view for the top and sub sid of
     * the first stored channel.
     */
    private View.OnClickListener channelItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0901", "0014");
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                return;
            }
            if (channelInfos != null) {
                MyChannelInfo myChannelInfo = channelInfos.get(0);
                if (myChannelInfo != null) {
                    if (!isSelf) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52505", "0004");
                    }
                    NavigationUtils.toLivePluginWithIds(getContext(), myChannelInfo.getTopSid(), myChannelInfo.getSubSid(), "12005", null);
                }
            }
        }
    };

    /**
     * Reuses the popup already added under trueLoveTag. Otherwise it creates one through the live
     * plugin core and gives it a URL built from the current channel's owner, top and sub sid and
     * the current user. Any exception is logged and the popup is not shown.
     */
    private void showTreasureCard() {
        if (!checkActivityValid()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();

        ITreasureNewMainEntrance treasureNewMainEntrance = (ITreasureNewMainEntrance) fragmentManager.findFragmentByTag(trueLoveTag);
        try {
            if (treasureNewMainEntrance == null) {
                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    treasureNewMainEntrance = ICoreManagerBase.getCore(ILivePluginCore.class).createTreasureEntrance();
                }
                // Returns quietly if the core is missing or cannot create the entrance.
                if (treasureNewMainEntrance == null) return;

                String pageUrl = EntIdentity.buildWebUrl(EntIdentity.WebEntry.ture_love_new_web, ICoreManagerBase.getChannelLinkCore().getOwnerUid(),
                        ICoreManagerBase.getChannelLinkCore().getChannelInfo().topSid, ICoreManagerBase.getChannelLinkCore().getChannelInfo().subSid, LoginUtil.getCurrentUserId());
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "[showDifferentTreasureCard] url=" + pageUrl);
                }

                Bundle arguments = new Bundle();
                arguments.putString("url", pageUrl);
                arguments.putString("from", "personpage");
                ((PopupComponent) treasureNewMainEntrance).setArguments(arguments);

            }
            // Showing only when not yet added stops a second tap from adding the same dialog
            // twice.
            if (!((PopupComponent) treasureNewMainEntrance).isAdded()) {
                ((PopupComponent) treasureNewMainEntrance).show(fragmentManager, trueLoveTag);
            }
        } catch (Throwable t) {
            Logger2.error(this, "showTreasureCard error");
        }

    }

    /**
     * Lays the labels out in a 4-column vertical grid. The adapter gets the anchor uid and the
     * fragment manager, and the first label request is sent. Its reply arrives in
     * onAnchorLabelResponse.
     */
    private void initLabelList() {
        labelRecyclerView = rootView.findViewById(R.id.label_recyclerview);
        labelAdapter = new LabelRecyclerViewAdapter(getContext());
        labelAdapter.setActivity(getActivity());
        labelAdapter.setAnchorUid(anchorUid);
        labelAdapter.setFragmentManager(getFragmentManager());
        labelRecyclerView.setAdapter(labelAdapter);
        labelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));

        ICoreManagerBase.getCore(IAnchorTagCore.class).requestAnchorLabel(anchorUid);
    }

    /**
     * Returns true only when the inner ScrollView is at or above its top. Before the view is
     * created it returns false.
     */
    public boolean isSlidingTop() {
        return scrollView != null && scrollView.getRefreshableView().getScrollY() <= 0;
    }

    /**
     * 获取达到下一级需要的小时数
     *
     * @param credits 经验值
     * @return result
     */
    private int getHoursToUpgrade(int credits) {
        // Takes the level from the credits, then subtracts the credits from the threshold for the
        // next level. For credits 10 the level is 6, the level-7 threshold is 11, and the result
        // is 1.
        int level = getLevelFromCredits(credits);
        int creditsForNextLevel = getCreditsForLevel(level + 1);
        return creditsForNextLevel - credits;
    }

    /**
     * 计算等级
     *
     * @param credits 经验值
     * @return result
     */
    private int getLevelFromCredits(int credits) {
        // Worked example for credits 10: sqrt(161) is about 12.69, minus 1 is 11.69, halved is
        // 5.84, plus 1 is 6.84, and truncation gives level 6.
        return (int) ((Math.sqrt(16.0 * credits + 1) - 1) / 2 + 1);
    }

    /**
     * 获取达到某个级别实际情况的积分
     *
     * @param level 等级
     * @return result
     */
    private int getCreditsForLevel(int level) {
        // Worked example for level 7: 7 times (6 times 0.5) is 21, plus 1 is 22, halved is 11.
        return (int) ((level * ((level - 1) * 0.5f) + 1.0f) * 0.5);
    }

    /**
     * 上报显示出来的标签
     */
    public void reportLabelsShown() {
        // Sends one event per stored label. The same Property object is reused, and its "key1"
        // value is overwritten with each label. The event ids depend on whether the page is one's
        // own.
        if (anchorLabels != null) {
            Property property = new Property();
            for (String label : anchorLabels) {
                property.putString("key1", label);
                if (anchorUid == LoginUtil.getCurrentUserId()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0017",property);
                } else {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52505", "0006",property);
                }
            }
        }
    }

}
