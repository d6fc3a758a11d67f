/*
 * Checks that the channel search screen sends a search for the word in its intent and for each
 * word searched on it, and that it lists a server answer. Sent requests are read from the app
 * service core's private contexts map. The answer is written as bytes with PacketWriter and
 * MapMarshaller and decoded by the response class ProtosMapper finds. It is then delivered to
 * IEntClient listeners. The channel is ready during the test and put into an error state in
 * finally.
 */
package com.yy.mobile.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.MobileServers;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.EntCoreV2Impl;
import com.garvato.core.search.SearchResultProtocol;
import com.garvato.core.search.SearchResultProtocol.ChannelSearchReq;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.svc.event.ChannelStateEvent;
import com.yy.mobile.yyprotocol.core.MapMarshaller;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The channel search result screen, with the service channel ready.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void itSearchesTheWordItOpensWithAndEachWordSearchedThereAndShowsTheAnswer() throws Exception {
        MainPluginHost.initialize();
        channel(IEntClient.SvcConnectState.STATE_READY);
        try {
            // The intent's word, cat, is searched when the screen opens; dog is then typed in the
            // input.
            SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                    .putExtra(SearchResultActivity.EXTRA_KEY_WORD, "cat")).setup().get();
            ((TextView) screen.findViewById(R.id.search_input)).setText("dog");
            // Tapping the search image sends a second search for the typed word.
            screen.findViewById(R.id.search_img).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Field sent = EntCoreV2Impl.class.getDeclaredField("contexts");
            sent.setAccessible(true);
            List<String> words = new ArrayList<>();
            for (EntContextV2 request : ((Map<String, EntContextV2>) sent.get(EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP))).values()) {
                if (request.getProtocol() instanceof ChannelSearchReq) {
                    words.add(((ChannelSearchReq) request.getProtocol()).keyword);
                }
            }
            // Sorted so the check does not depend on the map's iteration order; both words must
            // appear once.
            words.sort(null);
            assertEquals("[cat, dog]", words.toString());

            // Written in the order the response reads it: uint32 0, the keyword, a list of string
            // maps holding one result, then an empty string map.
            PacketWriter answer = new PacketWriter();
            answer.writeUint32(new Uint32(0)).writeString("dog");
            MapMarshaller.writeList(answer, Collections.singletonList(Collections.singletonMap("title", "dog house")));
            MapMarshaller.writeStringMap(answer, Collections.<String, String>emptyMap());
            // Registration comes before the lookup so ProtosMapper can return the response class.
            SearchResultProtocol.registerProtocols();
            // newInstance needs the registered class to have a no-argument constructor; unmarshall
            // then fills it from the bytes.
            IEntProtocol rsp = ProtosMapper.getProtocolClass(3110, 258).newInstance();
            rsp.unmarshall(new ProtoBuffer(answer.toBytes()));
            CoreManager.notifyClients(IEntClient.class, "onReceive", rsp);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) screen.findViewById(R.id.result_list);
            // The single result, dog house, is the only row.
            assertEquals(1, list.getAdapter().getCount());
            // Once the answer is in, the latest dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            channel(IEntClient.SvcConnectState.STATE_UNKNOW_ERROR);
        }
    }

    /** The signalling channel's state, as its SDK posts it. */
    private static void channel(IEntClient.SvcConnectState state) {
        ChannelStateEvent event = new ChannelStateEvent();
        event.state = state.ordinal();
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
