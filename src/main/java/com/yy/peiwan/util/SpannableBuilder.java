/*
 * Builds styled text from pieces added in order, each with a dimension resource for text size and
 * a colour resource. Instances come from create(context), and addSpan returns the builder so calls
 * can chain. build() resolves the resources through the held context only then, appends each
 * piece, and covers it with a size span and a colour span.
 */
package com.yy.peiwan.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannableBuilder {

    private List<SpanWrapper> spanWrappers;

    private Context context;

    private SpannableBuilder(Context context) {
        this.context = context;
        spanWrappers = new ArrayList<>();
    }

    public SpannableBuilder addSpan(String text, int sizeRes, int colorRes) {
        spanWrappers.add(new SpanWrapper(text, sizeRes, colorRes));
        return this;
    }

    public Spannable build() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        int start = 0;
        // start carries the running offset, so "ab" then "cde" get the ranges 0–2 and 2–5.
        for (int index = 0; index < spanWrappers.size(); index++) {
            SpanWrapper spanWrapper = spanWrappers.get(index);
            String text = spanWrapper.getText();
            int end = start + text.length();
            spannableString.append(text);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(spanWrapper.getSizeRes()));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(spanWrapper.getColorRes()));
            // Inclusive at both ends, so text later inserted at a piece's edge takes that piece's
            // style.
            spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            start = end;
        }
        return spannableString;
    }

    public static SpannableBuilder create(Context context) {
        return new SpannableBuilder(context);
    }

    public Context getContext() {
        return context;
    }

    private class SpanWrapper {
        String text;
        int sizeRes;
        int colorRes;

        public SpanWrapper(String text, int sizeRes, int colorRes) {
            this.text = text;
            this.sizeRes = sizeRes;
            this.colorRes = colorRes;
        }

        public String getText() {
            return text;
        }

        public int getSizeRes() {
            return sizeRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }
}
