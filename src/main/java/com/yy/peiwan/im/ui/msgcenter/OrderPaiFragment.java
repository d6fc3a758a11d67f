/*
 * Shows one message-center module as a list of order cards, with pull-to-refresh, load-more paging
 * and live push updates. The first request is sent when the view is created. Every later request
 * also goes through loadMsgData with lastPushId as the paging cursor, and each response comes back
 * as an onNewCenterMsg event on the UI thread. handleMsgList appends each batch to the adapter's
 * in-memory list. The adapter's data observer then moves lastPushId to the last item, so the next
 * request continues after it. Push and recycle events insert, invalidate or remove single rows in
 * the same list.
 */
package com.yy.peiwan.im.ui.msgcenter;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.SafeLinearLayoutManager;
import com.yy.common.util.FP;
import com.yy.common.util.json.JsonParser;
import com.yy.core.im.utils.TimeUtils;
import com.yy.core.msgcenter.IMsgCenterNotify;
import com.yy.core.msgcenter.MsgCenterCore;
import com.yy.core.msgcenter.bean.MsgCenterInfo;
import com.yy.core.msgcenter.bean.MsgCenterListBean;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.msgcenter.bean.MsgRecyclerInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.channel.type.BossRoomUsetType;
import com.yy.peiwan.im.ui.LoadMoreTouchHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderPaiFragment extends BaseMainFragment {
    private static final String TAG = "OrderPaiFragment";
    /**
     * Paging flag, 1 or 0: set to 1 only when the last batch held at least 15 raw items.
     */
    private int hasMore = 0;
    private RecyclerView recyclerView;
    private SimpleRecyclerAdapter adapter;
    private PeiClassicFrameLayout ptrFrameLayout;
    /**
     * 加载更多工具类
     */
    private LoadMoreTouchHelper loadMoreTouchHelper;
    /**
     * Module this fragment lists, read from the "msg_type" argument and 0 when missing. It is
     * matched against response map keys and push modules, and it picks the row layout and binder.
     */
    private int msgType;
    /**
     * Paging cursor sent with each request; 0 asks for the first page. The adapter observer sets
     * it from the last item, and refresh and onDestroyView reset it.
     */
    private long lastPushId;
    /**
     * 下拉刷新请求进行中
     */
    private boolean loading;
    /**
     * Keeps showEmptyView from showing the empty state twice. It is cleared once rows arrive, by
     * handleMsgList or a push insert.
     */
    private boolean emptyShown;
    /**
     * True only between loadDataLazily showing the loading view and the first hideLoading, so
     * later hideLoading calls never hide a state view shown afterwards.
     */
    private boolean lazyLoaded;
    /**
     * Marks that no response has arrived yet since the view was created, so showGrabbedToast can
     * fire at most once per view.
     */
    private boolean firstLoad;
    /**
     * 抢单ID
     */
    private long pushId;

    /**
     * Creates the fragment without arguments, so msgType and pushId stay 0 unless arguments are
     * set before onCreate.
     */
    public static BaseMainFragment newInstance() {
        return new OrderPaiFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            msgType = getArguments().getInt("msg_type");
            pushId = getArguments().getLong("push_id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_pei, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list_view);
        ptrFrameLayout = view.findViewById(R.id.ptr_frame_layout);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh that starts while load-more is in flight is ended at once, so two
                // requests never race on the shared cursor.
                if (loadMoreTouchHelper.isLoading()) {
                    ptrFrameLayout.refreshComplete();
                    return;
                }
                // loading is cleared in onNewCenterMsg. Until then, repeated pulls send no extra
                // requests. Resetting the cursor makes the request fetch the first page, and
                // onNewCenterMsg clears the old rows because the frame is still refreshing.
                if (!loading) {
                    loading = true;
                    lastPushId = 0;
                    loadMsgData();
                }
            }
        });
        // Set before the first request so the first response can show the grabbed-order toast.
        firstLoad = true;
        initRecyclerView();
        loadDataLazily();
        loadMsgData();
    }


    /**
     * Shows the loading state view once; the matching hideLoading call undoes it on the first
     * response.
     */
    public void loadDataLazily() {
        if (!lazyLoaded) {
            super.showLoading();
            lazyLoaded = true;
        }
    }


    @Override
    public void hideLoading() {
        if (lazyLoaded) {
            hideStateView();
            lazyLoaded = false;
        }
    }

    private void initRecyclerView() {
        adapter = new SimpleRecyclerAdapter();
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 30dp of bottom space only to the last position the adapter reports, leaving
                // room below the final card; all other items get zero offsets.
                outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? DimensionManager.getInstance().dipToPx(30) : 0);
            }
        };
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // When the helper detects a scroll to the bottom and hasMoreData allows it, onLoadMore
        // shows the footer in loading state and requests the page after lastPushId.
        loadMoreTouchHelper = new LoadMoreTouchHelper(recyclerView, new LoadMoreTouchHelper.OnLoadedListener() {
            @Override
            public void onLoadMore() {
                adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
                adapter.setFooterVisibility(View.VISIBLE);
                loadMsgData();
            }

            @Override
            public boolean hasMoreData() {
                // Load-more is allowed only after a full batch and while ptrFrameLayout.isRefreshing()
                // returns false.
                return !(hasMore == 0 || ptrFrameLayout.isRefreshing());
            }
        }, true);
    }

    /**
     * Only sends the request; the result arrives later through onNewCenterMsg.
     */
    private void loadMsgData() {
        MLog.info(TAG, "start load msg data ");
        MsgCenterCore.getInstance().requestMsgListDefault(msgType, lastPushId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the adapter, the cursor and firstLoad, so a recreated view starts from the first
        // page with an empty list.
        firstLoad = false;
        adapter.clearInfos();
        adapter.notifyDataSetChanged();
        lastPushId = 0;
    }

    /**
     * Appends one batch and decides whether paging continues. hasMore is computed from the raw
     * batch size, before invalid items are filtered out. For example, 15 items with 2 empty data
     * fields add 13 rows and still allow load-more, while 9 items mark the list as having no more.
     */
    private void handleMsgList(List<MsgCenterInfo> msgCenterInfos) {
        if (!FP.isEmpty(msgCenterInfos)) {
            emptyShown = false;
            List<MsgCenterInfo> msgCenterInfoList = filterValidMsgs(msgCenterInfos);
            adapter.addInfos(msgCenterInfoList);
            hasMore = msgCenterInfos.size() >= 15 ? 1 : 0;
            if (hasMore == 0) {
                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty batch ends paging. The empty view appears only if the adapter is still
            // empty, so a load-more that returns nothing keeps the rows already shown.
            showGrabbedToast();
            hasMore = 0;
            adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
            showEmptyView();
        }
    }

    /**
     * Runs only on the first response after view creation. When the fragment was opened with a
     * positive push_id and no rows came back, it shows a toast saying the order was already
     * grabbed.
     */
    private void showGrabbedToast() {
        if (firstLoad) {
            firstLoad = false;
            if (pushId > 0 && adapter.getDataCount() == 0) {
                CommonToast.showText("订单已被抢，请继续加油~");
            }
        }
    }

    @Override
    public void showEmptyView() {
        // The base empty view is shown only when the list has no rows and it is not already
        // showing.
        if (!emptyShown && adapter.getDataCount() == 0) {
            super.showEmptyView();
            emptyShown = true;
        }
    }

    /**
     * 过滤掉data为空的消息
     */
    private List<MsgCenterInfo> filterValidMsgs(List<MsgCenterInfo> msgCenterInfos) {
        // Drops items whose data string is null or empty, because both binders return early on
        // empty data and would leave a blank row.
        List<MsgCenterInfo> validInfos = new ArrayList<>();
        if (!FP.isEmpty(msgCenterInfos)) {
            for (MsgCenterInfo info : msgCenterInfos) {
                if (!TextUtils.isEmpty(info.data)) {
                    validInfos.add(info);
                }
            }
        }
        return validInfos;
    }


    // 消息中心通知：新消息
    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onNewCenterMsg(MsgCenterListBean msgResult) {
        MLog.info(TAG, "onNewCenterMsg msgResult " + msgResult);
        // A response during pull-to-refresh replaces the list: the old rows are cleared before the
        // new batch is added, and the refresh header is closed.
        if (ptrFrameLayout.isRefreshing()) {
            adapter.clearInfos();
            adapter.notifyDataSetChanged();
            ptrFrameLayout.refreshComplete();
        }
        if (loadMoreTouchHelper.isLoading()) {
            loadMoreTouchHelper.setLoading(false);
        }
        // Every response, successful or not, clears the loading indicators, the loading flag and
        // the footer, so another request can start.
        hideLoading();
        loading = false;
        adapter.setFooterVisibility(View.GONE);
        // A null response or a nonzero result code stops paging only on the empty-contents path
        // below; here hasMore keeps its last value.
        if (msgResult == null || msgResult.result != 0) {
            showGrabbedToast();
            showEmptyView();
            return;
        }
        Map<String, List<MsgCenterInfo>> contents = msgResult.contents;
        if (FP.isEmpty(contents)) {
            showGrabbedToast();
            hasMore = 0;
            adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
            showEmptyView();
            return;
        }
        // The response map may hold several modules. Only the entry whose key parses to msgType is
        // handled, and if none matches, the list stays unchanged.
        for (Map.Entry<String, List<MsgCenterInfo>> entry : contents.entrySet()) {
            int key = Integer.valueOf(entry.getKey());
            if (key == msgType) {
                List<MsgCenterInfo> infos = entry.getValue();
                handleMsgList(infos);
                break;
            }
        }
    }

    // 消息中心通知：推送消息
    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onNewPushMsg(MsgCenterPushInfo info) {
        // Pushes for other modules, pushes with no data, and pushes that arrive while the fragment
        // is hidden or detached are ignored.
        if (info == null || info.module != msgType
                || TextUtils.isEmpty(info.data)) {
            return;
        }
        if (!isVisible() || isDetached()) {
            return;
        }
        // Inserting at position 0 puts the newest push on top. notifyItemInserted does not fire
        // the observer's onChanged, so the stored module value is updated by hand below.
        adapter.insertInfo(0, info);
        adapter.notifyItemInserted(0);
        if (adapter.getDataCount() > 0 && emptyShown) {
            this.emptyShown = false;
            hideStateView();
        }
        // Stores the largest pushId seen under module key 2, in the same way the adapter observer
        // does for the first list item.
        long curMsgId = MsgCenterCore.getInstance().getModuleValue(2);
        if (info.pushId > curMsgId) {
            MsgCenterCore.getInstance().saveModuleValue(2, info.pushId);
        }
    }

    /**
     * Handles a recycle notice for one pushId. For module 8 the matching row is only marked
     * invalid, so its button is greyed and its clicks are ignored. For module 4 the row is also
     * removed.
     */
    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onMsgRecycle(MsgRecyclerInfo recyclerInfo) {
        if (recyclerInfo == null) {
            return;
        }
        int module = recyclerInfo.module;
        if (module != 8 && module != 4) {
            return;
        }
        if (adapter.getDataCount() <= 0) {
            return;
        }
        long pushId = recyclerInfo.pushId;
        int position = -1;
        // A linear scan finds the first row with the same pushId; if no row matches, nothing
        // changes.
        for (int i = 0; i < adapter.getDataCount(); i++) {
            MsgCenterInfo info = adapter.getInfo(i);
            if (info != null && info.pushId == pushId) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            MsgCenterInfo info = adapter.getInfo(position);
            if (info != null) {
                info.isInvalid = true;
            }
            if (module == 4) {
                adapter.removeInfo(position);
            }
            // A full redraw is needed so that rebinding applies the new isInvalid state, or shifts
            // rows after a removal.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 声明适配器
     */
    private class SimpleRecyclerAdapter extends BaseRecycleAdapter {
        /**
         * The rows, in display order. Duplicates are kept out by List.contains, which uses
         * MsgCenterInfo.equals.
         */
        private List<MsgCenterInfo> infos = new ArrayList<>();

        public SimpleRecyclerAdapter() {
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // After each full data change the cursor becomes the last row's pushId. For
                    // example, rows with pushIds 50, 40 and 30 set lastPushId to 30 for the next
                    // load-more request. The first row's pushId is saved under module key 2 if it
                    // is larger than the stored value.
                    if (infos.size() > 0) {
                        MsgCenterInfo lastInfo = infos.get(infos.size() - 1);
                        if (lastInfo != null) {
                            lastPushId = lastInfo.pushId;
                        }
                        long curMsgId = MsgCenterCore.getInstance().getModuleValue(2);
                        MsgCenterInfo info = infos.get(0);
                        if (info.pushId > curMsgId) {
                            MsgCenterCore.getInstance().saveModuleValue(2, info.pushId);
                        }
                    }

                }
            });
        }

        /**
         * 获取数据条目类型
         *
         * @param position 当前位置
         * @return 返回数据条目类型, 通过createDataViewHolder(ViewGroup, int)和bindDataViewHolder(BaseViewHolder, int)区分
         */
        @Override
        public int getDataItemViewType(int position) {
            // Every data row reports msgType as its view type, so the list uses only one row
            // layout.
            return msgType;
        }

        /**
         * 创建footerView
         *
         * @param parent   ViewGroup
         * @param viewType 类型
         * @return BaseViewHolder
         */
        @Override
        public BaseViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.base_item_more, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        public void setFooterVisibility(int visible) {
            // The list is redrawn only when the visibility actually changes, which avoids a full
            // rebind on every response.
            if (footerVisibility != visible) {
                footerVisibility = visible;
                notifyDataSetChanged();
            }
        }

        /**
         * 创建DataViewHolder
         *
         * @param parent   ViewGroup
         * @param viewType 类型
         * @return BaseViewHolder
         */
        @Override
        public BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            View view;
            // View type 8 uses the qiang layout; every other value, including 4, uses the paidan
            // layout.
            if (viewType == 8) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_qiang_item, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_paidan_item, parent, false);
            }
            return new BaseViewHolder(view);
        }

        /**
         * 绑定DataViewHolder
         *
         * @param holder   BaseViewHolder
         * @param position 位置
         */
        @Override
        public void bindDataViewHolder(BaseViewHolder holder, int position) {
            MsgCenterInfo info = getInfo(position);
            if (info == null) {
                return;
            }
            // Only modules 4 and 8 have binders; any other msgType inflates the paidan layout and
            // leaves it unbound.
            if (msgType == 4) {
                bindPaiViewHolder(holder, info, position);
            } else if (msgType == 8) {
                bindQiangViewHolder(holder, info, position);
            }
        }


        private void bindPaiViewHolder(final BaseViewHolder holder, final MsgCenterInfo info, int position) {
            if (TextUtils.isEmpty(info.data)) {
                return;
            }
            // Card details are stored as JSON in info.data. When the JSON is malformed the error
            // is logged and the row is left without new content.
            MsgCenterInfo.Data data = null;
            try {
                data = JsonParser.gson.fromJson(info.data, MsgCenterInfo.Data.class);
            } catch (JsonSyntaxException ex) {
                MLog.error("BaseRecycleAdapter", "bindPaiViewHolder JsonSyntaxException", ex);
            }
            if (null == data) {
                return;
            }
            ImageView avatar = (ImageView) holder.getView(R.id.avatar);
            TextView bossName = (TextView) holder.getView(R.id.boss_name);
            TextView serviceName = (TextView) holder.getView(R.id.service_name);
            TextView categoryName = (TextView) holder.getView(R.id.category_name);
            final TextView desc = (TextView) holder.getView(R.id.desc);
            View submitBtn = holder.getView(R.id.submit_btn);
            final int channelType = data.channel_type;
            // Each text is set only when its value is non-empty; otherwise the view keeps the text
            // it already holds.
            if (!TextUtils.isEmpty(data.boss_nick)) {
                bossName.setText(data.boss_nick);
            }
            if (!TextUtils.isEmpty(data.clerk_nick)) {
                serviceName.setText(data.clerk_nick);
            }
            if (!TextUtils.isEmpty(data.category_name)) {
                categoryName.setText(data.category_name);
            }
            if (!TextUtils.isEmpty(data.msg)) {
                desc.setText(data.msg);
            }
            TextView timeTv = (TextView) holder.getView(R.id.tv_time);
            long createTime = info.createTimeMs;
            // bindTimeView below sets the visibility of the same view again, so this value is
            // overwritten.
            timeTv.setVisibility(createTime > 0 ? View.VISIBLE : View.INVISIBLE);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            bindTimeView(position, tvTime, createTime);

            loadAvatar(data.boss_logo, avatar);

            final long channelId = data.channel_id;
            // Channel type 2 gets one button label and every other type gets the other. The same
            // type is passed on when entering the channel.
            String btnTxt = channelType == 2 ? "去接待室" : "去小窝";
            ((TextView) submitBtn).setText(btnTxt);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows marked invalid by onMsgRecycle keep their button, but clicks on it do
                    // nothing.
                    if (info.isInvalid) {
                        return;
                    }
                    NavigationChannelApi api = CoreApiManager.getInstance().getApi(NavigationChannelApi.class);
                    api.enterChannel(holder.getContext2(), channelType, channelId, BossRoomUsetType.PeiPei);
                }
            });
        }

        private void bindQiangViewHolder(final BaseViewHolder holder, final MsgCenterInfo info, int position) {
            if (TextUtils.isEmpty(info.data)) {
                return;
            }
            MsgCenterInfo.Data data = null;
            try {
                data = JsonParser.gson.fromJson(info.data, MsgCenterInfo.Data.class);
            } catch (JsonSyntaxException e) {
                MLog.error("BaseRecycleAdapter", "bindQiangViewHolder exception", e);
            }
            if (null == data) {
                return;
            }
            ImageView avatar = (ImageView) holder.getView(R.id.avatar);
            TextView bossName = (TextView) holder.getView(R.id.name);
            View submitBtn = holder.getView(R.id.submit_btn);
            TextView time = (TextView) holder.getView(R.id.content_1);
            TextView count = (TextView) holder.getView(R.id.content_2);
            final long channelId = data.channelId;

            long createTime = info.createTimeMs;
            holder.getView(R.id.tv_time).setVisibility(createTime > 0 ? View.VISIBLE : View.INVISIBLE);
            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            bindTimeView(position, tvTime, info.createTimeMs);

            // An invalid qiang row disables its button and greys its text; a valid one re-enables
            // it, which matters because views are reused.
            submitBtn.setEnabled(!info.isInvalid);
            if (info.isInvalid) {
                ((TextView) submitBtn).setTextColor(Color.parseColor("#BBBBBB"));
            } else {
                ((TextView) submitBtn).setTextColor(Color.parseColor("#1D1D1D"));
            }
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isInvalid) {
                        return;
                    }
                    NavigationChannelApi api = CoreApiManager.getInstance().getApi(NavigationChannelApi.class);
                    // Unlike the pai card, this enters the channel by id alone, with the KeFu user
                    // type.
                    api.enterChannel(holder.getContext2(), channelId, BossRoomUsetType.KeFu);
                }
            });

            if (!TextUtils.isEmpty(data.bossnick)) {
                bossName.setText(data.bossnick);
            }

            loadAvatar(data.bossImg, avatar);

            time.setText(data.count + "次派单");
            count.setText("老板下单数" + data.succeedCount);
        }

        /**
         * A row's time is shown only when it is more than five minutes apart from the row above.
         * Row 0 is compared against its own time plus 301 seconds, so it always shows its time. A
         * row whose previous item is missing gets otherTime 0 through showTimeText, which hides
         * it.
         */
        private void bindTimeView(int position, TextView timeView, long curCreateTime) {
            if (position - 1 >= 0 && getInfo(position - 1) != null) {
                setTimeVisibilityAndText(timeView, curCreateTime, getInfo(position - 1).createTimeMs);
            } else if (position == 0) {
                setTimeVisibilityAndText(timeView, curCreateTime, curCreateTime + 301 * 1000L);
            } else {
                showTimeText(timeView, curCreateTime);
            }
        }

        private void showTimeText(TextView timeView, long time) {
            setTimeVisibilityAndText(timeView, time, 0);
        }

        private void setTimeVisibilityAndText(TextView timeView, long time, long otherTime) {
            //控制展现,超过5分钟显示.
            boolean visible = false;
            if (otherTime != 0) {
                // The difference is taken as otherTime minus time in whole seconds. For example, a
                // row created at 10:00:00 under a row at 10:06:00 gives 360 > 300, so its time is
                // visible; a 4-minute gap hides it.
                if (((int) ((otherTime - time) / 1000) > (5 * 60))) {
                    visible = true;
                }
            }
            timeView.setVisibility(visible ? View.VISIBLE : View.GONE);
            //MM月dd日 hh:mm
            String content = TimeUtils.formatTimeWithPlaceholders(time, "mon月day日 hour:min");
            // For items created today, the first seven characters of the formatted string are
            // dropped, leaving a shorter label than the full month-day-time form.
            if (TimeUtils.isSameDay(time, System.currentTimeMillis())) {
                content = content.substring(7);
            }
            timeView.setText(content);
        }

        private void loadAvatar(String url, ImageView imageView) {
            // Shows the default portrait drawable as the placeholder for the avatar.
            ImageManager.getInstance().loadImage(url, imageView, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);
        }

        /**
         * 获取数据总量
         *
         * @return 数据数量
         */
        @Override
        public int getDataCount() {
            return infos.size();
        }

        public void addInfo(MsgCenterInfo info) {
            // Null items and items already in the list are skipped, so a page that overlaps rows
            // already shown does not duplicate them.
            if (info != null && !infos.contains(info)) {
                infos.add(info);
            }
        }

        public void insertInfo(int index, MsgCenterInfo info) {
            if (info != null && !infos.contains(info)) {
                infos.add(index, info);
            }
        }

        /**
         * Appends in batch order through addInfo, so duplicate filtering applies to each item. A
         * null or empty list adds nothing.
         */
        public void addInfos(List<MsgCenterInfo> msgInfos) {
            if (!FP.isEmpty(msgInfos)) {
                for (MsgCenterInfo info : msgInfos) {
                    addInfo(info);
                }
            }
        }

        /**
         * Returns null for a negative index instead of throwing.
         */
        public MsgCenterInfo getInfo(int index) {
            if (index >= 0 && index <= infos.size()) {
                return infos.get(index);
            }
            return null;
        }

        public void removeInfo(int index) {
            if (index >= 0 && index <= infos.size()) {
                infos.remove(index);
            }
        }

        /**
         * Only empties the list; callers follow it with notifyDataSetChanged so the view and the
         * cursor observer update.
         */
        public void clearInfos() {
            infos.clear();
        }

    }

}
