/*
 * Decodes the one event the report module sends the client, a log text, tagged by module 3 and
 * event 2; parse lets super.parse(data) run first and then pops the string.
 */
package com.im.protocol.report;

import com.im.protobase.ProtoEvent;

/**
 * Events of the IM report module (module 3).
 * Each event sets its number in the module and reads its fields from the packet in the order
 * they are declared.
 */
public class ImReportEvent {

    /** Base of the report module's events. */
    public abstract static class ImEvtReportBase extends ProtoEvent {
        @Override
        public int modType() {
            return 3;
        }
    }

    public static class ImEvtReportWriteLog extends ImEvtReportBase {
        public String logText;

        public ImEvtReportWriteLog() {
            eventType = 2;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            logText = popString();
        }
    }
}
