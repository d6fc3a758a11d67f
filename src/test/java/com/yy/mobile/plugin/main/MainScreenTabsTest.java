/*
 * Signs in through SignedInHost, opens MainActivity from a START_MAIN intent and clicks every tab
 * of its HomeFragmentTabHost from last to first. After each click, the main looper runs five
 * seconds of queued and delayed work. The clicked tab must then be current, with a fragment
 * present and resumed. The middle position is skipped throughout.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TabWidget;

import com.yy.mobile.ui.home.HomeFragmentTabHost;
import com.yy.mobile.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Signed in, each tab of the main screen opens through MainActivity's own tab clicks, on the cores
 * the host registers for its other plug-ins (the live and me tabs list works through the
 * short-video plug-in's core).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainPluginHost.RealTabHost.class, MainPluginHost.RealTabSpec.class})
public class MainScreenTabsTest {

    @Test
    public void signedInEachTabClickOpensThatTabsScreen() throws Exception {
        SignedInHost.start();
        Intent started = MainPluginHost.enter("START_MAIN", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        HomeFragmentTabHost tabHost = (HomeFragmentTabHost) main.findViewById(android.R.id.tabhost);
        TabWidget tabs = tabHost.getTabWidget();
        // Integer half of the tab count; e.g. 5 tabs give index 2, the position skipped below.
        int center = tabs.getTabCount() / 2;
        // the last tab first, so that every other tab's click is a switch to it
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            if (i == center) {
                continue; // the shoot button, not a tab
            }
            tabs.getChildTabViewAt(i).performClick();
            // idleFor also runs tasks delayed by up to five seconds, so tab work posted with a
            // delay has finished before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(i, tabHost.getCurrentTab());
            Fragment screen = tabHost.getCurrentFragment();
            assertNotNull("tab " + tabHost.getCurrentTabTag() + " shows no screen", screen);
            assertTrue(tabHost.getCurrentTabTag() + " is not resumed", screen.isResumed());
        }
        assertFalse(main.isFinishing());
    }
}
