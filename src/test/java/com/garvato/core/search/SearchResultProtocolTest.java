package com.garvato.core.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garvato.core.ent.ProtosMapper;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultProtocolTest {

    @Test
    public void searchRequestPacksTheKeywordAndItsAnswerIsFoundByTypeAndReadItemByItem() throws Exception {
        SearchResultProtocol.ChannelSearchReq req = new SearchResultProtocol.ChannelSearchReq();
        req.keyword = "ab";
        ProtoBuffer out = new ProtoBuffer();
        req.marshall(out);
        assertArrayEquals(new byte[] {2, 0, 'a', 'b', 0, 0, 0, 0}, out.getBytes());

        Map<String, String> full = new HashMap<>();
        full.put("topCid", "12");
        full.put("subCid", "34");
        full.put("title", "歌");
        full.put("custiom_icon", "i.png");
        PacketWriter server = new PacketWriter();
        server.writeUint32(new Uint32(0)).writeString("ab");
        MapMarshaller.writeList(server, Arrays.asList(full, Collections.singletonMap("title", "t")));
        MapMarshaller.writeStringMap(server, Collections.singletonMap("more", "1"));

        SearchResultProtocol.registerProtocols();
        IEntProtocol rsp = ProtosMapper.getProtocolClass(3110, 258).newInstance();
        rsp.unmarshall(new ProtoBuffer(server.toBytes()));
        SearchResultProtocol.ChannelSearchRsp answer = (SearchResultProtocol.ChannelSearchRsp) rsp;
        assertEquals("ab", answer.searchKey);
        assertEquals(2, answer.results.size());
        assertEquals(12, answer.results.get(0).getTopChid());
        assertEquals("i.png", answer.results.get(0).icon);
        assertEquals("t", answer.results.get(1).title);
        assertNull(answer.results.get(1).topCid);
        assertEquals("1", answer.extras.get("more"));
    }
}
