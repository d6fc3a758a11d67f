package com.garvato.core.live.livedata;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A home item written to a parcel comes back through CREATOR as the same item (intent, saved state).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeItemInfoTest {

    @Test
    public void aParcelledItemKeepsItsPid() {
        HomeItemInfo item = new HomeItemInfo();
        item.id = 7;
        item.uid = 42L;
        item.pid = "replay-1";
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        HomeItemInfo read = HomeItemInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("replay-1", read.pid);
        assertEquals(item, read);
    }
}
