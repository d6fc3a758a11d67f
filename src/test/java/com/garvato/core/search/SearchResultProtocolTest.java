/*
 * Exercises the search protocol end to end. It checks a request's bytes and a response built with
 * the library writers and unpacked through the class registered in ProtosMapper. It also pushes a
 * search answer into SearchCoreImpl that reaches a client through a CoreEvent callback, and parses
 * a recommend list. The core test adds a client with ICoreManagerBase and removes both it and the
 * core in finally, so neither stays registered for later tests.
 */
package com.garvato.core.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultModelLiveAll;
import com.garvato.core.search.model.SearchResultModelManager;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.slipchannel.SlipChannelCoreImpl;
import com.yy.mobile.config.AppConfig;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultProtocolTest {

    @Test
    public void searchRequestPacksTheKeywordAndItsAnswerIsFoundByTypeAndReadItemByItem() throws Exception {
        SearchResultProtocol.ChannelSearchReq req = new SearchResultProtocol.ChannelSearchReq();
        req.keyword = "ab";
        ProtoBuffer out = new ProtoBuffer();
        req.marshall(out);
        // The keyword is written as a two-byte little-endian length 2 followed by its bytes; the
        // four zero bytes after it complete the expected eight-byte encoding.
        assertArrayEquals(new byte[] {2, 0, 'a', 'b', 0, 0, 0, 0}, out.getBytes());

        Map<String, String> full = new HashMap<>();
        full.put("topCid", "12");
        full.put("subCid", "34");
        full.put("title", "歌");
        // The key is spelled custiom_icon, and the test expects its value in the result's icon
        // field.
        full.put("custiom_icon", "i.png");
        PacketWriter server = new PacketWriter();
        // Response order: result code, the echoed keyword, a list of string maps with one map per
        // result, then a trailing string map of extras.
        server.writeUint32(new Uint32(0)).writeString("ab");
        MapMarshaller.writeList(server, Arrays.asList(full, Collections.singletonMap("title", "t")));
        MapMarshaller.writeStringMap(server, Collections.singletonMap("more", "1"));

        // Registration comes first so that getProtocolClass can find the class for the pair
        // 3110/258, the same lookup an incoming packet goes through.
        SearchResultProtocol.registerProtocols();
        IEntProtocol rsp = ProtosMapper.getProtocolClass(3110, 258).newInstance();
        rsp.unmarshall(new ProtoBuffer(server.toBytes()));
        SearchResultProtocol.ChannelSearchRsp answer = (SearchResultProtocol.ChannelSearchRsp) rsp;
        assertEquals("ab", answer.searchKey);
        assertEquals(2, answer.results.size());
        // getTopChid turns the string "12" into the number 12; the second map has no topCid, so
        // that field is expected to stay null.
        assertEquals(12, answer.results.get(0).getTopChid());
        assertEquals("i.png", answer.results.get(0).icon);
        assertEquals("t", answer.results.get(1).title);
        assertNull(answer.results.get(1).topCid);
        assertEquals("1", answer.extras.get("more"));
    }

    /**
     * Receives ISearchResultClient events through the CoreEvent annotation once added with
     * addClient, keeping the last model list for the assertion.
     */
    public static class ResultScreen {
        List<BaseSearchResultModel> models;

        @CoreEvent(ISearchResultClient.class)
        public void onGetV3SearchResult(int type, String searchKey, List<BaseSearchResultModel> models) {
            this.models = models;
        }
    }

    @Test
    public void mixedSearchAnswerWithALiveRoomWithoutUidStillReachesTheResultScreen() {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // The application and the ISlipChannelCore binding are set up before SearchCoreImpl is
        // constructed.
        CoreFactory.registerCore(ISlipChannelCore.class, SlipChannelCoreImpl.class);
        SearchCoreImpl core = new SearchCoreImpl();
        ResultScreen screen = new ResultScreen();
        ICoreManagerBase.addClient(screen);
        try {
            SearchResultProtocol.SearchV3Rsp rsp = new SearchResultProtocol.SearchV3Rsp();
            // The negative totalCount and a doc of type 120 with a sid but no uid, carried as JSON
            // in requestId, are the inputs whose handling this test checks.
            rsp.totalCount = -21;
            rsp.searchKey = "ab";
            rsp.requestId = "{\"response\":{\"117\":{\"numFound\":1,\"docs\":[{\"type\":120,\"sid\":\"5\",\"channelName\":\"c\"}]}}}";
            core.onReceive(rsp);
            // The type-120 doc is expected to become a SearchResultModelLiveAll even though it has
            // no uid.
            assertTrue(screen.models.get(0) instanceof SearchResultModelLiveAll);
        } finally {
            ICoreManagerBase.removeClient(screen);
            ICoreManagerBase.removeClient(core);
        }
    }

    @Test
    public void recommendListSkipsAnEntryOfATypeTheClientDoesNotKnow() throws Exception {
        // An entry of unknown type 999 comes before a type-120 entry; the list still holds two
        // models and the second is SearchResultModelLiveAll, so the unknown entry does not stop
        // parsing.
        List<BaseSearchResultModel> models = SearchResultModelManager.parseRecommendList(new JSONObject(
                "{\"data\":[{\"type\":999},{\"type\":120,\"sid\":\"5\"}]}"));
        assertEquals(2, models.size());
        assertTrue(models.get(1) instanceof SearchResultModelLiveAll);
    }
}
