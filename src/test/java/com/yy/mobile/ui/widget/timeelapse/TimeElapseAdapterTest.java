package com.yy.mobile.ui.widget.timeelapse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The pushed message list counts its messages down each second, shows the ones left and tells
 * the list of every row it adds or drops.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeElapseAdapterTest {

    /** An empty message list on a screen, attached to the push message manager. */
    private static TimeElapseView shownView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeElapseView view = new TimeElapseView(activity);
        activity.setContentView(view);
        PushMessageManager.getInstance().clearAll();
        PushMessageManager.getInstance().attachView(view);
        return view;
    }

    @Test
    public void aMessageThatMovesInAsAnotherExpiresIsToldAndShown() {
        TimeElapseView view = shownView();
        PushMessageManager manager = PushMessageManager.getInstance();
        final RecyclerView.Adapter<?> adapter = view.pushListView.getAdapter();
        // The row count as the adapter's change notices give it to the list.
        final int[] told = {adapter.getItemCount()};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        };
        adapter.registerAdapterDataObserver(observer);
        try {
            // The first message is shown on the first tick and expires on the second, when the
            // second message moves in.
            manager.addElapse(new DemoData(1));
            shadowOf(Looper.getMainLooper()).idle();
            manager.addElapse(new DemoData(5));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

            assertEquals(1, told[0]);
            assertEquals("4", ((TextView) view.pushListView.getChildAt(0)).getText().toString());
        } finally {
            adapter.unregisterAdapterDataObserver(observer);
            manager.detachView();
            manager.clearAll();
        }
    }

    @Test
    public void twoMessagesThatExpireTogetherAreEachToldGoneFromTheRowsLeft() {
        TimeElapseView view = shownView();
        PushMessageManager manager = PushMessageManager.getInstance();
        final RecyclerView.Adapter<?> adapter = view.pushListView.getAdapter();
        final int[] told = {adapter.getItemCount()};
        // Each removal notice that names a row past the rows still told.
        final List<Integer> outOfRange = new ArrayList<>();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (positionStart + itemCount > told[0]) {
                    outOfRange.add(positionStart);
                }
                told[0] -= itemCount;
            }
        };
        adapter.registerAdapterDataObserver(observer);
        try {
            // Both shown messages expire on the second tick, when the third moves in.
            manager.addElapse(new DemoData(1));
            manager.addElapse(new DemoData(1));
            shadowOf(Looper.getMainLooper()).idle();
            manager.addElapse(new DemoData(5));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

            assertEquals(Collections.<Integer>emptyList(), outOfRange);
            assertEquals(1, told[0]);
            assertEquals("4", ((TextView) view.pushListView.getChildAt(0)).getText().toString());
        } finally {
            adapter.unregisterAdapterDataObserver(observer);
            manager.detachView();
            manager.clearAll();
        }
    }

    @Test
    public void aMessageRemovedBeforeItIsShownIsNeverShown() {
        TimeElapseView view = shownView();
        PushMessageManager manager = PushMessageManager.getInstance();
        try {
            DemoData message = new DemoData(5);
            manager.addElapse(message);
            manager.removeElapse(message);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(0, view.pushListView.getAdapter().getItemCount());
            assertEquals(0, view.pushListView.getChildCount());
        } finally {
            manager.detachView();
            manager.clearAll();
        }
    }
}
