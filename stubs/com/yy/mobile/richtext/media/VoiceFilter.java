// Stand-in for the mobile framework's rich text media VoiceFilter (com.yy.mobile.richtext.media): makes voice clips in messages clickable.
package com.yy.mobile.richtext.media;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sets a clickable span over each voice clip; a click tells the listeners the clip's key. */
public class VoiceFilter extends MediaFilter {

    static final String START = "[dyimg][dysnd]";
    static final String END = "[/dysnd][/dyimg]";
    static final Pattern PATTERN = compilePattern(START, END);

    @Override
    public void parseSpannable(Context context, Spannable spannable, int size) {
        Matcher m = PATTERN.matcher(spannable);
        while (m.find()) {
            final String key = m.group(1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    notifyClick(key);
                }
            }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
