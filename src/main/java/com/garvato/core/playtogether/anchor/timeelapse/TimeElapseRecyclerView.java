/*
 * A non-interactive RecyclerView that mirrors the message window kept by
 * TimeElapseMessageManager.INSTANCE. registerUpdateListener hides the view and subscribes it, and
 * the first onUpdate or onClear makes it visible again. Each update copies the whole list into the
 * adapter, then either rebinds rows in place, sends targeted remove and insert notifications, or
 * refreshes everything; add, remove and change animations last 500 ms. Rows are created and bound
 * by the ItemView passed to setItemView, and without one each row is an empty View.
 */
package com.garvato.core.playtogether.anchor.timeelapse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.utils.DimenUtils;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TimeElapseRecyclerView extends RecyclerView {
    /**
     * Defaults to 2. setMaxShowSize also forwards the value to the shared manager singleton.
     */
    private int maxShowSize = 2;
    private ItemView itemViewFactory;

    private TimeElapseMessageManager.UpdateListener updateListener = new TimeElapseMessageManager.UpdateListener() {
        @Override
        public void onUpdate(List<Integer> removeIndexList, List<ITimeElapse> messages, int addCount) {
            if (!Logger2.isLogLevelAboveDebug())
                Logger2.debug(toString() + ", list:" + hashCode(), "" + (getVisibility() == VISIBLE));
            if (getVisibility() != VISIBLE) setVisibility(VISIBLE);
            // The adapter list is replaced before any notification, so item counts already match
            // the new messages.
            messageAdapter.setMessages(messages);
            // With nothing added or removed, visible rows are rebound in place through their tags,
            // so no item animation runs. If nothing is laid out yet, it falls back to a full
            // refresh.
            if (removeIndexList.isEmpty() && addCount <= 0) {
                if (getChildCount() == 0) {
                    messageAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < getChildCount() && i < messageAdapter.getItemCount(); i++) {
                        View child = getChildAt(i);
                        // Assumes child i shows adapter position i. Children whose tag is not a
                        // TimeUpdateViewHolder are skipped.
                        if (child.getTag() instanceof TimeUpdateViewHolder) {
                            ((TimeUpdateViewHolder) child.getTag()).bind(messageAdapter.getMessage(i));
                        }
                    }
                }
            } else if (!removeIndexList.isEmpty()) {
                // Empties the caller's list. Each index is notified against the positions left by
                // the previous removal, so [0, 0] removes the top two rows.
                while (!removeIndexList.isEmpty()) {
                    messageAdapter.notifyItemRemoved(removeIndexList.remove(0));
                }
                if (addCount > 0) {
                    // New rows go at the end of the window. Example: 2 messages and addCount 1
                    // inserts at position 1.
                    messageAdapter.notifyItemRangeInserted(messages.size() - addCount, addCount);
                }
                // After removals and inserts, every remaining row is rebound so the surviving rows
                // show current data.
                messageAdapter.notifyItemRangeChanged(0, messages.size());
            } else if (addCount > 0) {
                // Example: 3 messages with addCount 2 insert rows at positions 1 and 2.
                messageAdapter.notifyItemRangeInserted(messages.size() - addCount, addCount);
                messageAdapter.notifyItemRangeChanged(0, messages.size());
            } else {
                messageAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onClear() {
            if (getVisibility() != VISIBLE) setVisibility(VISIBLE);
            // Clears the adapter's copy directly; the manager's own list is untouched here.
            messageAdapter.messages.clear();
            messageAdapter.notifyDataSetChanged();
        }
    };

    private MessageAdapter messageAdapter;

    public TimeElapseRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public TimeElapseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeElapseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setMaxShowSize(int maxShowSize) {
        this.maxShowSize = maxShowSize;
        TimeElapseMessageManager.INSTANCE.setMaxShowSize(maxShowSize);
    }

    public void setItemView(ItemView itemView) {
        this.itemViewFactory = itemView;
    }

    /**
     * Sets up a vertical linear list whose rows each have a 5 dp top gap, with 500 ms add, remove
     * and change animations.
     */
    private void initView(Context context) {
        messageAdapter = new MessageAdapter();
        setAdapter(messageAdapter);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, DimenUtils.dpToPx(parent.getContext(), 5), 0, 0);
            }
        });
        DefaultItemAnimator ItemAnimator = new DefaultItemAnimator();
        ItemAnimator.setAddDuration(500);
        ItemAnimator.setRemoveDuration(500);
        ItemAnimator.setChangeDuration(500);
        setItemAnimator(ItemAnimator);
    }

    /**
     * Fallback holder for when no ItemView is set or it returns null; binding it does nothing.
     */
    private static class MessageViewHolder extends TimeUpdateViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ITimeElapse data) {

        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<TimeUpdateViewHolder> {
        /**
         * The adapter's own copy; setMessages replaces its contents, and a null list leaves it
         * empty.
         */
        List<ITimeElapse> messages = new ArrayList<>();

        @Override
        public void onBindViewHolder(TimeUpdateViewHolder viewHolder, int position) {
            bindMessageViewHolder(viewHolder, position);
        }

        @Override
        public TimeUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMessageViewHolder(parent, viewType);
        }

        public void setMessages(List<ITimeElapse> messageList) {
            messages.clear();
            if (messageList != null) messages.addAll(messageList);
        }

        public ITimeElapse getMessage(int position) {
            return messages.get(position);
        }

        public TimeUpdateViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
            TimeUpdateViewHolder holder;
            // A null holder from the factory falls through to the empty-View holder.
            if (itemViewFactory != null) {
                holder = itemViewFactory.createViewHolder(parent, viewType);
                if (holder != null) return holder;
            }
            holder = new MessageViewHolder(new View(parent.getContext()));
            return holder;
        }

        public void bindMessageViewHolder(TimeUpdateViewHolder holder, int position) {
            if (itemViewFactory != null) {
                // Without an ItemView, rows are never bound.
                itemViewFactory.bindViewHolder(holder, getMessage(position), getItemViewType(position));
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each message picks its own view type, which is passed on to ItemView when creating
            // and binding the holder.
            return getMessage(position).getViewType();
        }
    }

    /**
     * Returning false means the list never handles a touch itself, so it cannot be scrolled by
     * dragging.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    /**
     * Never intercepts, so touches still reach the child rows.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    /**
     * Hidden until the first update arrives. The subscription is keyed by this view's hashCode,
     * the same key unregisterUpdateListener removes.
     */
    public void registerUpdateListener() {
        setVisibility(GONE);
        TimeElapseMessageManager.INSTANCE.addUpdateListener(hashCode(), updateListener);
    }

    public void unregisterUpdateListener() {
        setVisibility(GONE);
        TimeElapseMessageManager.INSTANCE.removeUpdateListener(hashCode());
    }
}
