/*
 * Checks the anchor fans ranking's pull-down and paging against scripted replies. Each test logs
 * in, opens the ranking for uid 99 through NavigationUtils and builds the activity from the
 * recorded intent. Core classes registered over IArtistCore answer queryFansList inside the call:
 * RefusingArtistCore with result 1 and no fans, OnePageArtistCore with one full page and then
 * empty pages. Registrations are static, so each test restores ArtistCoreImpl in finally.
 */
package com.yy.mobile.ui.profile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.artist.ArtistCoreImpl;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.user.UserInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnchorFansListActivityTest {

    /** The ranking's server refusing the request (result 1). */
    public static class RefusingArtistCore extends ArtistCoreImpl {
        @Override
        public void queryFansList(long uid, int page, int pageSize) {
            // Replies within the request with result 1, the uid, an empty list, 0 and the
            // requested page size.
            answer(IArtistClient.class, "onAnchorFansList", 1, uid, new ArrayList<Map<String, String>>(), 0, pageSize);
        }
    }

    /** An anchor with one full page of fans: the second page is empty. */
    public static class OnePageArtistCore extends ArtistCoreImpl {
        /**
         * Static, so it counts across instances; the test zeroes it before registering.
         */
        static int asked;

        @Override
        public void queryFansList(long uid, int page, int pageSize) {
            asked++;
            ArrayList<Map<String, String>> fans = new ArrayList<Map<String, String>>();
            // The loop condition only lets page 1 fill; any other page stops at once, e.g. page 2
            // yields zero fans.
            for (int i = 1; page == 1 && i <= pageSize; i++) {
                Map<String, String> fan = new HashMap<String, String>();
                fan.put("id", String.valueOf(i));
                fan.put("nick", "fan" + i);
                fans.add(fan);
            }
            // Result 0, with pageSize passed as both the count and the page size, even for an
            // empty page.
            answer(IArtistClient.class, "onAnchorFansList", 0, uid, fans, pageSize, pageSize);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AnchorFansListActivity open() {
        MainPluginHost.initialize();
        StandInAccounts.keep("13900000048", "sesame2024");
        CoreManager.getAuthCore().login("13900000048", "sesame2024", LoginType.Passport, UserInfo.OnlineState.Online);
        idle();
        // Fails here, before the screen, if the login did not take effect.
        assertTrue(LoginUtil.isLoggedIn());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigationUtils.toAnchorFans(host, 99);
        idle();
        AnchorFansListActivity ranking = Robolectric.buildActivity(AnchorFansListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        return ranking;
    }

    @Test
    public void aPullDownEndsOnAnEmptyOrAFailedReply() {
        AnchorFansListActivity ranking = open();
        PullToRefreshListView list = (PullToRefreshListView) ranking.findViewById(R.id.anchor_fans_list_view);

        // an anchor with no fans
        list.setRefreshing(false);
        idle();
        // The default ArtistCoreImpl is in place here; after idling, the refresh must have ended.
        assertFalse(list.isRefreshing());

        // Swapped in after the screen is open; the next refresh must still end when the refusal
        // arrives.
        CoreFactory.registerCoreForced(IArtistCore.class, RefusingArtistCore.class);
        try {
            list.setRefreshing(false);
            idle();
            assertFalse(list.isRefreshing());
        } finally {
            CoreFactory.registerCoreForced(IArtistCore.class, ArtistCoreImpl.class);
        }
    }

    @Test
    public void anEmptyLaterPageKeepsTheRowsAndEndsTheList() {
        // Reset before registering, since the counter is static and may hold counts from earlier
        // runs.
        OnePageArtistCore.asked = 0;
        CoreFactory.registerCoreForced(IArtistCore.class, OnePageArtistCore.class);
        try {
            AnchorFansListActivity ranking = open();
            ListView rows = ((PullToRefreshListView) ranking.findViewById(R.id.anchor_fans_list_view)).getRefreshableView();
            AbsListView.OnScrollListener scroll = shadowOf(rows).getOnScrollListener();
            for (int i = 0; i < 2; i++) {
                // Each pass reports the last of 20 rows visible and then idle. The first pass asks
                // for page 2, which comes back empty, so the second pass must ask for nothing.
                scroll.onScroll(rows, 0, 20, 20);
                scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                idle();
            }
            // the first page, the empty second one, and no third
            assertEquals(2, OnePageArtistCore.asked);
            // The 20 rows of page 1 stay after the empty second page.
            assertEquals(20, ((ListAdapter) rows.getAdapter()).getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
            // No fragment is added under STATUS_TAG once the list has ended.
            assertNull(ranking.getSupportFragmentManager().findFragmentByTag("STATUS_TAG"));
        } finally {
            CoreFactory.registerCoreForced(IArtistCore.class, ArtistCoreImpl.class);
        }
    }
}
