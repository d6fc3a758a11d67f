/*
 * Feeds log lines into a list view, one TextView row per entry. The row count comes from the plain
 * string list. An optional parallel list of styled text, matched by position, can replace a row's
 * plain text, and rows with no styled entry get their plain text redrawn in black. Each setter
 * swaps its list whole and triggers a list refresh.
 */
package com.yy.mobile.ui.setting.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<String>();

    /**
     * Indexed in parallel with items. It may be shorter or hold nulls, and positions outside it
     * fall back to the plain text.
     */
    private List<SpannableStringBuilder> styledItems = new ArrayList<SpannableStringBuilder>();

    public LogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than a copy, then asks the list view to redraw.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setStyledItems(List<SpannableStringBuilder> styledItems) {
        this.styledItems = styledItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the plain list sets the row count, so styled entries past its end are never shown.
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions yield null instead of throwing, and bindItemView checks for that
        // before setting text.
        String item = null;
        if (i >= 0 && i < this.items.size()) {
            item = this.items.get(i);
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows handed back by the list view are reused; a new one is inflated, with no parent
        // attached, only when none is given.
        if (view == null) {
            view = ViewGroup.inflate(context, R.layout.layout_log_item, null);
        }

        TextView textViewLog = (TextView) view.findViewById(R.id.log_textview);
        bindItemView(i, textViewLog);
        return view;
    }

    /**
     * Sets the plain text first, then may overwrite it with the styled entry at the same position.
     * For example, with three items and two styled entries, row 2 falls outside styledItems and
     * shows its plain text in black.
     */
    public void bindItemView(int i, TextView itemView) {
        String info = (String) getItem(i);
        if(info != null){
            itemView.setText(info);
            Logger2.info("logadapter", "linecount:"+itemView.getLineCount(), new Object[0]);
        }

        // A styled entry at the same position takes precedence over the plain text
        if(i >= 0 && i < this.styledItems.size()) {
            SpannableStringBuilder styledInfo = this.styledItems.get(i);
            if(styledInfo != null) {
                itemView.setText(styledInfo);
            } else {
                applyDefaultColor(info, itemView);
            }
        } else {
            applyDefaultColor(info, itemView);
        }
    }

    public void applyDefaultColor(String info, TextView textView) {
        // Null or empty text, or a missing view, leaves the view unchanged.
        if(!TextUtils.isEmpty(info) && textView != null) {
            SpannableStringBuilder styledInfo = new SpannableStringBuilder(info);
            ForegroundColorSpan fc = new ForegroundColorSpan(Color.BLACK);
            // The span covers the whole string, from 0 to its length. Exclusive ends mean text
            // inserted at either edge is not coloured.
            styledInfo.setSpan(fc, 0, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(styledInfo);
        }
    }
}
