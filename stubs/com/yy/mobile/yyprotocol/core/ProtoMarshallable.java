// Stands in for the protocol library's ProtoMarshallable: a whole packet that packs itself into and unpacks itself from a ProtoBuffer.
package com.yy.mobile.yyprotocol.core;

public interface ProtoMarshallable {

    void marshall2(ProtoBuffer buffer);

    void unmarshall2(ProtoBuffer buffer);
}
