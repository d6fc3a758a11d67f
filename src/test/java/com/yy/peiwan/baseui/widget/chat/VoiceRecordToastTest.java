/*
 * Starts recording on a VoiceRecordToast and draws it once with native graphics, before any volume
 * is given. There is no assertion, so the test passes unless measuring, laying out or drawing
 * throws.
 */
package com.yy.peiwan.baseui.widget.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The recording overlay is drawn as soon as it is shown, before the first volume arrives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceRecordToastTest {

    @Test
    public void theOverlayDrawsBeforeAnyVolumeArrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceRecordToast toast = new VoiceRecordToast(activity);
        toast.startRecording();
        // AT_MOST 600 in both directions lets the toast choose its own size, up to the 600 by 600
        // bitmap it is drawn into.
        int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST);
        toast.measure(spec, spec);
        toast.layout(0, 0, toast.getMeasuredWidth(), toast.getMeasuredHeight());
        // The draw is the check itself: it must complete without throwing.
        toast.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
    }
}
