/*
 * Checks the wire format of the anchor-tag request and response. The request's marshal output is
 * compared byte for byte, while a response is assembled field by field with the protocol library's
 * writers, then unmarshalled and compared field by field. The two tests share no state.
 */
package com.garvato.core.anchortag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class AnchorTagProtocolTest {

    @Test
    public void requestPacksLittleEndianWithLengthPrefixedStrings() {
        AnchorTagProtocol.PAnchorTagInputReq req = new AnchorTagProtocol.PAnchorTagInputReq();
        // 0x01020304 has four distinct bytes, so the expected 4,3,2,1 shows the value is written
        // little-endian.
        req.userId = new Uint32(0x01020304);
        req.tagType = new Uint32(5);
        req.tagNames.add("ab");
        ProtoBuffer out = new ProtoBuffer();
        req.marshal(out);
        // Trace: userId as 4,3,2,1, tagType 5 as 5,0,0,0, list count 1, then the string length 2
        // in two bytes followed by 'a','b', then four zero bytes, twenty bytes in all.
        assertArrayEquals(new byte[] {4, 3, 2, 1, 5, 0, 0, 0, 1, 0, 0, 0, 2, 0, 'a', 'b', 0, 0, 0, 0},
                out.getBytes());
    }

    @Test
    public void responseIsReadBackInWireOrder() {
        PacketWriter server = new PacketWriter();
        server.writeUint32(new Uint32(0));
        MapMarshaller.marshalStringList(server, Arrays.asList("7", "9"));
        MapMarshaller.marshalStringList(server, Arrays.asList("歌手", "舞者"));
        // 3000000000 exceeds Integer.MAX_VALUE, so reading it back through longValue checks that
        // the count is kept unsigned.
        server.writeUint32(new Uint32(3000000000L));
        MapMarshaller.marshalStringMap(server, Collections.singletonMap("k", "v"));

        AnchorTagProtocol.PAnchorTagRsp rsp = new AnchorTagProtocol.PAnchorTagRsp();
        // Unmarshal must read result, tag ids, tag names, count and then the map in exactly the
        // written order; any shift misaligns every later field.
        rsp.unmarshal(new ProtoBuffer(server.toBytes()));
        assertEquals(0, rsp.result.intValue());
        assertEquals(Arrays.asList("7", "9"), rsp.tagIds);
        assertEquals(Arrays.asList("歌手", "舞者"), rsp.tagNames);
        assertEquals(3000000000L, rsp.count.longValue());
        assertEquals("v", rsp.extendInfo.get("k"));
    }
}
