/*
 * Opens the feedback screen the way the settings do, through NavigationUtils, by building
 * SuggestActivity from the intent the host activity started. It then submits typed text with the
 * date and hour left at their defaults.
 */
package com.yy.mobile.ui.setting.suggest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen as the settings open it. */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Test
    public void feedbackWithTheDefaultDateAndHourIsSubmitted() {
        MainPluginHost.initialize();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The app id is passed as an empty string. The real screen is built from the captured
        // intent, so it gets the same extras the navigation helper put in.
        NavigationUtils.toSuggestWithAppId(host, "");
        SuggestActivity screen = Robolectric.buildActivity(SuggestActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.edt_suggest)).setText("The room list stays empty");
        screen.findViewById(R.id.txt_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest toast being the uploading message shows the submission went ahead.
        assertEquals(screen.getString(R.string.str_uploading_feedback), ShadowToast.getTextOfLatestToast());
    }
}
