// Stand-in for the mobile framework's rich text: TagFilter (com.yy.mobile.richtext), markup of the form [tag]body[/tag].
package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A filter for markup of the [dy...] tag form the media filters use: every "[tag]body[/tag]"
 * is drawn over with the filter's background, when it has one.
 */
abstract class TagFilter extends RichTextFilter {

    private final Pattern pattern;
    private final int backgroundResId;

    TagFilter(String tag, int backgroundResId) {
        this.pattern = pattern(tag);
        this.backgroundResId = backgroundResId;
    }

    static Pattern pattern(String tag) {
        return Pattern.compile(Pattern.quote("[" + tag + "]") + "(.*?)" + Pattern.quote("[/" + tag + "]"));
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int size) {
        if (context == null || backgroundResId == 0) {
            return;
        }
        Matcher m = pattern.matcher(spannable);
        while (m.find()) {
            Drawable d = context.getResources().getDrawable(backgroundResId);
            int h = size > 0 && size != Integer.MAX_VALUE ? size : d.getIntrinsicHeight();
            int w = d.getIntrinsicHeight() > 0 ? d.getIntrinsicWidth() * h / d.getIntrinsicHeight() : h;
            d.setBounds(0, 0, w, h);
            spannable.setSpan(new RichTextSpans.RichTextSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
