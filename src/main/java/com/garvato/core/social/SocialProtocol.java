/*
 * Every message shares the max type socialMaxCode and is told apart by min type: odd for requests,
 * even for their answers (1/2 people list, 3/4 activation query, 5/6 activation submit, 7/8
 * location delete). SocialMessage supplies the type pair and extendInfo. SimpleReq writes a body
 * of extendInfo alone, and ResultRsp reads a uint32 result before it. The list request and answer
 * write and read their own longer bodies, and registerProtocols maps all eight classes under the
 * app service's ProtosMapperV2.
 */
package com.garvato.core.social;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.MobileServers;
import com.garvato.core.ent.v2.ProtosMapperV2;
import com.garvato.core.social.data.PeopleItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The social (nearby people) service's ent protocol: the people list around a place, the user's
 * activation for it, and deleting the user's uploaded location.
 */
public class SocialProtocol {

    public static final class MsgMaxType {
        public static final Uint32 socialMaxCode = new Uint32(9011);
    }

    public static void registerProtocols() {
        ProtosMapperV2.getInstance(MobileServers.SERVICE_APP).registerProtocols(
                UserListReq.class, UserListRsp.class,
                ActivateQueryReq.class, ActivateQueryRsp.class,
                ActivateSubmitReq.class, ActivateSubmitRsp.class,
                LbsDeleteReq.class, LbsDeleteRsp.class);
    }

    /** A request or answer with a min type and an extendInfo map. */
    abstract static class SocialMessage implements IEntProtocol {
        /**
         * Public and mutable, so callers can add extra keys before marshall or read the server's
         * keys after unmarshall; it always comes last in a body.
         */
        public Map<String, String> extendInfo = new HashMap<>();
        private final Uint32 minType;

        SocialMessage(Uint32 minType) {
            this.minType = minType;
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.socialMaxCode;
        }

        @Override
        public Uint32 getMinType() {
            return minType;
        }

        @Override
        public String toString() {
            // Shows only the class name and extendInfo, not the typed fields.
            return getClass().getSimpleName() + "{extendInfo=" + extendInfo + '}';
        }
    }

    /** A request of its min type and extendInfo only. */
    abstract static class SimpleReq extends SocialMessage {
        SimpleReq(Uint32 minType) {
            super(minType);
        }

        @Override
        public void marshall(ProtoBuffer outBuffer) {
            PacketWriter writer = new PacketWriter();
            // The body is the map alone, so a request with nothing added sends just an empty map.
            MapMarshaller.marshallStringMap(writer, extendInfo);
            outBuffer.setBytes(writer.toByteArray());
        }
    }

    /** An answer of a result code and extendInfo. */
    abstract static class ResultRsp extends SocialMessage {
        public Uint32 result = new Uint32(0);

        ResultRsp(Uint32 minType) {
            super(minType);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            // Reads result first and then extendInfo; this order must match the answer's layout,
            // or the map read starts in the middle of a value.
            PacketReader reader = new PacketReader(inBuffer.getBytes());
            result = reader.popUint32();
            MapUnmarshaller.unmarshallStringMap(reader, extendInfo);
        }
    }

    /** A page of the people around the given place. */
    public static class UserListReq extends SocialMessage {
        public static final Uint32 userListReqMinType = new Uint32(1);

        /**
         * Defaults to 1 when the caller sets no page.
         */
        public Uint32 pageIndex = new Uint32(1);
        /**
         * Strings default to empty, so every field has a value to write even when the caller sets
         * only some of them.
         */
        public String keyword = "";
        public Uint32 gender = new Uint32(0);
        public Uint32 searchType = new Uint32(0);
        public String area = "";
        public String latitude = "";
        public String longitude = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String address = "";

        public UserListReq() {
            super(userListReqMinType);
        }

        @Override
        public void marshall(ProtoBuffer outBuffer) {
            PacketWriter writer = new PacketWriter();
            // Writes the fields in declaration order with the map last; nothing tags the values,
            // so adding or reordering fields must be mirrored by the reader.
            writer.pushUint32(pageIndex);
            writer.pushString(keyword);
            writer.pushUint32(gender);
            writer.pushUint32(searchType);
            writer.pushString(area);
            writer.pushString(latitude);
            writer.pushString(longitude);
            writer.pushString(province);
            writer.pushString(city);
            writer.pushString(district);
            writer.pushString(address);
            MapMarshaller.marshallStringMap(writer, extendInfo);
            outBuffer.setBytes(writer.toByteArray());
        }
    }

    /** The page of people: the session it belongs to, its items and how many pages there are. */
    public static class UserListRsp extends SocialMessage {
        public static final Uint32 userListRspMinType = new Uint32(2);

        public Uint32 resultCode = new Uint32(0);
        public String sessionToken = "";
        public String sessionKey = "";
        public Uint32 pageCount = new Uint32(0);
        public List<PeopleItemInfo> peopleItems = new ArrayList<>();

        public UserListRsp() {
            super(userListRspMinType);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            // This answer does not extend ResultRsp because other values sit between its code and
            // the map: code, session token and key, page count, the people list, then extendInfo.
            PacketReader reader = new PacketReader(inBuffer.getBytes());
            resultCode = reader.popUint32();
            sessionToken = reader.popString();
            sessionKey = reader.popString();
            pageCount = reader.popUint32();
            // Reads the items into this object's own peopleItems list.
            MapUnmarshaller.unmarshallList(reader, peopleItems, PeopleItemInfo.class);
            MapUnmarshaller.unmarshallStringMap(reader, extendInfo);
        }
    }

    /**
     * Sends only extendInfo; ActivateQueryRsp carries its answer.
     */
    public static class ActivateQueryReq extends SimpleReq {
        public static final Uint32 activateQueryReqMinType = new Uint32(3);

        public ActivateQueryReq() {
            super(activateQueryReqMinType);
        }
    }

    /** Whether the user is activated for the nearby list (status). */
    public static class ActivateQueryRsp extends SocialMessage {
        public static final Uint32 activateQueryRspMinType = new Uint32(4);

        public Uint32 status = new Uint32(0);

        public ActivateQueryRsp() {
            super(activateQueryRspMinType);
        }

        @Override
        public void unmarshall(ProtoBuffer inBuffer) {
            PacketReader reader = new PacketReader(inBuffer.getBytes());
            // Same layout as ResultRsp, with the first value kept as status instead of result.
            status = reader.popUint32();
            MapUnmarshaller.unmarshallStringMap(reader, extendInfo);
        }
    }

    public static class ActivateSubmitReq extends SimpleReq {
        public static final Uint32 activateSubmitReqMinType = new Uint32(5);

        public ActivateSubmitReq() {
            super(activateSubmitReqMinType);
        }
    }

    /**
     * Reads only a result code and extendInfo.
     */
    public static class ActivateSubmitRsp extends ResultRsp {
        public static final Uint32 activateSubmitRspMinType = new Uint32(6);

        public ActivateSubmitRsp() {
            super(activateSubmitRspMinType);
        }
    }

    /** Deletes the location the user uploaded. */
    public static class LbsDeleteReq extends SimpleReq {
        public static final Uint32 lbsDeleteReqMinType = new Uint32(7);

        public LbsDeleteReq() {
            super(lbsDeleteReqMinType);
        }
    }

    /**
     * Carries the result code of the location delete.
     */
    public static class LbsDeleteRsp extends ResultRsp {
        public static final Uint32 lbsDeleteRspMinType = new Uint32(8);

        public LbsDeleteRsp() {
            super(lbsDeleteRspMinType);
        }
    }
}
