/*
 * Shows the message center's module 2 messages as a paged list, with the newest at the bottom.
 * onViewCreated asks MsgCenterCore for a page starting at push id 0. The reply arrives through the
 * onNewCenterMsg event, which hands the module 2 list to onMsgListLoaded; there it is sorted and
 * placed in front of the loaded messages, and lastPushId is kept for the next request that
 * onLoadMore makes. Push, recycle and sign-result events, all delivered on the UI thread, add,
 * remove or report on single messages. The inner adapter owns the message list and draws each
 * message in one of two layouts, showing time stamps only after gaps of more than five minutes.
 */
package com.yy.peiwan.im.ui.msgcenter;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.SafeLinearLayoutManager;
import com.yy.common.richtext.RichTextManager;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.json.JsonParser;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.utils.TimeUtils;
import com.yy.core.msgcenter.IMsgCenterNotify;
import com.yy.core.msgcenter.MsgCenterCore;
import com.yy.core.msgcenter.bean.MsgCenterInfo;
import com.yy.core.msgcenter.bean.MsgCenterListBean;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.msgcenter.bean.MsgRecyclerInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.im.ui.LoadMoreTouchHelper;
import com.yy.peiwan.util.rest.NavRestHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SysMsgFragment extends BaseMainFragment {
    private static final String TAG = "SysMsgFragment";
    private RecyclerView recyclerView;
    private SimpleRecyclerAdapter adapter;
    private PeiClassicFrameLayout refreshLayout;
    /**
     * Push id of the last entry in the latest page reply, in the reply's own order; requestMsgs
     * sends it back to ask for the next page, and onDestroyView resets it to 0.
     */
    private long lastPushId;
    /**
     * True until the first non-empty page arrives; only that page scrolls to the bottom and raises
     * the stored module value.
     */
    private boolean firstLoad;
    /**
     * Guards showEmptyView so the empty state is shown once, until pushed data clears it.
     */
    private boolean emptyShown;
    private LoadMoreTouchHelper loadMoreHelper;
    /**
     * Set while the loading view opened by lazyLoad is up; hideLoading acts only when it is set,
     * so repeated replies hide the view once.
     */
    private boolean dataLoaded;
    /**
     * 1 when the last page held 15 or more messages, meaning another page may exist, else 0;
     * hasMoreData reads it.
     */
    private int moreState = 0;

    public static SysMsgFragment newInstance() {
        return new SysMsgFragment();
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
        refreshLayout = (PeiClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        // 不需要下拉刷新
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        setupRecycler();
        // Uses push id 0, the same value lastPushId holds before any page has arrived.
        MsgCenterCore.getInstance().requestMsgListDefault(2, 0L);
        firstLoad = true;
        lazyLoad();
    }

    private void setupRecycler() {
        adapter = new SimpleRecyclerAdapter();
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                // Only the final adapter position, with the header counted in getItemCount, gets a
                // 30 dp bottom gap, so the newest message does not sit flush with the list's end.
                int position = parent.getChildAdapterPosition(view);
                boolean isLastColumn =
                        position == parent.getAdapter().getItemCount() - 1;
                outRect.set(0, 0, 0, isLastColumn ?
                        DimensionManager.getInstance().dpToPx(30) : 0);
            }

        });
        recyclerView.setHasFixedSize(true);
        loadMoreHelper = new LoadMoreTouchHelper(recyclerView, new LoadMoreTouchHelper.OnLoadedListener() {
            @Override
            public void onLoadMore() {
                adapter.setLoadState(BaseRecycleAdapter.STATE_LOADING);
                adapter.setHeaderVisibility(View.VISIBLE);
                requestMsgs();
            }

            @Override
            public boolean hasMoreData() {
                return moreState != 0;
            }
        }, false);
    }

    private void requestMsgs() {
        MsgCenterCore.getInstance().requestMsgListDefault(2, lastPushId);
    }

    /**
     * Paired with hideLoading through dataLoaded, so a second call while loading does not show the
     * loading view again.
     */
    public void lazyLoad() {
        if (!dataLoaded) {
            super.showLoading();
            dataLoaded = true;
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoaded) {
            hideStateView();
            dataLoaded = false;
        }
    }

    /**
     * Merges one page reply. Example: a page of 15 sets moreState to 1 and keeps the header, while
     * a page of 14 sets it to 0, hides the header and marks no more data. Each new page is stacked
     * above the messages already loaded.
     */
    private void onMsgListLoaded(List<MsgCenterInfo> msgs) {
        if (!FP.isEmpty(msgs)) {
            emptyShown = false;
            int origCount = adapter.getDataCount();
            List<MsgCenterInfo> temp = new ArrayList<>();
            // Sorting a copy leaves msgs in the reply's order, which the lastPushId step below
            // relies on when it takes the final entry.
            temp.addAll(msgs);
            sortMsgs(temp);
            moreState = msgs.size() >= 15 ? 1 : 0;
            if (moreState == 0) {
                adapter.setHeaderVisibility(View.GONE);
                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
            } else {
                adapter.setHeaderVisibility(View.VISIBLE);
            }
            // addMsgs skips messages already present, so fewer rows than the page size may be
            // added; the notify below uses the count difference for that reason.
            adapter.addMsgs(0, temp);
            temp.clear();

            MsgCenterInfo info = msgs.get(msgs.size() - 1);
            if (info != null) {
                lastPushId = info.pushId;
            }

            // Starts the range at 1 when the header holds position 0. Example: with 20 messages
            // loaded, a page of 15 of which 3 are already present adds 12 rows, notified from
            // position 1.
            adapter.notifyItemRangeInserted(moreState == 0 ? 0 : 1,
                    adapter.getDataCount() - origCount);
            if (firstLoad) {
                firstLoad = false;
                scrollToLatest();

                // This local hides the field and holds the stored module value, which is only
                // raised here, to the push id of the bottom message, and never lowered.
                long lastPushId = MsgCenterCore.getInstance().getModuleValue(2);
                MsgCenterInfo info2 = adapter.getMsg(adapter.getDataCount() - 1);
                if (info2 != null && info2.pushId > lastPushId) {
                    MsgCenterCore.getInstance().saveModuleValue(2,
                            info2.pushId);
                }
            }
        } else {
            // An empty page ends paging and shows the empty view, but only if nothing is loaded
            // yet.
            moreState = 0;
            adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
            adapter.setHeaderVisibility(View.GONE);
            showEmptyView();
        }
        // Clears the helper's flag so a later scroll can trigger onLoadMore again.
        if (loadMoreHelper.isLoading()) {
            loadMoreHelper.setLoading(false);
        }
    }

    /**
     * Orders the list with MsgCenterInfo.compareTo against the other message's pushId; the raw
     * Comparator is why the casts are needed.
     */
    private void sortMsgs(List<MsgCenterInfo> msgs) {
        Collections.sort(msgs, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByPushId((MsgCenterInfo) lhs, (MsgCenterInfo) rhs);
            }

            public int compareByPushId(MsgCenterInfo o1, MsgCenterInfo o2) {
                return (o1).compareTo(o2.pushId);
            }
        });
    }

    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onNewCenterMsg(MsgCenterListBean result) {
        // Runs first, so every reply, failed or not, clears the loading view.
        hideLoading();
        // A result other than 0, or a null bean, shows the empty view and keeps moreState, so a
        // later scroll can request the page again.
        if (result != null && result.result == 0) {
            Map<String, List<MsgCenterInfo>> data = result.contents;
            if (!FP.isEmpty(data)) {
                Iterator<Map.Entry<String, List<MsgCenterInfo>>> iterator = data.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<MsgCenterInfo>> entry = iterator.next();
                    // Keys are parsed with Integer.valueOf, so a key that is not a number throws
                    // NumberFormatException; only the first entry for module 2 is used.
                    int module = Integer.valueOf(entry.getKey());
                    if (module == 2) {
                        onMsgListLoaded(entry.getValue());
                        break;
                    }
                }
            } else {
                // A successful reply with no contents is treated like an empty page.
                moreState = 0;
                adapter.setLoadState(BaseRecycleAdapter.STATE_NO_MORE);
                adapter.setHeaderVisibility(View.GONE);
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
        // The flag is still set here only when no module 2 list reached onMsgListLoaded, which
        // clears it itself; hiding the header then removes the loading row.
        if (loadMoreHelper.isLoading()) {
            loadMoreHelper.setLoading(false);
            adapter.setHeaderVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        // Only shows the empty state when the adapter holds no messages.
        if (!emptyShown && adapter.getDataCount() == 0) {
            super.showEmptyView();
            emptyShown = true;
        }
    }

    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onNewPushMsg(MsgCenterPushInfo info) {
        // Pushes that arrive while the fragment is hidden or detached are dropped, not queued, and
        // a non-null info is required.
        if (info != null && info.module == 2 && isVisible() && !isDetached()) {
            // Appended at the end of the list, which is the bottom the view scrolls to.
            adapter.addPushMsg(info);
            adapter.notifyDataSetChanged();
            if (adapter.getDataCount() > 0 && emptyShown) {
                emptyShown = false;
                hideStateView();
            }
            scrollToLatest();
            long lastPushId = MsgCenterCore.getInstance().getModuleValue(2);
            // Keeps the stored module value at the highest push id seen.
            if (info.pushId > lastPushId) {
                MsgCenterCore.getInstance().saveModuleValue(2,
                        info.pushId);
            }
        }
    }

    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onDealSignResult(int result, String desc) {
        // A result of 1 shows nothing; any other result shows desc as a toast when it is
        // non-empty.
        if (result != 1 && !TextUtils.isEmpty(desc)) {
            CommonToast.showText(desc);
        }
    }

    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onMsgRecycle(MsgRecyclerInfo info) {
        // Removes the first loaded message whose pushId matches, found by a linear search.
        if (info != null && info.module == 2 && adapter.getDataCount() > 0) {
            long msgId = info.pushId;
            int index = -1;
            for (int i = 0; i < adapter.getDataCount(); ++i) {
                MsgCenterInfo temp = adapter.getMsg(i);
                if (temp != null && temp.pushId == msgId) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                MsgCenterInfo temp = adapter.getMsg(index);
                if (temp != null) {
                    adapter.removeMsg(temp);
                }
                // notifyDataSetChanged reaches the adapter's observer, which shows the empty view
                // when the last message has just been removed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void scrollToLatest() {
        // Delayed by 100 ms on the main thread; getItemCount counts the header too, so the last
        // position is the newest message.
        ScheduledTask.getInstance().postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }, 100L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.clearMsgs();
        adapter.notifyDataSetChanged();
        lastPushId = 0;
        firstLoad = false;
    }

    /**
     * Holds the messages in display order; bind and lookup methods here take positions into
     * msgList, with the header handled by BaseRecycleAdapter.
     */
    private class SimpleRecyclerAdapter extends BaseRecycleAdapter {

        private List<MsgCenterInfo> msgList = new ArrayList<>();
        /**
         * Descriptions are parsed for emoticons only.
         */
        protected List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
            {
                add(RichTextManager.Feature.EMOTICON);
            }
        };

        public SimpleRecyclerAdapter() {

            // Shows the empty view and hides the header whenever a full change or a removal leaves
            // the list empty.
            this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (msgList.size() == 0) {
                        setHeaderVisibility(View.GONE);
                        SysMsgFragment.this.showEmptyView();
                    }
                }


                @Override
                public void onItemRangeRemoved(int positionStart,
                                               int itemCount) {
                    if (msgList.size() == 0) {
                        setHeaderVisibility(View.GONE);
                        SysMsgFragment.this.showEmptyView();
                    }

                }
            });

        }

        @Override
        public BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_sys_msg, parent, false);
            return new BaseViewHolder(item);
        }

        @Override
        public BaseViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_more, parent, false);
            return new BaseViewHolder(item);
        }

        @Override
        public void setHeaderVisibility(int visibility) {
            if (visibility == View.INVISIBLE) {
                return;
            }
            if (headerVisibility != visibility) {
                headerVisibility = visibility;
                if (headerVisibility == View.VISIBLE) {
                    adapter.notifyItemInserted(0);
                } else {
                    adapter.notifyItemRemoved(0);
                }
            }
        }

        @Override
        public void bindDataViewHolder(final BaseViewHolder holder, int position) {
            // Chooses the layout by backgroundImg: without an image, the text layout with
            // portrait, link and sign controls; with one, the big-picture layout.
            final MsgCenterInfo msgInfo = msgList.get(position);
            if (msgInfo == null) {
                return;
            }
            if (FP.isEmpty(msgInfo.backgroundImg)) {
                holder.getView(R.id.type_rl1).setVisibility(View.VISIBLE);
                holder.getView(R.id.left_portrait).setVisibility(View.VISIBLE);
                holder.getView(R.id.type_rl2).setVisibility(View.GONE);
                TextView leftTitleTv = (TextView) holder.getView(R.id.left_name);
                leftTitleTv.setText(msgInfo.title);
                TextView leftMessageTv = (TextView) holder.getView(R.id.left_message);
                if (!TextUtils.isEmpty(msgInfo.desc)) {
                    leftMessageTv.setText(RichTextManager.getInstance().parseFeatures(SysMsgFragment.this.context, msgInfo.desc, features));
                }else{
                    leftMessageTv.setText("");
                }
                // Holders are reused, so the link, sign and tip views are reset before this
                // message decides which to show.
                holder.getView(R.id.more_layout).setVisibility(View.GONE);
                holder.getView(R.id.see_more_btn).setVisibility(View.GONE);
                holder.getView(R.id.op_layout).setVisibility(View.GONE);
                holder.getView(R.id.tip).setVisibility(View.GONE);

                long msgUnixTime = msgInfo.createTimeMs;
                // setTimeText below sets this view's visibility again from the gap to the previous
                // message, so its result is the one that counts.
                holder.getView(R.id.tv_time).setVisibility(msgUnixTime > 0 ? View.VISIBLE : View.INVISIBLE);
                final TextView timeText = (TextView) holder.getView(R.id.tv_time);
                bindTimeText(position, timeText, msgInfo);
                // The link row and its button appear only when the message has a link.
                final int showLink = !TextUtils.isEmpty(msgInfo.link) ? View.VISIBLE : View.GONE;
                holder.getView(R.id.more_layout).setVisibility(showLink);
                holder.getView(R.id.see_more_btn).setVisibility(showLink);
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ((holder.getContext2() instanceof Activity) && msgInfo != null && msgInfo.link != null) {
                            NavRestHandler
                                    .getInstance()
                                    .navigate((Activity) holder.getContext2(), Uri.parse(msgInfo.link));
                        }
                    }
                });
                // A data string that fails to parse is logged and treated as absent, leaving the
                // plain text layout.
                if (!TextUtils.isEmpty(msgInfo.data)) {
                    MsgCenterInfo.Data data = null;
                    try {
                        data = JsonParser.gson.fromJson(msgInfo.data, MsgCenterInfo.Data.class);
                    } catch (JsonSyntaxException e) {
                        MLog.error("BaseRecycleAdapter", "onBindItemViewHolder JsonSyntaxException", e);
                    }
                    // Official messages show the extra row without the see-more button. A
                    // sign_msg_type of 1 offers buttons sending decision 0 to disagree and 1 to
                    // agree; 2 and 3 show fixed tip text; 4 hides the row again.
                    if (data != null && data.offical_msg_type == 1) {
                        holder.getView(R.id.more_layout).setVisibility(View.VISIBLE);
                        holder.getView(R.id.see_more_btn).setVisibility(View.GONE);
                        final long channelId = data.channel_id;
                        final long messageId = data.message_id;
                        if (data.sign_msg_type == 1) {
                            holder.getView(R.id.op_layout).setVisibility(View.VISIBLE);
                            holder.getView(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleSignClick(msgInfo, holder.itemView, 0,
                                            channelId, messageId);
                                }
                            });
                            holder.getView(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleSignClick(msgInfo, holder.itemView, 1,
                                            channelId, messageId);
                                }
                            });
                        } else if (data.sign_msg_type == 2) {
                            holder.getView(R.id.tip).setVisibility(View.VISIBLE);
                            ((TextView)holder.getView(R.id.tip)).setText("已同意");
                        } else if (data.sign_msg_type == 3) {
                            holder.getView(R.id.tip).setVisibility(View.VISIBLE);
                            ((TextView)holder.getView(R.id.tip)).setText("已拒绝");
                        } else if (data.sign_msg_type == 4) {
                            holder.getView(R.id.more_layout).setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                holder.getView(R.id.type_rl1).setVisibility(View.GONE);
                holder.getView(R.id.left_portrait).setVisibility(View.GONE);
                holder.getView(R.id.type_rl2).setVisibility(View.VISIBLE);
                long msgUnixTime = msgInfo.createTimeMs;
                holder.getView(R.id.tv_time).setVisibility(msgUnixTime > 0 ? View.VISIBLE : View.INVISIBLE);
                final TextView timeText = (TextView) holder.getView(R.id.tv_time);
                bindTimeText(position, timeText, msgInfo);
                TextView msgTitleTv = (TextView) holder.getView(R.id.msg_title_tv);
                TextView msgDescTv = (TextView) holder.getView(R.id.msg_desc_tv);
                RecycleImageView msgBigPicIv = (RecycleImageView) holder.getView(R.id.msg_big_pic_iv);
                msgTitleTv.setText(msgInfo.title);
                if (!TextUtils.isEmpty(msgInfo.desc)) {
                    msgDescTv.setText(RichTextManager.getInstance().parseFeatures(SysMsgFragment.this.context, msgInfo.desc, features));
                }else{
                    msgDescTv.setText("");
                }
                // Shows the default portrait drawable in place of the picture when no image is
                // available.
                ImageManager.getInstance().loadImage(msgInfo.backgroundImg,
                        msgBigPicIv, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getContext2() instanceof Activity) {
                            // The click is reported only when the holder's context is an Activity,
                            // just before any navigation.
                            HiidoStatisticCore.getInstance().reportStringValue("1102","0001");
                            // messages without a link only report the click
                            if (msgInfo.link != null) {
                                NavRestHandler
                                        .getInstance()
                                        .navigate((Activity) holder.getContext2(), Uri.parse(msgInfo.link));
                            }

                        }
                    }
                });
            }
        }

        /**
         * Sends the decision only when both ids are positive; otherwise only a toast appears and
         * no request is made.
         */
        private void handleSignClick(MsgCenterInfo info, View v, int decision, long channeId, long msgId) {
            if (channeId > 0 && msgId > 0) {
                MsgCenterCore.getInstance().dealSign(decision, channeId, msgId);
            } else {
                CommonToast.showText("发起请求失败");
            }
        }

        /**
         * Compares with the previous message when there is one. Position 0 uses -300 as the
         * previous time, so for any real epoch time the gap is far above five minutes and the
         * stamp shows. A later position with no previous message gets 0, which always hides it.
         */
        private void bindTimeText(int position, TextView timeText, MsgCenterInfo currentItem) {
            if (position - 1 >= 0 && getMsg(position - 1) != null) {
                setTimeText(timeText, currentItem.createTimeMs, getMsg(position - 1).createTimeMs);
            } else {
                if (position == 0) {
                    setTimeText(timeText, currentItem.createTimeMs, -300);
                } else {
                    bindTimeSingle(timeText, currentItem.createTimeMs);
                }
            }
        }

        private void bindTimeSingle(TextView timeText, long msgTime) {
            setTimeText(timeText, msgTime, 0);
        }

        private void setViewVisible(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Example: items at 10:00:00 and 10:06:00 differ by 360000 ms, so 360 seconds, which is
         * above 300 and shows the stamp; a gap of exactly 300 seconds hides it.
         */
        private void setTimeText(TextView timeText, long itemTime, long preItemTime) {
            // 和上一条消息超过5分钟则需要展示;
            setViewVisible(timeText, preItemTime != 0 && (int) ((itemTime - preItemTime) / 1000) > 300);
            String timeStr = TimeUtils.formatTimeWithPlaceholders(itemTime, "mon月day日 hour:min");
            if (TimeUtils.isSameDay(itemTime, System.currentTimeMillis())) {
                // Drops the first seven characters, the month and day prefix of the pattern, so a
                // same-day stamp shows only hour and minute.
                timeText.setText(timeStr.substring(7));
            } else {
                timeText.setText(timeStr);
            }
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every data row uses one view type.
            return 0;
        }

        @Override
        public int getDataCount() {
            return msgList.size();
        }

        public void addPushMsg(MsgCenterInfo msg) {
            // List.contains relies on MsgCenterInfo.equals, so a duplicate push is skipped.
            if (msg != null && !msgList.contains(msg)) {
                msgList.add(msg);
            }
        }

        public void addMsgs(int position, List<MsgCenterInfo> msgList) {
            // Keeps the page's order and inserts the new messages together at position, leaving
            // out any message already held.
            if (!FP.isEmpty(msgList)) {
                List<MsgCenterInfo> tempList = new ArrayList<>();
                for (MsgCenterInfo msg : msgList) {
                    if (!this.msgList.contains(msg)) {
                        tempList.add(msg);
                    }
                }
                if (!FP.isEmpty(tempList)) {
                    this.msgList.addAll(position, tempList);
                }
            }
        }

        /**
         * Returns null rather than throwing for a position outside the list.
         */
        public MsgCenterInfo getMsg(int position) {
            MsgCenterInfo temp = null;
            if (position >= 0 && position < msgList.size())
                temp = msgList.get(position);
            return temp;
        }

        public void removeMsg(MsgCenterInfo msgCenterInfo) {
            this.msgList.remove(msgCenterInfo);
        }

        public void clearMsgs() {
            this.msgList.clear();
        }
    }


}
