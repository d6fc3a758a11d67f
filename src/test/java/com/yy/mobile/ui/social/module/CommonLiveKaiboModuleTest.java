/*
 * Renders one nearby-list row of view type 220 through NearByPageAdapter after mapping that type
 * to CommonLiveKaiboModule, and checks the views bound from the row's data. The ThreeLiveInfo has
 * only secondLive set, so the middle slot must show that live's desc and tag while the right slot
 * is INVISIBLE. The finally block unregisters the adapter's core events and removes the type
 * mapping only when this test added it.
 */
package com.yy.mobile.ui.social.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.ThreeLiveInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.common.baselist.ListTypeFactory;
import com.yy.mobile.ui.social.nearby.NearByPageAdapter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The nearby list's row that starts with the "start broadcast" tile and shows two lives beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLiveKaiboModuleTest {

    @Test
    public void aRowWithLivesBesideTheEntryTileShowsThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Whether 220 already had a view decides in finally whether the mapping is removed, so a
        // mapping made elsewhere survives this test.
        boolean registered = ListTypeFactory.getListTypeView(220) != null;
        ListTypeFactory.registerListTypeViewClass(220, CommonLiveKaiboModule.class);
        NearByPageAdapter adapter = new NearByPageAdapter(activity);
        try {
            LiveItemInfo live = new LiveItemInfo();
            live.desc = "singing";
            live.site = "Shanghai";
            live.tag = "new";
            ThreeLiveInfo three = new ThreeLiveInfo();
            three.secondLive = live;
            ItemTypeData<ThreeLiveInfo> row = new ItemTypeData<ThreeLiveInfo>(220, 3);
            row.data = three;
            adapter.setData(Collections.<ItemTypeData>singletonList(row), true, false);

            // A null convertView makes the adapter build a new row, and the FrameLayout gives it a
            // parent to inflate against.
            View view = adapter.getView(0, null, new FrameLayout(activity));

            assertEquals("singing", ((TextView) view.findViewById(R.id.near_by_live_desc_middle)).getText().toString());
            assertEquals("new", ((TextView) view.findViewById(R.id.near_by_live_tag_middle)).getText().toString());
            // No live was given for the right slot; it must be INVISIBLE, keeping its space,
            // rather than showing or being GONE.
            assertEquals(View.INVISIBLE, view.findViewById(R.id.rl_near_by_live_right).getVisibility());
        } finally {
            adapter.unregisterCoreEvents();
            if (!registered) {
                ListTypeFactory.removeListTypeViewById(220);
            }
        }
    }
}
