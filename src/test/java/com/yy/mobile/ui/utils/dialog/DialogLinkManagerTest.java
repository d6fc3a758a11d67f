/*
 * Drives DialogLinkManager on a fresh activity and records what its dialogs do: the listener's
 * callbacks go into calls, and ShadowDialog shows which dialog is the latest. The tests cover the
 * buttons and cancelability of an OK/cancel dialog, a second dialog replacing the first, and no
 * dialog being shown at all once the activity is finishing or destroyed.
 */
package com.yy.mobile.ui.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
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
import java.util.List;

/**
 * The link dialog manager shows the caller's dialog content: it shows its dialog, hands it to
 * setupDialog, and a second dialog takes the place of the first, which is dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogLinkManagerTest {

    private Activity activity;
    private DialogLinkManager manager;
    /**
     * Records the listener's callbacks in the order they arrive, checked as a whole at the end of
     * the first test.
     */
    private final List<String> calls = new ArrayList<>();
    private final DialogLinkManager.OkCancelDialogListener listener = new DialogLinkManager.OkCancelDialogListener() {
        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onOk() {
            calls.add("ok");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test gets a new manager tied to its own activity.
        manager = new DialogLinkManager(activity);
    }

    @Test
    public void customDialogIsShownAndSetUpAndItsButtonsCloseItAndTellTheListener() {
        manager.showCustomDialog(new OkCancelDialog("是否取消关注", false, listener));

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("是否取消关注", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        // With no button text given, the OK button shows "确定".
        assertEquals("确定", ((TextView) shown.findViewById(R.id.btn_ok)).getText().toString());
        shown.onBackPressed();
        assertTrue("a dialog made not cancelable stays on a back press", shown.isShowing());

        // OK both closes the dialog and records "ok".
        shown.findViewById(R.id.btn_ok).performClick();
        assertFalse(shown.isShowing());

        manager.showCustomDialog(new OkCancelDialog("是否取消关注", false, listener));
        // Cancel on the second dialog records "cancel" and leaves the manager with nothing
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(manager.isDialogShowing());
        assertEquals("[ok, cancel]", calls.toString());
    }

    @Test
    public void aSecondDialogDismissesTheFirstAndTakesItsPlace() {
        final List<String> dismissed = new ArrayList<>();
        // The first dialog's dismiss listener lets the test see it being dismissed.
        manager.showCustomDialog(new ProgressDialog("上传中", false, false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed.add("first");
            }
        }));
        Dialog first = ShadowDialog.getLatestDialog();

        manager.showCustomDialog(new OkCancelDialog("是否取消关注", true, listener));
        Dialog second = ShadowDialog.getLatestDialog();
        // Dialog delivers dismiss listeners through a handler message, so the looper is drained
        // before dismissed is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertEquals("[first]", dismissed.toString());
        assertTrue(second.isShowing());
        assertTrue(manager.isDialogShowing());
        assertEquals("是否取消关注", ((TextView) second.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void nothingIsShownOrSetUpOnAFinishingOrDestroyedActivity() {
        final List<Dialog> setUp = new ArrayList<>();
        // Records every dialog that setupDialog receives, so an empty list proves it was never
        // called.
        BaseDialog content = new BaseDialog() {
            @Override
            public void setupDialog(Dialog dialog) {
                setUp.add(dialog);
            }
        };
        // Once finish is called the activity counts as finishing, so both show calls below happen
        // on a finishing activity.
        activity.finish();
        manager.showCustomDialog(content);
        // The progress dialog helper must be skipped on a finishing activity too.
        manager.showProgressDialog("上传中");

        // destroy runs the full lifecycle to destroyed before the manager is made.
        DialogLinkManager destroyedManager = new DialogLinkManager(
                Robolectric.buildActivity(Activity.class).setup().destroy().get());
        destroyedManager.showCustomDialog(content);

        assertTrue(setUp.isEmpty());
        // No dialog was created at all during this test, not merely none left showing.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(manager.isDialogShowing());
        assertFalse(destroyedManager.isDialogShowing());
    }
}
