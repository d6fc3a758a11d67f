/*
 * Checks the subscribe protocol. It compares the follow request's bytes and reads two responses
 * built with the library writers. The responses are unpacked through the classes SubscribeProtocol
 * registers in ProtosMapper for the pairs 3110/208 and 3110/206. received performs that lookup and
 * unmarshal for both response tests.
 */
package com.garvato.core.subscribe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscribeProtocolTest {

    /** As the ent core reads a packet: the class registered for its types unpacks it. */
    private static IEntProtocol received(int max, int min, PacketWriter server) throws Exception {
        // Registration is repeated in each call so no test depends on another having run first.
        SubscribeProtocol.registerProtocols();
        IEntProtocol rsp = ProtosMapper.getProtocolClass(max, min).newInstance();
        rsp.unmarshall(new ProtoBuffer(server.toBytes()));
        return rsp;
    }

    @Test
    public void followRequestPacksActionThenAnchorAndItsAnswerIsFoundByTypeAndReadBack() throws Exception {
        SubscribeProtocol.BookAnchorReq req = new SubscribeProtocol.BookAnchorReq();
        req.action = new Uint32(1);
        req.anchorId = new Uint32(0x01020304);
        ProtoBuffer out = new ProtoBuffer();
        req.marshall(out);
        // Action 1 comes before the anchor id, each as four little-endian bytes; the four trailing
        // zero bytes complete the expected twelve-byte encoding.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 4, 3, 2, 1, 0, 0, 0, 0}, out.getBytes());

        PacketWriter server = new PacketWriter();
        // Response order: result code, action, anchor id, then a string map; 3000000000 checks
        // that the anchor id is read unsigned.
        server.writeUint32(new Uint32(0)).writeUint32(new Uint32(1)).writeUint32(new Uint32(3000000000L));
        MapMarshaller.writeStringMap(server, Collections.singletonMap("k", "v"));
        SubscribeProtocol.BookAnchorRsp rsp = (SubscribeProtocol.BookAnchorRsp) received(3110, 208, server);
        assertEquals(1, rsp.action.intValue());
        assertEquals(3000000000L, rsp.anchorId.longValue());
        assertEquals("v", rsp.extendInfo.get("k"));
    }

    @Test
    public void anchorListIsReadWholeSoThatEndFlagAndExtrasLineUpAfterIt() throws Exception {
        // Anchor entries are maps keyed by the Uint32 constants in BookAnchorListItemKey, not by
        // strings.
        Map<Uint32, String> anchor = new HashMap<>();
        anchor.put(SubscribeProtocol.BookAnchorListItemKey.anchorUidKey, "42");
        anchor.put(SubscribeProtocol.BookAnchorListItemKey.nickNameKey, "甲");
        PacketWriter server = new PacketWriter();
        // Fixed fields come first: result 0, uid 7, offset 20, then 10. The list, the end flag 1
        // and the extras map follow.
        server.writeUint32(new Uint32(0)).writeUint32(new Uint32(7)).writeUint32(new Uint32(20)).writeUint32(new Uint32(10));
        MapMarshaller.writeList(server, Collections.singletonList(anchor));
        server.writeUint32(new Uint32(1));
        MapMarshaller.writeStringMap(server, Collections.singletonMap("page", "2"));

        SubscribeProtocol.BookAnchorListInfoRsp rsp =
                (SubscribeProtocol.BookAnchorListInfoRsp) received(3110, 206, server);
        assertEquals(7, rsp.uid.intValue());
        assertEquals(20, rsp.offset.intValue());
        assertEquals(1, rsp.anchorList.size());
        assertEquals("甲", rsp.anchorList.get(0).get(SubscribeProtocol.BookAnchorListItemKey.nickNameKey));
        // endFlag and extendInfo come out right only if the whole list, including each entry's
        // map, was consumed first.
        assertEquals(1, rsp.endFlag.intValue());
        assertEquals("2", rsp.extendInfo.get("page"));
        // After registration, the pair 3110/206 resolves to exactly the BookAnchorListInfoRsp
        // class.
        assertSame(SubscribeProtocol.BookAnchorListInfoRsp.class, ProtosMapper.getProtocolClass(3110, 206));
    }
}
