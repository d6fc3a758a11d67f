/*
 * Checks that a works grid still pages correctly when its pull-down reply arrives while the screen
 * is paused. PagedShenquCore is registered over IShenquCore and answers each requestUserShenqu at
 * once with three works whose resIds encode the page. The test pulls down, pauses, resumes and
 * then drags up with raw touch events. It reads the adapter's items, and the registration is
 * restored in finally.
 */
package com.yy.mobile.ui.profile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.garvato.core.CoreFactory;
import com.garvato.core.Sketch.WorksInfo;
import com.garvato.core.profile.SmallVideoWorksInfo;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquCoreImpl;
import com.garvato.core.shenqu.ShenquDetailMarshall;
import com.handmark.pulltorefresh.library.PulltoRefreshFooterGridView;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnchorWorksFragmentTest {

    /** An anchor with many works: each page holds three, numbered by page. */
    public static class PagedShenquCore extends ShenquCoreImpl {
        @Override
        public void requestUserShenqu(long uid, int page, int pageSize) {
            List<ShenquDetailMarshall> works = new ArrayList<ShenquDetailMarshall>();
            for (int i = 0; i < 3; i++) {
                ShenquDetailMarshall work = new ShenquDetailMarshall();
                // resId is page * 10 + i, e.g. page 2 gives 20, 21, 22, so the shown ids tell
                // which pages were loaded and how often.
                work.resId = page * 10 + i;
                works.add(work);
            }
            // Replies inside the request with result 0, the three works, false and null.
            answer(IShenquClient.class, "onProductionListRsp", 0, works, false, null);
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs whatever falls due; idle(0)
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aReplyWhileAwayEndsItsRefreshSoTheNextPageIsAppendedOnce() {
        MainPluginHost.initialize();
        CoreFactory.registerCoreForced(IShenquCore.class, PagedShenquCore.class);
        try {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            AnchorWorksFragment works = AnchorWorksFragment.newInstance(99);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, works).commitNow();
            idle(0);
            PulltoRefreshFooterGridView grid = (PulltoRefreshFooterGridView) works.getView().findViewById(R.id.anchorworksList);

            // pulled down, then the screen is left before the reply comes
            grid.setRefreshing(false);
            // Pausing before the looper is idled means work posted by the refresh runs while the
            // host is paused.
            host.pause();
            idle(0);
            host.resume();
            ShadowToast.reset();
            // Three seconds lets delayed work run; no toast may appear in that time.
            idle(3000);
            assertNull(ShadowToast.getLatestToast());

            // pulled up for the next page
            long now = SystemClock.uptimeMillis();
            float x = grid.getWidth() / 2f;
            float y = grid.getHeight() / 2f;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y - 200, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y - 400, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y - 400, 0));
            // One second lets the next page's request, reply and adapter update run.
            idle(1000);

            List<String> shown = new ArrayList<String>();
            for (WorksInfo item : ((AnchorWorksAdapter) grid.getRefreshableView().getInnerAdapter()).getItems()) {
                shown.add(((SmallVideoWorksInfo) item).resId);
            }
            // Page 1's works and then page 2's, each once: 10 to 12 followed by 20 to 22.
            assertEquals("[10, 11, 12, 20, 21, 22]", shown.toString());
        } finally {
            CoreFactory.registerCoreForced(IShenquCore.class, ShenquCoreImpl.class);
        }
    }
}
