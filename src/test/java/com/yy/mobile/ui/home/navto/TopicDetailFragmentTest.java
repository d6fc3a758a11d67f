/*
 * Hosts the topic page in a plain FragmentActivity, delivers one page of topic data through
 * onTopicDetailInfo, and then lays out the list by hand so that its row views exist to count and
 * inspect.
 */
package com.yy.mobile.ui.home.navto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.TopicDetailInfo;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic page's list: the topic's lives arrive two to a row, between the topic's header and,
 * on the last page, the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest {

    @Test
    public void aTopicsLivesShowTwoToARowBetweenHeaderAndFooter() {
        // The plug-in host is initialized before any of the page's views are built.
        MainPluginHost.initialize();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicDetailFragment page = TopicDetailFragment.newInstance(7);
        // commitNow attaches the page at once, so its list exists before the data arrives.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        TopicDetailInfo info = new TopicDetailInfo();
        info.topicName = "Topic";
        // Marking the data as the last page is what adds the footer.
        info.isLastPage = 1;
        info.page = 1;
        List<HomeItemInfo> lives = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeItemInfo live = new HomeItemInfo();
            live.name = "live " + i;
            lives.add(live);
        }
        info.dataList = lives;
        page.onTopicDetailInfo(0, info);
        // Runs any list updates the data delivery posted.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) page.getListView();
        // A ListView creates child views only during layout, so it is measured and laid out at a
        // size tall enough to hold every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Three lives at two per row make two rows, so the count is 1 header + 2 rows + 1 footer =
        // 4.
        assertEquals(4, list.getChildCount());
        assertNotNull(list.getChildAt(1).findViewById(R.id.topic_detail_container_left));
        // The second row also uses the two-column layout, even though it holds only the third
        // live.
        assertNotNull(list.getChildAt(2).findViewById(R.id.topic_detail_container_left));
    }
}
