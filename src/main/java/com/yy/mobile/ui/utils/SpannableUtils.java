/*
 * Replaces every URLSpan in a TextView's text with a subclass that draws without an underline.
 * Each link keeps its URL, range and flags, and the rebuilt copy is set back on the view.
 */
package com.yy.mobile.ui.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Link styling for texts with links in them (HTML messages of the dialogs): the links keep their
 * colour and lose the underline.
 */
public final class SpannableUtils {

    private SpannableUtils() {
    }

    /** Restyles the links of the text the view shows. */
    public static void formatLinks(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        // Works on a copy, so the view's text changes only at the final setText. A text without
        // links is still set back.
        Spannable text = new SpannableString(textView.getText());
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            // Reusing the same start, end and flags keeps the new link on the same characters,
            // with the same behaviour when the text is edited.
            text.setSpan(new PlainUrlSpan(span.getURL()), start, end, flags);
        }
        textView.setText(text);
    }

    public static void applyLinkStyle(TextView textView) {
        formatLinks(textView);
    }

    private static final class PlainUrlSpan extends URLSpan {
        PlainUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the link colour and turns the underline on, so the underline must be
            // switched off after it.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
