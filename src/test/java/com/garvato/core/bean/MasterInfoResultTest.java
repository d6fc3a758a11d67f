/*
 * Checks how MasterInfoResult turns its Base64 config string into level tiers. The JSON is encoded
 * into config, and the level queries are expected to decode it, order tiers by level and map
 * values to tiers. With an empty config they are expected to answer -1 or false rather than throw.
 */
package com.garvato.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterInfoResultTest {

    @Test
    public void serverConfigIsDecodedFromBase64AndTiersSortedByLevel() {
        // Tiers are listed as levels 3, 1, 2, so the assertions show the lookups do not depend on
        // input order.
        String json = "{\"list\":[{\"name\":\"金牌\",\"level\":3,\"min\":10,\"max\":99},"
                + "{\"name\":\"铜牌\",\"level\":1,\"min\":0,\"max\":4},"
                + "{\"name\":\"银牌\",\"level\":2,\"min\":5,\"max\":9}]}";
        MasterInfoResult result = new MasterInfoResult();
        result.config = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));

        assertEquals(json, result.getDecConfig());
        // 5 falls in the level-2 range 5..9, while 100 lies above every tier's max, so no tier
        // matches and -1 is expected.
        assertEquals(2, result.getLevel(5));
        assertEquals(-1, result.getLevel(100));
        assertTrue(result.isFirstLevel(1));
        assertTrue(result.isTopLevel(3));
        assertFalse(result.isTopLevel(2));
        assertEquals("金牌", result.getLevelMap().get(3).name);
    }

    @Test
    public void emptyServerConfigGivesNoLevelInsteadOfCrashing() {
        MasterInfoResult result = new MasterInfoResult();
        // With config empty, the test expects no tier at all, and every query still returns
        // instead of throwing.
        result.config = "";

        assertEquals(-1, result.getLevel(5));
        assertFalse(result.isTopLevel(1));
        assertFalse(result.isFirstLevel(1));
    }
}
