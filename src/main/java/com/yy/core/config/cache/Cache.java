/*
 * Stores cached configuration entries by string key, with put, get, remove, clear and flush left
 * to implementations. Entry holds one cached result: a lifetime and the absolute time it ends, a
 * bss code and version, and two string maps. Entry turns itself into bytes with toBytes and is
 * rebuilt with fromBytes, and both must keep the same field order.
 */
package com.yy.core.config.cache;

import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.util.HashMap;
import java.util.Map;

/**
 *  配置缓存
 */
public interface Cache {

    void put(String key, Entry entry);

    Entry get(String key);

    void remove(String key);

    void clear();

    void flush();

    class Entry {

        /**
         * toBytes writes this value first and fromBytes replaces it with the value read, so a
         * rebuilt entry reports the writer's value rather than this default.
         */
        private int version = 51400;

        public Entry() {

        }

        /** 缓存时长 */
        private long ttl;
        /** 计算过期时间 */
        private long expiredTime;

        public String bssCode;
        public long bssVersion;

        public Map<String, String> configs = new HashMap<String, String>();

        public Map<String, String> extend = new HashMap<String, String>();

        /**
         * The expiry is absolute and starts from the moment of the call. For example, a ttl of
         * 1000 set at time T gives expiredTime T+1000, and calling it again restarts the count
         * from the new time.
         */
        public void setTtl(long ttl) {
            this.ttl = ttl;
            this.expiredTime = this.ttl + System.currentTimeMillis();
        }

        /**
         * The comparison is strict, so an entry whose expiry equals the current time is not yet
         * expired. An entry never given a ttl keeps expiredTime 0 and reads as expired.
         */
        public boolean isExpired() {
            return this.expiredTime < System.currentTimeMillis();
        }

        public byte[] toBytes() {
            Pack dataOutput = new Pack();
            dataOutput.pushInt(version);
            dataOutput.pushLong(ttl);
            dataOutput.pushLong(expiredTime);
            dataOutput.pushString(bssCode);
            dataOutput.pushLong(bssVersion);
            MarshalContainer.marshalMap(dataOutput, configs);
            MarshalContainer.marshalMap(dataOutput, extend);
            return dataOutput.toBytes();
        }

        /**
         * Fills this instance in place and returns it. The maps are read into the existing configs
         * and extend maps, so call it on a fresh Entry. The stored expiredTime is restored
         * unchanged, so expiry still counts from when the entry was written.
         */
        public Entry fromBytes(byte[] bs) {
            Unpack dataInput = new Unpack(bs);
            this.version = dataInput.popInt();
            this.ttl = dataInput.popLong();
            this.expiredTime = dataInput.popLong();
            this.bssCode = dataInput.popString();
            this.bssVersion = dataInput.popLong();
            UnmarshalContainer.unmarshalMap(dataInput, this.configs);
            UnmarshalContainer.unmarshalMap(dataInput, this.extend);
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
