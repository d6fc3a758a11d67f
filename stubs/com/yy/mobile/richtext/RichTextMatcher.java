// Stand-in for the mobile framework's rich text RichTextMatcher (com.yy.mobile.richtext): tells markup messages from plain ones.
package com.yy.mobile.richtext;

/** True for texts that hold rich text markup. */
public final class RichTextMatcher {

    private RichTextMatcher() {
    }

    public static boolean matches(String text) {
        return RichTextChecker.isRichText(text);
    }
}
