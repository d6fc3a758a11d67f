/*
 * Decodes the events that the login module sends to the client: login results, auth updates,
 * online state, log-upload requests, metrics to report, server time and terminal info. Each event
 * class sets eventType in its constructor, and modType comes from the shared base, so the pair
 * identifies which class parses a packet. parse first calls super.parse(data) and then pops its
 * own fields in sequence. Because pops read in order, each class must pop exactly the order and
 * types the sender pushed. MetricsReportIterm is the one nested record; it is read through popList
 * as the element type of ImEvtReportMetrics.
 */
package com.im.protocol.login;

import com.im.protobase.Marshallable;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Events of the IM login module (module 0).
 * Each event sets its number in the module and reads its fields from the packet in the order
 * they are declared.
 */
public class ImLoginEvent {

    /** Base of the login module's events. */
    public abstract static class ImEvtLoginBase extends ProtoEvent {
        @Override
        public int modType() {
            return 0;
        }
    }

    /** One measured request, reported to the statistics server. */
    public static class MetricsReportIterm implements Marshallable {
        public String tag;
        public String uri;
        public int code;
        public long duration;
        public boolean success;
        public String qosKey;
        public boolean qosSuccess;

        /**
         * marshall and unmarshall must stay mirror images, with the same seven fields in the same
         * order and types, so an item written by one reads back intact through the other.
         */
        @Override
        public void marshall(ProtoPacket pack) {
            pack.pushString(tag);
            pack.pushString(uri);
            pack.pushInt(code);
            pack.pushLong(duration);
            pack.pushBool(success);
            pack.pushString(qosKey);
            pack.pushBool(qosSuccess);
        }

        @Override
        public void unmarshall(ProtoPacket pack) {
            // When items sit in a list, each one must consume exactly these seven values, or every
            // later item is misread.
            tag = pack.popString();
            uri = pack.popString();
            code = pack.popInt();
            duration = pack.popLong();
            success = pack.popBool();
            qosKey = pack.popString();
            qosSuccess = pack.popBool();
        }
    }

    public static class ImEvtLoginRes extends ImEvtLoginBase {
        public int result;

        /**
         * The eventType values in this module are all distinct (1, 3, 8, 9, 11, 12, 100, 102,
         * 103), so a new event needs an unused number.
         */
        public ImEvtLoginRes() {
            eventType = 1;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            result = popInt();
        }
    }

    public static class ImEvtUauthUpdate extends ImEvtLoginBase {
        public byte[] imid;
        public byte[] authKey;

        public ImEvtUauthUpdate() {
            eventType = 3;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            imid = popBytes();
            authKey = popBytes();
        }
    }

    public static class ImEvtOnlineStatChange extends ImEvtLoginBase {
        public byte onlineStat;

        public ImEvtOnlineStatChange() {
            eventType = 8;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            onlineStat = popByte();
        }
    }

    public static class ImEvtUploadLogReq extends ImEvtLoginBase {
        public int reqType;
        public byte[] reqData;

        public ImEvtUploadLogReq() {
            eventType = 9;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            reqType = popInt();
            reqData = popBytes();
        }
    }

    public static class ImEvtUploadLogReq2 extends ImEvtLoginBase {
        public int taskId;
        public int logType;
        /**
         * beginTime and endTime are plain 32-bit ints, like serverTime below, and no range is
         * checked on them.
         */
        public int beginTime;
        public int endTime;
        public String uploadUrl;
        public int fileSize;
        public int netType;
        public String extInfo;

        public ImEvtUploadLogReq2() {
            eventType = 11;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            taskId = popInt();
            logType = popInt();
            beginTime = popInt();
            endTime = popInt();
            uploadUrl = popString();
            fileSize = popInt();
            netType = popInt();
            extInfo = popString();
        }
    }

    public static class ImEvtReportMetrics extends ImEvtLoginBase {
        public ArrayList<MetricsReportIterm> metrics;

        public ImEvtReportMetrics() {
            eventType = 12;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            // The items are built as MetricsReportIterm, so this event and that record must change
            // together.
            metrics = popList(MetricsReportIterm.class);
        }
    }

    public static class ImEvtSyncServerTime extends ImEvtLoginBase {
        public int serverTime;

        public ImEvtSyncServerTime() {
            eventType = 100;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            serverTime = popInt();
        }
    }

    public static class ImEvtTerminalInfoChanged extends ImEvtLoginBase {
        public String terminalInfo;

        public ImEvtTerminalInfoChanged() {
            eventType = 102;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            terminalInfo = popString();
        }
    }

    /**
     * Same single string field as ImEvtTerminalInfoChanged; only the eventType tells the two
     * apart.
     */
    public static class ImEvtGetMyTerminalInfoRes extends ImEvtLoginBase {
        public String terminalInfo;

        public ImEvtGetMyTerminalInfoRes() {
            eventType = 103;
        }

        @Override
        public void parse(byte[] data) {
            super.parse(data);
            terminalInfo = popString();
        }
    }
}
