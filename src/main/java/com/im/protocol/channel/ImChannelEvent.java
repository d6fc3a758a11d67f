/*
 * Turns packets of module 100 into typed event objects. ImEvtChannelBase fixes the module number,
 * and each subclass sets its own event number in its constructor. Each parse hands the bytes to
 * the base parse first and then pops its own fields into public fields.
 */
package com.im.protocol.channel;

import com.im.protobase.ProtoEvent;

import java.util.List;

/**
 * Events of the IM channel module (module 100), and the base that reads them.
 * Each event sets its number in the module and reads its fields from the packet in the order
 * they are declared.
 */
public class ImChannelEvent {

    /** Base of the channel module's events. */
    public abstract static class ImEvtChannelBase extends ProtoEvent {
        @Override
        public int modType() {
            return 100;
        }
    }

    public static class ImEvtChatText extends ImEvtChannelBase {
        public int senderUid;
        public String text;

        public ImEvtChatText() {
            eventType = 0;
        }

        @Override
        public void parse(byte[] data) {
            // The base parse runs before any pop, and the pops follow wire order, so reading text
            // before senderUid would misread both fields.
            super.parse(data);
            senderUid = popInt();
            text = popString();
        }
    }

    public static class ImEvtOfflineMsg extends ImEvtChannelBase {
        public int senderUid;
        public List<String> msgList;

        public ImEvtOfflineMsg() {
            eventType = 1;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            senderUid = popInt();
            msgList = popList(String.class);
        }
    }
}
