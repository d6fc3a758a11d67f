/*
 * Shows the users that a given uid follows, merging two server lists into one paged ListView.
 * Loading starts with the subscribe list; the uids of each page are collected in pendingUids, and
 * once a page comes back short the activity switches to the attention-friend list. Collected uids
 * are resolved to basic user info and appended to subscribers, and then a batch query finds out
 * whether the logged-in user subscribes to each of them, which decides how the row's button looks.
 * Core results arrive through the @CoreEvent methods, and a 10-second timeout runnable, re-armed
 * on every request, closes the loading UI if no answer comes. Tapping a row's button subscribes or
 * unsubscribes, and the result restyles that same button.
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
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.AttentionFriendInfo;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.subscribe.SubscribeInfo;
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
 * 用户关注
 */
public class UserCareActivity extends BaseActivity {

    public static final String TAG28 = UserCareActivity.class.getSimpleName();

    /**
     * Written by start() and read in reload(); the key differs from the one MyFansActivity uses.
     */
    public static final String UID_EXTRA = "UID_KEY";

    /**
     * Text colour of a button in the subscribed (YES) state; un_subscribe_color below is used for
     * NOT.
     */
    @BindColor(R.color.subscribe_color)
    int subscribe_color;

    @BindColor(R.color.un_subscribe_color)
    int un_subscribe_color;

    /**
     *  正在处理中
     */
    @BindString(R.string.handling)
    String handling;

    @BindString(R.string.living_attention)
    String living_attention;

    @BindString(R.string.living_attentioned)
    String living_attentioned;

    @BindView(com.ixnofen.R.id.status_layout)
    StatusLayout status_layout;

    @BindView(R.id.title_bar)
    SimpleTitleBar title_bar;

    @BindView(R.id.layout_empty)
    View layout_empty;

    @BindView(R.id.lv_list)
    PullToRefreshListView lv_list;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private long uid;

    /**
     * 是否是自己
     */
    private boolean isSelf = false;


    /**
     * 订阅列表当前页
     */
    private int subscribePage = 1;

    /**
     * 当前页大小 20
     */
    private int subscribePageSize = 20;

    /**
     * 好友关注列表当前页
     */
    private int attentionPage = 1;

    /**
     * 当前页大小 20
     */
    private int attentionPageSize = 20;


    /**
     * 订阅列表已加载完，改为加载好友关注列表
     */
    private boolean attentionMode = false;

    /**
     * 已到最后一页
     */
    private boolean reachedLastPage = false;

    /**
     * 待查询用户信息的uid
     */
    private List<Long> pendingUids = new ArrayList<>();

    /**
     * 正在操作的订阅按钮
     */
    private TextView pendingButton = null;

    /**
     * Ten seconds, measured from the most recent request; each new request removes the pending
     * runnable before posting it again.
     */
    private static final int LOAD_TIMEOUT_MS = 10 * 1000;

    SubscribeAdapter adapter = null;

    /**
     * Only way shown to pass the uid in; without the extra reload() keeps the previous uid value.
     */
    public static void start(Activity activity, long uid) {
        Intent intent = new Intent(activity, UserCareActivity.class);
        intent.putExtra(UID_EXTRA, uid);
        NavigationUtils.startIntent(activity, intent);
    }

    /**
     * Caches a row's views in the convertView tag so recycled rows skip findViewById.
     */
    class ViewHolder {

        CircleImageView avatar;

        TextView nameView;

        TextView subscribeButton;
    }

