/*
 * Checks that the profile screen opens when no live plug-in core can be made. An abstract class is
 * registered for ILivePluginCore, and the profile intent is taken from the host after
 * NavigationUtils records it. The built ProfileActivity must not be finishing. LivePluginCoreImpl
 * is registered again in finally because the registration is static.
 */
package com.yy.mobile.ui.profile.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.LivePluginCoreImpl;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** A live plug-in that the host has not loaded: the core cannot be made, so getCore gives null. */
    abstract static class NotLoadedLivePlugin implements ILivePluginCore {
    }

    @Test
    public void opensWhileTheLivePluginIsNotLoaded() {
        MainPluginHost.initialize();
        CoreFactory.registerCoreForced(ILivePluginCore.class, NotLoadedLivePlugin.class);
        try {
            // Confirms the setup took effect before any screen is opened.
            assertNull(ICoreManagerBase.getCore(ILivePluginCore.class));
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NavigationUtils.toProfilePage(host, 99);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(host).getNextStartedActivity();
            // Built from the recorded intent so the extras for uid 99 reach the activity.
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Not finishing means the screen stayed open after its setup ran.
            assertFalse(profile.isFinishing());
        } finally {
            CoreFactory.registerCoreForced(ILivePluginCore.class, LivePluginCoreImpl.class);
        }
    }
}
