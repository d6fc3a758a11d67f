/*
 * Lets a TextView's clickable spans react to touch: a press selects the text range of the span
 * under the finger, and a release runs that span's click action. The touch point is turned into a
 * character offset through the layout. A touch away from any span clears the selection and leaves
 * the event unhandled, returning false.
 */
package com.yy.common.richtext.wrap;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends BaseMovementMethod {

    /**
     * One shared instance, created lazily by getInstance and reused for every TextView it is set
     * on.
     */
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Event coordinates are relative to the view, so padding is removed and scroll is
            // added to get layout coordinates; a scrolled view still maps the finger to the right
            // character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else {//设置超链接
                    int start = buffer.getSpanStart(links[0]);
                    int end = buffer.getSpanEnd(links[0]);
                    Selection.setSelection(buffer, start, end);
                }
                return true;
            } else {//取消超链接
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }
}
