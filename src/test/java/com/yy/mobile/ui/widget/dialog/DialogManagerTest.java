/*
 * Drives a DialogManager built on a Robolectric activity and reads what it shows through
 * ShadowDialog.getLatestDialog and the tv_tip text view. setUp gives each test a fresh activity
 * and manager, so the prefix, maximum and recreation settings never carry over between tests. In
 * the progress test, updateProgress changes the tip only after setMaxProgress has been called. In
 * the replacement test, the main looper must be idled before the first dialog's dismiss listener
 * is seen.
 */
package com.yy.mobile.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.garvato.baseapi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The dialog manager shows a progress dialog through its BaseDialog content; a second dialog
 * dismisses the first (its dismiss listener runs) for a new dialog, or reuses it when recreation
 * is off; the progress tip shows a whole percentage of the maximum.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    private Activity activity;
    private DialogManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new DialogManager(activity);
    }

    /**
     * Finds tv_tip inside the dialog's content; a dialog without that view would throw here rather
     * than return an empty tip.
     */
    private static String tip(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void progressIsShownWithItsTipAndUpdatedAsAPercentage() {
        manager.setProgressPrefix("上传中");
        manager.showProgress(activity, "准备上传", false);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("准备上传", tip(shown));
        // The dialog was shown with false as its third argument, so a back press must leave it up.
        shown.onBackPressed();
        assertTrue(shown.isShowing());

        manager.updateProgress(37);
        assertEquals("no maximum yet: the tip stays", "准备上传", tip(shown));
        // Worked case: with a maximum of 120, the value 37 is 37 / 120 = 0.308..., which is shown
        // as the whole 30 after the prefix, giving 上传中30%.
        manager.setMaxProgress(120);
        manager.updateProgress(37);
        assertEquals("上传中30%", tip(shown));
    }

    @Test
    public void aSecondDialogDismissesTheFirstOnANewDialogOrReusesItWhenRecreationIsOff() {
        final List<String> dismissed = new ArrayList<>();
        manager.showProgress(activity, "第一个", true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed.add("first");
            }
        });
        Dialog first = ShadowDialog.getLatestDialog();
        manager.showProgress(activity, "第二个");
        Dialog second = ShadowDialog.getLatestDialog();
        // Dialog dismiss listeners are delivered through a message on the main looper, so the
        // dismissed list stays empty until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertEquals(Collections.singletonList("first"), dismissed);
        assertEquals("第二个", tip(second));

        // With recreation off, the dialog already showing is kept and only its tip changes, so the
        // latest dialog is still the second one.
        manager.setRecreateOnShow(false);
        manager.showProgress(activity, "第三个");
        assertSame(second, ShadowDialog.getLatestDialog());
        assertTrue(second.isShowing());
        assertEquals("第三个", tip(second));
    }

    @Test
    public void nothingIsShownOnAFinishingActivity() {
        // On a finishing activity, the manager must report nothing showing and ShadowDialog must
        // have recorded no dialog at all.
        activity.finish();
        manager.showProgress(activity, "准备上传");
        assertFalse(manager.isDialogShowing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
