/*
 * Brings the main plug-in up with a signed-in user, then opens screens the way their callers start
 * them. start initializes MainPluginHost, keeps the account and logs in through the auth core. It
 * records UID and polls until the user core holds a record, so start must run before UID is read
 * or screens needing a user are opened. open follows a started Intent into the real screen, and
 * shownText finds visible text in a view tree.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;

import org.robolectric.Robolectric;


/**
 * The main plug-in started as the host starts it, with a user signed in by its number and password
 * through the auth core and the sign-in stand-in, whose record the IM stand-in answers. Screens are
 * then opened from a host screen the way their callers start them.
 */
final class SignedInHost {

    /** The signed-in account's number, which its record holds as its nick. */
    static final String NAME = "13900000007";
    /** The signed-in user's uid, as the sign-in stand-in gave it; set by start. */
    static long UID;

    private SignedInHost() {
    }

    /** Starts the plug-in, signs the user in and returns a host screen to start screens from. */
    static FragmentActivity start() {
        return start(NAME);
    }

    /** Starts the plug-in, signs in the account of that number (kept first) and returns a host screen. */
    static FragmentActivity start(String name) {
        MainPluginHost.initialize();
        // The account is kept before login so the sign-in finds it under the same number and
        // password.
        StandInAccounts.keep(name, "sesame2024");
        CoreManager.getAuthCore().login(name, "sesame2024", LoginType.Passport, UserInfo.OnlineState.Online);
        // Runs the login callbacks posted to the main looper, so LoginUtil reports the new uid on
        // the next line.
        idle();
        UID = LoginUtil.getCurrentUserId();
        // the user core takes the record in on its own worker thread
        long end = System.currentTimeMillis() + 10000;
        while (CoreManager.getUserCore().getCurrentUserInfo() == null && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        // Fails here with a clear message rather than later in a screen that needs the record.
        assertNotNull("the user core took no record in", CoreManager.getUserCore().getCurrentUserInfo());
        // A fresh FragmentActivity is returned as the screen to start others from; it holds
        // nothing from the sign-in.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the last start from the given screen asked for, which must be of the given class. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Flushes pending main-looper work first, so a start that was posted rather than made
        // directly is already recorded.
        idle();
        // Taking the start removes it from the shadow's queue, so each start can be opened only
        // once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        // Compares class names because the Intent's component carries only the name.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return opened;
    }

    /** The first shown view under the given one that shows the text, or null. */
    static View shownText(View view, String text) {
        // isShown also checks ancestors, so a hidden view ends the search of its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares characters against any CharSequence, so styled or spanned text
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
