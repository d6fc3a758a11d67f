/*
 * Lists the price choices for one skill's PriceInfo. An item can be chosen only when it is type 0
 * and its price is at most maxPrice. Such items get a click listener that reports them; the rest
 * show in grey with the points they need. The choice whose price equals priceInfo.price is marked
 * in red as the current one. setData and setMaxPrice only store values, so notifyDataSetChanged
 * must follow them. saleDue plays no part in the rows and is only handed back by getSaleDue.
 */
package com.yy.peiwan.skill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.peiwan.skill.bean.PriceInfoRsp;
import com.yy.peiwan.skill.bean.PriceListRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The prices a skill may take: those its points already allow (type 0, up to the highest such
 * price, the current one marked) can be chosen; the levels still to reach (type 1) only tell what
 * they will allow.
 */
public class PriceSetAdapter extends BaseAdapter {

    public interface SelectPriceListener {
        void onPriceSelected(PriceListRsp.PriceSetItem priceItem);
    }

    private final Context context;
    private final PriceInfoRsp.PriceInfo priceInfo;
    private final SelectPriceListener listener;
    private List<PriceListRsp.PriceSetItem> data = new ArrayList<>();
    private long maxPrice;
    /**
     * maxPrice starts at 0. Until setMaxPrice is called, only type 0 items priced at 0 or less can
     * be chosen.
     */
    private long saleDue;

    public PriceSetAdapter(Context context, PriceInfoRsp.PriceInfo priceInfo, SelectPriceListener listener) {
        this.context = context;
        this.priceInfo = priceInfo;
        this.listener = listener;
    }

    public void setData(List<PriceListRsp.PriceSetItem> list) {
        data = list != null ? list : new ArrayList<PriceListRsp.PriceSetItem>();
    }

    /** The highest price the points allow; choices above it are not offered. */
    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

    /** The server's saleDue of the price list, kept with it. */
    public void setSaleDue(long saleDue) {
        this.saleDue = saleDue;
    }

    public long getSaleDue() {
        return saleDue;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PriceListRsp.PriceSetItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean selectable(PriceListRsp.PriceSetItem item) {
        // With maxPrice 50000, a type 0 item at 40000 can be chosen and a type 0 item at 60000
        // shows as locked. A type 1 item is always locked, whatever its price.
        return item.type == 0 && item.price <= maxPrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        final PriceListRsp.PriceSetItem item = getItem(position);
        String unit = priceInfo != null && priceInfo.unit != null ? "/" + priceInfo.unit : "";
        // Matched by equal price, so every item that shares the current price is marked. With no
        // priceInfo, nothing is marked and no unit is shown.
        boolean current = priceInfo != null && item.price == priceInfo.price;
        if (selectable(item)) {
            view.setText(PriceManagerAdapter.price(item.price) + unit + (current ? "  (当前)" : ""));
            view.setTextColor(current ? Color.parseColor("#FFFF3B30") : Color.BLACK);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPriceSelected(item);
                    }
                }
            });
        } else {
            view.setText("积分达到" + item.levelPoint + "可设 " + PriceManagerAdapter.price(item.price) + unit);
            view.setTextColor(Color.GRAY);
            // The listener is cleared because a recycled view may still hold the listener of a
            // choosable item. Without this, tapping a locked row would report that earlier item.
            view.setOnClickListener(null);
        }
        return view;
    }
}
