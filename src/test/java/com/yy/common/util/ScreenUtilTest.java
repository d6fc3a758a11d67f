/*
 * Checks ScreenUtil's sides, density and dip/px conversions on an xhdpi screen configured in
 * landscape, including how conversions round.
 */
package com.yy.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilTest {

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void sidesDoNotDependOnOrientationAndDipRoundsToNearestPixel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenUtil screen = ScreenUtil.getInstance();
        screen.init(activity);
        // Density 2 gives 360dp × 2 = 720px short and 640dp × 2 = 1280px long, whatever the
        // orientation.
        assertEquals(720, screen.getShortSide());
        assertEquals(1280, screen.getLongSide());
        assertEquals(2f, screen.getDensity(), 0f);
        // 10.4 × 2 = 20.8, which must round to 21 rather than truncate to 20.
        assertEquals(21, screen.dipToPx(10.4f));
        // 9 / 2 = 4.5 must become 5, so a half rounds up.
        assertEquals(5, screen.pxToDip(9));
    }
}
