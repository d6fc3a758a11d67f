/*
 * Shows the level picker as a dialog fragment with one level and start position -1, taps OK, and
 * checks that the listener never fires and that the fragment is gone.
 */
package com.yy.mobile.ui.playwithmc.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The level picker of the play-with-host screen: with a single level and no start position the
 * wheel has nothing to choose from, so OK closes the picker without a choice.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelChoosePopupComponentTest {

    @Test
    public void okOnASingleLevelWithNoPositionClosesWithoutAChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LevelChoosePopupComponent popup = LevelChoosePopupComponent.newInstance(new String[] {"青铜"}, -1);
        // final, so the anonymous listener can capture it. Any callback would add the chosen level
        // to it.
        final List<String> chosen = new ArrayList<>();
        popup.setOnLevelChooseListener(new LevelChoosePopupComponent.OnLevelChooseListener() {
            @Override
            public void onLevelChoose(String level, int position) {
                chosen.add(level);
            }
        });
        popup.showPopup(activity.getSupportFragmentManager());
        // Lets the fragment transaction run, so getDialog below has a dialog to return.
        shadowOf(Looper.getMainLooper()).idle();

        popup.getDialog().findViewById(R.id.tv_play_with_mc_choose_level_ok).performClick();
        // Lets the dismissal finish, so that isAdded reflects the closed picker.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chosen.isEmpty());
        assertFalse(popup.isAdded());
    }
}
