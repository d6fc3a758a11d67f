// Stand-in for the mobile framework's rich text ChannelTicketFilter (com.yy.mobile.richtext): finds channel tickets in plain text.
package com.yy.mobile.richtext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Channel tickets ("[dychannel]id[/dychannel]") in message text. */
public final class ChannelTicketFilter {

    private static final Pattern PATTERN = TagFilter.pattern(ChannelAirTicketFilter.TAG);

    private ChannelTicketFilter() {
    }

    public static boolean containsChannelTicket(String text) {
        return text != null && PATTERN.matcher(text).find();
    }

    public static String replaceChannelTicket(String text, String replacement) {
        return text == null ? null : PATTERN.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
    }
}
