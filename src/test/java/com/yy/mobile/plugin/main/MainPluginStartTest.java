/*
 * Enters the main plug-in twice through MainPluginHost and checks each activity built from the
 * returned intent: START_MAIN must yield MainActivity and START_SEARCH must yield SearchActivity.
 * Each activity must also survive setup without finishing. On the main screen, every tab's
 * vertical padding, top icon and one title line must fit inside the tab-bar height resource.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MainPluginHost.RealTabHost.class, MainPluginHost.RealTabSpec.class})
public class MainPluginStartTest {

    @Test
    public void startMainOpensTheMainScreenAndStartSearchTheSearchScreen() throws Exception {
        MainPluginHost.initialize();

        Intent main = MainPluginHost.enter("START_MAIN", null);
        assertNotNull("START_MAIN started no screen", main);
        assertEquals(MainActivity.class, MainPluginHost.screenOf(main));
        Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertFalse(mainScreen.isFinishing());
        // each tab shows its icon above its title inside the tab bar
        float barHeight = mainScreen.getResources().getDimension(R.dimen.home_tabhost_height);
        TabWidget tabs = mainScreen.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tab = (TextView) tabs.getChildTabViewAt(i);
            // Index 1 of the compound drawables is the top one; a tab with no top icon leaves this
            // null and fails on the next use.
            Drawable icon = tab.getCompoundDrawables()[1];
            int title = tab.getText().length() > 0 ? tab.getLineHeight() : 0;
            assertTrue("tab " + i + " is taller than the bar",
                    tab.getPaddingTop() + icon.getIntrinsicHeight() + title + tab.getPaddingBottom() <= barHeight);
        }

        Intent search = MainPluginHost.enter("START_SEARCH", null);
        assertNotNull("START_SEARCH started no screen", search);
        assertEquals(SearchActivity.class, MainPluginHost.screenOf(search));
        // The default of -1 makes a missing extra fail; the search screen must be asked to open on
        // its tab 1.
        assertEquals(1, search.getIntExtra(SearchActivity.EXTRA_TAB, -1));
        Activity searchScreen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertFalse(searchScreen.isFinishing());
    }
}
