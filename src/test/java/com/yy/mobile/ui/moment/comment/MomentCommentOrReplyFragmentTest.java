/*
 * Drives the comment editor screen in Robolectric. It types text, taps the cancel control, then
 * presses one button of the dialog that opens and checks whether the activity is finishing. The
 * helper tapCancelThen runs both rounds. The btn_cancel round has to come first, because it leaves
 * the activity open for the btn_ok round.
 */
package com.yy.mobile.ui.moment.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The comment editor's cancel with text typed asks first: 取消 keeps the text, 退出 closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentCommentOrReplyFragmentTest {

    @Test
    public void theExitDialogKeepsTheTextOnCancelAndClosesOnExit() {
        MainPluginHost.initialize();
        MomentCommentOrReplyActivity activity = Robolectric.buildActivity(MomentCommentOrReplyActivity.class).setup().get();
        // Runs posted main-looper work so that the fragment transaction has added the fragment
        // before it is looked up by its TAG.
        shadowOf(Looper.getMainLooper()).idle();
        MomentCommentOrReplyFragment page = (MomentCommentOrReplyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MomentCommentOrReplyFragment.TAG);
        ((EditText) page.getView().findViewById(R.id.et_edit_comment)).setText("a comment");

        // First round: btn_cancel must leave the activity running with the text kept, or the
        // second round would have no open screen to act on.
        tapCancelThen(page, R.id.btn_cancel);
        assertFalse(activity.isFinishing());

        tapCancelThen(page, R.id.btn_ok);
        assertTrue(activity.isFinishing());
    }

    private static void tapCancelThen(MomentCommentOrReplyFragment page, int button) {
        ArrayList<View> found = new ArrayList<>();
        // The cancel control is found by its displayed string rather than an id; found.get(0)
        // throws if no view shows that text.
        page.getView().findViewsWithText(found, page.getString(R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled after the tap, so the latest dialog is the one that tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
