/*
 * Shows an OK prompt with false as its second argument through DialogManager, then checks that a
 * back press leaves the latest dialog showing.
 */
package com.yy.peiwan.baseui.widget.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A prompt shown as not cancelable stays up on back, whatever the manager's touch-outside default.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void aPromptThatIsNotCancelableStaysOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogManager(activity).showOkDialog("你的帐号已在其他地方登录", false, null);
        Dialog shown = ShadowDialog.getLatestDialog();
        // On a cancelable dialog, onBackPressed would cancel it; here the dialog must stay up.
        shown.onBackPressed();
        assertTrue(shown.isShowing());
    }
}
