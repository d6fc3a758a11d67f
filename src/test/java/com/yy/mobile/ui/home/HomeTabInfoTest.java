/*
 * Passes a HomeTabInfo through a Parcel and back through CREATOR, with tab ids of two different
 * types, and checks that the id survives.
 */
package com.yy.mobile.ui.home;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tab written to a parcel comes back through CREATOR as the same tab (saved state).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabInfoTest {

    private static HomeTabInfo throughParcel(ITabId id) {
        HomeTabInfo tab = new HomeTabInfo();
        tab.setTabId(id);
        Parcel parcel = Parcel.obtain();
        tab.writeToParcel(parcel, 0);
        // Rewinds to the start, since writing left the position at the end.
        parcel.setDataPosition(0);
        HomeTabInfo read = HomeTabInfo.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the pool; read no longer needs it.
        parcel.recycle();
        return read;
    }

    @Test
    public void aParcelledTabKeepsItsTabId() {
        assertEquals(HomeTabId.TASK, throughParcel(HomeTabId.TASK).getTabId());
        // Also covers a SubTabId, so the round trip is checked for both id types and not just
        // HomeTabId.
        assertEquals(SubTabId.WEBVIEW, throughParcel(SubTabId.WEBVIEW).getTabId());
    }
}
