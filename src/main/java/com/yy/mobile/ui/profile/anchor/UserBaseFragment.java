/*
 * Builds the tab layout entirely in code. A header row puts the title on the left, taking spare
 * width, and the sort label at the end. Below it, a StatusLayout fills the rest and holds the
 * list's frame and the empty view. The footer and the endless scroll listener are created but not
 * attached here. Setters and empty-state helpers drop calls made before onCreateView, and the two
 * hooks at the end are empty defaults for subclasses.
 */
package com.yy.mobile.ui.profile.anchor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The base of the tabs of a user's works (short videos, songs, replays): a header with the tab's
 * title and its order, and below it the pull-to-refresh list of works with its empty view, its
 * "no more" footer and the scroll listener that asks for the next page. Their select page tells
 * them when its "more" chooser closes and when the order it shows changes; the tabs reload from
 * their own state, so by default nothing more is done.
 */
public class UserBaseFragment extends BaseLinkFragment {

    /** Holds the list; shown once the first page has come. */
    protected View resultLayout;
    protected PullToRefreshListView pullToRefreshListView;
    /** Shown in place of the list while there are no works. */
    protected TextView emptyView;
    /** Added under the list once its last page has come. */
    protected View footerView;
    /** Asks for the next page near the end of the list; the tabs set its listener. */
    protected EndlessListScrollListener endlessScrollListener;

    private TextView headerTitleView;
    private TextView sortTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // One spacing value, 12 dp, serves as the header and footer padding and as the gap between
        // the empty view's icon and text.
        int padding = dp(12);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        headerTitleView = new TextView(getContext());
        headerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        headerTitleView.setTextColor(0xff333333);
        // Width 0 with weight 1 lets the title take all the space the sort label leaves, pushing
        // the label to the right edge.
        header.addView(headerTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sortTitleView = new TextView(getContext());
        sortTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        sortTitleView.setTextColor(0xff999999);
        header.addView(sortTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        StatusLayout statusLayout = new StatusLayout(getContext());
        statusLayout.setId(R.id.status_layout);
        FrameLayout results = new FrameLayout(getContext());
        pullToRefreshListView = new PullToRefreshListView(getContext());
        results.addView(pullToRefreshListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resultLayout = results;
        statusLayout.addView(results, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(0xff999999);
        emptyView.setCompoundDrawablePadding(padding);
        // Hidden at first, until showEmptyView or showEmptyState makes it visible.
        emptyView.setVisibility(View.INVISIBLE);
        statusLayout.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the status area all the height the header leaves.
        root.addView(statusLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setTextColor(0xff999999);
        footer.setText("没有更多了");
        footerView = footer;

        // The listener is only created here; nothing in this class sets it on the list.
        endlessScrollListener = new EndlessListScrollListener(statusLayout);
        return root;
    }

    /** The tab's title, at the start of the header. */
    public void setHeaderTitle(String title) {
        // The view is null until onCreateView has run, so a call before that is dropped rather
        // than kept for later.
        if (headerTitleView != null) {
            headerTitleView.setText(title);
        }
    }

    /** The order the works are listed in, such as "最热", at the end of the header. */
    public void setSortTitle(String title) {
        if (sortTitleView != null) {
            sortTitleView.setText(title);
        }
    }

    /** Shows the empty view with the given picture and words in place of the list. */
    public void showEmptyView(int icon, int message) {
        if (emptyView == null) {
            return;
        }
        // An icon of 0 puts no picture above the text, as showEmptyState does.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }

    /** Shows the empty view, telling the user's own page ("你还没有作品") from another's. */
    public void showEmptyState(long uid, boolean visible) {
        if (!visible) {
            if (emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Comparing with the current user's id picks the wording: one for the user's own page, one
        // for someone else's.
        showEmptyView(0, uid == LoginUtil.getCurrentUserId()
                ? R.string.my_no_production_yet : R.string.his_no_production_yet);
    }

    /** A count as shown under a work: "9999", "1.2万", "3.4亿". */
    public String formatCount(long count) {
        // Uses the same thresholds as the replay adapter: 9999 stays "9999", 12000 gives "1.2万"
        // and 340000000 gives "3.4亿".
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.format(Locale.CHINA, "%.1f亿", count / 100000000f);
    }

    /** A time in milliseconds as a date and time, such as "2017-05-06 20:30". */
    public String formatTime(long timeMillis) {
        // This expects milliseconds; a value in seconds must first be multiplied by 1000, as the
        // replay adapter does.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    private int dp(int value) {
        // The cast truncates to whole pixels: 12 dp is 18 px at density 1.5 and 33 px at density
        // 2.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The select page's "more" chooser has closed. */
    public void resetMoreState() {
    }

    /** The select page switched between the newest and the hottest works. */
    public void onProductTabChanged() {
    }
}
