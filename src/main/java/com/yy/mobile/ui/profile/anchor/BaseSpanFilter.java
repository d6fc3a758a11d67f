/*
 * An abstract span filter. applySpan puts a set of span objects on one checked range, and
 * BaseClickSpan, an inner class, reaches the clickListener of the filter that created it.
 * Subclasses decide which ranges to mark.
 */
package com.yy.mobile.ui.profile.anchor;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Base of the filters that mark runs of a Spannable: sets the given spans on a range, and gives
 * its subclasses a clickable span that hands itself to the filter's click listener.
 */
public abstract class BaseSpanFilter extends BaseParseNumberFilter {

    /**
     * Sets every span on [start, end) of the spannable with the given flags.
     */
    protected void applySpan(Object[] spans, Spannable spannable, int start, int end, int flags) {
        // Bad input sets nothing: a null array or text, a range outside the text, or an empty or
        // reversed range. For example, start 2 and end 5 on text of length 4 is skipped.
        if (spans == null || spannable == null || start < 0 || end > spannable.length() || start >= end) {
            return;
        }
        for (Object span : spans) {
            // Null entries in the array are skipped while the rest are still applied.
            if (span != null) {
                spannable.setSpan(span, start, end, flags);
            }
        }
    }

    /**
     * A clicked span is passed, as the clicked object, to the filter's click listener.
     */
    public class BaseClickSpan extends ClickableSpan {
        /**
         * As a non-static inner class, each span is bound to its filter and reads clickListener
         * when clicked, so a listener set after the span was made still gets the click; with no
         * listener, the click does nothing.
         */
        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onParseNumberClick(widget, this);
            }
        }
    }
}