    /**
     * 加载关注数据
     */
    private void reload() {
        // Resets all paging state so the first response is treated as subscribe page 1 with
        // nothing collected yet.
        isSelf = false;
        subscribePage = 1;
        attentionPage = 1;
        attentionMode = false;
        reachedLastPage = false;

        subscribers.clear();
        pendingUids.clear();

        if (getIntent().getExtras() != null) {
            uid = getIntent().getExtras().getLong(UID_EXTRA);
            // isSelf is set here but only read nowhere shown; the own-row check in getView
            // compares uids directly.
            isSelf = (uid == LoginUtil.getCurrentUserId());
        }

        title_bar.setTitlte(getString(com.ixnofen.R.string.str_subscribe));
        tv_empty.setText("还没有关注");

        // This dialog is dismissed by a finished user-info load, an empty final page, a uid
        // mismatch or the timeout.
        getDialogManager3().showCustomDialog(new ProgressDialog("加载中...", false, false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }));
        // Redraws the now empty list before the request goes out, so no rows from an earlier uid
        // stay visible.
        adapter.notifyDataSetChanged();
        // Only reload clears this cache; pull-to-refresh requests page 1 without clearing it.
        CoreManager.getCore(ISubscribeCore.class).clearSubscribeCache();
        CoreManager.getCore(ISubscribeCore.class).requestSubscribeList(
                uid, subscribePage, subscribePageSize);

