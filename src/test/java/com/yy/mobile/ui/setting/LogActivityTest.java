/*
 * Builds the log screen and then calls its three search steps directly, in the order the search
 * task runs them: reset the state, find matches, then write the result count.
 */
package com.yy.mobile.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The log screen's search, run as its search task runs it. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void aSearchForAnOpenBracketEndsWithNoMatchesInsteadOfThrowing() {
        MainPluginHost.initialize();
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        log.resetSearchState();
        // "onCreate(" has an unclosed bracket. The expected result is a count of zero, and the
        // search must not throw.
        log.findMatches("onCreate(");
        log.updateResultText();

        // The result view shows the count text, here for zero matches.
        assertEquals("共0条结果", ((TextView) log.findViewById(R.id.result_textview)).getText().toString());
    }
}
