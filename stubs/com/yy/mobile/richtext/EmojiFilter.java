// Stand-in for the mobile framework's rich text EmojiFilter (com.yy.mobile.richtext): finds emoji characters.
package com.yy.mobile.richtext;

/** Emoji: characters outside the basic plane, or in the symbol and dingbat blocks. */
public final class EmojiFilter {

    private EmojiFilter() {
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