        getHandler().removeCallbacks(timeoutRunnable);
        // Must run after scrollListener exists, because the timeout calls
        // scrollListener.onLoadComplete(); this is why onCreate calls reload() last.
        getHandler().postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_care);
        // The adapter is built before ButterKnife.bind, but it only reads subscribers, so the
        // bound views are not needed yet.
        adapter = new SubscribeAdapter(this);

        ButterKnife.bind(this);

        lv_list.setEmptyView(layout_empty);

        title_bar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        lv_list.setAdapter(adapter);
        // Only pull-down refresh is enabled; further pages come from the EndlessListScrollListener
        // below, so onPullUpToRefresh stays empty.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                if (NetworkUtils.isNetworkAvailable(getApplication())) {
                    // Same reset as reload() but without the dialog, the cache clear or clearing
                    // pendingUids.
                    subscribers.clear();
                    adapter.notifyDataSetChanged();
                    subscribePage = 1;
                    attentionPage = 1;

                    attentionMode = false;
                    reachedLastPage = false;

                    CoreManager.getCore(ISubscribeCore.class).requestSubscribeList(
                            uid,subscribePage,subscribePageSize);

                    getHandler().removeCallbacks(timeoutRunnable);
                    getHandler().postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
                } else {
                    // Offline, the refresh indicator is closed and a toast shown after a 500 ms
                    // delay; no request is sent.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_list.onRefreshComplete();
                            toast(R.string.error_no_network, Toast.LENGTH_SHORT);
                        }
                    }, 500);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }
        });

        lv_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Subscriber is read from the button's tag, set in getView, so a row without a
                // bound item does nothing.
                TextView tv = (TextView) view.findViewById(R.id.tv_subscribe);
                if (tv == null) {
                    return;
                }
                Subscriber subscriber = (Subscriber) tv.getTag();
                if (subscriber == null) {
                    return;
                }
                NavigationUtils.toMePage(getContext(), subscriber.uid);
            }
        });

        scrollListener = new EndlessListScrollListener(status_layout);
        scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                // Mode is decided by the last responses: subscribe pages first, attention-friend
                // pages after a short subscribe page.
                if (attentionMode) {
                    CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendListInfo(
                            uid, attentionPage, attentionPageSize);
                } else {
                    CoreManager.getCore(ISubscribeCore.class).requestSubscribeList(
                            uid, subscribePage, subscribePageSize);
                }
                getHandler().removeCallbacks(timeoutRunnable);
                getHandler().postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
            }

            @Override
            public boolean shouldLoadData() {
                // Once the last attention page has arrived, or without network, no request is
                // made; the loading footer is closed after 500 ms with a toast.
                if (reachedLastPage) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                            toast(R.string.last_page, Toast.LENGTH_SHORT);
                        }
                    }, 500);
                    return false;
                } else if (!isNetworkAvailable()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                            toast(R.string.error_no_network, Toast.LENGTH_SHORT);
                        }
                    }, 500);
                    return false;
                }
                return true;
            }
        });

        lv_list.setOnScrollListener(scrollListener);
        reload();

        // Subscription changes made elsewhere update the matching row here; they are observed on
        // the main thread because the handler touches the adapter.
        EventBus.getDefault().register(SubscribeStateEvent.class, this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SubscribeStateEvent>() {
            @Override
            public void accept(@NonNull SubscribeStateEvent event) throws Exception {
                onSubscribeStateChanged(event);
            }
        });
    }

    @Override
    protected void onResume() {
        // Removing before adding leaves this activity registered once, so the @CoreEvent methods
        // receive results only between onResume and onPause.
        ICoreManagerBase.removeClient(this);
        ICoreManagerBase.addClient(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ICoreManagerBase.removeClient(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets reload() read the new uid from getIntent().
        setIntent(intent);
        reload();
    }

    /**
     * 关注
     */
    public class Subscriber {
        /**
         * 关注的uid
         */
        public long uid;
        /**
         * 昵称
         */
        public String nickname;
        /**
         * 签名
         */
        public String signature;
        /**
         * 头像
         */
        public String iconUrl;
        /**
         * 头像索引
         */
        public int iconIndex;
        /**
         * Starts as DEFAULT, which hides the button, until onQueryBookAnchorBatchResult sets YES
         * or NOT.
         */
        public Enums.SUBSCRIBE subscribeState;

        public Subscriber(long uid, String nickname, String signature, String iconUrl, int iconIndex, Enums.SUBSCRIBE subscribeState) {
            this.uid = uid;
            this.nickname = nickname;
            this.signature = signature;
            this.iconUrl = iconUrl;
            this.iconIndex = iconIndex;
            this.subscribeState = subscribeState;
        }
    }

    /**
     * 关注列表
     */
    private List<Subscriber> subscribers = new ArrayList<Subscriber>();

    private EndlessListScrollListener scrollListener;


    /**
     * Posted after each request and removed when a result finishes the load; if it fires it closes
     * the dialog and both loading indicators and shows a toast, without changing the list or
     * paging state.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            getDialogManager3().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();
            toast("网络不给力", Toast.LENGTH_SHORT);
        }
    };



    @CoreEvent(value = ISubscribeClient.class)
    public void onGetSubscribeList(long anchorUid, List<SubscribeInfo> subscribeInfoList, boolean loadFully) {
        // Results for another uid only close the loading UI; paging state is left as it was.
        if(anchorUid != uid){
            Logger2.info(this,"[kaede][subscribe][onGetSubscribeList] uid = " + anchorUid + ", mUid = " + uid);
            getDialogManager3().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();
            return;
        }

        // The page number advances only when data came back, so an empty response makes the next
        // request ask for the same page again.
        if (subscribeInfoList.size()>0){
            subscribePage++;
        }

        for (SubscribeInfo info : subscribeInfoList) {
            pendingUids.add(info.anchorUid);
        }

        // A full page, for example 20 of 20, may have more behind it, so only these uids are
        // resolved and the next scroll asks for the next subscribe page. A short page, for example
        // 7, ends the subscribe list; its 7 uids stay in pendingUids and the first attention page
        // is requested, so both lists are resolved in one user-info call.
        if (subscribeInfoList.size() >= subscribePageSize) {
            CoreManager.getCore(IUserCore.class).requestBasicUserInfo(pendingUids, false);
        } else {
            attentionMode = true;
            CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendListInfo(
                    uid, attentionPage, attentionPageSize);
        }
    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryAttentionFriendListInfoResult(long anchorId,
                                                       List<AttentionFriendInfo> userList,
                                                       int page,
                                                       int totalNum,
                                                       boolean hasNext) {
        if(anchorId != uid){
            Logger2.info(this,"[kaede][subscribe][onQueryAttentionFriendListInfoResult] uid = " + anchorId + ", mUid = " + uid);
            getDialogManager3().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();
            return;
        }

        if (userList.size() > 0){
            attentionPage++;
        }

        for (AttentionFriendInfo afInfo : userList) {
            pendingUids.add(afInfo.uid);
        }

        // Fewer than 20 results mark the end of all data, for example 12 results, so
        // shouldLoadData refuses further loads.
        if((userList.size() < attentionPageSize)) {
            reachedLastPage = true;
        }

        // pendingUids may still hold uids from a short subscribe page, so it is checked instead of
        // userList.
        if(pendingUids.size() > 0) {
            CoreManager.getCore(IUserCore.class).requestBasicUserInfo(pendingUids, false);
        }else{
            // Nothing to resolve, so the load ends here and the timeout is cancelled.
            getHandler().removeCallbacks(timeoutRunnable);
            getDialogManager3().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();
        }

    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList,
                                       boolean forceServer, CoreError coreError, String msg) {
        if (!Logger2.isDebug()) {
            Logger2.debug(this, "onRequestBasicUserInfo userIdList = " + userIdList.size() + " userInfoList = " + userInfoList.size());
        }

        // Results are accepted only if every uid in them is among those this screen asked for; for
        // example with pendingUids {1,2,3}, a response for {1,2} is used and one for {4} is not.
        // In both branches pendingUids is cleared.
        if ((coreError == null) && (pendingUids.containsAll(userIdList))) {
            for (UserInfo info : userInfoList) {
                // New rows are appended with state DEFAULT, so their buttons stay hidden until the
                // batch query below answers.
                subscribers.add(new Subscriber(info.userId, info.nickName, info.signature, info.iconUrl, info.iconIndex, Enums.SUBSCRIBE.DEFAULT));
            }
            getDialogManager3().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();

            getHandler().removeCallbacks(timeoutRunnable);
            adapter.notifyDataSetChanged();
            // Asks, for the logged-in user and not for uid, whether each newly added user is
            // subscribed; the answer goes to onQueryBookAnchorBatchResult.
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(LoginUtil.getCurrentUserId(), userIdList);

            pendingUids.clear();
        } else {
            pendingUids.clear();
            getDialogManager3().dismissDialog();
            lv_list.onRefreshComplete();
            scrollListener.onLoadComplete();
        }
    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long anchorId, Map<Long, Boolean> result) {
        // Only the last 2 × attentionPageSize = 40 rows are updated, which holds the batch just
        // added. For example with 65 rows the scan starts at index 25; with 30 rows lastPos is
        // -10, so it starts at 0.
        int lastPos = subscribers.size() - attentionPageSize*2;
        int firstPos = (lastPos >0)? lastPos:0;
        for (int i = firstPos; i < subscribers.size(); i++) {
            if(result.containsKey(subscribers.get(i).uid)){
                // Uids missing from the result keep their current state.
                subscribers.get(i).subscribeState =
                        (result.get(subscribers.get(i).uid))? Enums.SUBSCRIBE.YES : Enums.SUBSCRIBE.NOT;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String errorTip) {
        // A result always ends the progress dialog that the button click opened.
        getDialogManager3().dismissDialog();
        if (!Logger2.isDebug()) Logger2.debug(this, "onSubscribeResult anchorUid: " + anchorUid + " success: " + success);
        if (success) {
            toast(com.ixnofen.R.string.str_subscribe_succed);
            // pendingButton is the single button from the last click; its tag gives the Subscriber
            // to update, so the row keeps its look after rebinding.
            if (pendingButton != null) {
                ((Subscriber) pendingButton.getTag()).subscribeState = Enums.SUBSCRIBE.YES;
                pendingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gray));
                pendingButton.setText(living_attentioned);
                pendingButton.setTextColor(subscribe_color);
                pendingButton = null;
            }
        } else {
            toast(com.ixnofen.R.string.str_subscribe_failed);
        }
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        // Mirrors onSubscribeResult but sets NOT and the unsubscribed style.
        getDialogManager3().dismissDialog();
        if (!Logger2.isDebug()) Logger2.debug(this, "onUnSubscribeResult anchorUid: " + anchorUid + " success: " + success);
        if (success) {
            toast(com.ixnofen.R.string.str_unsubscribe_succ);
            if (pendingButton != null) {
                ((Subscriber) pendingButton.getTag()).subscribeState = Enums.SUBSCRIBE.NOT;
                pendingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gradient));
                pendingButton.setText(living_attention);
                pendingButton.setTextColor(un_subscribe_color);
                pendingButton = null;
            }
        } else {
            toast(com.ixnofen.R.string.str_unsubscribe_fail);
        }
    }

    private DialogLinkManager getDialogManager3() {
        return getDialogLinkManager();
    }

    /**
     * 关注列表的适配器
     */
    public class SubscribeAdapter extends BaseAdapter {
        /**
         * Built once from the activity context and reused for every row.
         */
        LayoutInflater inflater = null;

        public SubscribeAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return subscribers.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null instead of throwing.
            if (position < subscribers.size()) {
                return subscribers.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row position is used as the item id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Subscriber subscriber = (Subscriber) getItem(position);

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_subscribe_list_item, parent, false);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.subscribeButton = (TextView) convertView.findViewById(R.id.tv_subscribe);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind and reads the Subscriber from the view's
            // tag, not from this call, so a recycled row acts on the item it now shows.
            holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Subscriber subscriber = (Subscriber) v.getTag();
                    Property p = new Property();
                    p.putString("key1", String.valueOf(subscriber.uid));

                    getDialogManager3().showCustomDialog(new ProgressDialog(handling, false, false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }));

                    // Remembered so the subscribe or unsubscribe result can restyle this exact
                    // button.
                    pendingButton = (TextView) v;
                    // YES sends an unsubscribe and NOT a subscribe, each with its own statistics
                    // event; with DEFAULT no request is made.
                    switch (subscriber.subscribeState) {
                        case YES:
                            // 点击取消
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0003",p);
                            CoreManager.getCore(ISubscribeCore.class).unSubscribe(subscriber.uid);
                            break;
                        case NOT:
                            // 点击订阅
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52506", "0001",p);
                            CoreManager.getCore(ISubscribeCore.class).subscribe(subscriber.uid);
                            break;
                        default:
                            break;
                    }
                }
            });


            if (subscriber != null) {
                try {
                    // This tag links the button to its item for the click listener, the row click
                    // and the result callbacks.
                    holder.subscribeButton.setTag(subscriber);
                    FaceHelper.loadFaceImage(subscriber.iconUrl, subscriber.iconIndex, FaceHelperFactory.FaceType.FriendFace, holder.avatar, ImageOptions.defaults(), com.ixnofen.R.drawable.default_portrait);
                    holder.nameView.setText(subscriber.nickname);
                    switch (subscriber.subscribeState) {
                        case YES:
                            holder.subscribeButton.setVisibility(View.VISIBLE);
                            holder.subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gray));
                            holder.subscribeButton.setText(living_attentioned);
                            holder.subscribeButton.setTextColor(subscribe_color);
                            break;
                        case NOT:
                            holder.subscribeButton.setVisibility(View.VISIBLE);
                            holder.subscribeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gradient));
                            holder.subscribeButton.setText(living_attention);
                            holder.subscribeButton.setTextColor(un_subscribe_color);
                            break;
                        case DEFAULT:
                            // INVISIBLE keeps the button's space so rows line up while the state
                            // is unknown.
                            holder.subscribeButton.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }

                } catch (Throwable e) {
                    // An exception while binding a row is logged and the row is returned as it
                    // stands.
                    Logger2.error(this, e);
                }
            }
            // The logged-in user's own row never shows a button, whatever its state.
            if(subscriber.uid == LoginUtil.getCurrentUserId()){
                holder.subscribeButton.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 订阅状态改变
     *
     * @param event 事件对象
     */
    public void onSubscribeStateChanged(@NonNull SubscribeStateEvent event) {
        // Only the first row with the event's uid is updated, and the list is redrawn only when
        // such a row exists.
        for (Subscriber subscriber : subscribers) {
            if (subscriber.uid == event.uid) {
                subscriber.subscribeState = event.subscribe;
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

}
