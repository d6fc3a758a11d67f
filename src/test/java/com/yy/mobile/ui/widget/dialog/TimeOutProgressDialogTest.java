/*
 * Shows one TimeOutProgressDialog twice with a 1000 ms timeout, on Robolectric's paused main
 * looper. It checks that the dialog is still up once the tasks already due have run, and gone once
 * the clock has moved forward by the full timeout.
 */
package com.yy.mobile.ui.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * A progress shown again while the first is up still closes itself when its timeout runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeOutProgressDialogTest {

    @Test
    public void aSecondShowStillTimesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeOutProgressDialog progress = new TimeOutProgressDialog(activity, "请稍候", 1000L);
        progress.show();
        // The second show, made while the dialog is already up, is the case under test; the
        // timeout must still fire after it.
        progress.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Runs only the tasks already due without moving the clock, so a 1000 ms timeout cannot
        // have fired yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isShowing());

        // Advances the looper clock by exactly the timeout, which runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertFalse(shown.isShowing());
    }
}
