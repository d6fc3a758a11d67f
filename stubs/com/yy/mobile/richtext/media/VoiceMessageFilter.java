// Stand-in for the mobile framework's rich text media VoiceMessageFilter (com.yy.mobile.richtext.media).
package com.yy.mobile.richtext.media;

/** Recognises messages carrying a voice clip ("[dyimg][dysnd]key[/dysnd][/dyimg]"). */
public final class VoiceMessageFilter {

    private VoiceMessageFilter() {
    }

    public static boolean isVoiceMessage(String text) {
        return text != null && VoiceFilter.PATTERN.matcher(text).find();
    }
}
