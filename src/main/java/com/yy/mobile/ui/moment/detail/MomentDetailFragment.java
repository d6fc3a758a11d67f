/*
 * Shows the detail page for a single moment. The page has a title bar, a like button, share and
 * comment buttons, and a pull-to-refresh list. The list's two header views hold the moment body
 * and one tab strip, and a second tab strip is fixed above the list. The moment comes either from
 * the arguments or, when only an id is given, from a later onQueryMomentRsp event. setupContent
 * runs only once momentInfo is set, and it assigns the list, the tab fragments and the scroll
 * listener that the event handlers use afterwards. Paging state is held in currentPosition,
 * lastMid, lastTimeStamp and requestId, which the refresh, scroll and response paths share.
 */
package com.yy.mobile.ui.moment.detail;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.moment.detail.fragment.MomentDetailTabFragment;
import com.yy.mobile.ui.moment.detail.fragment.MomentDetailTabPositionChangeListener;
import com.yy.mobile.ui.moment.momentList.MomentBodyFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.MomentDetailLoadCostSampling;
import com.garvato.core.utils.IHandlerCore;

import java.util.List;

public class MomentDetailFragment extends BaseFragment {

    private View rootView;
    /**
     * Each factory method overwrites this and onDestroy clears it, so getInstance returns the most
     * recently created fragment, or null once that fragment has been destroyed.
     */
    private static MomentDetailFragment sInstance;
    public static final String TAG = "MomentDetailFragment";
    public static final int TAB_INDEX_FIRST = 0;
    public static final int TAB_INDEX_SECOND = 1;
    public static final int TAB_INDEX_THIRD = 2;
    private EndlessListScrollListener scrollListener;

    private MomentInfo momentInfo;
    /**
     * Starts at TAB_INDEX_SECOND (1) and is updated from either tab strip; it is sent as the tab
     * index in requests and compared with the type of each list response.
     */
    private int currentPosition = TAB_INDEX_SECOND;
    private static final int PAGE_SIZE = 20;
    private boolean noMoreData = false;
    private boolean refreshing = false;
    /**
     * lastTimeStamp and lastMid form the paging cursor: pull-down resets them to 0 and "0", and
     * each accepted list page moves them to that page's last item.
     */
    private long lastTimeStamp = 0;
    private String lastMid = "0";
    /**
     * Token returned by generateMomentId; onQueryMomentDetailListRsp drops any response whose id
     * differs from it.
     */
    private String requestId;

    private SimpleTitleBar titleBar;
    private PullToRefreshListView listView;
    private MomentDetailAdapter adapter;
    /**
     * headTabFragment sits in the list header and fixedTabFragment in the overlay frame; each
     * one's listener mirrors its selection onto the other so both show the same tab.
     */
    private MomentDetailTabFragment headTabFragment;
    private MomentDetailTabFragment fixedTabFragment;
    /**
     * Set through setOnLoadTabDataListener; while it is null, an idle scroll loads nothing.
     */
    private OnLoadTabDataListener tabDataListener;
    private ImageView likeImage;

    /**
     * The bundle is expected to carry a serializable MomentInfo under "bundle_data_moment_info" or
     * an id under "moment_id"; onCreate checks the keys in that order.
     */
    public static MomentDetailFragment newInstance(Bundle arg) {
        sInstance = new MomentDetailFragment();
        sInstance.setArguments(arg);
        return sInstance;
    }

    /**
     * Builds arguments that hold only the id, so onCreate takes the loading path instead of
     * building content right away.
     */
    public static MomentDetailFragment newInstanceWithMomentId(String mid) {
        sInstance = new MomentDetailFragment();
        Bundle argument = new Bundle();
        argument.putString("moment_id", mid);
        sInstance.setArguments(argument);
        return sInstance;
    }

    public static MomentDetailFragment getInstance() {
        return sInstance;
    }

