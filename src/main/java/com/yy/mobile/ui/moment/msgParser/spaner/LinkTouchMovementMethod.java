/*
 * Movement method for TextViews that follows a TouchableSpan through a touch gesture. Pressing
 * highlights the span and selects its range, moving off it cancels, and releasing lets
 * LinkMovementMethod deliver the click. Taps outside any span are forwarded as a click on the
 * TextView's parent. The one shared instance holds the active span, so its state belongs to the
 * current gesture, not to a particular view.
 */
package com.yy.mobile.ui.moment.msgParser.spaner;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Set on ACTION_DOWN; cleared when the finger leaves the span or the gesture ends.
     */
    private TouchableSpan activeSpan;
    private static LinkTouchMovementMethod instance;

    public LinkTouchMovementMethod() {
        super();
    }

    public static LinkTouchMovementMethod getInstance() {
        if (null == instance) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activeSpan = findTouchedSpan(widget, buffer, event);
                if (activeSpan != null) {
                    activeSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                TouchableSpan touchedSpan = findTouchedSpan(widget, buffer, event);
                // Leaving the span drops it for the rest of the gesture; moving back onto it does
                // not re-press, because only ACTION_DOWN sets activeSpan.
                if (activeSpan != null && touchedSpan != activeSpan) {
                    activeSpan.setPressed(false);
                    activeSpan = null;
                    Selection.removeSelection(buffer);
                }
                break;
            default:
                // On release over an active span, super finds the ClickableSpan at the release
                // point and calls its onClick.
                if (activeSpan != null) {
                    activeSpan.setPressed(false);
                    super.onTouchEvent(widget, buffer, event);
                } else if (MotionEvent.ACTION_CANCEL == event.getAction()) {
                    return true;
                } else if (widget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) widget.getParent()).performClick();
                }

                activeSpan = null;
                Selection.removeSelection(buffer);
                break;
        }

        // True only while a span is held; after the default branch activeSpan is null, so the
        // event is reported as not handled.
        return activeSpan != null;
    }

    private TouchableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view-relative touch coordinates to layout coordinates by removing padding and
        // adding scroll, then maps them to a line and a character offset; the first TouchableSpan
        // covering that offset is returned, or null.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan[] link = buffer.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }
}
