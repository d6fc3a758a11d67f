/*
 * Opens the gallery screen from the intent NavigationUtils.toGalleryFrom starts on the
 * application, then takes the BaseMvpFragment in the activity_gallery_display container. Detaching
 * and reattaching the fragment with commitNow destroys and recreates its view at once. Afterwards
 * the presenter must still report this fragment as its view and return a lifecycle binding. The
 * activity is then taken through pause, stop and destroy.
 */
package com.yy.peiwan.baseui.mvp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.photo.GalleryDisplayActivity;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.util.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A screen's fragment and its presenter, over the fragment's life (the picture pager's fragment). */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpFragmentTest {

    @Test
    public void aRecreatedViewIsStillThePresentersView() throws Exception {
        LogoBean logo = new LogoBean();
        logo.logo = "pic";
        NavigationUtils.toGalleryFrom(RuntimeEnvironment.getApplication(), new LogoBean[]{logo}, 0, 1);
        // The intent is popped from the application's shadow, so the screen is built with the
        // extras the navigation helper sets.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GalleryDisplayActivity> screen =
                Robolectric.buildActivity(GalleryDisplayActivity.class, started).setup();
        FragmentManager manager = screen.get().getSupportFragmentManager();
        BaseMvpFragment fragment = (BaseMvpFragment) manager.findFragmentById(R.id.activity_gallery_display);

        // its view is destroyed and made again, as when it comes back from the back stack
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();

        // assertSame demands this very fragment instance, not just an equal one.
        assertSame(fragment, fragment.presenter.getView());
        assertNotNull(fragment.presenter.bindToLifecycle());
        // Ending the screen's lifecycle lets the fragment and presenter go through their teardown.
        screen.pause().stop().destroy();
    }
}
