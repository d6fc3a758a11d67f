package com.yy.mobile.ui.channel;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignDetailsActivityTest {

    private static SignDetailsActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigationUtils.toSignDetails(host);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(SignDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsNoSpinnerWhenNoRequestIsSent() {
        MainPluginHost.initialize();
        // the stand-in's live plug-in never answers, so a spinner shown offline would stay
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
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
