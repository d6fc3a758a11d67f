// Stand-in for the mobile framework's rich text RichTextChecker (com.yy.mobile.richtext): tells markup messages from plain ones.
package com.yy.mobile.richtext;

import java.util.regex.Pattern;

/** A text is rich when it holds [dy...] media markup or an emoticon code. */
public final class RichTextChecker {

    static final Pattern MEDIA = Pattern.compile("\\[(dy\\w+)\\].*?\\[/\\1\\]");

    private RichTextChecker() {
    }

    public static boolean isRichText(String text) {
        return text != null && (MEDIA.matcher(text).find() || EmoticonFilter.containsEmoticon(text));
    }
}
