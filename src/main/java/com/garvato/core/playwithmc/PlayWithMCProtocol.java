/*
 * Defines the five messages of one server service and how each is turned into or out of bytes. All
 * share the max type SERVICE_ID and differ by their TYPE_ID min type. Requests (1001, 1005, 1009)
 * only marshall and responses (1002, 1006) only unmarshall, leaving the other method empty.
 * registerProtos hands all five classes to ProtosMapper, PlayWithMCCoreImpl calls it from its
 * constructor, and unregisterProtos removes the same five.
 */
package com.garvato.core.playwithmc;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class PlayWithMCProtocol {
    /**
     * Max type carried by every message here; PlayWithMCCoreImpl.onReceive compares against it
     * before checking any min type.
     */
    public static final Uint32 SERVICE_ID = new Uint32(7118);

    public static void registerProtos() {
        // Keep this list identical to the one in unregisterProtos so that unregistering removes
        // exactly what was registered.
        ProtosMapper.register(TeamUpReq.class, TeamUpResp.class, UserTeamUpReq.class, UserTeamUpResp.class, UserIntoChannelReq.class);
    }

    public static void unregisterProtos() {
        ProtosMapper.unregister(TeamUpReq.class, TeamUpResp.class, UserTeamUpReq.class, UserTeamUpResp.class, UserIntoChannelReq.class);
    }

    /**
     * Request with no fixed fields: its body is only the extras map, so when extras is null
     * nothing is written before setData.
     */
    public static class TeamUpReq implements IEntProtocol {
        public static final Uint32 TYPE_ID = new Uint32(1001);
        public Map<String, String> extras = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return PlayWithMCProtocol.SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return TYPE_ID;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            PacketWriter marshaller = new PacketWriter();
            if (this.extras != null) {
                MapMarshaller.marshal(marshaller, this.extras);
            }
            protoBuffer.setData(marshaller.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer mar) {
        }

        public String toString() {
            // Always prints {} and leaves the extras map out of logs.
            return "{}";
        }
    }

    /**
     * Response decoded from the service with min type 1002; its marshall writes nothing.
     */
    public static class TeamUpResp implements IEntProtocol {
        public static final Uint32 TYPE_ID = new Uint32(1002);
        public Uint32 endTime;
        public Map<String, String> extras = new HashMap<>();
        public Uint32 result;
        public Uint32 startTime;
        public Uint32 state;

        @Override
        public Uint32 getMaxType() {
            return PlayWithMCProtocol.SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return TYPE_ID;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Reading order defines the wire layout: four uint32 values (result, state, startTime,
            // endTime), then the trailing map handed to MapUnmarshaller along with extras.
            // Swapping two reads silently puts values into the wrong fields.
            PacketReader unmarshaller = new PacketReader(protoBuffer.getData());
            this.result = unmarshaller.readUint32();
            this.state = unmarshaller.readUint32();
            this.startTime = unmarshaller.readUint32();
            this.endTime = unmarshaller.readUint32();
            MapUnmarshaller.unmarshal(unmarshaller, this.extras);
        }

        /**
         * extras is not printed.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("{ result: ").append(this.result);
            sb.append(" state: ").append(this.state);
            sb.append(" startTime: ").append(this.startTime);
            sb.append(" endTime: ").append(this.endTime);
            sb.append(" ｝");
            return sb.toString();
        }
    }

    /**
     * Request carrying the user's team-up profile; PlayWithMCCoreImpl persists its loginType and
     * rank per user and sends it through sendUserTeamUpReq.
     */
    public static class UserTeamUpReq implements IEntProtocol {
        public static final Uint32 TYPE_ID = new Uint32(1005);
        public String avatar;
        public Map<String, String> extras = new HashMap<>();
        public Uint32 loginType;
        public String nick;
        public Uint32 rank;

        @Override
        public Uint32 getMaxType() {
            return PlayWithMCProtocol.SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return TYPE_ID;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            // Layout written: loginType and rank as uint32, nick and avatar as strings, and the
            // extras map last only if extras is non-null. toString below leaves extras out.
            PacketWriter marshaller = new PacketWriter();
            marshaller.writeUint32(this.loginType);
            marshaller.writeUint32(this.rank);
            marshaller.writeString(this.nick);
            marshaller.writeString(this.avatar);
            if (this.extras != null) {
                MapMarshaller.marshal(marshaller, this.extras);
            }
            protoBuffer.setData(marshaller.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer mar) {
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("{ loginType: ").append(this.loginType);
            sb.append(" rank: ").append(this.rank);
            sb.append(" nick: ").append(this.nick);
            sb.append(" avatar: ").append(this.avatar);
            sb.append(" }");
            return sb.toString();
        }
    }

    /**
     * Response decoded from the service with min type 1006, carrying a result, a state, and a
     * user's ids, name and avatar; its marshall writes nothing.
     */
    public static class UserTeamUpResp implements IEntProtocol {
        public static final Uint32 TYPE_ID = new Uint32(1006);
        public String avatar;
        public String extra;
        public Map<String, String> extras = new HashMap<>();
        public Uint32 result;
        public Uint32 reserved1;
        public Uint32 reserved2;
        public Uint32 sid;
        public Uint32 ssid;
        public Uint32 state;
        public Uint32 uid;
        public String uname;

        @Override
        public Uint32 getMaxType() {
            return PlayWithMCProtocol.SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return TYPE_ID;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
            // Wire order: result, state, uid, sid and ssid as uint32; uname and avatar as strings;
            // reserved1 and reserved2 as uint32; extra as a string; then the map handed to
            // MapUnmarshaller with extras. Each field must be read in this exact sequence for the
            // later ones to line up.
            PacketReader unmarshaller = new PacketReader(protoBuffer.getData());
            this.result = unmarshaller.readUint32();
            this.state = unmarshaller.readUint32();
            this.uid = unmarshaller.readUint32();
            this.sid = unmarshaller.readUint32();
            this.ssid = unmarshaller.readUint32();
            this.uname = unmarshaller.readString();
            this.avatar = unmarshaller.readString();
            this.reserved1 = unmarshaller.readUint32();
            this.reserved2 = unmarshaller.readUint32();
            this.extra = unmarshaller.readString();
            MapUnmarshaller.unmarshal(unmarshaller, this.extras);
        }

        /**
         * In log text, uid appears under the label aid and uname under nick; reserved1, reserved2,
         * extra and extras are left out.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("{ result: ").append(this.result);
            sb.append(" state: ").append(this.state);
            sb.append(" aid: ").append(this.uid);
            sb.append(" nick: ").append(this.uname);
            sb.append(" sid: ").append(this.sid);
            sb.append(" ssid: ").append(this.ssid);
            sb.append(" avatar: ").append(this.avatar);
            sb.append(" }");
            return sb.toString();
        }
    }

    /**
     * Request with min type 1009 naming one user by userAid; it is sent through
     * PlayWithMCCoreImpl.sendUserIntoChannelReq.
     */
    public static class UserIntoChannelReq implements IEntProtocol {
        public static final Uint32 TYPE_ID = new Uint32(1009);
        public Map<String, String> extras = new HashMap<>();
        public Uint32 userAid;

        @Override
        public Uint32 getMaxType() {
            return PlayWithMCProtocol.SERVICE_ID;
        }

        @Override
        public Uint32 getMinType() {
            return TYPE_ID;
        }

        @Override
        public void marshall(ProtoBuffer protoBuffer) {
            // Body is userAid as a uint32, followed by the extras map when it is non-null.
            PacketWriter marshaller = new PacketWriter();
            marshaller.writeUint32(this.userAid);
            if (this.extras != null) {
                MapMarshaller.marshal(marshaller, this.extras);
            }
            protoBuffer.setData(marshaller.toByteArray());
        }

        @Override
        public void unmarshall(ProtoBuffer protoBuffer) {
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("aid: ").append(this.userAid);
            return sb.toString();
        }
    }
}
