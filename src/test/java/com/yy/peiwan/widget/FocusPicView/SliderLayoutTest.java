/*
 * Adds three ImageSliderViews one at a time and checks that the slider's pager, its first child,
 * sits on the first slide. The modulo lets any current item that is a multiple of 3, such as 0 or
 * 3, count as the first slide.
 */
package com.yy.peiwan.widget.FocusPicView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.yy.peiwan.widget.FocusPicView.SliderTypes.ImageSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderLayoutTest {

    @Test
    public void threeSlidersAddedOneByOneStartOnTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SliderLayout slider = new SliderLayout(activity);
        for (int i = 0; i < 3; i++) {
            slider.addSlider(new ImageSliderView(activity));
        }

        assertEquals(0, ((ViewPager) slider.getChildAt(0)).getCurrentItem() % 3);
    }
}
