/*
 * Drives LoginActivity under Robolectric: each test opens it on the login or register fragment,
 * types into its fields, clicks, posts sign-in events on the EventBus, and checks button states,
 * toasts and the account HostStore records as current. setUp turns animations off, initialises the
 * common module, registers the app's reducers and signs out any user left by an earlier test, so
 * each test starts signed out. tearDown destroys the activity that open built. After a step that
 * posts work, the test calls idle so the main looper's queue runs before the assertions.
 */
package com.yy.peiwan.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvato.core.CoreError;
import com.yy.common.CommonModuleManager;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginResType;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;
import com.yy.mobile.sdkwrapper.login.event.AuthResEvent;
import com.yy.mobile.sdkwrapper.login.event.KickoffEvent;
import com.yy.peiwan.app.BearMainApp;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login and register screens: what they accept as input and what they do with it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Holds the activity built by open so that tearDown can destroy it. It stays null when a test
     * never calls open.
     */
    private ActivityController<LoginActivity> screen;

    @Before
    public void setUp() throws Exception {
        // animations off, as the phone's setting does: the first screen's background animation loops for good
        ValueAnimator.setDurationScale(0);
        CommonModuleManager.init(RuntimeEnvironment.getApplication());
        // Looked up by name and called with access checks off on a new BearMainApp instance,
        // outside the app's own start-up.
        Method register = BearMainApp.class.getDeclaredMethod("registerReducers");
        register.setAccessible(true);
        register.invoke(new BearMainApp());
        // nobody signed in, as the screens expect it here; an earlier test may have left a user in
        if (AuthCore.getInstance().isLoggedIn()) {
            AuthCore.getInstance().clearCache();
        }
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity open(int fragmentType) {
        // setup takes the activity through create, start and resume. key_fragment_type chooses the
        // fragment it shows first.
        screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("key_fragment_type", fragmentType)).setup();
        idle();
        return screen.get();
    }

    /** The login screen, reached from the first screen's account-login entry. */
    private LoginFragment openLogin() {
        LoginActivity activity = open(LoginActivity.FRAGMENT_TYPE_LOGIN);
        // Clicking the account-login entry and idling brings in the fragment tagged LoginFragment.
        // findFragmentByTag returns null if no fragment has that tag.
        activity.findViewById(R.id.login_by_zh_rly).performClick();
        idle();
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginFragment");
    }

    private static void type(LoginFragment login, String account, String password) {
        login.accountEdit.setText(account);
        login.passwordEdit.setText(password);
    }

    private static String currentAccountName() {
        Account current = HostStore.INSTANCE.getState().getCurrentAccount();
        // A null current account means the login click sent nothing.
        assertNotNull("no login was sent", current);
        return current.name;
    }

    @Test
    public void theLoginButtonWaitsForBothFieldsAndSendsTheLogin() {
        LoginFragment login = openLogin();
        // A password of three spaces still leaves the button disabled, so blank text counts as
        // empty.
        type(login, "13800000005", "   ");
        assertFalse(login.loginButton.isEnabled());
        login.passwordEdit.setText("secret");
        assertTrue(login.loginButton.isEnabled());

        login.loginButton.performClick();
        assertEquals("13800000005", currentAccountName());
    }

    @Test
    public void aWrongPasswordIsClearedForRetypingAndABanKeepsIt() {
        LoginFragment login = openLogin();
        type(login, "13800000006", "secret");
        // The same event is posted twice with only errorCode changed. 2001 must clear the password
        // and toast the password error; 2002 must keep the password and toast the ban message.
        AuthResEvent failed = new AuthResEvent();
        failed.errorType = LoginResType.NetBroken;
        failed.errorCode = 2001;
        EventBus.getDefault().post(failed);
        idle();
        assertEquals("", login.passwordEdit.getText().toString());
        assertEquals(login.getString(R.string.str_password_error), ShadowToast.getTextOfLatestToast());

        // Retyped first, so the second post can show the field is left alone rather than already
        // empty.
        login.passwordEdit.setText("secret");
        failed.errorCode = 2002;
        EventBus.getDefault().post(failed);
        idle();
        assertEquals("secret", login.passwordEdit.getText().toString());
        assertEquals(login.getString(R.string.str_user_banned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAKickOffTheLoginButtonLogsInAgain() {
        IAuthCore core = AuthCore.getInstance();
        // The account is kept with StandInAccounts and logged in through the core before the
        // kick-off, so the later click is a second login of the same account.
        StandInAccounts.keep("13800000007", "secret");
        core.login2("13800000007", "secret", IAuthCore.LoginType.Passport, OnlineState.Online);
        KickoffEvent kicked = new KickoffEvent();
        kicked.kickoffData = "elsewhere";
        kicked.kickoffCode = 11;
        // Idled so the event's subscribers run before the login screen is opened.
        EventBus.getDefault().post(kicked);
        idle();

        LoginFragment login = openLogin();
        type(login, "13800000007", "secret");
        login.loginButton.performClick();
        idle();
        assertEquals("13800000007", currentAccountName());
        assertTrue(core.isLoggedIn());
    }

    @Test
    public void aSecondLoginScreenOverTheFirstShowsItsFirstPage() {
        open(LoginActivity.FRAGMENT_TYPE_LOGIN);
        // The second activity is built while the first one from open is still alive. Only the
        // second is destroyed here; tearDown handles the first.
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("key_fragment_type", LoginActivity.FRAGMENT_TYPE_LOGIN)).setup();
        idle();
        try {
            assertNotNull(second.get().getSupportFragmentManager().findFragmentById(R.id.login_fragment_container));
        } finally {
            second.destroy();
        }
    }

    @Test
    public void aSessionEndWhoseLinkIsNotQuotedLeavesTheVerificationScreenStanding() {
        // Built without an intent. The error text holds an unquoted link, and the test passes as
        // long as onLoginFailSessionEnd and the work it queues throw nothing.
        ActivityController<MobilePhoneTokenAuthActivity> verify =
                Robolectric.buildActivity(MobilePhoneTokenAuthActivity.class).setup();
        try {
            verify.get().onLoginFailSessionEnd(new CoreError(CoreError.Domain.Auth, 1, "账号异常，详见 https://web.example/help"));
            idle();
        } finally {
            verify.destroy();
        }
    }

    @Test
    public void registrationChecksThePhoneThenThePasswordThenTheCode() {
        LoginActivity activity = open(LoginActivity.FRAGMENT_TYPE_REGISTER);
        TextView mobile = activity.findViewById(R.id.mobile_et);
        TextView verify = activity.findViewById(R.id.verify_code_tv);
        // Ten digits keep the verify-code button disabled; eleven enable it.
        mobile.setText("1380000000");
        assertFalse(verify.isEnabled());
        mobile.setText("13800000000");
        assertTrue(verify.isEnabled());

        // Each register call returns the latest toast. The failing inputs are, in order: a number
        // starting with 2, a five-character password, a twenty-one-character password, a password
        // with a symbol, and an empty code. Each fails with its own message.
        assertEquals("手机号格式不正确!", register(activity, "23800000000", "abc123", "1234"));
        assertEquals("密码不能少于6位", register(activity, "13800000000", "abc12", "1234"));
        assertEquals("密码不能大于20位", register(activity, "13800000000", "abcdefghij01234567890", "1234"));
        assertEquals("不能包含特殊字符符号", register(activity, "13800000000", "abc12!", "1234"));
        assertEquals("验证码不能为空", register(activity, "13800000000", "abc123", ""));
        View registerButton = activity.findViewById(R.id.register_tv);
        register(activity, "13800000000", "abc123", "1234");
        assertFalse("a sent registration blocks a second tap", registerButton.isClickable());
    }

    /**
     * Sets the three fields, taps register, idles and returns the latest toast text. If this tap
     * showed no toast, the text may come from an earlier call.
     */
    private static String register(LoginActivity activity, String phone, String password, String code) {
        ((TextView) activity.findViewById(R.id.mobile_et)).setText(phone);
        ((TextView) activity.findViewById(R.id.password_et)).setText(password);
        ((TextView) activity.findViewById(R.id.verfity_code_et)).setText(code);
        activity.findViewById(R.id.register_tv).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
