/*
 * Checks that LiveItemInfo equality ignores the name. An item that comes back retitled on a later
 * page therefore counts as a duplicate of the cached one.
 */
package com.garvato.core.social.data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class LiveItemInfoTest {

    private static LiveItemInfo item(long uid, String name) {
        LiveItemInfo item = new LiveItemInfo();
        item.type = 1;
        item.uid = uid;
        item.sid = 100;
        item.biz = "live";
        item.pid = "p";
        item.name = name;
        return item;
    }

    @Test
    public void cachedItemRetitledOnTheNextPageIsDroppedAsADuplicate() {
        // LinkedHashSet keeps insertion order and keeps the first of two equal elements.
        Set<LiveItemInfo> items = new LinkedHashSet<>(Arrays.asList(item(1, "old title"), item(2, "b")));
        // Item 1 with the new title is not added and does not replace the cached one; only item 3
        // is new, which gives 3 elements.
        items.addAll(Arrays.asList(item(1, "new title"), item(3, "c")));
        assertEquals(3, items.size());
        assertEquals("old title", items.iterator().next().name);
    }
}
