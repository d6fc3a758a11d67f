/*
 * Tests for SignDetailsActivity, opened through NavigationUtils.toSignDetails from a host
 * activity. The first test swaps in a live plug-in core that answers the history request at once,
 * then checks that no dialog stays up and that the title and month show the answer. The second
 * test takes the network away and checks that no dialog is left showing when no request is sent.
 */
package com.yy.mobile.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.garvato.core.CoreFactory;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.LivePluginCoreImpl;
import com.garvato.core.signin.ISignInClient;
import com.garvato.core.signin.info.SignHistoryRespInfo;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SignDetailsActivityTest {

    /** The live plug-in answering the history request with a streak of 3 days this month. */
    public static class AnsweringLivePlugin extends LivePluginCoreImpl {
        @Override
        public void requestSignHistory(long uid) {
            SignHistoryRespInfo history = new SignHistoryRespInfo();
            history.year = 2024;
            history.month = 5;
            // Today is day 3, with days 1 to 3 signed.
            history.today = 3;
            history.sign_days = Arrays.asList(1, 2, 3);
            // The streak count that the title assertion expects to see.
            history.sign_long_times_in_this_turn = "3";
            history.rule_title = "rules";
            history.rule_detail = "sign in each day";
            // Sends onSignHistoryResp to sign-in clients as a success, with an empty map.
            answer(ISignInClient.class, "onSignHistoryResp", true, history, new HashMap<String, String>());
        }
    }

    /**
     * Builds the screen from the intent the host started.
     */
    private static SignDetailsActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigationUtils.toSignDetails(host);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(SignDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheMonthThatTheLivePluginAnswers() {
        MainPluginHost.initialize();
        // Replaces the registered core; the finally block puts LivePluginCoreImpl back so later
        // tests get the normal core.
        CoreFactory.registerCoreForced(ILivePluginCore.class, AnsweringLivePlugin.class);
        try {
            SignDetailsActivity details = open();
            shadowOf(Looper.getMainLooper()).idle();
            // The answer has already arrived, so no loading dialog is left showing.
            assertFalse(details.getDialogManager().isDialogShowing());
            // The title comes from sign_long_times_in_this_turn, and the month text from the year
            // and month fields.
            assertEquals("本轮已连签3天", ((TextView) details.findViewById(R.id.tv_history_title)).getText().toString());
            assertEquals("2024年5月", ((TextView) details.findViewById(R.id.tv_history_month)).getText().toString());
        } finally {
            CoreFactory.registerCoreForced(ILivePluginCore.class, LivePluginCoreImpl.class);
        }
    }

    @Test
    public void showsNoSpinnerWhenNoRequestIsSent() {
        MainPluginHost.initialize();
        // the stand-in's live plug-in never answers, so a spinner shown offline would stay
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the finally block can restore the network.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            SignDetailsActivity details = open();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(details.getDialogManager().isDialogShowing());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }
}
