// Stand-in for the mobile framework's rich text ChannelTicketLinkFilter (com.yy.mobile.richtext): finds channel ticket links in plain text.
package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Channel ticket links ("[dychannellink]url[/dychannellink]") in message text. */
public final class ChannelTicketLinkFilter {

    private static final Pattern PATTERN = TagFilter.pattern("dychannellink");

    private ChannelTicketLinkFilter() {
    }

    public static boolean containsChannelTicketLink(String text) {
        return text != null && PATTERN.matcher(text).find();
    }

    public static String replaceChannelTicketLink(String text, String replacement) {
        return text == null ? null : PATTERN.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }
}
