package com.yy.mobile.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garvato.core.MobileServers;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.EntCoreV2Impl;
import com.garvato.core.search.SearchResultProtocol.ChannelSearchReq;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.order.SecondAppServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel search result screen, with the service channel ready.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void itSearchesTheWordItOpensWithAndEachWordSearchedThere() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        try {
            SearchResultActivity screen = server.open(new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                    .putExtra(SearchResultActivity.EXTRA_KEY_WORD, "cat"));
            ((TextView) screen.findViewById(R.id.search_input)).setText("dog");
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
            words.sort(null);
            assertEquals("[cat, dog]", words.toString());
        } finally {
            server.stop();
        }
    }
}
