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
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.im.ImUserRecord;
import com.yy.mobile.sdkwrapper.yylive.event.user.ImUserInfoResult;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The main plug-in started as the host starts it, with a user signed in through HostStore's login
 * actions; the IM service's answer to the user core's record request is posted as that service
 * would send it. Screens are then opened from a host screen the way their callers start them.
 */
final class SignedInHost {

    static final long UID = 7;

    private SignedInHost() {
    }

    /** Starts the plug-in, signs the user in and returns a host screen to start screens from. */
    static FragmentActivity start() {
        MainPluginHost.initialize();
        MainPluginHost.signIn(UID);
        CoreManager.getUserCore();
        answerUserRecord();
        // the user core takes the record in on its own worker thread
        long end = System.currentTimeMillis() + 10000;
        while (CoreManager.getUserCore().getCurrentUserInfo() == null && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        assertNotNull("the user core took no record in", CoreManager.getUserCore().getCurrentUserInfo());
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Posts the IM service's answer to a request for the signed-in user's record, as that service sends it. */
    static void answerUserRecord() {
        Map<String, byte[]> fields = new HashMap<>();
        fields.put("id", String.valueOf(UID).getBytes());
        fields.put("nick", "Ann".getBytes());
        // "2" marks the answer to a detail request
        EventBus.getDefault().post(new ImUserInfoResult(0, "2", Arrays.asList(new ImUserRecord(fields))));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the last start from the given screen asked for, which must be of the given class. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return opened;
    }

    /** The first shown view under the given one that shows the text, or null. */
    static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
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
