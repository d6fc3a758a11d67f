package com.yy.peiwan.order.speedorder.view.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speed order screen's radar rings.
 */
@RunWith(RobolectricTestRunner.class)
public class RadarLayoutTest {

    @Test
    public void newRadarParamsReplaceTheRingsOfTheOldSize() {
        RadarLayout radar = new RadarLayout(RuntimeEnvironment.getApplication());
        radar.setRadarParams(32f, 3f);

        // the default two rings, each as wide as the new radius calls for
        assertEquals(2, radar.getChildCount());
        for (int i = 0; i < radar.getChildCount(); i++) {
            assertEquals(64, radar.getChildAt(i).getLayoutParams().width);
        }
    }
}