    /**
     * getArguments must be non-null, and both factories ensure it. With a full MomentInfo nothing
     * is requested; with only an id, a progress dialog and load-cost sampling start, and
     * onQueryMomentRsp later dismisses the dialog and finishes the sampling. With neither key,
     * momentInfo stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().getSerializable("bundle_data_moment_info") != null) {
            momentInfo = (MomentInfo) getArguments().getSerializable("bundle_data_moment_info");
        } else if (getArguments().getString("moment_id") != null) {
            getDialogManager2().showProgress(getContext(), "正在加载");
            StatisticManager.getInstance().getStatistic(MomentDetailLoadCostSampling.class).startSampling();

            CoreManager.getCore(IMomentCore.class).deleteMoment(getArguments().getString("moment_id"));
        }
    }

    /**
     * When momentInfo is still null here, only the title bar is built; the rest of the page is set
     * up from onQueryMomentRsp's UI-thread runnable.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_moment_detail, container, false);
        initTitleBar();
        if (momentInfo != null) {
            setupContent();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
    }

    /**
     * The back button finishes the host activity only when checkActivityValid passes, so a tap
     * after the fragment has detached does nothing.
     */
    private void initTitleBar() {
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_moment_detail);
        titleBar.setTitle("动态详情",getResources().getColor(com.ixnofen.R.color.common_color_23),16);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkActivityValid()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The returned id is stored rather than returned so that the list response handler can match
     * responses against the latest request.
     */
    public void requestMomentList(String mid, String lastMid, long lastTimeStamp, int pageSize, int mCurrentPosition) {
        requestId = CoreManager.getCore(IMomentCore.class)
                .generateMomentId(mid, lastMid, lastTimeStamp, pageSize, mCurrentPosition);
    }

    /**
     * Precondition: rootView and momentInfo are non-null. It runs either from onCreateView or from
     * the first successful onQueryMomentRsp. The child fragments are committed with
     * commitAllowingStateLoss because the second caller can run after state has been saved.
     */
    private void setupContent() {
        rootView.findViewById(R.id.iv_moment_detail_send_other_moment).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_moment_detail_comment).setOnClickListener(clickListener);

        likeImage = (ImageView) rootView.findViewById(R.id.iv_moment_detail_like);
        // The icon follows isMyLove: an unliked moment gets the toggleable selector and a liked
        // one the pressed image.
        if (!momentInfo.isMyLove) {
            likeImage.setImageResource(R.drawable.input_btn_like_off_selector);
        } else {
            likeImage.setImageResource(R.drawable.photo_like_press);
        }

