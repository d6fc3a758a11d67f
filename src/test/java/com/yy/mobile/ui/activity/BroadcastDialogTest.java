/*
 * Checks both buttons of the server's popup broadcast. popup() sends a DIALOG_POPUP broadcast case
 * with a title, content and action URL, runs the main looper and returns the dialog shown most
 * recently. Cancel must start nothing. Confirm must open the invite-code screen with the code
 * taken from the URL.
 */
package com.yy.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.garvato.core.ICoreManagerBase;
import com.garvato.core.broadcast.broadcase.BroadCastCaseType;
import com.garvato.core.broadcast.broadcase.IBroadCastCaseClent;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.ui.task.master.FillInviteCodeActivity;
import com.yy.mobile.ui.task.wallet.CashWithdrawResultActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BroadcastDialogTest {

    /** The server's popup broadcast shown on the screen in front; returns the dialog. */
    private static Dialog popup() {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", "活动");
        params.put("content", "去看看");
        // The URL's last path segment, ABC123, is the invite code that the confirm button must
        // pass on.
        params.put("actionUrl", "yymelon://MainTab/Task/ApprenticeTask/Invite/ABC123");
        ICoreManagerBase.notifyClients(IBroadCastCaseClent.class, "onBroadCastCase", BroadCastCaseType.DIALOG_POPUP, params);
        // Lets the broadcast handler show the dialog on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog, so the second call returns the new popup rather than the one already
        // closed.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void popupConfirmOpensItsActionUrlAndCancelOnlyClosesIt() {
        MainPluginHost.initialize();
        // the activity tracker of the plug-in's start, on this test's Application
        GlobalActivityManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The screen in front; the popup's navigation is expected to be started from it.
        CashWithdrawResultActivity screen = Robolectric.buildActivity(CashWithdrawResultActivity.class).setup().get();

        popup().findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means cancel started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        popup().findViewById(com.yy.mobile.leakcanary.R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FillInviteCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ABC123", started.getStringExtra(FillInviteCodeActivity.EXTRA_INVITE_CODE));
    }
}
