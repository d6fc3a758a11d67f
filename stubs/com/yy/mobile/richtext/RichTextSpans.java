// Stand-in for the mobile framework's rich text RichTextSpans (com.yy.mobile.richtext): the spans the filters set.
package com.yy.mobile.richtext;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** The span classes set by the rich text filters. */
public final class RichTextSpans {

    private RichTextSpans() {
    }

    /** An image drawn in place of a piece of markup. */
    public static class RichTextSpan extends ImageSpan {
        public RichTextSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
        }
    }
}
