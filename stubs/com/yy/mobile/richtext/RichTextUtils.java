// Stand-in for the mobile framework's rich text RichTextUtils (com.yy.mobile.richtext): cuts rich text.
package com.yy.mobile.richtext;

/** Cuts text to a length without splitting an emoticon code. */
public final class RichTextUtils {

    private RichTextUtils() {
    }

    public static String truncate(String text, int max) {
        return EmoticonData.truncate(text, max);
    }
}
