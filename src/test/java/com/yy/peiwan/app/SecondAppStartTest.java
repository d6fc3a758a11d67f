/*
 * Starts the second app through SecondAppHost.start(). It then checks that the init chain finished
 * within the time-out and that the main screen's shown texts include each of the four tab labels,
 * read from string resources.
 */
package com.yy.peiwan.app;

import static org.junit.Assert.assertTrue;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondAppStartTest {

    @Test
    public void initChainFinishesAndMainActivityShowsItsTabs() throws Exception {
        MainActivity activity = SecondAppHost.start();

        // start() also returns after its time-out, so the flag is checked here.
        assertTrue("initApp's chain did not finish", BearMainApp.isInitFinished());
        List<String> texts = SecondAppHost.visibleTexts(activity.getWindow().getDecorView());
        // The labels are read from resources, so the test follows any change to the tab texts; the
        // failure message lists every shown text.
        for (int label : new int[] {R.string.app_tab_main, R.string.main_moment, R.string.app_tab_message,
                R.string.app_tab_me}) {
            assertTrue(texts + " lacks the tab " + activity.getString(label),
                    texts.contains(activity.getString(label)));
        }
    }
}
