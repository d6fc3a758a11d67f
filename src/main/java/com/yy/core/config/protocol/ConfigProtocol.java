/*
 * Defines the messages for fetching mobile configuration over the yyprotocol packet format: a
 * request describing the device and its known bss version, a response carrying configuration
 * entries, deletions and extension data, and a broadcast announcing a bss version with an
 * interval. All three report max type 3314 and are told apart by min types 1, 2 and 3, and
 * registerProtocols hands the three classes to ProtosMapper in one call. Each message writes its
 * fields into a PacketWriter and appends the result to the outgoing packet as one byte block. Its
 * unmarshall reads that block back and parses it in the same field order, so any field change has
 * to be made in both methods and on the peer side together. BssMode holds the two string values
 * used for the bssMode fields.
 */
package com.yy.core.config.protocol;

import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.MapReader;
import com.yy.mobile.yyprotocol.core.MapWriter;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动配置协议
 *
 */
public class ConfigProtocol {

    /**
     * bss请求和推送参数名称
     */
    public static final class BssMode {

        /**
         * 全部配置项
         */
        public static final String ALL = "all";

        /**
         * 新分发配置项
         */
        public static final String NEWEST = "newest";
    }

    /**
     * Each min type pairs with MsgMaxType.MAX to form one message id; for example, max 3314 with
     * min 2 identifies MobConfigResponseMsg.
     */
    public static final class MsgMinType {

        /**
         * 移动配置请求
         */
        public static final Uint32 REQUEST = new Uint32(1);

        /**
         * 移动配置响应
         */
        public static final Uint32 RESPONSE = new Uint32(2);

        /**
         * 移动配置推送
         */
        public static final Uint32 BROADCAST = new Uint32(3);
    }

    /**
     * Shared by every message in this class, so the min type alone separates them.
     */
    public static final class MsgMaxType {

        /**
         * 协议指令
         */
        public static final Uint32 MAX = new Uint32(3314);
    }

    /**
     * 注册协议
     */
    public static void registerProtocols() {
        ProtosMapper.getInstance(PeiwanServers.DEFAULT_APP);
        // Registers exactly these three classes; a message class added to this file is not
        // registered unless it is listed here too.
        ProtosMapper.registerProtocols(
                MobConfigRequestMsg.class,
                MobConfigResponseMsg.class,
                MobConfigBroadcastMsg.class);
    }

    /**
     * 移动配置请求
     */
    public static class MobConfigRequestMsg implements IEntProtocol {

        /**
         * bss码
         */
        public String bssCode;

        /**
         * bss版本号
         */
        public Int64  bssVersion;

        /**
         * bss模式：all-全量配置，newest-增量配置
         */
        public String bssMode;

        /**
         * 版本号
         */
        public String version;

        /**
         * 客户端信息
         */
        public String client;

        /**
         * 操作系统版本
         */
        public String osVersion;

        /**
         * 市场
         */
        public String market;

        /**
         * 网络
         */
        public String net;

        /**
         * ISP运营商
         */
        public String isp;

        /**
         * 机型
         */
        public String model;

        /**
         * 扩展信息
         */
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.REQUEST;
        }

        @Override
        public void marshall(Packet out) {
            // Fields are collected in a separate writer and appended to out as a single byte block
            // at the end, which is the block unmarshall reads back with readBytes.
            PacketWriter pw = new PacketWriter();
            // Wire order is bssCode, bssVersion, bssMode, then the seven device strings from
            // version through model, then extendInfo; unmarshall reads the same sequence.
            pw.writeString(bssCode);
            pw.writeInt64(bssVersion);
            pw.writeString(bssMode);
            pw.writeString(version);
            pw.writeString(client);
            pw.writeString(osVersion);
            pw.writeString(market);
            pw.writeString(net);
            pw.writeString(isp);
            pw.writeString(model);
            MapWriter.writeMap(pw, extendInfo);
            out.writeBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(Packet in) {
            // Parses fields one after another from the block, so a missing or reordered field on
            // the sending side shifts every field read after it.
            PacketReader pr = new PacketReader(in.readBytes());
            bssCode = pr.readString();
            bssVersion = pr.readInt64();
            bssMode = pr.readString();
            version = pr.readString();
            client = pr.readString();
            osVersion = pr.readString();
            market = pr.readString();
            net = pr.readString();
            isp = pr.readString();
            model = pr.readString();
            // Fills the existing extendInfo map instead of assigning a new one; the field
            // initializer keeps it non-null.
            MapReader.readMap(pr, extendInfo);
        }

        @Override
        public String toString() {
            return "MobConfigRequestMsg{" + "bssCode='" + bssCode + '\'' + ", bssVersion=" + bssVersion + ", bssMode='"
                           + bssMode + '\'' + ", version='" + version + '\'' + ", client='" + client + '\'' + ", osVersion='"
                           + osVersion + '\'' + ", market='" + market + '\'' + ", net='" + net + '\'' + ", isp='" + isp + '\''
                           + ", model='" + model + '\'' + ", extendInfo=" + extendInfo + '}';
        }
    }

