// Stand-in for the mobile framework's rich text media MediaMessageFilter (com.yy.mobile.richtext.media).
package com.yy.mobile.richtext.media;

import java.util.regex.Pattern;

/** Recognises messages carrying an image ("[dyimg]...[/dyimg]"). */
public final class MediaMessageFilter {

    static final String START = "[dyimg]";
    static final String END = "[/dyimg]";
    private static final Pattern PATTERN = Pattern.compile(Pattern.quote(START) + ".*?" + Pattern.quote(END));

    private MediaMessageFilter() {
    }

    public static boolean isMediaMessage(String text) {
        return text != null && PATTERN.matcher(text).find();
    }
}
