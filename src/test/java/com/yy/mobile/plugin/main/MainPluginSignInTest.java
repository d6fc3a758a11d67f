/*
 * Drives a signed-out user through SMS sign-in, starting on the main screen: tapping the second
 * tab raises a sign-in dialog whose phone option leads to the phone-number screen. The test asks
 * for a code and submits a wrong one, checking the error toast and that nobody is signed in. It
 * then submits the right code, sets a password and checks the login state and account name in
 * HostStore. The open helper follows each screen the previous one started and keeps every
 * controller it builds in screens, so the finishing ones can be torn down at the end.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.login.MobilePhoneNumLoginActivity;
import com.yy.mobile.ui.login.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A new user signs in to the main plug-in by SMS, from a tab of the main screen that needs a user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainPluginHost.RealTabHost.class, MainPluginHost.RealTabSpec.class})
public class MainPluginSignInTest {

    private static final String MOBILE = "13900000001";

    // Runs every task already queued on the main looper, so the work posted by a click (dialogs,
    // toasts, started activities) has happened before the next assertion.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the activity started last of those of that class. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    // Reading getNextStartedActivity until it returns null also empties the queue, so a later call
    // sees only newer starts. With no matching intent, the assertion fails naming both screens;
    // otherwise the screen is built through its full setup lifecycle and recorded in screens.
    private <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent opened = null;
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                opened = started;
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " did not open " + screen.getSimpleName(), opened);
        ActivityController<T> controller = Robolectric.buildActivity(screen, opened).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    @Test
    public void aNewNumberSignsInFromAShutTabByItsSmsCodeAfterAWrongOne() throws Exception {
        MainPluginHost.initialize();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                MainPluginHost.enter("START_MAIN", null)).setup().get();
        idle();
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        // The tab needs a signed-in user, so the click leaves the first tab current and shows the
        // sign-in dialog used on the next line.
        assertEquals(0, tabs.getCurrentTab());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_phone).performClick();
        idle();

        MobilePhoneNumLoginActivity phoneScreen = open(MobilePhoneNumLoginActivity.class, home);
        TextView token = phoneScreen.findViewById(R.id.mobile_phone_num_login_token);
        ((TextView) phoneScreen.findViewById(R.id.mobile_phone_num_login_number_text)).setText(MOBILE);
        phoneScreen.findViewById(R.id.sms_verification_req_token_btn).performClick();
        idle();
        // This is the code issued for the number; it is read only after idling, so the request
        // sent by the click has run.
        String code = StandInAccounts.smsCode(MOBILE);

        // Picks a code that surely differs from the issued one: if the issued code is 000000 the
        // wrong try is 111111, otherwise it is 000000.
        token.setText(code.equals("000000") ? "111111" : "000000");
        phoneScreen.findViewById(R.id.mobile_phone_num_login_confirm_btn).performClick();
        idle();
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals("短信验证码错误", shown.getText().toString());
        assertFalse(LoginUtil.isLoggedIn());

        token.setText(code);
        phoneScreen.findViewById(R.id.mobile_phone_num_login_confirm_btn).performClick();
        idle();
        // A correct code for a new number leads to the set-password screen rather than straight to
        // sign-in; sign-in completes only once the password is confirmed.
        SetPasswordActivity setPassword = open(SetPasswordActivity.class, phoneScreen);
        ((TextView) setPassword.findViewById(R.id.set_password_edit_text)).setText("sesame2024");
        setPassword.findViewById(R.id.set_password_confirm_btn).performClick();
        idle();

        assertTrue(LoginUtil.isLoggedIn());
        assertEquals(LoginStateType.Logined, HostStore.INSTANCE.getState().getLoginModel().getLoginState());
        assertEquals(MOBILE, HostStore.INSTANCE.getState().getCurrentAccount().name);
        assertTrue(setPassword.isFinishing());
        // the screens the sign-in finished close
        for (ActivityController<?> screen : screens) {
            // Only controllers whose activity is finishing are taken through pause, stop and
            // destroy; the main screen, never added to screens, stays alive.
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
            }
        }
    }
}
