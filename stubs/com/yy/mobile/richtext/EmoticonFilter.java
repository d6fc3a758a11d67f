// Stand-in for the mobile framework's rich text EmoticonFilter (com.yy.mobile.richtext): finds emoticon codes.
package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticon codes, "/{" followed by two letters or digits (for example "/{wx"). Without an
 * emoticon image set in this build, codes are left as text when parsing.
 */
public class EmoticonFilter extends RichTextFilter {

    static final Pattern PATTERN = Pattern.compile("/\\{[0-9a-zA-Z]{2}");

    public static boolean containsEmoticon(CharSequence text) {
        return text != null && PATTERN.matcher(text).find();
    }

    public static String replaceEmoticons(String text, String replacement) {
        return text == null ? null : PATTERN.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int size) {
        // No emoticon images ship with this build: the codes stay as they are.
    }
}
