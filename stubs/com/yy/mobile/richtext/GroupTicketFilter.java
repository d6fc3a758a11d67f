// Stand-in for the mobile framework's rich text GroupTicketFilter (com.yy.mobile.richtext): draws a group ticket.
package com.yy.mobile.richtext;

/** Draws a group ticket ("[dygroup]id[/dygroup]") over the given background. */
public class GroupTicketFilter extends TagFilter {

    public static final String TAG = "dygroup";

    public GroupTicketFilter(int backgroundResId) {
        super(TAG, backgroundResId);
    }
}
