/*
 * Builds a side-slip adapter with one named item, asks it for the row at position 0, and checks
 * that the row shows the item's name and has a click listener on its container.
 */
package com.yy.mobile.ui.home.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.core.live.livedata.HomeItemInfo;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A row of the side-slip list shows its item through the module's bind manager.
 */
@RunWith(RobolectricTestRunner.class)
public class SidesilpListAdapterTest {

    @Test
    public void aRowShowsItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SidesilpListAdapter adapter = new SidesilpListAdapter(activity, 0);
        HomeItemInfo item = new HomeItemInfo();
        item.name = "Room A";
        adapter.setItems(Collections.singletonList(item));

        // A null convertView makes the adapter create a new row rather than reuse one.
        View row = adapter.getView(0, null, new FrameLayout(activity));

        assertEquals("Room A", ((TextView) row.findViewById(R.id.living_common_livedesc)).getText().toString());
        // True only if binding set a click listener on the container.
        assertTrue(row.findViewById(R.id.living_common_container).hasOnClickListeners());
    }
}
