/*
 * Checks that the comments tab of a moment's detail page keeps paging after other events restart a
 * list. NamingMomentCore is registered in place of MomentCoreImpl, so each id from
 * generateMomentId is "list" plus a counter, remembered per viewType. The answer helper then
 * notifies onQueryMomentDetailListRsp with that tab's latest id, so the reply matches the request
 * the tab is waiting for. Each test closes the moment and restores MomentCoreImpl in finally,
 * because the registration is static.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentCoreImpl;
import com.garvato.core.moment.MomentInfo;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MomentDetailCommentMsgFragmentTest {

    /** Names each list request, so that a test can answer the one that a tab waits for. */
    public static class NamingMomentCore extends MomentCoreImpl {
        /**
         * Static, so the count runs across instances and tests and is never reset; ids stay
         * unique, for example the third id handed out is list3.
         */
        static int asked;
        /**
         * Keyed by viewType, which answer uses as the tab index. A later id for the same tab
         * overwrites the earlier one, so only the latest request can be answered.
         */
        static final Map<Integer, String> lastByTab = new HashMap<Integer, String>();

        @Override
        public String generateMomentId(String timeStamp, String momentId, long content, int beginTime, int viewType) {
            String id = "list" + (++asked);
            lastByTab.put(viewType, id);
            return id;
        }
    }

    /**
     * Shorthand for the comments tab, index 1.
     */
    private static void answer(int count) {
        answer(1, count);
    }

    /** The server's answer to the latest request of the tab (0 shares, 1 comments, 2 likes). */
    private static void answer(int tab, int count) {
        List<MomentInfo> comments = new ArrayList<MomentInfo>();
        for (int i = 0; i < count; i++) {
            MomentInfo comment = new MomentInfo();
            comment.mid = "c" + i;
            comment.name = "fan" + i;
            comments.add(comment);
        }
        // Passes result 0, the tab, the rows and that tab's latest id; if the tab has never asked,
        // Map.get gives null as the id.
        CoreManager.notifyClients(IMomentClient.class, "onQueryMomentDetailListRsp", 0, tab, comments, NamingMomentCore.lastByTab.get(tab));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(ListView list) {
        // Counts data rows only: the adapter count includes header and footer views, e.g. 20
        // comments with one header and one footer give 22 minus 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Bundle args(MomentInfo moment) {
        Bundle args = new Bundle();
        args.putSerializable("bundle_data_moment_info", moment);
        return args;
    }

    private static void add(FragmentActivity host, Fragment fragment) {
        // commitNow adds the fragment without a container and synchronously; the idle then runs
        // its posted startup work before the test answers anything.
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterPostingACommentLaterPagesExtendTheList() {
        MainPluginHost.initialize();
        // Forced registration replaces the moment core for every later lookup until restored,
        // which is why finally must put MomentCoreImpl back.
        CoreFactory.registerCoreForced(IMomentCore.class, NamingMomentCore.class);
        try {
            MomentInfo moment = new MomentInfo();
            moment.mid = "1001";
            MomentDetailCommentMsgFragment comments = MomentDetailCommentMsgFragment.newInstance(args(moment));
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            add(host, comments);
            ListView list = (ListView) comments.getView().findViewById(R.id.comment_list);
            answer(20);
            assertEquals(20, rows(list));

            // the user posts a comment: the list starts again from its first page
            CoreManager.notifyClients(IMomentClient.class, "onCommentNotify", 0, "");
            answer(20);
            assertEquals(20, rows(list));

            // scrolled down, the next page comes after the first
            comments.requestCommentList(moment.mid, "c19", 0, 20, 1);
            // Five rows answer the request made after the last shown id c19; they must be
            // appended, so 20 + 5 = 25.
            answer(5);
            assertEquals(25, rows(list));
        } finally {
            // Runs even when an assertion fails, so later tests get a closed moment and the normal
            // core.
            CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
            CoreFactory.registerCoreForced(IMomentCore.class, MomentCoreImpl.class);
        }
    }

    @Test
    public void aLikeOrAShareRefreshLeavesTheCommentPagesExtending() {
        MainPluginHost.initialize();
        CoreFactory.registerCoreForced(IMomentCore.class, NamingMomentCore.class);
        try {
            MomentInfo moment = new MomentInfo();
            moment.mid = "1002";
            MomentDetailCommentMsgFragment comments = MomentDetailCommentMsgFragment.newInstance(args(moment));
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The shares and likes tabs share the host and the static id map with the comments
            // tab, each under its own tab index.
            add(host, MomentDetailRelayMsgFragment.newInstance(args(moment)));
            add(host, MomentDetailLikeMsgFragment.newInstance(args(moment)));
            add(host, comments);
            ListView list = (ListView) comments.getView().findViewById(R.id.comment_list);
            answer(20);

            // the user likes the moment: the likes tab starts again from its first page
            CoreManager.notifyClients(IMomentClient.class, "onAddLikeMomentRsp", 0, "1002");
            // Answers only the likes tab (2); the comments tab's next page must still append to
            // its 20 rows, giving 25.
            answer(2, 1);
            comments.requestCommentList(moment.mid, "c19", 0, 20, 1);
            answer(5);
            assertEquals(25, rows(list));

            // the user shares it: the shares tab starts again from its first page
            CoreManager.notifyClients(IMomentClient.class, "onPublishMomentResult", 0L, "1003", "");
            // Answers only the shares tab (0); the next comment page follows c4, the last of the
            // five appended rows, so 25 + 5 = 30.
            answer(0, 1);
            comments.requestCommentList(moment.mid, "c4", 0, 20, 1);
            answer(5);
            assertEquals(30, rows(list));
        } finally {
            CoreManager.getCore(IMomentCore.class).setMomentOpen(false);
            CoreFactory.registerCoreForced(IMomentCore.class, MomentCoreImpl.class);
        }
    }
}
