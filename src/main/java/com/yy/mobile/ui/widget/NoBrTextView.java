/*
 * Every setText goes through the override, which turns line breaks into spaces. When a colour
 * range was set and fits the text, it also colours that range. setSpanColor affects only text set
 * after it.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown on as few lines as it needs, without its own line breaks, and with a part of it
 * in another colour (such as a label before the text).
 */
public class NoBrTextView extends TextView {

    private int spanStart = -1;
    private int spanEnd = -1;
    private int spanColor;

    public NoBrTextView(Context context) {
        super(context);
    }

    public NoBrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The characters from start to end of each text set from now on are shown in this colour. */
    public void setSpanColor(int start, int end, int color) {
        spanStart = start;
        spanEnd = end;
        spanColor = color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(text, type);
            return;
        }
        // \r\n is replaced first so a CRLF pair becomes one space, not two; the span indices count
        // in this changed text.
        String plain = text.toString().replace("\r\n", " ").replace('\n', ' ');
        SpannableString styled = new SpannableString(plain);
        // A range that is unset (-1), empty or past the end of the text is skipped, and the text
        // is shown uncoloured.
        if (spanStart >= 0 && spanEnd > spanStart && spanEnd <= plain.length()) {
            styled.setSpan(new ForegroundColorSpan(spanColor), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(styled, BufferType.SPANNABLE);
    }
}
