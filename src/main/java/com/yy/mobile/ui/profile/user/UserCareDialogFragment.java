/*
 * Shows, in a dialog, a pull-to-refresh list of the users that a given uid follows, merging two
 * paged sources: attention-friend pages are fetched first, then subscribe pages once no attention
 * pages remain. Requests go out through ISubscribeCore and the answers arrive at the @CoreEvent
 * methods, which append to the shared subscribers list and then either refresh the adapter or
 * chain another request. When the viewer is not the list owner, each appended page triggers a
 * batch lookup of the viewer's own follow state, applied to the newest 20 entries. Row buttons
 * start a subscribe or unsubscribe call whose result redraws the clicked button.
 */
package com.yy.mobile.ui.profile.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseLinkDialogFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.AttentionFriendInfo;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.subscribe.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserCareDialogFragment extends BaseLinkDialogFragment {

    /**
     * Used as the fragment tag when the dialog is shown.
     */
    public static final String TAG = UserCareDialogFragment.class.getSimpleName();
    /**
     * Argument key for the uid whose list is shown; a missing key reads as 0 in onCreate.
     */
    public static final String ARG_UID_KEY = "UID_KEY";

    @BindView(R.id.title_bar)
    SimpleTitleBar title_bar;
    @BindView(R.id.lv_list)
    PullToRefreshListView lv_list;
    @BindView(R.id.layout_empty)
    View layout_empty;

    /**
     * True when the shown uid is the logged-in user; then every entry starts as followed and no
     * batch follow-state lookup is made.
     */
    private boolean isSelf = false;
    private long uid;

    /**
     * Page indexes start at 1 and hold the next page to request; requests that advance use a
     * post-increment, so the value sent is the current one.
     */
    private int attentionPageIndex = 1;
    private int attentionPageSize = 20;
    private int subscribePageIndex = 1;
    private int subscribePageSize = 20;
    /**
     * These mirror the hasMore flag of the last page received from each source and decide which
     * source the next pull loads.
     */
    private boolean hasMoreSubscribe = false;
    private boolean hasMoreAttention = false;

    /**
     * Button of the row whose subscribe or unsubscribe call is in flight; only the most recently
     * clicked one is kept, and the result handlers clear it after redrawing it.
     */
    private TextView pendingSubscribeButton = null;
    SubscribeAdapter adapter = null;
    /**
     * Rows from both sources in arrival order; the adapter reads this list directly, and the shown
     * code only ever appends to it.
     */
    private List<Subscriber> subscribers = new ArrayList<>();
    /**
     * Created lazily by getLinkManager so it binds to the activity present at first use.
     */
    private DialogLinkManager linkManager;

    /**
     * Packs the uid into the arguments so onCreate can read it back, including after the fragment
     * is recreated.
     */
    public static void showUserCareDialog(FragmentManager fragmentManager, long uid) {
        UserCareDialogFragment fragment = new UserCareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_UID_KEY, uid);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, TAG);
    }

    private DialogLinkManager getLinkManager() {
        if (linkManager == null) {
            linkManager = new DialogLinkManager(getActivity());
        }
        return linkManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment_style);
        // Built before the view exists so onCreateView can attach it and the event handlers can
        // notify it.
        adapter = new SubscribeAdapter(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong(ARG_UID_KEY, 0);
            isSelf = uid == LoginUtil.getCurrentUserId();
        } else {
            // Without arguments there is no uid to load, so the dialog closes at once.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Keeps the keyboard hidden, and since touches outside are ignored, only the back button
        // or title bar closes the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.activity_user_care, container, false);
        ButterKnife.bind(this, view);
        // The empty layout replaces the list while subscribers is empty.
        lv_list.setEmptyView(layout_empty);

        // The title differs between the user's own list and another user's list.
        if(isSelf) {
            title_bar.setTitlte("关注");
        } else {
            title_bar.setTitlte("他的关注");
        }
        title_bar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        lv_list.setAdapter(adapter);
        // Only pulls from the top are enabled; each pull asks for the next page, and nothing is
        // cleared or reloaded.
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // While hasMoreSubscribe is false and attention pages remain, pulls load the next
                // attention page. Otherwise pulls load subscribe pages, and the subscribe index
                // only advances when no attention pages remain.
                if(hasMoreSubscribe || !hasMoreAttention) {
                    if(hasMoreAttention) {
                        CoreManager.getCore(ISubscribeCore.class).requestSubscribeList(uid, subscribePageIndex, subscribePageSize);
                    } else {
                        CoreManager.getCore(ISubscribeCore.class).requestSubscribeList(uid, subscribePageIndex ++, subscribePageSize);
                    }
                } else {
                    CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendListInfo(uid, attentionPageIndex ++, attentionPageSize);
                }
            }
        });

        lv_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's Subscriber is read from the subscribe button's tag, set in getView, so
                // a recycled row opens the user it currently shows.
                TextView subscribeButton = (TextView) view.findViewById(R.id.tv_subscribe);
                if(subscribeButton != null) {
                    Subscriber subscriber = (Subscriber) subscribeButton.getTag();
                    if(subscriber != null) {
                        NavigationUtils.toMePage(getActivity(), subscriber.uid);
                    }
                }
            }
        });

        // Resets to page 1 before the first request; the post-increment leaves 2, so if that page
        // reports hasMore the first pull asks for attention page 2.
        attentionPageIndex = 1;
        CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendListInfo(uid, attentionPageIndex ++, attentionPageSize);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes any progress dialog still showing from a pending subscribe call before the dialog
        // itself goes away.
        getLinkManager().dismissDialog();
        super.onDismiss(dialog);
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onGetSubscribeList(long requestUid, List<SubscribeInfo> subscribeList, boolean hasMore) {
        // Results for another uid are dropped, but the refresh is still completed so the list does
        // not stay in the refreshing state.
        if(requestUid != uid) {
            Logger2.info(this, "[kaede][subscribe][onGetSubscribeList] uid = " + requestUid + ", mUid = " + uid);
            lv_list.onRefreshComplete();
            adapter.notifyDataSetChanged();
            return;
        }

        hasMoreSubscribe = hasMore;

        // An empty page forces hasMoreSubscribe to false, whatever hasMore says.
        if(subscribeList.size() < 1) {
            hasMoreSubscribe = false;
        }
        // Each entry's subscribed flag starts as isSelf; for other viewers it is corrected later
        // by the batch lookup.
        for(SubscribeInfo subscribeInfo : subscribeList) {
            subscribers.add(new Subscriber(subscribeInfo.anchorUid, subscribeInfo.nickName, subscribeInfo.avatarUrl, subscribeInfo.iconType, isSelf));
        }

        // When more subscribe pages exist, attention is exhausted and the page held fewer than 20
        // entries, the next subscribe page is requested at once without refreshing the adapter or
        // running a batch lookup; e.g. a page of 5 with hasMore true gives 20 - 5 = 15 > 0 and
        // chains, while a full page of 20 stops the chain.
        if(hasMoreSubscribe && !hasMoreAttention && attentionPageSize - subscribeList.size() > 0) {
            CoreManager.getCore(ISubscribeCore.class).requestSubscribeList(uid, subscribePageIndex ++, subscribePageSize);
        } else if(isSelf) {
            lv_list.onRefreshComplete();
            adapter.notifyDataSetChanged();
        } else if(subscribeList.size() > 0) {
            List<Long> anchors = new ArrayList<>();
            for(SubscribeInfo info : subscribeList) {
                anchors.add(info.anchorUid);
            }
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(LoginUtil.getCurrentUserId(), anchors);
        } else {
            lv_list.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryAttentionFriendListInfoResult(long uid, List<AttentionFriendInfo> fansList, int currentCount, int totalNum, boolean hasMore) {
        // Unlike the subscribe handler, this path does not notify the adapter.
        if (uid != this.uid) {
            Logger2.info(this, "[kaede][subscribe][onQueryAttentionFriendListInfoResult] uid = " + uid + ", mUid = " + this.uid);
            lv_list.onRefreshComplete();
            return;
        }

        // Once this turns false, the next pull switches to subscribe pages.
        hasMoreAttention = hasMore;

        for(AttentionFriendInfo attentionFriendInfo : fansList) {
            subscribers.add(new Subscriber(attentionFriendInfo.uid, attentionFriendInfo.nickName, attentionFriendInfo.portraitUrl, attentionFriendInfo.portraitVersion, isSelf));
        }

        if(isSelf) {
            lv_list.onRefreshComplete();
            adapter.notifyDataSetChanged();
            return;
        } else if(fansList.size() > 0) {
            List<Long> anchors = new ArrayList<>();
            for(AttentionFriendInfo info : fansList) {
                anchors.add(info.uid);
            }
            CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(LoginUtil.getCurrentUserId(), anchors);
        } else {
            lv_list.onRefreshComplete();
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> result) {
        // only the last page (up to 20 entries) is updated
        int start = subscribers.size() - 20;
        // With 45 entries start is 25, so indices 25 to 44 are checked; with 12 entries start
        // clamps to 0 and all are checked.
        if(start < 0) {
            start = 0;
        }

        for(int i = start; i < subscribers.size(); i ++) {
            // Entries absent from the map keep their current subscribed value.
            if(result.containsKey(subscribers.get(i).uid)) {
                subscribers.get(i).subscribed = result.get(subscribers.get(i).uid);
            }
        }

        lv_list.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean toSubscribe, String tipMessage) {
        // Closes the progress dialog shown when the row button was clicked.
        getLinkManager().dismissDialog();
        if(!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "onSubscribeResult anchorUid: " + anchorUid + " success: " + toSubscribe);
        }
        // Success shows a fixed text; failure shows the tipMessage passed in.
        ToastUtil.showPlainToast(toSubscribe ? "关注成功" : tipMessage);

        // Only the button stored at click time is redrawn; its tag gives the Subscriber, whose
        // flag is kept in step so the next bind draws the same state.
        if(pendingSubscribeButton != null) {
            Subscriber subscriber = (Subscriber) pendingSubscribeButton.getTag();
            subscriber.subscribed = toSubscribe;
            pendingSubscribeButton.setBackgroundDrawable(getResources().getDrawable(toSubscribe ? R.drawable.bg_subscribe_gray : R.drawable.bg_subscribe_gradient));
            pendingSubscribeButton.setText(toSubscribe ? "已关注" : "关注");
            pendingSubscribeButton = null;
        }
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean unSubscribeSuccess) {
        getLinkManager().dismissDialog();
        if(!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "onUnSubscribeResult anchorUid: " + anchorUid + " success: " + unSubscribeSuccess);
        }
        ToastUtil.showPlainToastRes(unSubscribeSuccess ? com.ixnofen.R.string.str_unsubscribe_succ : com.ixnofen.R.string.str_unsubscribe_fail);

        if(pendingSubscribeButton != null) {
            Subscriber subscriber = (Subscriber) pendingSubscribeButton.getTag();
            // A failed unsubscribe leaves the entry followed; a successful one clears it.
            subscriber.subscribed = !unSubscribeSuccess;
            pendingSubscribeButton.setBackgroundDrawable(getResources().getDrawable(unSubscribeSuccess ? R.drawable.bg_subscribe_gradient : R.drawable.bg_subscribe_gray));
            pendingSubscribeButton.setText(unSubscribeSuccess ? "关注" : "已关注");
            pendingSubscribeButton = null;
        }
    }

    /**
     * One list row; iconType holds the subscribe source's iconType or the attention source's
     * portraitVersion, and both are passed with avatarUrl to FaceHelper.
     */
    public class Subscriber{
        public long uid;
        public String nickname;
        public String avatarUrl;
        public int iconType;
        public boolean subscribed;

        public Subscriber(long uid, String nickName, String avatarUrl, int iconType, boolean ifSubscribed) {
            this.uid = uid;
            this.nickname = nickName;
            this.avatarUrl = avatarUrl;
            this.iconType = iconType;
            this.subscribed = ifSubscribed;
        }
    }

    /**
     * Adapter over the outer fragment's subscribers list, read on every call, so appending and
     * then calling notifyDataSetChanged is enough to show new rows.
     */
    public class SubscribeAdapter extends BaseAdapter {
        LayoutInflater inflater = null;

        public SubscribeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return subscribers.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions yield null, and getView then skips binding.
            if(position < subscribers.size()) {
                return subscribers.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            Subscriber subscriber = (Subscriber) getItem(position);
            // A recycled row carries its holder in its tag, which avoids repeating the
            // findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_subscribe_list_item, parent, false);
                viewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.civ_head);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.subscribeButton = (TextView) convertView.findViewById(R.id.tv_subscribe);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener is reattached on each bind but reads the Subscriber from the clicked
            // view's tag at click time, so it acts on the row currently shown.
            viewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Subscriber subscriber = (Subscriber) view.getTag();
                    // Without network, no progress dialog is shown and no pending button is
                    // stored.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtil.showPlainToast("网络不可用");
                        return;
                    }

                    // The statistic property carries the target uid under key1.
                    Property property = new Property();
                    property.putString("key1", String.valueOf(subscriber.uid));
                    getLinkManager().showCustomDialog(new ProgressDialog("处理中", false, false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }));
                    // Stored before the call so the result handlers know which button to redraw.
                    pendingSubscribeButton = (TextView)view;
                    //用户取消订阅
                    if (subscriber.subscribed) {
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52507", "0003", property);
                        CoreManager.getCore(ISubscribeCore.class).unSubscribe(subscriber.uid); // 执行取消订阅
                    } else { //用户订阅
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52506", "0001", property);
                        CoreManager.getCore(ISubscribeCore.class).subscribe(subscriber.uid); // 执行订阅
                    }
                }
            });
            // The Subscriber is null only for out-of-range positions.
            if (subscriber != null) {
                // Any binding error is logged, leaving the row partly bound instead of failing the
                // whole list.
                try {
                    viewHolder.subscribeButton.setTag(subscriber);
                    FaceHelper.loadFaceImage(subscriber.avatarUrl, subscriber.iconType, FaceHelperFactory.FaceType.FriendFace,viewHolder.avatarView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    viewHolder.nameText.setText(subscriber.nickname);
                    viewHolder.subscribeButton.setBackgroundDrawable(getResources().getDrawable(subscriber.subscribed ? R.drawable.bg_subscribe_gray : R.drawable.bg_subscribe_gradient));
                    viewHolder.subscribeButton.setText(subscriber.subscribed ? "已关注" : "关注");
                } catch (Throwable th) {
                    Logger2.error(this, th);
                }
            }
            return convertView;
        }

        /**
         * Cached child views of one row.
         */
        class ViewHolder {
            CircleImageView avatarView;
            TextView nameText;
            TextView subscribeButton;
        }
    }
}
