// Stands in for the protocol library's Marshallable: a message or a field of one that packs and unpacks itself.
package com.yy.mobile.yyprotocol.core;

/**
 * A field of a message writes its packing as marshall(PacketWriter) or marshall(Pack) and its
 * unpacking as unmarshall(PacketReader) or unmarshall(Unpack); the other forms reach it.
 * <p>
 * A message writes its body under one of the forms below (marshal, marshall, writeTo, encode over
 * one of the body types). marshall(ProtoBuffer) and unmarshall(ProtoBuffer), what the cores that
 * send and receive messages call, run each form in turn: the forms a class does not write add and
 * read nothing.
 */
public interface Marshallable {

    default void marshall(PacketWriter out) {
    }

    default void unmarshall(PacketReader in) {
    }

    default void marshall(Pack out) {
        marshall((PacketWriter) out);
    }

    default void unmarshall(Unpack in) {
        unmarshall((PacketReader) in);
    }

    default void marshall(ProtoBuffer out) {
        Pack pack = new Pack();
        marshall(pack);
        out.append(pack.toBytes());
        ProtoBuffer buffer = new ProtoBuffer();
        marshal(buffer);
        writeTo(buffer);
        encode(buffer);
        out.append(buffer.getBytes());
        ProtoPacket protoPacket = new ProtoPacket();
        marshall(protoPacket);
        marshal(protoPacket);
        out.append(protoPacket.getBytes());
        Packet packet = new Packet();
        marshall(packet);
        out.append(packet.getBytes());
        ByteString byteString = new ByteString();
        marshall(byteString);
        marshal(byteString);
        out.append(byteString.getBytes());
        ProtocolPacket protocolPacket = new ProtocolPacket();
        marshall(protocolPacket);
        out.append(protocolPacket.getBytes());
        Payload payload = new Payload();
        writeTo(payload);
        encode(payload);
        out.append(payload.getBytes());
    }

    default void unmarshall(ProtoBuffer in) {
        byte[] bytes = in.getBytes();
        unmarshall(new Pack(bytes));
        unmarshall(new Unpack(bytes));
        unmarshal(new ProtoBuffer(bytes));
        readFrom(new ProtoBuffer(bytes));
        decode(new ProtoBuffer(bytes));
        unmarshall(new ProtoPacket(bytes));
        unmarshal(new ProtoPacket(bytes));
        unmarshall(new Packet(bytes));
        unmarshall(new ByteString(bytes));
        unmarshal(new ByteString(bytes));
        unmarshall(new ProtocolPacket(bytes));
        readFrom(new Payload(bytes));
        decode(new Payload(bytes));
    }

    default void marshall(PacketBuffer out) {
        marshall((ProtoBuffer) out);
    }

    default void unmarshall(PacketBuffer in) {
        unmarshall((ProtoBuffer) in);
    }

    default void unmarshall(Pack in) {
    }

    default void marshal(ProtoBuffer out) {
    }

    default void unmarshal(ProtoBuffer in) {
    }

    default void writeTo(ProtoBuffer out) {
    }

    default void readFrom(ProtoBuffer in) {
    }

    default void encode(ProtoBuffer out) {
    }

    default void decode(ProtoBuffer in) {
    }

    default void marshall(ProtoPacket out) {
    }

    default void unmarshall(ProtoPacket in) {
    }

    default void marshal(ProtoPacket out) {
    }

    default void unmarshal(ProtoPacket in) {
    }

    default void marshall(Packet out) {
    }

    default void unmarshall(Packet in) {
    }

    default void marshall(ByteString out) {
    }

    default void unmarshall(ByteString in) {
    }

    default void marshal(ByteString out) {
    }

    default void unmarshal(ByteString in) {
    }

    default void marshall(ProtocolPacket out) {
    }

    default void unmarshall(ProtocolPacket in) {
    }

    default void writeTo(Payload out) {
    }

    default void readFrom(Payload in) {
    }

    default void encode(Payload out) {
    }

    default void decode(Payload in) {
    }
}
