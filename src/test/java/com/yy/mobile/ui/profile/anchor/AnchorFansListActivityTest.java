package com.yy.mobile.ui.profile.anchor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnchorFansListActivityTest {

    /** The ranking's server refusing the request (result 1). */
    public static class RefusingArtistCore extends ArtistCoreImpl {
        @Override
        public void queryFansList(long uid, int page, int pageSize) {
            answer(IArtistClient.class, "onAnchorFansList", 1, uid, new ArrayList<Map<String, String>>(), 0, pageSize);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPullDownEndsOnAnEmptyOrAFailedReply() {
        MainPluginHost.initialize();
        StandInAccounts.keep("13900000048", "sesame2024");
        CoreManager.getAuthCore().login("13900000048", "sesame2024", LoginType.Passport, UserInfo.OnlineState.Online);
        idle();
        assertTrue(LoginUtil.isLoggedIn());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigationUtils.toAnchorFans(host, 99);
        idle();
        AnchorFansListActivity ranking = Robolectric.buildActivity(AnchorFansListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        PullToRefreshListView list = (PullToRefreshListView) ranking.findViewById(R.id.anchor_fans_list_view);

        // an anchor with no fans
        list.setRefreshing(false);
        idle();
        assertFalse(list.isRefreshing());

        CoreFactory.registerCoreForced(IArtistCore.class, RefusingArtistCore.class);
        try {
            list.setRefreshing(false);
            idle();
            assertFalse(list.isRefreshing());
        } finally {
            CoreFactory.registerCoreForced(IArtistCore.class, ArtistCoreImpl.class);
        }
    }
}
