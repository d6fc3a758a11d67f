/*
 * Shows a paged list of moments for one list type, read from the "extra_moment_type" argument, and
 * drives a MomentListPresenter to load pages, a banner, likes, follows, deletion and voice-clip
 * playback. On creation it fills the adapter from a JSON cache in preferences, then requests the
 * first page. The IMomentList overrides such as showMomentList and showBanner take the responses
 * and merge them into the adapter. The fields offset, hasMore and loadingMore are the paging state
 * shared by pull-to-refresh, bottom-of-list scrolling and event-driven reloads. Core events from
 * IMomentUIClient and IProfileClient patch rows in place, remove them, or restart paging.
 */
package com.yy.peiwan.moment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.audio.MediaRecorderManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.moment.IMomentUIClient;
import com.yy.core.profile.IProfileClient;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.moment.adapter.MomentAdapter;
import com.yy.peiwan.moment.bean.BannerRsp;
import com.yy.peiwan.moment.bean.MomentBannerItem;
import com.yy.peiwan.moment.bean.MomentItem;
import com.yy.peiwan.moment.bean.MomentListRsp;
import com.yy.peiwan.moment.present.MomentListPresenter;
import com.yy.peiwan.moment.view.PeiRecycleView;
import com.yy.peiwan.profile.ReportManager;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MomentListFragment extends BaseMvpFragment implements IMomentList {

    public static final String TAG = "MomentListFragment";
    /**
     * Set in initViews to one of two lists in the layout: the personal list when momentType is 1,
     * otherwise the list inside ptrFrameLayout.
     */
    PeiRecycleView recyclerView;
    TextView emptyTextView;
    PeiClassicFrameLayout ptrFrameLayout;

    View emptyView;
    View loadingLayout;
    public ViewGroup rootView;
    MomentAdapter adapter;
    LinearLayoutManager layoutManager;
    RotateImageView loadingImage;
    /**
     * True from showLoadMore until hideLoadMore, so repeated idle scrolls or scrollToLast events
     * don't fire a second page request while one is running.
     */
    boolean loadingMore = false;
    /**
     * The audio fields point at the row views of the last clicked clip, so showError and showToast
     * update that row.
     */
    AnimationDrawable audioAnimation;
    ImageView playIcon;
    TextView durationText;
    /**
     * Item whose clip was last started; a second click on it while playing only stops playback.
     */
    MomentItem playingItem;

    public static final int DEFAULT_TYPE = 0;

    /**
     * Stays -1 when no argument is given, which makes onCreate finish the activity. Type 1 uses
     * the non-refreshing list paged by scrollToLast, type 2 shows the banner, type 3 reloads when
     * follow state changes.
     */
    public int momentType = -1;
    /**
     * Bound to the looper of the thread that creates the fragment; exposed through getHandler and
     * used for the delayed reload after login.
     */
    Handler handler = new Handler(Looper.myLooper());
    /**
     * Set from the response flag (hasMore == 1). resetPaging clears it, so until the next page
     * arrives, a bottom scroll shows "no more" instead of requesting.
     */
    boolean hasMore = true;
    /**
     * 分页参数
     */
    public int pageSize = 10;
    /**
     * Number of items received since the last reset, used as the next page's start. Zero means the
     * next response replaces the adapter data instead of appending.
     */
    public int offset = 0;
    /**
     * From "extra_uid", 0 if absent; every page request and the cache key use it.
     */
    public long userId ;
    /**
     * Mirrors onHiddenChanged so scrollToLast ignores events while the fragment is hidden.
     */
    private boolean hidden;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected createMomentPresenter, so a subclass can return another
        // MomentListPresenter.
        return createMomentPresenter() ;
    }

    protected MomentListPresenter createMomentPresenter() {
        return new MomentListPresenter();
    }
    /**
     * With null args no arguments are set, momentType stays -1 and onCreate closes the host
     * activity.
     */
    public static MomentListFragment newInstance(Bundle args){

        MomentListFragment fragment = new MomentListFragment();
        if(args!=null)
            fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            momentType = bundle.getInt("extra_moment_type", -1);
            userId = bundle.getLong("extra_uid", 0);
        }


        // finish() only requests closing; the rest of onCreate still runs with momentType -1.
        if (momentType == -1) {
            CommonToast.showTextLater("数据异常");
            getActivity().finish();
        }
        // The list type must reach the presenter here, before onCreateView issues the first
        // request.
        if(presenter!=null){
            ((MomentListPresenter)presenter).setListType(momentType);
        }

        MLog.info(TAG,"mtype ="+ momentType+"   uid ="+userId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before loadData, because loading from the cache writes into the
        // adapter it creates.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_moment_list, container, false);
        initViews(rootView);
        loadData();
        initListeners();
        return rootView;
    }



    /**
     * Cached items are shown first so the screen isn't empty while the first page (offset 0 on
     * first call) and the banner load.
     */
    public void loadData() {
        loadMomentsFromCache();
        requestMoments(userId, offset, pageSize, momentType);
        requestBanner();
    }

    /**
     * The parameters shadow the fields of the same names; every caller passes the fields. When
     * offline, nothing is sent and the refresh header and load-more spinner are closed.
     */
    public void requestMoments(long uid, int offset, int pageSize, int momentType) {
        if (!isNetworkAvailable()) {
            CommonToast.showText("网络状态异常，请检查是否已经连接网络");
            onNetworkError();
        } else if(presenter!=null){
            ((MomentListPresenter)presenter).loadMomentList(uid,offset,pageSize,momentType);
        }

    }

    /**
     * showEmpty only completes the pull-to-refresh, showLoading removes the state view, and
     * hideLoadMore clears loadingMore so a later scroll can retry.
     */
    public void onNetworkError() {
        showEmpty();
        showLoading();
        hideLoadMore();
    }

    public void requestBanner() {
        if(presenter!=null){
            ((MomentListPresenter)presenter).loadBanner("");
        }
    }

    /**
     * After 300 ms the list restarts from the first page. The request uses the userId field, not
     * the uid passed in.
     */
    @Override
    public void onLoginSucceed(long uid) {
        MLog.info(TAG,"onLoginSucceed userId = "+uid +" mtype ="+ momentType);
        super.onLoginSucceed(uid);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetPaging();
                requestMoments(userId, offset, pageSize, momentType);
            }
        },300);
    }


    private void initListeners() {

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting first makes offset 0, so the response replaces the list instead of
                // appending.
                resetPaging();
                requestMoments(userId, offset, pageSize, momentType);
            }
        });

        adapter.setOnAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row's MomentItem. Example: tap A, A plays; tap A again, playback
                // stops and the method returns; tap B while A plays, A stops and B starts.
                Object tag = v.getTag();
                if (tag != null) {
                    MomentItem item = (MomentItem) tag;
                    if(MediaRecorderManager.getInstance().isPlaying()){
                       ((MomentListPresenter) presenter).onAudioStop();
                        if(playingItem!=null && playingItem == item){
                            return;
                        }
                    }
                    if (item != null)
                        playingItem = item;
                    // These lookups search inside the clicked view, so v must be the row's audio
                    // container holding both children.
                    playIcon = (ImageView) v.findViewById(R.id.main_audio_play);
                    durationText = (TextView) v.findViewById(R.id.main_audio_duration_tv);
                    if (canPlay()) {
                        ((MomentListPresenter) presenter).playAudio(item);
                        playIcon.setImageResource(R.drawable.skill_audio_animated_drawable);
                        // The animated drawable set just above is cast so showError can stop it
                        // later.
                        audioAnimation = (AnimationDrawable) playIcon.getDrawable();
                        if (audioAnimation != null)
                            audioAnimation.start();
                    }
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动

                        // 判断是否滚动到底部
                        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                            //加载更多
                            if (!isNetworkAvailable()) {
                                CommonToast.showText("网络状态异常，请检查是否已经连接网络");
                                onNetworkError();
                                return;
                            }
                            if (hasMore) {
                                if (!loadingMore){
                                    showLoadMore();
                                    requestMoments(userId, offset, pageSize, momentType);
                                }
                            } else {
                                CommonToast.showTextLater("没有更多了");
                            }
                        }
                        break;
                    default:
                        break;

                }
            }
        });

        adapter.setOnAttentionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Object obj = v.getTag();
                if(obj!=null){
                    // Following requires a logged-in account; otherwise the user is sent to login
                    // and nothing is sent.
                    if (!AuthCore.getInstance().isAutoLoginEnabled()) {
                        NavigationUtils.toLogin(getActivity());
                        return;
                    }
                    MomentItem item = (MomentItem)obj;
                    Property property = new Property();
                    property.putString("key1", item.uid + "");
                    HiidoStatisticCore.getInstance().reportAnonymousPropertyValue("2201", "0007", property);
                    if(presenter != null){
                        // attention 0 calls unfollowUser; any other value calls followUser. The
                        // row updates later through notifyCaredChange.
                        if(item.attention == 0){
                            ((MomentListPresenter)presenter).unfollowUser( item.uid);
                        }else {
                            ((MomentListPresenter)presenter).followUser(item.uid);
                        }
                    }
                }
            }
        });

        adapter.setOnReportListener(new MomentAdapter.OnReportListener() {
            @Override
            public void onReport(String reason) {
                // The whole window is captured as the screenshot for the report.
                reportMoment(reason, getActivity().getWindow().getDecorView());
            }
        });

        adapter.setOnFavorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    MomentItem item = (MomentItem)tag;
                    int dStatus = item.praise;
                    if(presenter!=null){
                        // praise 0 sends 2 to toggleFavor, any other value sends 1; the clicked
                        // view is passed along too.
                        if(dStatus == 0){
                            ((MomentListPresenter)presenter).toggleFavor(item, 2,v);
                        }else {
                            ((MomentListPresenter)presenter).toggleFavor(item,1,v);
                        }
                    }
                }
            }
        });

        adapter.setOnDeleteListener(new MomentAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final int position,final MomentItem item) {
                // Nothing happens until the user confirms. The row is removed later by
                // deleteMoment, which matches by id, not position.
                obtainDialogManager().showOkCancelDialog("确定删除该条动态？", "删除", "取消", true, new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        if(presenter!=null){
                            ((MomentListPresenter)presenter).removeMoment(item.uid,item.id,position);
                        }
                    }

                    @Override
                    public void onCancel2() {

                    }
                });
            }
        });
    }

    public void initViews(View rootView) {
        ptrFrameLayout = (PeiClassicFrameLayout) rootView.findViewById(R.id.main_moment_list_ptr_frame_layout);

        // Must run after onCreate has set momentType. Type 1 hides the refresh frame, so it has no
        // pull-to-refresh and pages through scrollToLast instead.
        if (momentType == 1) {
            recyclerView = (PeiRecycleView) rootView.findViewById(R.id.main_moment_list_pernal_recycleView);
            recyclerView.setVisibility(View.VISIBLE);
            ptrFrameLayout.setVisibility(View.GONE);
        } else {
            recyclerView = (PeiRecycleView) rootView.findViewById(R.id.main_moment_list_recycleView);
            rootView.findViewById(R.id.main_moment_list_pernal_recycleView).setVisibility(View.GONE);

            ptrFrameLayout.setVisibility(View.VISIBLE);
        }

        emptyView = rootView.findViewById(R.id.main_moment_list_empty_rl);
        loadingLayout = rootView.findViewById(R.id.main_loading_layout);
        emptyTextView = (TextView) rootView.findViewById(R.id.main_moment_empty_tv);
        loadingImage = (RotateImageView) rootView.findViewById(R.id.main_state_img);
        adapter = new MomentAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        // Change animations are off, so rows refreshed by notifyItemChanged from the event
        // handlers redraw in place without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setMomentType(momentType);
        // Keeps horizontal drags from starting a pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        // Other types keep the layout's default empty text.
        if (momentType == 2) {
            emptyTextView.setText("暂无动态");
        } else if (momentType == 1) {
            emptyTextView.setText("暂无动态");
        } else if (momentType == 3) {
                emptyTextView.setText("你还没有关注的小伙伴");
        }
    }

    /** A voice clip plays only while the network is up, as it streams from its url. */
    private boolean canPlay() {
        if (!isNetworkAvailable()) {
            CommonToast.showText("网络状态异常，请检查是否已经连接网络");
            return false;
        }
        return true;
    }

    private void showLoadMore() {
        // The flag is set before the request is sent, so the next idle scroll sees it and skips.
        loadingMore = true;
        loadingImage.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadMore() {
        loadingMore = false;
        loadingImage.stopRotate();
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);

    }

    @Override
    public int getCurrentPosition() {
        // The position reported is the count of items loaded so far.
        return offset;
    }

    @Override
    public void showLoading() {
        // Removes the full-screen state view shown by showLoadingViewIn.
        hideStateView();;
    }

    @Override
    public void showEmpty() {
        // Only ends the pull-to-refresh animation; the empty view itself is handled by the list's
        // setEmptyView.
        if(ptrFrameLayout!=null)
            ptrFrameLayout.refreshComplete();
    }

    @Override
    public void scrollToPosition(int position) {

    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void showError() {
        if (audioAnimation != null)
            audioAnimation.stop();
        if (playIcon != null)
            playIcon.setImageResource(R.drawable.skill_audio);
    }

    @Override
    public void showToast(String content) {
        if (durationText != null)
            durationText.setText(content);
    }

    @Override
    public MomentItem getCurrentMoment() {
        return playingItem;
    }

    @CoreEvent(value = IMomentUIClient.class, threadMode = ThreadMode.UI)
    public void notifyCaredChange(long uid, int cared, int reason) {
        MLog.info(TAG,"notifyCaredChange uid=" + uid + "  cared=" + cared);
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            List<MomentItem> momentItems = adapter.getData();
            for (int i = 0; i < momentItems.size(); i++) {
                MomentItem moment = momentItems.get(i);
                if (moment != null && moment.uid == uid) {
                    moment.attention = cared;
                    adapter.notifyItemChanged(i);
                }
            }
        }
        if (momentType == 3) {
            resetPaging();
            requestMoments(userId, offset, pageSize, momentType);
        }

    }

    @CoreEvent(value = IMomentUIClient.class, threadMode = ThreadMode.UI)
    public void notifyFavorChange(long momentId, int cStatus, int momentType) {
        MLog.info(TAG,"notifyFavorChange id=" + momentId + "  praise=" + cStatus);
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            List<MomentItem> momentItems = adapter.getData();
            for (int i = 0; i < momentItems.size(); i++) {
                MomentItem moment = momentItems.get(i);
                if (moment != null && moment.id == momentId) {
                    moment.praise = cStatus;
                    int count = moment.praiseAmount;
                    if (cStatus == 0) {
                        count += 1;
                    } else {
                        count -= 1;
                    }
                    moment.praiseAmount = count > 0 ? count : 0;
                    if(this.momentType!=momentType){
                        adapter.notifyItemChanged(i);
                    }
                    return;
                }
            }
        }
    }


    @CoreEvent(IMomentUIClient.class)
    public void deleteMoment(BaseEntity entity, long id){
        MLog.info(TAG,"deleteMoment entity="+(entity == null ? "null" : entity
        )+"  id="+id);
        if(entity != null){
            if(entity.result == 0){
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                    List<MomentItem> momentItems = adapter.getData();
                    for (int i = 0; i < momentItems.size(); i++) {
                        MomentItem moment = momentItems.get(i);
                        if (moment != null && moment.id == id) {
                            adapter.removeItem(i);
                            return;
                        }
                    }
                }
            }else {
                if(!TextUtils.isEmpty(entity.msg)){
                    CommonToast.showTextLater(entity.msg);
                }else {
                    CommonToast.showTextLater("删除失败");
                }
            }
        }
    }

    @Override
    public void showMomentList(MomentListRsp momentListRsp) {

        if (momentListRsp != null && momentListRsp.result == 0) {
            long uid = momentListRsp.uid;
            hasMore = momentListRsp.hasMore == 1;
            List<MomentItem> list = momentListRsp.data;
            if (offset == 0) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            offset += list != null ? list.size() : 0;
        }
    }


    /**
     * The key comes from the presenter for userId. Unparsable JSON is only logged. With no
     * presenter, no cache or an empty list, the full-screen loading view is shown.
     */
    public void loadMomentsFromCache() {
        if (presenter != null) {
            String moments = CommonPref.getInstance().getString(((MomentListPresenter) presenter).getCacheKey(userId), "");
            if (!TextUtils.isEmpty(moments)) {
                try {
                    List<MomentItem> list = JsonParser.listFromJson(moments, MomentItem.class);
                    if(list!=null && list.size()>0){
                        adapter.setData(list);
                        hideStateView();
                        return;
                    }
                } catch (Exception e) {
                    MLog.info(TAG,"handleMomenListFromCache error =" + e.getMessage());
                }
            }

        }
        showLoadingViewIn(rootView);
    }

    @Override
    public void showBanner(BannerRsp bannerRsp) {
        // Only type 2 shows a banner; an empty banner list leaves the current one in place.
        if (momentType == 2 && bannerRsp != null && bannerRsp.result == 0) {
            List<MomentBannerItem> list = bannerRsp.data;
            if (list != null && list.size() >0){
                adapter.setBannerData(list);
            }

        }
    }

    /**
     * offset 0 makes the next response replace the data. hasMore stays false until that response
     * sets it.
     */
    public void resetPaging() {
        hasMore = false;
        offset = 0;
    }


    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onReportRes(int result, String str) {
        hideLoading();
        if (result == 0) {
            toast("举报已提交，感谢你的支持与帮助");
        } else {
            toast(str);
        }
    }

    /**
     * Sends AuthCore's current uid with the reason and the path of the captured screenshot.
     */
    public void reportMoment(String reason, View rootView) {
        showLoading("举报中...");
        String path = PhotoUtils.captureView(rootView);
        ReportManager.getInstance().reportUser(AuthCore.getInstance().getUid(), reason, path);
    }


    @CoreEvent(IMomentUIClient.class)
    public void scrollToLast() {
        if (hidden || momentType != 1)
            return;
        MLog.info(TAG,"scrollToLast  滑动到最后了");
        if (hasMore) {
            if (!loadingMore) {
                showLoadMore();
                requestMoments(userId, offset, pageSize, momentType);
            }
        } else {
            CommonToast.showTextLater("没有更多了");
        }
    }
    @CoreEvent(IMomentUIClient.class)
    public void sendDynamicSucessful() {
        if (momentType == 2 || momentType == 1) {
            resetPaging();
            requestMoments(userId, offset, pageSize, momentType);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @CoreEvent(IMomentUIClient.class)
    public void scrollToTop(int scrollType) {

        if (scrollType == 0) {
            if (momentType == 2) {
                recyclerView.scrollToPosition(0);
            }
        } else if (scrollType == 1) {
            if (momentType == 3) {
                recyclerView.scrollToPosition(0);
            }
        }

    }


}
