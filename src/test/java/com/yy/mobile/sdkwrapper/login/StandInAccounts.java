package com.yy.mobile.sdkwrapper.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

/** For tests: the accounts that the sign-in stand-in keeps, and the SMS codes it writes to the log. */
public final class StandInAccounts {

    /**
     * Private so the class cannot be instantiated, since it only holds static helpers.
     */
    private StandInAccounts() {
    }

    /** The code the stand-in sent to the number: the last one its log holds for it. */
    public static String smsCode(String mobile) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginSdk")) {
            // The colon in the prefix keeps numbers apart: for "123", a line starting "SMS to
            // 1234:" does not match. Every match overwrites code, so the last code sent wins.
            if (item.msg.startsWith("SMS to " + mobile + ":")) {
                // The code is the last six characters of the line.
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        // Fails the test here, rather than handing back null, when the log has no code for the
        // number.
        assertNotNull("no SMS code was sent to " + mobile, code);
        return code;
    }

    /**
     * Registers the number with the password the way the register screens do (an SMS code, then the
     * registration with the password's SHA-1); a number the stand-in keeps already stays as it is.
     * Returns once the main thread has handled the answers: register screens of earlier tests that
     * are still subscribed act on them too.
     */
    public static void keep(String mobile, String password) {
        LoginSdk sdk = LoginSdk.instance;
        sdk.getServerSendSmsDown(mobile);
        // smsCode can only find the code after getServerSendSmsDown has logged it, so the two
        // calls must stay in this order.
        sdk.register(mobile, smsCode(mobile), sdk.getPasswdSha1(password), "0");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
