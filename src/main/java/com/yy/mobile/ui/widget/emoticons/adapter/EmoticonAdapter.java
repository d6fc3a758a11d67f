/*
 * Supplies one cell per item for the panel's grid. getView ignores convertView and builds a fresh
 * cell each time: an ImageView when the item has a drawable id, or a TextView otherwise. Each cell
 * gets a fixed height and a click handler that goes straight to the listener. The items are copied
 * at construction, so later changes to the caller's list do not show.
 */
package com.yy.mobile.ui.widget.emoticons.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.richtext.EmoticonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of an emoticon panel's grid: each emoticon shows its image, or its code where it has
 * none, and the delete key shows its name. A click hands the item to the click listener.
 */
public class EmoticonAdapter extends BaseAdapter {

    /** Told of the emoticon (or the delete key) a user clicked. */
    public interface EmoticonClickListener<T> {
        void onItemClick(T item);
    }

    private final Context context;
    /**
     * The adapter's own copy of the items; it is never changed after the constructor.
     */
    private final List<EmoticonData.EmoticonItem> items = new ArrayList<EmoticonData.EmoticonItem>();
    private final EmoticonClickListener<EmoticonData.EmoticonItem> clickListener;

    public EmoticonAdapter(Context context, List<EmoticonData.EmoticonItem> items,
                           EmoticonClickListener<EmoticonData.EmoticonItem> clickListener) {
        this.context = context;
        this.items.addAll(items);
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EmoticonData.EmoticonItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EmoticonData.EmoticonItem item = getItem(position);
        // Each cell is 36 dp high; at density 2 that is 72 pixels.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        View cell;
        // A drawable id of 0 means the item has no picture.
        if (item.getDrawableId() != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(item.getDrawableId());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cell = image;
        } else {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            // The delete item shows a fixed label and every other item without a picture shows its
            // code.
            text.setText(EmoticonData.DELETE_CODE.equals(item.getCode()) ? "删除" : item.getCode());
            cell = text;
        }
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // The click is handled on the cell itself, not through the GridView's item click, and it
        // hands over the item captured for this position.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
        return cell;
    }
}