        // The listener acts only while isMyLove is false, so tapping an already liked moment does
        // nothing. The flag and icon change before the like is sent, and other clients are told
        // through onLikeStatusChanged.
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!momentInfo.isMyLove) {
                    if (!isLogined()) {
                        requestLogin();
                    } else {
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"50501","0007");
                        momentInfo.isMyLove = true;
                        likeImage.setImageResource(R.drawable.photo_like_press);
                        CoreManager.notifyClients(IMomentClient.class, "onLikeStatusChanged", momentInfo.mid, momentInfo.isMyLove);

                        // 点赞接口
                        sendLikeAction(momentInfo.mid);
                    }
                }
            }
        });

        headTabFragment = MomentDetailTabFragment.newInstance(momentInfo.shareNum, momentInfo.commNum, momentInfo.loveNum);
        headTabFragment.setPositionChangeListener(new MomentDetailTabPositionChangeListener() {
            @Override
            public void onTabSelected(int position) {
                // The core flag is cleared and the new tab index is broadcast on the main thread
                // together with the moment id.
                currentPosition = position;
                if (fixedTabFragment != null) {
                    fixedTabFragment.selectTab(position);
                }

                CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMomentClient.class,
                        "MomentBodyListTabPosition",position, momentInfo.mid);
            }
        });

        fixedTabFragment = MomentDetailTabFragment.newInstance(momentInfo.shareNum, momentInfo.commNum, momentInfo.loveNum);
        fixedTabFragment.setPositionChangeListener(new MomentDetailTabPositionChangeListener() {
            @Override
            public void onTabSelected(int position) {
                currentPosition = position;
                if (headTabFragment != null) {
                    headTabFragment.selectTab(position);
                }

                CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMomentClient.class,
                        "MomentBodyListTabPosition",position, momentInfo.mid);
            }
        });
        // Only the fixed strip goes into the overlay frame; the head strip is placed into the list
        // header further below.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_moment_detail_fragment_tab, fixedTabFragment).commitAllowingStateLoss();

        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_moment_detail);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!checkNetToast()) {
                    return;
                }
                if (momentInfo != null) {
                    // A refresh rewinds the cursor to 0 and "0" so the request asks for the first
                    // page of the current tab, then calls the core's deleteMoment with this
                    // moment's id.
                    refreshing = true;
                    CoreManager.getCore(IMomentCore.class).setMomentOpen(refreshing);
                    lastTimeStamp = 0;
                    lastMid = "0";
                    requestMomentList(momentInfo.mid, lastMid, lastTimeStamp, PAGE_SIZE, currentPosition);
                    CoreManager.getCore(IMomentCore.class).deleteMoment(momentInfo.mid);

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // The listener is reset on every list response and every list error.
        scrollListener = new EndlessListScrollListener((StatusLayout)rootView.findViewById(com.ixnofen.R.id.status_layout));
        scrollListener.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when scrolling settles to idle, using the cursor
                // left by the last accepted page.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && tabDataListener != null){
                    tabDataListener.loadTabData(momentInfo.mid, lastMid, lastTimeStamp, PAGE_SIZE, currentPosition);
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Two header views come before the rows. For example, firstVisibleItem 2 means the
                // in-list tab strip has scrolled away, so the fixed strip shows; at 0 or 1 it is
                // hidden.
                rootView.findViewById(R.id.fl_moment_detail_fragment_tab).setVisibility(
                        firstVisibleItem > 1 ? View.VISIBLE : View.GONE);

            }
        });
        listView.setOnScrollListener(new PauseOnScrollListener(false, true, scrollListener));
        adapter = new MomentDetailAdapter(getContext(), getChildFragmentManager(), momentInfo);
        listView.setAdapter(adapter);

        // Header views are added to the inner ListView that the pull-to-refresh wrapper holds.
        final ListView contentList = listView.getRefreshableView();

        // The order of the headers matters: the moment body goes first and the tab strip second,
        // so the tab strip is the last header.
        View headView = View.inflate(getContext(), R.layout.view_moment_deatil_head_moment_info, null);
        headView.setPadding(0, 0, 0, 0);
        contentList.addHeaderView(headView);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_moment_detail_list_head_moment_info, MomentBodyFragment.newInstance(momentInfo)).commitAllowingStateLoss();

        View headTabView = View.inflate(getContext(), R.layout.view_moment_deatil_tab, null);
        headTabView.setPadding(0, 0, 0, 0);
        contentList.addHeaderView(headTabView);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_moment_detail_list_head_tab, headTabFragment).commitAllowingStateLoss();

        // The flag comes from the host activity's intent; when it is set, the list jumps to the
        // last header so the tab strip sits at the top.
        boolean isFromComment = getActivity().getIntent().getBooleanExtra("is_from_comment",false);
        if (isFromComment){
            contentList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                int remainingLayouts = 2; // layout passes during which the selection is re-applied
                @Override
                public void onGlobalLayout() {
                    // Every pass counts, focused or not (in touch mode the list never takes focus),
                    // so the listener goes after the first two passes.
                    contentList.setSelection(contentList.getHeaderViewsCount() - 1);
                    // Ensure that it won't be done forever.
                    remainingLayouts--;
                    if (remainingLayouts == 0) {
                        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so
                        // older devices use removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            contentList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            contentList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by the share and comment buttons. Without a network the tap is ignored silently; a
     * user who is not logged in gets the login dialog, and neither case reports a statistic.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isNetworkAvailable()) {
                return;
            }

            if (!isLogined()) {
                ((BaseActivity) getActivity()).showLoginDialogWithText();
                return;
            }

            switch (v.getId()) {
                case R.id.iv_moment_detail_send_other_moment:
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"50501","0003");
                    if (momentInfo != null) {
                        // A referIsDelete value of 1 shows the deleted toast instead of opening
                        // the share screen; any other value proceeds.
                        if (momentInfo.referIsDelete != 1) {
                            NavigationUtils.toReferMoment(getContext(), momentInfo);
                        } else {
                            toast("抱歉，该条动态已被用户删除");
                        }
                    }
                    break;
                case R.id.tv_moment_detail_comment:
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"50501","0005");
                    // checkNetToast checks the network a second time and shows a toast if it
                    // fails.
                    if (checkNetToast()) {
                        /* 评论动态 */
                        NavigationUtils.toMomentComment(getContext(),momentInfo.mid);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listener for idle-scroll paging; passing null turns idle-scroll loading off.
     */
    public void setOnLoadTabDataListener(OnLoadTabDataListener listener) {
        tabDataListener = listener;
    }

    /**
     * Receives the paging cursor, the page size and the selected tab index for the next page.
     */
    public interface OnLoadTabDataListener {
        void loadTabData(String mid, String lastMid, long lastTimeStamp, int PAGE_SIZE, int tabIndex);
    }

    /**
     * Relies on setupContent having run, since scrollListener and listView are assigned there.
     * Unlike the success path, it does not check requestId, so any list error ends the refresh
     * spinner.
     */
    @CoreEvent(value = IMomentClient.class)
    public void MomentDetailListReqError(EntError error) {
        Logger2.warn(this, "==MomentDetailListReqError==");

        scrollListener.reset();
        listView.onRefreshComplete();
    }

    /**
     * Broadcasts tab index -1 together with the moment id, or with an empty string when no moment
     * or mid is known, and also clears the core flag.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
        String id = "";
        if (momentInfo!=null&&momentInfo.mid!=null){
            id = momentInfo.mid;
        }
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMomentClient.class,
                "MomentBodyListTabPosition",-1, id);
    }

    /**
     * Responses are filtered in two stages: first by requestId, then by tab. For example, if
     * currentPosition is 1 and a matching response arrives with type 0, it is logged but changes
     * nothing.
     */
    @CoreEvent(value = IMomentClient.class)
    public void onQueryMomentDetailListRsp(int result, int type, List<MomentInfo> momentInfos, String requestId) {
        if (ValidUtils.isStringEmpty(this.requestId) || !this.requestId.equals(requestId)) {
            return;
        }
        if (!Logger2.isLogDisabled()) {
            Logger2.info(this, "onQueryMomentDetailListRsp result = " + result +
                    " type = " + type +" mCurrentPosition = "+currentPosition + " momentInfo = " + momentInfos);
        }
        if (!ValidUtils.isListEmpty(momentInfos)) {
            Logger2.debug(this, "momentInfo.size = " + momentInfos.size());

        }
        if (currentPosition == type) {
            hideStatus();

            scrollListener.reset();
            listView.onRefreshComplete();
            if (result == 0) {
                if (!ValidUtils.isListEmpty(momentInfos)) {
                    noMoreData = false;
                    // The cursor moves to the last item of the page, so the next request continues
                    // after it.
                    lastTimeStamp = momentInfos.get(momentInfos.size() - 1).timeStamp;
                    lastMid = momentInfos.get(momentInfos.size() - 1).mid;
                    // With PAGE_SIZE 20, a page of 20 leaves noMoreData false, while a page of 7,
                    // or an empty page, sets it to true.
                    if (momentInfos.size() < PAGE_SIZE) {
                        noMoreData = true;
                    }
                } else {
                    noMoreData = true;
                }
            }
        }
    }

    /**
     * A status code of 0 marks a like and 1 marks an unlike; both go through setStatusText with
     * the moment id.
     */
    private void sendLikeAction(String mid) {
        CoreManager.getCore(IMomentCore.class)
                .setStatusText(0,mid);
    }

    private void sendUnlikeAction(String mid) {
        CoreManager.getCore(IMomentCore.class)
                .setStatusText(1,mid);
    }

    /**
     * The parameter shadows the field, so the field is reached through this. or
     * MomentDetailFragment.this. The handler goes on when the field is null, when the list is null
     * or empty, or when the first item's mid matches; it ignores only a non-empty response for a
     * different moment.
     */
    @CoreEvent(value = IMomentClient.class)
    public void onQueryMomentRsp(int result, final List<MomentInfo> momentInfo) {
        if (this.momentInfo == null || momentInfo == null || momentInfo.size() <= 0 || this.momentInfo.mid.equals(momentInfo.get(0).mid)) {
            if (!Logger2.isLogDisabled()) {
                Logger2.info(this, "onQueryMomentRsp result == " + result +
                        " mMomentDetailInfo = "+this.momentInfo);
            }

            if(!ValidUtils.isListEmpty(momentInfo)){
                if(!Logger2.isLogDisabled()) {
                    Logger2.info(this, "onQueryMomentRsp momentInfo.size() = "+momentInfo.size());
                }
            }
            hideStatus();
            getDialogManager2().dismissDialog();
            if (result == 0) {
                if (!ValidUtils.isListEmpty(momentInfo) && momentInfo.size() > 0) {
                    // Runs on the UI thread. When no moment was known yet, this first load builds
                    // the page. Otherwise the field is replaced and only the counts on both tab
                    // strips are refreshed. In both branches an isDelete value of 1 shows the
                    // deleted toast and the no-data view instead.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ValidUtils.isNull(MomentDetailFragment.this.momentInfo)) {
                                MomentDetailFragment.this.momentInfo = momentInfo.get(0);
                                if(!ValidUtils.isNull(MomentDetailFragment.this.momentInfo) && MomentDetailFragment.this.momentInfo.isDelete == 1){
                                    toast("抱歉，该条动态已被用户删除");
                                    showNoData();
                                    return;
                                }
                                setupContent();
                            } else {
                                MomentDetailFragment.this.momentInfo = momentInfo.get(0);
                                if(!ValidUtils.isNull(MomentDetailFragment.this.momentInfo) && MomentDetailFragment.this.momentInfo.isDelete == 1){
                                    toast("抱歉，该条动态已被用户删除");
                                    showNoData();
                                    return;
                                }
                                headTabFragment.updateCounts(momentInfo.get(0).shareNum, momentInfo.get(0).commNum, momentInfo.get(0).loveNum);
                                fixedTabFragment.updateCounts(momentInfo.get(0).shareNum, momentInfo.get(0).commNum, momentInfo.get(0).loveNum);
                            }
                        }
                    });
                } else {
                    toast("动态信息不存在");
                    showNoData();
                }
            } else {
                toast("加载失败");
                showNoData();
            }
            // Runs for every response that passes the filter above, whether it succeeded, failed
            // or was empty.
            StatisticManager.getInstance().getStatistic(MomentDetailLoadCostSampling.class).finishSampling();
        }
    }

    /**
     * On result 0 the core's deleteMoment is called with this moment's id, the same call that
     * pull-down refresh makes.
     */
    @CoreEvent(value = IMomentClient.class)
    public void onAddLikeMomentRsp(int result, String requestId) {
        if (!Logger2.isLogDisabled()) {
            Logger2.info(this, "onAddLikeMomentRsp " + result);
        }
        if (result == 0) {
            CoreManager.getCore(IMomentCore.class).deleteMoment(momentInfo.mid);
        }
    }

    /**
     * Handles every onDeleteMoment event, whatever mid it carries, by finishing the host activity
     * when checkActivityValid passes.
     */
    @CoreEvent(value = IMomentClient.class)
    public void onDeleteMoment(String mid) {
        if (!Logger2.isLogDisabled()) {
            Logger2.info(this, "onDeleteMoment " + mid);
        }

        if (checkActivityValid()) {
            getActivity().finish();
        }
    }
}
