/*
 * Shows the paged list of fans for the user whose uid arrives in the launching intent. Data comes
 * back in three asynchronous steps. queryFansList answers in onUserFansListRsp, which records the
 * page's uids in pendingUids and asks for basic user info. onRequestBasicUserInfo appends FanInfo
 * rows to fanList, then requests subscription state and fan counts, and their callbacks update
 * those rows in place. One timeoutRunnable is rescheduled on every request and closes the spinner
 * and refresh indicators after 10 s, while page and noMoreData are shared by reload, pull-down
 * refresh and the endless-scroll loader.
 */
package com.yy.mobile.ui.profile.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.constant.Enums;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.rxevents.SubscribeStateEvent;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.ent.artist.IPQueryUserFansListRsp;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表页。
 */
public class FansActivity extends BaseActivity {

    public static final String TAG27 = FansActivity.class.getSimpleName();
    /**
     * 10000 ms, so the "网络不给力" toast and indicator reset come 10 s after the latest request unless
     * a matching user-info response cancels it first.
     */
    private static final int REFRESH_TIMEOUT_MS = 10000;//请求超时
    private static final int TOAST_DELAY_MS = 500;//提示延时
    /**
     * start stores the viewed uid under this key, and reload reads it back with getLong.
     */
    public static final String UID_EXTRA_KEY = "UID_KEY";
    private long userUid;//用户UID
    /**
     * Created in onCreate; timeoutRunnable and both list-response callbacks call onLoadComplete on
     * it, so they rely on onCreate having run.
     */
    private EndlessListScrollListener scrollListener;

    /**
     * 页面跳转
     *
     * @param activity
     * @param uid      被查看者的UID
     */
    public static void start(Activity activity, long uid) {
        Intent intent = new Intent(activity, FansActivity.class);
        intent.putExtra(UID_EXTRA_KEY, uid);
        NavigationUtils.startIntent(activity, intent);
    }


    /**
     * Filled by ButterKnife.bind in onCreate through FansActivity_ViewBinding; they are null
     * before that call.
     */
    @BindView(R.id.title_bar)
    SimpleTitleBar title_bar;
    @BindView(R.id.lv_list)
    PullToRefreshListView lv_list;
    @BindView(R.id.layout_empty)
    View layout_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(com.ixnofen.R.id.status_layout)
    StatusLayout status_layout;
    /**
     * Text colors for the button: subscribe_color in the followed state, un_subscribe_color in the
     * not-followed state.
     */
    @BindColor(R.color.subscribe_color)
    int subscribe_color;
    @BindColor(R.color.un_subscribe_color)
    int un_subscribe_color;
    @BindString(R.string.str_fans_count)
    String str_fans_count;

    /**
     * Set by reload by comparing userUid with the logged-in uid.
     */
    private boolean isSelf = false;//是否是自己
    /**
     * Next page to request, 1-based. reload and pull-down reset it to 1, and onUserFansListRsp
     * increments it only when a non-empty page for userUid arrives.
     */
    private int page = 1;//页码
    private int pageSize = 20;//每页数目
    /**
     * Uids of the page whose basic info is awaited. onRequestBasicUserInfo accepts a response only
     * when every returned id is in here, then clears it.
     */
    private List<Long> pendingUids = new ArrayList<Long>();//待查看
    /**
     * Button of the latest subscribe or unsubscribe click. The result callbacks restyle it and
     * reset it to null, so only one click is tracked at a time.
     */
    private TextView pendingSubscribeButton = null;//待确认
    /**
     * Set when a page returns fewer rows than pageSize, e.g. 13 < 20. shouldLoadData then refuses
     * further loads until a reset.
     */
    private boolean noMoreData = false;//是否没有更多数据

    /**
     * Reads fanList directly, so every change to fanList must be followed by notifyDataSetChanged.
     */
    FansAdapter adapter = null;
    private List<FanInfo> fanList = new ArrayList<FanInfo>();//粉丝列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        adapter = new FansAdapter(this);
        ButterKnife.bind(this);
        // layout_empty, whose text reload sets, is shown while fanList is empty.
        lv_list.setEmptyView(layout_empty);

