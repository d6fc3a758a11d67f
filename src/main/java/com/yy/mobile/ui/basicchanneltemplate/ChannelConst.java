/*
 * Holds the template framework's shared constants; Log.format puts one fixed prefix before every
 * message.
 */
package com.yy.mobile.ui.basicchanneltemplate;

/**
 * Constants of the channel template framework.
 */
public final class ChannelConst {

    private ChannelConst() {
    }

    /** The framework's log lines: each carries one prefix, so they can be picked out of the log. */
    public static final class Log {

        public static final String PREFIX = "[ChannelTemplate] ";

        private Log() {
        }

        public static String format(String message) {
            // format("start") gives "[ChannelTemplate] start", and a null message gives the prefix
            // followed by "null".
            return PREFIX + message;
        }
    }
}
