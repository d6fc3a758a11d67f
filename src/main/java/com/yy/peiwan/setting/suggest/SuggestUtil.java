/*
 * Builds a feedback payload with the contact placed in a bracketed prefix.
 */
package com.yy.peiwan.setting.suggest;

public class SuggestUtil {
    public static String buildContent(String mainContent, String contact) {
        // e.g. contact "abc" and text "hi" give "[contact:abc] hi"; a null contact prints as
        // "null".
        return String.format("[contact:%s] %s", contact, mainContent);
    }
}
