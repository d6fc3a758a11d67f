/*
 * Checks that the ranking push Bc1931RenQiRank reads a count-prefixed list of items, each a uid, a
 * value and its own string map, followed by the outer string map.
 */
package com.garvato.core.sharpgirl.protocol;

import static org.junit.Assert.assertEquals;

import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.junit.Test;

public class Suite1931ProtocolTest {

    @Test
    public void rankPushReadsEachNestedItemWithItsOwnMapThenTheOuterMap() {
        PacketWriter server = new PacketWriter();
        // Layout: item count 2. Item one is uid 11, value 3000000000 and a one-pair map. Item two
        // is uid 22, value 5 and an empty map written as count 0. Then comes the outer one-pair
        // map.
        server.writeUint32(new Uint32(2));
        server.writeUint32(new Uint32(11)).writeUint32(new Uint32(3000000000L));
        server.writeUint32(new Uint32(1)).writeString("nick").writeString("甲");
        server.writeUint32(new Uint32(22)).writeUint32(new Uint32(5));
        server.writeUint32(new Uint32(0));
        server.writeUint32(new Uint32(1)).writeString("sid").writeString("88");

        Suite1931Protocol.Bc1931RenQiRank push = new Suite1931Protocol.Bc1931RenQiRank();
        push.unmarshall(new ProtoBuffer(server.toBytes()));
        assertEquals(2, push.sortedList.size());
        Suite1931Protocol.RenQiRankItem first = push.sortedList.get(0);
        assertEquals(11, first.uid.intValue());
        // 3000000000 is above Integer.MAX_VALUE, so longValue shows the value is read unsigned.
        assertEquals(3000000000L, first.renqi.longValue());
        assertEquals("甲", first.extendInfo.get("nick"));
        assertEquals(22, push.sortedList.get(1).uid.intValue());
        assertEquals(5, push.sortedList.get(1).renqi.intValue());
        // The empty inner map must consume only its zero count, or the outer map would be read
        // from the wrong offset and sid would not come back as "88".
        assertEquals(0, push.sortedList.get(1).extendInfo.size());
        assertEquals("88", push.extendInfo.get("sid"));
    }
}
