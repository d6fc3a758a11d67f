/*
 * Keeps the caret and selection from resting strictly inside an image span or a foreground-colored
 * span. It also makes a backspace just after a colored span select that whole span first. Each
 * selection change runs the adjustment, which moves any bound that falls inside a span; the key
 * handler widens the selection before the platform performs the deletion.
 */
package com.yy.mobile.ui.moment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ListenSelectionEditText extends EditText {
    public ListenSelectionEditText(Context context) {
        super(context);
    }

    public ListenSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListenSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The setSelection calls inside the adjustment make the view report a new selection, so
        // this runs again on the moved bounds.
        adjustSelectionForSpans(this);
    }

    // Moves the selection bounds out of image and colored spans so they are never split.
    public void adjustSelectionForSpans(EditText editText) {
        // Image spans are checked first, and a bound inside one moves forward one character per
        // pass rather than jumping to the span end.
        ImageSpan[] spans = editText.getEditableText().getSpans(0, editText.length(), ImageSpan.class);

        for (int i = 0; i < spans.length; i++) {
            if (editText.getEditableText().getSpanStart(spans[i]) < editText.getSelectionStart() && editText.getEditableText().getSpanEnd(spans[i]) > editText.getSelectionStart()) {
                // The end is pushed along with the start when it equals the start, so start never
                // passes end. For example, (4,4) becomes (5,5) and (4,7) becomes
                // (5,7).
                editText.setSelection(editText.getSelectionStart() + 1, editText.getSelectionEnd() >= editText.getSelectionStart() + 1 ? editText.getSelectionEnd() : editText.getSelectionEnd() + 1);
            }

            // Only the end moves here, one character forward, because the start was handled by the
            // check above.
            if (editText.getEditableText().getSpanStart(spans[i]) < editText.getSelectionEnd() && editText.getEditableText().getSpanEnd(spans[i]) > editText.getSelectionEnd()) {
                editText.setSelection(editText.getSelectionStart(), editText.getSelectionEnd() + 1);
            }
        }

        ForegroundColorSpan[] spans1 = editText.getEditableText().getSpans(0, editText.length(), ForegroundColorSpan.class);

        for (int i = 0; i < spans1.length; i++) {
            // The comparisons are strict, so a bound equal to a span edge is left alone. For a
            // colored span over [3,8), selection (5,5) becomes (8,8) and (5,10) becomes (8,10);
            // the end is raised to the span end whenever it would otherwise fall before the new
            // start.
            if (editText.getEditableText().getSpanStart(spans1[i]) < editText.getSelectionStart() && editText.getEditableText().getSpanEnd(spans1[i]) > editText.getSelectionStart()) {
                editText.setSelection(editText.getEditableText().getSpanEnd(spans1[i]), editText.getSelectionEnd() > editText.getEditableText().getSpanEnd(spans1[i]) ? editText.getSelectionEnd() : editText.getEditableText().getSpanEnd(spans1[i]));
            }

            // An end inside the span extends to the span end, so (1,5) with span [3,8) becomes
            // (1,8).
            if (editText.getEditableText().getSpanStart(spans1[i]) < editText.getSelectionEnd() && editText.getEditableText().getSpanEnd(spans1[i]) > editText.getSelectionEnd()) {
                editText.setSelection(editText.getSelectionStart(), editText.getEditableText().getSpanEnd(spans1[i]));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Deleting right after a colored span selects the whole span so it is removed at once.
        if (keyCode == KeyEvent.KEYCODE_DEL && getSelectionEnd() == getSelectionStart()) {
            ForegroundColorSpan[] spans = getEditableText().getSpans(0, length(), ForegroundColorSpan.class);
            for (int i = 0; i < spans.length; i++) {
                // Only a collapsed caret exactly at a span end matches, and only the first
                // matching span is used. With span [3,8) and the caret at 8, the selection becomes
                // (3,8), and the delete passed to super removes all five characters.
                if (getSelectionStart() == getEditableText().getSpanEnd(spans[i])) {
                    setSelection(getEditableText().getSpanStart(spans[i]), getEditableText().getSpanEnd(spans[i]));
                    break;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
