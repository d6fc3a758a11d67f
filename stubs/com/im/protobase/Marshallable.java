// Stands in for the IM SDK's Marshallable: a structure that packs itself into and out of an IM packet.
package com.im.protobase;

public interface Marshallable {
    void marshall(ProtoPacket pack);

    void unmarshall(ProtoPacket pack);
}
