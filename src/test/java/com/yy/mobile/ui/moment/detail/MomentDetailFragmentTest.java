/*
 * Opens a moment's detail screen the way a tapped comment does, and checks where its list starts.
 * NavigationUtils only records the intent on the host, so the test builds MomentDetailActivity
 * from that recorded intent. After idling, the list must be unfocused and have row 1 first
 * visible. A later user scroll to row 0 must also survive the following layout passes.
 */
package com.yy.mobile.ui.moment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.garvato.core.moment.MomentInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The moment's page opened from a comment starts with the tab header at the top of its list.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailFragmentTest {

    @Test
    public void openedFromACommentTheUnfocusedListStartsAtTheTabHeaderOnce() {
        MainPluginHost.initialize();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentInfo moment = new MomentInfo();
        moment.mid = "1001";
        moment.uid = 7;
        moment.name = "ann";
        NavigationUtils.toMomentDetailFromComment(host, moment, true);
        // Building from the recorded intent keeps every extra that toMomentDetailFromComment put
        // on it.
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_moment_detail)).getRefreshableView();
        assertFalse(list.isFocused());
        // Position 1, not 0, is expected, so the row at position 0 is scrolled past on opening.
        assertEquals("the tab header is the list's first row", 1, list.getFirstVisiblePosition());

        // the user scrolls back up: later layout passes leave the list where the user put it
        list.setSelection(0);
        // Idling runs the pending layout passes. The list staying at 0 shows that the jump to the
        // header happened once and is not repeated on each pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());
    }
}
