/*
 * Binds a half-scroll card to two entries and then to none, then runs the main looper past one
 * five-second turn. There are no assertions, so the test passes as long as the timed turn after
 * the rebind throws nothing.
 */
package com.yy.peiwan.home.view.listitem;

import android.app.Activity;
import android.widget.FrameLayout;

import com.yy.common.CommonModuleManager;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The home list's half-width card that rotates through its entries every five seconds. */
@RunWith(RobolectricTestRunner.class)
public class HalfScrollViewHandlerTest {

    @Test
    public void aCardReboundWithNoEntriesStopsRotating() {
        CommonModuleManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        HalfScrollViewHandler handler = new HalfScrollViewHandler();
        BaseViewHolder holder = handler.createViewHolder(activity, new FrameLayout(activity), null);
        // Two entries start the rotation, so a timed turn is already pending when the card is
        // rebound below.
        handler.bindViewHolder(holder, entries(2), null);
        handler.bindViewHolder(holder, entries(0), null);
        // the next turn would read the empty list at index % 0
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    /**
     * Builds a wrapper holding count cards, each with only its link set; a count of 0 leaves
     * dataList empty.
     */
    private static NewHomeConfig.ParsedListDataWrapper entries(int count) {
        NewHomeConfig.ParsedListDataWrapper wrapper = new NewHomeConfig.ParsedListDataWrapper();
        for (int i = 0; i < count; i++) {
            NewHomeConfig.UserInfoCardData card = new NewHomeConfig.UserInfoCardData();
            card.link = "https://web.example/card" + i;
            wrapper.dataList.add(card);
        }
        return wrapper;
    }
}
