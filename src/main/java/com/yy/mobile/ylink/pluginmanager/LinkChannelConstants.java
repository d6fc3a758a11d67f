/*
 * Maps each linked-channel kind to the template id text the channel is asked to show.
 */
package com.yy.mobile.ylink.pluginmanager;

/**
 * The kinds of linked channel a plug-in can open, and the template id each kind asks the
 * channel to show.
 */
public final class LinkChannelConstants {

    public enum LinkChannelType {
        ENTERTAINMENT("entertainment"),
        MOBILE_LIVE("mobilelive");

        private final String templateId;

        LinkChannelType(String templateId) {
            this.templateId = templateId;
        }
    }

    private LinkChannelConstants() {
    }

    public static String getTemplataIdFromLChannelType(LinkChannelType type) {
        // A null type gives the empty id rather than throwing; otherwise the id fixed in the enum
        // constant, e.g. "mobilelive" for MOBILE_LIVE.
        return type == null ? "" : type.templateId;
    }
}
