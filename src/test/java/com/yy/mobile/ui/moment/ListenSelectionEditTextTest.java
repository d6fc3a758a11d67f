/*
 * Puts an image span over the last three characters of an edit box and then sets a selection that
 * starts inside that span.
 */
package com.yy.mobile.ui.moment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The moment editor's text box keeps a selection out of the middle of an emoticon's image span.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenSelectionEditTextTest {

    @Test
    public void aSelectionFromInsideAnEmoticonAtTheTextEndMovesToItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with no attribute set, the way code-created views are.
        ListenSelectionEditText edit = new ListenSelectionEditText(activity, null);
        // "ab" and an emoticon written as "[x]", the last thing in the text
        edit.setText("ab[x]");
        ColorDrawable picture = new ColorDrawable();
        // ImageSpan takes its size from the drawable's bounds, so the picture is given a 10×10 box
        // instead of an empty one.
        picture.setBounds(0, 0, 10, 10);
        // The span covers indices 2 to 5, which is all of "[x]".
        edit.getEditableText().setSpan(new ImageSpan(picture), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The start index 4 lies inside the span. Both ends are expected to land on 5, the span's
        // end, which is also the text length.
        edit.setSelection(4, 5);

        assertEquals(5, edit.getSelectionStart());
        assertEquals(5, edit.getSelectionEnd());
    }
}
