/*
 * Renders each row of a list of string maps as a text label plus a tick icon that shows only when
 * the row's select value is "1". The adapter keeps the caller's list by reference, so the activity
 * changes the selection by editing the maps returned from getItems and then calling
 * notifyDataSetChanged.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnchorCharacteristicAdapter extends BaseAdapter {
    public static final String itemTextNameKey = "itemTextName";
    public static final String itemSelectKey = "itemSelect";
    private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    private Context context;

    static class ViewHolder {
        TextView itemTextView;
        ImageView tickIconView;
    }

    public AnchorCharacteristicAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    public List<Map<String, String>> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemMap(i);
    }

    public Map<String, String> getItemMap(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Map<String, String> item = getItemMap(i);
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the view's tag, so the two findViewById
        // lookups happen only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_anchor_characteristic_item, viewGroup, false);
            holder = new ViewHolder();
            holder.itemTextView = (TextView) view.findViewById(R.id.itemText);
            holder.tickIconView = (ImageView) view.findViewById(R.id.tickIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.itemTextView.setText(item.get(itemTextNameKey));
        // String.valueOf turns a missing select value into "null", so a row without the key shows
        // no tick.
        if (String.valueOf(item.get(itemSelectKey)).equals("1")) {
            holder.tickIconView.setVisibility(View.VISIBLE);
        } else {
            holder.tickIconView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Appends into the same list the caller passed in; null or empty input is ignored, and the
     * view is not refreshed until notifyDataSetChanged is called.
     */
    public void addItems(List<Map<String, String>> items) {
        if (items != null) {
            if (items.size() > 0) {
                this.items.addAll(items);
            }
        }
    }
}
