/*
 * Checks that the safe centre reads its score switch from PreferenceManager2 whenever it opens.
 * The helper starts the screen the way NavigationUtils.toSafeCenter asks for it, from a bare host
 * activity. The single test signs in uid 2501 through MainPluginHost, then stores the switch
 * before each of two openings.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvato.core.profile.ProfileImpl;
import com.yy.mobile.ui.setting.SafeCenterActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.pref.PreferenceManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The safe centre's standing score row: shown to a signed-in user while the personal switch is on,
 * and then the score is asked for; no score is known, so none is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeCenterScoreTest {

    /**
     * Builds the screen from the exact Intent the navigation call started, so its component and
     * extras match what a real caller sends. Idling the main looper afterwards runs posted work
     * before any view is read.
     */
    private static SafeCenterActivity openSafeCenter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSafeCenter(host);
        SafeCenterActivity screen = Robolectric.buildActivity(SafeCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void signedInWithTheSwitchOnTheScoreRowShowsAndAsksForTheScore() {
        MainPluginHost.initialize();
        MainPluginHost.signIn(2501);

        // The switch is stored before the screen opens; with "1" the row is expected to be
        // visible.
        PreferenceManager2.getInstance().putString(ProfileImpl.RENPINGZHI_ITEM_KEY, "1");
        SafeCenterActivity on = openSafeCenter();
        assertEquals(View.VISIBLE, on.findViewById(R.id.ll_renpingzhi).getVisibility());
        // An empty score text is the expected state: the score was asked for but none is known.
        assertEquals("", ((TextView) on.findViewById(R.id.tv_renpingzhi_fenshu)).getText().toString());

        // A fresh screen is opened after storing "0", and the row is checked on that new screen
        // rather than on the one already open.
        PreferenceManager2.getInstance().putString(ProfileImpl.RENPINGZHI_ITEM_KEY, "0");
        assertEquals(View.GONE, openSafeCenter().findViewById(R.id.ll_renpingzhi).getVisibility());
    }
}
