// Stand-in for the mobile framework's rich text ChannelAirTicketFilter (com.yy.mobile.richtext): draws a channel ticket.
package com.yy.mobile.richtext;

/** Draws a channel ticket ("[dychannel]id[/dychannel]") over the given background. */
public class ChannelAirTicketFilter extends TagFilter {

    public static final String TAG = "dychannel";

    public ChannelAirTicketFilter(int backgroundResId) {
        super(TAG, backgroundResId);
    }
}
