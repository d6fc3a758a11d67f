/*
 * Grid adapter for one calendar month, one cell per SignDayInfo: a cell shows either nothing
 * (padding) or its day label, and signed days get a visible mark image and the signed text colour.
 * Child views are looked up once per new row and cached in a ViewHolder tag, and bindView resets
 * the mark and colour on every bind so reused cells don't keep the previous day's look.
 */
package com.yy.mobile.ui.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

import java.io.Serializable;

public class DayOfMonthGridAdapter extends CommonAdapter<DayOfMonthGridAdapter.SignDayInfo> {

    public DayOfMonthGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        // Passing the parent with attachToRoot false lets the grid's layout params apply while the
        // grid itself adds the row.
        View convertView = inflater.inflate(R.layout.item_sign_day_of_month, parent, false);
        vh.dayText = (TextView) convertView.findViewById(R.id.text_day_of_month);
        vh.signImage = (ImageView) convertView.findViewById(R.id.img_sign);
        convertView.setTag(vh);
        return convertView;
    }

    @Override
    public void bindView(int position, View convertView, ViewGroup parent) {
        SignDayInfo info = items.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        switch (info.displayType) {
            case TYPE_EMPTY: {
                viewHolder.dayText.setText("");
                break;
            }
            case TYPE_DAY: {
                // dayOfMonth is already a string, either the day number or a today label, so it is
                // set as text directly.
                viewHolder.dayText.setText(info.dayOfMonth);
                break;
            }
        }

        if (info.isSign) {
            viewHolder.signImage.setVisibility(View.VISIBLE);
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.sign_day_text_color));
        }else {
            viewHolder.signImage.setVisibility(View.GONE);
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.unsign_day_text_color));
        }
    }

    /**
     * Padding cell for the days before the 1st and after the month's end; it is never marked
     * signed.
     */
    public SignDayInfo createEmptyInfo() {
        SignDayInfo info = new SignDayInfo();
        info.displayType = TYPE_EMPTY;
        info.isSign = false;
        return info;
    }

    static class ViewHolder {
        TextView dayText;
        ImageView signImage;
    }

    static class SignDayInfo implements Serializable {
        public boolean isSign;
        public String dayOfMonth;
        public int displayType;
    }

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_DAY = 1;

}
