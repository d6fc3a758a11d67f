/*
 * Feeds LineData rows to a list and picks each row's layout by its moduleType. Two-column and
 * three-column live rows are built and bound through one shared GetHomeAdapterView, one type gets
 * a footer, and any other type gets an empty View. Column widths are computed once in the
 * constructor from the screen width, which needs the context to be an Activity. updateLines
 * appends or replaces rows and clearLines empties them. setHeaderText and bindNavInfo pass a page
 * id and navigation data on to GetHomeAdapterView.
 */
package com.yy.mobile.ui.home.label;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.home.LivingBaseAdapter;
import com.yy.mobile.ui.home.module.GetHomeAdapterView;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页的直播列表适配器
 *
 */
public class LivingLabelPageAdapter extends LivingBaseAdapter {
    private Context context;

    private int doubleItemWidth;
    private int tripleItemWidth;

    /**
     * Scratch copy of the current row's moduleType, written at the start of each getView call.
     */
    private int viewType;
    /**
     * Returned by getViewTypeCount. Android list recycling requires each row's viewType to fall
     * between 0 and 29.
     */
    private int viewTypeLimit = 30;
    private GetHomeAdapterView homeAdapterView;

    @Override
    public Object getItem(int position) {
        return getLine(position);
    }

    /**
     * Rows in display order. getItem, getItemViewType and getView all index into this list, so
     * positions must be below its size.
     */
    private List<LineData> lines = new ArrayList<LineData>();

    public LivingLabelPageAdapter(Context context) {
        this.context = context;
        this.homeAdapterView = new GetHomeAdapterView(this.context);
        computeItemWidths();
    }

    void computeItemWidths() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer arithmetic divides before it scales. On a 1080-pixel screen where 2dp is 6
        // pixels, (1080 - 6) / 2 = 537, then 537 * 10 / 11 = 488.
        doubleItemWidth = (metrics.widthPixels - DensityUtils.dip2px(context, 2.0f)) / 2 * 10 / 11;
        // On the same screen, (1080 - 6 - 6) / 3 = 356, then 356 * 10 / 11 = 323.
        tripleItemWidth = (metrics.widthPixels - DensityUtils.dip2px(context, 2.0f) - DensityUtils.dip2px(context, 2.0f)) / 3 * 10 / 11;
    }
    @Override
    public int getCount(){
        return lines.size();
    }

    public LineData getLine(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public int getItemViewType(int position) {
        // Recycling is keyed on the row's viewType, while getView picks its layout from
        // moduleType.
        return getLine(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeLimit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        viewType = getLine(position).moduleType;
        switch (viewType){
            // two-column live rows
            case 1005:
            case 1007:
            case 1008:
                DoubleItemInfo doubleItemInfo = (DoubleItemInfo) getLine(position).data;
                GetHomeAdapterView.DoubleLiveVHolder doubleHolder;
                // A recycled view is reused with the holder stored in its tag, so the cast works
                // only if that view was built by this same branch.
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(com.yy.mobile.plugin.main.R.layout.item_living_double_live_style, parent, false);
                    // The holder is created once for each inflated view, using the column width.
                    // Binding runs on every call, so a reused view shows the current row.
                    doubleHolder = homeAdapterView.createDoubleLiveHolder(view, doubleItemWidth, doubleItemInfo);
                    view.setTag(doubleHolder);
                } else {
                    view = convertView;
                    doubleHolder = (GetHomeAdapterView.DoubleLiveVHolder) view.getTag();
                }
                homeAdapterView.bindDoubleLiveView(doubleHolder, doubleItemInfo);
                break;
            // three-column live rows
            case 1110:
            case 2007:
                TripleItemInfo tripleItemInfo = (TripleItemInfo) getLine(position).data;
                GetHomeAdapterView.TripleLiveVHolder tripleHolder;
                if(convertView == null){
                    view = LayoutInflater.from(context).inflate(com.yy.mobile.plugin.main.R.layout.item_living_triple_live_style, parent, false);
                    tripleHolder = homeAdapterView.createTripleLiveHolder(view, tripleItemWidth);
                    view.setTag(tripleHolder);
                }else{
                    view = convertView;
                    tripleHolder = (GetHomeAdapterView.TripleLiveVHolder) view.getTag();
                }
                homeAdapterView.bindTripleLiveView(tripleHolder, tripleItemInfo);
                break;
            // list footer
            case 109:
                // The footer is inflated anew on every call, even when a recycled view is passed
                // in.
                view = LayoutInflater.from(context).inflate(R.layout.item_mobile_broadcast_footer, parent, false);
                break;
            default:
                // Unknown module types get a blank view with no content.
                view = new View(context);
        }
        return view;
    }

    public void updateLines(List<LineData> lines, boolean isClear){
        // When StringUtils2.isEmpty reports the incoming list as empty, nothing changes, even if
        // isClear is true; clearLines is the way to empty the adapter.
        if(!StringUtils2.isEmpty(lines)){
            if(isClear){
                this.lines.clear();
            }
            // The caller's rows are copied into the adapter's own list, so later additions or
            // removals in the caller's list only show after the next update.
            this.lines.addAll(lines);
            notifyDataSetChanged();
        }
    }

    public void setHeaderText(String text) {
        // The text is handed on as a page id; this adapter does not display it itself.
        this.homeAdapterView.setPageId(text);
    }

    public void clearLines(){
        lines.clear();
        notifyDataSetChanged();
    }

    public void bindNavInfo(LiveNavInfo liveNavInfo, SubLiveNavItem subLiveNavItem){
        // The fixed "LivingLabelPageFragment" string is sent to GetHomeAdapterView together with
        // the nav data.
        this.homeAdapterView.setNavInfo(liveNavInfo, subLiveNavItem, "LivingLabelPageFragment");
    }

}
