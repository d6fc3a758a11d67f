/*
 * Opens the master's invite screen through its ARouter path with an invite code, then taps the
 * WeChat button. It checks that the host's ShareApi received a link built from that code, by
 * scanning the log lines under the "ShareApi" tag, and that a toast with a fixed text was shown.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.ui.task.master.InviteQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The master's invite screen shares its link through the host's share component. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {

    @Test
    public void inviteShareReachesTheHostsShareWithTheInviteLink() {
        Activity host = SignedInHost.start();
        // "inviteCode" is the extra the invite screen reads; its value ends up as the code= query
        // of the shared link checked below.
        ARouter.getInstance().build("/TinyVideo/Task/Master/Invite").withString("inviteCode", "ABC123").navigation(host);
        InviteQrCodeActivity invite = SignedInHost.open(host, InviteQrCodeActivity.class);
        invite.findViewById(R.id.iv_wechat).performClick();
        // The share may post its work to the main thread, so idle runs that work before the log
        // and the toast are read.
        SignedInHost.idle();
        boolean shared = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareApi")) {
            // The |= makes a single matching entry enough; other ShareApi log lines and their
            // order do not affect the result.
            shared |= item.msg.startsWith("share to Wechat:") && item.msg.endsWith("url http://page.invite.example/invitecode/?code=ABC123");
        }
        assertTrue("the host's share got the invite's link", shared);
        // The toast uses a custom view, so its text is read from that view's tv_content child.
        TextView told = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals("分享成功", told.getText().toString());
    }
}
