/*
 * Opens PersonalInfoActivity from MainActivity against a SecondAppServer and checks the nick and
 * avatar rows. The nick test answers the profile requests of a first screen, reads the nick on a
 * second, then edits it in the screen the nick row starts. That screen must refuse a blank nick
 * with a toast and stay open, and accept "Bea" by finishing. Its result is handed back by hand,
 * after which the row shows "Bea" and one update request carries the new nick and the uid. The
 * avatar test only checks that a dialog shows.
 */
package com.yy.peiwan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yy.common.ui.widget.ActionBar;
import com.yy.core.profile.ProfileInfoProtocol;
import com.yy.core.yyp.EntContext;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.order.SecondAppServer;
import com.yy.peiwan.profile.view.PersonalInfoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The second app's personal info screen: the signed-in account's nick from its record, and a nick change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalInfoNickTest {

    @Test
    public void theNickRowShowsTheAccountsRecordAndSendsANewNickAfterRefusingAnEmptyOne() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        MainActivity main = server.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // This first screen only serves to send the person info requests answered below; the
        // screen read from is opened after the replies.
        server.open(new Intent(main, PersonalInfoActivity.class));
        // the app's server tells that the account is a plain user, whose page shows its user record
        for (EntContext asked : server.newRequests(ProfileInfoProtocol.PersonInfoProtocolReq.class)) {
            server.reply(asked, ProfileInfoProtocol.MsgMaxType.typeValue, ProfileInfoProtocol.MsgMinType.personInfoResType,
                    "{\"result\":0,\"uid\":" + SecondAppServer.UID + ",\"userType\":0}");
        }
        PersonalInfoActivity info = server.open(new Intent(main, PersonalInfoActivity.class));
        TextView nick = info.findViewById(R.id.user_nick);
        assertEquals("buyer", nick.getText().toString());

        info.findViewById(R.id.nick_item).performClick();
        // Robolectric records the editor's intent instead of launching it, so server.open builds
        // it from that intent.
        Intent started = shadowOf(info).getNextStartedActivity();
        Activity input = server.open(started);
        TextView text = input.findViewById(R.id.edt_input_text);
        assertEquals("buyer", text.getText().toString());
        // A lone space must count as empty, so the check looks at more than the raw length.
        text.setText(" ");
        ((ActionBar) input.findViewById(R.id.title_bar)).getRightView().performClick();
        // The toast only appears once the main looper has run the posted work.
        ShadowLooper.idleMainLooper();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        text.setText("Bea");
        ((ActionBar) input.findViewById(R.id.title_bar)).getRightView().performClick();
        // No looper idling is needed here: the save finishes the editor within the click.
        assertTrue(input.isFinishing());
        // Robolectric does not pass results between separately built activities, so the editor's
        // result code and intent are delivered to the info screen by hand.
        shadowOf(info).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Bea", nick.getText().toString());
        List<EntContext> sent = server.newRequests(ProfileInfoProtocol.UpdateWebDBInfoProtocolReq.class);
        // Exactly one update request: the refused blank nick sent nothing.
        assertEquals(1, sent.size());
        String body = ((ProfileInfoProtocol.UpdateWebDBInfoProtocolReq) sent.get(0).getProtocol()).content;
        // The body is also the assertion's message, so a mismatch shows what was sent.
        assertTrue(body, body.contains("\"nick\":\"Bea\"") && body.contains("\"uid\":" + SecondAppServer.UID));
        server.stop();
    }

    @Test
    public void theAvatarRowOffersThePhotoSourcesToASignedInUser() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        MainActivity main = server.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PersonalInfoActivity info = server.open(new Intent(main, PersonalInfoActivity.class));
        info.findViewById(R.id.avatar_item).performClick();
        ShadowLooper.idleMainLooper();
        // The photo source choice is a dialog held by the activity's dialog manager, shown after
        // the posted click work runs.
        assertTrue(info.getDialogManager().isDialogShowing());
        server.stop();
    }
}
