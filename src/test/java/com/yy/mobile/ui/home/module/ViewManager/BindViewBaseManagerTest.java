/*
 * Binds one SlipAdataper holder first to a styled card and then to a plain one, the way a recycled
 * holder is reused. It checks that nothing of the first card's style remains.
 */
package com.yy.mobile.ui.home.module.ViewManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.garvato.core.live.livedata.ContentStyleInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.ui.home.SlipAdataper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The cards of a slip module: a holder that showed a styled card and is bound again to a plain
 * one shows the layout's own look.
 */
@RunWith(RobolectricTestRunner.class)
public class BindViewBaseManagerTest {

    @Test
    public void aRecycledHolderDropsTheLastCardsStyle() {
        MainPluginHost.initialize();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeItemInfo styled = new HomeItemInfo();
        styled.name = "styled";
        // With this style the text is drawn in the third argument's colour, #00FF00, which is
        // Color.GREEN.
        styled.contentStyleInfo = new ContentStyleInfo("", "#FF0000", "#00FF00");
        HomeItemInfo plain = new HomeItemInfo();
        plain.name = "plain";
        SlipAdataper adapter = new SlipAdataper(activity, 0);
        adapter.setItems(Arrays.asList(styled, plain));

        // A single holder is bound to both positions, as when a RecyclerView recycles it.
        SlipAdataper.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(Color.GREEN, holder.liveDesc.getCurrentTextColor());
        adapter.onBindViewHolder(holder, 1);

        assertEquals("plain", holder.liveDesc.getText().toString());
        // Binding the plain card must set the text colour again rather than leave it green.
        assertEquals(0xFF333333, holder.liveDesc.getCurrentTextColor());
        // No background may be left behind on the text or on its container.
        assertNull(holder.liveDesc.getBackground());
        assertNull(holder.container.getBackground());
    }
}
