/*
 * A ListView adapter over a list of LineData. setData replaces or appends pages, and getView picks
 * a layout by each line's moduleType, having GetHomeAdapterView create and bind the holders and
 * reusing convertView when its tag holds the matching holder. updateFollow edits HomeItemInfo
 * flags in place and then redraws, and cell widths are worked out once from the screen.
 */
package com.yy.mobile.ui.home;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.yy.mobile.ui.home.module.GetHomeAdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a live page's list: one line of line data a row, drawn by the shared home row
 * views by the line's module type (two or three lives side by side, the list's footer); the
 * follow (reservation) state of a preview is kept up to date on its items.
 */
public class LivingHomeAdapter extends LivingBaseAdapter {

    /**
     * The fixed number of view types the list keeps recycle pools for; a line whose viewType is
     * outside 0 to 29 is recycled as type 0.
     */
    private static final int VIEW_TYPE_LIMIT = 30;

    final Context context;
    final BaseLivingContentFragment fragment;
    LiveNavInfo navInfo;
    SubLiveNavItem navItem;
    /** The page's tag, handed to the dialogs the rows open for the page. */
    String listener;

    private final GetHomeAdapterView homeAdapterView;
    private final List<LineData> lines = new ArrayList<>();
    /**
     * Pixel widths of one cell in the two-across and three-across rows, fixed at construction from
     * the screen width.
     */
    private final int doubleItemWidth;
    private final int tripleItemWidth;
    private String navKey;
    private int subPageIndex;

    public LivingHomeAdapter(Context context, BaseLivingContentFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.homeAdapterView = new GetHomeAdapterView(context);
        homeAdapterView.setFragment(fragment);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 2 dp gap rounded to pixels; for example, width 1080 at density 3 gives a gap of 6, and
        // cells of (1080-6)/2 = 537 and (1080-12)/3 = 356.
        int gap = (int) (2 * metrics.density + 0.5f);
        doubleItemWidth = (metrics.widthPixels - gap) / 2;
        tripleItemWidth = (metrics.widthPixels - 2 * gap) / 3;
    }

    /** The page's nav and sub nav, and its tag. */
    public void setNavInfo(LiveNavInfo navInfo, SubLiveNavItem navItem, String pageTag) {
        this.navInfo = navInfo;
        this.navItem = navItem;
        this.listener = pageTag;
        homeAdapterView.setNavInfo(navInfo, navItem, pageTag);
    }

    public void setPageId(String pageId) {
        homeAdapterView.setPageId(pageId);
    }

    public void setNavKey(String navKey) {
        this.navKey = navKey;
    }

    public String getNavKey() {
        return navKey;
    }

    public void setSubPageIndex(int subPageIndex) {
        this.subPageIndex = subPageIndex;
    }

    public int getSubPageIndex() {
        return subPageIndex;
    }

    /** The lines of the first page (replacing those shown), or of a further page (added). */
    public void setData(List<LineData> data, boolean firstPage) {
        // firstPage drops the shown lines first; a null list then leaves the adapter empty (first
        // page) or unchanged (later page), and the list is redrawn either way.
        if (firstPage) {
            lines.clear();
        }
        if (data != null) {
            lines.addAll(data);
        }
        notifyDataSetChanged();
    }

    public LineData getLineData(int position) {
        // Out-of-range positions give null instead of throwing, which getItem relies on.
        return position >= 0 && position < lines.size() ? lines.get(position) : null;
    }

    /** Sets the follow state of the previews with this event id. */
    public void updateFollow(int eventId, boolean isFollow) {
        for (LineData line : lines) {
            // Only lines whose data is a List are searched, and within them only HomeItemInfo
            // items; every item with the event id is changed, not just the first.
            if (line.data instanceof List) {
                for (Object item : (List<?>) line.data) {
                    if (item instanceof HomeItemInfo && ((HomeItemInfo) item).eventId == eventId) {
                        ((HomeItemInfo) item).isFollow = isFollow;
                    }
                }
            }
        }
        notifyFollowChanged();
    }

    /** The follow states of the items were changed in place: the rows are drawn again. */
    public void notifyFollowChanged() {
        notifyDataSetChanged();
    }

    /** The page is no longer shown: the rows' running work stops. */
    public void pause() {
        // Lines are dropped only when the context is an Activity that is finishing; otherwise this
        // call changes nothing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            lines.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int position) {
        return getLineData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getLineData, this indexes the list directly, so the position must be in range.
        int viewType = lines.get(position).viewType;
        return viewType >= 0 && viewType < VIEW_TYPE_LIMIT ? viewType : 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_LIMIT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineData line = lines.get(position);
        // The layout is chosen by moduleType, apart from the viewType that is used for recycling.
        switch (line.moduleType) {
            case 1005:
            case 1007:
            case 1008: {
                DoubleItemInfo info = (DoubleItemInfo) line.data;
                View view = convertView;
                GetHomeAdapterView.DoubleLiveVHolder holder;
                // A recycled view is reused only if its tag holds a two-across holder; a view from
                // another module type is inflated afresh.
                if (view == null || !(view.getTag() instanceof GetHomeAdapterView.DoubleLiveVHolder)) {
                    view = LayoutInflater.from(context).inflate(com.yy.mobile.plugin.main.R.layout.item_living_double_live_style, parent, false);
                    // The holder is built with the cell width and this line's info; later binds
                    // reuse it with new info.
                    holder = homeAdapterView.createDoubleLiveHolder(view, doubleItemWidth, info);
                    view.setTag(holder);
                } else {
                    holder = (GetHomeAdapterView.DoubleLiveVHolder) view.getTag();
                }
                homeAdapterView.bindDoubleLiveView(holder, info);
                return view;
            }
            case 1110:
            case 2007: {
                TripleItemInfo info = (TripleItemInfo) line.data;
                View view = convertView;
                GetHomeAdapterView.TripleLiveVHolder holder;
                // The same reuse test for the three-across layout; its holder needs only the cell
                // width.
                if (view == null || !(view.getTag() instanceof GetHomeAdapterView.TripleLiveVHolder)) {
                    view = LayoutInflater.from(context).inflate(com.yy.mobile.plugin.main.R.layout.item_living_triple_live_style, parent, false);
                    holder = homeAdapterView.createTripleLiveHolder(view, tripleItemWidth);
                    view.setTag(holder);
                } else {
                    holder = (GetHomeAdapterView.TripleLiveVHolder) view.getTag();
                }
                homeAdapterView.bindTripleLiveView(holder, info);
                return view;
            }
            case 109:
                // The footer is inflated anew each time, with no view reuse.
                return LayoutInflater.from(context).inflate(com.yy.mobile.plugin.main.R.layout.item_mobile_broadcast_footer, parent, false);
            default:
                // Unknown module types get an empty plain View, so the list never fails on them.
                return new View(context);
        }
    }
}
