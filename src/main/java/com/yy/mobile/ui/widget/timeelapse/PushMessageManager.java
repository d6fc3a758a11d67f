/*
 * A process-wide singleton that owns one TimeElapseAdapter and the TimeElapseView it is shown in.
 * The adapter keeps at most two visible rows, ticks once a second, and hands holder creation and
 * binding to an ItemView. attachView makes a view visible and gives it the adapter. addElapse
 * queues an item and starts ticking. detachView stops ticking and unplugs the adapter, but the
 * queues are kept, so a later attachView followed by startTicking resumes what remains. onReceive
 * queues a random demo item for each event it is registered for.
 */
package com.yy.mobile.ui.widget.timeelapse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.yy.core.yyp.base.IEntProtocol;

import java.lang.ref.WeakReference;

public class PushMessageManager {
    private static volatile PushMessageManager instance = null;
    private ItemView itemView;
    /**
     * The view is held only weakly, so the singleton does not keep a screen's view alive after
     * that screen is gone.
     */
    private WeakReference<TimeElapseView> viewRef;
    private TimeElapseAdapter<ITimeElapse> adapter;

    private PushMessageManager() {
        itemView = new ItemView();
        viewRef = null;
        // Arguments are maxVisible 2 and intervalSeconds 1: two rows at most, each losing one
        // second per tick.
        adapter = new TimeElapseAdapter<ITimeElapse>(2, 1) {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return itemView.createViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                itemView.bindViewHolder(holder, getElapse(position), getItemViewType(position));
            }
        };
        // Runs once for the process, because the constructor is reached only through getInstance.
        ICoreManagerBase.addClient(this);
    }

    public static PushMessageManager getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    instance = new PushMessageManager();
                }
            }
        }
        return instance;
    }

    public boolean hasPendingItems() {
        return adapter.hasPendingItems();
    }

    public void attachView(TimeElapseView view) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.clear();
        }

        viewRef = new WeakReference<>(view);
        // Made visible here because a view that was hidden earlier would otherwise keep its rows
        // out of sight.
        if (view.getVisibility() != View.VISIBLE){
            view.setVisibility(View.VISIBLE);
        }
        view.setAdapter(adapter);
    }

    public void detachView() {
        // Ticking stops first, so no tick posts notices to an adapter that is being removed from
        // its view.
        adapter.stopTicking();
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().clearAdapter();
        }
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    public void startTicking() {
        adapter.startTicking();
    }

    public void addElapse(ITimeElapse elapse) {
        adapter.addElapse(elapse);
        // startTicking does nothing while a tick is already scheduled, so adding several items in
        // a row does not reset the timer.
        adapter.startTicking();
    }

    public void removeElapse(ITimeElapse data) {
        adapter.removeElapse(data);
    }

    public void clearAll() {
        adapter.clearAll();
    }

    @CoreEvent(value = com.garvato.core.ent.IEntClient.class)
    public void onReceive(IEntProtocol protocol){
        // Each event queues one DemoData with 0 to 14 seconds.
        getInstance().addElapse(DemoData.createRandom());
    }
}
