/*
 * Walks a new user through the login screen's register and password fragments, with
 * SecondAppHost.start() as the running app and StandInAccounts supplying the SMS code. Each
 * sign-in attempt opens its own LoginActivity from the main screen through the Intent that
 * NavigationUtils.toLogin started. The controllers are kept so the After method can destroy them,
 * and the auth cache is cleared so that no signed-in user leaks into other tests. Fragments are
 * found by tag, fields are filled with setText, and every tap is followed by a main-looper idle.
 */
package com.yy.peiwan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yy.core.auth.AuthCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.login.LoginActivity;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A new user of the second app registers on its login screen, then signs in there by password. */
@RunWith(RobolectricTestRunner.class)
public class SecondAppSignInTest {

    /**
     * Used both to register and to sign in; the matching SMS code comes from
     * StandInAccounts.smsCode.
     */
    private static final String MOBILE = "13900000002";

    /**
     * Every login screen built during the test, destroyed in the order it was opened once the test
     * ends.
     */
    private final List<ActivityController<LoginActivity>> opened = new ArrayList<>();

    @After
    public void closeTheLoginScreensAndSignOut() {
        for (ActivityController<LoginActivity> screen : opened) {
            screen.destroy();
        }
        // The same sign-out the test itself uses, leaving no user signed in for later tests.
        AuthCore.getInstance().clearCache();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen, opened as the app's screens open it when they need a user. */
    private LoginActivity openLogin(Activity from) {
        NavigationUtils.toLogin(from);
        // toLogin starts the screen from the given activity, so the Intent is taken from that
        // activity's shadow; null means toLogin started nothing.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no login screen was opened", started);
        // Built from the captured Intent, so the screen gets whatever extras toLogin set, and
        // setup() brings it to resumed.
        opened.add(Robolectric.buildActivity(LoginActivity.class, started).setup());
        idle();
        // The newest controller is the one just added.
        return opened.get(opened.size() - 1).get();
    }

    private static View screen(LoginActivity login, String fragment) {
        // Tags must match exactly; a missing tag gives null, and getView then throws.
        return login.getSupportFragmentManager().findFragmentByTag(fragment).getView();
    }

    private static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static void tap(View screen, int button) {
        screen.findViewById(button).performClick();
        // Idles after each click, so the handling the click posted to the main looper has run
        // before the next check.
        idle();
    }

    @Test
    public void aNewNumberRegistersThenSignsInByPasswordAfterAWrongOne() throws Exception {
        // animations off, as the phone's setting does: the login screen's background animation loops for good
        ValueAnimator.setDurationScale(0);
        // Provides a running main screen to open the login screen from.
        MainActivity main = SecondAppHost.start();

        LoginActivity login = openLogin(main);
        tap(screen(login, "LoginPreFragment"), R.id.register_tv);
        View register = screen(login, "RegisterFragment");
        type(register, R.id.mobile_et, MOBILE);
        tap(register, R.id.verify_code_tv);
        // Asking for a code must show this toast before the code is typed in.
        assertEquals("请注意查看短信", ShadowToast.getTextOfLatestToast());
        type(register, R.id.password_et, "abc123");
        // The code that StandInAccounts gives for this number, so registering succeeds without a
        // real SMS.
        type(register, R.id.verfity_code_et, StandInAccounts.smsCode(MOBILE));
        tap(register, R.id.register_tv);
        assertTrue("registering signs the new user in", AuthCore.getInstance().isLoggedIn());
        long uid = LoginUtil.getCurrentUserId();
        // Kept to check that the later password sign-in comes back as the same user.
        assertTrue(uid > 0);

        // signing out as the settings screen's sign-out does
        AuthCore.getInstance().clearCache();
        assertFalse(LoginUtil.isLoggedIn());
        // A fresh login screen is opened rather than reusing the one used for registering.
        login = openLogin(main);
        tap(screen(login, "LoginPreFragment"), R.id.login_by_zh_rly);
        View password = screen(login, "LoginFragment");
        type(password, R.id.EdtAccount, MOBILE);
        // One character off the registered abc123, so sign-in must fail with str_password_error
        // and leave nobody signed in.
        type(password, R.id.EdtPassword, "abc124");
        tap(password, com.yy.core.R.id.btn_login);
        assertEquals(login.getString(R.string.str_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtil.isLoggedIn());

        // Retyping the right password on the same fragment must sign in as the uid registered
        // above.
        type(password, R.id.EdtPassword, "abc123");
        tap(password, com.yy.core.R.id.btn_login);
        assertTrue(AuthCore.getInstance().isLoggedIn());
        assertTrue(LoginUtil.isLoggedIn());
        assertEquals(uid, LoginUtil.getCurrentUserId());
    }
}