    /**
     * 移动配置响应
     */
    public static class MobConfigResponseMsg implements IEntProtocol {

        /**
         * 请求结果
         */
        public Uint32            result;

        /**
         * bss码
         */
        public String            bssCode;

        /**
         * bss版本号
         */
        public Int64             bssVersion;

        /**
         * bss模式：all-全量配置，newest-增量配置
         */
        public String            bssMode;

        /**
         * 配置项：key-键，value-值
         */
        public Map<String,String> configs = new HashMap<>();

        /**
         * 删除项：key-键，value-值
         */
        public Map<String,String> deletes = new HashMap<>();

        /**
         * 扩展信息
         */
        public Map<String,String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.RESPONSE;
        }

        @Override
        public void marshall(Packet out) {
            // Same block scheme as the request: write into a PacketWriter, then append its bytes
            // to out once.
            PacketWriter pw = new PacketWriter();
            // Wire order is result as Uint32, bssCode, bssVersion, bssMode, then configs, deletes
            // and extendInfo as three consecutive maps.
            pw.writeUint32(result);
            pw.writeString(bssCode);
            pw.writeInt64(bssVersion);
            pw.writeString(bssMode);
            MapWriter.writeMap(pw, configs);
            MapWriter.writeMap(pw, deletes);
            MapWriter.writeMap(pw, extendInfo);
            out.writeBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(Packet in) {
            PacketReader pr = new PacketReader(in.readBytes());
            result = pr.readUint32();
            bssCode = pr.readString();
            bssVersion = pr.readInt64();
            bssMode = pr.readString();
            // The three maps are read in the order configs, deletes, extendInfo and filled in
            // place, so references to these map objects taken before unmarshall see the parsed
            // entries.
            MapReader.readMap(pr,configs);
            MapReader.readMap(pr,deletes);
            MapReader.readMap(pr,extendInfo);
        }

        @Override
        public String toString() {
            return "MobConfigResponseMsg{" + "result=" + result + ", bssCode='" + bssCode + '\'' + ", bssVersion=" + bssVersion
                           + ", bssMode='" + bssMode + '\'' + ", configs=" + configs + ", deletes=" + deletes + ", extendInfo=" + extendInfo
                           + '}';
        }
    }

    /**
     * 移动配置推送
     */
    public static class MobConfigBroadcastMsg implements IEntProtocol {

        /**
         * bss码
         */
        public String bssCode;

        /**
         * bss版本号
         */
        public Int64  bssVersion;

        /**
         * 推送间隔
         */
        public Uint32 interval;

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MAX;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.BROADCAST;
        }

        @Override
        public void marshall(Packet out) {
            PacketWriter pw = new PacketWriter();
            // A broadcast carries only bssCode, bssVersion and interval, with no configuration
            // entries; unmarshall reads the same three fields in this order.
            pw.writeString(bssCode);
            pw.writeInt64(bssVersion);
            pw.writeUint32(interval);
            out.writeBytes(pw.toBytes());
        }

        @Override
        public void unmarshall(Packet in) {
            PacketReader pr = new PacketReader(in.readBytes());
            bssCode = pr.readString();
            bssVersion = pr.readInt64();
            interval = pr.readUint32();
        }

        @Override
        public String toString() {
            return "MobConfigBroadcastMsg{" + "bssCode='" + bssCode + '\'' + ", bssVersion=" + bssVersion + ", interval="
                           + interval + '}';
        }
    }
}
