/*
 * Opens the gallery the way the moment publish screen does, through NavigationUtils.toGalleryFrom
 * with three pictures. It deletes one through the pager's delete icon and checks that the pager
 * still holds two pages after the activity is recreated. The started intent is fetched and built
 * with an ActivityController, so the same screen can be recreated and then taken down in lifecycle
 * order.
 */
package com.yy.peiwan.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.order.SecondAppServer;
import com.yy.peiwan.skill.LogoView;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.util.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The second app's picture pager, as the moment publish screen opens it to delete pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryDisplayActivityTest {

    @Test
    public void aDeletedPictureStaysDeletedWhenTheScreenIsTurned() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        LogoBean[] logos = new LogoBean[3];
        for (int i = 0; i < logos.length; i++) {
            logos[i] = new LogoBean();
            logos[i].logo = "pic" + i;
        }
        NavigationUtils.toGalleryFrom(RuntimeEnvironment.getApplication(), logos, 0, 1);
        // toGalleryFrom only records the intent on the application in Robolectric, so it is picked
        // up here and built by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GalleryDisplayActivity> screen =
                Robolectric.buildActivity(GalleryDisplayActivity.class, started).setup();
        LogoView pager = screen.get().findViewById(R.id.logo_viewpage);
        // the delete icon is the pager's last child
        ((ViewGroup) pager).getChildAt(pager.getChildCount() - 1).performClick();
        // Lets any work the click posted run before counting: three pictures minus one gives 2.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getAdapter().getCount());

        // recreate destroys the activity and builds a new instance, as a rotation does. The old
        // pager belongs to the destroyed instance, so it is looked up again before counting.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        pager = screen.get().findViewById(R.id.logo_viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        // Destroying through the controller lets the activity's teardown run before the server
        // stops.
        screen.pause().stop().destroy();
        server.stop();
    }
}
