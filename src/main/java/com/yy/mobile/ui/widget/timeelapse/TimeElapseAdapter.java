/*
 * A RecyclerView adapter that shows at most maxVisible countdown items, fed from a pending queue
 * into an active queue by a tick that runs on a main-thread Handler. Each tick subtracts
 * intervalSeconds from every queued item, drops those that fall below zero, refills the active
 * queue from pending in FIFO order, and sends change notices. New items enter only through
 * pending, so they appear on a later tick. A scheduled flag keeps a single tick queued, and the
 * tick reposts itself while any item remains. Subclasses supply holder creation and binding.
 */
package com.yy.mobile.ui.widget.timeelapse;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class TimeElapseAdapter<T extends ITimeElapse> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row order is this queue's iteration order; position n is the nth item.
     */
    Queue<T> activeQueue;
    Queue<T> pendingQueue;
    /**
     * Positions dropped during the current tick, highest first.
     */
    private List<Integer> removedPositions;
    Handler handler;

    private Runnable tickTask;
    /**
     * Row count after the previous tick's notices, used to tell how many rows are new.
     */
    private int shownCount = 0;
    private final int maxVisible;
    private final int intervalSeconds;
    /**
     * True from startTicking until a tick finds nothing left or stopTicking runs.
     */
    private boolean scheduled = false;

    public TimeElapseAdapter(int maxVisible, int intervalSeconds) {
        activeQueue = new LinkedBlockingQueue<>();
        pendingQueue = new LinkedBlockingQueue<>();
        removedPositions = new CopyOnWriteArrayList<Integer>();
        // The main looper makes ticks and notices run on the UI thread, whatever thread built the
        // adapter.
        handler = new Handler(Looper.getMainLooper());
        this.maxVisible = maxVisible;
        this.intervalSeconds = intervalSeconds;
        tickTask = new Runnable() {
            @Override
            public void run() {
                removedPositions.clear();
                // reduce pending queue's data's remaining time
                for (Iterator<T> iterator = pendingQueue.iterator(); iterator.hasNext(); ) {
                    T item = iterator.next();
                    item.reduceTime(intervalSeconds);
                    // Items still waiting count down as well. An item added with 2 becomes 1 on
                    // its first tick and is moved in showing 1. The next tick shows 0, and the
                    // third removes it at -1.
                    if (item.getRemainingTime() < 0) {
                        iterator.remove();
                    }
                }

                // reduce active queue's data's remaining time
                int i = 0;
                for (Iterator<T> iterator = activeQueue.iterator(); iterator.hasNext(); ) {
                    T item = iterator.next();
                    item.reduceTime(intervalSeconds);
                    if (item.getRemainingTime() < 0) {
                        iterator.remove();
                        // i also counts removed items, so positions refer to the list as it was
                        // before this tick; the highest goes first, so each notice names a row
                        // that the earlier ones have not shifted.
                        removedPositions.add(0, i);
                    }
                    i++;
                }

                // add items from pending queue to active queue
                int kept = activeQueue.size();
                while (activeQueue.size() < TimeElapseAdapter.this.maxVisible && !pendingQueue.isEmpty()) {
                    activeQueue.offer(pendingQueue.poll());
                }

                if (removedPositions.size() > 0) {
                    for (Iterator<Integer> iterator = removedPositions.iterator(); iterator.hasNext(); ) {
                        int pos = iterator.next();
                        notifyItemRemoved(pos);
                    }
                    notifyItemRangeInserted(kept, getItemCount() - kept);
                    // Every row is rebound so that each displays its reduced time.
                    notifyItemRangeChanged(0, getItemCount());
                } else {
                    // With no removals, rows beyond the previous count are new. Each one is
                    // announced at position 0 even though it was appended at the end. The
                    // full-range change that follows rebinds every row, so the texts still follow
                    // the queue order.
                    if (shownCount < maxVisible && activeQueue.size() > shownCount) {
                        while (shownCount < activeQueue.size() && shownCount < maxVisible) {
                            shownCount++;
                            notifyItemInserted(0);
                        }
                        notifyItemRangeChanged(0, getItemCount());
                    } else {
                        // Same row count as before, so a full refresh only updates the displayed
                        // times.
                        notifyDataSetChanged();
                    }
                }

                shownCount = getItemCount();

                // Dropping any other pending post before reposting keeps a single tick in flight.
                handler.removeCallbacks(this);
                if (hasPendingItems()) {
                    // intervalSeconds is converted to milliseconds; 1 gives a 1000 ms delay.
                    handler.postDelayed(this, intervalSeconds * 1000);
                } else {
                    // nothing left to tick, allow startTicking to schedule again
                    scheduled = false;
                }
            }
        };
    }

    public boolean hasPendingItems() {
        return !activeQueue.isEmpty() || !pendingQueue.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Caps the row count at maxVisible even if the active queue holds more.
        if (maxVisible < activeQueue.size()) {
            return maxVisible;
        }
        return activeQueue.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getElapse(position).getType();
    }

    /**
     * Linear walk over the active queue. A position past its end returns null.
     */
    public T getElapse(int position) {
        T item = null;
        int i = 0;
        for (Iterator<T> iterator = activeQueue.iterator(); iterator.hasNext(); ) {
            T sub = iterator.next();
            if (i == position) {
                item = sub;
                break;
            }
            i++;
        }
        return item;
    }

    /**
     * Replaces only the pending items. Rows already active stay, and ticking is not started here.
     */
    public void setElapses(Collection<T> elapses) {
        pendingQueue.clear();
        if (elapses != null) {
            pendingQueue.addAll(elapses);
        }

        notifyDataSetChanged();
    }

    /**
     * No notice and no ticking here. New items wait for the next tick, which the caller starts
     * with startTicking.
     */
    public void addElapse(T elapse) {
        pendingQueue.offer(elapse);
    }

    public void removeElapse(T elapse) {
        // pos counts the items before the first equal one. If nothing matches, it ends at the
        // queue size, but the remove below then fails and takes the pending branch instead.
        int pos = 0;
        for (Iterator<T> iterator = activeQueue.iterator(); iterator.hasNext(); ) {
            T item = iterator.next();
            // Matching uses equals; an item not yet shown is dropped from the pending queue.
            if (item.equals(elapse)) {
                break;
            }
            pos ++;
        }
        // remove drops the first equal element, the same one the loop stopped at.
        if (!activeQueue.remove(elapse)) {
            pendingQueue.remove(elapse);
            return;
        }

        notifyItemRemoved(pos);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Ticking is not stopped. The next tick finds both queues empty and clears scheduled.
     */
    public void clearAll() {
        pendingQueue.clear();
        activeQueue.clear();
        notifyDataSetChanged();
    }

    public void startTicking() {
        if (!scheduled) {
            handler.removeCallbacks(tickTask);
            // A delay of 0 still runs the first tick on a later pass of the main loop, not inside
            // this call.
            handler.postDelayed(tickTask, 0);
            scheduled = true;
        }
    }

    /**
     * Clearing the flag lets a later startTicking post again.
     */
    public void stopTicking() {
        handler.removeCallbacks(tickTask);
        scheduled = false;
    }

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
}
