/*
 * Defines a string-keyed cache contract and the Entry record it stores: a time-to-live, an
 * absolute expiry instant, a code and version, and two string maps. Entry writes itself with
 * toBytes and restores itself with fromBytes, which pop the fields in the same order toBytes
 * pushed them.
 */
package com.garvato.core.config.cache;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;

import java.util.HashMap;
import java.util.Map;

public interface Cache {
    void put(String key, Entry entry);

    Entry get(String key);

    void remove(String key);

    void clear();

    void clearAll();

    class Entry {
        /**
         * Pushed first by toBytes and replaced by whatever fromBytes reads.
         */
        private int version = 51400;
        private long ttl;
        private long expiredTime;

        /**
         * Expiry is fixed from the clock at call time: ttl 60000 at clock 1000 gives expiredTime
         * 61000, and calling again restarts the window.
         */
        public void setTtl(long ttl) {
            this.ttl = ttl;
            this.expiredTime = this.ttl + System.currentTimeMillis();
        }

        /**
         * The comparison is strict, so at exactly expiredTime the entry still counts as live.
         */
        public boolean isExpired() {
            return expiredTime < System.currentTimeMillis();
        }

        public String bssCode;

        public long bssVersion;

        public Map<String, String> configs = new HashMap<>();

        public Map<String, String> extend = new HashMap<>();

        public byte[] toBytes() {
            PacketWriter writer = new PacketWriter();
            writer.pushInt(version);
            writer.pushLong(ttl);
            writer.pushLong(expiredTime);
            writer.pushString(bssCode);
            writer.pushLong(bssVersion);
            MapMarshaller.marshal(writer, configs);
            MapMarshaller.marshal(writer, extend);

            return writer.toBytes();
        }

        /**
         * Fills this instance in place and returns it. Its pops must stay in the same order as the
         * pushes in toBytes, or later fields read the wrong bytes.
         */
        public Entry fromBytes(byte[] bytes) {
            PacketReader reader = new PacketReader(bytes);
            version = reader.popInt();
            ttl = reader.popLong();
            expiredTime = reader.popLong();
            bssCode = reader.popString();
            bssVersion = reader.popLong();
            MapUnmarshaller.unmarshal(reader, configs);
            MapUnmarshaller.unmarshal(reader, extend);

            return this;
        }

        @Override
        public String toString() {
            return "Entry{" +
                    "version=" + version +
                    ", ttl=" + ttl +
                    ", expiredTime=" + expiredTime +
                    ", bssCode='" + bssCode + '\'' +
                    ", bssVersion=" + bssVersion +
                    ", configs=" + configs +
                    ", extend=" + extend +
                    '}';
        }
    }
}
