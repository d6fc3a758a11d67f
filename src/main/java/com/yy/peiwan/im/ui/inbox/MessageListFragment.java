/*
 * Message tab that lists the message-centre row and the conversations. The presenter calls
 * showMessageList, showMsgCenterInfo and showEmpty. Each call replaces the stored chats or centre
 * record, then rebuild turns them into ICommonMsg rows, sorts them, refreshes the adapter and
 * reports the total unread count to the IImMsgListNotify observer. The adapter, the tap and
 * long-press handlers and scrollToUnread all read the same rows list by position.
 */
package com.yy.peiwan.im.ui.inbox;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.core.beardb.bean.MessageListInfo;
import com.yy.core.msgcenter.bean.MessageListAdapterInfo;
import com.yy.core.msgcenter.bean.MsgCenterInfo;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.im.item.CommonMsgCreator;
import com.yy.peiwan.im.item.ICommonMsg;
import com.yy.peiwan.widget.tab.ITabFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message tab: the message centre's row and the conversations, pinned ones first and then the
 * newest first. A tap opens the row, a long press shows its menu, and scrollToUnread brings the
 * next row with unread messages into view.
 */
public class MessageListFragment extends BaseMainFragment implements ITabFragment, IInboxView {

    /**
     * Index 0 holds the centre row when there is one, then the sorted chats; list positions index
     * straight into this list.
     */
    private final List<ICommonMsg> rows = new ArrayList<>();
    /**
     * Kept apart from chats so it always goes first and survives showEmpty.
     */
    private MessageListAdapterInfo centerRow;
    private List<MessageListInfo> chats = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;
    private MsgAdapter adapter;
    /**
     * Position of the last row scrollToUnread jumped to; -1 makes the first search start at row 0.
     */
    private int lastUnreadPosition = -1;

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the rows are ignored, as is a tap while the fragment is not
                // attached to an activity.
                if (getActivity() != null && position < rows.size()) {
                    rows.get(position).onItemClick(getActivity());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null && position < rows.size()) {
                    rows.get(position).showMenu(getActivity());
                    return true;
                }
                // Returning false for an ignored position leaves the press unconsumed.
                return false;
            }
        });
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无消息");
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list shows the centred text whenever the adapter holds no rows.
        listView.setEmptyView(emptyView);
        return root;
    }

    @Override
    public void showMessageList(List<MessageListInfo> list) {
        // The list is copied, so later changes to the caller's list do not reach the rows; null
        // becomes an empty list.
        chats = list != null ? new ArrayList<>(list) : new ArrayList<MessageListInfo>();
        rebuild();
    }

    @Override
    public void showMsgCenterInfo(MsgCenterInfo info) {
        if (info == null) {
            centerRow = null;
        } else {
            centerRow = new MessageListAdapterInfo();
            centerRow.msgCenterInfo = info;
            // The push id becomes the row's entity id, which the adapter uses as the item id.
            centerRow.entityId = info.pushId;
        }
        rebuild();
    }

    @Override
    public void showError(String toastText) {
        CommonToast.showText(toastText);
    }

    @Override
    public void showEmpty() {
        // Only the chats are cleared; a centre row already set stays shown.
        chats = new ArrayList<>();
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        List<ICommonMsg> chatRows = new ArrayList<>();
        for (MessageListInfo info : chats) {
            ICommonMsg msg = CommonMsgCreator.createCommonMsg(info);
            // Records the creator cannot turn into a row are dropped.
            if (msg != null) {
                chatRows.add(msg);
            }
        }
        Collections.sort(chatRows, new Comparator<ICommonMsg>() {
            @Override
            public int compare(ICommonMsg a, ICommonMsg b) {
                if (a.getOnTopTime() != b.getOnTopTime()) {
                    // Rows are ordered by pin time first, larger first. Pinned rows at 200 and 100
                    // come before an unpinned row at 0, whatever their last message time.
                    return a.getOnTopTime() > b.getOnTopTime() ? -1 : 1;
                }
                // Ties on pin time fall back to the newest last message first; equal times keep
                // their order, because the sort is stable.
                return a.getLastTime() == b.getLastTime() ? 0 : (a.getLastTime() > b.getLastTime() ? -1 : 1);
            }
        });
        if (centerRow != null) {
            ICommonMsg center = CommonMsgCreator.createCommonMsg(centerRow);
            if (center != null) {
                rows.add(center);
            }
        }
        rows.addAll(chatRows);
        // The jump position is reset because the rows may have moved.
        lastUnreadPosition = -1;
        int unread = 0;
        for (ICommonMsg row : rows) {
            // Negative counts are treated as zero so they cannot lower the total.
            unread += Math.max(0, row.getUnreadCount());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        IImMsgListNotify notify = com.yy.common.notification.NotificationCenter.INSTANCE.getObserver(IImMsgListNotify.class);
        if (notify != null) {
            // The total counts every row, including the centre row.
            notify.onUnreadCountChanged(unread);
        }
    }

    /** Brings the next row with unread messages to the top, going round after the last one. */
    public void scrollToUnread() {
        if (listView == null || rows.isEmpty()) {
            return;
        }
        int size = rows.size();
        for (int step = 1; step <= size; step++) {
            // The search starts just after the last jump and wraps round. With 5 rows and last 3
            // it checks 4, 0, 1, 2, then 3.
            int position = (lastUnreadPosition + step) % size;
            if (rows.get(position).getUnreadCount() > 0) {
                lastUnreadPosition = position;
                listView.setSelection(position);
                return;
            }
        }
        // No row has unread messages, so the list goes back to the top.
        listView.setSelection(0);
    }

    private class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public ICommonMsg getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's entity id serves as the stable item id.
            return rows.get(position).getEntityId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view brings its holder through the tag set in the RowHolder constructor;
            // otherwise a new row is built.
            RowHolder holder = convertView != null ? (RowHolder) convertView.getTag() : new RowHolder(parent.getContext());
            holder.bind(getItem(position));
            return holder.root;
        }
    }

    private static class RowHolder {
        final LinearLayout root;
        final ImageView icon;
        final TextView title;
        final TextView summary;
        final TextView time;
        final TextView unread;

        RowHolder(Context context) {
            int pad = dp(context, 12);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(icon, new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setSingleLine(true);
            summary = new TextView(context);
            summary.setSingleLine(true);
            texts.addView(title);
            texts.addView(summary);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setGravity(Gravity.CENTER);
            side.addView(time);
            side.addView(unread);
            root.addView(side);
            // The holder stores itself on its root so getView can reuse it.
            root.setTag(this);
        }

        void bind(ICommonMsg msg) {
            // The row sets its own icon into the view.
            msg.setIcon(icon);
            title.setText(msg.getTitle());
            summary.setText(msg.getSummary());
            time.setText(msg.getTimeText());
            int count = msg.getUnreadCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The badge caps at two digits: 150 shows "99+", 7 shows "7", and a count of 0 hides
            // the badge.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }

        private static int dp(Context context, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