        //标题返回键
        title_bar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv_list.setAdapter(adapter);
        // Only pull-from-start is enabled, so onPullUpToRefresh stays empty; further pages are
        // loaded by scrollListener instead.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_list.setScrollingWhileRefreshingEnabled(true);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // With a network, pull-down discards all rows and restarts at page 1. Without one,
                // the indicator is closed and a toast shown after TOAST_DELAY_MS.
                if (NetworkUtils.isNetworkAvailable(FansActivity.this.getApplication())) {
                    fanList.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    noMoreData = false;
                    IArtistCore core = CoreManager.getCore(IArtistCore.class);
                    core.queryFansList(userUid, page, pageSize);
                    // Removing before posting keeps a single pending timeout, so an older timeout
                    // cannot fire in the middle of the new request.
                    getHandler().removeCallbacks(timeoutRunnable);
                    getHandler().postDelayed(timeoutRunnable, REFRESH_TIMEOUT_MS);
                } else {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_list.onRefreshComplete();
                            toast(R.string.error_no_network, Toast.LENGTH_SHORT);
                        }
                    }, TOAST_DELAY_MS);

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });

        //点击列表项，打开用户资料页
        lv_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's FanInfo is read from the subscribe button's tag set in getView. Rows
                // bound without a FanInfo carry no tag, and a click on them does nothing.
                TextView sub = (TextView) view.findViewById(R.id.tv_subscribe);
                if (sub != null) {
                    FanInfo fan = (FanInfo) sub.getTag();
                    if (fan != null) {
                        NavigationUtils.toMePage(getContext(), fan.uid);
                    }
                }
            }
        });

        // onLoadData requests the current page value, which the last accepted response has already
        // advanced, e.g. page 2 after the first 20 rows.
        scrollListener = new EndlessListScrollListener(status_layout);
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                IArtistCore core = CoreManager.getCore(IArtistCore.class);
                core.queryFansList(userUid, page, pageSize);
                getHandler().removeCallbacks(timeoutRunnable);
                getHandler().postDelayed(timeoutRunnable, REFRESH_TIMEOUT_MS);
            }

            @Override
            public boolean shouldLoadData() {
                // Both refusals still call onLoadComplete after TOAST_DELAY_MS, so the listener's
                // loading state ends even though no request is sent.
                if (noMoreData) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                            toast("最后一页", Toast.LENGTH_SHORT);
                        }
                    }, TOAST_DELAY_MS);

                    return false;
                } else if (!isNetworkAvailable()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                            toast(R.string.error_no_network, Toast.LENGTH_SHORT);
                        }
                    }, TOAST_DELAY_MS);

                    return false;
                }

                return true;
            }
        });

        lv_list.setOnScrollListener(scrollListener);

        // Sends the first page request and shows the loading dialog.
        reload();

        // Subscription changes announced on the event bus update the first row with a matching uid
        // on the main thread and refresh the list.
        EventBus.getDefault().observe(SubscribeStateEvent.class,this).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubscribeStateEvent>() {
                    @Override
                    public void accept(@NonNull SubscribeStateEvent event) throws Exception {
                        for (FanInfo info : fanList ) {
                            if (info.uid == event.uid) {
                                info.subscribeState = event.subscribe;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 重新加载
     */
    private void reload() {
        // Clears rows and pending uids before reading the intent. Without extras, userUid and
        // isSelf keep their previous values, which are 0 and false on first creation.
        noMoreData = false;
        fanList.clear();
        pendingUids.clear();
        if (getIntent().getExtras() != null) {
            userUid = getIntent().getExtras().getLong(UID_EXTRA_KEY);
            isSelf = userUid == LoginUtil.getCurrentUserId();
        }

        title_bar.setTitlte("粉丝");
        tv_empty.setText(R.string.str_no_fans);

        adapter.notifyDataSetChanged();
        page = 1;
        IArtistCore core = CoreManager.getCore(IArtistCore.class);
        core.queryFansList(userUid, page, pageSize);
        // Closed by onRequestBasicUserInfo, by the rejection branch of onUserFansListRsp, or by
        // timeoutRunnable.
        getDialogHelper().showCustomDialog(new ProgressDialog("加载中...", false, false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //do nothing
            }
        }));

        getHandler().removeCallbacks(timeoutRunnable);
        getHandler().postDelayed(timeoutRunnable, REFRESH_TIMEOUT_MS);
    }

    /**
     * Resets every loading indicator at once because it cannot tell which of reload, pull-down or
     * scroll loading started the request.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            getDialogHelper().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();

            FansActivity.this.toast("网络不给力", Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onResume() {
        ICoreManagerBase.addClient(this);
        ICoreManagerBase.addClient(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ICoreManagerBase.addClient(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before reload, because reload takes the uid from getIntent.
        setIntent(intent);
        reload();
    }

    /**
     * 用户粉丝列表消息回调
     *
     * @param result
     * @param uid
     * @param userlist
     * @param offset
     * @param listSize
     */
    @CoreEvent(value = IArtistClient.class)
    public void onUserFansListRsp(int result, long uid, List<Map<Uint32, String>> userlist,
                                  int offset, int listSize) {
        Logger2.info(this, "devtester result:" + result + " uid:" + uid + " userlist:"
                + userlist + " offset:" + offset + " listSize:" + listSize);
        // Only a non-empty page for the user currently shown is processed. Another user's page or
        // an empty page just closes the indicators and leaves page and noMoreData unchanged.
        if (userUid == uid && userlist.size() > 0) {
            //是否是最后一页
            noMoreData = userlist.size() < pageSize;
            page++;

            List<Long> uids = new ArrayList<Long>();
            List<Uint32> uint32s = new ArrayList<Uint32>();
            //提交到用户服务查询用户基本信息
            for (int i = 0; i < userlist.size(); i++) {
                String uid1 = userlist.get(i).get(IPQueryUserFansListRsp.KEY_UID);
                // A missing or empty uid is entered as 0, so each returned row still gives exactly
                // one id in pendingUids and in the request.
                if (StringUtils3.isNullOrEmpty(uid1)) {
                    pendingUids.add((long) 0);
                    uids.add((long) 0);
                    uint32s.add(new Uint32(0));
                } else {
                    pendingUids.add(Long.parseLong(uid1));
                    uids.add(Long.parseLong(uid1));
                    uint32s.add(new Uint32(uid1));
                }

            }
            if (!Logger2.isDebug()) {
                Logger2.debug(this, "onUserFansListRsp uids = " + uids.size());
            }
            IUserCore core = CoreManager.getCore(IUserCore.class);
            // The answer arrives in onRequestBasicUserInfo, which checks these ids against
            // pendingUids.
            core.requestBasicUserInfo(uids, false);
        } else {
            getDialogHelper().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();
        }

    }

    /**
     * 批量查询用户基本信息接口返回, 重要接口回调。
     * 里面会发出很多包括：查询是否已经订阅，查询粉丝数目等的请求。
     *
     * @param listIds  传入的参数：id列表
     * @param listInfo 用户信息
     * @param hasMore  未使用
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> listIds, List<UserInfo> listInfo, boolean hasMore, CoreError coreError,
                                       String extendJson) {
        if (!Logger2.isDebug()) {
            Logger2.debug(this, "onRequestBasicUserInfo userIdList = " + listIds.size() + " userInfoList = "
                    + listInfo.size());
        }

        // Ids from a request made elsewhere fail containsAll and are ignored. An empty listIds
        // passes, since containsAll of an empty list is true.
        if (coreError == null && pendingUids.containsAll(listIds)) {
            List<Uint32> uint32s = new ArrayList<Uint32>();
            for (UserInfo userInfo : listInfo) {
                // Rows start as DEFAULT, which hides the button until the batch subscription
                // answer arrives, and fansCount stays 0 until the count answer.
                fanList.add(new FanInfo(userInfo.userId, userInfo.nickName, userInfo.signature,
                        userInfo.iconUrl, userInfo.iconIndex, Enums.SUBSCRIBE.DEFAULT));
                uint32s.add(new Uint32(userInfo.userId));
            }

            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();

            //停止超时报警
            getHandler().removeCallbacks(timeoutRunnable);

            adapter.notifyDataSetChanged();

            //刷新关注状态
            ISubscribeCore subscribeCore = CoreManager.getCore(ISubscribeCore.class);
            // Asks whether the logged-in user follows each uid in listIds; the answer arrives in
            // onQueryBookAnchorBatchResult.
            subscribeCore.queryBookAnchorBatch(LoginUtil.getCurrentUserId(), listIds);

            //查询粉丝数目
            IArtistCore artistCore = CoreManager.getCore(IArtistCore.class);
            // Asks the fan count of each row's user, keyed by Uint32 uid; the answer arrives in
            // onBatchQueryFansNumRsp.
            artistCore.queryFansNumList(userUid, uint32s);

            // Once cleared, a repeated response with a non-empty id list fails containsAll and is
            // ignored.
            pendingUids.clear();
        } else {
            // On an error for this page's ids, the pending uids are dropped. A foreign id list
            // leaves them in place so this page's own response is still accepted.
            if (pendingUids.containsAll(listIds)) {
                pendingUids.clear();
            }
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();
        }

        // Runs on both branches, so the loading dialog closes whether or not the ids matched.
        getDialogHelper().dismissDialog();
    }

    /**
     * 批量查询是否是订阅的主播的结果。
     *
     * @param uid
     * @param subscribes Map<主播UID, 查询结果>
     */
    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> subscribes) {
        int size = fanList.size();

        // Only the last pageSize rows are checked, matching the batch sent for the newest page.
        // With 45 rows and pageSize 20, from is 25 and rows 25 to 44 are checked; with 12 rows,
        // from is 0.
        int from = size - pageSize > 0 ? size - pageSize : 0;

        for (int i = from; i < size; i++) {
            if (subscribes.containsKey(fanList.get(i).uid)) {
                // Each matching row becomes YES or NOT, and uids absent from the map keep their
                // current state.
                fanList.get(i).subscribeState = subscribes.get(fanList.get(i).uid)
                        ? Enums.SUBSCRIBE.YES : Enums.SUBSCRIBE.NOT;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 批量查询粉丝数量。
     *
     * @param result
     * @param uid          用户UID
     * @param fansnumlists Map<Uint32 粉丝UID, Uint32 用户粉丝数目>
     */
    @CoreEvent(value = IArtistClient.class)
    public void onBatchQueryFansNumRsp(int result, long uid, Map<Uint32, Uint32> fansnumlists) {
        if (!Logger2.isDebug()) {
            Logger2.debug(this, "onBatchQueryFansNumRsp uid = " + uid + " fansnumlist = " + fansnumlists.toString());
        }

        // Only a zero result for the user being shown is applied. All rows are scanned, and the
        // lookup depends on Uint32 keys comparing equal for equal values.
        if (userUid == uid && result == 0) {
            for (FanInfo fan: fanList) {
                Uint32 uid32 = new Uint32(fan.uid);
                if (fansnumlists.containsKey(uid32)) {
                    // e.g. a map value of 12 sets fansCount to 12, shown as the label followed by
                    // ":12".
                    fan.fansCount = fansnumlists.get(uid32).intValue();
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 订阅
     *
     * @param anchorUid
     * @param isSuccess
     * @param message
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean isSuccess, String message) {
        // Closes the "处理中" dialog opened by the button click, whatever the outcome.
        getDialogHelper().dismissDialog();
        if (!Logger2.isDebug()) {
            Logger2.debug(this, "onSubscribeResult anchorUid: " + anchorUid + " success: " + isSuccess);
        }

        if (isSuccess) {
            toast(com.ixnofen.R.string.str_subscribe_succed);
            // The row's FanInfo is updated together with the button, so a later rebind in getView
            // shows the same state.
            if (pendingSubscribeButton != null) {
                FanInfo fan = (FanInfo) pendingSubscribeButton.getTag();
                fan.subscribeState = Enums.SUBSCRIBE.YES;
                pendingSubscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gray));
                pendingSubscribeButton.setText("已关注");
                pendingSubscribeButton.setTextColor(subscribe_color);
                pendingSubscribeButton = null;
            }
        } else {
            toast(com.ixnofen.R.string.str_subscribe_failed);
        }
    }

    /**
     * 取消订阅
     *
     * @param anchorUid
     * @param isSuccess
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean isSuccess) {
        // Closes the "处理中" dialog for unsubscribe results as well.
        getDialogHelper().dismissDialog();
        if (!Logger2.isDebug()) {
            Logger2.debug(this, "onUnSubscribeResult anchorUid: " + anchorUid + " success: " + isSuccess);
        }

        toast(isSuccess ? com.ixnofen.R.string.str_unsubscribe_succ : com.ixnofen.R.string.str_unsubscribe_fail);

        if (isSuccess) {
            toast(com.ixnofen.R.string.str_unsubscribe_succ);
            // Reverses the styling applied on a successful subscribe and marks the row's FanInfo
            // as NOT.
            if (pendingSubscribeButton != null) {
                FanInfo fan = (FanInfo) pendingSubscribeButton.getTag();
                fan.subscribeState = Enums.SUBSCRIBE.NOT;
                pendingSubscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gradient));
                pendingSubscribeButton.setText("关注");
                pendingSubscribeButton.setTextColor(un_subscribe_color);
                pendingSubscribeButton = null;
            }
        } else {
            toast(com.ixnofen.R.string.str_unsubscribe_fail);
        }
    }

    /**
     * All dialogs on this screen go through the activity's DialogLinkManager.
     */
    private DialogLinkManager getDialogHelper() {
        return getDialogLinkManager();
    }

    /**
     * 粉丝列表项
     */
    public class FanInfo {
        public long uid;//UID
        public String nickName;//昵称
        public String signature;//签名
        public String iconUrl;//头像
        public int iconIndex;//头像索引
        public Enums.SUBSCRIBE subscribeState;//订阅状态
        public int fansCount;//粉丝数目

        public FanInfo(long uid, String nickName, String signature, String iconUrl, int iconIndex, Enums.SUBSCRIBE subscribeState) {
            this.uid = uid;
            this.nickName = nickName;
            this.signature = signature;
            this.iconUrl = iconUrl;
            this.iconIndex = iconIndex;
            this.subscribeState = subscribeState;
        }

    }

    /**
     * 粉丝列表适配器
     */
    public class FansAdapter extends BaseAdapter {
        LayoutInflater inflater = null;

        public FansAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fanList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null when the index is past the end, and getView then leaves the row
            // unbound.
            if (i < fanList.size()) {
                return fanList.get(i);
            }

            return null;
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            FanInfo fanInfo = (FanInfo) getItem(i);
            // New rows inflate the layout and cache the four child views in a ViewHolder on the
            // row; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_fans_subscribe_list_item, viewGroup, false);
                holder.headImage = (CircleImageView) convertView.findViewById(R.id.civ_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.fansCountView = (TextView) convertView.findViewById(R.id.tv_fans_count);
                holder.subscribeButton = (TextView) convertView.findViewById(R.id.tv_subscribe);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener reads the FanInfo from the clicked view's tag at click time, so a
            // recycled row acts on the item it currently shows.
            holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FanInfo item = (FanInfo) view.getTag();
                    Property property = new Property();
                    property.putString("key1", String.valueOf(item.uid));

                    getDialogHelper().showCustomDialog(new ProgressDialog("处理中", false, false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            //do nothing
                        }
                    }));

                    // Stored before the request so onSubscribeResult or onUnSubscribeResult can
                    // restyle this button.
                    pendingSubscribeButton = (TextView) view;
                    // NOT sends a subscribe and YES an unsubscribe, each after reporting a
                    // statistics event with the fan's uid.
                    switch (item.subscribeState) {
                        case NOT:
                            //统计
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                                    "52506", "0001", property);
                            ISubscribeCore subscribeCore = CoreManager.getCore(ISubscribeCore.class);
                            subscribeCore.subscribe(item.uid);
                            break;
                        case YES:
                            //统计
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                                    "52507", "0003", property);
                            ISubscribeCore unsubscribeCore = CoreManager.getCore(ISubscribeCore.class);
                            unsubscribeCore.unSubscribe(item.uid);
                            break;

                        default:break;
                    }
                }
            });

            // The tag is set first so both the item click and the button click can find this
            // FanInfo; any error while binding is logged instead of thrown.
            if (null != fanInfo) {
                try {
                    holder.subscribeButton.setTag(fanInfo);
                    FaceHelper.loadFaceImage(fanInfo.iconUrl,
                            fanInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace,
                            holder.headImage,
                            ImageOptions.defaultOptions(),
                            com.ixnofen.R.drawable.default_portrait);

                    holder.nameView.setText(fanInfo.nickName);

                    holder.fansCountView.setText(str_fans_count + ":" + fanInfo.fansCount);

                    // DEFAULT keeps the button invisible but still taking space, while NOT and YES
                    // show it styled for that state.
                    switch (fanInfo.subscribeState) {
                        case DEFAULT:
                            holder.subscribeButton.setVisibility(View.INVISIBLE);
                            break;
                        case NOT:
                            holder.subscribeButton.setVisibility(View.VISIBLE);
                            holder.subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gradient));
                            holder.subscribeButton.setText("关注");
                            holder.subscribeButton.setTextColor(un_subscribe_color);
                            //未关注状态
                            break;
                        case YES:
                            holder.subscribeButton.setVisibility(View.VISIBLE);
                            holder.subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gray));
                            holder.subscribeButton.setText("已关注");
                            holder.subscribeButton.setTextColor(subscribe_color);
                            //已关注状态
                            break;

                        default:
                            break;
                    }

                    // Runs after the switch, so the logged-in user's own row always has the button
                    // removed from the layout.
                    if (fanInfo.uid == LoginUtil.getCurrentUserId()) {
                        //自己不显示关注按钮
                        holder.subscribeButton.setVisibility(View.GONE);
                    }

                } catch (Throwable tx) {
                    Logger2.error(this, tx);
                }
            }

            return convertView;
        }

        /**
         * Holds the child views of one row so recycled rows skip findViewById.
         */
        class ViewHolder {
            CircleImageView headImage;
            TextView nameView;
            TextView fansCountView;
            TextView subscribeButton;
        }
    }
}
