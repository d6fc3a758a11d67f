/*
 * Tests JsonParser in three ways. A list written with toJson must read back through listFromJson
 * with its order and fields intact. Uint32 and Int64 wrappers must serialise as bare numbers.
 * Input that cannot be written gives "{}" instead of an exception, while reading a JSON object as
 * a list must throw.
 */
package com.yy.common.util.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.yy.core.config.model.ChannelPutBean;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second app's JSON helper, which writes its request bodies and reads lists it has cached. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void listItWroteIsReadBackInOrder() throws Exception {
        ChannelPutBean first = new ChannelPutBean();
        first.channelName = "store";
        first.categoryIds = new long[] {3, 5};
        ChannelPutBean second = new ChannelPutBean();
        // The fields of the second bean that are not set keep their defaults, and only the set
        // fields are checked after the round trip.
        second.version = "1.3.1";

        // Written and read back in one step; index 0 must still be the first bean.
        List<ChannelPutBean> read = JsonParser.listFromJson(JsonParser.toJson(Arrays.asList(first, second)),
                ChannelPutBean.class);

        assertEquals(2, read.size());
        assertEquals("store", read.get(0).channelName);
        assertArrayEquals(new long[] {3, 5}, read.get(0).categoryIds);
        assertEquals("1.3.1", read.get(1).version);
    }

    @Test
    public void protocolNumbersAreWrittenAsPlainNumbers() {
        // LinkedHashMap keeps insertion order, so the expected string's key order is fixed.
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("uid", new Uint32(7));
        request.put("delta", new Int64(-3));
        // Each wrapper must appear as its number, not as an object with fields, and the Int64
        // keeps its minus sign.
        assertEquals("{\"uid\":7,\"delta\":-3}", JsonParser.toJson(request));
    }

    @Test
    public void whatCannotBeWrittenGivesAnEmptyObjectAndAnObjectIsNoList() {
        // A Class object cannot be written, and the helper is expected to return "{}" rather than
        // throw.
        assertEquals("{}", JsonParser.toJson(String.class));
        try {
            // An object where an array is expected must raise, instead of giving an empty or
            // one-item list.
            JsonParser.listFromJson("{\"channelName\":\"store\"}", ChannelPutBean.class);
            fail("an object was read as a list");
        } catch (Exception expected) {
            // the caller is told
        }
    }
}
